// Stand-in for the app's backend: serves the catalogue in catalogue.json on loopback with the app's protocol.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StandInServer {

    private static final String[] CHANNEL = {"id", "name", "link", "epg", "dvr", "language", "category", "logo"};
    private static final String[] VOD_LIST = {"id", "name", "genre", "audio", "category", "year", "picture", "back"};
    private static final String[] VOD_DETAIL = {"id", "name", "duration", "actors", "mpaa", "year", "picture", "back",
            "producer", "director", "rate", "vod_logo", "jalyout", "videoLink", "trailerLink", "description", "subtitles"};
    private static final String[] SERIES_LIST = {"id", "name", "language", "category", "year", "picture", "back"};
    private static final String[] SERIES_DETAIL = {"id", "year", "se_logo", "name", "picture", "back", "genre", "cast",
            "director", "rate", "trailerLink", "description"};
    private static final String[] EPISODE = {"id", "name", "number", "season", "link"};
    private static final String[] AUDIO_ITEM = {"id", "name", "language", "category", "link", "picture"};
    private static final String[] LOGIN = {"userId", "months", "startDate", "expireDate", "package", "adult", "status", "Message"};

    // One server per JVM, also across class loaders (Robolectric sandboxes): its state lives in the system properties.
    private static final String STATE = "standin.server.state";

    private static StandInServer instance;

    private final ObjectMapper json = new ObjectMapper();
    private final String base;
    private final String key;
    private final JsonNode catalogue;
    private final Map<String, Object> state;

    private StandInServer(String base, String key, JsonNode catalogue, Map<String, Object> state) {
        this.base = base;
        this.key = key;
        this.catalogue = catalogue;
        this.state = state;
    }

    public static synchronized StandInServer start() {
        if (instance != null && sharedState().containsKey("server")) {
            return instance;
        }
        String base = setting("ZALBETRO_BACKEND", "http://127.0.0.1:18095").replaceAll("/+$", "");
        String key = setting("ZALBETRO_KEY", "local-stand-in-xor-key");
        try {
            String text = new String(Files.readAllBytes(new File("stubs/server/standin/catalogue.json").toPath()),
                    StandardCharsets.UTF_8).replace("{base}", base);
            Map<String, Object> state = sharedState();
            StandInServer server = new StandInServer(base, key, new ObjectMapper().readTree(text), state);
            synchronized (state) {
                if (!state.containsKey("server")) {
                    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(base).getPort()), 0);
                    http.createContext("/", server::handle);
                    http.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "stand-in-backend");
                        t.setDaemon(true);
                        return t;
                    }));
                    http.start();
                    state.put("server", (Runnable) () -> http.stop(0));
                }
            }
            instance = server;
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend failed to start on " + base, e);
        }
    }

    public static synchronized void stop() {
        Map<String, Object> state = sharedState();
        synchronized (state) {
            Runnable server = (Runnable) state.remove("server");
            if (server != null) {
                server.run();
            }
            state.clear();
        }
        instance = null;
    }

    /** Fields of the last request to a path such as "/api/login", decoded; empty if none came. */
    @SuppressWarnings("unchecked")
    public Map<String, String> lastFields(String path) {
        Map<String, String> fields = (Map<String, String>) state.get("last " + path);
        return fields == null ? Collections.<String, String>emptyMap() : fields;
    }

    public String base() {
        return base;
    }

    public String xor(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            out.append((char) (text.charAt(i) ^ key.charAt(i % key.length())));
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> sharedState() {
        synchronized (System.getProperties()) {
            Object state = System.getProperties().get(STATE);
            if (state == null) {
                state = new ConcurrentHashMap<String, Object>();
                System.getProperties().put(STATE, state);
            }
            return (Map<String, Object>) state;
        }
    }

    private static String setting(String name, String fallback) {
        String value = System.getenv(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                if (!"POST".equals(ex.getRequestMethod())) {
                    send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                byte[] body = readAll(ex.getRequestBody());
                if (path.equals("/api/favorites")) {
                    favourites(ex, path, body);
                } else {
                    api(ex, path, body);
                }
            } else {
                file(ex, path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        String jal = formPart(ex.getRequestHeaders().getFirst("Content-Type"), body, "jal");
        if (jal == null) {
            send(ex, 400, "text/plain", "no jal part".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> f = mapText(xor(jal));
        state.put("last " + path, f);
        String p = f.getOrDefault("p", "");
        String page = f.getOrDefault("page", "");
        ArrayNode reply = json.createArrayNode();
        switch (path) {
            case "/api/server_info": {
                reply.add(catalogue.get("server").deepCopy());
                break;
            }
            case "/api/login": {
                ObjectNode login = reply.addObject();
                login.put("userCode", f.getOrDefault("usercode", ""));
                project(catalogue.get("login"), LOGIN, login);
                break;
            }
            case "/api/channels":
                list(reply, "channels", CHANNEL);
                break;
            case "/api/vod":
                if (page.equals("detail")) {
                    detail(reply, "vods", f.get("itemid"), VOD_DETAIL);
                } else if (page.equals("list") || p.equals("vodMovieList")) {
                    list(reply, "vods", VOD_LIST);
                } else {
                    reply = null;
                }
                break;
            case "/api/series":
                if (page.equals("detail")) {
                    detail(reply, "series", f.get("itemid"), SERIES_DETAIL);
                } else if (page.equals("episode")) {
                    JsonNode series = find("series", f.get("itemid"));
                    if (series != null) {
                        for (JsonNode episode : series.path("episodes")) {
                            project(episode, EPISODE, reply.addObject());
                        }
                    }
                } else if (page.equals("list") || p.equals("tvSeriesList")) {
                    list(reply, "series", SERIES_LIST);
                } else {
                    reply = null;
                }
                break;
            case "/api/quran":
                list(reply, "qurans", AUDIO_ITEM);
                break;
            case "/api/radio":
                list(reply, "radios", AUDIO_ITEM);
                break;
            case "/api/weather":
                reply.addObject().putObject("query").putObject("results").putObject("channel").putObject("item")
                        .set("condition", catalogue.get("weather").deepCopy());
                break;
            default:
                send(ex, 404, "text/plain", "unknown path".getBytes(StandardCharsets.UTF_8));
                return;
        }
        if (reply == null) {
            send(ex, 400, "text/plain", ("unknown request p=" + p + " page=" + page).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "text/plain; charset=utf-8", xor(json.writeValueAsString(reply)).getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private void favourites(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        state.put("last " + path, f);
        String action = f.getOrDefault("action", "");
        int id;
        try {
            id = Integer.parseInt(f.getOrDefault("id", ""));
        } catch (NumberFormatException e) {
            send(ex, 400, "text/plain", "id must be a number".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!action.equals("add") && !action.equals("del")) {
            send(ex, 400, "text/plain", "action must be add or del".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Set<Integer> ids = (Set<Integer>) state.computeIfAbsent(
                "fav " + f.getOrDefault("usercode", "") + " " + f.getOrDefault("type", ""),
                k -> Collections.synchronizedSet(new LinkedHashSet<Integer>()));
        ArrayNode reply = json.createArrayNode();
        synchronized (ids) {
            if (action.equals("add")) {
                ids.add(id);
            } else {
                ids.remove(id);
            }
            for (Integer each : ids) {
                reply.addObject().put("id", each);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", json.writeValueAsBytes(reply));
    }

    private void file(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.matches("/images/[\\w.-]+\\.png") || path.equals("/qU02123.jpg")) {
            send(ex, 200, "image/png", png(name));
        } else if (path.equals("/MarBack.mp4") || path.matches("/media/[\\w.-]+\\.mp4")) {
            send(ex, 200, "video/mp4", mp4(180));
        } else if (path.matches("/media/[\\w.-]+\\.mp3")) {
            send(ex, 200, "audio/mpeg", mpegAudio(180));
        } else if (path.matches("/segment/[\\w.-]+\\.mp3")) {
            send(ex, 200, "audio/mpeg", mpegAudio(60));
        } else if (path.matches("/stream/\\w+\\.m3u8")) {
            send(ex, 200, "application/vnd.apple.mpegurl", playlist("channel" + name.replace(".m3u8", ""), 10, false));
        } else if (path.matches("/vod/\\d+\\.m3u8") && find("vods", name.replace(".m3u8", "")) != null) {
            JsonNode vod = find("vods", name.replace(".m3u8", ""));
            int minutes = Integer.parseInt(vod.path("duration").asText().replaceAll("\\D", ""));
            send(ex, 200, "application/vnd.apple.mpegurl", playlist("vod" + vod.path("id").asText(), minutes, true));
        } else if (path.matches("/subs/\\d+\\.srt")) {
            String srt = "1\n00:00:00,500 --> 00:00:03,000\nSubtitle track " + name.replace(".srt", "") + "\n\n"
                    + "2\n00:00:03,500 --> 00:00:06,000\nSecond line\n\n";
            send(ex, 200, "application/x-subrip; charset=utf-8", srt.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/update/version.txt")) {
            send(ex, 200, "text/plain; charset=utf-8", catalogue.get("update").asText().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/update/app.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An HLS media playlist of one-minute MPEG audio segments (/segment/<name>_<i>.mp3); films are as long as their
     *  catalogue duration ("98 min"), channels are a finite ten minutes. */
    private byte[] playlist(String name, int minutes, boolean vod) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:60\n"
                + "#EXT-X-MEDIA-SEQUENCE:0\n" + (vod ? "#EXT-X-PLAYLIST-TYPE:VOD\n" : ""));
        for (int i = 0; i < minutes; i++) {
            playlist.append("#EXTINF:60.0,\n").append(base).append("/segment/").append(name).append("_").append(i)
                    .append(".mp3\n");
        }
        return playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private void list(ArrayNode reply, String section, String[] fields) {
        for (JsonNode item : catalogue.path(section)) {
            project(item, fields, reply.addObject());
        }
    }

    private void detail(ArrayNode reply, String section, String id, String[] fields) {
        JsonNode item = find(section, id);
        if (item != null) {
            project(item, fields, reply.addObject());
        }
    }

    private JsonNode find(String section, String id) {
        for (JsonNode item : catalogue.path(section)) {
            if (item.path("id").asText().equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static void project(JsonNode item, String[] fields, ObjectNode out) {
        for (String field : fields) {
            JsonNode value = item.get(field);
            if (value != null) {
                out.set(field, value.deepCopy());
            } else if (!field.equals("subtitles")) {
                out.put(field, "");
            }
        }
    }

    /** The text of one part of a multipart/form-data body, or null. */
    static String formPart(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            return null;
        }
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = raw.indexOf(delimiter);
        while (start >= 0) {
            int headersFrom = start + delimiter.length();
            if (raw.startsWith("--", headersFrom)) {
                return null;
            }
            int headersEnd = raw.indexOf("\r\n\r\n", headersFrom);
            int end = raw.indexOf("\r\n" + delimiter, headersEnd < 0 ? headersFrom : headersEnd);
            if (headersEnd < 0 || end < 0) {
                return null;
            }
            String headers = raw.substring(headersFrom, headersEnd);
            if (headers.contains("name=\"" + name + "\"")) {
                return new String(raw.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8);
            }
            start = end + 2;
        }
        return null;
    }

    /** Reads Java's Map.toString() text "{k=v, k2=v2}" back into a map. */
    static Map<String, String> mapText(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        String inner = text.trim();
        if (inner.startsWith("{") && inner.endsWith("}")) {
            inner = inner.substring(1, inner.length() - 1);
        }
        for (String entry : inner.split(", (?=\\w+=)")) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                map.put(entry.substring(0, eq), entry.substring(eq + 1));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A 32x32 PNG in one colour taken from the name. */
    static byte[] png(String name) {
        int w = 32, h = 32, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        byte[] rows = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            rows[i++] = 0;
            for (int x = 0; x < w; x++) {
                rows[i++] = (byte) (rgb >> 16);
                rows[i++] = (byte) (rgb >> 8);
                rows[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        byte[] buf = new byte[rows.length + 64];
        int zlen = deflater.deflate(buf);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        byte[] idat = new byte[zlen];
        System.arraycopy(buf, 0, idat, 0, zlen);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** Silence as MPEG-2 Layer III frames (8 kbit/s, 24 kHz, mono): each 24 bytes for 24 ms, a header and zeroed side
     *  info and main data; 1000 bytes a second. */
    static byte[] mpegAudio(int seconds) {
        byte[] frames = new byte[seconds * 1000 / 24 * 24];
        for (int i = 0; i < frames.length; i += 24) {
            frames[i] = (byte) 0xff;
            frames[i + 1] = (byte) 0xf3;
            frames[i + 2] = 0x14;
            frames[i + 3] = (byte) 0xc0;
        }
        return frames;
    }

    /** A progressive MP4 (ftyp, moov, mdat) with one audio track: the frames of mpegAudio in an mp4a entry whose esds
     *  names MPEG-2 audio (object type 0x69), one sample per frame, all in one chunk. */
    static byte[] mp4(int seconds) {
        byte[] ftyp = box("ftyp", "isom\0\0\2\0isommp41".getBytes(StandardCharsets.US_ASCII));
        byte[] mdat = box("mdat", mpegAudio(seconds));
        byte[] esds = {3, 21, 0, 0, 0, 4, 13, 0x69, 0x15, 0, 0, 0, 0, 0, 0x1f, 0x40, 0, 0, 0x1f, 0x40, 6, 1, 2};
        int frames = seconds * 1000 / 24, ticks = frames * 576;
        byte[] moov = new byte[0];
        for (int pass = 0; pass < 2; pass++) { // the second pass knows the moov's size, so the chunk's offset
            moov = box("moov", box("mvhd", 0, 0, 0, 24000, ticks, 0x10000, 0x1000000, 0, 0, 0x10000, 0, 0, 0, 0x10000, 0,
                            0, 0, 0x40000000, 0, 0, 0, 0, 0, 0, 2),
                    box("trak", box("tkhd", 7, 0, 0, 1, 0, ticks, 0, 0, 0, 0x1000000, 0x10000, 0, 0, 0, 0x10000, 0, 0, 0,
                                    0x40000000, 0, 0),
                            box("mdia", box("mdhd", 0, 0, 0, 24000, ticks, 0x55c40000),
                                    box("hdlr", 0, 0, 0x736f756e, 0, 0, 0, 0),
                                    box("minf", box("smhd", 0, 0), box("dinf", box("dref", 0, 1, box("url ", 1))),
                                            box("stbl", box("stsd", 0, 1, box("mp4a", 0, 1, 0, 0, 0x10010, 0, 24000 << 16,
                                                            box("esds", 0, esds))),
                                                    box("stts", 0, 1, frames, 576), box("stsc", 0, 1, 1, frames, 1),
                                                    box("stsz", 0, 24, frames),
                                                    box("stco", 0, 1, ftyp.length + moov.length + 8))))));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : new byte[][] {ftyp, moov, mdat}) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** An MP4 box of 32-bit words (Integer) and bytes (byte[]). */
    private static byte[] box(String type, Object... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof byte[]) {
                body.write((byte[]) part, 0, ((byte[]) part).length);
            } else {
                writeInt(body, (Integer) part);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeInt(out, body.size() + 8);
        out.write(type.getBytes(StandardCharsets.US_ASCII), 0, 4);
        out.write(body.toByteArray(), 0, body.size());
        return out.toByteArray();
    }

    /** An empty zip archive (the end record with a 4 KB comment), so a download has some length to show. */
    private static byte[] apk() {
        byte[] zip = new byte[22 + 4096];
        zip[0] = 'P';
        zip[1] = 'K';
        zip[2] = 5;
        zip[3] = 6;
        zip[20] = 0;
        zip[21] = 0x10;
        for (int i = 22; i < zip.length; i++) {
            zip[i] = ' ';
        }
        return zip;
    }
}
