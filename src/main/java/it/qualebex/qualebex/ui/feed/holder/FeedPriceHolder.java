/*
 * Renders the price and contact row of a content page from a PriceItem. bind formats the price,
 * lets a free flag override it, and shows the contact text and icon with click handlers only when
 * the item carries a user. PriceItem is Parcelable; it writes price, free, user and object id in
 * that order, and its parcel constructor reads them back in the same order.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import app.listeners.FeedClickListener;

import app.clicklisteners.ChannelFollowPriceClickListener;

public class FeedPriceHolder extends ItemHolder {
    
    public static int FEED_PRICE_TYPE = ItemHolder.newType();

    
    public final QualeBexTextView priceView;
    public final QualeBexTextView contactView;
    public final AppCompatImageView contactIcon;

    
    public FeedPriceHolder(ViewGroup parent) {
        super(parent, R.layout.item_feed_content_price);

        priceView = itemView.findViewById(R.id.feed_page_price);
        contactView = itemView.findViewById(R.id.feed_page_contact);
        contactIcon = itemView.findViewById(R.id.feed_page_contact_icon);
    }

    /**
     * A positive integer price such as "20" shows as "€20", and zero or a negative value hides the
     * view. A non-numeric price makes parseInt throw, and the catch sets the text with %S, which
     * upper-cases any letters.
     */
    public void bind(PriceItem item) {
        try {
            if (Integer.parseInt(item.price) > 0) {
                priceView.setText(String.format("€%S", item.price));
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            priceView.setText(String.format("€%S", item.price));
        }

        // A free flag equal to "si" in any case replaces the price text with the free string and
        // makes the view visible, even after the price step hid it.
        if (item.free != null && item.free.equalsIgnoreCase("si")) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(itemView.getContext().getString(R.string.free));
        }
        
        // The contact text and icon are shown and given their click handlers only when the item
        // has a user, and are hidden otherwise.
        if (item.user != null) {
            contactView.setVisibility(View.VISIBLE);
            contactIcon.setVisibility(View.VISIBLE);
            
            contactView.setOnClickListener(new ChannelFollowPriceClickListener(this, item, 2));
            contactIcon.setOnClickListener(new FeedClickListener(this, 4));
        } else {
            contactView.setVisibility(View.GONE);
            contactIcon.setVisibility(View.GONE);
        }
        
    }


    public static class PriceItem extends ScrollPresenter.ScrollItem implements Parcelable {
        
        public static final Parcelable.Creator<PriceItem> CREATOR = new Parcelable.Creator<PriceItem>() {
            @Override
            public PriceItem createFromParcel(Parcel p) {
                return new PriceItem(p);
            }

            @Override
            public PriceItem[] newArray(int size) {
                return new PriceItem[size];
            }
        };


        /**
         * Kept as text because it may be non-numeric; bind decides how to show it.
         */
        public final String price;
        public final String free;
        
        public final User user;
        public final String objectId;


        /**
         * Must read in exactly the order writeToParcel writes; the user is read with the User
         * class loader.
         */
        public PriceItem(Parcel p) {
            price = p.readString();
            free = p.readString();

            user = p.readParcelable(User.class.getClassLoader());
            
            objectId = p.readString();
        }

        public PriceItem(String price, String free, User u, String id) {
            this.price = price;
            this.free = free;
            
            user = u;
            
            objectId = id;
        }
        

        @Override
        public int describeContents() {
            return 0;
        }
        

        public String getObjectId() {
            return objectId;
        }

        public User getUser() {
            return user;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order price, free, user, objectId is the contract the Parcel constructor
            // depends on.
            dest.writeString(price);
            dest.writeString(free);

            dest.writeParcelable(user, flags);
            
            dest.writeString(objectId);
        }
    }
}
