// Stand-in for the Outbrain SDK (com.outbrain.outbrainsdk, not served): the app's listener for
// taps on a recommended video.
package com.outbrain.OBSDK;

public interface OBClickListener {
    void userTappedOnVideo(String url);
}
