/*
 * Keeps an ordered list of image paths for building a GIF, and shows it in a RecyclerView with an
 * add menu, camera capture and undo/redo. The constructors inflate the layout and wire the click
 * handlers. loadDataImage must run, with permissions granted, before the add, remove, undo or redo
 * paths, because it creates the adapter. Each change to the list pushes a copy of it onto
 * mStateList, undo and redo move snapshots between the two stacks, and any new change clears the
 * redo stack. Picker and camera results go back to the host activity through request codes, and
 * closing with at least two paths hands the list to the close listener.
 */
package g3.module.libmaingif.customview

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator

import g3.gifphoto.view.activity.image.G3GifModuleListPGVImageManagerActivity
import g3.module.libmaingif.R
import g3.module.libmaingif.activity.DirectAddPhotoFromListGif
import g3.module.libmaingif.activity.DirectAddPhotoFromListVideo
import g3.module.libmaingif.activity.MainGifLibMainGifActivity
import g3.module.libmaingif.adapter.MainGifAddRemoveImageAdapter
import g3.module.libmaingif.appinterface.MainGifListenerCloseInterface
import g3.module.libmaingif.entities.MainGifBitmapPhotoModel

class MainGifCustomGifManagerEditView : RelativeLayout {
    private lateinit var mRootControlImage: ConstraintLayout
    private lateinit var mRv: RecyclerView
    /**
     * Created only in loadDataImage, so addImage, addListImage, undo and redo throw
     * UninitializedPropertyAccessException if they run before loadDataImage has passed its
     * permission check.
     */
    private lateinit var mLoadAddRemoveAdapter: MainGifAddRemoveImageAdapter
    /**
     * Must be set through setListenerClose before changeImageForGif runs with two or more paths,
     * or the lateinit access throws.
     */
    private lateinit var mListenerClose: MainGifListenerCloseInterface

    /**
     * The adapter is given this same instance, so every change is made in place (add, removeAt,
     * clear plus addAll) and never by reassigning, which keeps the adapter and this list pointing
     * at the same data.
     */
    private var mListImage: ArrayList<String> = ArrayList()
    /**
     * Returns the live mutable list, not a copy.
     */
    val mListPathImage get() = mListImage
    /**
     * Snapshot stack whose last entry equals the current list. The first entry is the base state
     * from loadDataImage, and undo never removes it because it needs a size above 1.
     */
    private var mStateList: ArrayList<ArrayList<String>> = ArrayList()
    /**
     * Redo stack that holds the most recently undone snapshot at index 0.
     */
    private var mStateListRedo: ArrayList<ArrayList<String>> = ArrayList()

    /**
     * Limit checked by the add button and by addListImage, while addImage appends without checking
     * it.
     */
    var mMaxItem = 30

