/*
 * Turns content requests from the UI into REST calls through the inherited rest client and hands
 * the parsed results to ParsedResponse callbacks. Static helpers map URLs, domains and ids to base
 * URLs and article URLs through APICtrl, replacing a null url with an empty string before the
 * call. Each instance method issues one request. List and page results are parsed by
 * ContentListListener or ContentsDetailsPageListener, which receive this controller, the callback
 * in two argument slots, and a base URL string. getContent parses its single ContentBody inline.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import app.callbacks2.ContentListListener;
import app.callbacks2.ContentsDetailsPageListener;

import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentCtrl extends UICtrl {
    public ContentCtrl(VolleyUi volley) {
        super(volley);
    }

    /**
     * A null url is replaced by an empty string, so APICtrl.getBaseUrl is never handed null from
     * here.
     */
    public static String getContentBaseUrl(@Nullable String url) {
        return APICtrl.getBaseUrl(url != null ? url : "");
    }

    public static String getContentId(@Nullable String url) {
        return APICtrl.getId(url != null ? url : "");
    }

    /**
     * Unlike the other helpers, baseUrl is passed through unchanged, so a null base reaches
     * APICtrl.getArticleUrl as null.
     */
    public static String getContentUrl(@Nullable String baseUrl, String id) {
        return APICtrl.getArticleUrl(baseUrl, id);
    }

    /**
     * This is a two-step lookup: the base URL is first derived from the domain, then combined with
     * the id into the article URL.
     */
    public static String getContentUrlFromDomain(@Nullable String domain, String id) {
        return APICtrl.getArticleUrl(APICtrl.getBaseUrlFromDomain(domain), id);
    }

    /**
     * The parsed ContentBody is built with the base URL recomputed from the requested url, so the
     * body carries the same base as the request.
     */
    public void getContent(final String url, final CoreController.ParsedResponse<ContentBody> callback) {
        rest.getArticle(
                url,
                new CoreDefaultErrorResponseListener(callback) {
                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        // The response is cast to JSONObject, so a response of any other type ends
                        // in a ClassCastException instead of a callback.
                        JSONObject jsonObject = (JSONObject) response;

                        callback.onSuccess(new ContentBody(APICtrl.getBaseUrl(url), jsonObject));
                    }
                }
        );
    }

    /**
     * region must be non-null because getName is called on it; categories is reduced to names by
     * Filter.parseNames before sending.
     */
    public void getEvents(int page, Filter region, List<Filter> categories, CoreController.ParsedResponse<ContentsDetailsPage> callback) {
        List<String> categoriesStr = Filter.parseNames(categories);
        // "children" is taken out of the category names and sent as the separate noKids flag.
        // List.remove drops only the first occurrence, so [music, children] becomes [music] with
        // noKids true.
        boolean noKids = categoriesStr.remove("children");

        rest.getEvents(
                page,
                region.getName(),
                categoriesStr,
                noKids,
                new ContentsDetailsPageListener(
                        this,
                        callback,
                        callback,
                        "https://www.news-site.example/~shared/do/api/mobile-app/"
                )
        );
    }

    public void getFilms(int page, Filter region, List<Filter> categories, CoreController.ParsedResponse<ContentsDetailsPage> callback) {
        List<String> categoriesStr = Filter.parseNames(categories);

        rest.getFilms(
                page,
                region.getName(),
                categoriesStr,
                new ContentsDetailsPageListener(
                        this,
                        callback,
                        callback,
                        "https://www.news-site.example/~shared/do/api/mobile-app/"
                )
        );
    }

    /**
     * A map request that sends only radius and zoom; the listener parses the result as a plain
     * list against the fixed base URL.
     */
    public void getMap(double radius, double zoom, CoreController.ParsedResponse<List<ContentDetails>> callback) {
        rest.getMap(
                radius,
                zoom,
                new ContentListListener(
                        this,
                        callback,
                        "https://www.news-site.example/~shared/do/api/mobile-app/",
                        callback
                )
        );
    }

    /**
     * The details' own base URL is used for both the request and the listener, while the other
     * list calls use the fixed base URL string.
     */
    public void getRelated(ContentDetails details, CoreController.ParsedResponse<List<ContentDetails>> callback) {
        rest.getRelated(
                details.getBaseUrl(),
                details.getId(),
                new ContentListListener(
                        this,
                        callback,
                        details.getBaseUrl(),
                        callback
                )
        );
    }

    /**
     * query may be null and is passed to the rest client as is; region and categories are handled
     * as in getFilms.
     */
    public void searchContents(int page, Filter region, List<Filter> categories, @Nullable String query, CoreController.ParsedResponse<ContentsDetailsPage> callback) {
        List<String> categoriesStr = Filter.parseNames(categories);

        rest.searchContents(
                page,
                region.getName(),
                categoriesStr,
                query,
                new ContentsDetailsPageListener(
                        this,
                        callback,
                        callback,
                        "https://www.news-site.example/~shared/do/api/mobile-app/"
                )
        );
    }
}
