/*
 * Acts as one click listener for several screens, choosing its behaviour from the action code and
 * the type of target it was built with. Branches switch a content-map row back to form editing,
 * forward a click, open a search result, select the second upload zone, and clear or close the
 * toolbar search. Every code above 3 falls into the toolbar search branch.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsAdapter;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;

public final class ViewActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ViewActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                NewDiscussionAdapter.ContentMapHolder holder = ((NewDiscussionAdapter.ContentMapHolder) target);

                // Show form edit
                holder.formLayout.setVisibility(View.VISIBLE);
                // The form is shown and the map hidden together, and the input and form fields are
                // reset to empty so the row starts a fresh entry.
                holder.mapLayout.setVisibility(View.GONE);

                holder.actionButton.setVisibility(View.VISIBLE);

                // Reset UI
                holder.inputValue.setValue("");
                holder.setFormEdit("", "", null);
                break;
            case 1:
                ((NewProductAdapter.ContentMapHolder) target).button.callOnClick();
                break;
            case 2:
                SearchContentsAdapter.ContentHolder contentHolder = ((SearchContentsAdapter.ContentHolder) target);

                // Open content
                ContentActivity.open(contentHolder.outer.contents.get(contentHolder.getAbsoluteAdapterPosition() - 1), 1, contentHolder.itemView.getContext());
                break;
            case 3:
                NewProductUploadFragment productFragment = ((NewProductUploadFragment) target);
                // selectedZone becomes 1 for the second item; both radios are cleared and then
                // only zoneItemTwo is checked, so exactly one stays on.
                productFragment.selectedZone.set(1);
                UserRowView temp = productFragment.zoneItemTwo;
                productFragment.zoneItemOne.setRadioChecked(false);
                productFragment.zoneItemTwo.setRadioChecked(false);
                temp.setRadioChecked(true);
                break;
            default:
                // Clear the search text, or end the search when it is already empty
                String input = ((CNToolbar) target).searchInput.getText() != null ? ((CNToolbar) target).searchInput.getText().toString() : "";

                // For example, text "abc" is cleared on the first tap, and a second tap on the now
                // empty field ends the search.
                if (input.length() != 0) {
                    // Clean field
                    ((CNToolbar) target).searchInput.setText("");
                } else {
                    ((CNToolbar) target).endSearch();
                }
                break;
        }
    }
}
