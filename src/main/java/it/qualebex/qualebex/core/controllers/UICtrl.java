/*
 * Base controller for a screen's API calls: it binds the screen's VolleyUi to the APICtrl type and
 * picks the token a request carries. A signed-in session gives the user's token; otherwise the
 * guest token comes through GuestSessionCtrl, either read from the app preferences or fetched.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

/**
 * Base of the controllers that call the app's API for a screen. Requests carry the signed-in
 * user's token, or the device's guest token when nobody is signed in.
 */
public class UICtrl extends CoreController<APICtrl> {

    public UICtrl(VolleyUi view) {
        super(view, APICtrl.class);
    }

    public VolleyUi getView() {
        return view;
    }

    public QualeBexSession getSession() {
        return QualeBexSession.getInstance(view.getContext());
    }

    /**
     * The user's token, or the stored guest token. Without a stored guest token this returns null
     * and starts fetching one, so only a later call gets it.
     */
    public String getToken() {
        QualeBexSession session = getSession();
        if (session.isLoggedIn()) {
            return session.getUser().getToken();
        }
        return GuestSessionCtrl.getToken(view);
    }

    /**
     * As getToken(), but waits for the guest token to be fetched when none is stored yet.
     */
    public void getToken(ParsedResponse<String> callback) {
        QualeBexSession session = getSession();
        if (session.isLoggedIn()) {
            // Whenever a token is already known, the callback runs before this method returns;
            // only the fetch path answers later.
            callback.onSuccess(session.getUser().getToken());
            return;
        }
        GuestSessionCtrl guestSession = new GuestSessionCtrl(view);
        // Null under GUEST_TOKEN_KEY means no guest token is stored yet, so the fetch below runs
        // instead.
        String token = guestSession.preferences.getSharedPreferences().getString(QualeBexSession.GUEST_TOKEN_KEY, null);
        if (token != null) {
            callback.onSuccess(token);
        } else {
            guestSession.fetchGuestToken(callback);
        }
    }
}
