/*
 * Adapts the ad library's continue callback so that continuing hides the loading indicator of the
 * owning GIF menu activity.
 */
package taldatia.gifeditor.gifmaker.gif;

import lib.admob.OnContinueListener;

class GifMenuActivityContinueListener implements OnContinueListener {
    final GifMenuActivity gifMenuActivity;

    GifMenuActivityContinueListener(GifMenuActivity gifMenuActivity) {
        this.gifMenuActivity = gifMenuActivity;
    }

    @Override
    public void onContinue() {
        gifMenuActivity.hideLoading();
    }


}
