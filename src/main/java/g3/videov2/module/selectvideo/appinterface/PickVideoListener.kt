/*
 * Callbacks for the picker's result: a single video, or the list chosen in multi-select.
 */
package g3.videov2.module.selectvideo.appinterface

import g3.videov2.module.medialoader.bean.VideoItem

interface PickVideoListener {
    fun onClickSelectOneVideo(videoItem: VideoItem)
    fun onClickSelectManyVideo(listVideoItem: ArrayList<VideoItem>)
}
