// Stand-in for the collage library com.collage (the maker's, not served): what the collage view tells its screen.
package com.collage.collageinterface;

import com.collage.customview.CollageItemContainer;

public interface ListenerManagerCollageForActivity {
    void OnItemImageViewCollageTouch(boolean isTouch);

    void OnChangePhotoForImageViewCollage();

    void OnChangeAlphaLayoutFrame(float percent);

    void OnRefreshToolsBottom();

    void onItemImageSelect(CollageItemContainer collageItemContainer, int position);
}
