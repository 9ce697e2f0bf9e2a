/*
 * Wraps the app's mobile REST API. Each endpoint method turns its arguments into a query with
 * buildQuery and joins it to an API base, either through url(...) or a fixed base. It then hands
 * the address, any form headers and body, and the caller's listener to an inherited request
 * helper, so results arrive only through that listener. Subscription and dislike calls switch to
 * the national base when their context matches TODAY_DOMAIN. Like, dislike, follow and
 * comment-reaction calls derive their base from a domain name via getBaseUrlFromDomain. Uploads
 * use multipart requests, and onRefreshToken fetches a fresh guest token and replays a cancelled
 * request with the old token rewritten.
 */
package it.qualebex.qualebex.core.rest;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonRequest;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.rest.CoreStringRequest;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.network.uielements.VolleyUi;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import requests.CoreJsonArrayRequest;
import requests.CoreJsonObjectRequest;

/**
 * Every endpoint method returns void. Each one chooses the base, path, query, HTTP method and body
 * for a single request, and its result reaches the caller only through the listener or observer it
 * was given.
 */
public class APICtrl extends CoreRest {

	/**
	 * Context value that sends subscription and dislike calls to the national base. Callers'
	 * contexts are compared with equalsIgnoreCase, so a null context throws before any request is
	 * made.
	 */
	public static String TODAY_DOMAIN = "qualebex-today";

	/**
	 * Set in the constructor. onRefreshToken reads the login state, the stored guest token and the
	 * device id from it, and writes the refreshed token back.
	 */
	public QualeBexSession session;
	/**
	 * The same VolleyUi handed to the superclass, kept so onRefreshToken can reach its context and
	 * pass it to the session.
	 */
	public final VolleyUi volleyUi2;

	public APICtrl(VolleyUi volleyUi) {
		super(volleyUi);
		volleyUi2 = volleyUi;
		session = QualeBexSession.getInstance(volleyUi.getContext());
	}


	/**
	 * User-Agent put into the explicit form headers of most POST calls: a fixed app identifier and
	 * version, then the device model and the numeric SDK level, for example " OS/Android_34" on
	 * SDK 34. Its format differs from the value getDefaultHeaders writes.
	 */
	public static String getUserAgent() {
		return "it.qualebex.anconatoday/"
				+ "7.0.4.1"
				+ " Device/" + Build.MODEL
				+ " OS/Android_" + Build.VERSION.SDK_INT;
	}


	public void getStart(@Nullable String snsToken, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String appName, CoreResponseListener<String> listener) {

		// Parameters whose value is null, such as a missing snsToken, are dropped from the query;
		// every other value is URL encoded by buildQuery.
		String query = buildQuery(
				"os_name", "android",
				"app_name", appName,
				"os_version", osVersion,
				"app_version", appVersion,
				"device_id", deviceId,
				"token", snsToken
		);

		// The token is written into the body without encoding. When snsToken is null, string
		// concatenation produces the body "token=null" even though the query leaves the token out.
		final String body = "token=" + snsToken;

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// The answer is delivered to a String listener rather than parsed as JSON.
		requestText(Method.POST, url("https://www.local-portal.example/~shared/do/api/mobile-app/", "start/" + query), headers, body, listener);

	}


	public void check(@Nullable String snsToken, @NonNull String action, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String phase, @NonNull String userType, @NonNull String userValue, String pin, CoreResponseListener<JSONObject> listener) {

		// action becomes a path segment, giving "user/<action>/?os_name=android&...", and a null
		// pin is left out of the query.
		String query = buildQuery(
				"os_name", "android",
				"app_name", appName,
				"os_version", osVersion,
				"app_version", appVersion,
				"device_id", deviceId,
				"phase", phase,
				"type", userType,
				"value", userValue,
				"pin", pin
		);

		// Only the token travels in the form body; every other value is in the address.
		final String body = "token=" + snsToken;

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// action is inserted into the path as given, without encoding, so it must already be a
		// valid path segment.
		requestJSONObject(Method.POST, url("https://www.local-portal.example/~shared/do/api/mobile-app/", "user/" + action + "/" + query), headers, body, listener);

	}


	/**
	 * phase is fixed to "commit". The new password travels in the form body.
	 */
	public void recoverPassword(@Nullable String snsToken, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String userType, @NonNull String userUid, @NonNull String secretCode, @NonNull String newPasswordEnc, CoreResponseListener<JSONObject> listener) {

		// secretCode is sent as the "pin" parameter and userUid under the name "value", both in
		// the address.
		String query = buildQuery(
				"os_name", "android",
				"app_name", appName,
				"os_version", osVersion,
				"app_version", appVersion,
				"device_id", deviceId,
				"phase", "commit",
				"type", userType,
				"value", userUid,
				"pin", secretCode
		);

		// Only the password goes through encodeParamValue, so characters such as '&' or '=' in it
		// cannot split the form body. The token is concatenated as given.
		final String body = "token=" + snsToken + "&password=" + encodeParamValue(newPasswordEnc);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		requestJSONObject(Method.POST, url("https://www.local-portal.example/~shared/do/api/mobile-app/", "user/recover/" + query), headers, body, listener);

	}


	/**
	 * phase is fixed to "delete". The password travels in the form body.
	 */
	public void deleteUser(@Nullable String snsToken, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String userType, @NonNull String userUid, @NonNull String passwordEnc, CoreResponseListener<JSONObject> listener) {

		// Unlike recoverPassword there is no pin; the endpoint path and the fixed phase select the
		// deletion.
		String query = buildQuery(
				"os_name", "android",
				"app_name", appName,
				"os_version", osVersion,
				"app_version", appVersion,
				"device_id", deviceId,
				"phase", "delete",
				"type", userType,
				"value", userUid
		);

		// The password is encoded the same way as in recoverPassword, and the token is again left
		// as given.
		final String body = "token=" + snsToken + "&password=" + encodeParamValue(passwordEnc);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		requestJSONObject(Method.POST, url("https://www.local-portal.example/~shared/do/api/mobile-app/", "user/profile/edit/delete/" + query), headers, body, listener);

	}


	public void getNotificationPreferences(String token, String deviceToken, CoreResponseListener<JSONObject> listener) {

		// A GET with no body. The token, the push token and the device model all go in the address
		// after "user/notification/preferences".
		String query = buildQuery(
				"token", token,
				"notification_token", deviceToken,
				"notification_device", Build.MODEL
		);
		requestJSONObject(Method.GET, url("user/notification/preferences" + query), null, listener);
	}

	public void editNotificationPreference(String token, String deviceToken, String key, boolean enabled, CoreResponseListener<JSONObject> listener) {

		// key becomes part of the parameter name, "preference[<key>]". buildQuery encodes only
		// values, not names, so key must already be URL-safe.
		String query = buildQuery(
				"token", token,
				"notification_token", deviceToken,
				"notification_device", Build.MODEL,
				"preference[" + key + "]", enabled?"0":"1"
		);

		// With null headers and a null body, this POST carries all of its data in the address.
		Map<String, String> headers = null;
		String body = null;

		requestJSONObject(Method.POST, url("user/notification/preferences/edit" + query), headers, body, listener);
	}


	public void disableNotifications(String token, String deviceToken, CoreResponseListener<JSONObject> listener) {

		// The "_" parameter names the action, and url(query) appends the query straight to the API
		// base, giving the base followed by "?_=notification_off&token=...". enableNotifications
		// differs only in this value.
		String query = buildQuery(
				"_", "notification_off",
				"token", token,
				"notification_token", deviceToken,
				"notification_device", Build.MODEL,
				"service", "gcm"
		);
		requestJSONObject(Method.GET, url(query), null, listener);
	}

	public void enableNotifications(String token, String deviceToken, CoreResponseListener<JSONObject> listener) {

		String query = buildQuery(
				"_", "notification_on",
				"token", token,
				"notification_token", deviceToken,
				"notification_device", Build.MODEL,
				"service", "gcm"
		);
		requestJSONObject(Method.GET, url(query), null, listener);
	}


	public void getNotifications(int page, int limit, String token, CoreResponseListener<JSONObject> listener) {

		// "" + token turns a null token into the text "null", so unlike the methods that pass the
		// token directly, it is never dropped from the query. page and limit are written as
		// decimal numbers.
		String query = buildQuery(
				"page", "" + page,
				"limit", "" + limit,
				"token", "" + token
		);
		requestJSONObject(Method.GET, url("user/notification/list/" + query), null, listener);
	}


	public void getCurrentUserDetails(String token, CoreResponseListener<JSONObject> listener) {

		// Same query as getUserDetails. url(query) resolves to the local base, so both methods
		// build the same address.
		String query = buildQuery(
				"_", "show",
				"token", token
		);
		requestJSONObject(Method.GET, url(query), null, listener);
	}


