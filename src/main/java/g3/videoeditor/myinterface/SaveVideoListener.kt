/*
 * Callbacks reporting a video save's start, progress, messages and outcome, including the output
 * path.
 */
package g3.videoeditor.myinterface

interface SaveVideoListener {
    fun onStart()
    fun onDone(path: String)
    fun onCancel()
    fun onFail()
    fun onPercent(percent: Float)
    fun onCropVideo()
    fun onSendMessage(message: String)
    fun onUpdate100()
}
