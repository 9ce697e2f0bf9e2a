/*
 * Drives the header of a content page: a view pager of media slides with a page indicator, plus a
 * category and tag caption. load turns a ContentDetails into HeadItem slides, collects the plain
 * image slides for the gallery, installs a HeadPagerAdapter, then either shows the indicator for
 * several slides or binds the caption for one. The controller is the click listener of every slide
 * it creates and sends each click to a web page, the fullscreen video screen or the gallery.
 * release frees the slide players, and setHeight sizes the container in dp.
 */
package it.qualebex.qualebex.ui.content.head;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.NestedWebViewActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HeadViewController implements HeadItem.ClickListener
{
	public final View             container;
	public final View             contentPagerContainer;
	public final ViewPager        pager;
	public final PageIndicatorView indicator;
	public final View             indicatorsContainer;
	public final View             categoryTagLayout;
	public final TextView         categoryText;
	public final TextView         tagText;
	public HeadPagerAdapter pagerAdapter;
	public ArrayList<ContentImage> galleryImages;

	public HeadViewController(View container)
	{
		this.container = container;

		contentPagerContainer = container.findViewById(R.id.head_content_pager_container);

		pager = container.findViewById(R.id.pager);
		indicator = container.findViewById(R.id.indicators);
		indicator.setViewPager(pager);

		indicatorsContainer = container.findViewById(R.id.indicators_container);
		// Hidden until load finds more than one slide.
		indicatorsContainer.setVisibility(View.GONE);

		categoryTagLayout = container.findViewById(R.id.head_category_tag_layout);
		categoryText = container.findViewById(R.id.head_category_text);
		tagText = container.findViewById(R.id.head_tag_text);
	}

	public final void bindCategoryAndTag(ContentDetails contentDetails)
	{
		// The category is the title of the first category, or null when there are none; the tag is
		// then picked from zone, person, tags or city, taking the first one whose title differs
		// from it.
		String categoryTitle = contentDetails.getCategories().size() != 0 ?
		                       contentDetails.getCategories().get(0).getTitle() :
		                       null;

		String tagTitle = null;

		if(differsFromTitle(contentDetails.getZone(), categoryTitle))
		{
			tagTitle = contentDetails.getZone().getTitle();
		}
		else if(differsFromTitle(contentDetails.getPerson(), categoryTitle))
		{
			tagTitle = contentDetails.getPerson().getTitle();
		}
		else if(contentDetails.getTags().size() != 0)
		{
			for(Tag tag : contentDetails.getTags())
			{
				if(differsFromTitle(tag, categoryTitle))
				{
					tagTitle = tag.getTitle();
					break;
				}

				// Each tag that matches the category lets the city stand in for now, so the loop
				// ends with the first differing tag or, if none differs, with the city. Example:
				// category "Music", tags ["music", "Jazz"], city "Rome" gives "Rome" after the
				// first pass and "Jazz" after the second, which breaks. The city is used only when
				// it is not empty and differs from the category, ignoring case.
				boolean showCity = contentDetails.getCity() != null && (categoryTitle == null || !(contentDetails
						.getCity()
						.toLowerCase()
						.equals(categoryTitle.toLowerCase()) || contentDetails.getCity().isEmpty()));

				if(showCity)
				{
					tagTitle = contentDetails.getCity();
				}
			}
		}

		if(tagTitle != null && !tagTitle.isEmpty())
		{
			tagText.setText(capitalize(tagTitle));
		}
		else
		{
			tagText.setVisibility(View.GONE);
		}

		if(categoryTitle != null)
		{
			// The " / " separator is added only when a tag is shown. Example: category "music"
			// with tag "jazz" shows "Music / " beside "Jazz".
			categoryText.setText(capitalize(categoryTitle + (tagTitle != null && !tagTitle.isEmpty() ? " / " : "")));

			if(contentDetails.isToday())
			{
				categoryText.setTextColor(ContextCompat.getColor(categoryText.getContext(), R.color.todayBlue));
			}
		}
		else
		{
			categoryText.setVisibility(View.GONE);
		}
	}

	/**
	 * A null tag counts as not different, so that source is skipped. A null title makes any tag
	 * different. Otherwise the titles are compared after lowercasing both.
	 */
	public final boolean differsFromTitle(@Nullable Tag tag, @Nullable String title)
	{
		if(tag == null)
		{
			return false;
		}

		if(title == null)
		{
			return true;
		}

		return !tag.getTitle().toLowerCase().equals(title.toLowerCase());
	}

	/**
	 * Uppercases only the first character and leaves the rest as it is, so "rome city" becomes
	 * "Rome city". An empty string is returned unchanged.
	 */
	public final String capitalize(String inString)
	{
		return inString.length() != 0 ?
		       String.valueOf(inString.charAt(0)).toUpperCase() + inString.subSequence(1, inString.length()) :
		       inString;
	}

	/**
	 * Each branch adds exactly one slide, tried in order: a video, a video-type content shown as
	 * its image linked to its web page, a plain image, or else a placeholder ContentImage, so the
	 * pager is never empty.
	 */
	public void load(ContentDetails contentDetails)
	{
		ArrayList<HeadItem> items = new ArrayList<>();

		if(contentDetails.getVideo() != null)
		{
			items.add(new HeadItem(this, contentDetails.getVideo()));
		}
		else if(contentDetails.isVideo() && contentDetails.getImage() != null)
		{
			items.add(new HeadItem(this, contentDetails.getWebPageURl(), contentDetails.getImage()));
		}
		else if(contentDetails.getImage() != null)
		{
			items.add(new HeadItem(this, contentDetails.getImage()));
		}
		else
		{
			items.add(new HeadItem(this, new ContentImage("")));
		}

		// Video and web-link slides are left out, so the index of an image here is the one onClick
		// passes to the gallery.
		galleryImages = new ArrayList<>();

		for(HeadItem item : items)
		{
			if(item.video != null || item.url != null)
			{
				continue;
			}

			galleryImages.add(item.image);
		}

		if(items.size() != 0)
		{
			pagerAdapter = new HeadPagerAdapter(items);
			pager.setAdapter(pagerAdapter);
			pagerAdapter.notifyDataSetChanged();

			if(items.size() > 1)
			{
				indicator.setCount(items.size());
				indicatorsContainer.setVisibility(View.VISIBLE);
				categoryTagLayout.setVisibility(View.GONE);
			}
			else
			{
				bindCategoryAndTag(contentDetails);
			}
		}
		else
		{
			// Reached only with no slides; the container stays visible just for REPORTS content
			// that has categories, showing the caption alone.
			if(!contentDetails.getCategories().isEmpty() && contentDetails.getModel().name().equalsIgnoreCase("REPORTS"))
			{
				bindCategoryAndTag(contentDetails);
				container.setVisibility(View.VISIBLE);
			}
			else
			{
				container.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onClick(HeadItem headItem)
	{
		if(headItem.url != null)
		{
			NestedWebViewActivity.launch(headItem.url, container.getContext());
		}
		else if(headItem.video != null)
		{
			// The cast needs the container to sit in an Activity context. The fullscreen screen
			// gets the HD URL under the "videoPath" extra.
			Activity activity = (Activity)container.getContext();
			Intent   intent   = new Intent(container.getContext(), VideoFullscreenActivity.class);
			intent.putExtra("videoPath", headItem.video.getUrl(ContentVideo.Quality.HD));
			activity.startActivity(intent);
		}
		else
		{
			// The gallery opens at the clicked image's position in galleryImages, built in load.
			GalleryActivity.start(galleryImages, galleryImages.indexOf(headItem.image), container.getContext());
		}
	}

	public void release()
	{
		// Nothing to free before load has installed an adapter.
		if(pagerAdapter == null)
		{
			return;
		}

		for(HeadItem item : pagerAdapter.items)
		{
			if(item.player != null)
			{
				item.player.release();
			}

			item.view = null;
		}
	}

	public void setHeight(int heightDp)
	{
		ViewGroup.LayoutParams layoutParams = container.getLayoutParams();

		// Positive values are converted from dp to px, so 56 dp on a density of 3.0 becomes 168
		// px. Zero and negative values pass through raw, so -1 (MATCH_PARENT) and -2
		// (WRAP_CONTENT) keep their meaning.
		if(heightDp > 0)
		{
			heightDp = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			                                                heightDp,
			                                                container.getResources().getDisplayMetrics()));
		}

		layoutParams.height = heightDp;

		// A match-parent header inside a LinearLayout also gets weight 1 so it takes the remaining
		// space.
		if(layoutParams instanceof LinearLayout.LayoutParams && heightDp == -1)
		{
			((LinearLayout.LayoutParams)layoutParams).weight = 1;
		}

		container.setLayoutParams(layoutParams);

		// The cast needs the pager container's parent to be a ConstraintLayout; the pager
		// container is then set to fill the header.
		ConstraintLayout.LayoutParams pagerLayoutParams = (ConstraintLayout.LayoutParams)contentPagerContainer
				.getLayoutParams();

		pagerLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
		pagerLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;

		contentPagerContainer.setLayoutParams(pagerLayoutParams);
	}

	public static boolean haveHead(ContentDetails contentDetails)
	{
		// Film content never gets a header. Otherwise a header is needed for attachments, for an
		// image, or for REPORTS content with categories, the same case load keeps visible without
		// slides.
		if(contentDetails.getModel().equals(ContentDetails.Model.FILM))
		{
			return false;
		}

		ArrayList<ContentMedia> contentMedias = contentDetails.getAttachments();

		return (contentMedias != null && contentMedias.size() != 0) || contentDetails.getImage() != null ||
		       (!contentDetails.getCategories().isEmpty() &&
		        contentDetails.getModel().name().equalsIgnoreCase("REPORTS"));
	}

	/**
	 * Uses each HeadItem itself as the page key; isViewFromObject matches a page to the view
	 * stored on its item.
	 */
	public static class HeadPagerAdapter extends PagerAdapter
	{
		public List<HeadItem> items;

		public HeadPagerAdapter(List<HeadItem> items)
		{
			this.items = items;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
		{
			return object instanceof HeadItem && ((HeadItem)object).view != null &&
			       ((HeadItem)object).view.equals(view);
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position)
		{
			HeadItem item = items.get(position);
			Objects.requireNonNull(item);
			// Inflated without a parent, then added to the pager by hand.
			item.view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_player, null);
			container.addView(item.view);

			// Only video slides get a playback URL, at SD quality; the fullscreen player uses HD.
			String      url      = item.video != null ? item.video.getUrl(ContentVideo.Quality.SD) : null;
			// The player gets 80 for video and web-link slides and 0 for plain images.
			int         alpha    = !(item.video == null && item.url == null) ? 80 : 0;

			item.player = new AutoVideoPlayer(item.view, url, item.image, alpha);

			item.player.play();
			// Every slide routes its play click to the listener the item was built with.
			item.player.setOnPlayClickListener(v -> item.clickListener.onClick(item));

			return item;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
		{
			if(!(object instanceof HeadItem))
			{
				return;
			}

			HeadItem headItem = (HeadItem)object;

			if(headItem.player != null)
			{
				headItem.player.release();
			}

			if(headItem.view != null)
			{
				container.removeView(headItem.view);
			}

			// Clearing the view makes isViewFromObject stop matching this item until it is
			// instantiated again.
			headItem.view = null;
		}
	}
}
