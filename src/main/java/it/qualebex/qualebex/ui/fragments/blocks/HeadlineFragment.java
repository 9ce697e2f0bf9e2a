/*
 * Binds a headline block. The first news item supplies the header image, the title and the tap
 * target. The block's JSON data supplies the "featured" text and an optional "shortcuts" array.
 * When "shortcuts" is present, two rows are built: the first from the first shortcut entry as a
 * Channel, and the second always as a latest channel for the item's base URL, with a pulsing
 * accent icon. When the key is absent, the strokes and handle around that area are hidden instead.
 * The whole root view is bound as the click target last.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import channels.ChannelTapListener;

import app.clicklisteners.BottomSheetMapClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadlineFragment extends BlockFragment {

    /**
     * Index of the first news item and of the first shortcut entry.
     */
    public static final int ZERO_VALUE = 0;
    @Override
    public void bind(Block block) throws JSONException {
        // The block must hold at least one item; with an empty list, get throws
        // IndexOutOfBoundsException before anything is drawn.
        final BlockItemNews item = block.getNewsItems().get(ZERO_VALUE);
        final JSONObject data = block.getData();

        if (getView() != null) {
            // logo
            ImageLoader.load(APICtrl.getDomainLogo(), (ImageView) getView().findViewById(R.id.headline_logo));
            // toolbar image
            ImageLoader.load(item.getImage(), (ImageView) getView().findViewById(R.id.channel_header_imge));

            ((TextView) getView().findViewById(R.id.featured_text)).setText(data.optString("featured", ""));
            ((TextView) getView().findViewById(R.id.title)).setText(item.getTitle());
        }

        // shortcuts

        if (data.has("shortcuts")) {
            // getJSONArray throws JSONException when "shortcuts" is not an array, which ends bind
            // before either row is built.
            JSONArray shortcuts = data.getJSONArray("shortcuts");

            // channel linker
            String channelDomain = item.getBaseUrl();

            {
                if (getView() != null) {
                    View shortcutView = getView().findViewById(R.id.one_argument);

                    // An empty array only hides the first row; the history row below is still
                    // built, because it depends on the key being present, not on its contents.
                    if (shortcuts.length() <= 0) {
                        shortcutView.setVisibility(View.GONE);
                    } else {
                        Channel channel;
                        // The channel is built from the item's base URL and the first shortcut
                        // object, with false as the third argument.
                        channel = new Channel(channelDomain, shortcuts.getJSONObject(ZERO_VALUE), false);

                        ((TextView) shortcutView.findViewById(R.id.text)).setText(channel.getTitle());

                        shortcutView.findViewById(R.id.icon_container).setVisibility(View.VISIBLE);

                        ImageView imageView = shortcutView.findViewById(R.id.img_icon);

                        // Only the events and latest channel types get the events drawable; any
                        // other type keeps the icon from the layout.
                        switch (channel.getChannelType()) {
                            default:
                                break;
                            case EVENTS_CHANNEL:
                            case LATEST_CHANNEL:
                                if (getContext() != null) imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.events));
                                break;
                        }

                        // Tapping the row hands this channel to BottomSheetMapClickListener.
                        shortcutView.setOnClickListener(new BottomSheetMapClickListener(this, channel, 3));
                    }
                }
            }

            // history
            final String channelDomain1 = item.getBaseUrl();
            {
                if (getView() != null) {
                    final View historyView = getView().findViewById(R.id.two_argument);
                    // Built from the item's base URL and the LATEST_CHANNEL type, independent of
                    // the shortcut entries.
                    final Channel historyChannel = new Channel(channelDomain1, Channel.ChannelTypes.LATEST_CHANNEL, getActivity());
                    ((TextView) historyView.findViewById(R.id.text)).setText(historyChannel.getTitle());

                    historyView.findViewById(R.id.icon_container).setVisibility(View.VISIBLE);

                    // icon
                    final ImageView imageView = historyView.findViewById(R.id.img_icon);
                    if (getContext() != null)
                        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oval_stroke_white));
                    if (getActivity() != null)
                        imageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent));

                    // A second icon is made visible on top of the static ring, tinted with the
                    // accent color, and started on the fade_in_out_infinite animation.
                    Animation animationFadeInAndOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out_infinite);
                    ImageView imageViewAnimated = historyView.findViewById(R.id.img_icon_animated);
                    imageViewAnimated.setVisibility(View.VISIBLE);
                    imageViewAnimated.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    imageViewAnimated.startAnimation(animationFadeInAndOut);

                    historyView.setOnClickListener(new ChannelTapListener(this, historyChannel, 3));
                }
            }

        } else {
            // With no "shortcuts" key, the separator strokes and the linear handle are hidden,
            // leaving only the headline itself.
            if (getView() != null) {
                getView().findViewById(R.id.top_stroke).setVisibility(View.GONE);
                getView().findViewById(R.id.linear_handle).setVisibility(View.GONE);
                getView().findViewById(R.id.bottom_stroke).setVisibility(View.GONE);
            }
        }

        // The whole root view becomes the tap target for the headline item.
        bindClick(getView(), item);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_headline;
    }
}
