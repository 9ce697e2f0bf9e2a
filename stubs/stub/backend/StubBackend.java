package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stub backend: a small working replacement for the app's API servers (the local portal, the
 * national portal and the ad endpoint), which can't be reached here. It listens on 127.0.0.1 at
 * a free port, keeps its state in memory, seeded from stubs/stub/backend/seed.json, and computes
 * each answer from that state and the request. The app reaches it when the system property
 * {@value #PROPERTY} holds its base URL (CoreRest.stubUrl): a request for
 * https://HOST/path arrives as BASE/HOST/path, so the first path segment tells the portals apart.
 * The portals' pictures that its answers name (images/, uploads/) point at BASE/HOST/... as well,
 * and it draws them: one plain colour each, at the asked size. Links under video/ stay as they are.
 */
public final class StubBackend {

    public static final String PROPERTY = "qualebex.stubBaseUrl";
    static final String API = "/~shared/do/api/mobile-app/";
    static final String L = "https://www.local-portal.example" + API;
    static final String N = "https://www.national-portal.example" + API;
    static final String LOCAL_DOMAIN = "qualebex-anconatoday";
    static final String NATIONAL_DOMAIN = "qualebex-today";
    static final String APP_KEY = "qualebex-anconatoday";

    private static HttpServer server;
    private static String baseUrl;
    private static Store store;

    private StubBackend() {
    }

    /** Starts the server (once), sets the app's setting to it and returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                store = new Store(loadSeed());
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", StubBackend::handle);
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty(PROPERTY, baseUrl);
        return baseUrl;
    }

    /** Stops the server, drops its state and clears the app's setting. */
    public static void stop() {
        HttpServer running;
        synchronized (StubBackend.class) {
            running = server;
            server = null;
            baseUrl = null;
            store = null;
            System.clearProperty(PROPERTY);
        }
        // outside the lock: stop waits for a request in hand, which may be waiting for the lock
        if (running != null) running.stop(0);
    }

    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** The live state, for a test that needs another starting point (e.g. a higher minimum version). */
    public static synchronized Store store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> loadSeed() throws IOException {
        Path p = Paths.get("stubs/stub/backend/seed.json");
        if (Files.exists(p)) return (Map<String, Object>) Json.parse(Files.readString(p));
        try (InputStream in = StubBackend.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not found");
            return (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        Map<String, String> headers = new LinkedHashMap<>();
        try {
            Req r = Req.read(ex);
            synchronized (StubBackend.class) {
                if (store != null) store.addresses.add(ex.getRequestURI().toString());
            }
            if (r.method.equals("GET") && r.path.matches("/(images|uploads)/.+")) {
                picture(ex, r);
                return;
            }
            Object res;
            synchronized (StubBackend.class) {
                res = store == null ? null : store.route(r, headers);
            }
            // an answer that names its HTTP status is sent with it
            if (res instanceof Map && ((Map<?, ?>) res).get("http_status") instanceof Integer)
                status = (Integer) ((Map<?, ?>) res).remove("http_status");
            if (res == null) {
                status = 404;
                out = "";
            } else out = (res instanceof String ? (String) res : Json.write(res))
                    .replaceAll("https?://(www\\.[a-z-]+\\.example/(images|uploads)/)", baseUrl + "/$1");
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        ex.close();
    }

    /**
     * A picture that an answer names (answers point a portal's images and uploads at this server):
     * a PNG of one plain colour, taken from the path so each item's picture tells apart, at the
     * size that the query asks (w, h), else 640x360.
     */
    private static void picture(HttpExchange ex, Req r) throws IOException {
        int w = r.num("w", 640), h = r.num("h", w * 9 / 16);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB(((r.path.hashCode() * 0x9E3779B9) >>> 16) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
        ex.close();
    }

    /** One request: the original host, the endpoint path after the API base, and its parameters. */
    static final class Req {
        String method, host, path, endpoint, cookie, body = "";
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, String> files = new LinkedHashMap<>();

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.cookie = ex.getRequestHeaders().getFirst("Cookie");
            String raw = ex.getRequestURI().getRawPath();
            String rest = raw.replaceFirst("^/+", "");
            int slash = rest.indexOf('/');
            r.host = slash < 0 ? rest : rest.substring(0, slash);
            r.path = slash < 0 ? "/" : rest.substring(slash);
            int api = r.path.lastIndexOf("~shared/do/api/mobile-app/");
            r.endpoint = api < 0 ? null
                    : r.path.substring(api + 26).replaceAll("/+", "/").replaceAll("^/|/$", "");
            r.form(ex.getRequestURI().getRawQuery(), false);
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = in.readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/form-data")) r.multipart(b, type.substring(type.indexOf("boundary=") + 9));
                else {
                    r.body = new String(b, StandardCharsets.UTF_8);
                    if (!r.body.trim().startsWith("{")) r.form(r.body.replaceFirst("^\\?", ""), true);
                }
            }
            return r;
        }

        void form(String q, boolean onlyNew) {
            if (q == null || q.isEmpty()) return;
            Map<String, List<String>> got = new LinkedHashMap<>();
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = dec(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : dec(pair.substring(eq + 1));
                got.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
            got.forEach((k, v) -> {
                if (!onlyNew || !params.containsKey(k)) params.put(k, v);
            });
        }

        static String dec(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        void multipart(byte[] b, String boundary) {
            String all = new String(b, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary.replace("\"", ""))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep), value = part.substring(sep + 4).replaceFirst("\r\n$", "");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!m.find()) continue;
                java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (f.find()) files.put(m.group(1) + "#" + files.size(), f.group(1));
                else params.computeIfAbsent(m.group(1), x -> new ArrayList<>())
                        .add(new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        /** A parameter's first value; "" and "null" (as string-built bodies send it) count as absent. */
        String get(String k) {
            List<String> v = params.get(k);
            String s = v == null || v.isEmpty() ? null : v.get(0);
            return s == null || s.isEmpty() || s.equals("null") ? null : s;
        }

        String get(String k, String def) {
            String s = get(k);
            return s == null ? def : s;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k, "" + def));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Values of list parameters such as type[0], type[1] or id[], in order. */
        List<String> list(String prefix) {
            List<String> out = new ArrayList<>();
            params.forEach((k, v) -> {
                if (k.equals(prefix + "[]") || k.matches(java.util.regex.Pattern.quote(prefix) + "\\[\\d+\\]")) out.addAll(v);
            });
            return out;
        }

        boolean national() {
            return host.contains("national") || host.equals("www.today.it");
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * size;
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }
}
