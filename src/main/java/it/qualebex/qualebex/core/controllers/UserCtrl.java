/*
 * Wraps the account REST calls on rest: profile data, password change, avatars, badges, articles,
 * comments and public author profiles. Most methods take a token from getToken(), choose a
 * listener, and unwrap a JSON envelope, either success/response/description or an "objects" array,
 * into a ParsedResponse. getUpdatedUserData chains two requests, passing the first reply to
 * UserDetailsResponseListener, which merges it with the second and with the session user.
 * getComments narrows to the logged-in user, then getAuthorComments fetches comments and, for
 * logged-in sessions, hands the list to CommentsCtrl to attach reactions.
 */
package it.qualebex.qualebex.core.controllers;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.qualebex.dataModels.Badge;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCtrl extends UICtrl {

    /**
     * Taken from QualeBexSession.getInstance for the view's context; UserDetailsResponseListener
     * reads the current user through it.
     */
    public final QualeBexSession session;

    public UserCtrl(VolleyUi view) {
        super(view);
        session = QualeBexSession.getInstance(view.getContext());
    }

    public void updateUserData(HashMap<String, String> userDetails, final CoreController.ParsedResponse<String> response) {
        // This endpoint replies with a raw String, parsed below.
        String token = getToken();
        CoreResponseListener listener = new CoreResponseListener() {
            @Override
            public void onSuccess(Object data) throws JSONException {
                String response1 = (String) data;
                JSONObject result = new JSONObject(response1);
                boolean success = result.optBoolean("success");
                if (success) {
                    // The server's "description" is passed on in both branches, so the success
                    // text comes from the server too.
                    response.onSuccess(result.optString("description"));
                } else {
                    response.onError(result.optString("description"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // No fallback here: the Volley message is passed on even when it is null.
                response.onError(error.getMessage());
            }
        };
        rest.updateUserData(token, userDetails, listener);
    }

    public void getUserData(final CoreController.ParsedResponse<JSONObject> response) {
        String token = getToken();
        CoreResponseListener listener = new CoreResponseListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jData = (JSONObject) data;
                Log.d("getUserData", jData.toString());
                boolean success = jData.optBoolean("success");
                // With success false, or no "response" object, neither callback method is called.
                if (success) {
                    JSONObject jResponse = jData.optJSONObject("response");
                    if (jResponse != null) {
                        response.onSuccess(jResponse);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The caller gets the localized message while the Volley detail is only logged;
                // String.valueOf keeps a null message from failing the log call.
                response.onError(getView().getContext().getString(R.string.error_loading));
                Log.d("getUserData", String.valueOf(error.getMessage()));
            }
        };
        rest.getUserData(token, listener);
    }

    //GET UPDATED ACCOUNT DATA
    public void getUpdatedUserData(final CoreController.ParsedResponse<UserModel> response) {
        // The session user is read once, when the call is made; its token is reused for the second
        // request.
        final UserModel user = session.getUser();
        String token = getToken();
        CoreResponseListener listener = new CoreResponseListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jData = (JSONObject) data;
                Log.d("getUserData", jData.toString());
                JSONObject jResponse;
                boolean success = jData.optBoolean("success");
                // Only a successful first reply starts the second request; otherwise the callback
                // is never called.
                if (success) {
                    jResponse = jData.optJSONObject("response");

                    // The first response's "response" object, which may be null, is handed on to
                    // be merged with the details result. A failed request reaches the callback as
                    // an error.
                    CoreResponseListener listener = new UserDetailsResponseListener(UserCtrl.this, response, jResponse);
                    // The second request uses the captured session user's token rather than a new
                    // getToken() call.
                    rest.getUserDetails(user.getToken(), listener);
                }
            }

            @Override
            public void onError(VolleyError error) {
                response.onError(getView().getContext().getString(R.string.error_loading));
                Log.d("getUserData", String.valueOf(error.getMessage()));
            }
        };
        rest.getUserData(token, listener);
    }

    //CHANGE PASSWORD
    public void changePassword(final HashMap<String, String> data, final CoreController.ParsedResponse<String> response) {
        String token = getToken();
        CoreResponseListener listener = new CoreResponseListener() {
            @Override
            public void onSuccess(Object data1) throws JSONException {
                // Named data1 so the listener does not hide the method's data parameter; the reply
                // is a String parsed to JSON.
                String response1 = (String) data1;
                JSONObject jData = new JSONObject(response1);
                boolean success = jData.optBoolean("success");
                if (success) {
                    response.onSuccess(jData.optString("description"));
                } else {
                    response.onError(jData.optString("description"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Uses the Volley message when there is one, otherwise the localized error_loading
                // text.
                if (error.getMessage() != null) {
                    response.onError(error.getMessage());
                } else {
                    response.onError(getView().getContext().getString(R.string.error_loading));
                }
            }
        };
        rest.changePassword(token, data, listener);
    }

    //GET USER INFO FROM TOKEN
    public void me(final CoreController.ParsedResponse<UserModel> response) {
        String token = getToken();
        CoreResponseListener listener = new CoreResponseListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jData = (JSONObject) data;
                // No success flag is checked: whatever sits under "response" is turned into the
                // user.
                JSONObject jResponse = jData.optJSONObject("response");
                if (jResponse != null) {
                    // The object is converted back to text and parsed by UserModel.fromJson; a
                    // missing "response" means no callback.
                    UserModel user = UserModel.fromJson(jResponse.toString());
                    response.onSuccess(user);
                }
            }

            @Override
            public void onError(VolleyError error) {
                response.onError(error.getMessage());
            }
        };
        rest.getCurrentUserDetails(token, listener);
    }

    public void getUsersFromArea(final CoreController.ParsedResponse<List<User>> response) {
        String token = getToken();
        CoreResponseListener listener = new CoreResponseListener() {
            @Override
            public void onSuccess(Object data) throws JSONException {
                JSONObject jData = (JSONObject) data;
                // This reply has a plain "objects" array instead of the success envelope; without
                // it the callback is not called.
                if (jData.has("objects")) {
                    response.onSuccess(User.getList(jData.getJSONArray("objects")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() != null) {
                    response.onError(error.getMessage());
                } else {
                    // Falls back to the localized unknown_error text when Volley has no message.
                    response.onError(getView().getContext().getString(R.string.unknown_error));
                }
            }
        };
        rest.getUsersFromArea(token, listener);
    }

    public void getUserDetails(final CoreController.ParsedResponse<UserModel> response) {
        String token = getToken();
        CoreDefaultErrorResponseListener listener = new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object data) throws JSONException {
                JSONObject jData = (JSONObject) data;
                // getJSONObject and getString throw JSONException when "response" or "description"
                // is missing, instead of defaulting.
                boolean success = jData.optBoolean("success");
                if (success) {
                    UserModel user = new UserModel(jData.getJSONObject("response"));
                    response.onSuccess(user);
                } else {
                    String description = jData.getString("description");
                    response.onError(description);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() != null) {
                    response.onError(error.getMessage());
                } else {
                    // This method falls back to server_error, while most others here use
                    // error_loading or unknown_error.
                    response.onError(getView().getContext().getString(R.string.server_error));
                }
            }
        };
        rest.getUserDetails(token, listener);
    }

    public void getAvatars(final CoreController.ParsedResponse<List<Avatar>> response) {
        String token = getToken();
        CoreDefaultErrorResponseListener listener = new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object data) throws JSONException {
                JSONObject jData = (JSONObject) data;
                // The array is read without checking success, so a reply without "response" throws
                // JSONException.
                JSONArray jResponse = jData.getJSONArray("response");

                // Network errors are left to the default handling in
                // CoreDefaultErrorResponseListener.
                response.onSuccess(Avatar.getList(jResponse));
            }
        };
        rest.getAvatars(token, listener);
    }

    public void getBadges(@Nullable String avatar, final CoreController.ParsedResponse<ArrayList<Badge>> response) {
        String token = getToken();
        CoreResponseListener listener = new CoreResponseListener() {
            @Override
            public void onSuccess(Object data) throws JSONException {
                JSONObject jData = (JSONObject) data;
                JSONArray array = jData.getJSONArray("response");
                ArrayList<Badge> list = Badge.getList(array);
                response.onSuccess(list);
            }

            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() != null) {
                    response.onError(error.getMessage());
                } else {
                    response.onError(getView().getContext().getString(R.string.unknown_error));
                }
            }
        };
        // A null avatar selects the overload without it, so no avatar value is sent.
        if (avatar == null) {
            rest.getBadges(token, listener);
        } else {
            rest.getBadges(token, listener, avatar);
        }
    }

    public void updateUserData(HashMap<String, String> userDetails, LifecycleOwner owner, RequestObserverDelegate delegate) {
        String token = getToken();
        // Progress and outcome of the upload go to the delegate, tied to the owner's lifecycle,
        // not to a ParsedResponse.
        rest.updateAndUploadUserData(getView().getContext(), owner,token, userDetails, delegate);
    }

    public void getArticles(final CoreController.ParsedResponse<List<UserContent>> response, @Nullable String domain) {
        String token = getToken();
        CoreDefaultErrorResponseListener listener = new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object data) throws JSONException {
                JSONObject jData = (JSONObject) data;
                List<UserContent> articles = new ArrayList<>();
                JSONArray jResponse;
                // Accepts either envelope: "response" wins when present, otherwise "objects" is
                // required and its absence throws.
                if (jData.has("response")) {
                    jResponse = jData.getJSONArray("response");
                } else {
                    jResponse = jData.getJSONArray("objects");
                }
                for (int i = 0; i < jResponse.length(); ++i) {
                    UserContent article = new UserContent(jResponse.getJSONObject(i));
                    articles.add(article);
                }
                response.onSuccess(articles);
            }
        };
        rest.getUserArticles(token, domain, listener);
    }

    public void getComments(final CoreController.ParsedResponse<List<Comment>> response) {
        // Without a logged-in session there is no user id, so the call fails at once with
        // error_loading.
        if (!session.isLoggedIn()) {
            response.onError(getView().getContext().getString(R.string.error_loading));
            return;
        }
        String id = session.getUser().getId();
        // Passes -1 as the domain.
        getAuthorComments(id, -1, response);
    }

    public void getAuthorComments(String id, int domain, final CoreController.ParsedResponse<List<Comment>> response) {
        // Supplies a fixed base URL run through APICtrl.getBaseUrlProtocol; callers needing
        // another host use the four-argument overload.
        getAuthorComments(id, domain, response, APICtrl.getBaseUrlProtocol("https://www.newsportal.example/~shared/do/api/mobile-app/"));
    }

    public void getAuthorComments(String id, int domain,
                           final CoreController.ParsedResponse<List<Comment>> defaultResponse,
                           String baseUrl) {
        // A null or empty id ends the call with error_loading before any request goes out.
        if (id == null || id.isEmpty()) {
            defaultResponse.onError(getView().getContext().getString(R.string.error_loading));
            return;
        }
        // Created before the request so the success handler can pass the parsed comments on for
        // reactions.
        final CommentsCtrl commonCtrl = new CommentsCtrl(getView());

        CoreDefaultErrorResponseListener listener = new CoreDefaultErrorResponseListener(defaultResponse) {
            @Override
            public void onSuccess(Object data) throws JSONException {
                JSONObject jData = (JSONObject) data;
                ArrayList<Comment> newsCommentList = new ArrayList<>();
                JSONArray jResponse;
                // Comments come in an "objects" array; its absence throws JSONException.
                jResponse = jData.getJSONArray("objects");
                for (int i = 0; i < jResponse.length(); ++i) {
                    Comment object = new Comment(jResponse.getJSONObject(i));
                    newsCommentList.add(object);
                }
                // Reactions are fetched only for logged-in sessions with at least one comment; the
                // first comment's domain stands for the whole list.
                if (getSession().isLoggedIn() && newsCommentList.size() > 0) {
                    Comment parent = newsCommentList.get(0);
                    // From here CommentsCtrl.getReactions is given defaultResponse to receive the
                    // result.
                    commonCtrl.getReactions(parent.getDomain(), newsCommentList, defaultResponse, false);
                } else {
                    // Logged-out sessions and empty lists skip reactions; an empty list still
                    // counts as success.
                    defaultResponse.onSuccess(newsCommentList);
                }
            }
        };
        rest.getUserComments(baseUrl, id, domain, listener);
    }

    public void getAuthorProfile(String id, final CoreController.ParsedResponse<CommentAuthor> response) {
        CoreDefaultErrorResponseListener listener = new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object data) {
                JSONObject jData = (JSONObject) data;
                // A null reply is reported as error_loading; otherwise the whole object becomes
                // the author.
                if (jData == null) {
                    response.onError(getView().getContext().getString(R.string.error_loading));
                } else {
                    CommentAuthor author = new CommentAuthor(jData);
                    response.onSuccess(author);
                }
            }
        };
        // No token is passed for this request.
        rest.getUserProfile(id, listener);
    }

}
