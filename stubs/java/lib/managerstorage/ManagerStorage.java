// Stand-in for the maker's private library lib.managerstorage (not served): an HTTP GET of a text body on a worker thread, answered on the main thread.
package lib.managerstorage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class ManagerStorage {
    private ManagerStorage() {
    }

    public static void getStringFromUrl(Context context, String url, OnGetStringFromUrlListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try {
                    if (connection.getResponseCode() / 100 == 2) {
                        try (InputStream in = connection.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                        }
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                Log.e("ManagerStorage", "GET " + url + " failed: " + e);
            }
            final String result = body;
            main.post(() -> {
                if (result != null) listener.OnSuccessListener(result);
                else listener.OnFailListener();
            });
        }, "ManagerStorage").start();
    }
}
