/*
 * Lets the user pick a place on a map and shows its address. The activity hosts a MapFragment and
 * a bottom sheet, and it turns coordinates or typed queries into addresses on a single background
 * thread. Results return to the views through a Handler on the main looper. onCreate shows the
 * sheet, posts a delayed startup runnable and registers a position listener on the fragment. The
 * fragment's map-ready and GPS callbacks both lead to onPermissionRequest, which starts the map
 * and picks either live location updates or the fragment's default coordinates. The live location
 * callback is swapped on each new request and removed in onDestroy.
 */
package it.qualebex.qualebex.ui.map;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dialog.BottomMapSheetDialog;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.listener.BottomSheetMapListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.MapUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.listeners.DialogClickListener;
import app.listeners.MultiClickListener;
import comments.CommentEditRunnable;
import helpers.ReverseGeocodeTask;
import startup.MapStartupRunnable;

public class MapActivity extends PermissionsActivity implements BottomSheetMapListener {

    /**
     * This is RESULT_CANCELED, set in onBackPressed before the activity closes.
     */
    public static final int defaultResult = RESULT_CANCELED;

    /**
     * Set on the first denied permission, so later denials don't start the map again or geocode
     * the default point again.
     */
    public boolean defaultLocationUsed;

    public MapFragment mapFragment;
    public BottomMapSheetDialog sheetDialog;

    public ExecutorService executor;
    /**
     * Set only from a live fix whose lookup returned at least one non-null address.
     */
    public LatLng currentLatLng;
    public LocationCallback locationCallback;
    public Handler handler;

    public Geocoder geocoder;
    public QualeBexAnalytics analytics;

    public TextView addressView;
    public View addressContainer;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        ((QualeBexTextView) findViewById(R.id.bottom_toolbar_title_center)).setText(getString(R.string.map));
        findViewById(R.id.bottom_toolbar_back_btn).setOnClickListener(new MultiClickListener(this, 9));
        findViewById(R.id.map_address_confirm_btn).setOnClickListener(new DialogClickListener(this, 8));

        LinearLayout bottomSheet = findViewById(R.id.bottom_navigation_container);
        sheetDialog = new BottomMapSheetDialog(this, bottomSheet, this);

        // A single thread runs the lookups from map moves, typed searches and live fixes one at a
        // time, in the order they were submitted.
        executor = Executors.newSingleThreadExecutor();
        // Background lookups post their results here so views are only touched on the main thread.
        handler = new Handler(Looper.getMainLooper());
        geocoder = new Geocoder(getContext(), Locale.getDefault());
        analytics = QualeBexAnalytics.getInstance(getContext());
        addressView = findViewById(R.id.map_address);
        addressContainer = findViewById(R.id.map_address_container);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        sheetDialog.show();

        // Runs 300 ms after the sheet is shown.
        handler.postDelayed(new MapStartupRunnable(this, 2), 300);

        mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_cn_map);
        // If the fragment isn't found, no position listener is registered, and nothing here starts
        // the permission flow.
        if (mapFragment != null) {
            mapFragment.setOnNewPositionListener(new MapFragment.OnNewPositionListener() {
                @Override
                public void onGpsPosition() {
                    // Both this callback and onMapRead run the same permission flow, so it can run
                    // more than once. The callback swap in getFromLocation() and the
                    // defaultLocationUsed flag limit the repeated work.
                    onPermissionRequest();
                }

                @Override
                public void onMapRead() {
                    onPermissionRequest();
                }

                @Override
                public void onNewPosition(LatLng latLng) {
                    // Positions reported by the fragment are reverse geocoded on the executor.
                    getFromLocation(latLng);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Removing the callback stops fixes, and the geocoding work they start, from arriving
        // after the activity is destroyed.
        if (locationCallback != null)
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        setResult(defaultResult);
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelAllRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen(this, "Choose Place Screen");
    }

    @Override
    public void onSearchResult(Address address) {
        // The camera keeps its current zoom, because updateMapPosition reuses it, and the sheet is
        // hidden once a result is picked.
        LatLng coordinates = new LatLng(address.getLatitude(), address.getLongitude());
        mapFragment.updateMapPosition(coordinates);
        addressView.setText(MapUtil.getAddress(this, address));
        sheetDialog.hide();
    }

    @Override
    public void onTypeSearch(String query) {
        getFromLocation(query);
    }

    @Override
    public void onSlide(int top) {
        // Pins the address bar to the sheet's top edge. Example: top 800, peek height 200 and bar
        // height 60 give topMargin 800 − 200 + 60 = 660.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) addressContainer.getLayoutParams();
        params.topMargin = top - sheetDialog.getPeekHeight() + params.height;
        addressContainer.setLayoutParams(params);
    }

    public void getFromLocation(LatLng coordinates) {
        executor.execute(new ReverseGeocodeTask(this, coordinates));
    }

    public void getFromLocation(String address) {
        // Text queries use the same single-thread executor as coordinate lookups, so the two never
        // overlap.
        executor.execute(new CommentEditRunnable(this, address, 3));
    }

    public void getFromLocation() {
        // High-accuracy updates about every 60000 ms, but no more often than every 5000 ms when
        // fixes come sooner.
        LocationRequest request = LocationRequest.create();
        request.setInterval(60000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Only one callback may be registered at a time, or every fix would be handled twice.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    // Each fix in a batch gets its own lookup. Because the executor and the
                    // handler both keep order, the last fix that resolves decides the address bar.
                    for (Location location : locationResult.getLocations()) {
                        // A missing location shows the GPS alert and stops processing
                        if (location == null) {
                            Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The lookup runs on the executor, and the screen is updated on the main
                        // thread. A location without an address leaves the screen as it was.
                        final Location found = location;
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                List<Address> addresses = null;

                                try {
                                    // Asks for up to 5 candidates: all of them go to the sheet,
                                    // and the first fills the address bar.
                                    addresses = geocoder.getFromLocation(found.getLatitude(), found.getLongitude(), 5);
                                } catch (IOException e) {
                                    // After an IOException addresses stays null, and nothing is
                                    // shown for this location.
                                    Log.e("MapActivity", "Unable to get location from Geocoder", e);
                                }

                                final List<Address> results = addresses;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (results != null && !results.isEmpty()) {
                                            Address address = results.get(0);
                                            if (address != null) {

                                                // The fragment's coordinates change only after a
                                                // successful lookup, so showUserMarkers centres on a
                                                // fix that has an address.
                                                currentLatLng = new LatLng(found.getLatitude(), found.getLongitude());

                                                mapFragment.setCoordinates(currentLatLng);
                                                mapFragment.showUserMarkers();

                                                addressView.setText(MapUtil.getAddress(getContext(), address));
                                                sheetDialog.setData(results);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // A null result shows the same GPS alert as a null location inside a batch.
                    Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                }
            }
        };

        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        // A null looper makes the callback run on the calling thread's looper, here the main
        // thread, so the callback itself may show toasts.
        fusedLocationClient.requestLocationUpdates(request, locationCallback, null);
    }

    public void onPermissionRequest() {
        // Granted with GPS on gives live updates. Granted with GPS off shows the GPS dialog, and
        // closing it starts the map at the default point. Denied starts the map at the default
        // point, once only.
        PermissionRequest permissionRequest = new PermissionRequest(new String[]{"android.permission.ACCESS_FINE_LOCATION"}) {
            @Override
            public void onPermissionsResult(boolean granted) {
                if (granted) {
                    if (!isGpsEnabled()) {
                        showGpsDialog(new DialogActivity.DialogEventListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onDismiss() {
                                // The map starts only when the dialog is dismissed, and it uses
                                // the default coordinates because GPS is off.
                                mapFragment.initMap();
                                getFromLocation(mapFragment.getDefCoordinates());
                            }
                        });
                    } else {
                        mapFragment.initMap();
                        getFromLocation();
                    }
                } else if (!defaultLocationUsed) {
                    // The default point is geocoded through the fragment's position path, like a
                    // map move.
                    mapFragment.initMap();
                    getFromLocation(mapFragment.getDefCoordinates());
                    defaultLocationUsed = true;
                }
            }
        };

        // The permission listener is the host the fragment kept in onAttach. It is null when the
        // host does not implement PermissionRequestListener.
        mapFragment.requestPermission().requestPermissionCallback(permissionRequest);
    }
}
