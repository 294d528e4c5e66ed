// Replacement for the public library com.github.florent37.viewanimator (not served by Maven Central): start and stop callbacks.
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
