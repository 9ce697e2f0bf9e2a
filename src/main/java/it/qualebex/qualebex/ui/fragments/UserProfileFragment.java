/*
 * Shows and edits the signed-in user's profile. It inflates the form, gives each listener object
 * this fragment so they can reach its public fields, and starts loading the user data behind a
 * progress overlay. A profile picture comes from one of three paths: a picked photo (photoPicker),
 * a chosen avatar (selectAvatar), or a camera file whose URI arrives through onFileCreated and is
 * then processed by captureImage. The address comes either from GPS (onGpsLocation, then a
 * permission check, then onLocationRequest, then the geocoder, then showAddressOnMap) or from
 * MapActivity through mapLauncher. buildProfileParams turns the current field and switch state
 * into the string map sent as the profile.
 */
package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.callbacks.BioTextWatcher;
import app.callbacks.GenderSpinnerListener;
import app.callbacks.ProfileAvatarInitialsWatcher;
import app.callbacks.ProfileInitialsWatcher;
import app.callbacks.UserProfileDateSetListener;
import app.callbacks.UserProfileLoadResponse;
import app.callbacks.UserProfileLocationResultCallback;
import app.callbacks.UserProfileMapCallback;
import app.callbacks.UserProfileTouchListener;

import app.clicklisteners.MultiActionClickListener;

import app.listeners.ArticleClickListener;
import app.listeners.DialogClickListener;
import app.listeners.MapSetupCallback;
import app.listeners.MultiClickListener;
import app.listeners.MultiActionClickListener2;
import app.listeners.SelectionClickListener;
import app.listeners.SettingsClickListener2;

import app.ui.listeners.EventMapClickListener;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implements FilePicker.NewFileCreated, so a FilePicker can hand the URI of a newly created image
 * file back through onFileCreated.
 */
public class UserProfileFragment extends CoreFragment implements FilePicker.NewFileCreated {
    public static final int DEFAULT_INDEX = 0;

    public UserCtrl userCtrl;
    public AppCompatImageView profileImage;
    public AppCompatEditText profileInfo;

    public QualeBexTextView bioMaxWords;
    public QualeBexTextView mapAddressError;
    public QualeBexTextView placeholderName;

    /**
     * Set only by selectAvatar in this class; buildProfileParams adds it under "image" only when
     * it is non-null.
     */
    public String avatarId;
    /**
     * Holds either the raw URI string stored by onFileCreated or the compressed path that replaces
     * it; selectAvatar resets it to null.
     */
    public String imagePath = null;
    /**
     * Sent as "has_password" with the value "1" or "0"; nothing in this class changes it from
     * true.
     */
    public boolean hasPasswordDefault = true;

    public EditText yearInput;
    public EditText bioInput;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText addressInput;
    public QualeBexTextView mapAddressText;

    public View addressContainer;
    public View mapContainer;
    public View mapButtonContainer;
    public Spinner genderSpinner;
    public SwitchCompat birthSwitch;
    public SwitchCompat zoneSwitch;
    public SwitchCompat lastNameSwitch;

    /**
     * city, street and streetNumber are not assigned in this class, and buildProfileParams sends
     * them unchanged, so they can go out as null.
     */
    public String city;
    public String street;
    public String streetNumber;

    public Geocoder geocoder;

    /**
     * Spinner labels in adapter order, so spinner position 0 is the "do not show" option.
     */
    public final String[] genderOptions = {"Non mostrare", "Maschio", "Femmina"};
    /**
     * Sent unchanged as "gender"; it stays empty unless code outside this class assigns it.
     */
    public String gender = "";
    public CityHelper cityHelper;
    public View progressContainer;
    public ProgressBar progressBar;
    public MapView mapView;
    public MarkerOptions markerOptions;
    /**
     * Kept so a previous request can be removed before a new one starts, and again in onDestroy.
     */
    public LocationCallback locationCallback;
    public boolean isProfileMode;
    public boolean fromNavigation;
    public boolean pendingFlag;
    /**
     * Final and assigned in the constructor, because registerForActivityResult has to be called
     * while the fragment is being initialised, before it is created.
     */
    public final ActivityResultLauncher<Intent> mapLauncher;

