/*
 * Lists an author's articles through UserCtrl. onCreate turns the author id into null when it is
 * the logged-in user's own id. Each getPage call fetches the whole list and replaces the adapter's
 * contents. An empty result shows either the own-profile message or the generic one, depending on
 * the session and that id.
 */
package it.qualebex.qualebex.ui.profile;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

import util.BundleUtils;

public class UserArticlesFragment extends RecyclerFragment {

    public static final int DEFAULT_CODE = 0;

    public UserCtrl userCtrl;
    public String authorId;
    public ArticlesAdapter adapter;

    /**
     * Stores the author id under "AUTHOR_ID", the key onCreate reads.
     */
    public static UserArticlesFragment getInstance(String authorId) {
        Bundle args = BundleUtils.withString("AUTHOR_ID", authorId);
        UserArticlesFragment fragment = new UserArticlesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RecyclerView.Adapter<UserArticleHolder> getAdapter() {
        if (adapter == null) {
            adapter = new ArticlesAdapter();
        }
        return adapter;
    }

    @Override
    public boolean getPage(int position) {
        // Ignores position and fetches the complete list on every call.
        userCtrl.getArticles(new CoreController.ParsedResponse<List<UserContent>>() {
            @Override
            public void onSuccess(List<UserContent> data) {
                // Clearing first makes a repeated call replace the list rather than append to it.
                adapter.clear();
                if (data.isEmpty()) {
                    // A null author id stands for the logged-in user's own profile.
                    if (userCtrl.getSession().isLoggedIn() && (authorId == null || authorId.equals(userCtrl.getSession().getUser().getId()))) {
                        showEmptyMessage(R.string.no_reports_desc, R.string.no_reports, R.drawable.no_user_content_placeholder);
                    } else {
                        // Used for another author's profile or when no one is logged in.
                        showEmptyMessage(R.string.no_contents, R.string.no_content_desc, R.drawable.no_user_content_placeholder);
                    }
                } else {
                    adapter.addAll(data);
                    notifyAdapter();
                }
            }

            @Override
            public void onError(String error) {
                // Errors show the generic empty message, and the list is not cleared.
                showEmptyMessage(R.string.no_contents, R.string.no_content_desc, R.drawable.no_user_content_placeholder);
            }
        }, authorId);
        // Returns false even though a request has been started.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCtrl = new UserCtrl(this);

        if (getArguments() != null) {
            // When logged in, the user's own id becomes null and any other id is kept; when logged
            // out, the id is kept as passed.
            if (userCtrl.getSession().isLoggedIn()) {
                authorId = getArguments().getString("AUTHOR_ID");
                // A missing id ends here with authorId null, which getPage treats as the user's
                // own profile.
                if (authorId == null)
                    return;
                authorId = authorId.equals(userCtrl.getSession().getUser().getId()) ? null : getArguments().getString("AUTHOR_ID");
            } else {
                authorId = getArguments().getString("AUTHOR_ID");
            }
        }
    }

    /**
     * addAll and clear do not notify the RecyclerView; getPage calls notifyAdapter after adding.
     */
    public static class ArticlesAdapter extends RecyclerView.Adapter<UserArticleHolder> {

        public final List<UserContent> contents = new ArrayList<>();

        @NonNull
        @Override
        public UserArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserArticleHolder(parent);
        }

        @Override
        public void onBindViewHolder(UserArticleHolder holder, int position) {
            holder.bind(contents.get(position));
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }

        public void addAll(List<UserContent> data) {
            contents.addAll(data);
        }

        public void clear() {
            contents.clear();
        }
    }
}
