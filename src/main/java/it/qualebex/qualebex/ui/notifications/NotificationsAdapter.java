/*
 * Shows a list of notifications as rows that all use one layout, with the notification's type
 * choosing how each row is wired and filled. The adapter owns the list and reports each item's
 * type as its view type, so RecyclerView creates a separate holder per type. Each holder's
 * constructor attaches that type's click listeners, icon and tint once, and bind() fills the texts
 * and image on every reuse. The constructor also loads the two fonts into adapter fields that
 * bind() reads. addAll and clear do not notify RecyclerView, so the caller must refresh the view
 * after changing the list.
 */
package it.qualebex.qualebex.ui.notifications;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ViewHelper;
import app.listeners.MultiActionClickListener;
import app.listeners.ItemClickListener;
import app.listeners.FeedActionClickListener;
import app.listeners.FeedItemClickListener;
import app.clicklisteners.ChannelFollowPriceClickListener;
import app.clicklisteners.ChannelNotificationClickListener;
import clicklisteners.FollowerPictureClickListener;
import app.clicklisteners.ZoneFollowClickListener;
import app.clicklisteners.ProfileClickListener;
import app.ui.listeners.ClickDispatcher;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationsHolder>
{
	/**
	 * Backing list, changed only through addAll and clear. Neither call notifies the adapter, so
	 * the owner has to call a notify method afterwards or the rows go stale.
	 */
	public final List<Notification> notifications = new ArrayList<>();
	/**
	 * Set by every holder constructor and shared by all holders. bind() applies them to the title,
	 * so they are always loaded before the first bind.
	 */
	public Typeface boldTypeface;
	public Typeface regularTypeface;

	public void addAll(List<Notification> notifications)
	{
		this.notifications.addAll(notifications);
	}

	public void clear()
	{
		this.notifications.clear();
	}

	@Override
	public int getItemViewType(int position)
	{
		// The notification's type doubles as the view type, so a holder is only rebound to items
		// of the type it was wired for in its constructor.
		return notifications.get(position).getType();
	}

	@Override
	public int getItemCount()
	{
		return notifications.size();
	}

	@Override
	@NonNull
	public NotificationsHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Every type inflates the same layout. The view type only changes listeners, the icon and
		// how bind() fills the views.
		View v = ViewHelper.inflate(parent, R.layout.item_notification, parent, false);
		return new NotificationsHolder(v, viewType);
	}

	@Override
	public void onBindViewHolder(NotificationsHolder holder, int position)
	{
		holder.bind(notifications.get(position), getItemViewType(position));
	}

	public class NotificationsHolder extends RecyclerView.ViewHolder
	{
		private static final int DEFAULT_Type = 0;
		private static final int FEED_NOTIFICATION_Type = 1;
		private static final int COMMENT_NOTIFICATION_Type = 2;
		private static final int ZONE_NOTIFICATION_Type = 5;
		public static final int defaultType = DEFAULT_Type;
		public final NotificationsAdapter adapter = NotificationsAdapter.this;
		public final NotificationsAdapter outer = adapter;
		public final View background;
		public final TextView title;
		public final TextView description;
		public final TextView info;
		public final TextView distance;
		public final AppCompatImageView image;
		public final QualeBexTextView profileName;

		public NotificationsHolder(View itemView, int viewType)
		{
			super(itemView);
			title = itemView.findViewById(R.id.title);
			description = itemView.findViewById(R.id.description);
			info = itemView.findViewById(R.id.info);
			image = itemView.findViewById(R.id.image);
			AppCompatImageView icon = itemView.findViewById(R.id.notification_icon);
			background = itemView.findViewById(R.id.notification_background);
			distance = itemView.findViewById(R.id.distance);
			profileName = itemView.findViewById(R.id.profile_placeholder_name);

			// Both fonts are read from assets again for each new holder, overwriting the shared
			// adapter fields with equal typefaces.
			boldTypeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Avenir-Heavy.otf");
			regularTypeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Avenir-Roman.otf");
			// Each branch gives click_view, the icon and the image the listener, drawable and tint
			// for one type. Types 0 to 5 are handled. Any other value leaves the listeners unset
			// and the icon as the layout defines it.
			if (viewType == DEFAULT_Type)
			{
				itemView.findViewById(R.id.click_view).setOnClickListener(new ItemClickListener(this, 3));
				icon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.rss_black));
				DrawableCompat.setTint(icon.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));
			}
			if (viewType == COMMENT_NOTIFICATION_Type)
			{
				itemView.findViewById(R.id.click_view).setOnClickListener(new ChannelNotificationClickListener(this, itemView, 3));
				icon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.corner_down_right_black));
				DrawableCompat.setTint(icon.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.link_blue));
				image.setOnClickListener(new ChannelFollowPriceClickListener(this, itemView, 3));
			}
			if (viewType == ZONE_NOTIFICATION_Type)
			{
				itemView.findViewById(R.id.click_view).setOnClickListener(new MultiActionClickListener(this, itemView, 4));
				icon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.btn_popup_message));
				DrawableCompat.setTint(icon.getDrawable(), ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
				image.setOnClickListener(new ZoneFollowClickListener(this, itemView, 4));
			}
			if (viewType == FEED_NOTIFICATION_Type)
			{
				itemView.findViewById(R.id.click_view).setOnClickListener(new app.comments.listeners.ItemClickListener(this, itemView, 3));
				icon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.heart_filled_black));
				DrawableCompat.setTint(icon.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.like_color));
				image.setOnClickListener(new FeedItemClickListener(this, itemView, 5));
			}
			if (viewType == 4)
			{
				itemView.findViewById(R.id.click_view).setOnClickListener(new ClickDispatcher(this, 8));
				icon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.heart_filled_black));
				DrawableCompat.setTint(icon.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.like_color));
				image.setOnClickListener(new FeedActionClickListener(this, itemView, 5));
			}
			if (viewType == 3)
			{
				itemView.findViewById(R.id.click_view).setOnClickListener(new ProfileClickListener(this, itemView, 4));
				// Tagged in the constructor, so the screen is reported each time a type-3 holder
				// is inflated, not each time a row is shown.
				UXCam.tagScreenName("Notification Thread");
				((MainAppLauncher) itemView.getContext().getApplicationContext()).getAnalytics().trackScreen("Notification Thread");
				icon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.btn_popup_plus_user));
				DrawableCompat.setTint(icon.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.transparent));
				image.setOnClickListener(new FollowerPictureClickListener(this, itemView, 4));
			}
		}

		public void bind(Notification notification, int viewType)
		{
			if (viewType == DEFAULT_Type)
			{
				this.title.setText(notification.getTitle());
				// The cast requires the layout's image view to be an ImageViewWithMask for every
				// type that reaches this path.
				ImageLoader.loadUrlWithMask(notification.getImage(), image.getContext(), R.drawable.placeholder_mask_80, R.drawable.img_placeholder, (ImageViewWithMask) image);
				image.setVisibility(View.VISIBLE);
				// getDescription() must not be null here, because contains() runs outside the try.
				if (notification.getDescription().contains("-"))
				{
					try
					{
						// "Milano - 2 km" gives description "Milano " and distance "2 km". Any
						// text after a second hyphen is dropped. "Milano-" splits to one piece, so
						// content[1] throws and is caught after the description is set, leaving
						// the distance as it was.
						String[] content = notification.getDescription().split("-");
						this.description.setText(content[0]);
						this.distance.setText(content[1].trim());
					}
					catch (Exception e)
					{
					}
				}
				else
				{
					this.description.setText(notification.getDescription());
				}
			}
			// Every non-default type builds its title as the bold source user name, a space, then
			// an action phrase chosen by type in the switch below.
			if (viewType == FEED_NOTIFICATION_Type || viewType == COMMENT_NOTIFICATION_Type || viewType == 4 || viewType == 3 || viewType == ZONE_NOTIFICATION_Type)
			{
				Context context = itemView.getContext();
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				SpannableString ss1 = new SpannableString(notification.getSourceUserName());
				ss1.setSpan(new CustomTypefaceSpan(boldTypeface), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				Spannable ss2 = null;
				switch (viewType)
				{
					case FEED_NOTIFICATION_Type:
						ss2 = new SpannableString(context.getString(R.string.user_comment_like));
						break;
					case COMMENT_NOTIFICATION_Type:
						ss2 = new SpannableString(context.getString(R.string.replyed_to_your_comment));
						break;
					case ZONE_NOTIFICATION_Type:
						ss2 = new SpannableString(context.getString(R.string.user_comment_reply_you));
						break;
					case 4:
						ss2 = new SpannableString(context.getString(R.string.user_content_like));
						break;
					case 3:
						ss2 = new SpannableString(context.getString(R.string.follow_your_account));
						break;
					default:
						break;
				}

				ssb.append(ss1);
				ssb.append(" ");
				if (ss2 != null)
				{
					ss2.setSpan(new CustomTypefaceSpan(regularTypeface), 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					DisplayMetrics metrics = context.getResources().getDisplayMetrics();
					// The size is in pixels, scaled by the horizontal dpi against a 160 dpi
					// baseline. An xdpi of 320 gives round(320 / 160 * 14) = 28 px.
					int fontSize = Math.round(1 * metrics.xdpi / 160 * 14);
					ss2.setSpan(new AbsoluteSizeSpan(fontSize), 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(ss2);
				}
				title.setText(ssb);

				// A picture is requested only when the flag is set and the URL is non-empty.
				// Otherwise the user's placeholder initials replace the image.
				if (notification.isHasPicture() && notification.getImage() != null && !notification.getImage().isEmpty())
				{
					ImageLoader.loadUrlWithMask(notification.getImage(), image.getContext(), R.drawable.placeholder_mask_80, (ImageViewWithMask) image, new ImageLoader.ImageLoadListener()
					{
						@Override
						public void onSuccess()
						{
							image.setVisibility(View.VISIBLE);
							profileName.setVisibility(View.GONE);
						}

						@Override
						public void onError()
						{
							// If the load fails, the placeholder text takes the image's place, as
							// in the else branch below.
							String profileNameShort = UserUtils.getAuthorPlaceholder(notification.getSourceUserName());
							profileName.setText(profileNameShort);
							profileName.setVisibility(View.VISIBLE);
							image.setVisibility(View.GONE);
						}
					});
					// The image is shown right away while the load is in progress. onError may
					// hide it again later.
					image.setVisibility(View.VISIBLE);
					profileName.setVisibility(View.GONE);
				}
				else
				{
					String profileNameShort = UserUtils.getAuthorPlaceholder(notification.getSourceUserName());
					profileName.setText(profileNameShort);
					profileName.setVisibility(View.VISIBLE);
					image.setVisibility(View.GONE);
				}
			}
			// Type 3 leaves the description untouched here, so it keeps the layout's or the last
			// same-type bind's text. The default type keeps the description set above. Type 4
			// shows the title as the description.
			if (viewType == FEED_NOTIFICATION_Type || viewType == COMMENT_NOTIFICATION_Type || viewType == ZONE_NOTIFICATION_Type)
			{
				// Types 1, 2 and 5 show the destination's description. The other types are handled
				// by the branch below and the comment above.
				this.description.setText(notification.getDestinationDescription());
			}
			else
			{
				if (viewType != 3 && viewType != DEFAULT_Type)
				{
					this.description.setText(notification.getTitle());
				}
			}

			// The relative time is computed from the current clock, so it only changes when the
			// row is rebound. Typographic apostrophes are swapped for plain ones. getDate() must
			// not be null.
			info.setText(DateUtils.getRelativeTimeSpanString(notification.getDate().getTime()).toString().replaceAll("’", "'"));

			if (!notification.isRead())
			{
				// Unread items get the link color with a low alpha
				String notificationColor = String.format("#%08x", ContextCompat.getColor(itemView.getContext(), R.color.link_blue)).replace("#ff", "#14");
				try
				{
					background.setBackgroundColor(Color.parseColor(notificationColor));
				}
				catch (IllegalArgumentException ignored)
				{
					background.setBackgroundColor(ContextCompat.getColor(background.getContext(), android.R.color.transparent));
				}
			}
			else
			{
				// The background is reset on every bind because holders are recycled. Without
				// this, a read item could keep the tint from an earlier unread item.
				background.setBackgroundColor(ContextCompat.getColor(background.getContext(), android.R.color.transparent));
			}
		}
	}
}
