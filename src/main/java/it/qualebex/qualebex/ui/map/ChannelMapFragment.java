/*
 * Extends SupportMapFragment with two overlay buttons and keeps one map marker per content id,
 * tracking both a device position and the last settled camera position. onMapReady installs the
 * marker-click and camera-idle listeners, then moves to the device position or the default.
 * onResume reads the last known device location, which moves the camera again if the map is
 * already ready. Each camera idle reports the target through OnNewPositionListener, except the
 * idle after a zoom to a selected article, which the articleSelected flag swallows. addArticles
 * adds markers, and selectArticle swaps their icons.
 */
package it.qualebex.qualebex.ui.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.MapMarkerModel;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.utils.CustomMapView;

import app.listeners.DispatchClickListener2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelMapFragment extends SupportMapFragment {

	public static final int DEFAULT_VALUE = 0;

	/**
	 * Maps content id to marker; marker clicks are mapped back to ids by scanning these entries.
	 */
	public final Map<String, Marker> markersById = new HashMap<>();
	public PermissionRequestListener permissionListener;
	public OnArticleClickListener articleClickListener;
	public OnNewPositionListener newPositionListener;
	public CustomMapView mapView;
	public GoogleMap googleMap;
	public Marker selectedMarker;
	/**
	 * Camera target used when GPS is off or no last location is known.
	 */
	public LatLng defaultPosition = new LatLng(
			Double.parseDouble("43.6158"), Double.parseDouble("13.5189"));

	public View homeButton;
	public View deviceButton;

	/**
	 * Holds the device position, or a copy of the default when it cannot be read; it stays null
	 * until onResume sets it.
	 */
	public LatLng currentLatLng;
	/**
	 * Last camera target after the camera settled; getSearchLatLng falls back to it.
	 */
	public LatLng fallbackLatLng;

	/**
	 * One-shot flag set by selectArticle before its camera animation and cleared by the next
	 * camera idle, so that move does not reload the list.
	 */
	public boolean articleSelected;

	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		FrameLayout rootMap = (FrameLayout) super.onCreateView(inflater, parent, savedInstanceState);
		// With attachToRoot true, inflate returns rootMap itself, so v and rootMap are the same
		// view and the button lookups search the whole root.
		View v = inflater.inflate(R.layout.view_action_map_buttons, rootMap, true);
		mapView = rootMap.findViewById(R.id.map_view);
		homeButton = v.findViewById(R.id.go_to_home_btn);
		homeButton.setOnClickListener(new DispatchClickListener2(this, 8));
		deviceButton = v.findViewById(R.id.go_to_device_btn);
		deviceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Does nothing until a device position is known.
				if (currentLatLng != null) {
					moveCamera(currentLatLng);
				}
			}
		});

		// The embedded map view's lifecycle is driven from here, and it is created and resumed
		// right away.
		mapView.onCreate(getArguments());
		mapView.onResume();

		if (getContext() != null) {
			MapsInitializer.initialize(getContext());
			mapView.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(@NonNull GoogleMap map) {
					googleMap = map;
					googleMap.getUiSettings().setMapToolbarEnabled(false);
					googleMap.getUiSettings().setMyLocationButtonEnabled(false);
					googleMap.getUiSettings().setZoomGesturesEnabled(true);

					googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
						@Override
						public boolean onMarkerClick(@NonNull Marker marker) {
							for (Map.Entry<String, Marker> entry : markersById.entrySet()) {
								if (marker.equals(entry.getValue())) {
									// The listener's answer is returned as is; returning false,
									// for an unknown marker or when no listener is set, lets the
									// map run its default marker-click behaviour.
									return articleClickListener != null
											&& articleClickListener.onMarkerClicked(entry.getKey());
								}
							}
							return false;
						}
					});

					googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
						@Override
						public void onCameraIdle() {
							// the camera moved to a selected article: the list stays as it is
							if (articleSelected) {
								articleSelected = false;
								return;
							}
							fallbackLatLng = googleMap.getCameraPosition().target;
							if (newPositionListener != null) {
								newPositionListener.onPositionChanged(fallbackLatLng);
							}
						}
					});

					// If onResume already read the location, the camera goes there; otherwise it
					// goes to the default, and the location callback moves it later.
					moveCamera(currentLatLng != null ? currentLatLng : defaultPosition);
				}
			});
		}
		return rootMap;
	}

	/**
	 * Always zooms to level 14; googleMap must be set first, which happens in onMapReady.
	 */
	public final void moveCamera(LatLng latLng) {
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(latLng)
				.zoom(14).build();
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// A host that does not implement PermissionRequestListener fails the cast and leaves the
		// field null.
		try {
			permissionListener = (PermissionRequestListener) context;
		} catch (Exception e) {
			permissionListener = null;
		}
	}

	@SuppressLint("MissingPermission")
	@Override
	public void onResume() {
		super.onResume();
		// With GPS off, a dialog is shown and the default position becomes currentLatLng, without
		// moving the camera here.
		if (!permissionListener.isGpsEnabled()) {
			permissionListener.showGpsDialog(null);
			currentLatLng = new LatLng(defaultPosition.latitude, defaultPosition.longitude);
		} else if (getActivity() != null) {
			FusedLocationProviderClient mFusedLocationClient =
					LocationServices.getFusedLocationProviderClient(getActivity());
			mFusedLocationClient.getLastLocation()
					.addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
						@Override
						public void onSuccess(Location location) {
							// getLastLocation may deliver null when no location has been recorded;
							// the default is used then.
							if (location != null) {
								currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
							} else {
								currentLatLng = new LatLng(defaultPosition.latitude, defaultPosition.longitude);
							}
							// If the map is not ready yet, onMapReady makes the move with this
							// value.
							if (googleMap != null) {
								moveCamera(currentLatLng);
							}
						}
					});
		}
	}

	public LatLng getSearchLatLng() {
		// Prefers the device position and returns null when neither position has been set.
		return currentLatLng == null ? fallbackLatLng : currentLatLng;
	}

	public void selectArticle(@Nullable String contentId, boolean isZoom) {
		if (selectedMarker != null) {
			// The previous selection gets the unselected icon back first, so at most one marker
			// shows the selected icon.
			selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.news_marker_unsel));
		}
		selectedMarker = null;
		// A null id only clears the selection.
		if (contentId == null) {
			return;
		}
		if (markersById.containsKey(contentId)) {
			Marker marker = markersById.get(contentId);
			if (marker != null) {
				marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.news_marker_sel));
			}
			this.selectedMarker = marker;
		}
		// Pans to the marker while keeping the current zoom; an unknown id selects nothing and
		// moves nothing.
		if (isZoom && selectedMarker != null) {
			articleSelected = true;
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.zoom(googleMap.getCameraPosition().zoom)
					.target(selectedMarker.getPosition()).build();
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
	}

	public void addArticles(List<ContentDetails> contents) {
		for (ContentDetails details : contents) {
			// Contents without a location, or whose builder yields no position, get no marker.
			if (details.getLocation() != null) {
				LatLng position = MapMarkerModel.builder()
						.latitude(details.getLocation().latitude)
						.longitude(details.getLocation().longitude)
						.title(details.getTitle())
						.id(details.getId())
						.getPosition();
				if (position != null) {
					Marker marker = googleMap.addMarker(new MarkerOptions().position(position)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.news_marker_unsel)));
					markersById.put(details.getId(), marker);
				}
			}
		}
	}

	public void setOnArticleClickListener(OnArticleClickListener listener) {
		this.articleClickListener = listener;
	}

	public void setOnNewPositionListener(OnNewPositionListener listener) {
		this.newPositionListener = listener;
	}

	public interface OnArticleClickListener {

		boolean onMarkerClicked(String contentId);

	}

	public interface OnNewPositionListener {

		void onPositionChanged(LatLng position);

	}
}
