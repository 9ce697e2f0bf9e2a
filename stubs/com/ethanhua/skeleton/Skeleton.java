// Replacement for com.ethanhua:skeleton (not served): entry point that binds a loading screen to a
// view.
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
