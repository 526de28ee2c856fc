// Stub of the maker's config server and OSS bucket (JDK HttpServer) for runs and tests; data from dataDir.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class StubServer {
    public final Map<String, String> configs = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final Path bucket;

    private StubServer(int port, File dataDir) throws IOException {
        bucket = dataDir.toPath().resolve("bucket").toAbsolutePath().normalize();
        new Gson().fromJson(Files.readString(dataDir.toPath().resolve("config.json")), JsonObject.class)
                .entrySet().forEach(e -> configs.put(e.getKey(), e.getValue().toString()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port, File dataDir) {
        try {
            return new StubServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String param(String raw, String name) {
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        return "";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        if (path.endsWith("api/queryConfigByKey")) {
            String key = param(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "key");
            body = configs.getOrDefault(key, "{\"code\":404,\"msg\":\"no config for this key\"}").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/oss/")) {
            String prefix = param(ex.getRequestURI().getRawQuery(), "prefix");
            // Unlike OSS ListObjects, which pages its results and adds fields such as ETag and
            // LastModified, this lists every matching file, ignores delimiter and marker, and
            // gives only Key and Size.
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult>");
            try (Stream<Path> files = Files.walk(bucket)) {
                files.filter(Files::isRegularFile).sorted().forEach(f -> {
                    String key = bucket.relativize(f).toString().replace(File.separatorChar, '/');
                    if (key.startsWith(prefix)) xml.append("<Contents><Key>").append(key.replace("&", "&amp;"))
                            .append("</Key><Size>").append(f.toFile().length()).append("</Size></Contents>");
                });
            }
            body = xml.append("</ListBucketResult>").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/oss/")) {
            Path f = bucket.resolve(path.substring(5)).normalize();
            if (f.startsWith(bucket) && Files.isRegularFile(f)) body = Files.readAllBytes(f);
        }
        // A missing object gets an empty 404 here, where OSS answers with an XML error body.
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) ex.getResponseBody().write(body);
        ex.close();
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("StubServer on http://127.0.0.1:" + s.port() + "/");
    }
}
