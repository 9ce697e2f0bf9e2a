/*
 * Dispatches a click to one of six actions by the kind fixed at construction, casting target to
 * that case's type. The actions are a GPS item selection, starting the follow editor, replaying a
 * feed item's click, toggling a phone prefix dialog, skipping sign-in, and resending a user code.
 * Kinds other than 0 to 4 use the default, which expects a SignUpUserCodeFragment.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;

public final class FormClickListener2 implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public FormClickListener2(Object o, int k) {
        kind = k;
        target = o;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ((NewProductAdapter.NewProductFormListener) target).onItemSelected(NewContent.ContentType.GPS); break;
            }
            case 1: {
                // The EditZoneActivity target serves as the context for starting the activity.
                EditUserFollowActivity.start((EditZoneActivity) target); break;
            }
            case 2: {
                ((FeedHolder) target).itemView.callOnClick(); break;
            }
            case 3: {
                ((PhoneResetPasswordFragment) target).prefixDialog.showHide(); break;
            }
            case 4: {
                ((SignInWithEmailFragment) target).eventListener.onSkipButton(); break;
            }
            default: {
                SignUpUserCodeFragment fragment = (SignUpUserCodeFragment) target;
                // While a request is running the click is ignored, so repeated taps send no
                // duplicate code requests or toasts.
                if (!fragment.isRequesting) {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.user_code_confirm_resend),
                            Toast.LENGTH_SHORT).show();
                    fragment.requestVerificationCode();
                }
                break;
            }
        }
    }
}
