// Stand-in for the Google Mobile Ads MediaView (play-services-ads API, not served): the frame a
// native ad's main image or video goes in.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain empty frame; the library's MediaView shows the ad's media content.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
