package g3.videov2.direct.activity

import android.widget.Toast
import g3.videoeditor.R

internal class DirectUiHomeActivityDownloadTemplate13(
    val activity: DirectUiHomeActivity,
    val onFail: Function0<Unit>
) : Function0<Unit> {
    /** Shows a load error, hides the loading popup and reports the failure.  */
    override fun invoke() {
        // The toast and hiding the popup come before onFail, so the callback runs with the loading
        // popup already gone.
        Toast.makeText(
            activity,
            activity.getResources()
                .getString(R.string.mg_to_text_load_data_error),
            Toast.LENGTH_SHORT
        )
            .show()
        activity.hideLoading()
        onFail.invoke()
    }
}
