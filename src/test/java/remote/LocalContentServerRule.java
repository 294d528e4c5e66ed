/*
 * A JUnit rule that, before each test, starts the content server on port 0 so the system chooses
 * the port. It then saves RemoteSettings.server and points it at the bound port. After the test it
 * restores the saved value and stops the server with no delay.
 */
package remote;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.File;

import taldatia.gifeditor.gifmaker.RemoteSettings;

/** Runs the local content server on a free port for each test and points the remote addresses at it. */
public class LocalContentServerRule extends ExternalResource {
    private HttpServer server;
    private String given;

    @Override
    protected void before() throws Throwable {
        server = LocalContentServer.start(new File("stubs/server"), 0);
        given = RemoteSettings.server;
        // getAddress gives the port actually bound, which differs from the 0 that was requested.
        RemoteSettings.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    protected void after() {
        RemoteSettings.server = given;
        server.stop(0);
    }
}
