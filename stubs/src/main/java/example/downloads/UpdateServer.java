/*
 * Stand-in for ArchaeoFusion's update server (http://downloads.example in update/Updater.java, which
 * can't be had here): a small static HTTP server on this machine's loopback that serves the files under
 * a folder, e.g. <root>/online.html and <root>/AutoPatch/ArchaeoFusionInstall-64bit/ArchaeoFusion/
 * {Manifest,ManifestHash,...} (Manifest and ManifestHash are made with the project's
 * update.ManifestBuilder.createManifestFiles). Point the updater at it with the setting
 * ARCHAEOFUSION_UPDATE_SERVER=http://127.0.0.1:<port> (or -Darchaeofusion.updateServer=...).
 * Usage: java -cp <classes> example.downloads.UpdateServer <port> <root folder>
 */
package example.downloads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateServer {

    private final HttpServer server;
    private final File root;
    /** Paths of the files served, in order. */
    public final List<String> served = new CopyOnWriteArrayList<String>();

    public UpdateServer(int port, File root) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URI.create(exchange.getRequestURI().toString()).getPath();
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        served.add(path);
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        UpdateServer server = new UpdateServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Update server stand-in on http://127.0.0.1:" + server.getPort() + " serving " + server.root);
    }
}
