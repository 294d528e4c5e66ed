// Stand-in for the maker's absent module g3.module.mirror (not served): the rewarded-video hook of a locked mirror.
package g3.module.mirror.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IMirrorVideoAdsCallBack {
    void onWatchVideoCateClick(Function0<Unit> funCallAfterFinishWatchVideoAds);
}
