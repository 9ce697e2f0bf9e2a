package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stub.backend.Store.fail;
import static stub.backend.Store.find;
import static stub.backend.Store.list;
import static stub.backend.Store.ok;
import static stub.backend.Store.s;
import static stub.backend.StubBackend.map;

/**
 * Part of the stub backend (a stand-in for the app's API servers): follows ("subscriptions") of
 * topics, zones, users and channels (each portal its own), and the personal feed built from them.
 */
@SuppressWarnings("unchecked")
final class Feeds {

    private Feeds() {
    }

    /** Everything that can be followed, of one type (tag, zone, user, channel) or all. */
    static List<Map<String, Object>> followables(Store st, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (type == null || type.equals("tag"))
            for (Map<String, Object> t : list(st.seed, "tags")) out.add(map("type", "tag", "id", s(t, "name"), "title", s(t, "title")));
        if (type == null || type.equals("zone") || type.equals("area"))
            for (Map<String, Object> z : list(st.seed, "zones")) out.add(map("type", "zone", "id", s(z, "name"), "title", s(z, "title")));
        if (type == null || type.equals("user"))
            for (Map<String, Object> u : st.users) out.add(map("type", "user", "id", s(u, "id"), "title", st.displayName(u).trim(), "image", st.avatarUrl(u)));
        if (type == null || type.equals("channel"))
            for (Map<String, Object> n : list(st.seed, "newscasts")) out.add(map("type", "channel", "id", s(n, "name"), "title", s(n, "title")));
        return out;
    }

    /** What can be followed on the portal asked: on the national portal, only the topics of its own items. */
    static List<Map<String, Object>> followables(Store st, String type, boolean national) {
        if (!national) return followables(st, type);
        List<Map<String, Object>> out = new ArrayList<>();
        if (type != null && !type.equals("tag")) return out;
        for (Map<String, Object> f : followables(st, "tag"))
            for (Map<String, Object> it : st.sortedItems(null, true))
                if (((List<Object>) it.getOrDefault("tags", List.of())).contains(s(f, "id"))) {
                    f.put("domain", StubBackend.NATIONAL_DOMAIN);
                    out.add(f);
                    break;
                }
        return out;
    }

    static boolean follows(Store st, String owner, String type, String id) {
        for (Map<String, Object> f : st.subscriptions.getOrDefault(String.valueOf(owner), List.of()))
            if (type.equals(s(f, "type")) && id.equals(s(f, "id"))) return true;
        return false;
    }

    /** A followable as a FeedModel: "object" {id, name} is what subscribe/unsubscribe send back. */
    static Map<String, Object> json(Store st, Map<String, Object> f, String owner) {
        String type = s(f, "type"), id = s(f, "id");
        Map<String, Object> j = map("id", id, "name", id, "title", s(f, "title", id), "label", s(f, "title", id),
                "domain", s(f, "domain", StubBackend.LOCAL_DOMAIN), "image", s(f, "image", ""), "type", map("name", type),
                "object", map("id", id, "name", s(f, "title", id)), "subscribed", follows(st, owner, type, id));
        if (type.equals("user")) j.putAll(map("avatar", s(f, "image"), "has_picture", !s(f, "image").isEmpty(), "data", map("id", id)));
        return j;
    }

