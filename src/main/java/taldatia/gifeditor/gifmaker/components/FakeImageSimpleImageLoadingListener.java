/*
 * A Universal Image Loader listener that holds a strong reference to the ImageAware it was created
 * with. It adds no callbacks beyond the empty ones in SimpleImageLoadingListener.
 */
package taldatia.gifeditor.gifmaker.components;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A loading listener that keeps its view-less download target alive while the download runs.
 */
public class FakeImageSimpleImageLoadingListener extends SimpleImageLoadingListener {
    /**
     * Held for the listener's lifetime, so the target lives at least as long as the listener.
     */
    private final ImageAware fakeImage;

    public FakeImageSimpleImageLoadingListener(ImageAware fakeImage) {
        this.fakeImage = fakeImage;
    }

    public ImageAware getFakeImage() {
        return fakeImage;
    }
}
