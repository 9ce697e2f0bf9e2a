/*
 * Runs a two-step flow for creating content: onCreate shows a type-picking fragment, and the
 * uploadNewContent callback swaps in the form fragment with the chosen title and id, then logs a
 * start event. currentFragment holds whichever fragment this activity last committed. Each
 * UploadListener callback acts only when that fragment is the form, so calls made during the type
 * step are ignored. Those callbacks find rows in the form's RecyclerView by their
 * NewContent.ContentType tag, push address, media and error state into the adapter's holders, then
 * ask the fragment to re-check its confirm button. Back from the form returns to the type step
 * instead of closing.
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
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.util.Locale;

/**
 * Activity used to create new news
 */
public class NewContentActivity extends PermissionsActivity  implements
        UploadListener, NewTypeUploadEventListener {

    /**
     * Set by both transitions just before their commit, so it can name a fragment whose views do
     * not exist yet; the callbacks test it with instanceof, not the FragmentManager, to tell which
     * step is showing.
     */
    public CoreFragment currentFragment;

    /**
     * Created once in onCreate; setPosition uses it to add a province next to the city name in the
     * address text.
     */
    public CityHelper cityHelper;

    /**
     * Always starts on the type step, because the type fragment is committed unconditionally, even
     * when savedInstanceState is non-null.
     */
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {

        // The base activity is initialised before the layout is inflated and any fragment
        // transaction runs.
        super.onCreate( savedInstanceState );

        // Inflate main content view
        setContentView( R.layout.activity_new_content );

        // Get city helper
        cityHelper = CityHelper.newInstance( this );

        // Show type select step
        showNewTypeUploadFragment();

    }

    /******************************************************************
     *                      TRANSITION LISTENER                        *
     ******************************************************************/

    @Override
    public void uploadNewContent( String title, String id ) {

        // Hide action bar
        if ( getSupportActionBar() != null )
            getSupportActionBar().hide();

        // Transition to form fragment
        currentFragment = new NewContentUploadFragment();
        // The chosen title and id travel to the form as fragment arguments under these literal
        // keys.
        Bundle bundle = new Bundle();
        bundle.putString( "TITLE", title );
        bundle.putString( "ID_KEY", id );
        // Arguments are attached before the transaction adds the fragment, since they cannot be
        // set once it is added and its state saved.
        currentFragment.setArguments( bundle );

        // commit() only schedules the swap, so the form's views are not ready when this method
        // returns. The id is then logged as an analytics label, lowercased with Locale.ROOT and
        // each space replaced by an underscore; for example "Road Works" becomes
        // "road_works_reports_start". id must be non-null for toLowerCase.
        getSupportFragmentManager().beginTransaction()
            .replace( R.id.activity_content_container, currentFragment, "NewContentUploadFragment" )
            .commit();

        // Track event
        ((MainAppLauncher) getApplicationContext()).getAnalytics()
                .trackEvent( 11, 27, String.format( "%s_reports_start",
                        id.toLowerCase( Locale.ROOT ).replaceAll( " ", "_" ) ) );

    }

    /******************************************************************
     *                      UPLOAD LISTENER                            *
     ******************************************************************/
    @Override
    public void clearPosition() {

        // Does nothing while the type step is showing.
        if ( currentFragment instanceof NewContentUploadFragment ) {

            // Any failure is swallowed: findViewWithTag returns null when the tagged row is not
            // currently attached, and a view of another type fails the cast on assignment. If the
            // address field throws, the description field is left as it was.
            try {

                // The RecyclerView is searched as a plain ViewGroup; findViewWithTag compares tags
                // with equals across its attached descendants.
                ViewGroup viewGroup = ((NewContentUploadFragment)currentFragment).getNewContentRecycler();

                AppCompatEditText address = viewGroup.findViewWithTag( NewContent.ContentType.POSITION );
                address.setText( "" );

                // Cleared together with the address, so one call empties both fields.
                EditText description = viewGroup.findViewWithTag( NewContent.ContentType.DESCRIPTION );
                description.setText( "" );

            } catch ( Exception e ) {
                // PASS
            }

        }

    }

    /**
     * Forwards the error only when the form is showing; during the type step it is dropped.
     */
    @Override
    public void checkIsFormError( NewContentError isFormError ) {

        if ( currentFragment instanceof NewContentUploadFragment ) {
            ((NewContentUploadFragment)currentFragment).checkIsFormError( isFormError );

        }

    }

    /**
     * Fills the position row from a geocoded Address through three ordered checks: street, then
     * street number, then city. Each failed check sets its error, fills whatever text it can,
     * re-checks the confirm button and returns early. Only a complete address clears the error and
     * stores the coordinates on the fragment.
     */
    @Override
    public void setPosition( Address position ) {

        if ( currentFragment instanceof NewContentUploadFragment ) {

            // Exceptions such as a null position, a missing row or a holder of another type end
            // the method silently; any updates made before the throw remain.
            try {

                RecyclerView recyclerView = ((NewContentUploadFragment) currentFragment).getNewContentRecycler();
                // Looks up the row tagged POSITION and then the ViewHolder that owns it; the cast
                // assumes that row is bound as a ContentMapHolder.
                NewContentAdapter.ContentMapHolder holder = (NewContentAdapter.ContentMapHolder)recyclerView.findContainingViewHolder(recyclerView.findViewWithTag( NewContent.ContentType.POSITION ));

                // Any of these Address fields can be null, which is why each check below tests
                // both null and empty.
                String city = position.getLocality();
                String street = position.getThoroughfare();
                String streetNumber = position.getSubThoroughfare();

                // Built before the holder check and passed to every setFormEdit call, but
                // setCoordinates receives it only on the complete path.
                LatLng coordinates = new LatLng( position.getLatitude(), position.getLongitude() );

                // With no holder nothing is updated, not even the confirm button.
                if ( holder != null ) {

                    if ( street == null || street.isEmpty() ) {

                        // Missing street

                        // Set error
                        holder.setInputError( getString( R.string.new_content_street_missing ) );

                        // With a city, the text is the city plus its province; for example, city
                        // Milano with province MI gives "Milano - (MI)". Without a city,
                        // setFormEdit is skipped and the row keeps its earlier text.
                        if ( city != null && !city.isEmpty() ) {

                            // Arguments are the display text, the full address string from
                            // MapUtil, and the coordinates.
                            holder.setFormEdit(
                                    String.format( "%s - (%s)",
                                            city,
                                            cityHelper.getProvinceForCity( city ) ),
                                    MapUtil.getAddress( getContext(), position ),
                                    coordinates );

                        }

                        // Check enabled of button
                        ((NewContentUploadFragment)currentFragment).checkEnableConfirmBtn();

                        // Returning here skips the street-number and city checks.
                        return;

                    }

                    // Check street number

                    if ( streetNumber == null || streetNumber.isEmpty() ) {

                        // Reached only when a street is present.
                        holder.setInputError( getString( R.string.new_content_street_code_missing ) );

                        // Set what is present in form and the whole address for coordinates
                        holder.setFormEdit( "", MapUtil.getAddress( getContext(), position ), coordinates );


                        // With a city, this call overwrites the blank text just set; for example,
                        // Via Roma, Milano and MI give "Via Roma - Milano - (MI)". Without a city
                        // the blank text stays and only the street-number error shows, because the
                        // city check below is an else-if.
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
                        ((NewContentUploadFragment)currentFragment).checkEnableConfirmBtn();

                        return;
                    } else if ( city == null || city.isEmpty() ) {

                        // Street and number are present but the city is not, so no province can be
                        // looked up and the display text is left blank.
                        holder.setInputError( getString( R.string.new_content_location_missing ) );
                        holder.setFormEdit("", MapUtil.getAddress( getContext(), position ), coordinates );

                        // Check enabled of button
                        ((NewContentUploadFragment)currentFragment).checkEnableConfirmBtn();

                        return;
                    }

                    // On the complete path, Via Roma, 10, Milano and MI give "Via Roma - 10, -
                    // Milano - MI"; unlike the partial branches, the province here is not in
                    // parentheses.
                    holder.setFormEdit(
                            String.format( "%s - %s, - %s - %s",
                                    street,
                                    streetNumber,
                                    city,
                                    cityHelper.getProvinceForCity( city ) ),
                            MapUtil.getAddress( getContext(), position ),
                            coordinates );

                    // Clears any error left on the row by an earlier, incomplete position.
                    holder.resetInputError();


                    // Save coordinates on fragment
                    ((NewContentUploadFragment) currentFragment).setCoordinates( coordinates );

                    // Check enabled of button
                    ((NewContentUploadFragment)currentFragment).checkEnableConfirmBtn();

                }

            } catch ( Exception e ) {
                // PASS
            }

        }

    }

    /**
     * Passes the isVideo flag to the media row's holder; unlike onShowEditMedia, it does not
     * re-check the confirm button.
     */
    @Override
    public void onEditMediaType( boolean isVideo ) {

        if ( currentFragment instanceof NewContentUploadFragment ) {

            try {

                RecyclerView recyclerView = ((NewContentUploadFragment) currentFragment).getNewContentRecycler();
                // Uses the same lookup as the position row, with the MEDIA tag and a
                // ContentMediaHolder cast.
                NewContentAdapter.ContentMediaHolder holder = (NewContentAdapter.ContentMediaHolder)recyclerView.findContainingViewHolder(recyclerView.findViewWithTag( NewContent.ContentType.MEDIA ));

                if ( holder != null )
                    holder.onEditBtnAction( isVideo );

            } catch ( Exception e ) {
                // PASS
            }

        }

    }

    /**
     * Updates the media row's edit button and then re-checks the confirm button; a missing holder
     * skips both.
     */
    @Override
    public void onShowEditMedia( boolean isVideo ) {

        if ( currentFragment instanceof NewContentUploadFragment ) {

            try {

                RecyclerView recyclerView = ((NewContentUploadFragment) currentFragment).getNewContentRecycler();
                NewContentAdapter.ContentMediaHolder holder = (NewContentAdapter.ContentMediaHolder)recyclerView.findContainingViewHolder(recyclerView.findViewWithTag( NewContent.ContentType.MEDIA ));

                if ( holder != null ) {

                    holder.onShowEditBtn( isVideo );

                    // Check enabled of button
                    ((NewContentUploadFragment)currentFragment).checkEnableConfirmBtn();
                }

            } catch ( Exception e ) {
                // PASS
            }

        }

    }

    /******************************************************************
     *                        TRANSITIONS                              *
     ******************************************************************/

    public final void showNewTypeUploadFragment() {

        // Hide action bar
        if ( getSupportActionBar() != null )
            getSupportActionBar().hide();

        // Transition to new type fragment
        currentFragment = new NewTypeUploadFragment();
        // The type fragment learns which upload kind it serves from the enum constant's name, here
        // "CONTENT".
        Bundle bundle = new Bundle();
        bundle.putString( "TYPE_KEY", UploadFragment.UploadType.CONTENT.name() );
        currentFragment.setArguments( bundle );

        // Called from onCreate and onBackPressed. Because replace runs without addToBackStack, the
        // form fragment is removed and its entered data is not kept when the user goes back.
        getSupportFragmentManager().beginTransaction()
            .replace( R.id.activity_content_container, currentFragment, "NewTypeUploadFragment" )
            .commit();

    }

    /******************************************************************
     *                        HELPERS                                  *
     ******************************************************************/
    @Override
    public void onBackPressed() {

        // Back from the form shows a new type fragment instead of finishing; from the type step,
        // the default handling closes the activity.
        if ( currentFragment instanceof NewContentUploadFragment ) {
            showNewTypeUploadFragment();

        } else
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
        // Launches with an explicit intent and no extras, so no type is preselected.
        context.startActivity( new Intent( context, NewContentActivity.class ) );

    }

}
