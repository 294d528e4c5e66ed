/*
 * Stateless shared listener; every onClick call returns immediately without touching the view.
 */
package g3.module.libmaingif.activity

import android.view.View

internal object MainGifLibMainGifActivityOnClickUndoRedo2 : View.OnClickListener {

    override fun onClick(v: View?) {}

}
