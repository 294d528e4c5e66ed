// Replacement for the public library com.github.florent37.viewanimator (not served by Maven Central): the chained properties of one animation.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Object[]> properties = new ArrayList<>();
    private boolean valuesInDp;
    long duration = 300;
    TimeInterpolator interpolator;
    AnimationListener.Start onStart;
    AnimationListener.Stop onStop;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    private AnimationBuilder property(String name, boolean dimension, float... values) {
        properties.add(new Object[]{name, dimension, values});
        return this;
    }

    public AnimationBuilder alpha(float... values) {
        return property("alpha", false, values);
    }

    public AnimationBuilder translationX(float... values) {
        return property("translationX", true, values);
    }

    public AnimationBuilder translationY(float... values) {
        return property("translationY", true, values);
    }

    public AnimationBuilder rotation(float... values) {
        return property("rotation", false, values);
    }

    public AnimationBuilder scaleX(float... values) {
        return property("scaleX", false, values);
    }

    public AnimationBuilder scaleY(float... values) {
        return property("scaleY", false, values);
    }

    public AnimationBuilder scale(float... values) {
        return scaleX(values).scaleY(values);
    }

    /** The translations of this animation are given in dp. */
    public AnimationBuilder dp() {
        valuesInDp = true;
        return this;
    }

    public AnimationBuilder accelerate() {
        interpolator = new AccelerateInterpolator();
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start start) {
        onStart = start;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stop) {
        onStop = stop;
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start(this);
    }

    List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            float density = view.getResources().getDisplayMetrics().density;
            for (Object[] p : properties) {
                float[] values = ((float[]) p[2]).clone();
                if (valuesInDp && (Boolean) p[1]) {
                    for (int i = 0; i < values.length; i++) values[i] *= density;
                }
                animators.add(ObjectAnimator.ofFloat(view, (String) p[0], values));
            }
        }
        return animators;
    }
}
