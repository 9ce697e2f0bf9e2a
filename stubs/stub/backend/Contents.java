package stub.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.backend.Store.find;
import static stub.backend.Store.objects;
import static stub.backend.Store.s;
import static stub.backend.StubBackend.map;

/**
 * Part of the stub backend (a stand-in for the app's API servers): home blocks, content lists,
 * search with its filters, and the ad endpoint.
 */
@SuppressWarnings("unchecked")
final class Contents {

    private Contents() {
    }

    static final int PAGE = 10;

    static Object home(Store st, Store.Ctx c) {
        // time_stamp: the times at which the app got its earlier answers; the blocks that the answers
        // up to the newest of them gave are left out, so that the next page holds the others; once
        // every block was given, the home starts again from the first
        long newest = -1;
        for (String t : c.r.get("time_stamp", "").split(",")) if (t.matches("\\d+")) newest = Math.max(newest, Long.parseLong(t));
        java.util.Set<Long> given = new java.util.HashSet<>();
        long[] last = null;
        for (long[] a : st.homeAnswers) if (a[0] <= newest) last = a;
        for (int i = 1; last != null && i < last.length; i++) given.add(last[i]);
        List<Object> out = new ArrayList<>();
        List<Long> indices = new ArrayList<>();
        for (Map<String, Object> bl : st.blocks) {
            List<Object> its = new ArrayList<>();
            for (Object id : (List<Object>) bl.get("items")) {
                Map<String, Object> it = st.item((String) id);
                if (it != null && st.visible(it, c.owner)) its.add(st.blockItem(it));
            }
            if (its.isEmpty()) continue;
            Map<String, Object> j = map("type", s(bl, "type"), "title", s(bl, "title", ""), "source", s(bl, "source", "local"), "items", its);
            Map<String, Object> data = map("featured", s(bl, "title", ""), "subtitle", s(bl, "subtitle", ""), "title", s(bl, "title", ""));
            List<Object> shortcuts = new ArrayList<>();
            for (Object id : (List<Object>) bl.getOrDefault("shortcuts", List.of())) {
                Map<String, Object> ch = find(st.channels, "id", (String) id);
                if (ch != null) shortcuts.add(st.channel(ch));
            }
            data.put("shortcuts", shortcuts);
            j.put("data", data);
            Map<String, Object> action = find(st.channels, "id", s(bl, "action"));
            if (action != null) j.put("action", st.channel(action));
            out.add(j);
            indices.add((long) st.blocks.indexOf(bl));
        }
        if (given.containsAll(indices)) given.clear();
        for (int i = indices.size() - 1; i >= 0; i--) if (given.contains(indices.get(i))) { out.remove(i); indices.remove(i); }
        int pag = Math.max(0, c.r.num("pag", 1) - 1);
        given.addAll(StubBackend.page(indices, pag, PAGE));
        long[] answer = new long[given.size() + 1];
        answer[0] = System.currentTimeMillis();
        int k = 1;
        for (long i : given) answer[k++] = i;
        st.homeAnswers.add(answer);
        return objects(out, pag, PAGE);
    }

    static boolean has(Map<String, Object> it, String text) {
        String all = (s(it, "title", "") + " " + s(it, "description", "") + " " + s(it, "content", "")).toLowerCase(Locale.ITALY);
        return all.contains(text.toLowerCase(Locale.ITALY));
    }

