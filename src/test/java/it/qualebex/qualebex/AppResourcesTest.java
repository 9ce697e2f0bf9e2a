/*
 * Under Robolectric, checks three things: the app's package has exactly one launcher activity,
 * that activity is SplashActivity, and the app name string resolves to QualeBex.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void launcherIsSplashActivityAndResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, so activities from other packages cannot change
        // the count of one.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Flags 0 asks for every matching activity, with no filtering by default category.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals("it.qualebex.qualebex.ui.activities.SplashActivity", found.get(0).activityInfo.name);
        assertEquals("QualeBex", context.getString(R.string.app_name));
    }
}
