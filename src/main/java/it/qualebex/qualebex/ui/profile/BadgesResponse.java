/*
 * Turns the badge list returned by a CoreController request into the rows of the BadgesFragment
 * adapter, putting a header row before each run of badges that share a category. On failure it
 * shows the error text in a short toast.
 */
package it.qualebex.qualebex.ui.profile;

import android.widget.Toast;

import it.qualebex.qualebex.dataModels.Badge;
import it.qualebex.qualebex.dataModels.BadgeListItem;
import it.qualebex.network.CoreController;

import java.util.ArrayList;

/**
 * Listener that fills the badges adapter, grouping the badges by category
 */
public class BadgesResponse implements CoreController.ParsedResponse
{
    public final BadgesFragment fragment;

    public BadgesResponse(final BadgesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Object results)
    {
        final BadgesFragment.BadgesAdapter adapter = fragment.adapter;
        final ArrayList<Badge> list = (ArrayList<Badge>) results;
        final ArrayList<BadgeListItem> items = new ArrayList<>();
        String lastCat = "";
        for (Badge temp : list)
        {
            // A header is added only when the category differs from the previous badge, so badges
            // must arrive sorted by category; for example, categories A, A, B, A give headers A,
            // B, A, with A appearing twice.
            if (!temp.getCategory().equals(lastCat))
            {
                lastCat = temp.getCategory();
                BadgesFragment.HeaderItem headerItem = new BadgesFragment.HeaderItem(lastCat);
                items.add(headerItem);
            }
            items.add(temp);
        }
        // The adapter's list is replaced as a whole and never appended to, so each response
        // redraws every row.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(final String error)
    {
        Toast.makeText(fragment.getContext(), error, Toast.LENGTH_SHORT)
                .show();
    }
}
