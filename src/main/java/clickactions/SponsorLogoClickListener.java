/*
 * Click listener that opens the recommendations' privacy policy from the clicked view's context,
 * whatever owner or kind it was built with.
 */
package clickactions;

import android.view.View;

import it.qualebex.qualebex.outbrain.RecommandationsLauncher;

/**
 * Click on the sponsor logo of a recommendation: opens the recommendations' privacy policy.
 */
public final class SponsorLogoClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public SponsorLogoClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The context comes from the view that was tapped, so the listener works wherever the logo
        // is placed.
        RecommandationsLauncher.openPrivacyPolicy(view.getContext());
    }
}
