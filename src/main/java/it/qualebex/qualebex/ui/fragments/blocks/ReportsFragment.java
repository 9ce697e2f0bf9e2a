/*
 * Fills up to three report slots from the block's news items and attaches the shared click handler
 * to each. Each slot gets a relative time, an optional user row with avatar and name, an optional
 * street row, a lead image and a cropped title. The rows and image come from each item's JSON data
 * under the keys "user", "location" and "attachments". When that object is null, the time, title
 * and click are still bound but the rows and image are left as laid out.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Block of user reports that binds up to three slots, n1 to n3.
 */
public class ReportsFragment extends BlockFragment {
    /**
     * Replaced by the block's own list on every bind.
     */
    public ArrayList<BlockItemNews> newsItems = new ArrayList<>();
    public int[] itemViewIds = {
            R.id.n1,
            R.id.n2,
            R.id.n3
    };

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_reports;
    }

    @Override
    public void bind(Block block) {
        newsItems = block.getNewsItems();

        toolbar.setTitle(block.getTitle());

        // The loop runs over itemViewIds and stops early when the news list is shorter, so slots
        // without a news item are left as they are.
        for (int i = 0; i < itemViewIds.length && i < newsItems.size(); ++i) {
            BlockItemNews newsItem = newsItems.get(i);
            // Without a view each index is skipped, so nothing is bound for any slot.
            if (getView() == null) continue;

            View v = getView().findViewById(itemViewIds[i]);

            QualeBexTextView dateView = v.findViewById(R.id.item_article_time);
            String dateStr = DateUtils.getRelativeTimeSpanString(newsItem.getDate().getTime()).toString();
            // Replaces any typographic apostrophe in the relative time with a plain one.
            dateStr = dateStr.replaceAll("’", "'");
            dateView.setText(dateStr);

            JSONObject imagesJson = newsItem.getData();

            if (imagesJson != null) {
                JSONObject userRowJson = imagesJson.optJSONObject("user");
                if (userRowJson != null) {
                    ShapeableImageView userImage = v.findViewById(R.id.item_article_userimage);
                    ImageLoader.load(
                            userRowJson.optString("image", ""),
                            userImage
                    );
                    TextView username = v.findViewById(R.id.item_article_username);
                    username.setText(userRowJson.optString("title", ""));
                } else {
                    // A missing user object hides the whole user row.
                    v.findViewById(R.id.user_row).setVisibility(View.GONE);
                }

                JSONObject locationRowJson = imagesJson.optJSONObject("location");
                // The row stays only when location has a "street" key; a location object holding
                // just a city hides it.
                if (locationRowJson != null && locationRowJson.has("street")) {
                    TextView locationText = v.findViewById(R.id.item_article_location);
                    locationText.setText(locationRowJson.optString("street"));
                } else {
                    v.findViewById(R.id.location_row).setVisibility(View.GONE);
                }

                JSONArray media = imagesJson.optJSONArray("attachments");
                // Each attachment string becomes a media entry, in array order, with 0 as its
                // second argument.
                ArrayList<NewContentMediaAdapter.NewMedia> items = new ArrayList<>();
                if (media != null) {
                    for (int j = 0; j < media.length(); j++) {
                        String path = media.optString(j);
                        if (path != null) {
                            items.add(new NewContentMediaAdapter.NewMedia(path, 0));
                        }
                    }
                }

                String fallbackPath = "";
                if (newsItem.getImage() != null) {
                    fallbackPath = newsItem.getImage().getFormatFromServer();
                }

                // The item's own image is appended after the attachments, so it is loaded only
                // when there are none. For example, attachments [a, b] load a, and no attachments
                // load this fallback, which is an empty path if the item has no image.
                items.add(new NewContentMediaAdapter.NewMedia(fallbackPath, 0));

                if (items.size() != 0) {
                    ImageLoader.load(
                            items.get(0).path,
                            (ImageView) v.findViewById(R.id.item_article_image)
                    );
                }
            }

            QualeBexTextView titleText = v.findViewById(R.id.item_article_title);
            // The title is cropped to fit and its view wraps to the resulting text.
            titleText.setCroppedTextAndWrapToContent(newsItem.getTitle());

            bindClick(v, newsItem);
        }
    }
}
