package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.backend.Store.b;
import static stub.backend.Store.fail;
import static stub.backend.Store.find;
import static stub.backend.Store.list;
import static stub.backend.Store.objects;
import static stub.backend.Store.ok;
import static stub.backend.Store.s;
import static stub.backend.StubBackend.map;

/**
 * Part of the stub backend (a stand-in for the app's API servers): the endpoints of API.md, by
 * the path after the API base ("?x" for the root calls with _=x).
 */
@SuppressWarnings("unchecked")
final class Endpoints {

    private Endpoints() {
    }

    static final String NEED_LOGIN = "Accedi per usare questa funzione";

    static Object handle(Store st, Store.Ctx c, String ep, Map<String, String> headers) {
        StubBackend.Req r = c.r;
        Map<String, Object> me = c.me;
        String owner = c.owner;
        switch (ep) {
            // ------------------------------------------------ start and session
            case "start": {
                String v = c.get("app_version");
                if (v == null) return fail("INVALID_FIELDS", "app_version mancante");
                Map<String, Object> ver = (Map<String, Object>) st.seed.get("version");
                Map<String, Object> res = map("title", s(ver, "title"), "description", s(ver, "description"),
                        "action", map("type", "url", "value", s(ver, "store_url")));
                if (Store.compareVersions(v, s(ver, "min")) < 0)
                    return map("success", true, "code", "UNSUPPORTED_VERSION", "description", s(ver, "description"), "response", res);
                if (Store.compareVersions(v, s(ver, "recommended")) < 0)
                    return map("success", true, "code", "OK", "severty", "WARNING", "description", s(ver, "description"), "response", res);
                return ok(map("logged", me != null));
            }
            // ------------------------------------------------ authentication
            case "user/authenticate":
            case "user/recover":
                return Account.auth(st, c, ep.endsWith("recover"));
            case "user/profile/edit/delete": {
                if (me == null) return fail("LOGIN_REQUIRED", NEED_LOGIN);
                if (s(me, "password") != null && !s(me, "password").equals(c.get("password"))) {
                    // refused with an HTTP error status: the app reads any 200 answer to this call as done
                    Map<String, Object> refused = fail("INVALID_FIELDS", "Password errata");
                    refused.put("http_status", 400);
                    return refused;
                }
                st.users.remove(me);
                st.tokens.values().removeIf(o -> o.equals(owner));
                return ok(null);
            }
            case "?show":
            case "user/profile/show": {
                if (me == null) return fail("LOGIN_REQUIRED", NEED_LOGIN);
                Map<String, Object> u = st.userJson(me, c.token);
                if (ep.startsWith("user")) u.put("read_only_fields", s(me, "password") == null ? List.of("e_mail", "password") : List.of("e_mail"));
                return ok(u);
            }
            case "user/profile/edit":
                return Account.edit(st, c);
            case "user/profile/edit/password": {
                if (me == null) return fail("LOGIN_REQUIRED", NEED_LOGIN);
                if (s(me, "password") != null && !s(me, "password").equals(c.get("password_old")))
                    return fail("INVALID_FIELDS", "La password attuale non è corretta");
                String p = c.get("password");
                if (p == null || p.length() < 6 || !p.equals(c.get("password2")))
                    return fail("INVALID_FIELDS", "Le due password non coincidono o sono troppo corte");
                me.put("password", p);
                return map("success", "true", "code", "OK", "description", "Password modificata");
            }
            case "user/profile/privacy/newsletter/show":
                if (me == null) return fail("LOGIN_REQUIRED", NEED_LOGIN);
                return ok(map("newsletter", b(me, "newsletter")));
            case "user/profile/privacy/newsletter/edit":
                if (me == null) return fail("LOGIN_REQUIRED", NEED_LOGIN);
                me.put("newsletter", "1".equals(c.get("newsletter")));
                return ok(map("newsletter", b(me, "newsletter")));
            case "user/profile/avatar": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> a : list(st.seed, "avatars"))
                    out.add(map("id", s(a, "id"), "link", s(a, "link"), "image", s(a, "link"),
                            "selected", me != null && s(a, "id").equals(s(me, "avatar"))));
                return ok(out);
            }
            case "user/badge/list": {
                Map<String, Object> u = c.get("id") != null ? find(st.users, "id", c.get("id")) : me;
                if (u == null) return fail("USER_NOT_FOUND", "Utente non trovato");
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> bd : list(st.seed, "badges")) {
                    String id = s(bd, "id");
                    out.add(map("id", ((Number) bd.get("id")).intValue(), "title", s(bd, "title"), "category", map("title", s(bd, "category")),
                            "image", map("on", "https://www.local-portal.example/images/badges/" + id + "-on.png",
                                    "off", "https://www.local-portal.example/images/badges/" + id + "-off.png"),
                            "enabled", ((List<Object>) u.getOrDefault("badges", List.of())).stream().anyMatch(x -> String.valueOf(x).equals(id))));
                }
                return ok(out);
            }
            case "user/show": {
                Map<String, Object> u = find(st.users, "id", c.get("id"));
                if (u == null) return fail("USER_NOT_FOUND", "Utente non trovato");
                Map<String, Object> res = ok(null);
                res.putAll(st.publicUser(u));
                return res;
            }
            case "?list":
                if (me == null) return fail("LOGIN_REQUIRED", NEED_LOGIN);
                return ok(Social.userContents(st, s(me, "id"), true));
            case "user/list/by_zone": {
                if (me == null) return fail("LOGIN_REQUIRED", NEED_LOGIN);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> u : st.users)
                    if (u != me && !b(u, "hide_zone") && s(me, "zone", "").equalsIgnoreCase(s(u, "zone"))) out.add(st.publicUser(u));
                return objects(out, 0, r.num("limit", 25));
            }
            case "user/activity":
                return map("success", true, "objects", Social.activity(st, c.get("user"), owner));
            case "comment/list":
                return c.get("user") != null ? map("success", true, "objects", Comments.byUser(st, c.get("user"), owner))
                        : Comments.list(st, c);
            case "user/ignore/add":
            case "user/ignore/remove":
            case "user/ignore/list":
                return Social.ignore(st, c, ep.substring(12));
            case "user/message/send": {
                if (me == null) return fail("LOGIN_REQUIRED", NEED_LOGIN);
                if (find(st.users, "id", c.get("id")) == null) return fail("USER_NOT_FOUND", "Utente non trovato");
                if (c.get("text") == null) return fail("INVALID_FIELDS", "Scrivi un messaggio");
                st.messages.add(map("from", owner, "to", c.get("id"), "object_id", c.get("object_id"), "text", c.get("text")));
                return map("success", true, "code", "OK", "description", "Messaggio inviato");
            }
            // ------------------------------------------------ push and notifications
            case "user/notification/preferences":
            case "user/notification/preferences/edit": {
                String key = owner != null ? owner : c.get("notification_token");
                Set<String> off = st.disabledPrefs.computeIfAbsent(String.valueOf(key), k -> new LinkedHashSet<>());
                r.params.forEach((k, v) -> {
                    if (k.startsWith("preference[") && k.endsWith("]")) {
                        String id = k.substring(11, k.length() - 1);
                        if ("1".equals(v.get(0))) off.add(id);
                        else off.remove(id);
                    }
                });
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> p : list(st.seed, "notification_preferences"))
                    out.add(map("id", s(p, "id"), "name", s(p, "name"), "title", s(p, "title"),
                            "rank", ((Number) p.get("rank")).intValue(), "disabled", off.contains(s(p, "id"))));
                return ok(out);
            }
            case "?notification_on":
            case "?notification_off":
                if (c.get("notification_token") == null) return fail("INVALID_FIELDS", "notification_token mancante");
                if (ep.endsWith("on")) st.pushTokens.add(c.get("notification_token"));
                else st.pushTokens.remove(c.get("notification_token"));
                if (ep.endsWith("on")) st.pushOwners.put(c.get("notification_token"), c.owner);
                else st.pushOwners.remove(c.get("notification_token"));
                return ok(map("enabled", st.pushTokens.contains(c.get("notification_token"))));
            case "user/notification/list":
                return ok(Social.notifications(st, c, r.num("page", 0), r.num("limit", 10)));
            // ------------------------------------------------ home, channels, content
            case "home_page/v3.0":
            case "home_page/v3.0/scroll":
                return Contents.home(st, c);
            case "channels": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> ch : st.channels)
                    if (String.valueOf(c.get("parent")).equals(String.valueOf(ch.get("parent")))) out.add(st.channel(ch));
                return objects(out, 0, 100);
            }
            case "item/featured/list": {
                List<Object> out = new ArrayList<>();
                for (Object id : (List<Object>) st.seed.get("featured")) {
                    Map<String, Object> it = st.item((String) id);
                    if (it == null || !st.visible(it, owner)) continue;
                    out.add(map("id", s(it, "id"), "name", s(it, "id"), "title", s(it, "title"), "image", st.image(it),
                            "object", map("id", s(it, "id"), "name", s(it, "title"))));
                }
                return objects(out, 0, r.num("limit", 2));
            }
            case "item/list/latest":
            case "item/list":
            case "item/list/by_zone":
            case "item/list/map":
            case "item/list/events":
            case "item/list/films":
            case "item/list/search":
                return Contents.list(st, c, ep);
            case "item/list/search/filters":
            case "item/list/events/filters":
            case "item/list/films/filters":
                return Contents.filters(st, ep.split("/")[2]);
            case "item/show": {
                Map<String, Object> it = st.item(c.get("id"));
                if (it == null || !st.visible(it, owner)) return fail("NOT_FOUND", "Contenuto non trovato");
                it.put("views", ((Number) it.getOrDefault("views", 0L)).longValue() + 1);
                Map<String, Object> res = ok(null);
                res.putAll(st.content(it, true));
                return res;
            }
            case "item/track":
                return ok(null);
            case "?cities": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> city : list(st.seed, "cities"))
                    out.add(map("id", s(city, "id"), "city", s(city, "city"), "msisdn", s(city, "msisdn"),
                            "store", map("android", map("link", s(city, "link")))));
                return ok(out);
            }
            // ------------------------------------------------ comments
            case "comment/options": {
                Map<String, Object> it = st.item(c.get("object_id"));
                if (it == null) return fail("NOT_FOUND", "Contenuto non trovato");
                boolean open = !"Film".equals(s(it, "model"));
                return ok(map("can_read", true, "can_write", open, "can_answer", open));
            }
            case "comment/post":
            case "comment/edit":
                return Comments.post(st, c, ep.endsWith("edit"));
            case "comment/flag":
            case "item/flag": {
                if (c.get("id") == null) return fail("INVALID_FIELDS", "id mancante");
                st.flags.add(map("what", ep, "id", c.get("id"), "object_id", c.get("object_id"), "reason", c.get("reason"), "by", owner));
                return map("success", true, "code", "OK", "description", "Segnalazione inviata, grazie");
            }
            case "comment/reaction/status":
            case "comment/reaction/add":
            case "comment/reaction/remove":
                return Comments.reaction(st, c, ep.substring(17));
            // ------------------------------------------------ item reactions, likes, dislikes
            case "item/reaction/status":
            case "item/reaction/add":
            case "item/reaction/remove": {
                Map<String, Object> it = st.item(c.get("id"));
                if (it == null) return fail("NOT_FOUND", "Contenuto non trovato");
                Set<String> who = st.itemReactions.computeIfAbsent(c.get("id"), k -> new LinkedHashSet<>());
                if (!ep.endsWith("status")) {
                    if (owner == null) return fail("LOGIN_REQUIRED", NEED_LOGIN);
                    if (ep.endsWith("add")) who.add(owner);
                    else who.remove(owner);
                }
                return map("success", true, "code", "OK", "description", "OK",
                        "response", map("reactions", who.size(), "reaction", owner != null && who.contains(owner)));
            }
            case "user/like/list":
            case "user/like/status":
            case "user/like/add":
            case "user/like/remove":
                return Social.likes(st, c, ep.substring(10));
            case "user/dislike/status":
            case "user/dislike/add":
            case "user/dislike/remove":
            case "user/dislike/list":
            case "user/dislike/wizard":
            case "user/follow/wizard":
            case "user/follow/add":
                return Social.dislikes(st, c, ep);
            // ------------------------------------------------ subscriptions
            case "subscription/list":
            case "subscription/search":
            case "subscription/subscribe":
            case "subscription/unsubscribe":
            case "subscription/track":
            case "subscription/list_for_object":
            case "subscription/news":
            case "subscription/welcome":
            case "subscription/welcome/wizard":
            case "subscription/welcome/wizard/completed":
            case "subscription/options/sort":
                return Feeds.handle(st, c, ep.substring(13));
            // ------------------------------------------------ own items, history, ads
            case "item/delete": {
                Map<String, Object> it = st.item(c.get("id"));
                if (it == null || owner == null || !owner.equals(s(it, "user"))) return fail("FORBIDDEN", "Puoi eliminare solo i tuoi contenuti");
                it.put("deleted", true);
                return map("success", true, "code", "OK", "description", "Contenuto eliminato");
            }
            case "user/track": {
                Object body = r.body.trim().startsWith("{") ? Json.parse(r.body) : null;
                List<Object> events = body == null ? List.of() : (List<Object>) ((Map<String, Object>) body).getOrDefault("history", List.of());
                for (Object e : events) st.history.add(map("owner", owner, "event", e));
                return ok(map("stored", events.size()));
            }
            case "user/content/types": {
                List<Object> types = (List<Object>) ((Map<String, Object>) st.seed.get("content_types")).get(String.valueOf(c.get("type")));
                if (types == null) return fail("INVALID_FIELDS", "Tipo non valido");
                return ok(types);
            }
            case "user/content/post":
                return Social.upload(st, c);
            case "ad/v2":
                return Contents.ads(st, c, headers);
            case "ad/native": {
                // The native ad stand-in's ad: the assets the seed gives the ad of that ad unit.
                for (Map<String, Object> ad : Store.list(st.seed, "ads"))
                    if (ad.containsKey("native") && String.valueOf(c.get("ad_unit_id")).equals(s((Map<String, Object>) ad.get("data"), "ad_unit_id")))
                        return ok(ad.get("native"));
                return fail("NO_FILL", "Nessun annuncio per questa unità");
            }
            case "outbrain/recommendations": {
                // The Outbrain stand-in's recommendations: the latest local items, opened by the app itself.
                List<Object> out = new ArrayList<>();
                // a sponsor's page first (seed ads of section "outbrain"), opened out of the app
                for (Map<String, Object> ad : Store.list(st.seed, "ads"))
                    if ("outbrain".equals(s(ad, "section"))) out.add(map("content", s(ad, "title"), "source_name", s(ad, "source"),
                            "thumbnail", s(ad, "image", ""), "url", s(ad, "url"), "same_source", false));
                for (Map<String, Object> it : StubBackend.page(st.sortedItems(owner, false), 0, 4))
                    out.add(map("content", s(it, "title"), "source_name", "Redazione", "thumbnail", st.image(it),
                            "url", st.webUri(it), "same_source", true));
                return map("recommendations", out);
            }
            default:
                return fail("NOT_FOUND", "Endpoint sconosciuto: " + ep);
        }
    }
}
