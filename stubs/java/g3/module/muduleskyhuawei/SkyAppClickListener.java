// Stand-in for the maker's absent module g3.module.muduleskyhuawei (not served): taps on the sky screen's tabs, items, locked items and save.
package g3.module.muduleskyhuawei;

public interface SkyAppClickListener {
    void onSkyAppClick();

    void onOverlaySkyAppClick();

    void onElementSkyAppClick();

    void onTextSkyAppClick();

    void onFilterSkyAppClick();

    void onStickerSkyClick();

    void onSaveSkyAppClick();

    void onItemAdapterSkyAppClick(int pos, String fileName);

    void onItemAdapterFilterAppClick(int pos, String fileName);

    void onItemAdapterOverlayAppClick(int pos, String fileName);

    void onItemAdapterElementAppClick(int pos, String fileName);

    void onShowAdsAppSky();

    void onShowAdsOverlayAppSky();

    void onShowAdsElementAppSky();

    void onShowAdsFilterAppSky();
}
