/*
 * Collects the profile for a new account: a photo or avatar, first and last name, and an address
 * found by GPS, picked on a map or typed, with the email from the earlier step shown read-only.
 * onCreateView binds the views and reads the arguments. For Facebook or Google sign-ups it also
 * starts a profile lookup, whose answer comes back through callback objects that hold this
 * fragment. On the GPS path, onGpsLocation gets permission and GPS from the host activity, then
 * onLocationRequest geocodes each fix off the main thread and posts the result back to switch the
 * form between the address fields and the map card. The public fields are the state shared with
 * those callbacks and listeners, and buildSignUpParams turns it into the request map.
 */
package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import app.callbacks.AddressMapReadyCallback;
import app.callbacks.ObfuscatedCallbackBridge;
import app.callbacks.SignUpGoogleResultCallback;
import app.callbacks.SignUpLocationResultCallback;
import app.callbacks.SignUpInitialsSimpleWatcher;
import app.callbacks.SignUpInitialsWatcher;
import app.callbacks.SignUpMapReadyCallback;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.GCloudApp;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.listeners.SelectionClickListener;
import app.listeners.SettingsClickListener2;

import app.clicklisteners.MultiActionClickListener;

import app.listeners2.ClickActionListener;
import app.listeners2.TouchActionListener;

import app.ui.listeners.ViewClickDispatcher;

/**
 * Implements FilePicker.NewFileCreated so the picker can hand the path of a new image file to
 * onFileCreated.
 */
public class SignUpProfileFragment extends CoreFragment implements FilePicker.NewFileCreated {
    public boolean isSubmitting;

    public String initialData;
    /**
     * Holds either the path given by the picker or, after captureImage or photoPicker, the
     * compressed path; selectAvatar sets it back to null so a chosen avatar replaces any photo.
     */
    public String imagePath = null;
    public String avatarId;
    public SignUpActivity.SignUpType signUpType;
    public QualeBexSession session;
    public QualeBexAnalytics analytics;
    public FilePicker filePicker;
    public UserController userController;
    public CityHelper cityHelper;
    public KeyboardUtil keyboardUtil;

    public AppCompatImageView profileImage;
    public TextView profilePlaceholderName;
    public AppCompatEditText emailInput;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText addressInput;
    public View progressContainer;
    public View mapButtonContainer;
    public View addressContainer;
    public View addressInfo;
    public View userMapContainer;
    public QualeBexTextView mapAddressText;
    public QualeBexTextView mapAddressError;
    public MapView mapView;

    public MarkerOptions markerOptions;

    public static final int DEFAULT_CODE = 0;

    /**
     * Kept so the same instance can be unregistered before a new request and in onDestroy.
     */
    public LocationCallback locationCallback;

    public Geocoder geocoder;
    public ProgressBar progressBar;

    public ProfileEventListener profileListener;

    public PermissionRequestListener permissionListener;

    /**
     * A single thread, so geocoding lookups run one at a time in the order they were submitted.
     */
    public ExecutorService executor;

