// Stand-in for the maker's absent module g3.module.backgroundchanger (not served): the rewarded-video hook of a locked category.
package g3.module.backgroundchanger.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IBGChangeVideoCallBack {
    void onWatchVideoCateClick(Function0<Unit> funCallAfterFinishWatchVideoAds);
}
