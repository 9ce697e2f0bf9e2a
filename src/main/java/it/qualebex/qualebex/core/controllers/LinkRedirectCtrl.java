/*
 * Opens an article link inside the app when it belongs to a known portal host, and in a web view
 * otherwise. openLink shows a loading dialog and asks getArticleUrl for an in-app content URL. On
 * success it opens ContentActivity; on any error it opens NestedWebViewActivity with the original
 * link. getArticleUrl requests the link, takes the content id from the "X-Blackstone-Api" response
 * header and not from the body, and builds the content URL through ContentCtrl.
 */
package it.qualebex.qualebex.core.controllers;

import android.app.ProgressDialog;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.NestedWebViewActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.Map;

public class LinkRedirectCtrl extends UICtrl {
    public LinkRedirectCtrl(VolleyUi view) {
        super(view);
    }

    public void openLink(@NonNull String articleUrl) {
        // The dialog is dismissed in both callbacks below, so it closes whatever the outcome.
        ProgressDialog dialog = ProgressDialog.show(getView().getContext(), "", getView().getContext().getString(R.string.loading), true);
        dialog.show();

        getArticleUrl(articleUrl, new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String url) {
                dialog.dismiss();
                ContentActivity.openUrl(url, 8, getView().getContext());
            }

            @Override
            public void onError(String err) {
                dialog.dismiss();
                // The error text is ignored; every failure, including a foreign host, falls back
                // to opening the raw link.
                NestedWebViewActivity.launch(articleUrl, getView().getContext());
            }
        });
    }

    public void getArticleUrl(String articleUrl, CoreController.ParsedResponse<String> callback) {
        // Hosts are matched by substring against two string resources. Any other URL fails at once
        // without a network request.
        if (articleUrl.contains(getView().getContext().getResources().getString(R.string.host_name)) || articleUrl.contains(getView().getContext().getResources().getString(R.string.today_host_name))) {
            rest.getArticleId(articleUrl, new CoreResponseListener<String>() {
                @Override
                public void onSuccess(String response) {
                    String id = null;

                    // The response body is not parsed; the article id comes only from this header.
                    Map<String, String> headers = getResultHeaders();
                    if (headers != null && headers.containsKey("X-Blackstone-Api")) {
                        String headerLink = headers.get("X-Blackstone-Api");
                        if (headerLink != null) {
                            if (headerLink.contains("item")) {
                                // Parsing example: a header "item@42" splits into two parts,
                                // giving id "42". A value with no "item", or one that splits into
                                // one part or three, such as "a@b@c", leaves id null.
                                String[] ids = headerLink.split("@");
                                if (ids.length == 2) {
                                    id = ids[1];
                                }
                            }
                        }
                    }

                    if (id == null) {
                        callback.onError("Id not found");
                    } else {
                        // today.it URLs need their own API base; null gives the local portal base.
                        String url = ContentCtrl.getContentUrlFromDomain(articleUrl.contains("https://www.today.it") ? "https://www.today.it/~shared/do/api/mobile-app/" : null, id);
                        callback.onSuccess(url);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // A network failure on the lookup reports a fixed retry message instead of the
                    // Volley error.
                    callback.onError("Articolo non disponibile. Riporova pi\u00f9 tardi");
                }
            });
        } else {
            // Reached for URLs on neither known host.
            callback.onError("Articolo non disponibile");
        }
    }
}
