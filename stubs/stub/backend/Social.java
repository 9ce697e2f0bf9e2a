package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.backend.Store.fail;
import static stub.backend.Store.find;
import static stub.backend.Store.ok;
import static stub.backend.Store.s;
import static stub.backend.StubBackend.map;

/**
 * Part of the stub backend (a stand-in for the app's API servers): people (contents, activity,
 * blocks), notifications, bookmarks ("likes"), disabled topics ("dislikes") and community uploads.
 */
@SuppressWarnings("unchecked")
final class Social {

    private Social() {
    }

    static List<Object> userContents(Store st, String user, boolean own) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> it : st.items) {
            if (!String.valueOf(user).equals(s(it, "user")) || it.containsKey("deleted")) continue;
            if (!own && !"APPROVED".equals(s(it, "status", "APPROVED"))) continue;
            out.add(map("domain", st.domain(it), "id", s(it, "id"), "title", s(it, "title"), "description", s(it, "description", ""),
                    "content", s(it, "content", ""), "image", st.image(it), "category", s(it, "category", ""), "model", s(it, "model"),
                    "status", s(it, "status", "APPROVED"), "link", st.webUri(it), "views", ((Number) it.getOrDefault("views", 0L)).intValue(),
                    "created_at", s(it, "created_at"), "location", map("street", s(it, "street", ""), "zone", s(it, "zone", "")),
                    "attachments", it.getOrDefault("attachments", List.of())));
        }
        return out;
    }

    /** An item as a feed entry (FeedModel): "source" and "user" are its author, "object" the item. */
    static Map<String, Object> feedItem(Store st, Map<String, Object> it, String owner, String action) {
        Map<String, Object> u = it.get("user") == null ? null : find(st.users, "id", s(it, "user"));
        Set<String> who = st.itemReactions.getOrDefault(s(it, "id"), Set.of());
        Map<String, Object> j = map("id", s(it, "id"), "name", s(it, "model", "").toLowerCase(), "type", map("name", "item"), "action", action,
                "title", s(it, "title"), "description", s(it, "description", ""), "image", st.image(it),
                "content", s(it, "description", ""), "domain", st.domain(it),
                "object", map("id", s(it, "id"), "domain", st.domain(it), "name", s(it, "id"), "title", s(it, "title")),
                "model", map("name", s(it, "model")), "author", u == null ? s(it, "author", "Redazione") : st.displayName(u).trim(),
                "date", Store.epoch(s(it, "created_at", "")), "created_at", s(it, "created_at"),
                "comments", st.commentCount(s(it, "id")), "reaction", map("reactions", who.size(), "reaction", owner != null && who.contains(owner)),
                "attributes", st.content(it, false).get("attributes"), "attachments", it.getOrDefault("attachments", List.of()));
        if (s(it, "video") != null) j.put("video", s(it, "video"));
        if (u != null) {
            j.put("user", st.publicUser(u));
            j.put("source", st.publicUser(u));
            ((Map<String, Object>) j.get("object")).put("user", st.publicUser(u));
        }
        return j;
    }

    static List<Object> activity(Store st, String user, String owner) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> it : st.sortedItems(owner, false))
            if (String.valueOf(user).equals(s(it, "user"))) out.add(feedItem(st, it, owner, "publish"));
        for (Map<String, Object> cm : st.comments) {
            Map<String, Object> it = st.item(s(cm, "item"));
            if (!String.valueOf(user).equals(s(cm, "user")) || it == null) continue;
            Map<String, Object> f = feedItem(st, it, owner, "comment");
            f.put("type", map("name", "comment"));
            f.put("id", s(cm, "id"));
            f.put("content", s(cm, "content"));
            f.put("user", st.publicUser(find(st.users, "id", user)));
            f.put("source", f.get("user"));
            f.put("author", st.displayName(find(st.users, "id", user)).trim());
            f.put("destination", map("object_id", s(cm, "id"), "description", s(cm, "content")));
            out.add(f);
        }
        return out;
    }

    static Object ignore(Store st, Store.Ctx c, String what) {
        if (c.owner == null) return fail("LOGIN_REQUIRED", Endpoints.NEED_LOGIN);
        Set<String> set = st.ignored.computeIfAbsent(c.owner, k -> new LinkedHashSet<>());
        if (!what.equals("list")) {
            if (find(st.users, "id", c.get("id")) == null) return fail("USER_NOT_FOUND", "Utente non trovato");
            if (what.equals("add")) set.add(c.get("id"));
            else set.remove(c.get("id"));
        }
        List<Object> out = new ArrayList<>();
        for (String id : set) out.add(st.publicUser(find(st.users, "id", id)));
        return ok(out);
    }

    static List<Object> notifications(Store st, Store.Ctx c, int page, int limit) {
        String who = c.me != null ? c.owner : c.owner != null ? "guest" : null;
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> n : st.notifications) if (who != null && who.equals(s(n, "user"))) mine.add(n);
        mine.sort((x, y) -> Long.compare(((Number) y.get("notified_at")).longValue(), ((Number) x.get("notified_at")).longValue()));
        for (Map<String, Object> n : StubBackend.page(mine, page, limit)) {
            Map<String, Object> it = st.item(s(n, "item"));
            Map<String, Object> from = find(st.users, "id", s(n, "from"));
            Map<String, Object> cm = find(st.comments, "id", s(n, "comment"));
            Map<String, Object> j = map("id", s(n, "id"), "name", s(n, "action"), "action", s(n, "action"), "title", s(n, "title"),
                    "description", it == null ? "" : s(it, "title"), "image", it == null ? "" : st.image(it),
                    "link", it == null ? "" : st.webUri(it), "object_id", s(n, "item", ""), "object_domain", it == null ? StubBackend.LOCAL_DOMAIN : st.domain(it),
                    "date", n.get("notified_at"), "notified_at", n.get("notified_at"), "read_at", 0);
            if (from != null) j.put("source", map("title", st.displayName(from).trim(), "image", st.avatarUrl(from), "object_id", s(from, "id"),
                    "data", map("user", map("avatar", map("avatar", st.avatarUrl(from), "has_picture", !st.avatarUrl(from).isEmpty())))));
            if (cm != null) j.put("destination", map("object_id", s(cm, "id"), "description", s(cm, "content")));
            out.add(j);
        }
        return out;
    }

    static Map<String, Object> like(Store st, String id, String domain, String owner) {
        Map<String, Object> it = st.item(id);
        Map<String, Object> mine = null;
        for (Map<String, Object> l : st.likes.getOrDefault(String.valueOf(owner), List.of()))
            if (id != null && id.equals(s(l, "object_id"))) mine = l;
        if (it == null) return map("object_type", "item", "object_id", String.valueOf(id), "object_domain", String.valueOf(domain),
                "code", "OBJECT_NOT_LIKABLE", "enabled", false);
        return map("object_type", "item", "object_id", id, "object_domain", st.domain(it), "name", s(it, "id"), "title", s(it, "title"),
                "description", s(it, "description", ""), "image", st.image(it), "link", st.webUri(it), "code", "OK",
                "enabled", mine != null, "date", mine == null ? 0 : mine.get("date"));
    }

    static Object likes(Store st, Store.Ctx c, String what) {
        if (c.owner == null && !what.equals("status")) return fail("LOGIN_REQUIRED", Endpoints.NEED_LOGIN);
        List<Map<String, Object>> mine = st.likes.computeIfAbsent(String.valueOf(c.owner), k -> new ArrayList<>());
        switch (what) {
            case "list": {
                List<Object> out = new ArrayList<>();
                for (int i = mine.size() - 1; i >= 0; i--) out.add(like(st, s(mine.get(i), "object_id"), null, c.owner));
                return ok(StubBackend.page(out, c.r.num("page", 0), 10));
            }
            case "status": {
                if (c.get("object_id") != null) return ok(like(st, c.get("object_id"), c.get("object_domain"), c.owner));
                List<Object> out = new ArrayList<>();
                for (int i = 0; c.r.params.containsKey("object[" + i + "][id]"); i++)
                    out.add(like(st, c.get("object[" + i + "][id]"), c.get("object[" + i + "][domain]"), c.owner));
                return ok(out);
            }
            default: {
                String id = c.get("object_id");
                if (st.item(id) == null) return fail("NOT_FOUND", "Contenuto non trovato");
                mine.removeIf(l -> id.equals(s(l, "object_id")));
                if (what.equals("add")) mine.add(map("object_id", id, "date", System.currentTimeMillis() / 1000));
                return map("success", true, "code", "OK", "description", what.equals("add") ? "Salvato nei preferiti" : "Rimosso dai preferiti",
                        "response", like(st, id, null, c.owner));
            }
        }
    }

    static Map<String, Object> topic(Store st, Map<String, Object> it, String name, String type, String owner) {
        Map<String, Object> tag = find(Store.list(st.seed, "tags"), "name", name);
        boolean off = false;
        for (Map<String, Object> d : st.dislikes.getOrDefault(String.valueOf(owner), List.of()))
            off |= name.equals(s((Map<String, Object>) d.get("data"), "id")) && type.equals(s((Map<String, Object>) d.get("data"), "type"));
        return map("object_type", "item", "object_id", it == null ? "" : s(it, "id"), "object_domain", it == null ? "" : st.domain(it),
                "data", map("id", name, "type", type, "name", name, "title", tag == null ? name : s(tag, "title"), "enabled", off,
                        "date", System.currentTimeMillis() / 1000));
    }

    static Object dislikes(Store st, Store.Ctx c, String ep) {
        List<Map<String, Object>> mine = st.dislikes.computeIfAbsent(String.valueOf(c.owner), k -> new ArrayList<>());
        switch (ep) {
            case "user/dislike/status": {
                Map<String, Object> it = st.item(c.get("object_id"));
                if (it == null) return fail("NOT_FOUND", "Contenuto non trovato");
                List<Object> out = new ArrayList<>();
                for (Object t : (List<Object>) it.getOrDefault("tags", List.of())) out.add(topic(st, it, (String) t, "tag", c.owner));
                if (s(it, "zone") != null) out.add(topic(st, it, s(it, "zone"), "zone", c.owner));
                Map<String, Object> author = it.get("user") == null ? null : find(st.users, "id", s(it, "user"));
                if (author != null) { // a reader's post can be hidden by its author too (type "user")
                    Map<String, Object> d = topic(st, it, s(author, "id"), "user", c.owner);
                    ((Map<String, Object>) d.get("data")).put("title", st.displayName(author).trim());
                    out.add(d);
                }
                return ok(out);
            }
            case "user/dislike/wizard":
            case "user/follow/wizard": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> t : Store.list(st.seed, "tags")) out.add(topic(st, null, s(t, "name"), "tag", c.owner));
                return out;
            }
            case "user/dislike/list": {
                List<Object> out = new ArrayList<>(mine);
                return ok(out);
            }
            default: {
                if (c.owner == null) return fail("LOGIN_REQUIRED", Endpoints.NEED_LOGIN);
                String id = c.get("id", c.get("name")), type = c.get("type", "tag");
                if (id == null) return map("success", false, "description", "Argomento mancante", "message", "Argomento mancante");
                mine.removeIf(d -> id.equals(s((Map<String, Object>) d.get("data"), "id")) && type.equals(s((Map<String, Object>) d.get("data"), "type")));
                if (ep.endsWith("dislike/add")) {
                    Map<String, Object> d = topic(st, st.item(c.get("object_id")), id, type, null);
                    d.put("object_type", c.get("object_type", "item"));
                    ((Map<String, Object>) d.get("data")).put("enabled", true);
                    Map<String, Object> person = "user".equals(type) ? find(st.users, "id", id) : null;
                    if (person != null) ((Map<String, Object>) d.get("data")).put("title", st.displayName(person).trim());
                    mine.add(d);
                }
                return map("success", true, "code", "OK", "description", "OK", "message", "OK");
            }
        }
    }

    static Object upload(Store st, Store.Ctx c) {
        if (c.me == null) return map("success", "false", "code", "LOGIN_REQUIRED", "description", Endpoints.NEED_LOGIN);
        Map<String, Object> errors = map();
        if (c.get("title") == null) errors.put("title", "Inserisci un titolo");
        if (c.get("description") == null) errors.put("description", "Inserisci una descrizione");
        if (!errors.isEmpty()) return map("success", "false", "code", "INVALID_FIELDS", "description", "Controlla i campi", "errors", errors);
        String model = switch (String.valueOf(c.get("object_type"))) {
            case "ads-and-deals" -> "Annuncio Community";
            case "events" -> "Evento Community";
            case "discussions" -> "Discussione Community";
            default -> "Segnalazione Community";
        };
        String id = st.newId();
        Map<String, Object> attrs = map("Corpo", c.get("description"), "Comune", c.get("address_city", s(c.me, "city", "")));
        if (c.get("address_latitude") != null) {
            attrs.put("GPS Latitudine", c.get("address_latitude"));
            attrs.put("GPS Longitudine", c.get("address_longitude"));
        }
        if (c.get("price") != null) attrs.put("Prezzo", c.get("price"));
        if (c.get("free") != null) attrs.put("Gratis", c.get("free"));
        if (c.get("date_from") != null) {
            attrs.put("Dal", c.get("date_from"));
            attrs.put("Al", c.get("date_to", ""));
            attrs.put("Orario", c.get("date_hours", ""));
        }
        List<Object> attachments = new ArrayList<>();
        int n = 0;
        for (String f : c.r.files.keySet())
            attachments.add(map("mime_type", f.startsWith("video") ? "video/mp4" : "image/jpeg",
                    "uri", "https://www.local-portal.example/uploads/" + id + "-" + (++n) + (f.startsWith("video") ? ".mp4" : ".jpg")));
        Map<String, Object> it = map("id", id, "model", model, "title", c.get("title"), "description", c.get("description"),
                "category", c.get("type", ""), "tags", new ArrayList<>(c.r.list("tags")), "zone", s(c.me, "zone"),
                "street", c.get("address_street_name", ""), "created_at", Store.now(), "user", c.owner, "status", "AWAITING",
                "attributes", attrs, "attachments", attachments, "content", "<p>" + c.get("description") + "</p>");
        st.items.add(it);
        return map("success", "true", "code", "OK", "description", "Grazie! Il contenuto sarà pubblicato dopo la verifica della redazione.",
                "response", map("id", id, "status", "AWAITING"));
    }
}
