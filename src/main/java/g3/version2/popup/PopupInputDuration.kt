/*
 * A full-screen dialog asks for a whole number of seconds from 1 to 99 and passes a valid number
 * to onApplyText. show(str) opens it, pre-fills the field and raises the soft keyboard. The apply
 * button checks the input and, on success, hides the keyboard, calls back and dismisses. A global
 * layout listener, built in onCreate, is attached to the activity's viewParentMainEditor in
 * onStart and removed in onStop. On each layout pass it measures how much of the root is hidden by
 * the keyboard and resizes layoutHeightKeyboard to that gap.
 */
package g3.version2.popup

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import g3.videoeditor.R
import g3.videoeditor.util.AppUtil

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin

import mylibsutil.util.T
import mylibsutil.util.UtilDialog

/**
 * The activity supplies the screen size, the input method service, the strings and the editor view
 * that hosts the layout listener.
 */
class PopupInputDuration(
    private val activity: Activity,
    private val onApplyText: (duration: Int) -> Unit
) : Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    var editText: EditText? = null
    var layoutHeightKeyboard: LinearLayout? = null// luon bang chieu cao ban phim.
    /**
     * Set only by the layout listener: true while the measured keyboard gap is above zero.
     */
    var isShowKeyboard = false
    /**
     * Holds the one listener instance so that onStop can remove exactly what onStart added; it
     * stays null until getSizeKeyboard runs.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onStart() {
        super.onStart()
        // The listener goes on the activity's editor root rather than on the dialog's own views.
        layoutListener?.let {
            activity.findViewById<RelativeLayout>(R.id.viewParentMainEditor).viewTreeObserver.addOnGlobalLayoutListener(it)
        }
    }

    override fun onStop() {
        layoutListener?.let {
            activity.findViewById<RelativeLayout>(R.id.viewParentMainEditor).viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        super.onStop()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilDialog.setBackGroundTras(this)
        setCancelable(true)
        setContentView(R.layout.popup_input_duration)
        // The root is forced to full screen size; its height is the reference that getSizeKeyboard
        // compares against the visible frame.
        findViewById<FrameLayout>(R.id.rootPopupInputDuration).layoutParams.width = AppUtil.getWidthScreen(activity)
        findViewById<FrameLayout>(R.id.rootPopupInputDuration).layoutParams.height = AppUtil.getHeightScreen(activity)
        editText = findViewById(taldatia.gifeditor.gifmaker.R.id.editText)
        layoutHeightKeyboard = findViewById(taldatia.gifeditor.gifmaker.R.id.layoutHeightKeyboard)
        // This only builds the listener; registration waits for onStart.
        getSizeKeyboard()

        val btnCancelInput = findViewById<LinearLayout>(R.id.btnCancelInput)
        val btnApplyInput = findViewById<LinearLayout>(R.id.btnApplyInput)
        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(btnCancelInput, object : OnCustomClickListener {
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                // Cancel clears the field so that no typed text remains before dismissing.
                editText?.setText("")
                hideSoftKeyboard(editText!!)
                dismiss()
            }
        })
        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(btnApplyInput, object : OnCustomClickListener {
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                val text = editText!!.text.toString()
                // Empty input only swaps the hint to the range message and leaves the dialog open.
                if (text.isEmpty()) {
                    editText?.hint = activity.resources.getString(R.string.input_number_from_1_to_99_second)
                } else {
                    // toInt throws for non-digit text or values beyond Int, such as "5000000000".
                    // The exception is printed and the dialog stays open with no message.
                    try {
                        val num = text.toInt()
                        // For example, 100 or 0 fails this range and shows the mismatch message
                        // formatted with 99.
                        if (num in 1..99) {
                            hideSoftKeyboard(editText!!)
                            onApplyText.invoke(num)
                            dismiss()
                        } else {
                            T.show(String.format(activity.resources.getString(R.string.message_duration_not_match), 99))
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Posting on the edit text defers the work until the view is attached. Inside the post,
     * showSoftKeyboard only schedules its request, so the text and the cursor-at-end selection are
     * applied before the keyboard is asked for.
     */
    fun show(str: String) {
        super.show()
        editText?.let {
            it.post {
                showSoftKeyboard(editText!!)
                editText?.setText(str)
                editText?.let {
                    it.setSelection(it.text.length)
                }
            }
        }
    }

    /**
     * Worked example: root height 2000 and visible frame top 0, bottom 1200 give screenHeight 1200
     * and keypadHeight 800, so the spacer becomes 800 tall. When the frame covers the whole root,
     * the gap is zero or less and the spacer collapses to 0.
     */
    private fun getSizeKeyboard() {
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            findViewById<FrameLayout>(R.id.rootPopupInputDuration).getWindowVisibleDisplayFrame(r)
            val screenHeight = r.bottom - r.top
            val keypadHeight: Int = findViewById<FrameLayout>(R.id.rootPopupInputDuration).height - screenHeight

            // Posting moves the size change out of the layout pass that fired the listener.
            layoutHeightKeyboard?.post {
                if (keypadHeight > 0) {
                    layoutHeightKeyboard!!.layoutParams.height = keypadHeight
                    layoutHeightKeyboard!!.invalidate()
                    layoutHeightKeyboard!!.requestLayout()
                    isShowKeyboard = true
                } else {
                    layoutHeightKeyboard!!.layoutParams.height = 0
                    layoutHeightKeyboard!!.invalidate()
                    layoutHeightKeyboard!!.requestLayout()
                    isShowKeyboard = false
                }
            }
        }
    }


    /**
     * Asks for hiding through the window tokens of several views in turn: the edit text, the
     * focused view, the decor view and the content view.
     */
    fun hideSoftKeyboard(editText: EditText) {
        //lớp 1.
        val focusedView = this.currentFocus
        hideKeyboard(editText)
        if (focusedView != null) {
            hideKeyboard(focusedView)
        }

        //lớp 2 giao diện.
        val decorView = this.window!!.decorView
        hideKeyboard(decorView)

        //lớp 3
        val contentView = this.findViewById<View>(android.R.id.content)
        hideKeyboard(contentView)
    }

    private fun hideKeyboard(view: View) {
        // Flags 0 means no condition limits the hide request.
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    //Hiển thị bàn phím.
    private fun showSoftKeyboard(editText: EditText) {
        val dialog = this

        // The 100 ms delay and requestFocus come first so that currentFocus reflects the edit text
        // when the show requests are made.
        editText.postDelayed({
            editText.requestFocus()

            val focusedView = dialog.currentFocus
            showKeyboard(editText)
            if (focusedView != null) {
                showKeyboard(focusedView)
            }

            //lopw 2
            val decorView = dialog.window!!.decorView
            showKeyboard(decorView)

            //lop3
            val contentView = dialog.findViewById<View>(android.R.id.content)
            showKeyboard(contentView)

        }, 100)
    }

    private fun showKeyboard(view: View) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

}
