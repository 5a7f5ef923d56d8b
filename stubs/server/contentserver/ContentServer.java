// Stand-in for the app's content and audio server: a small working replacement for this project's build,
// serving the catalogue in stubs/server/catalogue.json on this machine; not the real server.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the two things the app asks of its server:
 * <ul>
 * <li>GET /quran/updated?lang&amp;after_date&amp;page&amp;per_page: the catalogue items whose
 * "updated_at" is on or after after_date (yyyy-MM-dd, from the start of that day, UTC), as the JSON
 * FetchNetworkDataHelper reads. All changed items, list by list in the order below, form one
 * sequence that is cut into pages of per_page items; every list is present in every page, empty
 * or not. lang is accepted and not used: the app always asks for "all".</li>
 * <li>GET /audio/&lt;mushafId&gt;/&lt;suraId&gt;.mp3: a short silent MP3 for each track in the
 * catalogue, 404 for any other.</li>
 * </ul>
 * Start it with main() (port: first argument, else the system property content_server_port, else
 * 8765) or in-process with start(port); port 0 picks a free port.
 */
public class ContentServer {

    public static final int DEFAULT_PORT = 8765;
    public static final String DATA_FILE = "stubs/server/catalogue.json";

    /** The response's list names, in the order their items are paged. */
    private static final String[] LISTS =
            {"suras", "narrations", "moshaf_types", "reciters", "reciter_translations", "mushaf", "tracks"};

    private static final Pattern AUDIO_PATH = Pattern.compile("/audio/(\\d+)/(\\d+)\\.mp3");

    private final JsonObject catalogue;
    private final byte[] silence = silentMp3(38);

    private ContentServer(JsonObject catalogue) {
        this.catalogue = catalogue;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("content_server_port", DEFAULT_PORT);
        HttpServer server = start(port);
        System.out.println("Content server on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + DATA_FILE);
    }

    /** Starts the server on 127.0.0.1; stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        JsonObject catalogue;
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(reader, JsonObject.class);
        }
        ContentServer content = new ContentServer(catalogue);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/quran/updated", content::updated);
        server.createContext("/audio/", content::audio);
        server.start();
        return server;
    }

    private void updated(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/quran/updated")) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Instant after;
        int page;
        int perPage;
        try {
            String afterDate = query.get("after_date");
            after = afterDate == null ? Instant.EPOCH : LocalDate.parse(afterDate).atStartOfDay(ZoneOffset.UTC).toInstant();
            page = Integer.parseInt(query.getOrDefault("page", "1"));
            perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
        } catch (DateTimeParseException | NumberFormatException e) {
            send(exchange, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (page < 1 || perPage < 1) {
            send(exchange, 400, "text/plain", "page and per_page start at 1".getBytes(StandardCharsets.UTF_8));
            return;
        }

        // Every changed item, as {list name, item without its updated_at}.
        List<String> names = new ArrayList<>();
        List<JsonObject> items = new ArrayList<>();
        for (String list : LISTS) {
            for (JsonElement element : catalogue.getAsJsonArray(list)) {
                JsonObject item = element.getAsJsonObject();
                if (Instant.parse(item.get("updated_at").getAsString()).isBefore(after))
                    continue;
                JsonObject sent = item.deepCopy();
                sent.remove("updated_at");
                if (list.equals("tracks"))
                    sent.addProperty("url", trackUrl(exchange, sent));
                names.add(list);
                items.add(sent);
            }
        }

        JsonObject data = new JsonObject();
        for (String list : LISTS)
            data.add(list, new JsonArray());
        int from = (int) Math.min((long) (page - 1) * perPage, items.size());
        int to = Math.min(from + perPage, items.size());
        for (int i = from; i < to; i++)
            data.getAsJsonArray(names.get(i)).add(items.get(i));

        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("last_page", Math.max(1, (items.size() + perPage - 1) / perPage));
        meta.addProperty("total", items.size());

        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("meta", meta);
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void audio(HttpExchange exchange) throws IOException {
        Matcher matcher = AUDIO_PATH.matcher(exchange.getRequestURI().getPath());
        if (matcher.matches()) {
            for (JsonElement element : catalogue.getAsJsonArray("tracks")) {
                JsonObject track = element.getAsJsonObject();
                if (matcher.group(1).equals(track.get("mushaf_id").getAsString())
                        && matcher.group(2).equals(track.get("sura_id").getAsString())) {
                    send(exchange, 200, "audio/mpeg", silence);
                    return;
                }
            }
        }
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    /** The track's audio address on the host the request was sent to. */
    private static String trackUrl(HttpExchange exchange, JsonObject track) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null)
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        return "http://" + host + "/audio/" + track.get("mushaf_id").getAsInt() + "/" + track.get("sura_id").getAsInt() + ".mp3";
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null)
            return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono): a 4-byte header and all-zero
     * side info and data, 417 bytes and 26 ms each; 38 frames make about one second.
     */
    private static byte[] silentMp3(int frames) {
        int frameLength = 417;
        byte[] bytes = new byte[frames * frameLength];
        for (int i = 0; i < frames; i++) {
            bytes[i * frameLength] = (byte) 0xFF;
            bytes[i * frameLength + 1] = (byte) 0xFB;
            bytes[i * frameLength + 2] = (byte) 0x90;
            bytes[i * frameLength + 3] = (byte) 0xC4;
        }
        return bytes;
    }
}
