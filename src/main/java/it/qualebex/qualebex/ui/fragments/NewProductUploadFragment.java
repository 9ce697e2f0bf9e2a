/*
 * Builds a product-upload form as a RecyclerView of NewContent items and, on send, checks the
 * items and turns them into a string map for upload. The fragment, its text watchers and the
 * NewProductAdapter all share one contentList. Edits write into the items, and each edit decides
 * whether the form's ACTION row is enabled. onCreateView must run first, because it creates
 * contentList, selectedZone and keyboardUtil, which the other methods read. Coordinates come from
 * outside through setCoordinates, and server-side field errors come back through checkIsFormError.
 */
package it.qualebex.qualebex.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.NewProductItemRefresher;
import app.callbacks.NewProductKeyboardListener;

import com.google.android.gms.maps.model.LatLng;
import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContent.ContentId;
import it.qualebex.qualebex.dataModels.NewContent.ContentType;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class NewProductUploadFragment extends UploadFragment implements NewProductAdapter.NewProductFormListener {

	public static final String ID_KEY = "ID_KEY";
	public static final String TITLE_KEY = "TITLE";

	public boolean showKeyboardOnHide;
	public KeyboardUtil keyboardUtil;
	public String productType;
	public ArrayList<NewContent> contentList;
	public AtomicInteger selectedZone;
	public LatLng coordinates;
	public QualeBexSession session;
	public RecyclerView newContentRecycler;
	public UserRowView zoneItemOne;
	public UserRowView zoneItemTwo;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_content_upload, container, false);
		// With no arguments, both the title and productType fall back to the same typology string.
		String title = getArguments() != null ? getArguments().getString(TITLE_KEY) : getString(R.string.typology);
		productType = getArguments() != null ? getArguments().getString(ID_KEY) : getString(R.string.typology);
		CNToolbar toolbar = CNToolbar.build(getActivity(), view);
		if (toolbar != null)
			toolbar.setTitle(title, CNToolbar.GRAVITY_CENTER).showBack();
		newContentRecycler = view.findViewById(R.id.new_content_recycler);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		newContentRecycler.setLayoutManager(linearLayoutManager);
		// The adapter is given this same list, so changes made to its items by the watchers or by
		// validation show up on the next refresh.
		contentList = NewContent.getProductItemList(getContext());
		setNewProductAdapter(new NewProductAdapter(contentList, this));
		newContentRecycler.setAdapter(getNewProductAdapter());
		// Starts at zone 0, so the zone dialog opens with the first row checked until the user
		// picks another.
		selectedZone = new AtomicInteger();
		if (getActivity() != null) {
			session = QualeBexSession.getInstance(getActivity());
			keyboardUtil = new KeyboardUtil(getActivity());
			keyboardUtil.addOnKeyboardActionListener(new NewProductKeyboardListener(this));
		}
		UXCam.tagScreenName("UGC creation");
		((MainAppLauncher) view.getContext().getApplicationContext()).getAnalytics().trackScreen("UGC creation");
		return view;
	}

	@Override
	public void onShowKeyboard() {
		if (keyboardUtil != null)
			keyboardUtil.showKeyboard();
	}

	@Override
	public void onHideKeyboard() {
		// A hide event reopens the keyboard, but only while showKeyboardOnHide is set.
		if (keyboardUtil != null && showKeyboardOnHide) {
			keyboardUtil.showKeyboard();
		}
	}

	/**
	 * Each call adds a new watcher, so calling this twice on the same EditText makes every edit
	 * run twice.
	 */
	@Override
	public void onTextChange(EditText editText, ContentId contentId) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

			@Override
			public void afterTextChanged(Editable editable) {
				// Copies the text into every item with the matching id, except POSITION items, so
				// typing never overwrites a position value.
				for (NewContent content : contentList) {
					if (content.getContentId().equals(contentId))
						if (!content.getContentId().equals(ContentId.POSITION))
							content.setValue(editable.toString());
				}
				checkEnableConfirmBtn();
			}
		});
	}

	/**
	 * Runs the check once for each ACTION item in the list. The form counts as filled only when
	 * every TITLE and DESCRIPTION item has a non-empty value and an empty error. With no such
	 * items, the form counts as filled. Values and errors must be non-null strings here.
	 */
	@SuppressLint("NotifyDataSetChanged")
	public void checkEnableConfirmBtn() {
		for (int i = 0; i < contentList.size(); i++) {
			if (contentList.get(i).getContentType().equals(ContentType.ACTION)) {
				ArrayList<Boolean> formFilledResult = new ArrayList<>();
				NewProductAdapter newProductAdapter = getNewProductAdapter();
				for (NewContent newContent : contentList) {
					if (newContent.getContentId().equals(ContentId.TITLE) || newContent.getContentId().equals(ContentId.DESCRIPTION))
						formFilledResult.add(!newContent.getValue().isEmpty() && newContent.getError().isEmpty());
				}
				boolean formFilled = true;
				for (boolean result : formFilledResult) {
					if (!result) {
						formFilled = false;
						break;
					}
				}
				newProductAdapter.setAction(formFilled);
				// The refresh of row i is posted to the recycler rather than run now, so it
				// happens after the current text-change pass finishes.
				newContentRecycler.post(new NewProductItemRefresher(this, i));
			}
		}
	}

	/**
	 * Apart from POP_UP, each case uses keyboardUtil without a null check, so onCreateView must
	 * have had an activity.
	 */
	@Override
	public void onItemSelected(ContentType contentType) {
		switch (contentType) {
			// The two zone rows act as a radio pair that writes into selectedZone. Because
			// selectedZone is a field, reopening the dialog restores the last choice, and a value
			// of 2 shows both rows unchecked. This branch does not write the choice into
			// contentList.
			case POP_UP -> {
				AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
				dialog.show();
				View viewZone = getLayoutInflater().inflate(R.layout.view_zone_dialog, null);
				zoneItemOne = viewZone.findViewById(R.id.edit_zone_item_1);
				zoneItemOne.setOnSectionClickListener(view -> {
					selectedZone.set(0);
					zoneItemOne.setRadioChecked(true);
					zoneItemTwo.setRadioChecked(false);
				});
				zoneItemTwo = viewZone.findViewById(R.id.edit_zone_item_2);
				zoneItemTwo.setOnSectionClickListener(view -> {
					selectedZone.set(1);
					zoneItemOne.setRadioChecked(false);
					zoneItemTwo.setRadioChecked(true);
				});
				switch (selectedZone.get()) {
					case 0 -> {
						zoneItemOne.setRadioChecked(true);
						zoneItemTwo.setRadioChecked(false);
					}
					case 1 -> {
						zoneItemTwo.setRadioChecked(true);
						zoneItemOne.setRadioChecked(false);
					}
					case 2 -> {
						zoneItemTwo.setRadioChecked(false);
						zoneItemOne.setRadioChecked(false);
					}
				}
				// The dialog is already showing, so its window content is replaced with the
				// inflated zone view.
				dialog.getWindow().setContentView(viewZone);
				QualeBexTextView dialogConfirmBtn = viewZone.findViewById(R.id.dialog_confirm_btn);
				// Confirm only dismisses the dialog, because the choice is already held in
				// selectedZone.
				dialogConfirmBtn.setOnClickListener(v -> dialog.dismiss());
			}
			case MEDIA -> {
				keyboardUtil.hideKeyboard();
				// Each MEDIA selection flips the media adapter between editing and not editing.
				getNewContentMediaAdapter().setEditing(!getNewContentMediaAdapter().isEditing());
			}
			case POSITION -> {
				keyboardUtil.hideKeyboard();
				onLocationPicker();
			}
			case GPS -> {
				keyboardUtil.hideKeyboard();
				onGpsLocation();
			}
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	@Override
	public void sendData() {
		String errorSection = "";
		for (NewContent item : contentList) {
			switch (item.getContentId()) {
				case TITLE -> {
					if (item.getValue().isEmpty()) {
						// errorSection only marks that some check failed; when both fields fail,
						// the description's type overwrites the title's.
						errorSection = item.getContentType().toString();
						item.setError(getString(R.string.new_content_title_missing));
					} else {
						item.setError("");
					}
				}
				case DESCRIPTION -> {
					if (item.getValue().isEmpty()) {
						errorSection = item.getContentType().toString();
						item.setError(getString(R.string.new_content_desc_missing));
					} else {
						item.setError("");
					}
				}
			}
		}
		if (!errorSection.isEmpty()) {
			getNewProductAdapter().notifyDataSetChanged();
		} else {
			// The in-progress flag is saved only when a context is attached, but the upload below
			// proceeds either way.
			if (getContext() != null)
				session.saveUploadNewContentInProgress(true, getContext());
			Intent mediaUploadIntent = new Intent(getContext(), NewContentUploadFragment.class);
			if (videoPath != null)
				mediaUploadIntent.putExtra("video", videoPath);
			mediaUploadIntent.putParcelableArrayListExtra("media", getNewMediaList());
			HashMap<String, String> postData = new HashMap<>();
			postData.put("type", productType);
			for (NewContent item : contentList) {
				String LOCATION_SPLIT_DIVIDER = "-";
				switch (item.getContentId()) {
					case TITLE -> postData.put("title", item.getValue());
					case POP_UP -> {
						String geoVisibility;
						if (item.getValue().equals(getString(R.string.upload_edit_zone_2))) {
							// Locale.ROOT keeps the lower-casing of the enum name independent of
							// the device language. Any value other than the second zone's string
							// is sent as the city visibility.
							geoVisibility = Feed.FeedGeoVisibility.ZONE.name().toLowerCase(Locale.ROOT);
						} else {
							geoVisibility = getString(R.string.upload_edit_zone_1);
							geoVisibility = Feed.FeedGeoVisibility.CITY.name().toLowerCase(Locale.ROOT);
						}
						postData.put("geo_visibility", geoVisibility);
					}
					case DESCRIPTION -> postData.put("description", item.getValue());
					case PRICE -> {
						try {
							// A value of "true" sends price "0" and free "1". Otherwise an empty
							// value sends price "0", for example "12.50" sends price "12.50", and
							// both send free "0".
							if (Boolean.parseBoolean(item.getValue())) {
								postData.put("price", "0");
								postData.put("free", "1");
							} else {
								if (item.getValue().isEmpty()) {
									postData.put("price", "0");
								} else {
									postData.put("price", item.getValue());
								}
								postData.put("free", "0");
							}
						} catch (Exception e) {
							if (item.getValue().isEmpty()) {
								postData.put("price", "0");
							} else {
								postData.put("price", item.getValue());
							}
							postData.put("free", "1");
						}
					}
					case POSITION -> {
						// Example: "Via Roma - 10, - Milano - (MI)" gives street "Via Roma",
						// number "10", city "Milano" and province "MI". Fields past the end of the
						// split are simply not sent.
						String[] locationArray = item.getValue().split(LOCATION_SPLIT_DIVIDER);
						postData.put("address_street_name", locationArray[0].trim());
						if (locationArray.length >= 2) {
							String streetNumber = locationArray[1].replace(",", "");
							postData.put("address_street_number", streetNumber.trim());
						}
						if (locationArray.length >= 3) {
							postData.put("address_city", locationArray[2].trim());
						}
						if (locationArray.length >= 4) {
							String country = locationArray[3].replace("(", "");
							country = country.replace(")", "");
							postData.put("address_province", country.trim());
						}
						// Latitude and longitude are sent only if setCoordinates was called before
						// sending.
						if (coordinates != null) {
							try {
								postData.put("address_latitude", String.valueOf(coordinates.latitude));
								postData.put("address_longitude", String.valueOf(coordinates.longitude));
							} catch (Exception ignored) {}
						}
					}
				}
			}
			uploadNewContent(postData, mediaUploadIntent, UploadType.PRODUCT);
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	public void checkIsFormError(NewContentError formError) {
		for (NewContent content : contentList) {
			String formErrorString = null;
			switch (content.getContentId()) {
				case TITLE -> {
					if (formError != null && formError.getTitle() != null && !formError.getTitle().isEmpty())
						formErrorString = formError.getTitle();
				}
				case DESCRIPTION -> {
					if (formError != null && formError.getDescription() != null && !formError.getDescription().isEmpty())
						formErrorString = formError.getDescription();
				}
				case PRICE -> {
					if (formError != null && formError.getPrice() != null && !formError.getPrice().isEmpty())
						formErrorString = formError.getPrice();
				}
				case MEDIA -> {
					if (formError != null && formError.getMedia() != null && !formError.getMedia().isEmpty())
						formErrorString = formError.getMedia();
				}
				// For POSITION, each non-empty address error replaces the one before it. The
				// province is applied last, through formErrorString, so it wins when several are
				// present.
				case POSITION -> {
					if (formError != null && formError.getStreetName() != null && !formError.getStreetName().isEmpty())
						content.setError(formError.getStreetName());
					if (formError != null && formError.getStreetNumber() != null && !formError.getStreetNumber().isEmpty())
						content.setError(formError.getStreetNumber());
					if (formError != null && formError.getCity() != null && !formError.getCity().isEmpty())
						content.setError(formError.getCity());
					if (formError != null && formError.getProvince() != null && !formError.getProvince().isEmpty())
						formErrorString = formError.getProvince();
				}
			}
			if (formErrorString != null)
				content.setError(formErrorString);
		}
		getNewProductAdapter().notifyDataSetChanged();
	}

	public void setCoordinates(LatLng coordinates) {
		this.coordinates = coordinates;
	}

	public RecyclerView getNewContentRecycler() {
		return newContentRecycler;
	}

	@Override
	public NewContentMediaAdapter onContentMediaAdapter() {
		return setNewContentMediaAdapter(false);
	}

}