    /**
     * Registered as field initializers because registerForActivityResult must be called before the
     * fragment is created.
     */
    public final ActivityResultLauncher<Intent> googleSignInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new SignUpGoogleResultCallback(this)
    );

    public final ActivityResultLauncher<Intent> mapPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new SignUpLocationResultCallback(this)
    );



    /**
     * Address parts filled from outside this class; city is also the key used to look up the
     * province in buildSignUpParams.
     */
    public String selectedCountry;
    public String selectedRegion;
    public String city;
    public String street;
    public String streetNumber;
    public String pinCode;
    public String password;

    public SignUpProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_profile, container, false);

        // build can return null, so the title and back button are set only when a toolbar exists.
        CNToolbar toolbar = CNToolbar.build(getActivity(),view);
        if(toolbar != null) {
            toolbar.setTitle(R.string.profile, CNToolbar.GRAVITY_CENTER)
                    .showBack();
        }

        profileImage = view.findViewById(R.id.profile_image);
        profilePlaceholderName = view.findViewById(R.id.profile_placeholder_name);
        emailInput = view.findViewById(R.id.profile_email);
        firstNameInput = view.findViewById(R.id.profile_user_name);
        lastNameInput = view.findViewById(R.id.profile_user_last_name);
        addressInput = view.findViewById(R.id.profile_user_address);
        mapButtonContainer = view.findViewById(R.id.profile_map_btn_container);
        mapAddressText = view.findViewById(R.id.map_address);
        addressContainer = view.findViewById(R.id.profile_user_address_container);
        addressInfo = view.findViewById(R.id.profile_address_info);
        userMapContainer = view.findViewById(R.id.profile_user_map_container);
        AppCompatImageView mapAddressCloseButton = view.findViewById(R.id.map_address_close_btn);
        mapAddressError = view.findViewById(R.id.map_address_error);
        mapView = view.findViewById(R.id.map_view);
        progressContainer = view.findViewById(R.id.progress_container);
        progressBar = view.findViewById(R.id.progress);

        // The email comes from the arguments and is shown for reference only.
        emailInput.setEnabled(false);
        addressInput.setOnClickListener(new SettingsClickListener2(this, 3));
        mapButtonContainer.setOnClickListener(new SelectionClickListener(this, 7));
        userMapContainer.setOnClickListener(new ViewClickDispatcher(this, 7));

        // The map card stays hidden until showAddressOnMap has an address to show.
        userMapContainer.setVisibility(View.GONE);

        // MapView needs its lifecycle calls forwarded by hand; the map itself is handed to
        // SignUpMapReadyCallback when ready.
        mapView.onCreate(new Bundle());
        mapView.onStart();
        mapView.getMapAsync(new SignUpMapReadyCallback(this));

        progressContainer.setOnTouchListener(new TouchActionListener(this, 1));

        Typeface sf = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Avenir-Roman.otf");
        firstNameInput.setTypeface(sf);
        lastNameInput.setTypeface(sf);
        addressInput.setTypeface(sf);

        // valueOf throws IllegalArgumentException for a string that names no constant and
        // NullPointerException if the key is missing, so the caller must always supply a valid
        // type.
        if (getArguments() != null) {
            initialData = getArguments().getString("data.key");
            pinCode = getArguments().getString("pin.key");
            password = getArguments().getString("pass.key");
            signUpType = SignUpActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }

        analytics = QualeBexAnalytics.getInstance(getContext());
        session = QualeBexSession.getInstance(getContext());
        userController = new UserController(this);

        executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        // The Italian locale makes the geocoder return address text in Italian.
        geocoder = new Geocoder(getContext(), Locale.ITALY);
        markerOptions = new MarkerOptions();

        // keyboardUtil and cityHelper stay null when no activity is attached, and
        // buildSignUpParams relies on cityHelper.
        if (getActivity() != null) {
            keyboardUtil = new KeyboardUtil(getActivity());
            cityHelper = CityHelper.newInstance(getActivity());
        }

        // Add TextWatcher to fields
        firstNameInput.addTextChangedListener(new SignUpInitialsWatcher(this));
        lastNameInput.addTextChangedListener(new SignUpInitialsSimpleWatcher(this));

        if(initialData!=null) {
            emailInput.setText(initialData);
        }

        ImageView compileView = view.findViewById(R.id.profile_image_upload);
        compileView.setOnClickListener(new ClickActionListener(this, 3));

        View openConfirmView = view.findViewById(R.id.profile_confirm_btn_container);
        openConfirmView.setOnClickListener(new MultiActionClickListener(this, 4));


        // For Facebook, the Graph "me" request runs only when a current profile exists; it asks
        // for id, email and name, and the callback receives the result asynchronously.
        if (signUpType == SignUpActivity.SignUpType.FACEBOOK) {
            if (Profile.getCurrentProfile() != null) {
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new ObfuscatedCallbackBridge(this));

                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, email, name");
                request.setParameters(parameters);
                request.executeAsync();
            }
        } else if (signUpType == SignUpActivity.SignUpType.GOOGLE && getContext() != null) {
            // For Google, the options ask for an ID token for the server client id plus profile,
            // id and email, and the sign-in screen opens at once; its result goes to
            // SignUpGoogleResultCallback through googleSignInLauncher.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(GCloudApp.getServerClientId(getContext()))
                    .requestProfile()
                    .requestId()
                    .requestEmail()
                    .build();

            GoogleSignInClient gsc = GoogleSignIn.getClient(getContext(), gso);
            Intent googleIntent = gsc.getSignInIntent();
            googleSignInLauncher.launch(googleIntent);

        }

        return view;
    }

    /**
     * Builds the sign-up request parameters from the form fields.
     *
     * @return the parameters keyed by API field name
     */
    public final HashMap<String, String> buildSignUpParams() {
        // Values may be null, for example image after an avatar was chosen or city before any
        // address is set; HashMap stores null values as they are.
        HashMap<String, String> params = new HashMap<>();

        params.put("image", imagePath);
        params.put("type", userController.getSignUpType(signUpType));
        params.put("first_name", firstNameInput.getText().toString());
        params.put("last_name", lastNameInput.getText().toString());
        params.put("city", city);
        params.put("street", street);
        params.put("street_number", streetNumber);
        params.put("province", cityHelper.getProvinceForCity(city));
        params.put("password", password);

        return params;
    }

    /**
     * Swaps the manual address fields and the map button for the map card and shows the address on
     * one line; the map is updated with the address in AddressMapReadyCallback once it is ready.
     */
    public final void showAddressOnMap(Address address) {
        // Hide address container
        addressContainer.setVisibility(View.GONE);
        addressInfo.setVisibility(View.GONE);

        // Show map view
        mapButtonContainer.setVisibility(View.GONE);
        userMapContainer.setVisibility(View.VISIBLE);
        mapAddressText.setText(MapUtil.getSingleLineAddress(addressInput.getContext(), address));

        mapView.getMapAsync(new AddressMapReadyCallback(this, address));
    }


    /**
     * Expects imagePath to already hold a URI string, as set by onFileCreated; the compressed
     * copy's path replaces it and the initials placeholder is hidden. Without a context or path
     * the placeholder stays visible.
     */
    public void captureImage() {
        if (getContext() != null && imagePath != null) {
            imagePath = ImageLoader.compress(getContext(), Uri.parse(imagePath));
            ImageLoader.loadPathWithMask(imagePath, getContext(), (ImageViewWithMask) profileImage);
            profilePlaceholderName.setVisibility(View.GONE);
        } else {
            profilePlaceholderName.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads AVATAR_ID and AVATAR_LINK from the result; a null intent only brings the placeholder
     * back.
     */
    public void selectAvatar(Intent object) {
        if (object != null) {
            imagePath = null;
            avatarId = object.getStringExtra("AVATAR_ID");
            ImageLoader.loadUrlWithMask(
                    object.getStringExtra("AVATAR_LINK"),
                    profileImage.getContext(),
                    R.drawable.placeholder_mask_80,
                    R.drawable.default_user,
                    (ImageViewWithMask) profileImage
            );
            profilePlaceholderName.setVisibility(View.GONE);
        } else {
            profilePlaceholderName.setVisibility(View.VISIBLE);
        }
    }

    public final void setProgressVisible(boolean visibility){
        progressContainer.setVisibility(visibility? View.VISIBLE: View.GONE);
    }

    /**
     * Static form of setProgressVisible for callers that hold only a fragment reference.
     */
    public static void showProgressFor(SignUpProfileFragment fragment, boolean show) {
        fragment.setProgressVisible(show);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host activity must implement both interfaces; if either cast fails both fields
        // become null, even when the first cast succeeded, and onGpsLocation then does nothing.
        try {
            profileListener = (ProfileEventListener) context;
            permissionListener = (PermissionRequestListener) context;
        } catch (Exception e) {
            profileListener = null;
            permissionListener = null;
        }
    }

    @Override
    public void onFileCreated(String filePath) {
        imagePath = filePath;
    }


    /**
     * On denial nothing happens. With GPS off, the dialog's confirm opens the system location
     * settings and no location is requested, so the user has to start this path again. Only with
     * GPS on does onLocationRequest run.
     */
    public void onGpsLocation() {
        if (permissionListener != null) {
            permissionListener.requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
                @Override
                public void onPermissionsResult(boolean granted) {
                    if (granted) {
                        if (!permissionListener.isGpsEnabled())
                            permissionListener.showGpsDialog(new DialogActivity.DialogEventListener() {
                                @Override
                                public void onConfirm() {
                                    SignUpProfileFragment.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                        else
                            onLocationRequest();
                    }
                }
            });
        }
    }

    public void onLocationPicker() {
        Intent intent = new Intent(getContext(), MapActivity.class);
        mapPickerLauncher.launch(intent);
    }

    /**
     * Asks for high-accuracy updates every 60 s, but no faster than every 5 s. Updates keep coming
     * until onDestroy, and each fix is geocoded again.
     */
    public void onLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();

        /* Update interval of 1 minute */
        locationRequest.setInterval(60000);

        locationRequest.setFastestInterval(5000);

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Removing the previous callback first keeps only one registration active when this runs
        // more than once.
        if (getContext() != null && locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }

        locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // A null result only shows the GPS alert and leaves the form unchanged.
                    if (locationResult == null) {
                        Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    for (Location location : locationResult.getLocations()) {
                        // A missing location stops processing and shows the GPS alert
                        if (location == null) {
                            Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The lookup runs on the executor, and the form is updated on the main
                        // thread, in the order the locations came.
                        final Location found = location;
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                List<Address> geocodeResults = null;
                                try {
                                    // Asks for at most one address. On IOException the result
                                    // stays null, and the posted step changes nothing.
                                    geocodeResults = geocoder.getFromLocation(
                                            found.getLatitude(),
                                            found.getLongitude(),
                                            1
                                    );
                                } catch (IOException exception) {
                                    Log.d(getClass().getSimpleName(), String.format("Failed to get geocode position %s", exception.getLocalizedMessage()));
                                }

                                final List<Address> results = geocodeResults;
                                // Posting to a view runs the update on the main thread, because
                                // views must not be touched from the executor thread.
                                addressContainer.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An empty list changes nothing. An address with a
                                        // locality goes on the map; one without a locality brings
                                        // back the manual address fields and clears the map text.
                                        if (results != null && results.size() > 0) {
                                            Address address = results.get(0);
                                            if (results.get(0).getLocality() != null) {
                                                showAddressOnMap(address);
                                            }
                                            else {
                                                addressContainer.setVisibility(View.VISIBLE);
                                                addressInfo.setVisibility(View.VISIBLE);
                                                mapButtonContainer.setVisibility(View.VISIBLE);
                                                userMapContainer.setVisibility(View.GONE);
                                                mapAddressText.setText("");
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
        };

        // A null looper makes the callbacks arrive on the calling thread's looper, which is the
        // main thread here.
        if (getContext() != null)
            LocationServices.getFusedLocationProviderClient(getContext()).requestLocationUpdates(locationRequest, locationCallback, null);
    }

    @Override
    public void onDestroy() {
        // Updates are removed with the same callback instance that was registered.
        if (getContext() != null && locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }

        super.onDestroy();
    }

    /**
     * Uses the content URI in the picker result; the stored path is the compressed copy, not the
     * original URI.
     */
    public void photoPicker(Intent intent) {
        if (getContext() != null && intent != null && intent.getData() != null) {
            imagePath = ImageLoader.compress(getContext(), intent.getData());
            ImageLoader.loadPathWithMask(imagePath, getContext(), (ImageViewWithMask) profileImage);
            profilePlaceholderName.setVisibility(View.GONE);
        } else {
            profilePlaceholderName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The screen is tracked as "Registration" on every resume, not just the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null)
            analytics.trackScreen(getActivity(),"Registration");
    }
}