    public UserProfileFragment() {
        // The result of any MapActivity launched through onLocationPicker goes to this callback.
        mapLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UserProfileLocationResultCallback(this));
    }

    public QualeBexSession session;
    public FilePicker filePicker;
    /**
     * This is the host activity when it implements the interface, otherwise null; in the null case
     * onGpsLocation does nothing.
     */
    public PermissionRequestListener permissionListener;

    /**
     * Static equivalent of setProgressVisible, for code that holds a fragment reference rather
     * than running inside it.
     */
    public static void setProgressVisibilityFor(UserProfileFragment fragment, boolean visible) {
        fragment.progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each control is disabled exactly when its key is in the list and enabled otherwise, so a
     * call also re-enables anything that is absent. For example, ["year","gender"] disables
     * yearInput and genderSpinner and enables the other six. The keys match those used by
     * buildProfileParams.
     */
    public static void updateFieldEnabledState(UserProfileFragment fragment, List<String> fieldNames) {
        fragment.firstNameInput.setEnabled(!fieldNames.contains("first_name"));
        fragment.lastNameInput.setEnabled(!fieldNames.contains("last_name"));
        fragment.yearInput.setEnabled(!fieldNames.contains("year"));
        fragment.genderSpinner.setEnabled(!fieldNames.contains("gender"));
        fragment.bioInput.setEnabled(!fieldNames.contains("biography"));
        fragment.lastNameSwitch.setEnabled(!fieldNames.contains("show_last_name"));
        fragment.birthSwitch.setEnabled(!fieldNames.contains("show_year"));
        fragment.zoneSwitch.setEnabled(!fieldNames.contains("hide_zone"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View fragment = inflater.inflate(R.layout.fragment_user_profile, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), fragment);

        // build can return null, so the back button is shown only when a toolbar exists.
        if (toolbar != null) {
            toolbar.showBack();
        }

        // Without arguments both flags stay false, so the delete-account row is hidden and the
        // divider is shown.
        if (getArguments() != null) {
            fromNavigation = getArguments().getBoolean("navigation_key");
            isProfileMode = getArguments().getBoolean("profile.key");
        }

        userCtrl = new UserCtrl(this);
        session = QualeBexSession.getInstance(getContext());
        // Geocoder results are requested in the Italian locale.
        geocoder = new Geocoder(getContext(), Locale.ITALY);
        markerOptions = new MarkerOptions();

        // cityHelper stays null when there is no activity, and buildProfileParams calls it without
        // a null check.
        if (getActivity() != null) {
            cityHelper = CityHelper.newInstance(getActivity());
        }

        //views
        profileImage = fragment.findViewById(R.id.user_profile_image);
        profileInfo = fragment.findViewById(R.id.user_profile_info);
        placeholderName = fragment.findViewById(R.id.profile_placeholder_name);
        firstNameInput = fragment.findViewById(R.id.profile_user_name);
        lastNameInput = fragment.findViewById(R.id.profile_user_last_name);
        genderSpinner = fragment.findViewById(R.id.profile_user_gender);
        yearInput = fragment.findViewById(R.id.profile_user_year);
        addressInput = fragment.findViewById(R.id.user_profile_address);
        mapAddressText = fragment.findViewById(R.id.user_profile_map_address);
        addressContainer = fragment.findViewById(R.id.user_profile_address_container);
        mapContainer = fragment.findViewById(R.id.profile_map_container);
        mapButtonContainer = fragment.findViewById(R.id.user_profile_map_btn_container);
        mapView = fragment.findViewById(R.id.map_view);
        AppCompatImageView closeBtn = fragment.findViewById(R.id.user_profile_address_close_btn);
        bioInput = fragment.findViewById(R.id.profile_user_bio);
        bioMaxWords = fragment.findViewById(R.id.profile_user_bio_max_words);
        mapAddressError = fragment.findViewById(R.id.map_address_error);
        lastNameSwitch = fragment.findViewById(R.id.profile_user_last_ame_switch);
        birthSwitch = fragment.findViewById(R.id.profile_user_birth_switch);
        zoneSwitch = fragment.findViewById(R.id.profile_user_zone_switch);


        // A MapView needs its lifecycle forwarded by hand. It is created with an empty Bundle, so
        // no saved map state is restored, and it is started at once. onDestroyView makes the
        // matching onStop and onDestroy calls.
        mapView.onCreate(new Bundle());
        mapView.onStart();
        mapView.getMapAsync(new UserProfileMapCallback(this));


        // The info field is display-only.
        profileInfo.setEnabled(false);


        addressInput.setOnClickListener(new MultiActionClickListener(this, 5));

        mapButtonContainer.setOnClickListener(new SettingsClickListener2(this, 4));

        UserRowView deleteRow = fragment.findViewById(R.id.row_delete_account);

        deleteRow.setTitleColor(ContextCompat.getColor(fragment.getContext(), R.color.notification_alert));
        deleteRow.setOnSectionClickListener(new SelectionClickListener(this, 8));
        // The delete-account row appears only in profile mode.
        deleteRow.setVisibility(isProfileMode ? View.VISIBLE : View.GONE);

        View divideView = fragment.findViewById(R.id.profile_user_delete_div_line);

        // The divider is hidden when the fragment was opened from navigation.
        divideView.setVisibility(fromNavigation ? View.GONE : View.VISIBLE);

        progressContainer = fragment.findViewById(R.id.progress_container);
        progressBar = fragment.findViewById(R.id.progress);


        // The touch listener is attached to the progress overlay, which is shown while loading.
        progressContainer.setOnTouchListener(new UserProfileTouchListener(this));

        // Only the starting value of the counter label is set here.
        int maxBioWords = 150;
        bioMaxWords.setText(String.valueOf(maxBioWords));

        //listener
        yearInput.setOnClickListener(new EventMapClickListener(this, 7));
        // Spinner positions match the indexes of genderOptions.
        genderSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, genderOptions));
        genderSpinner.setOnItemSelectedListener(new GenderSpinnerListener(this));
        bioInput.addTextChangedListener(new BioTextWatcher(this));


        CardView profileBkg = fragment.findViewById(R.id.profile_user_bio_bkg);
        profileBkg.setOnClickListener(new MultiActionClickListener2(this, 5));

        //font
        Typeface avenirRoman = Typeface.createFromAsset(fragment.getContext().getAssets(), "fonts/Avenir-Roman.otf");

        //typefaces
        firstNameInput.setTypeface(avenirRoman);
        lastNameInput.setTypeface(avenirRoman);
        yearInput.setTypeface(avenirRoman);
        mapAddressText.setTypeface(avenirRoman);
        bioInput.setTypeface(avenirRoman);


        //listeners
        firstNameInput.addTextChangedListener(new ProfileInitialsWatcher(this));
        lastNameInput.addTextChangedListener(new ProfileAvatarInitialsWatcher(this));


        AppCompatImageView dateSelector = fragment.findViewById(R.id.profile_user_calendar_picker);

        dateSelector.setOnClickListener(new ArticleClickListener(this, 6));


        QualeBexTextView resetPassword = fragment.findViewById(R.id.user_profile_confirm_btn);

        resetPassword.setOnClickListener(new MultiClickListener(this, 7));

        ImageView imageUpload = fragment.findViewById(R.id.user_profile_image_upload);


        imageUpload.setOnClickListener(new DialogClickListener(this, 7));


        // The overlay is shown before the request starts; the response object receives the
        // fragment so it can use the loaded data.
        setProgressVisible(true);
        userCtrl.getUserData(new UserProfileLoadResponse(this));

        return fragment;
    }

    public final void setProgressVisible(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Every value is a string, and each switch becomes "1" or "0". For example, with
     * lastNameSwitch on and birthSwitch off, "show_last_name" is "1" and "show_year" is "0".
     * HashMap accepts null values, so an unset city, street or gender is stored as null or empty
     * rather than left out.
     */
    public final HashMap<String, String> buildProfileParams() {
        HashMap<String, String> data = new HashMap<>();

        data.put("first_name", firstNameInput.getText().toString());
        data.put("last_name", lastNameInput.getText().toString());
        data.put("has_password", hasPasswordDefault ? "1" : "0");
        data.put("city", city);
        // The province is looked up from the current city through cityHelper, which must already
        // exist.
        data.put("province", cityHelper.getProvinceForCity(city));
        data.put("street", street);
        data.put("street_number", streetNumber);
        data.put("show_last_name", lastNameSwitch.isChecked() ? "1" : "0");
        data.put("show_year", birthSwitch.isChecked() ? "1" : "0");
        data.put("hide_zone", zoneSwitch.isChecked() ? "1" : "0");
        data.put("gender", gender);
        data.put("year", yearInput.getText().toString());
        data.put("biography", bioInput.getText().toString());

        // Only an avatar id is added to the map; a photo path in imagePath is not part of it.
        if (avatarId != null) {
            data.put("image", avatarId);
        }

        return data;
    }

    /**
     * Any exception, such as a missing input service, is caught and dropped, so a failure only
     * means the keyboard is not shown.
     */
    public void showKeyboard() {
        if (getActivity() != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } catch (Exception e) {
                //ingnore
            }

        }
    }


    /**
     * Handles a picked-image result. The content at the intent's URI is compressed to a local
     * path, which is stored in imagePath and shown in the masked image view, and the initials
     * placeholder is hidden. A missing context, intent or URI leaves the image as it is and shows
     * the placeholder.
     */
    public void photoPicker(Intent data) {
        if (getContext() != null && data != null && data.getData() != null) {
            imagePath = ImageLoader.compress(getContext(), data.getData());

            ImageLoader.loadPathWithMask(imagePath, getContext(), (ImageViewWithMask) profileImage);
            placeholderName.setVisibility(View.GONE);
        } else {
            placeholderName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears imagePath so the chosen avatar takes the place of any photo, and stores the avatar id
     * for buildProfileParams. The image loads from the "AVATAR_LINK" extra with placeholder and
     * fallback drawables. A null intent shows the initials placeholder again.
     */
    public void selectAvatar(@Nullable Intent data) {
        if (data != null) {
            imagePath = null;
            avatarId = data.getStringExtra("AVATAR_ID");

            // The cast requires the layout's profile image view to be an ImageViewWithMask; any
            // other view type throws ClassCastException.
            ImageLoader.loadUrlWithMask(data.getStringExtra("AVATAR_LINK"), profileImage.getContext(), R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask) profileImage);
            placeholderName.setVisibility(View.GONE);
        } else {
            placeholderName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog opens on today's date. The same calendar and a "yyyy" formatter go to the
     * listener that handles the chosen date.
     */
    public final void showYearPicker() {
        final Calendar toDayCalendar = Calendar.getInstance();
        final SimpleDateFormat simpleYearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());


        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.YearDialog, new UserProfileDateSetListener(this, toDayCalendar, simpleYearFormat), toDayCalendar.get(Calendar.YEAR), toDayCalendar.get(Calendar.MONTH), toDayCalendar.get(Calendar.DAY_OF_MONTH)) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                //only the year column stays visible
                ((DatePickerDialog) this).getDatePicker().findViewById(UserProfileFragment.this.getResources().getIdentifier("day", "id", "android"))
                        .setVisibility(View.GONE);

                ((DatePickerDialog) this).getDatePicker().findViewById(UserProfileFragment.this.getResources().getIdentifier("month", "id", "android"))
                        .setVisibility(View.GONE);
            }
        };

        dialog.show();
    }


    /**
     * Second step of the camera path: onFileCreated must have stored a URI in imagePath first.
     * That URI is compressed and imagePath is replaced by the compressed path. With no stored path
     * or no context, the placeholder is shown instead.
     */
    public void captureImage() {
        if (getContext() != null && imagePath != null) {
            imagePath = ImageLoader.compress(getContext(), Uri.parse(imagePath));

            ImageLoader.loadPathWithMask(imagePath, getContext(), (ImageViewWithMask) profileImage);
            placeholderName.setVisibility(View.GONE);
        } else {
            placeholderName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the manual address entry and the map button and shows the map panel with a single-line
     * form of the address; drawing the marker is done by MapSetupCallback once the map is ready.
     */
    public final void showAddressOnMap(Address address) {
        //update ui
        addressContainer.setVisibility(View.GONE);
        mapButtonContainer.setVisibility(View.GONE);

        mapContainer.setVisibility(View.VISIBLE);

        mapAddressText.setText(MapUtil.getSingleLineAddress(mapAddressText.getContext(), address));

        mapView.getMapAsync(new MapSetupCallback(this, address, 1));
    }


    /**
     * Does nothing unless the host supports permission requests. Fine location permission is asked
     * for first; a denial ends the flow without any message.
     */
    public void onGpsLocation() {
        if (permissionListener != null) {
            permissionListener.requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
                @Override
                public void onPermissionsResult(boolean result) {
                    if (result) {
                        // Permission is granted but location services are off: confirming opens
                        // the system location settings, and the request does not start again by
                        // itself afterwards.
                        if (!UserProfileFragment.this.permissionListener.isGpsEnabled()) {
                            UserProfileFragment.this.permissionListener.showGpsPermissionDialog(new DialogActivity.DialogEventListener() {
                                @Override
                                public void onDismiss() {
                                    //do nothing
                                }

                                @Override
                                public void onConfirm() {
                                    UserProfileFragment.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            });
                        } else {
                            UserProfileFragment.this.onLocationRequest();
                        }
                    }
                }
            });

        }
    }

    /**
     * Asks for high-accuracy updates every minute (60000 ms), accepting them as often as every 5
     * seconds (5000 ms).
     */
    public void onLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(TimeUnit.MINUTES.toMillis(1));
        locationRequest.setFastestInterval(TimeUnit.SECONDS.toMillis(5)); // seconds
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Removing the earlier callback first keeps no more than one update subscription open at a
        // time.
        if (getContext() != null && locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }

       locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                } else {
                    // Each delivered location is reverse-geocoded in turn. The first null location
                    // shows the same alert and stops processing that batch.
                    for (Location location : locationResult.getLocations()) {
                        if (location == null) {
                            // a missing location is reported like a missing result
                            Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        List<Address> addresses = null;
                        try {
                            // At most one address is requested. On IOException the failure is
                            // logged and addresses stays null, so the interface is left as it is.
                            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        } catch (IOException e) {
                            Log.d(getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
                        }

                        if (addresses != null && addresses.size() > 0) {
                            Address address = addresses.get(0);

                            // An address with no locality puts the form back into manual entry
                            // mode and clears the map address text.
                            if (addresses.get(0).getLocality() != null) {
                                showAddressOnMap(address);
                            }else{
                                addressContainer.setVisibility(View.VISIBLE);
                                mapButtonContainer.setVisibility(View.VISIBLE);
                                mapContainer.setVisibility(View.GONE);
                                mapAddressText.setText("");
                            }
                        }
                    }
                }
            }
        };

        // Updates keep arriving until the callback is replaced or onDestroy removes it.
        if (getContext() != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).requestLocationUpdates(locationRequest, locationCallback, null);
        }

    }

    /**
     * The result is delivered to the callback that was registered in the constructor.
     */
    public void onLocationPicker() {
        mapLauncher.launch(new Intent(getContext(), MapActivity.class));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement PermissionRequestListener makes the cast throw, and
            // the field is set to null.
            permissionListener = (PermissionRequestListener) context;
        } catch (Exception e) {
            permissionListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The map is stopped and destroyed together with the view, before super, to match the
        // manual onCreate and onStart.
        mapView.onStop();
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Location updates are removed here rather than in onDestroyView, so they continue while
        // the view is being recreated.
        if (getContext() != null && locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }

        super.onDestroy();
    }

    @Override
    public void onFileCreated(String fileUri) {
        imagePath = fileUri;
    }
}
