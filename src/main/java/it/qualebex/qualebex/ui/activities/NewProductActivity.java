/*
 * Runs a two-step product upload inside one container: a type picker opens first, and choosing a
 * type swaps in the upload form. The activity receives callbacks from both screens for address
 * picks, media edits and form errors. It finds the matching row holder in the form's recycler by
 * view tag and updates it. The shared currentFragment field controls routing: form callbacks act
 * only while the form is shown. Back from the form returns to the picker rather than closing the
 * activity.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.util.Locale;

public class NewProductActivity extends PermissionsActivity implements UploadListener, NewTypeUploadEventListener {

    /**
     * Holds the fragment last placed in the container; every listener callback checks its type
     * first, so form callbacks that arrive while the type picker is shown do nothing.
     */
    public CoreFragment currentFragment;
    public CityHelper cityHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_content);

        // Created before any fragment is shown, because setPosition needs it to look up a province
        // for the picked city.
        cityHelper = CityHelper.newInstance(this);

        showNewTypeUpload();
    }

    public static void start (Context context) {
        context.startActivity(new Intent(context, NewProductActivity.class));
    }

    /**
     * Each call builds a fresh picker tagged as a product upload through TYPE_KEY and replaces
     * whatever is in the container, so returning here from the form discards the form fragment and
     * its input.
     */
    public final void showNewTypeUpload (){
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        currentFragment = new NewTypeUploadFragment();

        Bundle args = new Bundle();
        args.putString("TYPE_KEY", UploadFragment.UploadType.PRODUCT.name());
        currentFragment.setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_content_container, currentFragment, "NewTypeUploadFragment")
                .commit();
    }

    @Override
    public void setPosition(Address address) {
        if(currentFragment instanceof NewProductUploadFragment) {
            try {
                RecyclerView newContentRecycler = ((NewProductUploadFragment) currentFragment).getNewContentRecycler();
                // The position row is found through its view tag and then its containing holder;
                // when no view carries the tag, the holder is null and the method leaves
                // everything unchanged.
                NewProductAdapter.ContentMapHolder positionHolder = (NewProductAdapter.ContentMapHolder) newContentRecycler.findContainingViewHolder(newContentRecycler.findViewWithTag(NewContent.ContentType.POSITION));

                String city = address.getLocality();
                String street = address.getThoroughfare();
                String code = address.getSubThoroughfare();
                LatLng position = new LatLng(address.getLatitude(), address.getLongitude());

                // Checks run in order street, house number, city, and the first missing part sets
                // its error and returns; only a fully resolved address clears the error and passes
                // the coordinates to the fragment.
                if (positionHolder != null) {
                    if (street == null || street.isEmpty()) {
                        positionHolder.setInputError(getString(R.string.new_content_street_missing));
                        if (city != null && !city.isEmpty()) {
                            positionHolder.setFormEdit(
                                    String.format("%s - (%s)", city, cityHelper.getProvinceForCity(city)), MapUtil.getAddress(getContext(), address), position);
                        }
                        ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                        return;
                    }

                    if (code == null || code.isEmpty()) {
                        positionHolder.setInputError(getString(R.string.new_content_street_code_missing));
                        // The field is cleared first and then refilled with street, city and
                        // province when the city is known; with no city it stays empty but the map
                        // address and position are still set.
                        positionHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), position);
                        if (city != null && !city.isEmpty()) {
                            positionHolder.setFormEdit(
                                    String.format("%s - %s - (%s)", street, city, cityHelper.getProvinceForCity(city)), MapUtil.getAddress(getContext(), address), position);
                        }
                        ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                        return;
                    }

                    if (city == null || city.isEmpty()) {
                        positionHolder.setInputError(getString(R.string.new_content_location_missing));
                        positionHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), position);
                        ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                        return;
                    }

                    // For example, street "Via Roma", number "10" and city "Torino" give "Via Roma
                    // - 10, - Torino - (" followed by the helper's province and ")".
                    positionHolder.setFormEdit(String.format("%s - %s, - %s - (%s)", street, code, city, cityHelper.getProvinceForCity(city)),
                            MapUtil.getAddress(getContext(), address), position);
                    positionHolder.resetInputError();
                    ((NewProductUploadFragment) currentFragment).setCoordinates(position);
                    ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                }
            }catch (Exception e){}
        }
    }

    @Override
    public void clearPosition() {
        if(currentFragment instanceof NewProductUploadFragment) {
            try {
                // Empties the position and description inputs by their tags; the casts expect
                // those tags to sit on text inputs.
                ViewGroup list = ((NewProductUploadFragment) currentFragment).getNewContentRecycler();
                ((AppCompatEditText) list.findViewWithTag(NewContent.ContentType.POSITION)).setText("");
                ((EditText) list.findViewWithTag(NewContent.ContentType.DESCRIPTION)).setText("");
            }catch (Exception e){}
        }
    }

    @Override
    public void checkIsFormError(NewContentError newContentError) {
        if(currentFragment instanceof NewProductUploadFragment)
            ((NewProductUploadFragment) currentFragment).checkIsFormError(newContentError);
    }

    @Override
    public void onShowEditMedia(boolean show) {
        if(currentFragment instanceof NewProductUploadFragment) {
            try {
                RecyclerView newContentRecycler = ((NewProductUploadFragment) currentFragment).getNewContentRecycler();
                // The media row is found the same way as the position row; after toggling its edit
                // button, the form rechecks whether confirm can be enabled.
                NewProductAdapter.ContentMediaHolder contentMediaHolder = (NewProductAdapter.ContentMediaHolder) newContentRecycler.findContainingViewHolder(newContentRecycler.findViewWithTag(NewContent.ContentType.MEDIA));

                if(contentMediaHolder != null) {
                    contentMediaHolder.onShowEditBtn(show);
                    ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                }
            }catch (Exception e){}
        }
    }

    @Override
    public void onEditMediaType(boolean isEvent) {
        if(currentFragment instanceof NewProductUploadFragment) {
            try {
                RecyclerView newContentRecycler = ((NewProductUploadFragment) currentFragment).getNewContentRecycler();
                // Forwards the isEvent flag to the media row without rechecking the confirm
                // button.
                NewProductAdapter.ContentMediaHolder contentMediaHolder = (NewProductAdapter.ContentMediaHolder) newContentRecycler.findContainingViewHolder(newContentRecycler.findViewWithTag(NewContent.ContentType.MEDIA));

                if(contentMediaHolder != null)
                    contentMediaHolder.onEditBtnAction(isEvent);
            }catch (Exception e){}
        }
    }

    @Override
    public void onBackPressed() {
        // While the form is shown, back rebuilds the type picker; only from the picker does back
        // leave the activity.
        if(currentFragment instanceof  NewProductUploadFragment){
            showNewTypeUpload();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called when a type is chosen in the picker: the form receives the chosen title and id as
     * TITLE and ID_KEY and replaces the picker.
     */
    @Override
    public void uploadNewContent(String idTitle, String id) {
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        currentFragment = new NewProductUploadFragment();

        Bundle args = new Bundle();
        args.putString("TITLE", idTitle);
        args.putString("ID_KEY", id);
        currentFragment.setArguments(args);

        // After the commit, an analytics label is built from the id, lowercased with Locale.ROOT
        // and spaces replaced by underscores, so "Ads Deals" becomes
        // "ads_deals_ads_and_deals_start"; a null id throws at that step.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_content_container, currentFragment, "NewProductUploadFragment")
                .commit();

        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(11, 27, String.format("%s_ads_and_deals_start", id.toLowerCase(Locale.ROOT).replaceAll(" ", "_")));
    }
}
