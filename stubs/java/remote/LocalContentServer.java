// Stand-in for the remote content storage (storage buckets, icon, asset and font hosts): serves the
// files under stubs/server on 127.0.0.1; RemoteSettings.server (-Dremote.server) points the app at it.
package remote;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class LocalContentServer {
    public static final int PORT = 8719;

    private LocalContentServer() {
    }

    /** Answers GET /a/b with the file root/a/b (the path decoded, so %2F is a folder); else 404. */
    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/server"), args.length > 1 ? Integer.parseInt(args[1]) : PORT);
        System.out.println("Serving on http://127.0.0.1:" + (args.length > 1 ? args[1] : PORT) + "/");
    }
}
