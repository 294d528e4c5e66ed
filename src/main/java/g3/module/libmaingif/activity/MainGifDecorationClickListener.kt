/*
 * A click listener whose onClick ignores the view and does nothing.
 */
package g3.module.libmaingif.activity

import android.view.View

object MainGifDecorationClickListener : View.OnClickListener{
    override fun onClick(view: View?) {
    }
}