	public void getUserDetails(@Nullable String snsToken, CoreResponseListener<JSONObject> listener) {

		String query = buildQuery(
				"_", "show",
				"token", snsToken
		);
		requestJSONObject(Method.GET, url("https://www.local-portal.example/~shared/do/api/mobile-app/", query), null, listener);

	}


	public void getUserSubscriptionList(String snsToken, String context, CoreResponseListener<JSONObject> listener) {
		// Form headers: the form content type and the app User-Agent from getUserAgent.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// The query is used both as the address suffix and, unchanged, as the form body, so the
		// body starts with the "?" that buildQuery puts in front.
		String query = buildQuery(
				"token", snsToken
		);

		// A context equal to TODAY_DOMAIN, ignoring case, goes to the national base, which is
		// concatenated directly. Any other context goes through url() to the local base.
		if(context.equalsIgnoreCase(TODAY_DOMAIN)){
			requestJSONObject(Method.POST, "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/list/" + query, headers, query, listener);

		}else{
			requestJSONObject(Method.POST, url("subscription/list/" + query), headers, query, listener);

		}
	}

	public void getUserWizardSubscriptionList(String snsToken, String context, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// The same list call as getUserSubscriptionList, with wizard=1 added.
		String query = buildQuery(
				"token", snsToken,
				"wizard", "1"
		);

		if(context.equalsIgnoreCase(TODAY_DOMAIN)){
			requestJSONObject(Method.POST, "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/list/" + query, headers, query, listener);

		}else{
			requestJSONObject(Method.POST, url("subscription/list/" + query), headers, query, listener);

		}
	}


	/**
	 * The path is only a query, so the address is the base followed by "?_=cities", and no token
	 * is sent.
	 */
	public void getCities(CoreResponseListener<JSONObject> listener) {
		requestJSONObject(Method.GET, url("?_=cities"), null, listener);
	}


	public void searchSubscription(String snsToken, String context, String itemType, String searchText, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// searchText is encoded by buildQuery, so a search for "a b" goes out as query=a+b. A null
		// searchText drops the parameter.
		String query = buildQuery(
				"token", snsToken,
				"type", itemType,
				"query", searchText
		);

		if(context.equalsIgnoreCase(TODAY_DOMAIN)){
			requestJSONObject(Method.POST, "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/search/" + query, headers, query, listener);

		}else{
			requestJSONObject(Method.POST, url("subscription/search/" + query), headers, query, listener);

		}
	}

	public void searchWizardSubscription(String snsToken, String context, String itemType, String searchText, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", snsToken,
				"type", itemType,
				"query", searchText,
				"wizard", "1"
		);

