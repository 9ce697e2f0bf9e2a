/*
 * Parses a user's browser-link block from a JSON object into a three-level Parcelable tree
 * (UserBrowser holding a BrowserLink holding a BrowserLinkForm) and exposes two string lookups
 * from it. When JSON keys are missing, parsing fills each level with empty strings, so a tree
 * built from JSON is always complete. The Parcel constructors rebuild the same tree, reading
 * fields in the order each writeToParcel writes them.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class UserBrowser implements Parcelable {

	/**
	 * Never null after the JSON constructor; it can be null only when read back from a parcel that
	 * held null, which both getters check for.
	 */
	private final BrowserLink browserLink;

	public static final Parcelable.Creator<UserBrowser> CREATOR = new Parcelable.Creator() {

		public UserBrowser createFromParcel(Parcel in) {

			return new UserBrowser(in);
		}

		public UserBrowser[] newArray(int size) {

			return new UserBrowser[size];
		}
	};

	public UserBrowser(@Nullable JSONObject json) {

		String link = "";
		JSONObject form = new JSONObject();

		if (json != null) {

			// Only the "qualebex-anconatoday" entry is read. If that entry or the whole object is
			// absent, link stays "" and the form stays empty.
			JSONObject qualebex = json.optJSONObject("qualebex-anconatoday");

			if (qualebex != null) {

				link = qualebex.optString("link", "");
				// optJSONObject returns null for a missing or non-object "form"; BrowserLinkForm
				// then turns that null into an events value of "".
				form = qualebex.optJSONObject("form");

			}
		}
		browserLink = new BrowserLink(link, form);

	}

	public UserBrowser(Parcel in) {

		browserLink = in.readParcelable(BrowserLink.class.getClassLoader());
	}

	public String getEditProfileLink() {

		// Gives "" rather than null when the JSON had no link, because the JSON constructor
		// defaults link to "".
		return browserLink != null ? browserLink.link : null;

	}

	public String getEventFormLink() {

		// Example: {"qualebex-anconatoday":{"form":{"eventi":"x"}}} yields "x". If "form" is
		// absent the result is "", and a null comes back only from a parcel-restored instance
		// whose link or form is null.
		if (browserLink != null && BrowserLink.getForm(browserLink) != null) {

			return BrowserLink.getForm(browserLink).events;

		}

		return null;

	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeParcelable(browserLink, flags);
	}

	public static class BrowserLink implements Parcelable {

		public String link;
		private final BrowserLinkForm form;

		public BrowserLink(String link, JSONObject form) {

			this.link = link;
			this.form = new BrowserLinkForm(form);

		}

		public BrowserLink(Parcel in) {

			link = in.readString();
			form = in.readParcelable(BrowserLinkForm.class.getClassLoader());
		}

		/**
		 * Static accessor for the private form field, so the outer class can read it.
		 */
		public static BrowserLinkForm getForm(BrowserLink self) {

			return self.form;

		}

		@Override
		public int describeContents() {

			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

			// The order must match BrowserLink(Parcel): link first, then form.
			dest.writeString(link);
			dest.writeParcelable(form, flags);

		}

		public static final Parcelable.Creator<BrowserLink> CREATOR = new Parcelable.Creator() {

			public BrowserLink createFromParcel(Parcel in) {

				return new BrowserLink(in);
			}

			public BrowserLink[] newArray(int size) {

				return new BrowserLink[size];
			}
		};

		public static class BrowserLinkForm implements Parcelable {

			public String events;

			public BrowserLinkForm(JSONObject json) {

				// the "form" object may be missing from the response
				events = json != null ? json.optString("eventi") : "";

			}

			public BrowserLinkForm(Parcel in) {

				events = in.readString();
			}

			@Override
			public int describeContents() {

				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {

				dest.writeString(events);

			}

			public static final Parcelable.Creator<BrowserLinkForm> CREATOR = new Parcelable.Creator() {

				public BrowserLinkForm createFromParcel(Parcel in) {

					return new BrowserLinkForm(in);
				}

				public BrowserLinkForm[] newArray(int size) {

					return new BrowserLinkForm[size];
				}
			};

		}
	}

}
