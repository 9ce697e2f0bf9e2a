/*
 * Base for the scroll holders: it inflates the given layout for the parent and hands out view type
 * ids from one shared counter.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ViewHelper;

/**
 * Base {@link RecyclerView.ViewHolder} that generates auto-increment view types
 */
public abstract class ItemHolder extends RecyclerView.ViewHolder
{
    public static int typeCounter = 1;

    public static int newType()
    {
        // The counter is incremented before it is returned, and it starts at 1, so the first id is
        // 2, then 3, and so on.
        return ++typeCounter;
    }

    public ItemHolder(ViewGroup parent, @LayoutRes int layout)
    {
        super(ViewHelper.inflate(parent, layout, parent, false));
    }
}