		if(context.equalsIgnoreCase(TODAY_DOMAIN)){
			requestJSONObject(Method.POST, "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/search/" + query, headers, query, listener);

		}else{
			requestJSONObject(Method.POST, url("subscription/search/" + query), headers, query, listener);

		}
	}


	/**
	 * url must be a complete address; it is requested exactly as given.
	 */
	public void getArticle(String url, CoreResponseListener<JSONObject> listener) {
		requestJSONObject(Method.GET, url, null, listener);
	}


	public void getEvents(int page, String type, List<String> categories, boolean children, CoreResponseListener<JSONObject> listener) {

		// List values expand per element. Page 2 with categories ["a","b"] and children true gives
		// "?pag=2&range=<type>&type[0]=a&type[1]=b&children=1". An empty categories list adds no
		// type parameter.
		String query = buildQuery(
			"pag", Integer.toString(page),
			"range", type,
			"type[_index_]", categories,
			"children", children ? "1" : "0"
		);
		requestJSONObject(Method.GET, url("item/list/events" + query), null, listener);

	}

	public void getFeaturedList(CoreResponseListener<JSONObject> listener) {
		// The national featured list is requested with a fixed limit of 2 and no token.
		requestJSONObject(Method.GET, "https://www.national-portal.example/~shared/do/api/mobile-app/item/featured/list?limit=2", null, listener);
	}


	public void getSubscriptionSuggested(String token, String context, String type, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// Uses the search endpoint with only token and type, without any search text.
		String query = buildQuery(
				"token", token,
				"type", type
		);
		if(context.equalsIgnoreCase(TODAY_DOMAIN)){
			requestJSONObject(Method.POST, "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/search/" + query, headers, query, listener);

		}else{
			requestJSONObject(Method.POST, url("subscription/search/" + query), headers, query, listener);

		}

	}

	public void getWizardSubscriptionSuggested(String token, String context, String type, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token,
				"type", type,
				"wizard", "1"
		);

		if(context.equalsIgnoreCase(TODAY_DOMAIN)){
			requestJSONObject(Method.POST, "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/search/" + query, headers, query, listener);

		}else{
			requestJSONObject(Method.POST, url("subscription/search/" + query), headers, query, listener);

		}

	}


	public void addSubscription(String token, String context, String objectType, String objectId, String objectName, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// A null objectId or objectName is dropped from the query rather than sent empty.
		String query = buildQuery(
				"token", token,
				"type", objectType,
				"id", objectId,
				"name", objectName
		);

		if(context.equalsIgnoreCase(TODAY_DOMAIN)){
			requestJSONObject(Method.POST, "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/subscribe/" + query, headers, query, listener);

		}else{
			requestJSONObject(Method.POST, url("subscription/subscribe/" + query), headers, query, listener);

		}

	}


	/**
	 * Mirror of addSubscription; only the endpoint path differs.
	 */
	public void removeSubscription(String token, String context, String objectType, String objectId, String objectName, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token,
				"type", objectType,
				"id", objectId,
				"name", objectName
		);

		if(context.equalsIgnoreCase(TODAY_DOMAIN)){
			requestJSONObject(Method.POST, "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/unsubscribe/" + query, headers, query, listener);

		}else{
			requestJSONObject(Method.POST, url("subscription/unsubscribe/" + query), headers, query, listener);

		}

	}



    public void trackSubscription(String token, String context, String id, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());
		// Tracking sends just the token and the subscription id, routed by context like the other
		// subscription calls.
		String query = buildQuery(
				"token", token,
				"id", id
		);
		if(context.equalsIgnoreCase(TODAY_DOMAIN)){
			requestJSONObject(Method.POST, "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/track/" + query, headers, query, listener);

		}else{
			requestJSONObject(Method.POST, url("subscription/track/" + query), headers, query, listener);

		}

	}


	public void getSubscriptionNews(int page, String sort, String token, CoreResponseListener<JSONObject> listener) {

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token,
				"sort", sort,
				"pag", Integer.toString(page)
		);
		// Always addresses the local base, with no context routing, and sends the page under the
		// name "pag".
		requestJSONObject(Method.POST, url("subscription/news/" + query), headers, query, listener);

	}


	public void getSubscriptionWizard(String token, CoreResponseListener<JSONObject> listener) {

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token
		);
		// Wizard, welcome, options and completion calls all send a token-only query, repeated as
		// the form body, to the local base.
		requestJSONObject(Method.POST, url("subscription/welcome/wizard/" + query), headers, query, listener);

	}


	public void getSubscriptionWelcome(String token, CoreResponseListener<JSONObject> listener) {

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token
		);
		requestJSONObject(Method.POST, url("subscription/welcome/" + query), headers, query, listener);

	}


	public void getSubscriptionOptions(String token, CoreResponseListener<JSONObject> listener) {

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token
		);
		requestJSONObject(Method.POST, url("subscription/options/sort/" + query), headers, query, listener);

	}

	public void completeSubscriptionWizard(String token, CoreResponseListener<JSONObject> listener) {

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());
		String query = buildQuery(
				"token", token
		);

		requestJSONObject(Method.POST, url("subscription/welcome/wizard/completed/" + query), headers, query, listener);
	}

	public void getRelated(String url, String id, CoreResponseListener<JSONObject> listener) {
		requestJSONObject(Method.GET, url + "item/list?related_by_item=" + id, null, listener);
	}


	public void getChannels(@Nullable String url, CoreResponseListener<JSONObject> listener) {
		// A null url falls back to the channels list on the local base; any other value is
		// requested as given.
		String url2 = url==null ? url("channels/") : url;
		requestJSONObject(Method.GET, url2, null, listener);
	}


	public void getChannelItems(String url, String token, int page, CoreResponseListener<JSONObject> listener) {
		// URLs that already carry a query string get the paging appended directly
		String query = url.contains("?")
				? "&page=" + page + "&token=" + token
				: buildQuery("pag", "" + page, "token", token);
		// The direct branch names the parameter "page" and appends the token without encoding,
		// while the buildQuery branch uses "pag" and encodes it. For example, ".../list?cat=3"
		// with page 2 ends in "?cat=3&page=2&token=...".
		requestJSONObject(Method.GET, url + query, null, listener);
	}

	public void getMap(double latitude, double longitude, CoreResponseListener<JSONObject> listener) {
		// Double.toString writes 45.25 as "45.25", but very small or large magnitudes use exponent
		// form, for example "1.0E-4" for 0.0001, and the server receives that text.
		String query = buildQuery(
				"latitude", Double.toString(latitude),
				"longitude", Double.toString(longitude)
		);
		requestJSONObject(Method.GET, url("item/list/map" + query), null, listener);
	}


	public void getListForObject(String token, String context, String objectType, String objectId, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// objectType and objectId are sent as object_type and object_id here, not as type and id
		// as in the subscribe calls.
		String query = buildQuery(
				"token", token,
				"object_type", objectType,
				"object_id", objectId
		);
		if(context.equalsIgnoreCase(TODAY_DOMAIN)){
			requestJSONObject(Method.POST, "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/list_for_object/" + query, headers, query, listener);

		}else{
			requestJSONObject(Method.POST, url("subscription/list_for_object/" + query), headers, query, listener);

		}

	}


	public void searchContents(int page, String sortType, List<String> contentTypes, String query, CoreResponseListener<JSONObject> listener) {
		// Content types expand like the categories in getEvents: ["news","video"] gives
		// model[0]=news&model[1]=video. The free-text query is encoded, and a null one is left
		// out.
		String query2 = buildQuery(
				"pag", Integer.toString(page),
				"sort", sortType,
				"model[_index_]", contentTypes,
				"query", query
		);
		requestJSONObject(Method.GET, url("item/list/search/" + query2), null, listener);
	}


	public void getContentsFilters(CoreResponseListener<JSONObject> listener) {
		// The path already carries its own "?", so nothing else can be appended after it with
		// another "?".
		requestJSONObject(Method.GET, url("item/list/search/filters/?adda"), null, listener);
	}


	public void getEventsFilters(CoreResponseListener<JSONObject> listener) {
		requestJSONObject(Method.GET, url("item/list/events/filters/?adda"), null, listener);
	}


	public void getFilms(int page, String premiereFilter, List<String> theaters, CoreResponseListener<JSONObject> listener) {

		// premiereFilter is sent as "theater", and the theaters list expands under
		// "type[<index>]". An empty list adds nothing.
		String query = buildQuery(
				"pag", Integer.toString(page),
				"theater", premiereFilter,
                "type[_index_]", theaters
		);
		requestJSONObject(Method.GET, url("item/list/films" + query), null, listener);

	}


	public void getFilmsFilters(CoreResponseListener<JSONObject> listener) {
		requestJSONObject(Method.GET, url("item/list/films/filters/?adda"), null, listener);
	}


	public void getComments(String snsToken, String domain, String objectId, int limit, CoreResponseListener<JSONObject> listener) {
		String query = buildQuery(
			"token", snsToken,
			"type", "item",
			"type_id", objectId,
			"limit", Integer.toString(limit)
		);
		// domain must be an API base ending in a slash, because it is joined directly rather than
		// through url(). type is fixed to item, and the limit is written in decimal.
		requestJSONObject(Method.GET, domain + "comment/list/" + query, null, listener);
	}


	public void getCommentsOption(String url, String objectId, CoreResponseListener<JSONObject> listener) {
		// objectId is appended without encoding after the fixed object_type=item.
		requestJSONObject(Method.GET, url + "comment/options?object_type=item&object_id=" + objectId, null, listener);
	}


	public void postComment(String domain, String token, String objectId, @Nullable String parentCommentId, String content, CoreResponseListener<JSONObject> listener) {

		Map<String, String> headers = null;
		String body = null;

		// A null parentCommentId is sent as "0". The comment text travels in the address, encoded
		// by buildQuery, because the POST has no body.
		String query = buildQuery(
			"token", token,
			"object_type", "item",
			"object_id", objectId,
			"parent_id", parentCommentId==null ? "0" : parentCommentId,
			"content", content
		);

		requestJSONObject(Method.POST, domain + "comment/post/" + query, headers, body, listener);

	}

	public void updateComment(String domain, String id, String token, String objectId, @Nullable String parentCommentId, String content, CoreResponseListener<JSONObject> listener) {

		Map<String, String> headers = null;
		String body = null;

		// Same parameters as postComment, plus the id of the comment being edited.
		String query = buildQuery(
				"token", token,
				"object_type", "item",
				"object_id", objectId,
				"parent_id", parentCommentId==null ? "0" : parentCommentId,
				"id", id,
				"content", content
		);

		requestJSONObject(Method.POST, domain + "comment/edit/" + query, headers, body, listener);

	}


	public void getContentTypes(String type, CoreResponseListener<JSONObject> listener) {

		String query = buildQuery(
				"type", type
		);

		// type is the only parameter, so a null type leaves just the path.
		requestJSONObject(Method.GET, url("https://www.local-portal.example/~shared/do/api/mobile-app/", "user/content/types/" + query), null, listener);
	}

	public void uploadNewDiscussion(Context context, final LifecycleOwner lifecycleOwner, String token, ArrayList<NewContentMediaAdapter.NewMedia> medias, HashMap<String, String> params, UploadNotificationConfig notificationConfig, RequestObserverDelegate requestObserverDelegate) {

		// The upload address carries only the token; every other field goes into the multipart
		// form.
		String url = url("/user/content/post/") + buildQuery(
				"token", token
		);

		// Each field is read from params under its form name. An absent key yields null, which is
		// sent as an empty string below, so the form always carries the full set of fields.
		String geoVisibility = params.get("geo_visibility");
		String title = params.get("title");
		String desc = params.get("description");
		String tags = params.get("tags");
		String addressStreetName = params.get("address_street_name");
		String addressStreetNumber = params.get("address_street_number");
		String addressProvince = params.get("address_province");
		String addressCity = params.get("address_city");
		String addressLatitude = params.get("address_latitude");
		String addressLongitude = params.get("address_longitude");

		try {
			// The constructor and addFileToUpload can throw FileNotFoundException. In that case
			// nothing is subscribed, no upload starts and the observer is never called; the
			// failure only reaches the printed stack trace.
			MultipartUploadRequest request = new MultipartUploadRequest(context, url);

			request.addParameter("object_type", "discussions");

			request.addParameter("geo_visibility", geoVisibility != null ? geoVisibility : "");
			request.addParameter("title", title != null ? title : "");
			request.addParameter("description", desc != null ? desc : "");
			// tags is sent as a single "tags[]" value, exactly as it appears in params.
			request.addParameter("tags[]", tags != null ? tags : "");
			request.addParameter("address_street_name", addressStreetName != null ? addressStreetName : "");
			request.addParameter("address_street_number", addressStreetNumber != null ? addressStreetNumber : "");
			request.addParameter("address_province", addressProvince != null ? addressProvince : "");
			request.addParameter("address_city", addressCity != null ? addressCity : "");
			request.addParameter("address_latitude", addressLatitude != null ? addressLatitude : "");
			request.addParameter("address_longitude", addressLongitude != null ? addressLongitude : "");

			// media type 1 is a video, everything else goes to the gallery
			for (NewContentMediaAdapter.NewMedia media : medias) {
				// An entry with an empty path is skipped in either branch. Several videos would
				// each be added under the same "video" field name.
				if (media.type == 1) {
					if (media.path.isEmpty()) {
						continue;
					}
					request.addFileToUpload(media.path, "video");
				} else {
					if (media.path.isEmpty()) {
						continue;
					}
					request.addFileToUpload(media.path, "media_gallery[]");
				}
			}

			// The same notification config is returned for every upload id.
			request.setNotificationConfig((ctx, uploadId) -> notificationConfig);
			// subscribe starts the upload and reports to requestObserverDelegate, observed through
			// lifecycleOwner.
			request.subscribe(context, lifecycleOwner, requestObserverDelegate);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void uploadNewEvent(Context context, final LifecycleOwner lifecycleOwner, String token, ArrayList<NewContentMediaAdapter.NewMedia> medias, HashMap<String, String> params, UploadNotificationConfig notificationConfig, RequestObserverDelegate requestObserverDelegate) {

		// Same address as uploadNewDiscussion; the object_type field is what tells the content
		// kinds apart.
		String url = url("/user/content/post/") + buildQuery(
				"token", token);

		String title = params.get("title");
		String desc = params.get("description");
		String addressStreetName = params.get("address_street_name");
		String addressStreetNumber = params.get("address_street_number");
		String addressProvince = params.get("address_province");
		String addressCity = params.get("address_city");
		// Dates, hours, price, the free flag and website are passed on exactly as the caller
		// formatted them; none is parsed or checked here.
		String dateFrom = params.get("date_from");
		String dateTo = params.get("date_to");
		String dateHours = params.get("date_hours");
		String price = params.get("price");
		String free = params.get("free");
		String website = params.get("website");
		String addressLatitude = params.get("address_latitude");
		String addressLongitude = params.get("address_longitude");

		try {
			MultipartUploadRequest request = new MultipartUploadRequest(context, url);

			request.addParameter("object_type", "events");

			request.addParameter("title", title != null ? title : "");
			request.addParameter("description", desc != null ? desc : "");
			request.addParameter("address_street_name", addressStreetName != null ? addressStreetName : "");
			request.addParameter("address_street_number", addressStreetNumber != null ? addressStreetNumber : "");
			request.addParameter("address_province", addressProvince != null ? addressProvince : "");
			request.addParameter("address_city", addressCity != null ? addressCity : "");
			request.addParameter("date_from", dateFrom != null ? dateFrom : "");
			request.addParameter("date_to", dateTo != null ? dateTo : "");
			request.addParameter("date_hours", dateHours != null ? dateHours : "");
			request.addParameter("price", price != null ? price : "");
			request.addParameter("free", free != null ? free : "");
			request.addParameter("website", website != null ? website : "");
			request.addParameter("address_latitude", addressLatitude != null ? addressLatitude : "");
			request.addParameter("address_longitude", addressLongitude != null ? addressLongitude : "");

			// Same split as uploadNewDiscussion: type 1 is sent as "video", anything else goes to
			// the gallery, and empty paths are skipped.
			for (NewContentMediaAdapter.NewMedia media : medias) {
				if (media.type == 1) {
					if (media.path.isEmpty()) {
						continue;
					}
					request.addFileToUpload(media.path, "video");
				} else {
					if (media.path.isEmpty()) {
						continue;
					}
					request.addFileToUpload(media.path, "media_gallery[]");
				}
			}

			request.setNotificationConfig((ctx, uploadId) -> notificationConfig);
			request.subscribe(context, lifecycleOwner, requestObserverDelegate);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void uploadNewContent(Context context, final LifecycleOwner lifecycleOwner, String token, ArrayList<NewContentMediaAdapter.NewMedia> medias, HashMap<String, String> params, UploadNotificationConfig notificationConfig, RequestObserverDelegate requestObserverDelegate) {

		String url = url("/user/content/post/") + buildQuery(
				"token", token);

		String geoVisibility = params.get("geo_visibility");
		String type = params.get("type");
		String title = params.get("title");
		String desc = params.get("description");
		String addressStreetName = params.get("address_street_name");
		String addressStreetNumber = params.get("address_street_number");
		String addressProvince = params.get("address_province");
		String addressCity = params.get("address_city");
		String addressLatitude = params.get("address_latitude");
		String addressLongitude = params.get("address_longitude");

		try {
			MultipartUploadRequest request = new MultipartUploadRequest(context, url);

			// This variant adds a type field and has no tags or event dates.
			request.addParameter("object_type", "notifications");

			request.addParameter("geo_visibility", geoVisibility != null ? geoVisibility : "");
			request.addParameter("type", type != null ? type : "");
			request.addParameter("title", title != null ? title : "");
			request.addParameter("description", desc != null ? desc : "");
			request.addParameter("address_street_name", addressStreetName != null ? addressStreetName : "");
			request.addParameter("address_street_number", addressStreetNumber != null ? addressStreetNumber : "");
			request.addParameter("address_province", addressProvince != null ? addressProvince : "");
			request.addParameter("address_city", addressCity != null ? addressCity : "");
			request.addParameter("address_latitude", addressLatitude != null ? addressLatitude : "");
			request.addParameter("address_longitude", addressLongitude != null ? addressLongitude : "");

			for (NewContentMediaAdapter.NewMedia media : medias) {
				if (media.type == 1) {
					if (media.path.isEmpty()) {
						continue;
					}
					request.addFileToUpload(media.path, "video");
				} else {
					if (media.path.isEmpty()) {
						continue;
					}
					request.addFileToUpload(media.path, "media_gallery[]");
				}
			}

			request.setNotificationConfig((ctx, uploadId) -> notificationConfig);
			request.subscribe(context, lifecycleOwner, requestObserverDelegate);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void uploadNewProduct(Context context, final LifecycleOwner lifecycleOwner, String token, ArrayList<NewContentMediaAdapter.NewMedia> medias, HashMap<String, String> params, UploadNotificationConfig notificationConfig, RequestObserverDelegate requestObserverDelegate) {

		String url = url("/user/content/post/") + buildQuery(
				"token", token);

		String type = params.get("type");
		String title = params.get("title");
		String desc = params.get("description");
		String addressStreetName = params.get("address_street_name");
		String addressStreetNumber = params.get("address_street_number");
		String addressProvince = params.get("address_province");
		String addressCity = params.get("address_city");
		String price = params.get("price");
		String free = params.get("free");
		String addressLatitude = params.get("address_latitude");
		String addressLongitude = params.get("address_longitude");

		try {
			MultipartUploadRequest request = new MultipartUploadRequest(context, url);

			request.addParameter("object_type", "ads-and-deals");

			request.addParameter("type", type != null ? type : "");
			request.addParameter("title", title != null ? title : "");
			request.addParameter("description", desc != null ? desc : "");
			request.addParameter("address_street_name", addressStreetName != null ? addressStreetName : "");
			request.addParameter("address_street_number", addressStreetNumber != null ? addressStreetNumber : "");
			request.addParameter("address_province", addressProvince != null ? addressProvince : "");
			request.addParameter("address_city", addressCity != null ? addressCity : "");
			request.addParameter("price", price != null ? price : "");
			request.addParameter("free", free != null ? free : "");
			request.addParameter("address_latitude", addressLatitude != null ? addressLatitude : "");
			request.addParameter("address_longitude", addressLongitude != null ? addressLongitude : "");

			// Every non-empty path goes to the gallery field whatever its media type, so a product
			// never uploads a "video" part.
			for (NewContentMediaAdapter.NewMedia media : medias) {
				if (media.path.isEmpty()) {
					continue;
				}
				request.addFileToUpload(media.path, "media_gallery[]");
			}

			request.setNotificationConfig((ctx, uploadId) -> notificationConfig);
			request.subscribe(context, lifecycleOwner, requestObserverDelegate);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void signUpAndUpload(Context context, final LifecycleOwner lifecycleOwner, @Nullable String snsToken, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, HashMap<String, String> params, RequestObserverDelegate requestObserverDelegate) {

		// The address carries only the token; the profile fields and password go into the
		// multipart body.
		String url = url("/user/authenticate/") + buildQuery(
				"token", snsToken
		);

		// The optional avatar path is read from "image". A null or empty value sends the form
		// without a file part.
		String imagePath = params.get("image");

		String userType = params.get("type");
		String userUid = params.get("value");
		String authKey = params.get("pin");

		String firstName = params.get("first_name");
		String lastName = params.get("last_name");
		String province = params.get("province");
		String city = params.get("city");
		String address = params.get("street");
		String streetNumber = params.get("street_number");

		String password = params.get("password");

		try {
			MultipartUploadRequest request = new MultipartUploadRequest(context, url);

			// Unlike the content uploads, this request sets the app User-Agent explicitly.
			request.addHeader("User-Agent", getUserAgent());
			if (imagePath != null && !imagePath.isEmpty()) {
				request.addFileToUpload(imagePath, "image");
			}
			// phase is fixed to commit, and values missing from params are sent as empty strings.
			request.addParameter("os_name", "android")
					.addParameter("app_name", appName)
					.addParameter("os_version", osVersion)
					.addParameter("app_version", appVersion)
					.addParameter("device_id", deviceId)
					.addParameter("phase", "commit")
					.addParameter("type", userType == null ? "" : userType)
					.addParameter("value", userUid == null ? "" : userUid)
					.addParameter("pin", authKey == null ? "" : authKey)
					.addParameter("first_name", firstName == null ? "" : firstName)
					.addParameter("last_name", lastName == null ? "" : lastName)
					.addParameter("province", province == null ? "" : province)
					.addParameter("city", city == null ? "" : city)
					.addParameter("street", address == null ? "" : address)
					.addParameter("street_number", streetNumber == null ? "" : streetNumber)
					.addParameter("password", password == null ? "" : password)
					.subscribe(context, lifecycleOwner, requestObserverDelegate);
		} catch (FileNotFoundException e) {
			// A missing image file aborts the whole sign-up with only a debug log, and the
			// observer receives no callback.
			Log.d(this.getClass().getSimpleName(), String.format("Failed to upload user data %s", e.getLocalizedMessage()));
		}

	}


	public void updateUserData(String snsToken, HashMap<String, String> params, CoreResponseListener<String> listener) {

		// mapToQuery encodes both names and values. The field order follows HashMap iteration and
		// is not fixed.
		String body = mapToQuery(params);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// The token goes in the query and the profile fields in the form body; the answer arrives
		// as text.
		requestText(Method.POST, url("/user/profile/edit") + buildQuery(
				"token", snsToken
		), headers, body, listener);

	}

	public void updateAndUploadUserData(Context context, final LifecycleOwner lifecycleOwner, String snsToken, HashMap<String, String> params, RequestObserverDelegate requestObserverDelegate) {

		String url = url("/user/profile/edit") + buildQuery(
				"token", snsToken
		);

		String imagePath = params.get("image");

		String firstName = params.get("first_name");
		String lastName = params.get("last_name");
		String gender = params.get("gender");
		String year = params.get("year");
		String street = params.get("street");
		String streetNumber = params.get("street_number");
		String city = params.get("city");
		String province = params.get("province");
		String bio = params.get("biography");
		String showYear = params.get("show_year");
		String showLastName = params.get("show_last_name");
		String hideZone = params.get("hide_zone");
		// Every listed field is sent, empty when absent, so the server gets an empty value rather
		// than a missing field.
		String hasPassword = params.get("has_password");

		try {
			MultipartUploadRequest request = new MultipartUploadRequest(context, url);

			if (imagePath != null && !imagePath.isEmpty()) {
				request.addFileToUpload(imagePath, "image");
			}
			request.addParameter("first_name", firstName == null ? "" : firstName)
					.addParameter("last_name", lastName == null ? "" : lastName)
					.addParameter("gender", gender == null ? "" : gender)
					.addParameter("year", year == null ? "" : year)
					.addParameter("street", street == null ? "" : street)
					.addParameter("street_number", streetNumber == null ? "" : streetNumber)
					.addParameter("city", city == null ? "" : city)
					.addParameter("province", province == null ? "" : province)
					.addParameter("biography", bio == null ? "" : bio)
					.addParameter("show_year", showYear == null ? "" : showYear)
					.addParameter("show_last_name", showLastName == null ? "" : showLastName)
					.addParameter("hide_zone", hideZone == null ? "" : hideZone)
					.addParameter("has_password", hasPassword == null ? "" : hasPassword)

					.subscribe(context, lifecycleOwner, requestObserverDelegate);
		} catch (FileNotFoundException e) {
			// Same failure handling as signUpAndUpload: a missing image stops the whole update.
			Log.d(this.getClass().getSimpleName(), String.format("Failed to upload user data %s", e.getLocalizedMessage()));
		}

	}

	/**
	 * Token handling of a replayed request: an expired token met again is not refreshed again, so
	 * the answer reaches the caller as it came and a replay never starts another.
	 */
	public final CoreActivity.OnRefreshToken replayTokenHandling = new CoreActivity.OnRefreshToken() {
		@Override
		public boolean isGuestTokenExpired(JSONObject response) {
			return false;
		}

		@Override
		public void onRefreshToken(Request<?> request) {
		}
	};

	/**
	 * Discards both success and error. onRefreshToken passes it as the error target of the
	 * guest-token request.
	 */
	public final CoreController.ParsedResponse<String> ignoringResponse = new CoreController.ParsedResponse<String>() {

		@Override
		public void onSuccess(String object) {
		}

		@Override
		public void onError(String object) {
		}

	};

	@Override
	public Map<String, String> getDefaultHeaders() {
		// put is called on the map returned by super, so that map must be mutable. The User-Agent
		// is built from a fixed version string, the manufacturer and the Android release, ending
		// for example in "; Android 14)".
		Map<String, String> defaultHeaders = super.getDefaultHeaders();
		defaultHeaders.put("User-Agent", "LocalPortal/7.0.4.1 (" + Build.MANUFACTURER + "; Android " + Build.VERSION.RELEASE + ")");
		return defaultHeaders;
	}

	@Override
	public RetryPolicy getDefaultRetryPolicy() {
		// 60000 ms initial timeout, one retry and a backoff multiplier of 1.0. Volley adds timeout
		// times multiplier on each retry, so the second attempt waits 120000 ms, about three
		// minutes of waiting in total.
		return new DefaultRetryPolicy(60000, 1, 1.0f);
	}

	@Override
	public boolean isGuestTokenExpired(JSONObject object) {
		// "code":"login_error" in any letter case counts as expired. A missing code defaults to
		// "", which gives false.
		return object.optString("code", "").equalsIgnoreCase("LOGIN_ERROR");
	}


	/**
	 * The guest-token listener of onRefreshToken; the ApiJsonRequest that replays a multipart
	 * request stores its response headers in it.
	 */
	public abstract static class ResponseHeaderStore<T> extends CoreDefaultErrorResponseListener<T> {
		/**
		 * Hands errorTarget to the parent listener; subclasses supply onSuccess.
		 */
		public ResponseHeaderStore(CoreController.ParsedResponse<?> errorTarget) {
			super(errorTarget);
		}
	}

	// Guests get a fresh token and the cancelled request is replayed with it; logged-in users go back to the intro
	@Override
	public void onRefreshToken(final Request request) {
		// Guest path: the waiting request is cancelled first, and then a new guest token is
		// requested for the same device.
		if (!session.isLoggedIn()) {
			request.cancel();
			final String guestToken = session.getLocalGuestToken(this.volleyUi2);
			// Without a stored guest token nothing is fetched and the cancelled request stays
			// cancelled; this method gives the caller's listener no answer.
			if (guestToken != null) {
				String androidId = session.getDeviceId(this.volleyUi2.getContext());
				this.getGuestToken(androidId, new ResponseHeaderStore<JSONObject>(ignoringResponse) {
					@Override
					public void onSuccess(JSONObject object) throws JSONException {
						// getJSONObject and getString throw JSONException when "response" or
						// "token" is missing, so no replay is queued.
						String token = object.getJSONObject("response").getString("token");
						// Every occurrence of the old token in the URL and the body is replaced. A
						// token carried in a header is not updated.
						String updatedUrl = request.getUrl().replace(guestToken, token);
						// The new token is stored in the session before the replay is queued.
						session.refreshToken(token, volleyUi2.getContext());
						// Only JsonRequest and CoreStringRequest bodies are read; any other kind
						// is replayed as if it had no body.
						byte[] oldBody = request instanceof JsonRequest ? ((JsonRequest<?>) request).getBody()
								: request instanceof CoreStringRequest ? ((CoreStringRequest) request).getBody() : null;
						// The body is decoded as UTF-8 and every occurrence of the old token
						// replaced, just as in the URL.
						String body = oldBody == null ? null : new String(oldBody, StandardCharsets.UTF_8).replace(guestToken, token);
						// The replay is a request of the same kind with the same headers, and its
						// answer goes to the original listener.
						if (request instanceof CoreJsonObjectRequest) {
							CoreJsonObjectRequest original = (CoreJsonObjectRequest) request;
							// replayTokenHandling goes into the JSON object, JSON array and string
							// replays alike.
							APICtrl.this.request(new CoreJsonObjectRequest(request.getMethod(), updatedUrl, original.headers, body, original.listener, replayTokenHandling));
						} else if (request instanceof CoreJsonArrayRequest) {
							CoreJsonArrayRequest original = (CoreJsonArrayRequest) request;
							APICtrl.this.request(new CoreJsonArrayRequest(request.getMethod(), updatedUrl, original.headers, body, original.listener, replayTokenHandling));
						} else if (request instanceof CoreStringRequest) {
							CoreStringRequest original = (CoreStringRequest) request;
							APICtrl.this.request(new CoreStringRequest(request.getMethod(), updatedUrl, original.headers, body, original.listener, replayTokenHandling));
						} else {
							// A multipart request is replayed only from the original method, the
							// rewritten URL and the original error listener.
							APICtrl.this.request(new ApiJsonRequest(this, request.getMethod(), updatedUrl, request.getErrorListener()));
						}
					}
				});
			}
		} else {
			// A logged-in user's request is not cancelled here; the session is asked to show the
			// intro instead.
			session.showIntroFragment(volleyUi2.getContext());
		}
	}


	public static String getArticleUrl(@Nullable String url, String id) {
		return url + "item/show/?id=" + id;
	}


	public static String getLatestUrl(String url) {
		// url must end with a slash for the path to join correctly.
		return url + "item/list/latest/";
	}


	public static String getId(String url) {
		// Returns the text after the first "id=", up to any later "id=". "...?id=42" gives "42",
		// and "...?id=42&x=1" gives "42&x=1", because nothing stops at "&". A URL without "id="
		// throws ArrayIndexOutOfBoundsException.
		return url.split("id=")[1];
	}


	public static String getBaseUrl(String url) {
		// Returns the prefix through "api/mobile-app/" only when the marker occurs once with text
		// after it: ".../api/mobile-app/item/show" gives ".../api/mobile-app/". An address that
		// ends at the marker or holds it twice yields null, because split drops a trailing empty
		// part.
		String[] tmp = url.split("api/mobile-app");
		return tmp.length == 2 ? tmp[0] + "api/mobile-app/" : null;
	}

	public static String getBaseUrlProtocol(String url) {
		// Every base that url(...) and getDomainLogo build passes through here.
		return stubUrl(url);
	}
	public static String getBaseUrlFromDomain(String domain) {
		// A value that already holds the API base path is returned unchanged. Callers may
		// therefore pass either a "qualebex-" name or a full base URL. A null or empty domain
		// falls back to the local portal base.
		if (domain != null && (domain.contains("it/~shared/do/api/mobile-app/") || domain.contains("://"))) {
			return domain;
		} else if (domain == null || domain.isEmpty() || domain.equals(APICtrl.getDomain("https://www.local-portal.example/~shared/do/api/mobile-app/"))) {
			return "https://www.local-portal.example/~shared/do/api/mobile-app/";
		} else if (domain.equals(APICtrl.getDomain("https://www.national-portal.example/~shared/do/api/mobile-app/"))) {
			return "https://www.national-portal.example/~shared/do/api/mobile-app/";
		}

		return "https://www." + domain.split("qualebex-")[1] + ".it/~shared/do/api/mobile-app/";
	}

	public static String getDomain(String url) {
		String[] tmp = url.split(url.contains("www2") ? "www2\\." : "www\\.");
		if (tmp.length < 2) {
			return null;
		}
		tmp = tmp[1].split("\\.it");
		if (tmp.length < 1) {
			return null;
		}
		return "qualebex-" + tmp[0];
	}

	public static String getDomainLogo() {
		// The logo is addressed from the host root, not from the API path.
		return getBaseUrlProtocol("https://www.local-portal.example") + "/images/v2015/brand/logo-inverse.png";
	}


	/**
	 * A null key or value throws NullPointerException through toString.
	 */
	public final String mapToQuery(Map<?, ?> params) {

		StringBuilder query = new StringBuilder();
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			if (query.length() > 0) {
				query.append("&");
			}
			try {
				// URLEncoder encodes a space as '+', so {"name":"a b"} becomes "name=a+b".
				query.append(String.format("%s=%s",
						URLEncoder.encode(entry.getKey().toString(), "UTF-8"),
						URLEncoder.encode(entry.getValue().toString(), "UTF-8")
				));
			} catch (UnsupportedEncodingException e) {
				// Java guarantees UTF-8 support, so this branch is not reached in practice.
				throw new UnsupportedOperationException(e);
			}
		}

		return query.toString();

	}


	// Builds "?key=value&..." from key/value pairs; null values are skipped and list values
	// add one pair per element, with "_index_" in the key replaced by the element's index
	public static String buildQuery(Object... params) {

		// The first pair gets "?" and every later pair "&".
		String separator = "?";
		ArrayList<List<String>> listQuery = new ArrayList<>();
		// Arguments must alternate key and value; an odd count throws
		// ArrayIndexOutOfBoundsException at params[i+1].
		for (int i = 0; i < params.length; i += 2) {
			if(params[i+1] == null) continue;
			// Only String and List values produce pairs. A value of any other type, such as an
			// Integer, is skipped silently, which is why callers convert numbers with
			// Integer.toString or "" +.
			if (params[i+1] instanceof String) {
				listQuery.add(Arrays.asList((String) params[i], (String) params[i + 1]));
			} else if (params[i+1] instanceof List) {
				List<String>values = (List<String>)params[i+1];
				for( int index=0; index < values.size(); index++){
					if(values.get(index) == null) continue;
					// The index is the element's position in the list, so a null element leaves a
					// gap: ["a",null,"c"] under "t[_index_]" gives t[0]=a&t[2]=c.
					listQuery.add(Arrays.asList( params[i].toString().replace("_index_", index+"") , values.get(index)));
				}
			}
		}
		String query = "";
		for(List<String> keyValuePair :  listQuery) {
			// Keys are appended as given and only values are encoded. With no pairs the result is
			// the empty string, not "?".
			query = new StringBuilder().append(query).append(separator).append(keyValuePair.get(0)).append("=").append(encodeParamValue(keyValuePair.get(1))).toString();
			separator = "&";
		}
		return query;
	}

	private static String encodeParamValue(String value) {
		try {
			// Form encoding: "a&b c" becomes "a%26b+c". Callers must not pass null, which
			// URLEncoder rejects.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		// Reached only if the UTF-8 charset were missing, which Java does not allow.
		return "";
	}


	public static String buildIdQuery(List<String> params, String token) {

		// Neither the token nor the ids go through encodeParamValue. Ids ["1","2"] with token t
		// give "?token=t&&id[]=1&id[]=2".
		String value = "?token=" + token + "&";
		for(String id : params) {
			value = value.concat("&id[]=").concat(id);
		}
		return value;
	}

	public static String url(String url){
		// Appends the path to the local base.
		return url("https://www.local-portal.example/~shared/do/api/mobile-app/", url);
	}
	public static String url(String domain, String url){
		// Only a null domain falls back to the local base; an empty string is used as given. The
		// path is joined with no separator, so bases end with "/" and paths start right after it.
		String apiBase = domain == null ? getBaseUrlProtocol("https://www.local-portal.example/~shared/do/api/mobile-app/") : domain;
		return getBaseUrlProtocol(apiBase) + url;
	}

	public void getUserData(String snsToken, CoreResponseListener<JSONObject> listener) {
		String query = buildQuery(
				"token", snsToken
		);

		// The inner call uses an empty domain, which is kept as given, and the outer call then
		// puts the local base in front.
		requestJSONObject(Method.GET, url(url("", "/user/profile/show" + query)), null, listener);

	}


	public void setNewsLetter(String snsToken, HashMap<String, String> params, CoreResponseListener<String> listener) {
		// Same pattern as updateUserData: encoded form body, token in the query, text answer.
		String body = mapToQuery(params);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		requestText(Method.POST, url("/user/profile/privacy/newsletter/edit") + buildQuery(
				"token", snsToken
		), headers, body, listener);
	}

	public void getNewsLetter(String snsToken, CoreResponseListener<JSONObject> listener) {
		String query = buildQuery(
				"token", snsToken
		);

		// A GET with the token in the address only.
		requestJSONObject(Method.GET, url("/user/profile/privacy/newsletter/show" + query), null, listener);
	}

	public void getAvatars(String snsToken, CoreDefaultErrorResponseListener<JSONObject> listener) {
		String query = buildQuery(
				"token", snsToken

		);

		requestJSONObject(Method.GET, url("https://www.local-portal.example/~shared/do/api/mobile-app/", "user/profile/avatar/" + query), null, listener);
	}

	public void changePassword(String snsToken, HashMap<String, String> params, CoreResponseListener<String> listener) {

		// params become the form body, so the password fields stay out of the address while the
		// token goes in the query.
		String body = mapToQuery(params);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		requestText(Method.POST, url("/user/profile/edit/password/") + buildQuery(
				"token", snsToken
		), headers, body, listener);

	}


	public void getLike(String objectId, String context, String snsToken, CoreResponseListener<JSONObject> listener) {
		String query = buildItemQuery(objectId, context, snsToken);
		// The base comes from the item's context, so the status is asked of the portal the item
		// belongs to.
		requestJSONObject(Method.GET, url(getBaseUrlFromDomain(context), "user/like/status/" + query), null, listener);
	}


	public void getLikes(List<String> itemId, String context, String snsToken, CoreResponseListener<JSONObject> listener) {
		ArrayList<String> listType = new ArrayList<>();
		ArrayList<String> listContext = new ArrayList<>();
		// One "item" type and one copy of context per id keep the three lists the same length.
		for (String id : itemId) {
			listType.add("item");
			listContext.add(context);
		}
		// buildQuery emits each list in turn. Ids ["5","6"] give
		// object[0][type]=item&object[1][type]=item&object[0][id]=5&object[1][id]=6, followed by
		// the two domains; pairs that share an index belong together.
		String query = buildQuery(
				"token", snsToken,
				"object[_index_][type]", listType,
				"object[_index_][id]", itemId,
				"object[_index_][domain]", listContext
		);
		// Unlike getLike, this always goes to the local base.
		requestJSONObject(Method.GET, url("user/like/status/" + query), null, listener);
	}

	public void getLikes(Integer page, String snsToken, CoreResponseListener<JSONObject> listener) {
		// A null page throws NullPointerException at toString.
		String query = buildQuery(
				"token", snsToken,
				"page", page.toString()

		);
		requestJSONObject(Method.GET, url("user/like/list/" + query), null, listener);
	}

	public void addLike(String objectId, String context, String snsToken, CoreResponseListener<JSONObject> listener) {
		String query = buildItemQuery(objectId, context, snsToken);
		// Adding and removing likes both use GET with the same item query as getLike.
		requestJSONObject(Method.GET, url(getBaseUrlFromDomain(context), "user/like/add/" + query), null, listener);
	}


	public void removeLike(String objectId, String context, String snsToken, CoreResponseListener<JSONObject> listener) {
		String query = buildItemQuery(objectId, context, snsToken);
		requestJSONObject(Method.GET, url(getBaseUrlFromDomain(context), "user/like/remove/" + query), null, listener);
	}


	public final String buildItemQuery(String objectId, String context, String snsToken) {
		// object_domain carries the context name as given, and a null value is left out.
		String query = buildQuery(
				"token", snsToken,
				"object_type", "item",
				"object_id", objectId,
				"object_domain", context
		);
		return query;
	}
	public final String buildObjectQuery(String token, String context, String objectId, String objectType, String id, String name, String type) {


		// Null values among these are left out of the query.
		String query = buildQuery(
				"token", token,
				"object_domain", context,
				"object_type", objectType,
				"object_id", objectId,
				"name", name,
				"id", id,
				"type", type
		);
		return query;
	}

	public void getDislikes(String objectId, String context, String snsToken, CoreResponseListener<JSONObject> listener) {
		String query = buildItemQuery(objectId, context, snsToken);
		requestJSONObject(Method.GET, url(getBaseUrlFromDomain(context), "user/dislike/status/" + query), null, listener);
	}

	public void addDislike(String context, String objectId, String objectType, String id, String name, String type, String snsToken, CoreResponseListener<JSONObject> listener) {
		String query = buildObjectQuery(snsToken, context, objectId, objectType, id, name, type);
		// The cast selects the overload with headers and a string body. Both are null, so
		// everything travels in the address.
		requestJSONObject(Method.POST, url(getBaseUrlFromDomain(context), "user/dislike/add/" + query), null, (String) null, listener);
	}


	public void removeDislike(String context, String objectId, String objectType, String id, String name, String type, String snsToken, CoreResponseListener<JSONObject> listener) {
		String query = buildObjectQuery(snsToken, context, objectId, objectType, id, name, type);
		requestJSONObject(Method.POST, url(getBaseUrlFromDomain(context), "user/dislike/remove/" + query), null, (String) null, listener);
	}


	public void getUserDislikes(String snsToken, String context, CoreResponseListener<JSONObject> listener) {
		// A TODAY_DOMAIN context reads the list from the national base, any other from the local
		// base; both branches build the same query.
		if(context.equalsIgnoreCase(TODAY_DOMAIN)){
			String query = buildQuery(
				"token", snsToken

			);
			requestJSONObject(Method.GET, url("https://www.national-portal.example/~shared/do/api/mobile-app/","user/dislike/list/" + query), null, listener);
		}else{
			String query = buildQuery(
				"token", snsToken

		);
		requestJSONObject(Method.GET, url("https://www.local-portal.example/~shared/do/api/mobile-app/","user/dislike/list/" + query), null, listener);
		}
	}
	public void getUserActivity(String snsToken, CoreResponseListener<JSONObject> listener) {
		// The token is sent under the name "user".
		String query = buildQuery(
			"user", snsToken

		);

		requestJSONObject(Method.GET, url("https://www.local-portal.example/~shared/do/api/mobile-app/","user/activity/" + query), null, listener);
	}
	public void getUserArticles(String snsToken, @Nullable String snsUser, CoreResponseListener<JSONObject> listener) {
		String query = buildQuery(
			"_", "list",
			"token", snsToken

		);

		// With snsUser the address is "item/list/?user=<snsUser>" and no token is sent. Without it
		// the address is the base followed by "?_=list&token=...".
		String url = url(snsUser != null ? "item/list/" + buildQuery("user", snsUser) : query);
		requestJSONObject(Method.GET, url, null, listener);
	}

	public void getUserProfile(String userId, CoreResponseListener<JSONObject> listener) {

		String query = buildQuery(
			"id", userId
		);
		// Logs the full request address at debug level.
		Log.d("APICtrl",url("user/show/" + query));
		requestJSONObject(Method.GET, url("user/show/" + query), null, listener);
	}


	public void getUserComments(String domain,String userId, Integer limit, CoreResponseListener<JSONObject> listener) {
		String query = null;
		// A limit of -1 omits the limit parameter. A null limit throws NullPointerException when
		// it is unboxed for this comparison.
		if(limit == -1 ){
			query = buildQuery(
				"user", userId
					);
		}else{
			query = buildQuery(
					"user", userId,
					"limit", limit.toString()

			);
		}

		Log.d("APICtrl",url("comment/list/" + query));

		// domain is joined directly as the base, so it must end in a slash.
		requestJSONObject(Method.GET, domain + "comment/list/" + query, null, listener);
	}
	public void getUsersFromArea(String token, CoreResponseListener<JSONObject> listener) {
		// Fixed page size of 25 users.
		requestJSONObject(Method.GET, url("user/list/by_zone/") + buildQuery("token", token, "limit", "25"), null, listener);
	}


	public void getAdDetails(String domain, String section, @Nullable String objectType, @Nullable String objectId, @Nullable String page, @Nullable String snsToken,Map<String, String> headers, CoreResponseListener<String> listener,String env) {

		// Null section, object or page values are simply left out.
		String query = buildQuery(
				"section", section,
				"object_type", objectType,
				"object_id", objectId,
				"pag", page
		);

		String query1;
		// A null env sends an empty env value. Otherwise env is URL encoded, with the
		// single-argument encoder as fallback.
		if(env == null){
			query1="";
		}else {
			try {
				query1 = URLEncoder.encode(env, "utf-8");
			} catch (UnsupportedEncodingException e) {
				query1 = URLEncoder.encode(env);
			}
		}

		final String body = "token=" + snsToken + "&env="+query1;

		// The caller's headers map is modified in place, so it must be non-null and mutable, and
		// it keeps these two entries afterwards.
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// This call uses its own base address, not the local or national API base.
		requestText(Method.POST, url("https://local-portal.example/~vda/~shared/do/api/mobile-app/","ad/v2/" + query), headers, body, listener);

	}


	public void getArticleId(String url,CoreResponseListener<String> listener) {

		// A HEAD request with no headers or body, answered to a String listener.
		requestText(Method.HEAD, url, (Map) null, (String) null, listener);

	}
	public void sendUserMessage(String snsToken, String user,String subject,String text, CoreResponseListener<JSONObject> listener) {

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// The recipient is sent as id and subject as object_id; the query is repeated as the form
		// body.
		String query = buildQuery(
				"token", snsToken,
				"id",user,
			 	"object_id",subject,
				"text",text
		);
		requestJSONObject(Method.POST, url("user/message/send/" + query), headers, query, listener);

	}


	public void sendHistory(List<JSONObject> history, String token, CoreResponseListener<JSONObject> listener) {

		// The body is JSON text, not a form: {"token":..., "app_domain":..., "history":[...]}.
		JSONObject body = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (JSONObject item : history) {
				array.put(item);
			}
			body.put("token", token);
			// app_domain is the name getDomain derives from the local base.
			body.put("app_domain", getDomain("https://www.local-portal.example/~shared/do/api/mobile-app/"));
			body.put("history", array);
		} catch (JSONException e) {
			// A JSONException leaves only the fields set so far in the body, and the request is
			// still sent.
			e.printStackTrace();
		}
		// The token also goes in the address; no explicit headers are passed.
		requestJSONObject(Method.POST, url("user/track/" + buildQuery("token", token)), null, body.toString(), listener);

	}


	public void getGuestToken(String androidId, CoreResponseListener<JSONObject> listener) {

		// Called from onRefreshToken; the device id identifies the guest.
		String query = buildQuery(
				"device_type", "android",
				"device_id", androidId
		);

		requestJSONObject(Method.GET, url("user/signup/guest/" + query), null, listener);

	}

	public void getHomeBlocks(@Nullable String snsToken, List<String> timestamps,CoreResponseListener<JSONObject> listener) {

		String timeStampsString="" ;
		// Joins with commas and no trailing comma: ["10","20","30"] gives "10,20,30". An empty
		// list gives "", which is still a String and so is sent as an empty time_stamp.
		for (int index = 0; index < timestamps.size(); index++) {
			timeStampsString += timestamps.get(index);
			if (index < timestamps.size() - 1) {
				timeStampsString += ",";
			}
		}

		String query = buildQuery(
				"token", snsToken,
				"time_stamp", timeStampsString
		);
		// Same nested base building as getUserData.
		requestJSONObject(Method.GET, url(url("", "home_page/v3.0/" + query)), null, listener);

	}

	public void getHomeBlocks(@Nullable String snsToken,List<String> timestamps,Integer page ,CoreResponseListener<JSONObject> listener) {
		String timeStampsString="" ;
		for (int index = 0; index < timestamps.size(); index++) {
			timeStampsString += timestamps.get(index);
			if (index < timestamps.size() - 1) {
				timeStampsString += ",";
			}
		}

		// A null page throws NullPointerException at toString.
		String query = buildQuery(
						"pag", page.toString(),
						"token", snsToken,
					    "time_stamp", timeStampsString
		);

		requestJSONObject(Method.GET, url(url("", "home_page/v3.0/scroll/" + query)), null, listener);
	}


	public void signIn(@Nullable String securityToken, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String loginType, @NonNull String sns, @NonNull String password, CoreResponseListener<JSONObject> listener) {

		String query = buildQuery(
				"os_name", "android",
				"app_name", appName,
				"os_version", osVersion,
				"app_version", appVersion,
				"device_id", deviceId,
				"phase", "login",
				"type", loginType,
				"value", sns
		);

		// The password goes in the form body, not in the address.
		final String body = "token=" + securityToken + "&password=" + encodeParamValue(password);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// The login identifiers go in the query, and only the token and encoded password go in the
		// body.
		requestJSONObject(Method.POST, url("https://www.local-portal.example/~shared/do/api/mobile-app/", "user/authenticate/" + query), headers, body, listener);

	}
	public void signUp(@Nullable String securityToken, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String userType, @NonNull String userValue, String userPin,@NonNull String firstName, @NonNull String lastName, @NonNull String province, @NonNull String city, @NonNull String street, @NonNull String streetN,@NonNull String password,@NonNull String image, CoreResponseListener<JSONObject> listener) {

		// Every profile field travels in the encoded query, and only the token and password go in
		// the form body. image is sent here as text, not as a file part as in signUpAndUpload.
		String query = buildQuery(
				"os_name", "android",
				"app_name", appName,
				"os_version", osVersion,
				"app_version", appVersion,
				"device_id", deviceId,
				"phase", "commit",
				"type", userType,
				"value", userValue,
				"pin", userPin,
				"first_name", firstName,
				"last_name", lastName,
				"province", province,
				"city", city,
				"street", street,
				"image", image,

				"street_number", streetN
		);

		final String body = "token=" + securityToken + "&password=" + encodeParamValue(password);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		requestJSONObject(Method.POST, url("https://www.local-portal.example/~shared/do/api/mobile-app/", "user/authenticate/" + query), headers, body, listener);

	}

	public void start(@Nullable String securityToken, @NonNull String userId, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String userType, @NonNull String userValue, CoreResponseListener<JSONObject> listener) {

		String query = buildQuery(
				"os_name", "android",
				"app_name", appName,
				"os_version", osVersion,
				"app_version", appVersion,
				"device_id", deviceId,
				"phase", "start",
				"type", userType,
				"value", userValue
		);

		final String body = "token=" + securityToken;

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// userId becomes a path segment without encoding, and phase is fixed to start.
		requestJSONObject(Method.POST, url("https://www.local-portal.example/~shared/do/api/mobile-app/", "user/" + userId + "/" + query), headers, body, listener);

	}

	public void getBadges(String token,CoreResponseListener<JSONObject> listener) {
		String query = buildQuery("token", token);
		requestJSONObject(Method.GET, url("/user/badge/list"+query), null, listener);
	}

	public void getBadges(String token,CoreResponseListener<JSONObject> listener, String id) {
		// A null id is left out, which makes the address the same as in the single-argument
		// getBadges.
		String query = buildQuery("token", token,"id",id);
		requestJSONObject(Method.GET, url("/user/badge/list"+query), null, listener);
	}

	public void getEditorialPrefs(String token,CoreResponseListener<JSONArray> listener) {
		String query = buildQuery("token", token);
		// The answer is a JSON array, so requestJsonArray and a JSONArray listener are used.
		requestJsonArray(Method.GET, url("user/dislike/wizard" + query), null, listener);
	}

	public void getFollowPrefs(String token,CoreResponseListener<JSONArray> listener) {
		String query = buildQuery("token", token);
		requestJsonArray(Method.GET, url("user/follow/wizard" + query), null, listener);
	}

	public void addFollow(String context, String objectId, String objectType, String id, String name, String type, String snsToken, CoreResponseListener<JSONObject> listener) {
		String query = buildObjectQuery(snsToken, context, objectId, objectType, id, name, type);
		// Same object query as addDislike, sent to the base derived from context.
		requestJSONObject(Method.POST, url(getBaseUrlFromDomain(context), "user/follow/add/" + query), null, (String) null, listener);
	}

	public void getReactions(String domain, List<String>ids, String token, CoreResponseListener<JSONObject> listener) {
		// The base comes from domain, and buildIdQuery supplies the token and the id list.
		requestJSONObject( Method.GET, url(getBaseUrlFromDomain(domain),"comment/reaction/status/"+buildIdQuery(ids,token)), null, listener);
	}

	public void getReactions(List<String>ids, String token, CoreResponseListener<JSONObject> listener) {
		// Same query as the overload above, sent to the local base.
		requestJSONObject( Method.GET, url("comment/reaction/status/"+buildIdQuery(ids,token)), null, listener);
	}

	public void getReaction(String token,String id, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token,
				"id", id
		);
		// Item reactions are POSTs with the query repeated as the body, whereas the comment
		// reactions below are GETs.
		requestJSONObject(Method.POST, url("item/reaction/status/" + query), headers, query, listener);
	}

	public void addItemReaction(String token,String id, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token,
				"id", id
		);
		requestJSONObject(Method.POST, url("item/reaction/add/" + query), headers, query, listener);
	}

	public void removeItemReaction(String token,String id, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token,
				"id", id
		);
		requestJSONObject(Method.POST, url("item/reaction/remove/" + query), headers, query, listener);
	}

	public void addIgnoreUserList(String token,String id, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token,
				"id", id
		);
		// The ignore-list calls share one pattern: token and user id in the query, repeated as the
		// form body.
		requestJSONObject(Method.POST, url("user/ignore/add/" + query), headers, query,listener);
	}


	public void removeIgnoreUserList(String token,String id, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token,
				"id", id
		);
		requestJSONObject(Method.POST, url("user/ignore/remove/" + query), headers, query,listener);
	}

	public void getIgnoreUserList(String token, CoreResponseListener<JSONObject> listener) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token
		);
		requestJSONObject(Method.POST, url("user/ignore/list/" + query), headers, query,listener);
	}

	public void addReaction(String domain, String token, String item_id, String id, CoreResponseListener<JSONObject> listener) {

		String query = buildQuery(
				"token", token,
				"object_id", item_id,
				"id", id
		);
		// object_id carries the item id and id the reaction; the base is derived from domain.
		requestJSONObject(Method.GET, url(getBaseUrlFromDomain(domain),"comment/reaction/add/" + query), null, listener);
	}

	public void removeReaction(String domain, String token, String item_id, String id, CoreDefaultErrorResponseListener<JSONObject> listener) {

		String query = buildQuery(
				"token", token,
				"object_id", item_id,
				"id", id
		);
		requestJSONObject(Method.GET, url(getBaseUrlFromDomain(domain),"comment/reaction/remove/" + query),null, listener);
	}


	public void reportContent(String domain,String token,String itemId,String reason, CoreDefaultErrorResponseListener<JSONObject> listener) {

		String query = buildQuery(
				"token", token,
				"id", itemId,
				"object_type", "item",
				"reason",reason
		);
		// The listener, declared as CoreDefaultErrorResponseListener, is cast to
		// CoreResponseListener for this overload; headers and body are null.
		requestJSONObject(Method.POST, domain + "item/flag/" + query,(Map)null,(String)null,(CoreResponseListener<JSONObject>) listener);

	}

	public void reportComment(String domain,String token, String id, String desc, String content, CoreDefaultErrorResponseListener<JSONObject> listener) {

		// desc is sent as object_id and content as reason, with object_type fixed to item.
		String query = buildQuery(
				"token", token,
				"id", id,
				"object_type", "item",
				"object_id", desc,
				"reason",content
		);
		requestJSONObject(Method.POST, domain + "comment/flag/" + query,(Map)null,(String)null,(CoreResponseListener<JSONObject>) listener);
	}

	public void sendUserLocation(@Nullable String securityToken, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String latitude, @NonNull String longitunde, @Nullable String address, @Nullable String streetNumber, @Nullable String zipCode, @Nullable String city, @Nullable String province, @Nullable String country, CoreResponseListener<String> listener) {

		// Nullable address parts are left out. The token goes both into the query, encoded, and
		// into the body, as given.
		String query = buildQuery(
				"os_name", "android",
				"app_name", appName,
				"os_version", osVersion,
				"app_version", appVersion,
				"device_id", deviceId,
				"latitude", latitude,
				"longitude", longitunde,
				"address_street", address,
				"address_street_number", streetNumber,
				"address_street_zip", zipCode,
				"address_street_city", city,
				"address_street_province", province,
				"address_street_country", country,
				"token", securityToken
		);

		final String body = "token=" + securityToken;

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		// Same start endpoint as getStart, answered as text.
		requestText(Method.POST, url("https://www.local-portal.example/~shared/do/api/mobile-app/", "start/" + query), headers, body, listener);

	}

	public void deleteUserItem(String token,String id, CoreResponseListener<JSONObject> listener) {

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", getUserAgent());

		String query = buildQuery(
				"token", token,
				"id", id
		);
		// Deletion is a POST with the query repeated as the form body.
		requestJSONObject(Method.POST, url("item/delete/" + query), headers, query, listener);
	}
}
