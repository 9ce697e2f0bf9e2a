/*
 * Shows contents near a map position as markers, a bottom-sheet list and a detail view. When
 * ChannelMapFragment reports a settled camera position, the activity looks up the place name in
 * the background and restarts the list. The list's onLoadMore asks ContentCtrl.getMap for contents
 * around a centre and merges unseen ones into contentIds and detailsById, adding markers only for
 * ids never marked before. Tapping a list item or a marker goes through showArticle, which
 * highlights the marker and fills ChannelMapViewCtrl; that view's back and next/previous actions
 * walk contentIds cyclically.
 */
package it.qualebex.qualebex.ui.map;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelMapActivity extends PermissionsActivity {

	public static final int DEFAULT_VALUE = 0;

	/**
	 * Keeps loaded ids in arrival order; next/previous navigation walks this list.
	 */
	public final ArrayList<String> contentIds = new ArrayList<>();
	public final Map<String, ContentDetails> detailsById = new HashMap<>();
	/**
	 * Unlike the two collections above, this set is never cleared on refresh, so a content
	 * returned again after a refresh rejoins the list without a second marker.
	 */
	private final Set<String> markedIds = new HashSet<>();

	public BottomSheetBehavior<View> bottomSheet;

	public MapListAdapter listAdapter;
	public ChannelMapFragment mapFragment;

	public TextView locationText;

	public QualeBexAnalytics analytics;

	public ContentCtrl contentCtrl;
	public ExecutorService executor;
	public Handler mainHandler;
	public Geocoder geocoder;

	public ChannelMapViewCtrl viewCtrl;

	public LatLng userPosition;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_map);

		CNToolbar toolbar = CNToolbar.build(this).showBack();
		if (getIntent().hasExtra("TITLE")) {
			toolbar.setTitle(getIntent().getStringExtra("TITLE"), CNToolbar.GRAVITY_CENTER);
		} else {
			toolbar.setTitle(R.string.map, CNToolbar.GRAVITY_CENTER);
		}

		bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_navigation_container));

		analytics = QualeBexAnalytics.getInstance(getContext());
		contentCtrl = new ContentCtrl(this);
		// A single worker runs geocoding lookups one at a time in request order, so the name for
		// the latest position is applied last.
		executor = Executors.newSingleThreadExecutor();
		mainHandler = new Handler(Looper.getMainLooper());
		geocoder = new Geocoder(getContext(), Locale.getDefault());

		mapFragment = (ChannelMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_cn_map);
		locationText = findViewById(R.id.location_text);
		listAdapter = new MapListAdapter(findViewById(R.id.bottom_sheet_map_recycler));
		viewCtrl = new ChannelMapViewCtrl(findViewById(R.id.bottom_sheet_map_details));
		viewCtrl.setListener(new ChannelMapViewCtrl.OnActionListener() {
			@Override
			public void onBack() {
				viewCtrl.showDetails(null, userPosition);
				mapFragment.selectArticle(null, false);
			}

			@Override
			public void loadItem(ContentDetails details, boolean skipNext) {
				// Steps cyclically through contentIds. With three ids and the current one at index
				// 2, next gives 3, which wraps to 0; previous from 0 gives -1, which wraps to 2.
				// An id not in the list (index -1) goes to index 0 on next and to the last item on
				// previous.
				int indexOf = contentIds.indexOf(details.getId());
				if (skipNext) {
					indexOf++;
					if (indexOf >= contentIds.size()) {
						indexOf = DEFAULT_VALUE;
					}
				} else {
					indexOf--;
					if (indexOf < DEFAULT_VALUE) {
						indexOf = contentIds.size() - 1;
					}
				}
				ContentDetails contentDetails = detailsById.get(contentIds.get(indexOf));
				if (contentDetails != null) {
					showArticle(contentDetails.getId(), true);
				}
			}
		});

		listAdapter.setListener(new MapListAdapter.OnActionListener() {

			@Override
			public void onSelectedItem(String articleId) {
				showArticle(articleId, true);
			}

			@Override
			public void onLoadMore(boolean refresh, LatLng center) {
				if (refresh) {
					// A refresh drops the contents held so far, and the answer of an earlier
					// refresh, so every result counts as new.
					cancelAllRequests();
					contentIds.clear();
					detailsById.clear();
				}
				contentCtrl.getMap(center.latitude,
						center.longitude, new CoreController.ParsedResponse<List<ContentDetails>>() {
							@Override
							public void onSuccess(List<ContentDetails> response) {
								List<ContentDetails> contents = new ArrayList<>();
								List<ContentDetails> markers = new ArrayList<>();
								for (ContentDetails details : response) {
									// Ids already loaded are skipped, so a page overlapping
									// earlier ones adds only new contents to the list.
									if (!detailsById.containsKey(details.getId())) {
										detailsById.put(details.getId(), details);
										contentIds.add(details.getId());
										contents.add(details);
										if (markedIds.add(details.getId())) {
											markers.add(details);
										}
									}
								}
								mapFragment.addArticles(markers);
								listAdapter.setData(contents, !refresh);
							}

							@Override
							public void onError(String error) {
								// Only the loading indicator is reset; contents loaded so far
								// stay.
								listAdapter.setInLoading(false);
							}
						});
			}
		});

		mapFragment.setOnArticleClickListener(new ChannelMapFragment.OnArticleClickListener() {
			@Override
			public boolean onMarkerClicked(String contentId) {
				showArticle(contentId, true);
				return true;
			}
		});

		mapFragment.setOnNewPositionListener(new ChannelMapFragment.OnNewPositionListener() {
			@Override
			public void onPositionChanged(final LatLng position) {
				// userPosition is the settled camera target passed in by the fragment, not
				// necessarily the device location, and it is the reference position handed to the
				// detail view.
				userPosition = position;
				loadLocationName(position);
				listAdapter.resetAdapter();
				listAdapter.setRefreshing(true);
				listAdapter.setInLoading(true);
				listAdapter.makeRequest(true, position);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		analytics.trackScreen(this, "Map");
	}

	public void loadLocationName(final LatLng position) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String name = null;
				try {
					// Geocoder.getFromLocation blocks on I/O, hence the worker thread; only the
					// locality of the first result is used.
					List<Address> addresses = geocoder.getFromLocation(position.latitude, position.longitude, 1);
					if (addresses != null && !addresses.isEmpty()) {
						name = addresses.get(0).getLocality();
					}
				} catch (IOException e) {
					// no geocoder result: the current text stays
				}
				final String locationName = name;
				// Views may only be touched on the main thread, so the result is posted back; an
				// empty or null name leaves the current text in place.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(locationName)) {
							locationText.setText(locationName);
						}
					}
				});
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		cancelAllRequests();
	}

	public static void start(Context context, String titleHeaderSection) {
		Intent intent = new Intent(context, ChannelMapActivity.class);
		// Read back in onCreate as the toolbar title.
		intent.putExtra("TITLE", titleHeaderSection);
		context.startActivity(intent);
	}

	public final void showArticle(String articleId, boolean zoom) {
		// Ids not loaded are ignored, so tapping a marker whose content a refresh dropped and did
		// not return again does nothing.
		if (!detailsById.containsKey(articleId)) {
			return;
		}
		cancelAllRequests();
		if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
			bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
		// The list stops showing its loading indicator while details are open.
		listAdapter.setInLoading(false);
		mapFragment.selectArticle(articleId, zoom);
		viewCtrl.showDetails(detailsById.get(articleId), userPosition);
	}
}
