/*
 * Binds an image gallery block. It writes the title from the block's JSON "title", an image count,
 * the toolbar title with a camera icon, and theme 1. It then decides which of four image slots to
 * fill from how many items carry an image. rootView is stored as a field so hideView can reach it;
 * every slot image and item is read from the fragment's stored data block. An action button is
 * shown only when the block has an action.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import app.qualebex.listeners.ImageGalleryClickListener;

import app.clicklisteners.BottomSheetSearchClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;

public class ImageGalleryFragment extends BlockFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Only the items that have an image, in item order; rebuilt on every bind.
     */
    public ArrayList<ContentImage> contentImages;

    /**
     * Set at the start of each bind; hideView depends on it being set.
     */
    public View rootView;

    public int[] imageIds = {R.id.image_one, R.id.image_two, R.id.image_three, R.id.image_four};

    @Override
    public void bind(Block block) throws JSONException {
        // bind requires the view to exist, because rootView is used right away without a null
        // check.
        rootView = this.getView();

        BlockItemNews homeItemTypeNews = block.getNewsItems().isEmpty() ? null : block.getNewsItems().get(DEFAULT_INDEX);

        // title
        ((QualeBexTextView) rootView.findViewById(R.id.gallery_block_title)).setText(block.getData().getString("title"));

        // image count
        ((QualeBexTextView) rootView.findViewById(R.id.gallery_block_images_count)).setText(block.getNewsItems().size() + " " + getString(R.string.images));

        // toolbar
        this.toolbar.setTitle(block.getTitle());
        this.toolbar.seToolbarIcon(R.drawable.camera);

        // set explicit theme
        setTheme(1);


        // fill small images
        ArrayList<BlockItemNews> newsItems = block.getNewsItems();
        // Items without an image are skipped here, so this list can be shorter than the item list.
        ArrayList<ContentImage> tempContentImages = new ArrayList<>();
        for (BlockItemNews item : newsItems) {
            if (item.getImage() != null)
                tempContentImages.add(item.getImage());
        }
        contentImages = tempContentImages;

        try {
            // This is the int remainder of 4 divided by the image count, widened to float. One
            // image gives 0, two give 0, three give 1, four give 0, and five or more give 4. Zero
            // images throw ArithmeticException, which the catch below logs.
            float urlRemainder = imageIds.length % contentImages.size();

            // images are taken from the fragment's stored block
            ImageLoader.load(data.getNewsItems().get(DEFAULT_INDEX).getImage(), (ImageView) rootView.findViewById(imageIds[DEFAULT_INDEX]));
            bindImageClick(rootView.findViewById(imageIds[DEFAULT_INDEX]), DEFAULT_INDEX);


            // Only a remainder of 1, meaning three images, enters here: the second container is
            // hidden and item 1 is loaded into the third slot.
            if (urlRemainder >= 1f && urlRemainder < 1.5f) {
                // only load first, second and third image
                hideView(R.id.image_two_container);
                ImageLoader.load(data.getNewsItems().get(1).getImage(), (ImageView) rootView.findViewById(imageIds[2]));
                bindImageClick(rootView.findViewById(imageIds[2]), 1);
            }

            // A remainder of 0 with fewer than four images means one or two images. The second and
            // fourth containers are hidden, and item 1 is loaded into imageIds[3].
            if (urlRemainder == 0f && imageIds.length > contentImages.size()) {
                // load first, fourth element
                hideView(R.id.image_two_container);
                hideView(R.id.image_four_container);
                ImageLoader.load(data.getNewsItems().get(1).getImage(), (ImageView) rootView.findViewById(imageIds[3]));
                bindImageClick(rootView.findViewById(imageIds[3]), 1);

            } else if (urlRemainder == 1) {
                // load first, third, fourth image
                ImageLoader.load(data.getNewsItems().get(1).getImage(), (ImageView) rootView.findViewById(imageIds[2]));
                bindImageClick(rootView.findViewById(imageIds[1]), 2);

                // With three images, this branch runs after the earlier one, and item 2 fills the
                // fourth slot.
                ImageLoader.load(data.getNewsItems().get(2).getImage(), (ImageView) rootView.findViewById(imageIds[3]));
                bindImageClick(rootView.findViewById(imageIds[3]), 2);
            } else {
                // load all
                for (int i = 1; i < imageIds.length; i++) {
                    // Reached with four images, or with five or more (remainder 4). Slots 1 to 3
                    // take items 1 to 3, and each click position equals its slot index.
                    ImageLoader.load(data.getNewsItems().get(i).getImage(), (ImageView) rootView.findViewById(imageIds[i]));
                    bindImageClick(rootView.findViewById(imageIds[i]), i);
                }
            }

        }catch (IndexOutOfBoundsException | ArithmeticException ex){
            // An out-of-range item or a zero image count stops slot filling only; the action
            // button below is still bound.
            Log.e("GalleryException",ex.getMessage());
        }



        // bottom button
        if (block.getAction() != null) {
            // The button container is made visible only when there is an action; otherwise it
            // keeps whatever visibility the layout gives it.
            rootView.findViewById(R.id.gallery_block_images_button_container).setVisibility(View.VISIBLE);
            ((QualeBexTextView) rootView.findViewById(R.id.gallery_block_images_button)).setText(block.getAction().getTitle());
            rootView.findViewById(R.id.gallery_block_images_button_container).setOnClickListener(new BottomSheetSearchClickListener(this, block, 4));
        }
    }

    /**
     * Uses the rootView field, so it only works after bind has set it.
     */
    public final void hideView(@IdRes int id) {
        rootView.findViewById(id).setVisibility(View.GONE);
    }

    /**
     * Each tapped image passes the fragment and the given position to ImageGalleryClickListener.
     */
    public final void bindImageClick(View view, int position) {
        view.setOnClickListener(new ImageGalleryClickListener(this, position));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_gallery_images;
    }
}
