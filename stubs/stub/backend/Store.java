/*
 * Holds the stub backend's in-memory state, built from a parsed seed map of lists, and turns its
 * entries into the JSON-like maps that requests get back. route answers guest signup first, then
 * resolves the request's token to an owner (a user id, or the token itself for a guest). An
 * unknown token gets a LOGIN_ERROR failure; otherwise route wraps the request and the caller in a
 * Ctx and passes it to Endpoints.handle. A request with no endpoint is matched against the items'
 * web addresses instead. Loose readers (s, b, find) feed builders such as content, blockItem and
 * channel, which derive fields from items, users, comments and tags and skip items that visible
 * rejects.
 */
package stub.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stub.backend.StubBackend.APP_KEY;
import static stub.backend.StubBackend.L;
import static stub.backend.StubBackend.LOCAL_DOMAIN;
import static stub.backend.StubBackend.N;
import static stub.backend.StubBackend.NATIONAL_DOMAIN;
import static stub.backend.StubBackend.map;
import static stub.backend.StubBackend.newToken;
import static stub.backend.StubBackend.page;

/**
 * Part of the stub backend (a stand-in for the app's API servers): its in-memory state, seeded
 * from seed.json, and the endpoints, each answer computed from that state and the request.
 */
@SuppressWarnings("unchecked")
public final class Store {

    public final Map<String, Object> seed;
    public final List<Map<String, Object>> users;
    public final List<Map<String, Object>> items, channels, blocks, comments, notifications;
    /** token → owner: a user id, or the token itself for a guest. */
    final Map<String, String> tokens = new LinkedHashMap<>();
    public final Set<String> guests = new LinkedHashSet<>();
    /** Pins sent by authenticate/recover start, by the e-mail or phone they were sent to. */
    public final Map<String, String> pins = new LinkedHashMap<>();
    public final Map<String, Set<String>> itemReactions = new LinkedHashMap<>(), commentReactions = new LinkedHashMap<>(),
            ignored = new LinkedHashMap<>(), disabledPrefs = new LinkedHashMap<>();
    public final Map<String, List<Map<String, Object>>> likes = new LinkedHashMap<>(), dislikes = new LinkedHashMap<>();
    public final Map<String, List<Map<String, Object>>> subscriptions = new LinkedHashMap<>();
    public final Set<String> wizardDone = new LinkedHashSet<>();
    public final Set<String> pushTokens = new LinkedHashSet<>();
    /** device token → the owner of the session that registered it */
    public final Map<String, String> pushOwners = new LinkedHashMap<>();
    public final List<Map<String, Object>> messages = new ArrayList<>(), flags = new ArrayList<>(), history = new ArrayList<>();
    /** The address of each request as it came in (path and query), as a server's access log keeps it. */
    public final List<String> addresses = new ArrayList<>();
    final Random random = new Random();
    int nextId = 1000, cookies;
    /** The home answers given: the time of each, then the indices of the blocks it gave. */
    final List<long[]> homeAnswers = new ArrayList<>();

    Store(Map<String, Object> seed) {
        this.seed = seed;
        users = list(seed, "users");
        items = list(seed, "items");
        channels = list(seed, "channels");
        blocks = list(seed, "blocks");
        comments = list(seed, "comments");
        notifications = list(seed, "notifications");
        ((Map<String, Object>) seed.get("item_reactions")).forEach((k, v) -> itemReactions.put(k, new LinkedHashSet<>((List<String>) v)));
        ((Map<String, Object>) seed.get("subscriptions")).forEach((k, v) -> subscriptions.put(k, new ArrayList<>((List<Map<String, Object>>) v)));
    }

    static List<Map<String, Object>> list(Map<String, ?> m, String k) {
        Object v = m.get(k);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    static String s(Map<String, ?> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? null : String.valueOf(v);
    }

    static String s(Map<String, ?> m, String k, String def) {
        String v = s(m, k);
        return v == null ? def : v;
    }

    static boolean b(Map<String, ?> m, String k) {
        return Boolean.TRUE.equals(m.get(k)) || "1".equals(s(m, k)) || "true".equals(s(m, k));
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String k, String v) {
        for (Map<String, Object> m : l) if (v != null && v.equalsIgnoreCase(s(m, k))) return m;
        return null;
    }

    static Map<String, Object> ok(Object response) {
        Map<String, Object> m = map("success", true, "code", "OK", "description", "OK");
        if (response != null) m.put("response", response);
        return m;
    }

    static Map<String, Object> fail(String code, String description) {
        return map("success", false, "code", code, "description", description);
    }

    static Map<String, Object> objects(List<?> all, int page, int size) {
        return map("success", true, "code", "OK", "objects", page(all, page, size),
                "pages", Math.max(1, (all.size() + size - 1) / size), "elements", all.size());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY).format(new Date());
    }

