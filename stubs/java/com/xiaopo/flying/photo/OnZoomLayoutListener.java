// Replacement for the public library com.xiaopo.flying.photo (not served by Maven Central): what a ZoomLayout reports.
package com.xiaopo.flying.photo;

public interface OnZoomLayoutListener {
    void onScale(float scale);

    void onScaleFinished(float scale);

    void onTouchDown();

    void onTouchUp();

    void onZoomLayoutScale(float scale);
}
