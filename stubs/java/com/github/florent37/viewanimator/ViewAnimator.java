// Replacement for the public library com.github.florent37.viewanimator (not served by Maven Central): runs a chained view animation with android.animation animators.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public class ViewAnimator {
    private final AnimatorSet set = new AnimatorSet();
    private AnimationListener.Start onStart;
    private AnimationListener.Stop onStop;

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(new ViewAnimator(), views);
    }

    ViewAnimator start(AnimationBuilder builder) {
        set.playTogether(builder.createAnimators());
        set.setDuration(builder.duration);
        if (builder.interpolator != null) set.setInterpolator(builder.interpolator);
        onStart = builder.onStart;
        onStop = builder.onStop;
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onStart != null) onStart.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onStop != null) onStop.onStop();
            }
        });
        set.start();
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop stop) {
        onStop = stop;
        return this;
    }

    public void cancel() {
        set.cancel();
    }
}