    static long epoch(String created) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY).parse(created).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Compares dotted versions number by number: "7.0.4.1" > "7.0.4". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int parse(String n) {
        try {
            return Integer.parseInt(n.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- routing

    Object route(StubBackend.Req r, Map<String, String> headers) {
        if (r.endpoint == null) return webPage(r, headers);
        String ep = r.endpoint;
        if (ep.equals("user/signup/guest")) return guestSignup(r);
        String token = r.get("token");
        String owner = token == null ? null : tokens.get(token);
        if (token != null && owner == null)
            return fail("LOGIN_ERROR", "Sessione scaduta, effettua di nuovo l'accesso");
        Map<String, Object> me = owner == null ? null : find(users, "id", owner);
        Ctx c = new Ctx(r, owner, me, token);
        if (ep.isEmpty()) ep = "?" + r.get("_", "");
        Object res = Endpoints.handle(this, c, ep, headers);
        return res;
    }

    /** What a call needs to answer: the request, and who makes it. */
    static final class Ctx {
        final StubBackend.Req r;
        final String owner, token;
        final Map<String, Object> me;

        Ctx(StubBackend.Req r, String owner, Map<String, Object> me, String token) {
            this.r = r;
            this.owner = owner;
            this.me = me;
            this.token = token;
        }

        String get(String k) {
            return r.get(k);
        }

        String get(String k, String def) {
            return r.get(k, def);
        }
    }

    Object guestSignup(StubBackend.Req r) {
        String t = "g" + newToken();
        tokens.put(t, t);
        guests.add(t);
        return ok(map("token", t));
    }

    /** A web page URL: answers HEAD lookups with the item id header (getArticleId). */
    Object webPage(StubBackend.Req r, Map<String, String> headers) {
        for (Map<String, Object> it : items) {
            if (webUri(it).endsWith(r.host + r.path)) {
                headers.put("X-Blackstone-Api", "item@" + s(it, "id"));
                return "<html><body>" + s(it, "title") + "</body></html>";
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- users

    String login(Map<String, Object> user) {
        String t = newToken();
        tokens.put(t, s(user, "id"));
        return t;
    }

    String displayName(Map<String, Object> u) {
        return s(u, "first_name", "") + (b(u, "show_last_name") || u.get("show_last_name") == null ? " " + s(u, "last_name", "") : "");
    }

    /** The user's photo, else the chosen avatar's image, else "" (the app then shows initials). */
    String avatarUrl(Map<String, Object> u) {
        if (s(u, "image") != null) return s(u, "image");
        Map<String, Object> a = find(list(seed, "avatars"), "id", s(u, "avatar"));
        return a == null ? "" : s(a, "link");
    }

    /** The signed-in user as UserModel reads it (both parsers: e_mail and email). */
    Map<String, Object> userJson(Map<String, Object> u, String token) {
        Map<String, Object> j = map("id", s(u, "id"), "user_name", s(u, "user_name", ""), "first_name", s(u, "first_name", ""),
                "last_name", s(u, "last_name", ""), "display_name", displayName(u).trim(), "year", s(u, "year", "0"),
                "gender", s(u, "gender", "0"), "e_mail", s(u, "e_mail", ""), "email", s(u, "e_mail", ""),
                "token", token, "link", "https://www.local-portal.example/utenti/" + s(u, "id"), "avatar", s(u, "avatar", ""),
                "zone", s(u, "zone", ""), "city", s(u, "city", ""), "score", s(u, "score", "0"), "rank", s(u, "rank", "0"),
                "created_at", s(u, "created_at", ""), "street", s(u, "street", ""), "street_number", s(u, "street_number", ""),
                "number", s(u, "msisdn", ""), "province", s(u, "province", ""), "biography", s(u, "biography", ""),
                "type", s(u, "login_type", "e_mail"), "show_last_name", b(u, "show_last_name"),
                "has_password", s(u, "password") != null, "has_image", !avatarUrl(u).isEmpty(),
                "show_year", b(u, "show_year"), "hide_zone", b(u, "hide_zone"),
                "image", map("avatar", avatarUrl(u), "portrait", avatarUrl(u).replace("avatar_", "portrait_")));
        if (s(u, "latitude") != null) j.put("gps", map("latitude", s(u, "latitude"), "longitude", s(u, "longitude")));
        j.put("browser", map(APP_KEY, map("link", "https://www.local-portal.example/",
                "form", map("eventi", "https://www.local-portal.example/eventi/segnala/"))));
        return j;
    }

    /** Another user as the app's User and CommentAuthor (user/show) read them. */
    Map<String, Object> publicUser(Map<String, Object> u) {
        String name = displayName(u).trim();
        return map("id", s(u, "id"), "name", name, "title", name, "image", avatarUrl(u), "avatar", avatarUrl(u),
                "has_picture", !avatarUrl(u).isEmpty(),
                "biography", s(u, "biography", ""), "city", s(u, "city", ""),
                "zone", b(u, "hide_zone") ? "" : s(u, "zone", ""), "year", b(u, "show_year") ? s(u, "year", "") : "",
                "created_at", s(u, "created_at", ""), "uri", "https://www.local-portal.example/utenti/" + s(u, "id"));
    }

    // ---------------------------------------------------------------- contents

    Map<String, Object> item(String id) {
        return find(items, "id", id);
    }

    boolean national(Map<String, Object> it) {
        return "national".equals(s(it, "portal"));
    }

    String apiBase(Map<String, Object> it) {
        return national(it) ? N : L;
    }

    String domain(Map<String, Object> it) {
        return national(it) ? NATIONAL_DOMAIN : LOCAL_DOMAIN;
    }

    String webUri(Map<String, Object> it) {
        String slug = s(it, "title", "").toLowerCase(Locale.ITALY).replaceAll("[^a-z0-9]+", "-");
        return (national(it) ? "https://www.national-portal.example/" : "https://www.local-portal.example/") + slug + "-" + s(it, "id") + ".html";
    }

    String image(Map<String, Object> it) {
        return s(it, "image", "https://www.local-portal.example/images/items/" + s(it, "id") + ".jpg");
    }

    int commentCount(String itemId) {
        int n = 0;
        for (Map<String, Object> c : comments) if (itemId.equals(s(c, "item"))) n++;
        return n;
    }

    List<Map<String, Object>> tagList(Map<String, Object> it) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object t : (List<Object>) it.getOrDefault("tags", new ArrayList<>())) {
            Map<String, Object> tag = find(list(seed, "tags"), "name", (String) t);
            out.add(map("name", t, "title", tag == null ? t : s(tag, "title")));
        }
        return out;
    }

    boolean visible(Map<String, Object> it, String owner) {
        Map<String, Object> author = it.get("user") == null ? null : find(users, "id", s(it, "user"));
        if (author != null && owner != null && ignored.getOrDefault(owner, Set.of()).contains(s(author, "id"))) return false;
        if ("AWAITING".equals(s(it, "status")) && (owner == null || !owner.equals(s(it, "user")))) return false;
        return !it.containsKey("deleted");
    }

    /** An item as ContentDetails reads it; with the HTML body when full. */
    Map<String, Object> content(Map<String, Object> it, boolean full) {
        String id = s(it, "id");
        List<Object> attrs = new ArrayList<>();
        int n = 0;
        Map<String, Object> a = (Map<String, Object>) it.getOrDefault("attributes", map());
        for (Map.Entry<String, Object> e : a.entrySet()) {
            n++;
            attrs.add(map("id", id + "-" + n, "model", map("id", "" + n, "name", e.getKey(), "type", "string"), "value", e.getValue()));
        }
        Map<String, Object> j = map("id", id, "title", s(it, "title"), "description", s(it, "description", ""),
                "uri", webUri(it), "domain", domain(it), "model", map("id", s(it, "model"), "name", s(it, "model")),
                "attributes", attrs, "comments", commentCount(id), "created_at", s(it, "created_at", now()),
                "image", image(it), "views", ((Number) it.getOrDefault("views", 0L)).intValue(),
                "relateds", it.getOrDefault("relateds", new ArrayList<>()), "tags", tagList(it), "categories", tagList(it),
                "attachments", it.getOrDefault("attachments", new ArrayList<>()),
                "author", map("title", s(it, "author", "Redazione"), "image", "", "uri", s(it, "author_uri", "")));
        // a video item's "image" is its stream: ContentDetails plays a video from it
        if (s(it, "video") != null) j.putAll(map("image", s(it, "video"), "video", s(it, "video")));
        Map<String, Object> u = it.get("user") == null ? null : find(users, "id", s(it, "user"));
        if (u != null) j.put("user", publicUser(u));
        if (full) j.put("content", s(it, "content", "<p>" + s(it, "description", "") + "</p>"));
        return j;
    }

    /** An item as a home block item (BlockItemNews) reads it. */
    Map<String, Object> blockItem(Map<String, Object> it) {
        Map<String, Object> j = map("id", s(it, "id"), "title", s(it, "title"), "description", s(it, "description", ""),
                "category", s(it, "category", tagList(it).isEmpty() ? "" : s(tagList(it).get(0), "title")),
                "model", s(it, "model"), "date", epoch(s(it, "created_at", "")), "comments", commentCount(s(it, "id")),
                "image", image(it), "uri", webUri(it),
                "api", map("url", apiBase(it) + "item/show/", "parameters", List.of(map("name", "id", "value", s(it, "id")))));
        if (s(it, "video") != null) j.put("video", s(it, "video"));
        Map<String, Object> u = it.get("user") == null ? null : find(users, "id", s(it, "user"));
        Map<String, Object> data = map("type", s(it, "category", s(it, "model")), "author", s(it, "author", "Redazione"), "image", image(it));
        if (u != null) data.put("user", map("image", avatarUrl(u), "title", displayName(u).trim()));
        Map<String, Object> attrs = (Map<String, Object>) it.getOrDefault("attributes", map());
        data.put("location", map("street", s(attrs, "Via", s(attrs, "Comune", ""))));
        List<Object> media = new ArrayList<>();
        for (Map<String, Object> at : (List<Map<String, Object>>) it.getOrDefault("attachments", List.of())) media.add(s(at, "uri"));
        data.put("attachments", media);
        j.put("data", data);
        return j;
    }

    /** A channel as Channel reads it; relative API paths are put on the local portal. */
    Map<String, Object> channel(Map<String, Object> ch) {
        Map<String, Object> j = new LinkedHashMap<>(ch);
        j.remove("parent");
        Object api = ch.get("api");
        if (api instanceof String) j.put("api", L + api);
        else if (api instanceof Map) j.put("api", map("url", L + s((Map<String, Object>) api, "url"),
                "parameters", ((Map<String, Object>) api).get("parameters")));
        j.putIfAbsent("image", "https://www.local-portal.example/images/channels/" + s(ch, "id") + ".png");
        List<Map<String, Object>> in = channelItems(ch, null);
        if (!in.isEmpty()) j.put("last_item", map("title", s(in.get(0), "title"), "image", image(in.get(0))));
        j.put("login_required", b(ch, "login_required"));
        return j;
    }

    /** The items a channel shows, newest first. */
    List<Map<String, Object>> channelItems(Map<String, Object> ch, String owner) {
        String type = s(ch, "type", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> it : items) {
            if (!visible(it, owner) || national(it)) continue;
            boolean in = switch (type) {
                case "last-items" -> true;
                case "events" -> "Evento".equals(s(it, "model"));
                case "film" -> "Film".equals(s(it, "model"));
                case "map" -> ((Map<String, Object>) it.getOrDefault("attributes", map())).containsKey("GPS Latitudine");
                case "zone" -> s(ch, "name", "").equalsIgnoreCase(s(it, "zone"));
                default -> ((List<Object>) it.getOrDefault("tags", List.of())).contains(s(ch, "name"));
            };
            if (in) out.add(it);
        }
        out.sort((x, y) -> s(y, "created_at", "").compareTo(s(x, "created_at", "")));
        return out;
    }

    List<Map<String, Object>> sortedItems(String owner, boolean national) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> it : items) if (visible(it, owner) && national(it) == national) out.add(it);
        out.sort((x, y) -> s(y, "created_at", "").compareTo(s(x, "created_at", "")));
        return out;
    }

    String newId() {
        return "" + (nextId++);
    }

    String pin(String value) {
        String pin = String.format("%06d", random.nextInt(1000000));
        pins.put(value, pin);
        System.out.println("[stub backend] pin for " + value + ": " + pin);
        return pin;
    }
}
