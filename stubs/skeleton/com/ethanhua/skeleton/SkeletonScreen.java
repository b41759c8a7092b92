/*
 * Stand-in for the Skeleton library's SkeletonScreen (not served by a registry), over the served
 * shimmerlayout: show() puts a ShimmerLayout holding the placeholder layout in the bound view's
 * place in its parent, under the bound view's id; hide() puts the bound view back.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Builder settings go to a ShimmerLayout that show() fills with the placeholder layout and swaps
 * into the bound view's slot, keeping its index, layout params and id. A colour of 0 keeps
 * ShimmerLayout's own colour, and hide() swaps back only once.
 */
public class SkeletonScreen {

    public static class Builder {
        private final View view;
        private int layoutId;
        private int duration = 1000;
        private int colorRes;
        private int angle = 20;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public SkeletonScreen show() {
            ShimmerLayout shimmer = new ShimmerLayout(view.getContext());
            if (colorRes != 0) shimmer.setShimmerColor(ContextCompat.getColor(view.getContext(), colorRes));
            shimmer.setShimmerAnimationDuration(duration);
            shimmer.setShimmerAngle(angle);
            LayoutInflater.from(view.getContext()).inflate(layoutId, shimmer, true);
            shimmer.setId(view.getId());
            SkeletonScreen screen = new SkeletonScreen(view, shimmer);
            screen.swap(view, shimmer);
            shimmer.startShimmerAnimation();
            return screen;
        }
    }

    private final View view;
    private final ShimmerLayout shimmer;

    private SkeletonScreen(View view, ShimmerLayout shimmer) {
        this.view = view;
        this.shimmer = shimmer;
    }

    public void hide() {
        if (shimmer.getParent() == null) return;
        shimmer.stopShimmerAnimation();
        swap(shimmer, view);
    }

    private void swap(View out, View in) {
        ViewGroup parent = (ViewGroup) out.getParent();
        if (parent == null) return;
        int index = parent.indexOfChild(out);
        ViewGroup.LayoutParams params = out.getLayoutParams();
        parent.removeView(out);
        parent.addView(in, index, params);
    }
}
