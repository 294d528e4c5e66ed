/*
 * Lets a user stamp resized, optionally recoloured icon bitmaps along a finger path, or erase
 * stroked areas in "easer" state, and keeps each finished stroke as a full-view bitmap snapshot
 * for undo and redo. A touch-down resets per-stroke state and records the reference point for
 * rotation. Moves add stamps to listDrawBitmap, or extend livePath and push erased copies to
 * listErase. Touch-up renders the view into a new snapshot appended to listCanvas and
 * listUndoRedo, then clears the per-stroke lists. Icons load asynchronously through Glide into
 * listBitmapDefault, from which setStrokeWidth and setColor rebuild listIconBitmap.
 */
package g3.module.brush.ui.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import g3.module.brush.R

class BrushView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Absolute value of the current drag angle, used as the stamp rotation when the brush is not a
     * colour brush.
     */
    private var _rotation = 0f
    private var brushViewListener: BrushViewListener? = null
    /**
     * Accumulates each stroke's angle in rotateUp and is kept within 0 to 360.
     */
    private var _persistentRotation = 0f
    private var _activeRotation = 0f
    /**
     * Touch-down point; the rotation of each move is measured against its angle around the view
     * centre.
     */
    private var _refX = 0f
    private var _refY = 0f
    private var centerX = 0f
    private var centerY = 0f
    /**
     * True only between touch-down and touch-up; it gates the size circle in onDraw and the
     * undo-enable callback on release.
     */
    private var isSizeTouch = false
    private var pathX = 0f
    private var pathY = 0f
    private var dx = 0f
    private var dy = 0f
    private var isColorBrush: Boolean = false
    private var eventDrawX = 0f
    private var eventDrawY = 0f
    /**
     * Minimum movement in pixels on either axis before the erase path is extended.
     */
    private val touchLivePath = 4f
    /**
     * A release within 10 pixels of the down point on both axes counts as a tap and stamps a
     * single icon.
     */
    private val maxDownX = 10f
    private val maxDownY = 10f
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Icons at the current size and colour, stamped in turn using indexDraw.
     */
    private val listIconBitmap = ArrayList<Bitmap>()
    /**
     * Snapshot stack; the last entry is the picture currently shown.
     */
    private val listCanvas = ArrayList<Bitmap>()
    /**
     * Erased copies made during the current stroke, cleared on release.
     */
    private val listErase = ArrayList<Bitmap>()
    /**
     * Redo history; after an undo it holds more entries than listCanvas, and redo reads the entry
     * just past listCanvas's top.
     */
    private val listUndoRedo = ArrayList<Bitmap>()
    private var indexDraw = 0

    /**
     * Side length in pixels of each stamp, width of the erase stroke and the minimum spacing
     * between stamps for a non-colour brush.
     */
    private var sizeDraw = 200
    private val paint = Paint()
    private val paintCircle = Paint()
    private val matrixDraw = Matrix()
    private val matrixCircle = Matrix()
    private var colorViewDraw = "#FFFFFF"

    /**
     * Original loaded icons; resizing and recolouring always start from these.
     */
    private var listBitmapDefault = ArrayList<Bitmap>()

    /**
     * Stamps of the current stroke that are not yet flattened into a snapshot.
     */
    private val listDrawBitmap = ArrayList<BitmapDraw>()
    /**
     * Set by undo; the next touch-down then trims the redo history to the current snapshots.
     */
    private var isDraw = false

    private var livePath = Path()
    private val bitmapSize: Bitmap
    private var bitmapCircle: Bitmap?

    init {
        val d: Drawable = context.resources.getDrawable(R.drawable.custom_circle)
        bitmapSize = BitmapUtils.drawableToBitmap(d)
        bitmapCircle = BitmapUtils.getResizedBitmap(bitmapSize, sizeDraw, sizeDraw)
        paintCircle.isAntiAlias = true
    }

    companion object {
        /**
         * "brush" stamps icons and "easer" erases; being in the companion object, the value is
         * shared by all instances.
         */
        var stateView: String = "brush"
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // In brush state the latest snapshot is drawn first and the pending stamps on top of it.
        if (stateView == "brush") {
            if (listCanvas.size > 0) {
                matrixDraw.setTranslate(0f, 0f)
                canvas.drawBitmap(listCanvas[listCanvas.size - 1], matrixDraw, paint)
            }

            // Each stamp is centred on its touch point; preRotate applies the rotation before the
            // translation, so it turns about the bitmap's top-left corner.
            for (draw in listDrawBitmap) {
                matrixDraw.setTranslate(
                    draw.x - draw.bitmap.width / 2,
                    draw.y - draw.bitmap.height / 2
                )
                matrixDraw.preRotate(draw.rotate)
                canvas.drawBitmap(draw.bitmap, matrixDraw, paint)
            }


        } else if (listErase.size > 0) {
            matrixDraw.setTranslate(0f, 0f)
            canvas.drawBitmap(listErase[listErase.size - 1], matrixDraw, paint)
        } else if (listCanvas.size > 0) {
            matrixDraw.setTranslate(0f, 0f)
            canvas.drawBitmap(listCanvas[listCanvas.size - 1], matrixDraw, paint)
        }

        if (isSizeTouch && listIconBitmap.size > 0) {
            if (bitmapCircle != null) {

                canvas.drawBitmap(bitmapCircle!!, matrixCircle, paintCircle)
            }
        }
        canvas.restore()
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event matches no branch and falls through to return false.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {

                event?.let { onActionDown(it) }
                invalidate()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                try {

                    // Exceptions from move handling are printed and swallowed, so the gesture
                    // keeps being consumed.
                    event?.let { onActionMove(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                event?.let { onActionUp(it) }
                return true
            }
        }
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Reports the current stamp size and state on every measure pass.
        brushViewListener?.sizeImage(sizeDraw, stateView)
    }


    /**
     * Order matters: saveCanvasToBitmap calls draw synchronously while listDrawBitmap and
     * listErase still hold this stroke, so the stroke ends up in the snapshot; only afterwards are
     * those lists cleared.
     */
    private fun onActionUp(event: MotionEvent) {
        brushViewListener?.onTouchView(false)
        if (isSizeTouch && listIconBitmap.size > 0) {
            brushViewListener?.undoSelected(true)
        }
        isSizeTouch = false
        val dx: Float = event.x - touchStartX
        val dy: Float = event.y - touchStartY
        matrixCircle.setTranslate(0f, 0f)
        // Shrinks the circle bitmap to 1 by 1 pixel; the next touch-down restores the full size.
        bitmapCircle = BitmapUtils.getResizedBitmap(bitmapSize, 1, 1)

        // Example: down at (100,100) and up at (105,92) gives |5| and |-8|, both under 10, so one
        // unrotated stamp is placed at the down point.
        if (Math.abs(dx) < maxDownX && Math.abs(dy) < maxDownY) {
            if (stateView == "brush") {
                addBitmap(touchStartX, touchStartY, 0f)
            }
        }
        rotateUp()
        invalidate()
        saveCanvasToBitmap()
        listDrawBitmap.clear()
        listErase.clear()
        livePath = Path()

    }

    /**
     * Example: persistent 350 plus active 30 is 380, which wraps to 20. A value of exactly 360 is
     * left as is.
     */
    private fun rotateUp() {
        _persistentRotation += _activeRotation
        while (_persistentRotation > 360) _persistentRotation -= 360f
        while (_persistentRotation < 0) _persistentRotation += 360f
        _activeRotation = 0f
    }


    private fun onActionMove(event: MotionEvent) {
        dx = event.x - touchStartX
        dy = event.y - touchStartY

        // Keeps the size circle centred under the finger.
        matrixCircle.setTranslate(event.x - bitmapCircle!!.width / 2,
            event.y - bitmapCircle!!.height / 2)
        easeMove(event)
        rotateBrush(event)
        // A colour brush stamps on every move; otherwise a stamp is placed only after the finger
        // moves more than sizeDraw on either axis from the last stamp. With sizeDraw 200 and the
        // last stamp at x=100, a move to x=250 adds nothing and one to x=301 stamps and becomes
        // the new reference.
        if (isColorBrush) {
            if (stateView == "brush") {
                addBitmap(event.x, event.y, _rotation)

            }
        } else {
            if (event.y - eventDrawY > sizeDraw
                || event.y - eventDrawY < -sizeDraw || event.x - eventDrawX > sizeDraw || event.x - eventDrawX < -sizeDraw
            ) {
                eventDrawY = event.y
                eventDrawX = event.x
                if (stateView == "brush") {
                    addBitmap(event.x, event.y, _rotation)
                }
            }
        }

        // After the first move of a stroke, bitmapClear returns the existing copy, so listErase
        // gains repeated references to that one bitmap.
        if (stateView == "easer") {
            if (listCanvas.size > 0) {
                val bitmap = bitmapClear()
                listErase.add(bitmap)
            }

        }
        invalidate()
    }

    /**
     * Draws the erase path with CLEAR into a copy of the latest snapshot, made once per stroke,
     * so its pixels turn transparent; that copy is returned.
     */
    private fun bitmapClear(): Bitmap {
        var bitmap: Bitmap = if (listCanvas[listCanvas.size - 1] != null) {
            // Once a copy exists for this stroke it is reused and the whole livePath is cleared on
            // it again.
            if (listErase.size > 0) {
                listErase[listErase.size - 1]
            } else {
                listCanvas[listCanvas.size - 1].copy(Bitmap.Config.ARGB_8888, true)
            }
        } else {
            Bitmap.createBitmap(
                listCanvas[listCanvas.size - 1].width,
                listCanvas[listCanvas.size - 1].height, Bitmap.Config.ARGB_8888
            )
        }

        val canvas = Canvas(bitmap)
        canvas.drawARGB(0, 0, 0, 0)
        val paint = Paint()
        paint.strokeWidth = sizeDraw.toFloat()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        // CLEAR makes every pixel under the round-capped stroke transparent, whatever the paint
        // colour.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        canvas.drawPath(livePath, paint)
        return bitmap
    }

    private fun rotateBrush(event: MotionEvent) {

        val x = event.x - centerX
        // The y axis is inverted so that larger values point upward.
        val y = centerY - event.y
        // Points lying on either axis through the centre are skipped, so the previous rotation is
        // kept.
        if (x != 0f && y != 0f) {
            val a: Double = BitmapUtils.computeAngle(x, y)
            val _dx: Float = _refX - centerX
            val _dy: Float = centerY - _refY
            // The rotation is the reference angle minus the current angle; _rotation keeps only
            // its magnitude, so the direction of turning is lost.
            _activeRotation = (BitmapUtils.computeAngle(_dx, _dy) - a).toFloat()
            _rotation = Math.abs(_activeRotation)
        }
    }

    private fun easeMove(event: MotionEvent) {
        if (stateView == "easer") {
            val dx = Math.abs(event.x - pathX)
            val dy = Math.abs(event.y - pathY)
            // Example: from (10,10) to (12,15), dy is 5 and at least 4, so the path grows. The
            // previous point acts as the control point and the midpoint as the end point, which
            // smooths the curve.
            if (dx >= touchLivePath || dy >= touchLivePath) {
                livePath.quadTo(pathX,
                    pathY,
                    (event.x + pathX) / 2,
                    (event.y + pathY) / 2)
                pathX = event.x
                pathY = event.y
            }
        }
    }

    private fun onActionDown(event: MotionEvent) {
        // The brush turns with the finger's angle around the view's centre.
        centerX = width / 2f
        centerY = height / 2f
        // The first touch after an undo discards the redo states past the current picture by
        // resetting listUndoRedo to a copy of listCanvas.
        if (isDraw) {
            listUndoRedo.clear()
            listUndoRedo.addAll(listCanvas)
            brushViewListener?.redoSelect(false)
            isDraw = false
        }
        brushViewListener?.onTouchView(true)
        isSizeTouch = true
        touchStartX = event.x
        touchStartY = event.y
        eventDrawY = event.y
        pathX = event.x
        pathY = event.y

        _refX = event.x
        _refY = event.y
        eventDrawX = touchStartX
        // Starts a new subpath; livePath is replaced with an empty path on release.
        livePath.moveTo(eventDrawX, touchStartY)
        // Restores the full-size circle that was shrunk on the previous release.
        bitmapCircle = BitmapUtils.getResizedBitmap(bitmapSize, sizeDraw, sizeDraw)
        matrixCircle.setTranslate(event.x - bitmapCircle!!.width / 2,
            event.y - bitmapCircle!!.height / 2)

    }

    private fun addBitmap(x: Float, y: Float, rotate: Float) {
        if (listIconBitmap.size > 0) {
            val bitmap = listIconBitmap[indexDraw]
            // Colour-brush stamps are always placed unrotated.
            if (isColorBrush) {
                listDrawBitmap.add(BitmapDraw(bitmap, matrixDraw, x, y, sizeDraw, 0f))
            } else {
                listDrawBitmap.add(BitmapDraw(bitmap, matrixDraw, x, y, sizeDraw, rotate))
            }
            // The index wraps around; with three icons the stamps cycle 0, 1, 2, 0.
            indexDraw++
            if (indexDraw == listIconBitmap.size) {
                indexDraw = 0
            }
        }
    }

    /**
     * Glide loads each entry asynchronously. Completion is detected by counting arrivals against
     * listIcon's size, and only then are the icons sized and tinted.
     */
    fun setBitmapIcon(listIcon: ArrayList<String?>, colorView: Boolean, size: Int) {
        sizeDraw = size
        brushViewListener?.onProgress(false)
        isColorBrush = colorView
        listIconBitmap.clear()
        listBitmapDefault.clear()
        indexDraw = 0
        for (item in listIcon) {
            Glide.with(this)
                .asBitmap()
                .load(item)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?,
                    ) {
                        listBitmapDefault.add(resource)
                        listIconBitmap.add(resource)
                        // Runs once every entry of the list has arrived.
                        if (listBitmapDefault.size == listIcon.size) {
                            brushViewListener?.onProgress(true)
                            // setStrokeWidth resizes the icons and tints them through setColorA; a
                            // colour brush is then rebuilt again from the originals by setColor.
                            setStrokeWidth(sizeDraw)
                            if (isColorBrush) {
                                setColor(colorViewDraw)
                            }
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })

        }

    }


    private fun saveCanvasToBitmap() {
        // The snapshot covers the whole view; the background is painted first, then the view's
        // full draw pass, including onDraw.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val bg = background
        if (bg != null) {
            bg.draw(canvas)
        } else {
            canvas.drawColor(Color.TRANSPARENT)
        }

        this.draw(canvas)
        // The same bitmap object goes onto both stacks, so undo and redo share instances.
        listCanvas.add(bitmap)
        listUndoRedo.add(bitmap)

    }

    fun setStrokeWidth(size: Int) {
        sizeDraw = size *
                1
        // Sizes below 10 are raised to 10, so a requested 4 gives 10-pixel stamps.
        if (sizeDraw < 10) {
            sizeDraw = 10
        }
        brushViewListener!!.sizeImage(sizeDraw, stateView)
        val list = ArrayList<Bitmap>()
        for (i in listBitmapDefault.indices) {
            val bitmap = listBitmapDefault[i]
            // Resizes from the originals rather than the current icons, then setColorA tints the
            // result.
            val a = BitmapUtils.getResizedBitmap(bitmap, sizeDraw, sizeDraw)!!
            list.add(a)
        }
        listIconBitmap.clear()
        listIconBitmap.addAll(list)
        setColorA(colorViewDraw, list)
    }

    fun setStateView(state: String) {
        stateView = state
    }

    /**
     * Only the snapshots are emptied; listUndoRedo is kept, so redo can bring them back.
     */
    fun clearListDraw() {
        listCanvas.clear()
        invalidate()
    }

    /**
     * Pops the top snapshot and keeps the history for redo. With three snapshots, undo leaves two
     * and enables both buttons; from one, it leaves none and disables undo.
     */
    fun undoClick() {
        if (listCanvas.size > 0) {
            try {
                isDraw = true
                val list = ArrayList<Bitmap>()
                list.addAll(listCanvas)
                list.removeAt(list.size - 1)
                listCanvas.clear()
                listCanvas.addAll(list)
                if (listCanvas.isEmpty()) {
                    brushViewListener?.undoSelected(false)
                    brushViewListener?.redoSelect(true)
                } else {
                    brushViewListener?.undoSelected(true)
                    brushViewListener?.redoSelect(true)
                }
            } catch (e: Exception) {
                Log.d("undoClick", "e=$e")
                e.printStackTrace()

            }
            invalidate()
        }
    }

    fun redoClick() {
        Log.d("redoClick", "redoClick")
        if (listUndoRedo.size > 0) {
            // isDraw stays true only while more redo states remain. With a history of 5 and 3
            // snapshots, redo restores index 3, leaving 4, and 5 > 4 keeps it true.
            isDraw = listUndoRedo.size > listCanvas.size + 1
            val list = ArrayList<Bitmap>()
            if (listUndoRedo.size == listCanvas.size) {
                brushViewListener?.undoSelected(true)
                brushViewListener?.redoSelect(false)
            } else {
                list.addAll(listCanvas)
                // Restores the history entry just past the current top of listCanvas.
                list.add(listUndoRedo[listCanvas.size])
                listCanvas.clear()
                listCanvas.addAll(list)
                brushViewListener?.redoSelect(true)
                brushViewListener?.undoSelected(true)
                // Once the snapshots catch up with the history, redo is disabled.
                if (listUndoRedo.size == listCanvas.size) {
                    brushViewListener?.redoSelect(false)
                    brushViewListener?.undoSelected(true)
                }
            }
            invalidate()

        }

    }

    fun setOnBrushListener(callback: BrushViewListener) {
        brushViewListener = callback
    }

    interface BrushViewListener {
        fun sizeImage(size: Int, stateView: String?)
        fun undoSelected(select: Boolean)
        fun redoSelect(undoSelect: Boolean)
        fun onProgress(progress: Boolean)
        fun onTouchView(touch: Boolean)
    }

    /**
     * Rebuilds the icons from the originals by tinting and then resizing; a null resize result is
     * dropped.
     */
    fun setColor(color: String) {
        colorViewDraw = color
        val list = ArrayList<Bitmap>()
        for (i in listBitmapDefault.indices) {
            val a: Bitmap =
                BitmapUtils.changeBitmapColor(listBitmapDefault[i],
                    colorViewDraw)!!
            val b = BitmapUtils.getResizedBitmap(a, sizeDraw, sizeDraw)
            if (b != null) {
                list.add(b)
            }
            // The swap happens inside the loop at the last index of the current listIconBitmap, so
            // when the sizes match it follows the final icon.
            if (i == listIconBitmap.size - 1) {
                listIconBitmap.clear()
                listIconBitmap.addAll(list)
            }
        }
        invalidate()
    }

    /**
     * Tints the given, already-resized bitmaps without resizing them again.
     */
    fun setColorA(color: String, listA: ArrayList<Bitmap>) {
        colorViewDraw = color
        val list = ArrayList<Bitmap>()
        for (i in listA.indices) {
            val a: Bitmap = BitmapUtils.changeBitmapColor(listA[i], colorViewDraw)!!
            list.add(a)

            if (i == listIconBitmap.size - 1) {
                listIconBitmap.clear()
                listIconBitmap.addAll(list)
            }
        }
        invalidate()
    }
}