    static Object list(Store st, Store.Ctx c, String ep) {
        StubBackend.Req r = c.r;
        List<Map<String, Object>> all = st.sortedItems(c.owner, r.national());
        List<Map<String, Object>> out = new ArrayList<>();
        String cond = r.get("conditions", ""), tag = r.get("tag"), zone = r.get("zone"), query = r.get("query");
        if (r.get("user") != null && ep.equals("item/list"))
            return map("success", true, "objects", Social.userContents(st, r.get("user"), r.get("user").equals(c.owner)));
        Map<String, Object> rel = st.item(r.get("related_by_item"));
        if (ep.equals("item/list/by_zone") && zone == null && c.me != null) zone = s(c.me, "zone");
        if (cond.contains("Zona:") || cond.contains("Persona:")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"=\",\"([^\"]*)\"").matcher(cond);
            if (m.find()) {
                String key = cond.contains("Zona:") ? "Zona" : "Persona";
                for (Map<String, Object> it : all) {
                    Map<String, Object> a = (Map<String, Object>) it.getOrDefault("attributes", map());
                    if (m.group(1).equalsIgnoreCase(s(a, key)) || (key.equals("Zona") && m.group(1).equalsIgnoreCase(s(it, "zone")))) out.add(it);
                }
            }
        } else for (Map<String, Object> it : all) {
            String model = s(it, "model");
            List<Object> tags = (List<Object>) it.getOrDefault("tags", List.of());
            boolean in = switch (ep) {
                case "item/list/events" -> "Evento".equals(model)
                        && (r.list("type").isEmpty() || r.list("type").contains(s(it, "event_type")))
                        && (!"1".equals(r.get("children")) || tags.contains("bambini")) && inRange(it, r.get("range"));
                case "item/list/films" -> "Film".equals(model) && matchTheater(it, r.get("theater"), r.list("type"));
                case "item/list/map" -> ((Map<String, Object>) it.getOrDefault("attributes", map())).containsKey("GPS Latitudine");
                case "item/list/search" -> (query == null || has(it, query))
                        && (r.list("model").isEmpty() || r.list("model").stream().anyMatch(x -> x.equalsIgnoreCase(model)));
                default -> (tag == null || tags.contains(tag)) && (zone == null || zone.equalsIgnoreCase(s(it, "zone")))
                        && (rel == null || (it != rel && ((List<Object>) rel.getOrDefault("relateds", List.of())).contains(s(it, "id"))));
            };
            if (in) out.add(it);
        }
        if (ep.equals("item/list/map") && r.get("latitude") != null) {
            double lat = Double.parseDouble(r.get("latitude")), lon = Double.parseDouble(r.get("longitude", "0"));
            out.sort((x, y) -> Double.compare(distance(x, lat, lon), distance(y, lat, lon)));
        }
        if ("relevance".equals(r.get("sort")) && query != null)
            out.sort((x, y) -> Boolean.compare(!s(x, "title", "").toLowerCase().contains(query.toLowerCase()), !s(y, "title", "").toLowerCase().contains(query.toLowerCase())));
        List<Object> json = new ArrayList<>();
        for (Map<String, Object> it : out) json.add(st.content(it, false));
        int pag = r.num("pag", r.num("page", 1));
        return objects(json, Math.max(0, pag - 1), PAGE);
    }

    static boolean matchTheater(Map<String, Object> it, String theater, List<String> types) {
        String prog = s((Map<String, Object>) it.getOrDefault("attributes", map()), "Programmazione", "");
        if (theater != null && !prog.contains(theater + "~")) return false;
        for (String t : types) if (!prog.contains(t + "~")) return false;
        return true;
    }

    /** Whether the event runs today ("today"), in the seven days from today ("week"), or ever (no range). */
    static boolean inRange(Map<String, Object> it, String range) {
        if (range == null || range.isEmpty()) return true;
        Map<String, Object> a = (Map<String, Object>) it.getOrDefault("attributes", map());
        LocalDate today = LocalDate.now(), from = LocalDate.parse(s(a, "Dal")), to = s(a, "Al", "").isEmpty() ? from : LocalDate.parse(s(a, "Al"));
        return !from.isAfter("week".equals(range) ? today.plusDays(6) : today) && !to.isBefore(today);
    }

    static double distance(Map<String, Object> it, double lat, double lon) {
        Map<String, Object> a = (Map<String, Object>) it.get("attributes");
        double dl = Double.parseDouble(s(a, "GPS Latitudine")) - lat, dn = Double.parseDouble(s(a, "GPS Longitudine")) - lon;
        return dl * dl + dn * dn;
    }

    /** FiltersGroup: a single-choice array, a multi-choice array, and single filters. */
    static Object filters(Store st, String kind) {
        Map<String, Object> res = map();
        switch (kind) {
            case "events": {
                res.put("range", Store.list(st.seed, "event_ranges"));
                // the unnamed type is "all", the one the agenda starts with
                List<Object> types = new ArrayList<>(List.of(map("name", null, "title", "Tutti i generi")));
                for (Map<String, Object> it : st.items)
                    if ("Evento".equals(s(it, "model")) && s(it, "event_type") != null)
                        types.add(map("name", s(it, "event_type"), "title", s(it, "category", s(it, "event_type"))));
                res.put("type", types);
                res.put("children", map("name", "children", "title", "Per bambini", "description", "Solo eventi per bambini"));
                break;
            }
            case "films":
                res.put("theater", Store.list(st.seed, "theaters"));
                res.put("type", Store.list(st.seed, "theaters"));
                break;
            default: {
                res.put("sort", Store.list(st.seed, "search_sorts"));
                List<Object> models = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (Map<String, Object> it : st.items)
                    if (!seen.contains(s(it, "model"))) {
                        seen.add(s(it, "model"));
                        models.add(map("name", s(it, "model"), "title", s(it, "model")));
                    }
                res.put("model", models);
            }
        }
        return res;
    }

    /** The ads of a section, with the cookie the endpoint sets on first call and reads back. */
    static Object ads(Store st, Store.Ctx c, Map<String, String> headers) {
        if (c.r.cookie == null || !c.r.cookie.contains("stub_ad=")) headers.put("Set-Cookie", "stub_ad=" + (++st.cookies) + "; Path=/");
        String section = c.get("section");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> ad : Store.list(st.seed, "ads")) {
            if (!String.valueOf(section).equals(s(ad, "section"))) continue;
            // an ad of one item is served with that item only
            if (ad.containsKey("item") && !s(ad, "item").equals(c.get("object_id"))) continue;
            Map<String, Object> j = new java.util.LinkedHashMap<>(ad);
            j.remove("section");
            j.remove("item");
            j.remove("native");
            j.put("index", ((Number) ad.get("index")).intValue() + Math.max(0, c.r.num("pag", 1) - 1) * PAGE);
            // the impression is HTML that the app loads in a hidden WebView: a tracking pixel
            j.put("impression", "<img src=\"https://local-portal.example/~vda/impression/?id=" + s(ad, "id") + "\" width=\"1\" height=\"1\">");
            out.add(j);
        }
        return out;
    }
}
