// Stand-in for the maker's media loader module g3.videov2.module.medialoader (not served): receives the videos found.
package g3.videov2.module.medialoader.callback;

import g3.videov2.module.medialoader.bean.VideoResult;

public interface OnVideoLoaderCallBack {
    void onResult(VideoResult result);
}
