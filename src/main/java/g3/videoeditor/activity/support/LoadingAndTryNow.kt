/*
 * Switches a loading indicator, a retry button and an optional library button inside the given
 * view between three states: loading, done and failed. At construction the retry button gets a
 * scaling touch listener that first checks for a network connection and only then calls the
 * requireReload callback, so the caller decides what a reload does. Each state method posts its
 * visibility changes to the view's message queue, so the changes apply on the UI thread in the
 * order the methods were called.
 */
package g3.videoeditor.activity.support

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin

import mylibsutil.util.T
import mylibsutil.util.UtilLib

class LoadingAndTryNow(
    private val mainEditorActivity: MainEditorActivity,
    private val view: View,
    private val btnLibrary: View?,
    requireReload: () -> Unit
) {

    /**
     * Looked up in the passed view, so that layout must contain these ids; a missing btnTryNow
     * makes the init block throw.
     */
    var layoutProgressLoading: LinearLayout? =
        view.findViewById(R.id.layoutProgressLoading)

    var btnTryNow: LinearLayout? = view.findViewById(R.id.btnTryNow)

    init {
        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(
            btnTryNow!!,
            object : OnCustomClickListener {
                override fun OnCustomClick(view: View?, motionEvent: MotionEvent?) {

                    // Without a connection only the message is shown; the retry button stays
                    // visible and requireReload is not called.
                    if (!(UtilLib.getInstance().haveNetworkConnection(mainEditorActivity))) {
                        T.show(R.string.message_network_not_available)
                        return
                    }
                    requireReload()
                }
            })
    }

    fun startLoad() {
        view.post {
            layoutProgressLoading!!.visibility = View.VISIBLE
            btnTryNow!!.visibility = View.GONE
        }

    }

    fun loadDone() {
        view.post {
            layoutProgressLoading!!.visibility = View.GONE
            btnTryNow!!.visibility = View.GONE
            // btnLibrary may be null, in which case only the two layouts change.
            btnLibrary?.visibility = View.VISIBLE
        }
    }

    fun loadFail() {

        view.post {
            layoutProgressLoading!!.visibility = View.GONE
            // Failure is the only state that shows the retry button.
            btnTryNow!!.visibility = View.VISIBLE
            btnLibrary?.visibility = View.GONE
        }
    }
}