    /**
     * True while the add menu is open. checkAnimation sets it and hideDialog clears it.
     */
    var mIsCheckOnClick = false
    /**
     * Content URI that openCamera creates for the camera app to write the photo into.
     */
    var mImageUri: Uri? = null
    var mIsCamera = false

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        Log.e("TAG", " initView")
        val view = View.inflate(
            context,
            R.layout.g3_gif_main_edittor_module_custom_view_layoutmanager_image,
            null
        )
        mRootControlImage = view.findViewById(R.id.g3MainGifLayoutControlImage)
        mRv = view.findViewById(R.id.g3MainGifLayoutManagerImageRcvLoadImage)
        // listener() has to run after addView, because findViewById on this view only searches
        // children that are already attached.
        addView(view)
        listener()
    }

    fun setMaxItem(maxItem: Int) {
        mMaxItem = maxItem
    }

    fun showViewGifManager() {
        this.visibility = View.VISIBLE
        ViewAnimator
            .animate(this)
            .alpha(0f, 1f)
            .duration(400)
            .start()
    }

    fun hideViewGifManager() {
        ViewAnimator
            .animate(this)
            .alpha(1f, 0f)
            .duration(400)
            .start()
        // The 410 ms delay is slightly longer than the 400 ms fade, so the view becomes GONE only
        // after it has fully faded out.
        delayTime({
            this.visibility = View.GONE
        }, 410)
    }

    private fun delayTime(delaySuccess: () -> Unit, time: Long) {
        // Handler() binds to the calling thread's looper, so these helpers are expected to be
        // called on the UI thread.
        Handler().postDelayed({
            delaySuccess()
        }, time)
    }

    private fun listener() {
        findViewById<RelativeLayout>(R.id.g3MainGifLayoutManagerImageFabAdd).setOnClickListener {
            // Toggles the menu only while there is room. For example, with mMaxItem 30 and 30
            // paths, a toast is shown instead.
            if (mListImage.size < mMaxItem) {
                checkAnimation()
            } else {
                Toast.makeText(
                    context,
                    R.string.ToastMax, Toast.LENGTH_LONG
                ).show()
            }
        }

        findViewById<View>(R.id.g3MainGifLayoutManagerImageViewDiaLog).setOnClickListener {
            // A tap on the dimmed background closes the menu only when it is open.
            if (mIsCheckOnClick == true) {
                hideDialog()
            }
        }

        findViewById<RelativeLayout>(R.id.g3MainGifDialogAddImageLayoutGif).setOnClickListener {
            hideDialog()
            val intent = Intent(context, DirectAddPhotoFromListGif::class.java)
            // The GIF and image options cast the context to MainGifLibMainGifActivity, so the view
            // must be hosted by that activity. The result arrives in its onActivityResult with
            // code 1104.
            intent.putExtra("CONSTANT_VALUE_GIF", 106)
            (context as MainGifLibMainGifActivity).startActivityForResult(
                intent,
                1104
            )
        }

        findViewById<RelativeLayout>(R.id.g3MainGifDialogAddImageLayoutImage).setOnClickListener {
            hideDialog()
            val intent = Intent(context, G3GifModuleListPGVImageManagerActivity::class.java)
            // Passes the current count to the picker along with request code 1103.
            intent.putExtra("INTENT_NUMBER_IMAGE_NOW", mListImage.size)
            intent.putExtra("INTENT_KEY_SCREEN", 1)
            (context as MainGifLibMainGifActivity).startActivityForResult(intent,
                1103
            )
        }

        findViewById<RelativeLayout>(R.id.g3MainGifDialogAddImageLayoutVideo).setOnClickListener {
            hideDialog()
            val intent = Intent(context, DirectAddPhotoFromListVideo::class.java)
            // This option only needs a plain Activity context, and its result comes back with code
            // 1106.
            intent.putExtra("CONSTANT_IMAGE_MANAGER", 108)
            (context as Activity).startActivityForResult(
                intent,
                1106
            )
        }

        findViewById<RelativeLayout>(R.id.g3MainGifDialogAddImageLayoutCamera).setOnClickListener {
            hideDialog()
            print(false)
            mIsCamera = true
            // Runtime permission checks apply only from API 23. Below that, permissions are
            // granted at install time, so the camera opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermissions()) {
                    openCamera()
                } else {
                    requestPermission()
                }
            } else {
                openCamera()
            }
        }
        findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgClose).setOnClickListener {
            changeImageForGif()
        }

        findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgUndo).setOnClickListener {
            unDoImage()
        }

        findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgReDo).setOnClickListener {
            reDoImage()
        }

        findViewById<View>(R.id.g3MainGifViewLayoutManager).setOnClickListener {
            changeImageForGif()
        }
    }

    private fun checkAnimation() {
        if (mIsCheckOnClick) {
            hideDialog()
            return
        }
        // Opens the menu, and the flag set next makes the following add tap or background tap
        // close it.
        showDialog()
        mIsCheckOnClick = true
    }

    var myArray4 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Inserts an empty MediaStore image entry first, so the camera writes the full-size photo to
     * mImageUri. The host activity receives the result with REQUEST_TAKE_PICTURE.
     */
    fun openCamera() {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "MyPicture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis())

        mImageUri = (context as Activity).contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
        )

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri)
        (context as Activity).startActivityForResult(intent, REQUEST_TAKE_PICTURE)
    }

    fun addImage(path: String) {
        mListImage.add(path)
        mLoadAddRemoveAdapter.notifyDataSetChanged()
        val mTvSizeList = findViewById<TextView>(R.id.g3MainGifLayoutManagerImageTvSizeList)
        mTvSizeList.text = mListImage.size.toString()
        // Pushes a non-first snapshot, which enables undo and discards any redo history.
        setDataForStateList(mListImage, false)
    }

    fun addListImage(listPath: ArrayList<String>) {
        // Keeps only as many incoming paths as fit. For example, with max 30, 25 present and 8
        // incoming, subList(0, 5) adds the first five. coerceAtLeast(0) covers a list already over
        // the cap, for example after addImage, where subList(0, 0) then adds nothing.
        if (mListImage.size + listPath.size > mMaxItem) {
            val result: ArrayList<String> = ArrayList(listPath.subList(0, (mMaxItem - mListImage.size).coerceAtLeast(0)))
            mListImage.addAll(result)
        } else {
            mListImage.addAll(listPath)
        }
        mLoadAddRemoveAdapter.notifyDataSetChanged()
        val mTvSizeList = findViewById<TextView>(R.id.g3MainGifLayoutManagerImageTvSizeList)
        mTvSizeList.text = mListImage.size.toString()
        setDataForStateList(mListImage, false)
    }

    fun loadDataImage(listPath: ArrayList<String>, listPathBitmap: ArrayList<MainGifBitmapPhotoModel>) {
        // If a permission is missing, the list and the adapter stay untouched, and the permission
        // prompt is raised instead.
        if (checkPermissions()) {
            mListImage.clear()
            mListImage.addAll(listPath)
            // The remove callback drops the path at position i, refreshes the list and the
            // counter, and records an undoable snapshot.
            mLoadAddRemoveAdapter =
                MainGifAddRemoveImageAdapter(mListImage) { i, path ->
                    mListImage.removeAt(i)
                    mLoadAddRemoveAdapter.notifyDataSetChanged()
                    val mTvSizeList = findViewById<TextView>(R.id.g3MainGifLayoutManagerImageTvSizeList)
                    mTvSizeList.text = mListImage.size.toString()
                    setDataForStateList(mListImage, false)
                }
            mRv.adapter = mLoadAddRemoveAdapter
            mLoadAddRemoveAdapter.notifyDataSetChanged()
            // isFirst true stores the base snapshot without enabling undo or clearing redo. The
            // stacks themselves are emptied only by resetUndoRedo.
            setDataForStateList(mListImage, true)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermission()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Copies this view's current size into the inflated root's layout params on every size
        // change.
        mRootControlImage.layoutParams.width = this.width
        mRootControlImage.layoutParams.height = this.height
    }

    private fun showDialog() {

        ViewAnimator.animate(findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgOpen))
            .rotation(-45f)
            .alpha(1f, 0f)
            .duration(350).start()

        // The close icon starts fading in 80 ms after the open icon begins to rotate and fade out.
        Handler().postDelayed({
            ViewAnimator.animate(findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgClose2))
                .alpha(0f, 1f)
                .duration(400).start()
        }, 80)
        val viewBg = findViewById<View>(R.id.g3MainGifLayoutManagerImageViewDiaLog)
        // The background must be VISIBLE before its fade-in so that it is drawn and can receive
        // the closing tap.
        viewBg.visibility = VISIBLE
        ViewAnimator
            .animate(findViewById<View>(R.id.g3MainGifLayoutManagerImageViewDiaLog))
            .alpha(0f, 1f)
            .dp()
            .alpha(0f, 1f)
            .duration(300)
            .start()
        ViewAnimator
            .animate(findViewById<RelativeLayout>(R.id.g3MainGifLayoutManagerImageLayoutDiaLog))
            .translationY(500f, 0f)
            .dp()
            .alpha(0f, 1f)
            .duration(300)
            .start()
    }

    private fun hideDialog() {
        ViewAnimator.animate(findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgClose2))
            .alpha(1f, 0f)
            .duration(300).start()

        ViewAnimator.animate(findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgOpen))
            .rotation(0f)
            .alpha(0f, 1f)
            .duration(400)
            .start()
        mIsCheckOnClick = false

        ViewAnimator
            .animate(findViewById<View>(R.id.g3MainGifLayoutManagerImageViewDiaLog))
            .alpha(1f, 0f)
            .dp()
            .duration(300)
            .start()
        ViewAnimator
            .animate(findViewById<RelativeLayout>(R.id.g3MainGifLayoutManagerImageLayoutDiaLog))
            .translationY(0f, 500f)
            .dp()
            .alpha(1f, 0f)
            .duration(300)
            .start()

        // Hides the background 310 ms later, just after its 300 ms fade, so it stops catching taps
        // once it is invisible.
        Handler().postDelayed({
            val viewBg = findViewById<View>(R.id.g3MainGifLayoutManagerImageViewDiaLog)
            viewBg.visibility = GONE
        }, 310)
    }

    fun requestPermission() {
        val view = this
        (context as Activity).requestPermissions(myArray4, PERMISSION_WRITE_CAMERA_CODE)
    }

    var permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    /**
     * Returns true only when both permissions are granted. Otherwise it requests just the missing
     * ones and returns false. For example, if the camera is granted but storage is not, only
     * storage is requested.
     */
    fun checkPermissions(): Boolean {
        val listPermissionsNeeded: ArrayList<String> = ArrayList()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context.applicationContext, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission)
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                (context as Activity),
                listPermissionsNeeded.toTypedArray(),
                PERMISSION_WRITE_CAMERA_CODE
            )
            return false
        }

        return true
    }


    private fun resetStateBtnUndo() {
        val mImgUndo = findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgUndo)
        mImgUndo.setColorFilter(context.resources.getColor(R.color.unselect))
    }

    private fun setStateBtnUndo() {
        val mImgUndo = findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgUndo)
        mImgUndo.setColorFilter(context.resources.getColor(R.color.color_title_image))
    }

    private fun resetStateBtnRedo() {
        val mImgRedo = findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgReDo)
        mImgRedo.setColorFilter(context.resources.getColor(R.color.unselect))
    }

    private fun setStateBtnRedo() {
        val mImgRedo = findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgReDo)
        mImgRedo.setColorFilter(context.resources.getColor(R.color.color_title_image))
    }

    // Stores a copy of the current list as a new undo state
    private fun setDataForStateList(listPath: ArrayList<String>, isFirst: Boolean) {

        // The copy is needed because mListImage is changed in place later. Without it, every
        // stored snapshot would change along with the live list.
        val list: ArrayList<String> = ArrayList()
        for (item in listPath) {
            list.add(item)
        }

        mStateList.add(list)
        Log.e("Mira", "mStateList:" + mStateList.size)
        // Any real edit starts a new branch of history, so redo is emptied and only undo stays
        // available.
        if (!isFirst) {
            setStateBtnUndo()
            mStateListRedo.clear()
            resetStateBtnRedo()
        }

    }

    /**
     * Trace: with states [A, B, C] and list C, undo gives redo [C], states [A, B] and list B. Once
     * only the base state remains, the undo button is greyed out.
     */
    private fun unDoImage() {
        if (mStateList.size > 1) {
            // Inserting at index 0 means redo restores the most recently undone state first.
            mStateListRedo.add(0, mStateList[mStateList.size - 1])
            mStateList.removeLast()
            mListImage.clear()
            // Copies the snapshot's elements into the live list, so the snapshot itself stays
            // unshared in the stack.
            mListImage.addAll(mStateList[mStateList.size - 1])
            Log.e("Mira", "mListImage:"+mListImage)
            mLoadAddRemoveAdapter.notifyDataSetChanged()
            val mTvSizeList = findViewById<TextView>(R.id.g3MainGifLayoutManagerImageTvSizeList)
            mTvSizeList.text = mListImage.size.toString()
            setStateBtnRedo()
            if (mStateList.size == 1) {
                resetStateBtnUndo()
            }
        }
    }

    /**
     * Trace: with redo [C, D], C is pushed back onto states, redo becomes [D], and the list shows
     * C. The redo button greys out once the redo stack is empty.
     */
    private fun reDoImage() {
        if (!mStateListRedo.isEmpty()) {
            mStateList.add(mStateListRedo[0])
            mStateListRedo.removeAt(0)
            mListImage.clear()
            mListImage.addAll(mStateList[mStateList.size - 1])

            mLoadAddRemoveAdapter.notifyDataSetChanged()
            setStateBtnUndo()
            val mTvSizeList = findViewById<TextView>(R.id.g3MainGifLayoutManagerImageTvSizeList)
            mTvSizeList.text = mListImage.size.toString()
            if (mStateListRedo.size == 0) {
                resetStateBtnRedo()
            }
        }
    }

    fun resetUndoRedo() {
        // Leaves both stacks empty, so undo does nothing until the next snapshot is pushed.
        mStateList.clear()
        mStateListRedo.clear()
        val mImgUndo = findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgUndo)
        mImgUndo.setColorFilter(context.resources.getColor(R.color.unselect))
        val mImgRedo = findViewById<ImageView>(R.id.g3MainGifLayoutManagerImageImgReDo)
        mImgRedo.setColorFilter(context.resources.getColor(R.color.unselect))
    }

    fun setListenerClose(listener: MainGifListenerCloseInterface) {
        mListenerClose = listener
    }

    fun hideViewGifManagerNoAnim() {
        this.visibility = View.GONE
    }

    fun changeImageForGif() {
        // At least two paths are required. With one, only a toast is shown. With two or more, the
        // live list itself, not a copy, goes to the listener, then the view fades out and the
        // history is cleared.
        if (mListImage.size >= 2) {
            mListenerClose.onClose(mListImage, null)
            hideViewGifManager()
            resetUndoRedo()
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.g3_gif_module_maingif_msg_choose_less_2_image),
                Toast.LENGTH_LONG
            ).show()
        }

    }

    companion object {
        /**
         * Request code the host activity checks for the camera result.
         */
        const val REQUEST_TAKE_PICTURE = 111
        /**
         * Request code shared by both permission requests in this view.
         */
        const val PERMISSION_WRITE_CAMERA_CODE = 123
    }
}
