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
 * Part of the stub backend (a stand-in for the app's API servers): comments, their replies and
 * their reactions.
 */
final class Comments {

    private Comments() {
    }

    static Map<String, Object> json(Store st, Map<String, Object> cm, String owner) {
        Map<String, Object> u = find(st.users, "id", s(cm, "user"));
        Map<String, Object> it = st.item(s(cm, "item"));
        Set<String> who = st.commentReactions.getOrDefault(s(cm, "id"), Set.of());
        return map("id", s(cm, "id"), "parent_id", s(cm, "parent", "0"), "content", s(cm, "content"),
                "author", u == null ? map("id", "0", "name", "Utente") : st.publicUser(u),
                "domain", it == null ? StubBackend.LOCAL_DOMAIN : st.domain(it), "object_id", s(cm, "item"),
                "object_title", it == null ? "" : s(it, "title"), "likes", who.size(), "created_at", s(cm, "created_at"),
                "ignored", owner != null && u != null && st.ignored.getOrDefault(owner, Set.of()).contains(s(u, "id")));
    }

    static Object list(Store st, Store.Ctx c) {
        String item = c.get("type_id");
        if (item == null || st.item(item) == null) return fail("NOT_FOUND", "Contenuto non trovato");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cm : st.comments)
            if (item.equals(s(cm, "item"))) out.add(json(st, cm, c.owner));
        return map("success", true, "code", "OK", "objects", out.subList(0, Math.min(out.size(), c.r.num("limit", 150))),
                "elements", out.size());
    }

    static List<Object> byUser(Store st, String user, String owner) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cm : st.comments) if (String.valueOf(user).equals(s(cm, "user"))) out.add(json(st, cm, owner));
        return out;
    }

    static Object post(Store st, Store.Ctx c, boolean edit) {
        if (c.me == null) return fail("LOGIN_REQUIRED", Endpoints.NEED_LOGIN);
        String text = c.get("content");
        if (text == null || text.isBlank()) return fail("INVALID_FIELDS", "Il commento è vuoto");
        Map<String, Object> cm;
        if (edit) {
            cm = find(st.comments, "id", c.get("id"));
            if (cm == null || !c.owner.equals(s(cm, "user"))) return fail("FORBIDDEN", "Puoi modificare solo i tuoi commenti");
            cm.put("content", text);
        } else {
            if (st.item(c.get("object_id")) == null) return fail("NOT_FOUND", "Contenuto non trovato");
            String parent = c.get("parent_id", "0");
            if (!parent.equals("0") && find(st.comments, "id", parent) == null) return fail("NOT_FOUND", "Commento non trovato");
            cm = map("id", st.newId(), "item", c.get("object_id"), "parent", parent, "user", c.owner, "content", text, "created_at", Store.now());
            st.comments.add(cm);
            Map<String, Object> p = find(st.comments, "id", parent);
            if (p != null && !c.owner.equals(s(p, "user")))
                st.notifications.add(map("id", st.newId(), "user", s(p, "user"), "action", "comment_reply", "from", c.owner,
                        "title", st.displayName(c.me).trim() + " ha risposto al tuo commento", "item", s(cm, "item"),
                        "comment", s(cm, "id"), "notified_at", System.currentTimeMillis() / 1000));
        }
        Map<String, Object> res = json(st, cm, c.owner);
        res.put("visible", true);
        return map("success", true, "code", "OK", "description", edit ? "Commento modificato" : "Commento pubblicato", "response", res);
    }

    static Object reaction(Store st, Store.Ctx c, String what) {
        if (what.equals("status")) {
            List<Object> out = new ArrayList<>();
            for (String id : c.r.list("id")) {
                Set<String> who = st.commentReactions.getOrDefault(id, Set.of());
                out.add(map("id", id, "reaction", c.owner != null && who.contains(c.owner), "likes", who.size()));
            }
            return ok(out);
        }
        if (c.me == null) return fail("LOGIN_REQUIRED", Endpoints.NEED_LOGIN);
        Map<String, Object> cm = find(st.comments, "id", c.get("id"));
        if (cm == null) return fail("NOT_FOUND", "Commento non trovato");
        Set<String> who = st.commentReactions.computeIfAbsent(c.get("id"), k -> new LinkedHashSet<>());
        if (what.equals("add")) who.add(c.owner);
        else who.remove(c.owner);
        return map("success", true, "code", "OK", "description", "OK", "response", map("id", c.get("id"), "reaction", who.contains(c.owner), "likes", who.size()));
    }
}
