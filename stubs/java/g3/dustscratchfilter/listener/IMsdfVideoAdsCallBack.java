// Stand-in for the maker's absent module g3.dustscratchfilter (not served): the rewarded-video hook of a locked filter.
package g3.dustscratchfilter.listener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IMsdfVideoAdsCallBack {
    void onWatchVideoCateClick(Function0<Unit> funCallAfterFinishWatchVideoAds);
}
