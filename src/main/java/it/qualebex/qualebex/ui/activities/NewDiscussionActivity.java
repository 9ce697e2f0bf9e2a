/*
 * Opens straight onto a form fragment for creating a discussion, placed in the
 * activity_new_content container. currentFragment keeps that fragment, and each UploadListener
 * callback checks its type before touching it. The callbacks find rows in the form's RecyclerView
 * by NewContent.ContentType tag, push address, media and error state into NewDiscussionAdapter
 * holders, then ask the fragment to re-check its confirm button. Back presses reach the fragment's
 * bottom search sheet before the activity may finish.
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
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Activity used to create new discussion
 */
public class NewDiscussionActivity extends PermissionsActivity implements
        UploadListener {

    /**
     * Assigned once in onCreate; callbacks test it with instanceof before casting.
     */
    public CoreFragment currentFragment;

    /**
     * Built in onCreate and used only by setPosition to look up a province for a city.
     */
    public CityHelper cityHelper;

    /**
     * There is no type-picking step, and a fresh form fragment replaces the container content on
     * every onCreate, recreation included.
     */
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {

        // Base initialisation must come before setContentView and the fragment transaction.
        super.onCreate( savedInstanceState );

        // Inflate main content view
        setContentView( R.layout.activity_new_content );

        // Get city helper
        cityHelper = CityHelper.newInstance( this );

        // Hide action bar
        if ( getSupportActionBar() != null )
            getSupportActionBar().hide();

        // Transition to form fragment
        currentFragment = new NewDiscussionUploadFragment();

        // The form fragment gets no arguments, and commit() only schedules the transaction, so the
        // form's views do not exist yet when onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace( R.id.activity_content_container, currentFragment,
                        "NewDiscussionUploadFragment" ).commit();

    }

    /******************************************************************
     *                      UPLOAD LISTENER                            *
     ******************************************************************/
    @Override
    public void clearPosition() {

        // Does nothing unless the form fragment is current.
        if ( currentFragment instanceof NewDiscussionUploadFragment ) {

            // A null lookup or a view of an unexpected type throws and is swallowed; if the
            // address field fails, the description field keeps its text.
            try {

                // findViewWithTag compares tags by equals across the list's attached child views
                // only.
                ViewGroup viewGroup = ((NewDiscussionUploadFragment)currentFragment).getNewContentRecycler();

                AppCompatEditText address = viewGroup.findViewWithTag( NewContent.ContentType.POSITION );
                address.setText( "" );

                // Cleared alongside the address, so both reset in one call.
                EditText description = viewGroup.findViewWithTag( NewContent.ContentType.DESCRIPTION );
                description.setText( "" );

            } catch ( Exception e ) {
                // PASS
            }

        }

    }

    /**
     * Forwards the error to the form fragment; any other current fragment drops it.
     */
    @Override
    public void checkIsFormError( NewContentError isFormError ) {

        if ( currentFragment instanceof NewDiscussionUploadFragment ) {
            ((NewDiscussionUploadFragment)currentFragment).checkIsFormError( isFormError );

        }

    }

    /**
     * Turns a geocoded Address into the position row's text through three ordered checks: street,
     * street number, city. A failed check sets its message, fills what it can, re-checks the
     * confirm button and returns. Only a complete address clears the error and saves the
     * coordinates on the fragment.
     */
    @Override
    public void setPosition( Address position ) {

        if ( currentFragment instanceof NewDiscussionUploadFragment ) {

            // Exceptions end the method silently, and changes made before the throw remain.
            try {

                RecyclerView recyclerView = ((NewDiscussionUploadFragment) currentFragment).getNewContentRecycler();
                // Finds the POSITION-tagged row and its owning ViewHolder; the cast assumes that
                // row is a ContentMapHolder.
                NewDiscussionAdapter.ContentMapHolder holder = (NewDiscussionAdapter.ContentMapHolder)recyclerView.findContainingViewHolder(recyclerView.findViewWithTag( NewContent.ContentType.POSITION ));

                // Address fields may be null, hence the null-or-empty tests below.
                String city = position.getLocality();
                String street = position.getThoroughfare();
                String streetNumber = position.getSubThoroughfare();

                // Passed to every setFormEdit call, but only the complete path hands it to
                // setCoordinates.
                LatLng coordinates = new LatLng( position.getLatitude(), position.getLongitude() );

                // A null holder means no update at all, including no confirm-button check.
                if ( holder != null ) {

                    if ( street == null || street.isEmpty() ) {

                        // Missing street

                        // Set error
                        holder.setInputError( getString( R.string.new_content_street_missing ) );

                        // With a city, Milano with province MI gives "Milano - (MI)"; with no
                        // city, the row keeps its earlier text.
                        if ( city != null && !city.isEmpty() ) {

                            holder.setFormEdit(
                                    String.format( "%s - (%s)",
                                            city,
                                            cityHelper.getProvinceForCity( city ) ),
                                    MapUtil.getAddress( getContext(), position ),
                                    coordinates );

                        }

                        // Check enabled of button
                        ((NewDiscussionUploadFragment)currentFragment).checkEnableConfirmBtn();

                        // Skips the street-number and city checks.
                        return;

                    }

                    // Check street number

                    if ( streetNumber == null || streetNumber.isEmpty() ) {

                        holder.setInputError( getString( R.string.new_content_street_code_missing ) );

                        // Set what is present in form and the whole address for coordinates
                        holder.setFormEdit( "", MapUtil.getAddress( getContext(), position ), coordinates );


                        // When a city exists this replaces the blank text just set, for example
                        // "Via Roma - Milano - (MI)". With no city the blank stays and only the
                        // street-number error shows, since the city check below is an else-if.
                        if ( city != null && !city.isEmpty() ) {

                            holder.setFormEdit(
                                    String.format( "%s - %s - (%s)",
                                            street,
                                            city,
                                            cityHelper.getProvinceForCity( city ) ),
                                    MapUtil.getAddress( getContext(), position ),
                                    coordinates );

                        }

                        // Check enabled of button
                        ((NewDiscussionUploadFragment)currentFragment).checkEnableConfirmBtn();

                        return;
                    } else if ( city == null || city.isEmpty() ) {

                        // Street and number are present but the city is missing, so no province
                        // lookup is possible and the display text is blank.
                        holder.setInputError( getString( R.string.new_content_location_missing ) );
                        holder.setFormEdit("", MapUtil.getAddress( getContext(), position ), coordinates );

                        // Check enabled of button
                        ((NewDiscussionUploadFragment)currentFragment).checkEnableConfirmBtn();

                        return;
                    }

                    // On the complete path, Via Roma, 10, Milano and MI give "Via Roma - 10, -
                    // Milano - (MI)".
                    holder.setFormEdit(
                            String.format( "%s - %s, - %s - (%s)",
                                    street,
                                    streetNumber,
                                    city,
                                    cityHelper.getProvinceForCity( city ) ),
                            MapUtil.getAddress( getContext(), position ),
                            coordinates );

                    // Clears the error left by any earlier, incomplete position.
                    holder.resetInputError();


                    // Save coordinates on fragment
                    ((NewDiscussionUploadFragment) currentFragment).setCoordinates( coordinates );

                    // Check enabled of button
                    ((NewDiscussionUploadFragment)currentFragment).checkEnableConfirmBtn();

                }

            } catch ( Exception e ) {
                // PASS
            }

        }

    }

    /**
     * Forwards the media type to the MEDIA row's holder; no confirm-button check follows here.
     */
    @Override
    public void onEditMediaType( boolean isVideo ) {

        if ( currentFragment instanceof NewDiscussionUploadFragment ) {

            try {

                RecyclerView recyclerView = ((NewDiscussionUploadFragment) currentFragment).getNewContentRecycler();
                // Same tag lookup as setPosition, using the MEDIA tag and a ContentMediaHolder
                // cast.
                NewDiscussionAdapter.ContentMediaHolder holder = (NewDiscussionAdapter.ContentMediaHolder)recyclerView.findContainingViewHolder(recyclerView.findViewWithTag( NewContent.ContentType.MEDIA ));

                if ( holder != null )
                    holder.onEditBtnAction( isVideo );

            } catch ( Exception e ) {
                // PASS
            }

        }

    }

    /**
     * Unlike onEditMediaType, this re-checks the confirm button after the holder update; a missing
     * holder skips both.
     */
    @Override
    public void onShowEditMedia( boolean isVideo ) {

        if ( currentFragment instanceof NewDiscussionUploadFragment ) {

            try {

                RecyclerView recyclerView = ((NewDiscussionUploadFragment) currentFragment).getNewContentRecycler();
                NewDiscussionAdapter.ContentMediaHolder holder = (NewDiscussionAdapter.ContentMediaHolder)recyclerView.findContainingViewHolder(recyclerView.findViewWithTag( NewContent.ContentType.MEDIA ));

                if ( holder != null ) {

                    holder.onShowEditBtn( isVideo );

                    // Check enabled of button
                    ((NewDiscussionUploadFragment)currentFragment).checkEnableConfirmBtn();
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

        // A false result from the sheet consumes the press and the activity stays; only true lets
        // the default back handling run. getBottomSearchSheetDialog() is called without a null
        // check, so it must return a dialog here.
        if ( currentFragment instanceof NewDiscussionUploadFragment ) {

            // Let the bottom search sheet handle the back press first
            if ( !((NewDiscussionUploadFragment)currentFragment).getBottomSearchSheetDialog().onBackPressed() )
                return;

        }

        // Reached when any other fragment is current or when the sheet returns true.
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
        // Launches with an explicit intent and no extras.
        context.startActivity( new Intent( context, NewDiscussionActivity.class ) );

    }

}