    static List<Object> jsonList(Store st, List<Map<String, Object>> l, String owner) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : l) out.add(json(st, f, owner));
        return out;
    }

    static Object handle(Store st, Store.Ctx c, String ep) {
        String owner = c.owner;
        if (owner == null && !ep.equals("options/sort")) return fail("LOGIN_REQUIRED", Endpoints.NEED_LOGIN);
        List<Map<String, Object>> mine = st.subscriptions.computeIfAbsent(String.valueOf(owner), k -> new ArrayList<>());
        switch (ep) {
            case "list": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> f : followables(st, null, c.r.national())) if (follows(st, owner, s(f, "type"), s(f, "id"))) out.add(f);
                return ok(jsonList(st, out, owner));
            }
            case "search": {
                String q = c.get("query");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> f : followables(st, c.get("type"), c.r.national()))
                    if (q == null || s(f, "title").toLowerCase(Locale.ITALY).contains(q.toLowerCase(Locale.ITALY))) out.add(f);
                out.removeIf(f -> "user".equals(s(f, "type")) && s(f, "id").equals(owner));
                return ok(jsonList(st, out, owner));
            }
            case "subscribe":
            case "unsubscribe": {
                String type = c.get("type", "tag"), id = c.get("id");
                if (id == null || find(followables(st, type, c.r.national()), "id", id) == null) return fail("NOT_FOUND", "Elemento non trovato");
                mine.removeIf(f -> type.equals(s(f, "type")) && id.equals(s(f, "id")));
                if (ep.equals("subscribe")) mine.add(map("type", type, "id", id));
                return map("success", true, "code", "OK", "description", ep.equals("subscribe") ? "Ora segui " + c.get("name", id) : "Non segui più " + c.get("name", id));
            }
            case "track":
                return map("success", true, "code", "OK", "description", "OK");
            case "list_for_object": {
                List<Map<String, Object>> out = new ArrayList<>();
                if ("user".equals(c.get("object_type"))) {
                    Map<String, Object> u = find(st.users, "id", c.get("object_id"));
                    if (u == null) return fail("NOT_FOUND", "Utente non trovato");
                    out.add(find(followables(st, "user"), "id", s(u, "id")));
                } else {
                    Map<String, Object> it = st.item(c.get("object_id"));
                    if (it == null) return fail("NOT_FOUND", "Contenuto non trovato");
                    for (Object t : (List<Object>) it.getOrDefault("tags", List.of())) {
                        Map<String, Object> f = find(followables(st, "tag"), "id", (String) t);
                        if (f != null) out.add(f);
                    }
                    Map<String, Object> z = find(followables(st, "zone"), "id", s(it, "zone"));
                    if (z != null) out.add(z);
                    Map<String, Object> u = find(followables(st, "user"), "id", s(it, "user"));
                    if (u != null) out.add(u);
                }
                List<Object> res = jsonList(st, out, owner);
                // a person the owner ignores can't be followed until the block is lifted
                for (Object o : res)
                    if (((Map<String, Object>) o).containsKey("data") && st.ignored.getOrDefault(owner, Set.of()).contains(s((Map<String, Object>) o, "id")))
                        ((Map<String, Object>) o).put("not_subscribable", true);
                return ok(res);
            }
            case "news": {
                List<Object> out = new ArrayList<>();
                boolean zoneOnly = "zone".equals(c.get("sort")) && c.me != null;
                for (Map<String, Object> it : st.sortedItems(owner, false)) {
                    boolean in = follows(st, owner, "zone", s(it, "zone", "")) || (it.get("user") != null && follows(st, owner, "user", s(it, "user")));
                    for (Object t : (List<Object>) it.getOrDefault("tags", List.of())) in |= follows(st, owner, "tag", (String) t);
                    if (zoneOnly) in &= s(c.me, "zone", "").equalsIgnoreCase(s(it, "zone"));
                    if (!in) continue;
                    Map<String, Object> entry = Social.feedItem(st, it, owner, "item");
                    // a newsroom article (no author) is in the feed by a followed zone or topic, and says which
                    if (it.get("user") == null)
                        entry.put("type", map("name", follows(st, owner, "zone", s(it, "zone", "")) ? "zone" : "tag"));
                    out.add(entry);
                }
                return ok(StubBackend.page(out, Math.max(0, c.r.num("pag", 1) - 1), Contents.PAGE));
            }
            case "welcome":
                return ok(map("preferences_follows", mine.isEmpty(), "wizard_completed", st.wizardDone.contains(owner)));
            case "welcome/wizard": {
                if (st.wizardDone.contains(owner)) return fail("WIZARD_ALREADY_COMPLETED", "Hai già impostato il tuo feed");
                // the local topics, then (domain qualebex-today) the topics of the national portal's items
                List<Object> out = jsonList(st, followables(st, "tag"), owner), seen = new ArrayList<>();
                for (Map<String, Object> it : st.sortedItems(owner, true))
                    for (Object t : (List<Object>) it.getOrDefault("tags", List.of())) {
                        Map<String, Object> f = find(followables(st, "tag"), "id", (String) t);
                        if (f == null || seen.contains(t)) continue;
                        seen.add(t);
                        Map<String, Object> j = json(st, f, owner);
                        j.put("domain", StubBackend.NATIONAL_DOMAIN);
                        out.add(j);
                    }
                return ok(out);
            }
            case "welcome/wizard/completed":
                st.wizardDone.add(owner);
                return ok(null);
            default: {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : list(st.seed, "subscription_options"))
                    out.add(map("name", s(o, "name"), "title", s(o, "title"), "label", s(o, "label"), "default", Store.b(o, "default"),
                            "disabled", "zone".equals(s(o, "name")) && (c.me == null || s(c.me, "zone") == null)));
                return ok(out);
            }
        }
    }
}
