/*
 * Wraps the user-related REST calls for a screen: availability checks, sign-in by credentials,
 * Facebook or Google, sign-up in several forms, password recovery, account deletion, location
 * reports and user profile fetches. Most requests carry the current token, a fixed app identifier
 * and version string, the device's SDK level and the device id from GuestSessionCtrl. Sign-up and
 * recovery first ask for a guest token through getToken(callback) and issue their request only
 * inside that callback's success branch. Sign-in runs in two stages: the signIn reply yields a
 * UserModel whose token drives a getUserDetails request, handled by a listener built from the same
 * callback object that holds the shared arrays.
 */
package it.qualebex.qualebex.dataControllers;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data controller for everything that has to do with users.
 */
public class UserController extends UICtrl {

    /**
     * Code strings matched against server reply codes; signInWithEmailAndPassword forwards
     * USER_NOT_REGISTERED itself as the error message so callers can tell that case apart.
     */
    public static String USER_NOT_REGISTERED = "USER_NOT_REGISTERED";
    public static String USER_ALREADY_REGISTERED = "USER_ALREADY_REGISTERED";
    public static String USER_ALREADY_REGISTERED_BY_OAUTH = "USER_ALREADY_REGISTERED_BY_OAUTH";

    /**
     * Taken from the view once at construction; every device id lookup uses it.
     */
    public final Context context;
    /**
     * The running API level as decimal text, for example "30" on API 30, sent with most requests.
     */
    public final String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);

    /**
     * @param view The view that will use this data controller.
     */
    public UserController(VolleyUi view) {
        super(view);
        this.context = view.getContext();
    }

    /**
     * Sends a "check" request to the endpoint named by authEndPoint, for example "authenticate"
     * for AUTH; the regex and optional prefix pass through unchanged and the raw JSON reply goes
     * to listener.
     */
    public void check(
            @NonNull String modelType,
            @NonNull EndPoint authEndPoint,
            @NonNull String regex,
            String msisdnPrefix,
            CoreResponseListener<JSONObject> listener) {

        String deviceId = GuestSessionCtrl.getDeviceId(context);
        rest.check(
                getToken(),
                EndPoint.getValue(authEndPoint),
                "it.qualebex.anconatoday",
                sdkVersion,
                "7.0.4.1",
                deviceId,
                "check",
                modelType,
                regex,
                msisdnPrefix,
                listener);
    }

    /**
     * Sends both the controller's current token and the given token, id and reason.
     */
    public void deleteUser(@NonNull String token, @NonNull String id,
                           @NonNull String reason, ParsedResponse<UserModel> callback) {

        String deviceId = GuestSessionCtrl.getDeviceId(context);
        rest.deleteUser(
                getToken(),
                "it.qualebex.anconatoday",
                sdkVersion,
                "7.0.4.1",
                deviceId,
                token,
                id,
                reason,
                new CoreDefaultErrorResponseListener(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        JSONObject loginResponse = (JSONObject) data;
                        // The reply body is not read: on success the callback receives the user
                        // held in the current session.
                        callback.onSuccess(getSession().getUser());
                    }
                });
    }

    /**
     * Maps a sign-up choice to the type string the server expects, for example GOOGLE to
     * "oauth_google"; a constant not listed here yields an empty string.
     */
    public String getSignUpType(SignUpActivity.SignUpType signUpType) {
        switch (signUpType) {
            case EMAIL:
                return "e_mail";
            case MSISDN:
                return "msisdn";
            case FACEBOOK:
                return "oauth_facebook";
            case GOOGLE:
                return "oauth_google";
        }

        return "";
    }

    /**
     * Fetches the user by token and, when the reply has a "response" object, adds the token and
     * type to it before building a UserModel from its JSON text. A reply without "response" makes
     * no listener call.
     */
    public void getUserData(@NonNull final String token,
                            @NonNull final String type,
                            final ParsedResponse<UserModel> listener) {
        rest.getUserData(token, new CoreResponseListener() {
            @Override
            public void onSuccess(Object data) {
                final JSONObject responseObj = (JSONObject) data;
                JSONObject userObj = responseObj.optJSONObject("response");
                if (userObj != null) {
                    try {
                        // A failed put is only logged, so the model is still built from whatever
                        // fields were set.
                        userObj.put("token", token);
                        userObj.put("type", type);
                    } catch (JSONException e) {
                        Log.d(getClass().getSimpleName(),
                                String.format("Failed to update user session %s",
                                        e.getLocalizedMessage()));
                    }
                    listener.onSuccess(UserModel.fromJson(userObj.toString()));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Any network failure is reduced to the generic server_error text, so its cause is
                // not passed on.
                listener.onError(getView()
                        .getContext()
                        .getString(R.string.server_error));
            }
        });
    }

    /**
     * Variant that also stores the given browser JSON under "browser", builds the model through
     * the JSONObject constructor and passes network errors to the listener unchanged.
     */
    public void getUserData(@NonNull String token, @NonNull String type,
                            @NonNull JSONObject getCountry,
                            @NonNull CoreResponseListener<UserModel> listener) {

        rest.getUserData(token, new CoreResponseListener() {
            @Override
            public void onSuccess(Object data) throws JSONException {
                final JSONObject responseObj = (JSONObject) data;
                JSONObject userObj = responseObj.optJSONObject("response");
                if (userObj != null) {
                    try {
                        userObj.put("token", token);
                        userObj.put("type", type);
                        userObj.put("browser", getCountry);
                    } catch (JSONException e) {
                        Log.d(getClass().getSimpleName(),
                                String.format("Failed to update user session %s",
                                        e.getLocalizedMessage()));
                    }
                    listener.onSuccess(new UserModel(userObj));
                }
            }

            @Override
            public void onError(VolleyError error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Delivers the "response" object only when "success" is true; a false or missing flag leads to
     * no listener call.
     */
    public void getUserDetails(@Nullable String token,
                               CoreResponseListener<JSONObject> listener) {
        rest.getUserDetails(token, new CoreResponseListener() {
            @Override
            public void onSuccess(Object data) throws JSONException {
                JSONObject responseObj = (JSONObject) data;
                boolean isSuccess = responseObj.optBoolean("success");
                if (isSuccess) {
                    // getJSONObject throws JSONException when a successful reply lacks "response".
                    JSONObject userObj = responseObj.getJSONObject("response");
                    listener.onSuccess(userObj);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * The recovery request is sent only after a guest token arrives. If getting that token fails,
     * the listener gets the error.
     */
    public void recoverPassword(@NonNull String modelType,
                                @NonNull String requestIdentifier,
                                @NonNull String password,
                                String msisdnPrefix, CoreResponseListener<JSONObject> listener) {
        String deviceId = GuestSessionCtrl.getDeviceId(context);

        // The guest-token callback carries the request: nothing is sent until a token arrives, and
        // the request then sends getToken() as read at that moment.
        ParsedResponse<String> guestTokenCallback = new ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {
                rest.recoverPassword(
                        getToken(),
                        "it.qualebex.anconatoday",
                        sdkVersion,
                        "7.0.4.1",
                        deviceId,
                        modelType,
                        requestIdentifier,
                        msisdnPrefix, password,
                        listener);
            }

            @Override
            public void onError(String message) {
                // Wraps the message in a VolleyError so the listener sees token failures through
                // its usual error path.
                listener.onError(new VolleyError(message));
            }
        };

        getToken(guestTokenCallback);
    }

    /**
     * Forwards the location fields as given; the nullable ones may be null and are passed on as
     * such.
     */
    public void sendUserLocation(@NonNull String code,
                                 @NonNull String provider,
                                 @Nullable String latitude,
                                 @Nullable String longitude,
                                 @Nullable String altitude,
                                 @Nullable String speed,
                                 @Nullable String course,
                                 @Nullable String time,
                                 CoreResponseListener<String> listener) {
        String deviceId = GuestSessionCtrl.getDeviceId(context);
        rest.sendUserLocation(
                getToken(),
                "it.qualebex.anconatoday",
                sdkVersion,
                "7.0.4.1",
                deviceId,
                code,
                provider,
                latitude,
                longitude,
                altitude,
                speed,
                course,
                time,
                listener);
    }

    /**
     * Signs the user in with the given sign-in type and credentials.
     *
     * @param signInType the sign-in type sent to the server
     * @param user       typed by user
     * @param password   typed by user
     */
    public void signInWithEmailAndPassword(@NonNull String signInType,
                                           @NonNull String user,
                                           @NonNull String password,
                                           final ParsedResponse<UserModel> callback) {
        // signInType is sent as given, for example a value from getSignUpType such as "e_mail";
        // user and password go as typed.
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        // Holders handed to the callback object so later stages of the chain can fill and read the
        // model and extra JSON; final arrays let the anonymous class write into them.
        final UserModel[] models = new UserModel[2];
        final JSONObject[] objects = new JSONObject[1];

        rest.signIn(
                getToken(),
                "it.qualebex.anconatoday",
                sdkVersion,
                "7.0.4.1",
                deviceId,
                signInType,
                user,
                password,
                new ModelLoginCallback(this, callback, models, objects, signInType) {
                    @Override
                    public void onSuccess(Object data) throws JSONException {
                        JSONObject response = (JSONObject) data;
                        // On success the model is built from "response" and its token starts the
                        // details request, whose listener is built from this callback object.
                        if (response.optBoolean("success")) {
                            models[0] = new UserModel(response.getJSONObject("response"));
                            rest.getUserDetails(
                                    models[0].getToken(),
                                    new ModelBrowserListener(this));
                        } else {
                            // The code is compared ignoring case; an unregistered user gets the
                            // constant itself as message, and any other failure gets
                            // "description", which throws JSONException if absent.
                            if (response.optString("code").equalsIgnoreCase(USER_NOT_REGISTERED)) {
                                callback.onError(USER_NOT_REGISTERED);
                                return;
                            }
                            callback.onError(response.getString("description"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Network errors forward their message, or the generic server_error string
                        // when it is null.
                        if (error.getMessage() != null) {
                            callback.onError(error.getMessage());
                        } else {
                            callback.onError(getView().getContext().getString(R.string.server_error));
                        }
                    }
                });
    }

    /**
     * Allows the user to login using Facebook.
     *
     * @param token the access token obtained upon signing in.
     */
    public void signInWithFacebook(@NonNull String token,
                                   final ParsedResponse<UserModel> callback) {

        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        final UserModel[] models = new UserModel[1];
        final JSONObject[] objects = new JSONObject[1];

        // Facebook sign-in reuses signIn with type "oauth_facebook", the provider token as user
        // name and an empty password.
        rest.signIn(
                getToken(),
                "it.qualebex.anconatoday",
                sdkVersion,
                "7.0.4.1",
                deviceId,
                "oauth_facebook",
                token,
                "",
                new FacebookModelCallback(this, callback, models, objects) {
                    @Override
                    public void onSuccess(Object data) throws JSONException {
                        JSONObject response = (JSONObject) data;
                        if (response.optBoolean("success")) {
                            // The model's token, not the Facebook token, authenticates the
                            // follow-up details request.
                            models[0] = new UserModel(response.getJSONObject("response"));
                            rest.getUserDetails(
                                    models[0].getToken(),
                                    new FacebookModelBrowserListener(this));
                        } else {
                            // Unlike credential sign-in, a failure forwards the server's "code"
                            // rather than its description.
                            callback.onError(response.getString("code"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (error.getMessage() != null) {
                            callback.onError(error.getMessage());
                        } else {
                            callback.onError(getView().getContext().getString(R.string.server_error));
                        }
                    }
                });
    }

    /**
     * Allows the user to login using Google.
     *
     * @param token the access token obtained upon signing in.
     */
    public void signInWithGoogle(@NonNull String token, ParsedResponse<UserModel> callback) {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        final UserModel[] models = new UserModel[1];
        final JSONObject[] objects = new JSONObject[1];

        // Same two-stage flow as Facebook sign-in, with type "oauth_google".
        rest.signIn(
                getToken(),
                "it.qualebex.anconatoday",
                sdkVersion,
                "7.0.4.1",
                deviceId,
                "oauth_google",
                token,
                "",
                new GoogleModelCallback(this, callback, models, objects) {
                    @Override
                    public void onSuccess(Object data) throws JSONException {
                        JSONObject response = (JSONObject) data;
                        if (response.optBoolean("success")) {
                            models[0] = new UserModel(response.getJSONObject("response"));
                            rest.getUserDetails(
                                    models[0].getToken(),
                                    new GoogleModelBrowserListener(this));
                        } else {
                            // Failure forwards the server's "code" field, as in Facebook sign-in.
                            callback.onError(response.getString("code"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (error.getMessage() != null) {
                            callback.onError(error.getMessage());
                        } else {
                            callback.onError(getView().getContext().getString(R.string.server_error));
                        }
                    }
                });
    }

    /**
     * Registers a new user after obtaining a guest token.
     */
    public void signUp(@NonNull String type,
                       @NonNull String email,
                       String password,
                       @NonNull String prefix,
                       @NonNull String firstName,
                       @NonNull String lastName,
                       @NonNull String address,
                       @NonNull String streetNum,
                       @NonNull String gender,
                       @NonNull String zip,
                       String optin,
                       ParsedResponse<UserModel> callback) {

        // The device id is read once, before the guest token is requested, and is captured by the
        // callback.
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        final UserModel[] models = new UserModel[1];
        final JSONObject[] objects = new JSONObject[1];

        ParsedResponse<String> guestTokenCallback = new UserLoginCallback(this, callback, models, objects, type) {
            @Override
            public void onSuccess(String token) {
                // The guest token from the callback authenticates the request; a null optin is
                // sent as an empty string. The reply goes to UserDetailsLoginListener built from
                // this callback object.
                rest.signUp(
                        token,
                        sdkVersion,
                        "it.qualebex.anconatoday",
                        "7.0.4.1",
                        deviceId,
                        type,
                        email,
                        password,
                        prefix,
                        firstName,
                        lastName,
                        address,
                        streetNum,
                        gender,
                        zip,
                        optin == null ? "" : optin,
                        new UserDetailsLoginListener(this, callback)
                );
            }

            @Override
            public void onError(String message) {
                // A failed guest-token request ends the sign-up with its message.
                callback.onError(message);
            }
        };

        // Starts the chain; signUp itself returns before any request is answered.
        getToken(guestTokenCallback);
    }

    /**
     * Registers a new user and uploads the given parameters after obtaining a guest token.
     */
    public void signUpAndUpload(final LifecycleOwner lifecycleOwner,
                                final HashMap<String, String> params,
                                final RequestObserverDelegate delegate) {

        final String deviceId = GuestSessionCtrl.getDeviceId(context);

        // Progress and results reach the caller only through delegate; the upload starts once the
        // guest token arrives.
        ParsedResponse<String> guestTokenCallback = new ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {
                rest.signUpAndUpload(
                        getView().getContext(),
                        lifecycleOwner,
                        token,
                        "it.qualebex.anconatoday",
                        sdkVersion,
                        "7.0.4.1",
                        deviceId,
                        params,
                        delegate);
            }

            @Override
            public void onError(String message) {
                // No upload started: the observer hears of the failed token request as an error.
                delegate.onError(getView().getContext(), new UploadInfo("", 0, 0), new Exception(message));
            }
        };

        getToken(guestTokenCallback);
    }

    /**
     * Registers a new user through Facebook after obtaining a guest token.
     *
     * @param token from login with Facebook
     */
    public void signupWithFacebook(@NonNull String token,
                                   @NonNull String zip,
                                   @NonNull String prefix,
                                   @NonNull String firstName,
                                   @NonNull String lastName,
                                   @NonNull String address,
                                   @NonNull String streetNum,
                                   @NonNull String gender,
                                   @Nullable String optin,
                                   ParsedResponse<UserModel> callback) {

        // Final aliases of the parameters for the anonymous callback; response is the raw-typed
        // callback used for errors.
        final ParsedResponse response = callback;
        final String tokenCopy = token;
        final String zipCopy = zip;
        final String prefixCopy = prefix;
        final String firstNameCopy = firstName;
        final String lastNameCopy = lastName;
        final String addressCopy = address;
        final String streetNumCopy = streetNum;
        final String genderCopy = gender;
        final String optinCopy = optin;

        // Once the guest token arrives, signUp is sent with type "oauth_facebook", the Facebook
        // token as identifier and an empty password, and the reply goes to
        // FacebookUserLoginListener with fresh holder arrays.
        ParsedResponse<String> guestTokenCallback = new ModelsLoginCallback(this, callback) {
            @Override
            public void onSuccess(String data) {
                // The device id and holder arrays are created only when the guest token arrives,
                // one set per request.
                final String deviceId = GuestSessionCtrl.getDeviceId(context);
                final UserModel[] models = new UserModel[1];
                final JSONObject[] objects = new JSONObject[1];

                rest.signUp(
                        data,
                        "it.qualebex.anconatoday",
                        sdkVersion,
                        "7.0.4.1",
                        deviceId,
                        "oauth_facebook",
                        tokenCopy,
                        "",
                        prefixCopy,
                        firstNameCopy,
                        lastNameCopy,
                        addressCopy,
                        streetNumCopy,
                        genderCopy,
                        zipCopy,
                        optinCopy == null ? "" : optinCopy,
                        new FacebookUserLoginListener(this, callback, models, objects)
                );
            }

            @Override
            public void onError(String message) {
                // response is the same object as callback, so token failures reach the caller
                // directly.
                response.onError(message);
            }
        };

        // No sign-up request is sent before this call obtains a guest token.
        getToken(guestTokenCallback);
    }

    /**
     * Registers a new user through Google after obtaining a guest token.
     *
     * @param token from login with Google
     */
    public void signupWithGoogle(@NonNull String token,
                                 @NonNull String zip,
                                 @NonNull String prefix,
                                 @NonNull String firstName,
                                 @NonNull String lastName,
                                 @NonNull String address,
                                 @NonNull String streetNum,
                                 @NonNull String gender,
                                 @Nullable String optin,
                                 final ParsedResponse<UserModel> callback) {

        // Final copies captured by the anonymous callback.
        final String tokenCopy = token;
        final String zipCopy = zip;
        final String prefixCopy = prefix;
        final String firstNameCopy = firstName;
        final String lastNameCopy = lastName;
        final String addressCopy = address;
        final String streetNumCopy = streetNum;
        final String genderCopy = gender;
        final String optinCopy = optin;

        // Google counterpart of signupWithFacebook: type "oauth_google", with the reply handled by
        // TokenUserLoginListener.
        ParsedResponse<String> guestTokenCallback = new TokenLoginCallback(this, callback) {
            @Override
            public void onSuccess(String data) {
                final String deviceId = GuestSessionCtrl.getDeviceId(context);
                final UserModel[] models = new UserModel[1];
                final JSONObject[] objects = new JSONObject[1];

                rest.signUp(
                        data,
                        "it.qualebex.anconatoday",
                        sdkVersion,
                        "7.0.4.1",
                        deviceId,
                        "oauth_google",
                        tokenCopy,
                        "",
                        prefixCopy,
                        firstNameCopy,
                        lastNameCopy,
                        addressCopy,
                        streetNumCopy,
                        genderCopy,
                        zipCopy,
                        optinCopy == null ? "" : optinCopy,
                        new TokenUserLoginListener(this, callback, models, objects)
                );
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        };

        getToken(guestTokenCallback);
    }

    /**
     * Calls the given authentication end point with the user's authentication type and token.
     */
    public void start(@NonNull String authenticationType,
                      @NonNull EndPoint authEndPoint,
                      @NonNull String oauthToken,
                      CoreResponseListener<JSONObject> listener) {
        String deviceId = GuestSessionCtrl.getDeviceId(context);
        // The endpoint enum becomes its path string, for example RECOVER to "recover", and the
        // authentication type and OAuth token are sent with the usual device fields.
        rest.start(getToken(), EndPoint.getValue(authEndPoint),
                "it.qualebex.anconatoday", sdkVersion, "7.0.4.1",
                deviceId, authenticationType, oauthToken, listener);
    }

    /**
     * Endpoint names sent by check and start; each constant holds the string sent to the server.
     */
    public enum EndPoint {
        AUTH("authenticate"), RECOVER("recover");

        private final String value;

        EndPoint(String value) { this.value = value; }

        /**
         * Static accessor for the stored string; a null argument throws NullPointerException.
         */
        public static String getValue(EndPoint endPoint) {
            return endPoint.value;
        }
    }
}
