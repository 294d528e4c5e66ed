// Replacement for the public library com.github.ybq.android.spinkit (not served by Maven Central): a spinning loading indicator.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        // Plain platform spinner; the SpinKit style and colour attributes are ignored here.
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
