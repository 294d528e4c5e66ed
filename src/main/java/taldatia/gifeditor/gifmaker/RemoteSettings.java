/*
 * Loads remote.properties from the classpath once, when the class loads. url answers a key from
 * that file unless server is set.
 */
package taldatia.gifeditor.gifmaker;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The base addresses of the remote content, read from remote.properties. When {@link #server} is set
 * (system property remote.server, e.g. http://127.0.0.1:8719/) each key reads server + the key's
 * first word + "/" instead, so sticker.gif gives http://127.0.0.1:8719/sticker/.
 */
public final class RemoteSettings {
    public static String server = System.getProperty("remote.server");
    private static final Properties VALUES = new Properties();

    static {
        try (InputStream in = RemoteSettings.class.getResourceAsStream("/remote.properties")) {
            VALUES.load(in);
        } catch (IOException e) {
            // An unreadable file fails class initialization, so every later use of RemoteSettings
            // fails as well.
            throw new IllegalStateException(e);
        }
    }

    private RemoteSettings() {
    }

    public static String url(String key) {
        // A key with no dot keeps its whole name. An unknown key with no server gives null.
        return server != null ? server + key.split("\\.")[0] + "/" : VALUES.getProperty(key);
    }
}
