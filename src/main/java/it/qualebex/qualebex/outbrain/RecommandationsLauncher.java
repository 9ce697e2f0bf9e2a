/*
 * Sends the privacy page and paid recommendations to an outside app through openUrl, the single
 * place where an ACTION_VIEW intent is built.
 */
package it.qualebex.qualebex.outbrain;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Outbrain;

/**
 * Opens what an Outbrain slot leads out of the app to: Outbrain's privacy page and the sponsor's
 * page of a paid recommendation, both in the browser.
 */
public class RecommandationsLauncher
{
    public static final String PRIVACY_POLICY_URL = "https://www.outbrain.com/what-is/";

    public static void openPrivacyPolicy(Context context)
    {
        openUrl(context, PRIVACY_POLICY_URL);
    }

    public static void handlePaidRecommendation(Context context, OBRecommendation recommendation)
    {
        openUrl(context, Outbrain.getUrl(recommendation));
    }

    public static void openUrl(Context context, String url)
    {
        // Null or empty URLs open nothing and log nothing.
        if (url == null || url.isEmpty())
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the context be a non-Activity context, which Android requires when
        // starting an activity from outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // When no app can open the URL, the failure is only logged and the user sees nothing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("RecommandationsLauncher", "no browser for " + url);
        }
    }
}
