/*
 * Stand-in for the Skeleton library's entry point (not served by a registry).
 */
package com.ethanhua.skeleton;

import android.view.View;

public final class Skeleton {

    private Skeleton() {
    }

    public static SkeletonScreen.Builder bind(View view) {
        return new SkeletonScreen.Builder(view);
    }
}
