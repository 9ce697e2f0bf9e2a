/*
 * Displays a content's rows as a vertical list. getInstance stores the parcelable scroll items in
 * the arguments, onCreate reads them back, and onCreateView builds the RecyclerView and a
 * RecyclerContentAdapter over them. Because the items sit in the arguments rather than only in a
 * field, they are available again when the system recreates the fragment.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Shows the rows of a content that has no comments in one scrolling list.
 */
public class ScrollContentFragment extends CoreFragment {

    public ScrollPresenter.ScrollItems itemsData;
    public RecyclerView contentRecycler;
    public RecyclerContentAdapter adapter;

    /**
     * Use this instead of the constructor, so the items are in the arguments before onCreate reads
     * them.
     */
    public static ScrollContentFragment getInstance(ScrollPresenter.ScrollItems data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ITEMS_KEY", data);

        ScrollContentFragment fragment = new ScrollContentFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Stays null when there are no arguments, and the adapter is then built with null
            // items.
            itemsData = getArguments().getParcelable("ITEMS_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scroll_content, container, false);

        contentRecycler = view.findViewById(R.id.content_recycler);
        contentRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));

        // The cast requires the host activity to be a ContentActivity; any other host throws
        // ClassCastException here.
        adapter = new RecyclerContentAdapter((ContentActivity) getActivity(), itemsData, contentRecycler);
        contentRecycler.setAdapter(adapter);

        return view;
    }
}
