package stub.backend;

import java.util.Map;

import static stub.backend.Store.fail;
import static stub.backend.Store.find;
import static stub.backend.Store.ok;
import static stub.backend.Store.s;
import static stub.backend.StubBackend.map;

/**
 * Part of the stub backend (a stand-in for the app's API servers): sign-up, sign-in, password
 * recovery and profile edits.
 */
final class Account {

    private Account() {
    }

    /** The user a login type and value name: e-mail, phone, or the identity an oauth token stands for. */
    static Map<String, Object> byLogin(Store st, String type, String value) {
        if (value == null) return null;
        switch (String.valueOf(type)) {
            case "msisdn": return find(st.users, "msisdn", value);
            case "oauth_facebook": case "oauth_google": return find(st.users, type, value);
            default: return find(st.users, "e_mail", value);
        }
    }

    static Object auth(Store st, Store.Ctx c, boolean recover) {
        String phase = String.valueOf(c.get("phase")), type = c.get("type"), value = c.get("value");
        boolean oauth = String.valueOf(type).startsWith("oauth_");
        Map<String, Object> u = byLogin(st, type, value);
        if (value == null) return fail("INVALID_FIELDS", "Inserisci e-mail o numero di telefono");
        switch (phase) {
            case "start":
                if (!recover && u != null) return fail("USER_ALREADY_REGISTERED", "Sei già registrato: accedi con la tua password");
                if (recover && u == null) return fail("USER_NOT_REGISTERED", "Nessun utente registrato con questo indirizzo");
                if (recover && s(u, "password") == null) return fail("USER_ALREADY_REGISTERED_BY_OAUTH", "Ti sei registrato con Google o Facebook");
                st.pin(value);
                return map("success", true, "code", "OK", "description", "Ti abbiamo inviato un codice di verifica a " + value);
            case "check":
                if (c.get("pin") != null && c.get("pin").equals(st.pins.get(value)))
                    return map("success", "true", "code", "OK", "description", "Codice verificato");
                return map("success", "false", "code", "INVALID_FIELDS", "description", "Il codice non è corretto");
            case "login":
                if (u == null) return fail("USER_NOT_REGISTERED", "Nessun utente registrato con questi dati");
                if (!oauth && s(u, "password") == null) return fail("USER_ALREADY_REGISTERED_BY_OAUTH", "Accedi con Google o Facebook");
                if (!oauth && !s(u, "password").equals(c.get("password"))) return fail("INVALID_FIELDS", "La password non è corretta");
                return ok(st.userJson(u, st.login(u)));
            case "commit":
                if (!oauth && (c.get("pin") == null || !c.get("pin").equals(st.pins.get(value))))
                    return fail("INVALID_FIELDS", "Il codice non è corretto");
                if (recover) {
                    if (u == null) return fail("USER_NOT_REGISTERED", "Nessun utente registrato con questo indirizzo");
                    if (c.get("password") == null || c.get("password").length() < 6) return fail("INVALID_FIELDS", "Password troppo corta");
                    u.put("password", c.get("password"));
                    st.pins.remove(value);
                    return map("success", "true", "code", "OK", "description", "Password aggiornata");
                }
                if (u != null) return fail(s(u, "password") == null ? "USER_ALREADY_REGISTERED_BY_OAUTH" : "USER_ALREADY_REGISTERED", "Sei già registrato");
                if (c.get("first_name") == null) return map("success", false, "code", "INVALID_FIELDS", "description", "Inserisci il nome",
                        "errors", map("first_name", "Campo obbligatorio"));
                u = map("id", st.newId(), "login_type", type, "first_name", c.get("first_name"), "last_name", c.get("last_name", ""),
                        "province", c.get("province", ""), "city", c.get("city", ""), "street", c.get("street", ""),
                        "street_number", c.get("street_number", ""), "avatar", c.get("image"), "show_last_name", true,
                        "created_at", Store.now(), "score", "0", "rank", "0");
                u.put("user_name", (s(u, "first_name") + "." + s(u, "last_name") + "." + s(u, "id")).toLowerCase().replace(' ', '-'));
                u.put(oauth ? type : "msisdn".equals(type) ? "msisdn" : "e_mail", value);
                if (!oauth || c.get("password") != null) u.put("password", c.get("password"));
                if (!c.r.files.isEmpty()) u.put("image", "https://www.local-portal.example/images/users/avatar_" + s(u, "id") + ".jpg");
                st.users.add(u);
                st.pins.remove(value);
                return ok(st.userJson(u, st.login(u)));
            default:
                return fail("INVALID_FIELDS", "Fase sconosciuta");
        }
    }

    static Object edit(Store st, Store.Ctx c) {
        Map<String, Object> me = c.me;
        if (me == null) return fail("LOGIN_REQUIRED", Endpoints.NEED_LOGIN);
        for (String k : new String[]{"first_name", "last_name", "city", "province", "street", "street_number", "gender", "year", "biography"}) {
            if (c.r.params.containsKey(k)) me.put(k, c.r.params.get(k).get(0));
        }
        for (String k : new String[]{"show_last_name", "show_year", "hide_zone"}) {
            if (c.r.params.containsKey(k)) me.put(k, "1".equals(c.get(k)) || "true".equals(c.get(k)));
        }
        if (c.get("image") != null) {
            me.put("avatar", c.get("image"));
            me.remove("image");
        }
        if (!c.r.files.isEmpty()) me.put("image", "https://www.local-portal.example/images/users/avatar_" + s(me, "id") + ".jpg");
        if (String.valueOf(me.get("first_name")).isBlank()) return fail("INVALID_FIELDS", "Il nome è obbligatorio");
        return map("success", "true", "code", "OK", "description", "Profilo aggiornato", "response", st.userJson(me, c.token));
    }
}
