/*
 * Shows a web-based advert as a list row: an AdWebViewCtrl loads the AdResponse into a WebView,
 * and bind sizes the enclosing frame from the response's format list. The WebView exposes
 * AdvertJSInterface to page script, through which the ad can pass key/value data, store a payload
 * in the session or ask the application to show an alert. onShow and onHide forward visibility
 * changes to the controller as focus and blur.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.util.List;

import callbacks.DmpDataRunnable;

public class AdvHolder extends ItemHolder {

	public static int ADV_TYPE = ItemHolder.newType();
	public final FrameLayout frameLayout;
	public final Context context;
	public final AdWebViewCtrl webViewCtrl;

	@SuppressLint("AddJavascriptInterface")
	public AdvHolder(ViewGroup parent) {
		super(parent, R.layout.item_adv);

		this.context = parent.getContext();
		this.frameLayout = itemView.findViewById(R.id.advert_frame);
		ProgressBar loadingView = itemView.findViewById(R.id.progress);
		WebView webView = itemView.findViewById(R.id.advert_webview);
		webView.setBackgroundColor(Color.TRANSPARENT);

		this.webViewCtrl = new AdWebViewCtrl(webView, loadingView);
		// Page script reaches the annotated methods of the interface through a global object with
		// this name.
		webView.addJavascriptInterface(new AdvertJSInterface(), "__cn__web_app__");
	}

	/**
	 * Entry 0 of the format list is the width and entry 1 the height; an Integer is taken as dp,
	 * any other value as a percentage of the screen.
	 */
	public void bind(AdvItem data) {

		webViewCtrl.setAd(data.adResponse);
		webViewCtrl.loadAd();

		// Both stay 0 unless the response is rendered and the format is non-empty, so such ads get
		// a 0 by 0 frame.
		int heigth = 0;
		int width = 0;

		List<Object> formato = data.adResponse.getFormat();

		if (!formato.isEmpty()) {
			try {
				//Check width is Int or string
				if (formato.get(0) instanceof Integer) {
					if (data.adResponse.isRender()) {
						// Converted to pixels with the display density, e.g. 300 dp at density 2.0
						// gives 600 px.
						width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (Integer) formato.get(0), frameLayout.getResources().getDisplayMetrics());
					}
				} else {
					if (data.adResponse.isRender()) {
						// The percent sign is stripped before parsing, so "50%" and "50" both mean
						// half the screen width.
						width = getWidthPercentage(formato.get(0).toString().replace("%", ""));
					}
				}

				//Check height is Int or string
				if (formato.get(1) instanceof Integer) {
					if (data.adResponse.isRender()) {
						heigth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (Integer) formato.get(1), frameLayout.getResources().getDisplayMetrics());
					}
				} else {
					if (data.adResponse.isRender()) {
						heigth = getHeightPercentage(formato.get(1).toString().replace("%", ""));
					}
				}

			} catch (NumberFormatException e) {
				Log.d(getClass().getSimpleName(), e.getLocalizedMessage());
			}
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, heigth);
		frameLayout.setLayoutParams(params);
	}

	public void onShow() {
		webViewCtrl.onFocus();
	}

	public void onHide() {
		webViewCtrl.onBlur();
	}


	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Multiplies in float and truncates: 33 percent of a 1920 px screen is 633.6, giving 633. The
	 * string must hold a plain integer, or parseInt throws NumberFormatException.
	 */
	public Integer getHeightPercentage(String percentage) {
		int height = getScreenHeight(context);
		int percentageProcess = Integer.parseInt(percentage);
		return (int) (((float) height * percentageProcess) / 100);
	}

	public int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public Integer getWidthPercentage(String percentage) {
		int width = getScreenWidth(context);
		int percentageProcess = Integer.parseInt(percentage);
		return (int) (((float) width * percentageProcess) / 100);
	}

	public static class AdvItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Parcelable.Creator<AdvItem> CREATOR = new Parcelable.Creator<AdvItem>() {
			@Override
			public AdvItem createFromParcel(Parcel source) {
				return new AdvItem(source);
			}

			@Override
			public AdvItem[] newArray(int size) {
				return new AdvItem[size];
			}
		};
		public final AdResponse adResponse;

		public AdvItem(AdResponse response) {
			this.adResponse = response;
		}

		public AdvItem(Parcel source) {
			adResponse = source.readParcelable(AdResponse.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(adResponse, flags);
		}

		public AdResponse getAdResponse() {
			return adResponse;
		}
	}

	/**
	 * Inner class, so its methods can reach the holder's context; the WebView calls them on a
	 * background thread, not the UI thread.
	 */
	public class AdvertJSInterface {
		public final AdvHolder advHolder = AdvHolder.this;

		@JavascriptInterface
		public void context(String key, String value, String id) {

			// Requires the row's context to be a ContentActivity; the work is posted to the UI
			// thread.
			ContentActivity activity = (ContentActivity) context;
			activity.runOnUiThread(new DmpDataRunnable(AdvertJSInterface.this, key, value, 1));
		}

		@JavascriptInterface
		public void postMessage(String adBody) {
			Log.d("AdvHolder", adBody);
			// Saves the raw payload through the QualeBexSession instance for this context.
			QualeBexSession.getInstance(context).saveDmp(adBody, context);
		}

		@JavascriptInterface
		public void showAlert(String adBody) {
			((MainAppLauncher) context.getApplicationContext()).getDMP().showAlert(adBody);
		}
	}
}
