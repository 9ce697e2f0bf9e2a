/*
 * Fills up to five fixed event slots (a head slot plus four more) from the block's news items.
 * Each slot gets an image, a title, a tag and a click binding. The toolbar title, the subtitle
 * from the block's JSON "subtitle", and the click listeners on the subtitle and the arrow are set
 * first. eventIndex is a field walked across the slots inside the loop, and it is reset to zero
 * afterwards, so every bind starts at the head slot.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.FeedActionClickListener;

import feed.MultiActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;

public class EventsFragment extends BlockFragment {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Replaced on each bind by the block's item list.
     */
    public ArrayList<BlockItemNews> newsItems = new ArrayList<>();
    /**
     * Slot order matters: index 0 is the head slot, and it alone receives the block-level
     * "featured" tag.
     */
    public int[] eventIds = new int[]{R.id.head_event, R.id.event_one, R.id.event_two, R.id.event_three,
            R.id.event_four};
    public int eventIndex = DEFAULT_INDEX;


    @Override
    public void bind(Block block) throws JSONException {
        this.newsItems = block.getNewsItems();
        toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_CENTER);

        if (getView() != null) {
            View view = getView();

            // A missing or non-string subtitle is only logged, so the rest of the binding still
            // runs.
            try {
                ((TextView)view.findViewById(R.id.events_block_subtitle)).setText(block.getData().getString("subtitle"));
            } catch (JSONException e) {
                Log.d("EventsFragment", String.format("Failed to set subtitle text %s", e.getLocalizedMessage()));
            }
            view.findViewById(R.id.events_block_subtitle).setOnClickListener(new FeedActionClickListener(this, block, 4));
            view.findViewById(R.id.action_arrow).setOnClickListener(new MultiActionClickListener(this, block, 3));

            for (BlockItemNews newsItem : this.newsItems) {
                if (newsItem.getImage() != null)
                    ImageLoader.load(newsItem.getImage(), (ImageView) view.findViewById(eventIds[eventIndex]).findViewById(R.id.channel_header_imge));

                ((QualeBexTextView) view.findViewById(eventIds[eventIndex]).findViewById(R.id.event_title)).setText(newsItem.getTitle());

                // For slot 0 with block data present, the tag is the block's "featured" string;
                // getString throws JSONException out of bind if that key is missing. Other slots
                // use the item's "type" ("" when absent, via optString), or "Evento" when the item
                // has no data.
                String eventTag = block.getData() != null && eventIndex == DEFAULT_INDEX
                        ? block.getData().getString("featured") : newsItem.getData() != null ? newsItem.getData().optString("type") : "Evento";

                bindClick(view.findViewById(eventIds[eventIndex]), newsItem);

                ((QualeBexTextView) view.findViewById(eventIds[eventIndex]).findViewById(R.id.event_tag_tv)).setText(eventTag);

                // In iteration k, eventIndex equals k, which is always below the item count, so it
                // advances once per item. With 7 items, slots 0 to 4 are filled and the loop
                // breaks after the fifth. With 3 items, only slots 0 to 2 are touched.
                if (eventIndex < newsItems.size()) {
                    eventIndex++;
                }
                if (eventIndex >= eventIds.length) {
                    break;
                }
            }
            // Reset so the next bind starts from the head slot again.
            eventIndex = DEFAULT_INDEX;
        }
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_events;
    }
}
