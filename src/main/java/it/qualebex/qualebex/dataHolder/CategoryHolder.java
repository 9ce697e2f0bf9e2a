package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataAdapters.CategoryAdapter;

public class CategoryHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public boolean highlighted;
    //The listener to handle clicks on items
    public final CategoryAdapter.OnCategoryClickListener clickListener;
    public final LinearLayout containerLayout;

    public CategoryHolder(ViewGroup parent, @NonNull CategoryAdapter.OnCategoryClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));

        //Initialize the containerLayout with the default background
        containerLayout = (LinearLayout) itemView.findViewById(R.id.badge_category_container);
        // The inverted card background is set here. bind can switch it to transparent and
        // restores it for other titles, so a recycled holder shows the right background.
        containerLayout.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.card_category_inverted));

        //Initialize the category label
        titleView = itemView.findViewById(R.id.onboarding_badge_category);
        titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.onboarding_category_text_color));

        //Store the listener
        clickListener = listener;
    }

    public void bind(Dislike category) {
        //Tag the view with the category
        itemView.setTag(category);
        // A title of exactly one space gets a transparent background instead of the card. With a
        // single space, equalsIgnoreCase behaves as equals. The title must not be null.
        if (category.getTitle().equalsIgnoreCase(" ")) {
            containerLayout.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
        } else {
            containerLayout.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.card_category_inverted));
        }
        //Display the category label
        titleView.setText(category.getTitle());
        //Register a click listener
        itemView.setOnClickListener(v -> clickListener.onCategoryClick(category));
    }
}
