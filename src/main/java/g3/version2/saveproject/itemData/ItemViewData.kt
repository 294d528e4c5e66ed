/*
 * Setting durationStart or durationEnd stores the value and then fires the matching hook, while
 * onSetPathFileMusic fires only when the owner calls it. newKey hands out rising keys shared by
 * every item type.
 */
package g3.version2.saveproject.itemData

/** Saved settings of one timeline item (a music clip's file, trim, speed, volume and fades); keyInHasMap is unique. */
class ItemViewData : Cloneable {
    var keyInHasMap = newKey()
    var startIndexFrame = 0
    var endIndexFrame = 0
    var durationStart = 0
        set(value) {
            field = value
            onSetDurationStart()
        }
    var durationEnd = 0
        set(value) {
            field = value
            onSetDurationEnd()
        }
    var speedAudio = 1f
    var volume = 1f
    var durationFadeIn = 0
    var durationFadeOut = 0
    var pathSaveFile = ""
    var linkDownloadMp3 = ""
    var nameMp3 = ""
    var positionEffectVoice = 0
    var pathDefault = ""
    /**
     * The hooks default to no-ops, so the setters work before anyone registers.
     */
    private var onSetDurationStart: () -> Unit = {}
    private var onSetDurationEnd: () -> Unit = {}
    private var onSetPathFileMusic: () -> Unit = {}

    fun setOnSetDurationStart(value: () -> Unit) {
        onSetDurationStart = value
    }

    fun setOnSetDurationEnd(value: () -> Unit) {
        onSetDurationEnd = value
    }

    fun setOnSetPathFileMusic(value: () -> Unit) {
        onSetPathFileMusic = value
    }

    fun onSetPathFileMusic() = onSetPathFileMusic.invoke()

    /**
     * Object.clone is shallow, so the copy keeps the same keyInHasMap and the same hooks.
     */
    public override fun clone(): ItemViewData = super.clone() as ItemViewData

    companion object {
        private var lastKey = 0L

        /** The time in ms, one more than the last key when two are made in the same ms. */
        @Synchronized
        fun newKey(): Long {
            // For example, lastKey 1000 and clock 1000 give 1001, and a second call in that ms
            // gives 1002; if the clock goes back, keys keep rising.
            lastKey = maxOf(lastKey + 1, System.currentTimeMillis())
            return lastKey
        }
    }
}
