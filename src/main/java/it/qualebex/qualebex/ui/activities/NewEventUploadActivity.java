/*
 * Opens straight onto a form fragment for creating an event, placed in the activity_new_content
 * container. currentFragment holds that fragment, and each UploadListener callback confirms its
 * type before casting. The callbacks locate rows in the form's RecyclerView by
 * NewContent.ContentType tag, write address, media and error state into NewEventAdapter holders,
 * and then have the fragment re-check its confirm button. The fragment's bottom search sheet sees
 * back presses before the activity does.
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

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Activity used to create new events
 */
public class NewEventUploadActivity extends PermissionsActivity implements
        UploadListener {

    /**
     * Set once in onCreate and tested with instanceof by every listener callback.
     */
    public CoreFragment currentFragment;

    /**
     * Created in onCreate; setPosition asks it for the province of a city.
     */
    public CityHelper cityHelper;

    /**
     * A new form fragment is committed on every onCreate, even when savedInstanceState is
     * non-null, and no arguments are passed to it.
     */
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {

        // Base setup runs before the layout and fragment work below.
        super.onCreate( savedInstanceState );

        // Inflate main content view
        setContentView( R.layout.activity_new_content );

        // Get city helper
        cityHelper = CityHelper.newInstance( this );

        // Hide action bar
        if ( getSupportActionBar() != null )
            getSupportActionBar().hide();

        // Transition to form fragment
        currentFragment = new NewEventUploadFragment();

        // commit() schedules the swap, so the form's views are not attached yet when onCreate
        // finishes.
        getSupportFragmentManager().beginTransaction()
                .replace( R.id.activity_content_container, currentFragment,
                        "NewEventUploadFragment" ).commit();

    }

    /******************************************************************
     *                      UPLOAD LISTENER                            *
     ******************************************************************/
    @Override
    public void clearPosition() {

        // Ignored unless the event form is the current fragment.
        if ( currentFragment instanceof NewEventUploadFragment ) {

            // A row that is not attached gives a null lookup and an NPE, and a wrong view type
            // gives a cast failure; both are swallowed, and a failure on the address leaves the
            // description untouched.
            try {

                // The list is searched as a ViewGroup; tags are matched with equals over attached
                // descendants.
                ViewGroup viewGroup = ((NewEventUploadFragment)currentFragment).getNewContentRecycler();

                AppCompatEditText address = viewGroup.findViewWithTag( NewContent.ContentType.POSITION );
                address.setText( "" );

                // The description row is emptied together with the address.
                EditText description = viewGroup.findViewWithTag( NewContent.ContentType.DESCRIPTION );
                description.setText( "" );

            } catch ( Exception e ) {
                // PASS
            }

        }

    }

    /**
     * Hands the error to the form fragment when it is current; otherwise the error is lost.
     */
    @Override
    public void checkIsFormError( NewContentError isFormError ) {

        if ( currentFragment instanceof NewEventUploadFragment ) {
            ((NewEventUploadFragment)currentFragment).checkIsFormError( isFormError );

        }

    }

    /**
     * Validates a geocoded Address in order (street, street number, city) and writes the position
     * row. Every failing check shows its own message, fills partial text, re-checks the confirm
     * button and returns. The complete case clears the error and stores the coordinates on the
     * fragment.
     */
    @Override
    public void setPosition( Address position ) {

        if ( currentFragment instanceof NewEventUploadFragment ) {

            // Exceptions are swallowed, so a null position or a holder of another type ends the
            // call quietly; earlier updates are not undone.
            try {

                RecyclerView recyclerView = ((NewEventUploadFragment) currentFragment).getNewContentRecycler();
                // The POSITION tag leads to the row, then to its ViewHolder, which is cast to
                // ContentMapHolder.
                NewEventAdapter.ContentMapHolder holder = (NewEventAdapter.ContentMapHolder)recyclerView.findContainingViewHolder(recyclerView.findViewWithTag( NewContent.ContentType.POSITION ));

                // These getters can return null, so each check treats null and empty alike.
                String city = position.getLocality();
                String street = position.getThoroughfare();
                String streetNumber = position.getSubThoroughfare();

                // Handed to setFormEdit on every path, but saved with setCoordinates only when the
                // address is complete.
                LatLng coordinates = new LatLng( position.getLatitude(), position.getLongitude() );

                // Without a holder the method changes nothing, and the confirm button is not
                // re-checked.
                if ( holder != null ) {

                    if ( street == null || street.isEmpty() ) {

                        // Missing street

                        // Set error
                        holder.setInputError( getString( R.string.new_content_street_missing ) );

                        // A present city yields, for example, "Milano - (MI)" for province MI; an
                        // absent one leaves the row text as it was.
                        if ( city != null && !city.isEmpty() ) {

                            holder.setFormEdit(
                                    String.format( "%s - (%s)",
                                            city,
                                            cityHelper.getProvinceForCity( city ) ),
                                    MapUtil.getAddress( getContext(), position ),
                                    coordinates );

                        }

                        // Check enabled of button
                        ((NewEventUploadFragment)currentFragment).checkEnableConfirmBtn();

                        // Ends here so the street-number and city checks do not run.
                        return;

                    }

                    // Check street number

                    if ( streetNumber == null || streetNumber.isEmpty() ) {

                        holder.setInputError( getString( R.string.new_content_street_code_missing ) );

                        // Set what is present in form and the whole address for coordinates
                        holder.setFormEdit( "", MapUtil.getAddress( getContext(), position ), coordinates );


                        if ( city != null && !city.isEmpty() ) {

                            // Overwrites the blank text from the line above when a city exists,
                            // giving for example "Via Roma - Milano - (MI)". If the city is also
                            // missing, the blank remains and the message still concerns the street
                            // number, because the city branch is an else-if.
                            holder.setFormEdit(
                                    String.format( "%s - %s - (%s)",
                                            street,
                                            city,
                                            cityHelper.getProvinceForCity( city ) ),
                                    MapUtil.getAddress( getContext(), position ),
                                    coordinates );

                        }

                        // Check enabled of button
                        ((NewEventUploadFragment)currentFragment).checkEnableConfirmBtn();

                        return;
                    } else if ( city == null || city.isEmpty() ) {

                        // The city is missing while street and number exist, so the text is blank
                        // and no province is fetched.
                        holder.setInputError( getString( R.string.new_content_location_missing ) );
                        holder.setFormEdit("", MapUtil.getAddress( getContext(), position ), coordinates );

                        // Check enabled of button
                        ((NewEventUploadFragment)currentFragment).checkEnableConfirmBtn();

                        return;
                    }

                    // On the complete path, street Via Roma, number 10, city Milano and province
                    // MI produce "Via Roma - 10, - Milano - (MI)".
                    holder.setFormEdit(
                            String.format( "%s - %s, - %s - (%s)",
                                    street,
                                    streetNumber,
                                    city,
                                    cityHelper.getProvinceForCity( city ) ),
                            MapUtil.getAddress( getContext(), position ),
                            coordinates );

                    // Removes any error left by a previous incomplete address.
                    holder.resetInputError();


                    // Save coordinates on fragment
                    ((NewEventUploadFragment) currentFragment).setCoordinates( coordinates );

                    // Check enabled of button
                    ((NewEventUploadFragment)currentFragment).checkEnableConfirmBtn();

                }

            } catch ( Exception e ) {
                // PASS
            }

        }

    }

    /**
     * Sends the isVideo choice to the MEDIA row's holder without re-checking the confirm button.
     */
    @Override
    public void onEditMediaType( boolean isVideo ) {

        if ( currentFragment instanceof NewEventUploadFragment ) {

            try {

                RecyclerView recyclerView = ((NewEventUploadFragment) currentFragment).getNewContentRecycler();
                // Finds the MEDIA-tagged row and casts its ViewHolder to ContentMediaHolder.
                NewEventAdapter.ContentMediaHolder holder = (NewEventAdapter.ContentMediaHolder)recyclerView.findContainingViewHolder(recyclerView.findViewWithTag( NewContent.ContentType.MEDIA ));

                if ( holder != null )
                    holder.onEditBtnAction( isVideo );

            } catch ( Exception e ) {
                // PASS
            }

        }

    }

    /**
     * Updates the media edit button, then re-evaluates the confirm button; both are skipped if no
     * holder is found.
     */
    @Override
    public void onShowEditMedia( boolean isVideo ) {

        if ( currentFragment instanceof NewEventUploadFragment ) {

            try {

                RecyclerView recyclerView = ((NewEventUploadFragment) currentFragment).getNewContentRecycler();
                NewEventAdapter.ContentMediaHolder holder = (NewEventAdapter.ContentMediaHolder)recyclerView.findContainingViewHolder(recyclerView.findViewWithTag( NewContent.ContentType.MEDIA ));

                if ( holder != null ) {

                    holder.onShowEditBtn( isVideo );

                    // Check enabled of button
                    ((NewEventUploadFragment)currentFragment).checkEnableConfirmBtn();
                }

            } catch ( Exception e ) {
                // PASS
            }

        }

    }

    /******************************************************************
     *                        HELPERS                                  *
     ******************************************************************/

    @Override
    public void onBackPressed() {

        // Returning when the sheet answers false keeps the activity open; a true answer falls
        // through to finishing. The sheet getter is used without a null check, so it must return a
        // dialog here.
        if ( currentFragment instanceof NewEventUploadFragment ) {

            // Let the bottom search sheet handle the back press first
            if ( !((NewEventUploadFragment)currentFragment).getBottomSearchSheetDialog().onBackPressed() )
                return;

        }

        // Runs for any other current fragment or after the sheet returns true.
        super.onBackPressed();

    }

    /******************************************************************
     *                        UTILS                                    *
     ******************************************************************/

    /**
     * Utility method to start this activity
     *
     * @param context the app context
     */
    public static void start( Context context ) {
        // Starts the activity through an explicit intent carrying no extras.
        context.startActivity( new Intent( context, NewEventUploadActivity.class ) );

    }

}
