// Stand-in for the track API behind SoundCloudService: an HTTP server on loopback answering its paths from tracks.tsv.
package trackapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class TrackApiServer {

    private static final String GENRE_PATH = "/suggestions/tracks/categories/";

    // Each track: title, user name, genre, duration in ms, "yes" when it has artwork.
    private final List<String[]> tracks = new ArrayList<>();
    private final byte[] artwork;
    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;

    private TrackApiServer() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                TrackApiServer.class.getResourceAsStream("/trackapi/tracks.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.isEmpty()) {
                    tracks.add(line.split("\t"));
                }
            }
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x3F51B5));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        artwork = png.toByteArray();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 64);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "trackapi");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static TrackApiServer start() {
        try {
            return new TrackApiServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        int limit = Integer.parseInt(query.getOrDefault("limit", "30"));
        int offset = Integer.parseInt(query.getOrDefault("next", "0"));
        List<Integer> found = new ArrayList<>();

        if (path.startsWith("/artworks/")) {
            // Every artwork path, whatever its id or size, gets the same 64x64 single-color PNG,
            // where the real service serves each track's own image at the asked size.
            send(exchange, 200, "image/png", artwork);
        } else if (path.equals("/suggestions/tracks/popular/music") || path.startsWith(GENRE_PATH)) {
            String genre = path.startsWith(GENRE_PATH) ? path.substring(GENRE_PATH.length()) : null;
            for (int i = 0; i < tracks.size(); i++) {
                if (genre == null || tracks.get(i)[2].equals(genre)) {
                    found.add(i);
                }
            }
            JsonObject answer = page(found, limit, offset, url + path + "?", null);
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/search/universal")) {
            String q = query.getOrDefault("q", "");
            String urn = "soundcloud:search:" + Integer.toHexString(q.toLowerCase(Locale.ROOT).hashCode());
            if (offset > 0 && !urn.equals(query.get("query_urn"))) {
                send(exchange, 400, "text/plain", "query_urn does not match q".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String needle = q.toLowerCase(Locale.ROOT);
            String user = null;
            for (int i = 0; i < tracks.size(); i++) {
                String name = tracks.get(i)[1];
                // Search is a plain case-insensitive substring test on title and user name, in
                // file order, and only one user entry is reported: the first matching user, or
                // else the first hit's user.
                boolean userMatches = name.toLowerCase(Locale.ROOT).contains(needle);
                if (userMatches || tracks.get(i)[0].toLowerCase(Locale.ROOT).contains(needle)) {
                    found.add(i);
                }
                if (userMatches && user == null) {
                    user = name;
                }
            }
            if (user == null && !found.isEmpty()) {
                user = tracks.get(found.get(0))[1];
            }
            String prefix = url + path + "?q=" + URLEncoder.encode(q, StandardCharsets.UTF_8)
                    + "&query_urn=" + URLEncoder.encode(urn, StandardCharsets.UTF_8) + "&";
            JsonObject answer = page(found, limit, offset, prefix, user);
            answer.addProperty("query_urn", urn);
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // One page of the found tracks; search pages (user != null) begin with a user entry and wrap each track.
    private JsonObject page(List<Integer> found, int limit, int offset, String nextPrefix, String user) {
        JsonArray collection = new JsonArray();
        int end = Math.min(offset + limit, found.size());
        if (user != null && offset < end) {
            JsonObject entry = new JsonObject();
            entry.add("user", username(user));
            collection.add(entry);
        }
        for (int i = offset; i < end; i++) {
            int id = found.get(i);
            String[] fields = tracks.get(id);
            JsonObject track = new JsonObject();
            track.addProperty("title", fields[0]);
            track.addProperty("duration", Integer.parseInt(fields[3]));
            track.addProperty("genre", fields[2]);
            // This stream_url leads to /tracks/<n>/stream, which handle answers with 404, so no
            // audio is served here.
            track.addProperty("stream_url", url + "/tracks/" + (id + 1) + "/stream");
            if (fields[4].equals("yes")) {
                track.addProperty("artwork_url_template", url + "/artworks/" + (id + 1) + "-{size}.png");
            }
            JsonObject embedded = new JsonObject();
            embedded.add("user", username(fields[1]));
            track.add("_embedded", embedded);
            if (user != null) {
                JsonObject entry = new JsonObject();
                entry.add("track", track);
                collection.add(entry);
            } else {
                collection.add(track);
            }
        }
        JsonObject links = new JsonObject();
        if (end < found.size()) {
            JsonObject next = new JsonObject();
            next.addProperty("href", nextPrefix + "limit=" + limit + "&next=" + end);
            links.add("next", next);
        }
        JsonObject answer = new JsonObject();
        answer.add("_links", links);
        answer.add("collection", collection);
        return answer;
    }

    private static JsonObject username(String name) {
        JsonObject user = new JsonObject();
        user.addProperty("username", name);
        return user;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
