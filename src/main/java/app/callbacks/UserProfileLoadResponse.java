/*
 * Fills the profile edit screen from the profile JSON returned by the server. It first applies the
 * server's list of read-only fields, then parses the same JSON into a UserModel and copies names,
 * address, birth year, visibility switches, gender, biography and avatar into the fragment's views
 * and fields. A stored city with usable GPS coordinates shows the address on a map; otherwise the
 * manual address inputs appear. A loading error hides progress, shows the message and closes the
 * activity.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileLoadResponse implements CoreController.ParsedResponse {

    public final UserProfileFragment profileFragment;

    public UserProfileLoadResponse(UserProfileFragment fragment) {
        profileFragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {

        JSONObject profileData = (JSONObject) data;
        // Progress is hidden before any field is filled, so it is gone even if a later step
        // throws.
        UserProfileFragment.setProgressVisibilityFor(profileFragment, false);

        List<String> readOnlyList = new ArrayList<>();

        try {
            // If read_only_fields is missing or not an array, the enabled-state update is skipped
            // and loading goes on with the other fields.
            JSONArray readOnlyFields = profileData.getJSONArray("read_only_fields");

            for (int i = 0; i < readOnlyFields.length(); i++)
                readOnlyList.add(String.valueOf(readOnlyFields.get(i)));

            UserProfileFragment.updateFieldEnabledState(profileFragment, readOnlyList);
        } catch (JSONException e) {
        }

        // The model is built from the same JSON text, so the read-only list and the user fields
        // come from one reply.
        UserModel user = UserModel.fromJson(profileData.toString());

        profileFragment.profileInfo.setText(user.getUserName());
        profileFragment.firstNameInput.setText(user.getFirstName());
        profileFragment.lastNameInput.setText(user.getLastName());

        String city = user.getCity();
        // The map is used only when a city is present; any exception from parsing the coordinates
        // or preparing the map falls back to the manual address layout.
        if (city != null && !user.getCity().isEmpty()) {
            try {
                double lat = Double.parseDouble(user.getGps().getLatitude());
                double lng = Double.parseDouble(user.getGps().getLongitude());

                LatLng position = new LatLng(lat, lng);

                // The callback gets the parsed position and is handed to the map view, which calls
                // it once the map is ready.
                final UserProfileLocationCallback mapCallback = new UserProfileLocationCallback(profileFragment, position);

                profileFragment.addressContainer.setVisibility(View.GONE);
                profileFragment.mapButtonContainer.setVisibility(View.GONE);
                profileFragment.mapContainer.setVisibility(View.VISIBLE);
                profileFragment.mapView.getMapAsync(mapCallback);

                profileFragment.mapContainer.setVisibility(View.VISIBLE);
                profileFragment.addressContainer.setVisibility(View.GONE);
                profileFragment.mapButtonContainer.setVisibility(View.GONE);
                profileFragment.city = user.getCity();
                profileFragment.street = user.getAddress();
                profileFragment.streetNumber = user.getStreetNumber();
                // Example: address "Via Roma", number "5", city "Milano" and province "MI" show as
                // "Via Roma 5 Milano (MI)".
                profileFragment.mapAddressText.setText(String.format("%s %s %s (%s)", user.getAddress(), user.getStreetNumber(), user.getCity(), user.getProvince()));
            } catch (Exception e) {
                profileFragment.mapContainer.setVisibility(View.GONE);
                profileFragment.addressContainer.setVisibility(View.VISIBLE);
                profileFragment.mapButtonContainer.setVisibility(View.VISIBLE);
                profileFragment.mapAddressText.setText("");
            }
        } else {
            profileFragment.mapContainer.setVisibility(View.GONE);
            profileFragment.addressContainer.setVisibility(View.VISIBLE);
            profileFragment.mapButtonContainer.setVisibility(View.VISIBLE);
            profileFragment.mapAddressText.setText("");
        }

        // A year of "0" is shown as an empty input rather than the digit.
        profileFragment.yearInput.setText(user.getYear().equals("0") ? "" : user.getYear());

        profileFragment.lastNameSwitch.setChecked(user.isShowLastName());
        profileFragment.birthSwitch.setChecked(user.isShowYear());
        profileFragment.zoneSwitch.setChecked(user.isHideZone());

        // The codes "0", "m" and "f" select rows 0, 1 and 2, the mapping the gender spinner
        // listener reverses; any other code leaves the selection as it was but is still stored in
        // the gender field.
        if (user.getGender().equalsIgnoreCase("0"))
            profileFragment.genderSpinner.setSelection(0);
        else if (user.getGender().equalsIgnoreCase("m"))
            profileFragment.genderSpinner.setSelection(1);
        else if (user.getGender().equalsIgnoreCase("f"))
            profileFragment.genderSpinner.setSelection(2);

        profileFragment.gender = user.getGender();
        profileFragment.hasPasswordDefault = user.isHasPassword();
        // The pending flag copies the show-last-name setting; the initials watcher checks it, and
        // the placeholder below adds the last initial only when it is set.
        profileFragment.pendingFlag = user.isShowLastName();
        profileFragment.bioInput.setText(user.getBiography());
        if (user.isHasImage()) {
            // With an image, its URL is loaded into the masked view using the mask and default
            // drawables, and the initials view is hidden.
            ImageLoader.loadUrlWithMask(user.getImage(), profileFragment.profileImage.getContext(),
                    R.drawable.placeholder_mask_80,
                    R.drawable.default_user, (ImageViewWithMask) profileFragment.profileImage);
            profileFragment.placeholderName.setVisibility(View.GONE);
        } else {
            // Without an image, "anna" and "rossi" give "AR" when the pending flag is set and "A"
            // otherwise; an empty first name makes charAt throw and leaves the placeholder blank.
            if (user.getFirstName() != null && user.getLastName() != null) {
                String placeHolderText;
                try {
                    placeHolderText = String.format("%s%s",
                            ((String.valueOf(user.getFirstName().toUpperCase().charAt(0)))),
                            ((profileFragment.pendingFlag ? (user.getLastName().toUpperCase().charAt(0)) : "")));
                } catch (Exception e) {
                    placeHolderText = "";
                }

                profileFragment.placeholderName.setText(placeHolderText);
                profileFragment.placeholderName.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(String errorMessage) {
        UserProfileFragment.setProgressVisibilityFor(profileFragment, false);
        Toast.makeText(profileFragment.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        // The profile screen closes when its data cannot be loaded; this is skipped once the
        // fragment has no activity.
        if (profileFragment.getActivity() != null) profileFragment.getActivity().finish();
    }
}
