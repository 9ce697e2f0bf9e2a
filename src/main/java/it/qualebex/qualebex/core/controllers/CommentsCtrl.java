/*
 * Reads, posts, edits and reports comments, and loads and sets the logged-in user's reactions on
 * them. A load fetches the flat comment list. When a user is logged in, getReactions marks which
 * comments that user liked. buildCommentTree then nests replies under their parents before the
 * callback gets the roots. Reactions and updates use the session user's token, so those calls need
 * a logged-in user.
 */
package it.qualebex.qualebex.core.controllers;

import android.util.Log;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsCtrl extends UICtrl {


    public CommentsCtrl(VolleyUi view) {
        super(view);
    }


    public void getAll(final CommentsOptions commentsOptions, final ParsedResponse<List<Comment>> callback) {
        // Passes 150 in the count position. The tree is built only after the optional reaction
        // step, so both paths deliver nested roots.
        this.rest.getComments(this.getToken(), commentsOptions.getBaseUrl(), commentsOptions.getContentId(), 150, new CoreDefaultErrorResponseListener(callback){
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONObject jsonObject = (JSONObject)result;
                ArrayList<Comment> comments = new ArrayList<Comment>();
                JSONArray commentsJson = jsonObject.getJSONArray("objects");
                for (int i = 0; i < commentsJson.length(); ++i) {
                    comments.add(new Comment(commentsJson.getJSONObject(i)));
                }

                // Logged-in users go through getReactions, which builds the tree itself.
                if(getSession().isLoggedIn() ) {
                    getReactions(commentsOptions.getBaseUrl(), comments, callback);
                }
                else
                {
                    callback.onSuccess(CommentsCtrl.buildCommentTree(CommentsCtrl.this, comments));
                }
            }
        });
    }

    /**
     * Does the same request and processing as getAll.
     */
    public void getComment(final CommentsOptions commentsOptions, final ParsedResponse<List<Comment>> callback) {
        this.rest.getComments(this.getToken(), commentsOptions.getBaseUrl(), commentsOptions.getContentId(), 150, new CoreDefaultErrorResponseListener(callback){
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONObject jsonObject = (JSONObject)result;
                ArrayList<Comment> comments = new ArrayList<Comment>();
                JSONArray commentsJson = jsonObject.getJSONArray("objects");
                for (int i = 0; i < commentsJson.length(); ++i) {
                    comments.add(new Comment(commentsJson.getJSONObject(i)));
                }
                if(getSession().isLoggedIn() ) {
                    getReactions(commentsOptions.getBaseUrl(), comments, callback);
                }
                else
                {
                    callback.onSuccess(CommentsCtrl.buildCommentTree(CommentsCtrl.this, comments));
                }
            }
        });
    }
    /**
     * The three report overloads differ only in where the URL, comment id and author come from.
     */
    public void report(CommentsOptions commentsOptions, String category, Comment comment, String author, final ParsedResponse<String> callback) {
        this.rest.reportComment(commentsOptions.getBaseUrl(), this.getToken(), comment.getId(), category, author, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                String message = jsonObject.optString("description", "OK");
                callback.onSuccess(message);
            }

            @Override
            public void onError(VolleyError error) {
                // The default handling runs first. The callback gets an error only when the Volley
                // error has a message.
                super.onError(error);
                if (error.getMessage() != null) {
                    callback.onError(error.getMessage());
                }
            }
        });
    }
    public void report(String commentsOptionsUrl, String category, String idcomment, String baseUrl, final ParsedResponse<String> callback) {
        this.rest.reportComment(commentsOptionsUrl, this.getToken(), idcomment, category,baseUrl , new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                String message = jsonObject.optString("description", "OK");
                callback.onSuccess(message);
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                if (error.getMessage() != null) {
                    callback.onError(error.getMessage());
                }
            }
        });
    }
    public void report(String commentsOptionsUrl, String category, Comment commentAccount, String baseUrl, final ParsedResponse<String> callback) {
        this.rest.reportComment(commentsOptionsUrl, this.getToken(), commentAccount.getId(), category, baseUrl, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                String message = jsonObject.optString("description", "OK");
                callback.onSuccess(message);
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                if (error.getMessage() != null) {
                    callback.onError(error.getMessage());
                }
            }
        });
    }
    /**
     * comment is the parent being replied to; null sends a null parent id.
     */
    public void update(final String commentsUpdateUrl, final CommentsOptions commentsOptions, @Nullable final Comment comment, final String text, final ParsedResponse<Comment> callback) {
        String parentId = comment != null ? comment.getId() : null;
        // Uses a plain listener, so its onError below alone decides what the caller sees.
        this.rest.updateComment(commentsOptions.getBaseUrl(), commentsUpdateUrl, this.getToken(), commentsOptions.getContentId(), parentId, text, new CoreResponseListener() {
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONObject responseWrapper = (JSONObject)result;
                Log.d("updateComment",responseWrapper.toString());
                boolean success = responseWrapper.getBoolean("success");
                // When success is false the server's description is passed on as the error, and
                // getString throws if it is missing.
                if(success) {
                    JSONObject response = responseWrapper.getJSONObject("response");

                    String respId = response.getString("id");
                    // The returned comment is built locally from the session user, the sent text
                    // and the id the server returns.
                    Comment respComment = new Comment(getSession().getUser(), text, respId, commentsOptions.getContentId(), comment);
                    callback.onSuccess(respComment);
                }
                else {
                    String description = responseWrapper.getString("description");

                    callback.onError(description);
                }
            }
            @Override
            public void onError(VolleyError error) {
                callback.onError(error.getMessage() != null ? error.getMessage() : getView().getContext().getString(R.string.error_saving));
            }
        });
    }
    public void create(CommentsOptions commentsOptions, @Nullable final Comment comment, final String text, final ParsedResponse<Comment> callback) {
        String parentId = comment != null ? comment.getId() : null;
        this.rest.postComment(commentsOptions.getBaseUrl(), this.getToken(), commentsOptions.getContentId(), parentId, text, new CoreDefaultErrorResponseListener(callback){
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONObject resp = (JSONObject) result;
                Comment user = null;
                Boolean visible = resp.getJSONObject("response").getBoolean("visible");
                // A comment the server marks as not visible is reported as success with a null
                // Comment.
                if(visible)
                {
                    String idKey = resp.getJSONObject("response").getString("id");
                    user = new Comment(getSession().getUser(),text, idKey, commentsOptions.getContentId(), comment);
                }
                callback.onSuccess(user);

            }
        });
    }
    public void getOptions(final String mUrl, String commentsid, final ParsedResponse<CommentsOptions> callback) {

        this.rest.getCommentsOption(mUrl, commentsid, new CoreDefaultErrorResponseListener(callback){
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONObject resp = (JSONObject) result;

                // A false success flag turns into an error carrying the server's description.
                boolean success = resp.getBoolean("success");
                if(success) {
                    callback.onSuccess(new CommentsOptions(mUrl, commentsid, resp));
                }
                else {
                    String description = resp.getString("description");

                    callback.onError(description);
                }
            }
        });
    }
    public void setReaction(String pollUrl, boolean value, String uid, String idBlock, final ParsedResponse<JSONObject> callback) {

        CoreDefaultErrorResponseListener listener = new CoreDefaultErrorResponseListener(callback){
            @Override
            public void onSuccess(Object result) {
                JSONObject resp = (JSONObject) result;

                boolean success = resp.optBoolean("success");
                if(success) {
                    callback.onSuccess(resp);
                }
                else {
                    String description = resp.optString("description");

                    callback.onError(description);
                }
            }
            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() != null) {
                    callback.onError(error.getMessage());
                } else {
                    callback.onError(getView().getContext().getString(R.string.unknown_error));
                }
            }
        };

        // true adds the reaction and false removes it, both through the same listener.
        if(value == true) {
            this.rest.addReaction(pollUrl, this.getSession().getUser().getToken(), uid, idBlock, listener);
        }
        else
        {
            this.rest.removeReaction(pollUrl, this.getSession().getUser().getToken(), uid, idBlock, listener);
        }
    }
    /**
     * Defaults to returning the nested tree.
     */
    public void getReactions(String baseUrl, final List<Comment> comments, final ParsedResponse<List<Comment>> callback) {
        getReactions(baseUrl, comments, callback, true);
    }
    public void getReactions(final String baseUrl, final List<Comment> comments, final ParsedResponse<List<Comment>> callback, final boolean nested) {
        ArrayList<String> ids = new ArrayList<>();
        for(Comment comment : comments) {
            ids.add(comment.getId());
        }
        this.rest.getReactions(baseUrl, ids, this.getSession().getUser().getToken(), new CoreDefaultErrorResponseListener(callback){

            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONArray resp = ((JSONObject) result).getJSONArray("response");
                Log.d("reaction","commentAccount " + comments.size());
                for(Comment element1 : comments) {

                    // Every comment is checked against every response entry. An entry without a
                    // "reaction" field counts as not liked, and comments with no entry keep their
                    // current state.
                    for (int i = 0; i < resp.length(); i++) {

                        JSONObject obj = resp.getJSONObject(i);

                        if(element1.getId().equals(obj.getString("id"))) {
                            element1.setLiked(obj.optBoolean("reaction", false));
                        }
                    }
                }
                List<Comment> output = nested ? CommentsCtrl.buildCommentTree(CommentsCtrl.this, comments) : comments;

                callback.onSuccess(output);
            }
            // A reaction failure still delivers the comments, without liked flags, so the comment
            // load does not fail because of it.
            @Override
            public void onError(VolleyError error) {

                List<Comment> output = nested ? CommentsCtrl.buildCommentTree(CommentsCtrl.this, comments) : comments;

                callback.onSuccess(output);
            }
        });
  }

    /**
     * Comments with a null parent are matched by the placeholder id, become roots, and get the
     * placeholder author name.
     */
    public static List<Comment> buildCommentTree(CommentsCtrl ctrl, List<Comment> comments) {
        return new ArrayList<Comment>(ctrl.nestReplies(comments, "NO_PARENT_ID", "NO_AUTHOR_NAME"));
    }

    /**
     * Recursive: it picks the direct children of parentId, then nests each one's children. For
     * example, A (no parent), B (parent A) and C (parent B) give [A], with B under A and C under
     * B, and B's parent author name set to A's author. A comment whose parent id matches no
     * comment in the list is left out. Each level scans the whole list.
     */
    public final List<Comment> nestReplies(List<Comment> comments, String parentId, String parentName) {
        ArrayList<Comment> children = new ArrayList<>();

        for(Comment comment : comments) {
            String commentParentId = comment.getParentId() == null ? "NO_PARENT_ID" : comment.getParentId();

            if(commentParentId.equals(parentId)) {
                comment.setParentAuthorName(parentName);
                children.add(comment);
            }
        }

        for(Comment child : children) {
            List<Comment> grandchildren = this.nestReplies(comments, child.getId(), child.getAuthorName());
            child.addSubComments(grandchildren);
        }

        return children;
    }
}
