/* Stand-in for the sounds server: serves the files under stubs/server/files over HTTP on this
 * machine. In a JSON file, ${base} stands for the server's own address, so that the lists point at
 * the audio and image files it serves. Run: java -cp target/classes server.SoundServer PORT [DIR] */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SoundServer {
    public static HttpServer start(int port, Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body;
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                body = "Not found".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, body.length);
            } else {
                String name = file.getFileName().toString();
                body = Files.readAllBytes(file);
                if (name.endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("${base}", base).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                } else if (name.endsWith(".wav")) {
                    exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                } else if (name.endsWith(".png")) {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                }
                exchange.sendResponseHeaders(200, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/server/files").toAbsolutePath().normalize();
        HttpServer server = start(Integer.parseInt(args[0]), root);
        System.out.println("Serving " + root + " on port " + server.getAddress().getPort());
    }
}
