/*
 * Paints strokes in a custom view, either by stamping icon bitmaps that Glide loads along the
 * finger's path or, in the "easer" state, by clearing a round path out of the latest snapshot. A
 * touch down records the start point and the rotation reference. Each move either appends stamps
 * to listDrawBitmap or extends livePath and redraws an erased copy into listErase. A touch up
 * renders the whole view into a new bitmap, appends it to listCanvas and listUndoRedo, then
 * empties the per-stroke lists. Undo trims listCanvas while listUndoRedo keeps the longer history
 * for redo, and the companion stateView is shared by every instance.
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

class GifBrushView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Index of the next icon in listIconBitmap to stamp; addBitmap wraps it back to 0 after the
     * last icon.
     */
    private var indexDraw = 0
    private var centerX = 0f
    private var centerY = 0f
    /**
     * _rotation is the unsigned angle applied to stamps during a stroke; _activeRotation is the
     * signed angle of the current stroke, which rotateUp folds into _persistentRotation.
     */
    private var _rotation = 0f
    private var _persistentRotation = 0f
    private var _activeRotation = 0f
    /**
     * Touch-down point, used as the reference vector for the rotation angle.
     */
    private var _refX = 0f
    private var _refY = 0f
    /**
     * True from touch down to touch up; it gates the size indicator and the undo enable on
     * release.
     */
    private var isSizeTouch = false
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Point where the last spaced stamp was placed, used to measure the gap to the next one.
     */
    private var eventDrawX = 0f
    private var eventDrawY = 0f
    /**
     * Last point appended to livePath in erase mode.
     */
    private var pathX = 0f
    private var pathY = 0f

    /**
     * Minimum movement in px on either axis before livePath is extended.
     */
    private val touchLivePath = 4f
    private var dx = 0f
    private var dy = 0f

    /*setup max drop down*/
    private val maxDownX = 10f
    private val maxDownY = 10f
    /**
     * Stamp bitmaps resized and recoloured from the originals in listBitmapDefault, which keep the
     * loaded images unchanged.
     */
    private val listIconBitmap = ArrayList<Bitmap>()
    /**
     * One snapshot per finished stroke; the last entry is what is currently shown.
     */
    private val listCanvas = ArrayList<Bitmap>()
    /**
     * Erase frames for the stroke in progress, emptied on touch up.
     */
    private val listErase = ArrayList<Bitmap>()
    /**
     * Full stroke history; it can be longer than listCanvas after undo, which is what lets redo
     * re-append entries.
     */
    private val listUndoRedo = ArrayList<Bitmap>()
    /**
     * Set by undo and by some redo calls so that the next touch down cuts the history back to
     * listCanvas.
     */
    private var isDraw = false

    /**
     * Stamp edge length in px, also used as the stamp spacing and the erase stroke width.
     */
    private var sizeDraw = 200
    private val paint = Paint()
    private val paintCircle = Paint()

    private var isColorBrush = false

    private val matrixDraw = Matrix()

    private val matrixCircle = Matrix()

    private var colorViewDraw = "#FFFFFF"
    private var listBitmapDefault = ArrayList<Bitmap>()
    /**
     * Stamps of the current stroke, drawn over the last snapshot until touch up bakes them in.
     */
    private val listDrawBitmap = ArrayList<BitmapDraw>()

    private var brushViewListener: BrushViewListener? = null

    private var livePath = Path()

    private val bitmapSize =
        BitmapUtils.drawableToBitmap(context.resources.getDrawable(R.drawable.custom_circle))
    /**
     * Size indicator, resized to sizeDraw on touch down and to 1x1 on touch up.
     */
    private var bitmapCircle = BitmapUtils.getResizedBitmap(bitmapSize, sizeDraw, sizeDraw)

    companion object {
        // Held in the companion, so setting it on one view changes the mode of every GifBrushView.
        var stateView: String = "brush"
    }

    interface BrushViewListener {
        fun sizeImage(size: Int, stateView: String)
        fun onTouchUp(bitmapPreview: Bitmap?)
        fun onTouchView(touching: Boolean)
        fun undoSelected(select: Boolean)
        fun redoSelect(select: Boolean)
        fun onProgress(visible: Boolean)
    }

    init {
        paintCircle.isAntiAlias = true
    }

    /**
     * Each stamp is translated so its centre sits on its point; for example, a 200 px stamp at
     * (500,300) starts at (400,200). preRotate then turns it about its own top-left corner.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        if (stateView == "brush") {
            if (listCanvas.size > 0) {
                matrixDraw.setTranslate(0f, 0f)
                canvas.drawBitmap(listCanvas[listCanvas.size - 1], matrixDraw, paint)
            }
            for (draw in listDrawBitmap) {
                matrixDraw.setTranslate(
                    draw.x - draw.bitmap.width / 2,
                    draw.y - draw.bitmap.height / 2
                )
                matrixDraw.preRotate(draw.rotate)
                canvas.drawBitmap(draw.bitmap, matrixDraw, paint)
            }
        } else {
            // While a stroke erases, its erase bitmap is drawn; otherwise the newest canvas
            // snapshot is shown.
            if (listErase.size > 0) {
                matrixDraw.setTranslate(0f, 0f)
                canvas.drawBitmap(listErase[listErase.size - 1], matrixDraw, paint)
            } else {
                if (listCanvas.size > 0) {
                    matrixDraw.setTranslate(0f, 0f)
                    canvas.drawBitmap(listCanvas[listCanvas.size - 1], matrixDraw, paint)
                }
            }
        }
        /*draw the brush size indicator*/
        if (isSizeTouch && listIconBitmap.size > 0 && bitmapCircle != null) {
            canvas.drawBitmap(bitmapCircle!!, matrixCircle, paintCircle)
        }
        canvas.restore()
    }

    /**
     * Only down, move and up are consumed. Exceptions from a move are printed, and the event still
     * counts as handled.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                onActionDown(event)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                try {
                    onActionMove(event)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MotionEvent.ACTION_UP -> {
                onActionUp(event)
            }
            else -> return false
        }
        return true
    }

    /**
     * Reports the current stamp size to the listener on every measure pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        brushViewListener?.sizeImage(sizeDraw, stateView)
    }

    /**
     * The order of steps matters. The indicator is hidden before the snapshot so it is not
     * captured. saveCanvasToBitmap calls draw synchronously, so the stamps and the last erase
     * frame are baked in before their lists are cleared.
     */
    private fun onActionUp(event: MotionEvent) {
        brushViewListener?.onTouchView(false)
        /*enable undo after a stroke*/
        if (isSizeTouch && listIconBitmap.size > 0) {
            brushViewListener?.undoSelected(true)
        }
        isSizeTouch = false
        // These locals shadow the dx/dy fields.
        val dx = event.x - touchStartX
        val dy = event.y - touchStartY
        matrixCircle.setTranslate(0f, 0f)
        bitmapCircle = BitmapUtils.getResizedBitmap(bitmapSize, 1, 1)
        // A stamp is added at the touch start only in brush mode, and only when the pointer ended
        // less than 10 px away from it on each axis.
        if (Math.abs(dx) < maxDownX && Math.abs(dy) < maxDownY && stateView == "brush") {
            // For example, a touch down at (100,100) and up at (105,108) stays under 10 on both
            // axes, so one unrotated stamp lands at (100,100).
            addBitmap(touchStartX, touchStartY, 0f)
        }
        // Folds the stroke angle into _persistentRotation, which is wrapped into 0..360. For
        // example, 350 + 30 = 380 becomes 20.
        rotateUp()
        invalidate()
        saveCanvasToBitmap()
        listDrawBitmap.clear()
        listErase.clear()
        livePath = Path()

        if (listCanvas.size > 0) {
            brushViewListener?.onTouchUp(listCanvas[listCanvas.size - 1])
        } else {
            brushViewListener?.onTouchUp(null)
        }
    }

    private fun rotateUp() {
        _persistentRotation += _activeRotation
        while (_persistentRotation > 360) _persistentRotation -= 360.0f
        while (_persistentRotation < 0) _persistentRotation += 360.0f
        _activeRotation = 0.0f
    }

    /**
     * The indicator follows the finger, then the erase path and the rotation are updated, and
     * finally stamps are added.
     */
    private fun onActionMove(event: MotionEvent?) {
        dx = event!!.x - touchStartX
        dy = event.y - touchStartY
        matrixCircle.setTranslate(
            event.x - bitmapCircle!!.width / 2,
            event.y - bitmapCircle!!.height / 2
        )
        easeMove(event)
        rotateBrush(event)
        // A colour brush stamps on every move event. Otherwise a stamp is added only when the
        // finger has moved more than sizeDraw on either axis from the last stamp. For example,
        // with size 200, a move from (100,100) to (250,320) gives a y gap of 220, so a stamp is
        // placed and (250,320) becomes the new reference.
        if (isColorBrush) {
            if (stateView == "brush") {
                addBitmap(event.x, event.y, _rotation)
            }
        } else {
            if (event.y - eventDrawY > sizeDraw || event.y - eventDrawY < -sizeDraw || event.x - eventDrawX > sizeDraw || event.x - eventDrawX < -sizeDraw) {
                eventDrawY = event.y
                eventDrawX = event.x
                if (stateView == "brush") {
                    addBitmap(event.x, event.y, _rotation)
                }
            }
        }

        // The first move copies the latest snapshot. Later moves redraw the whole path onto that
        // same bitmap and append it again.
        if (stateView == "easer") {
            if (listCanvas.size > 0) {
                val bitmap = bitmapClear()
                listErase.add(bitmap)
            }
        }
        invalidate()
    }

    /**
     * Draws livePath with the CLEAR xfermode and round caps and joins, at width sizeDraw, which
     * wipes those pixels to transparent. The caller must ensure listCanvas is not empty.
     */
    private fun bitmapClear(): Bitmap {
        val bitmap =
            if (listCanvas[listCanvas.size - 1] != null) {
                if (listErase.size > 0) {
                    listErase[listErase.size - 1]
                } else {
                    listCanvas[listCanvas.size - 1].copy(Bitmap.Config.ARGB_8888, true)
                }
            } else {
                Bitmap.createBitmap(
                    listCanvas[listCanvas.size - 1].width,
                    listCanvas[listCanvas.size - 1].height,
                    Bitmap.Config.ARGB_8888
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

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawPath(livePath, paint)

        return bitmap
    }

    /**
     * The rotation is the difference between the angles BitmapUtils.computeAngle gives for the
     * start vector and the current vector about the view centre, with y flipped so that up is
     * positive. The update is skipped when either component of the current vector is zero, and
     * only the magnitude is kept for stamps.
     */
    private fun rotateBrush(event: MotionEvent?) {
        val xVector = event!!.x - centerX
        val yVector = centerY - event.y
        if (xVector == 0f || yVector == 0f) {
        } else {
            val touchAngle = BitmapUtils.computeAngle(xVector, yVector)
            val refVectorX = _refX - centerX
            val refVectorY = centerY - _refY
            val refAngle = BitmapUtils.computeAngle(refVectorX, refVectorY)
            _activeRotation = (refAngle - touchAngle).toFloat()
            _rotation = Math.abs(_activeRotation)
        }
    }

    /**
     * Smooths the erase path with a quadratic curve to the midpoint, using the previous point as
     * the control point. For example, from (100,100) a move to (110,102) adds a curve ending at
     * (105,101). Moves under 4 px on both axes are ignored.
     */
    private fun easeMove(event: MotionEvent) {
        if (stateView == "easer") {
            val dx1 = Math.abs(event.x - pathX)
            val dy1 = Math.abs(event.y - pathY)

            if (dx1 >= touchLivePath || dy1 >= touchLivePath) {
                livePath.quadTo(pathX, pathY, (event.x + pathX) / 2, (event.y + pathY) / 2)
                pathX = event.x
                pathY = event.y
            }
        }
    }

    /**
     * The rotation pivot is the view centre, which is recomputed on each touch in case the size
     * has changed.
     */
    private fun onActionDown(event: MotionEvent) {
        // The brush turns with the finger's angle around the view's centre.
        centerX = width / 2f
        centerY = height / 2f
        // After an undo, starting a new stroke discards the redo steps beyond the current
        // snapshot.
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
        // Starts a new subpath at the touch point, so each stroke's erase path begins where the
        // finger went down.
        livePath.moveTo(eventDrawX, touchStartY)
        bitmapCircle = BitmapUtils.getResizedBitmap(bitmapSize, sizeDraw, sizeDraw)
        matrixCircle.setTranslate(
            event.x - bitmapCircle!!.width / 2,
            event.y - bitmapCircle!!.height / 2
        )
    }

    /**
     * Does nothing until icons have loaded. Icons are used round-robin, and colour-brush stamps
     * are never rotated.
     */
    private fun addBitmap(x: Float, y: Float, rotate: Float) {
        val draw: BitmapDraw
        if (listIconBitmap.size > 0) {
            val bitmap = listIconBitmap[indexDraw]
            if (isColorBrush) {
                draw = BitmapDraw(listIconBitmap[indexDraw], matrixDraw, x, y, sizeDraw, 0f)
            } else {
                draw = BitmapDraw(bitmap, matrixDraw, x, y, sizeDraw, rotate)
            }
            listDrawBitmap.add(draw)
            indexDraw++
            if (indexDraw == listIconBitmap.size) {
                indexDraw = 0
            }
        }
    }

    /**
     * Loads run asynchronously, and each bitmap is appended in the order its load completes, not
     * the order of listIcon. Completion is reported only when the count matches listIcon.size.
     * With an empty list no callback runs, so onProgress(true) is not sent.
     */
    fun setBitmapIcon(listIcon: ArrayList<String>, colorView: Boolean, size: Int) {
        this.sizeDraw = size
        brushViewListener?.onProgress(false)
        isColorBrush = colorView
        listIconBitmap.clear()
        listBitmapDefault.clear()
        indexDraw = 0

        for (item in listIcon) {
            Glide.with(this).asBitmap()
                .load(item)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        listBitmapDefault.add(resource)
                        listIconBitmap.add(resource)
                        // Completion is detected once every entry in listIcon has loaded.
                        if (listBitmapDefault.size == listIcon.size) {
                            brushViewListener?.onProgress(true)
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

    /**
     * Renders the view at its current size: the background first (or transparent), then onDraw.
     * The same bitmap object is appended to both history lists.
     */
    private fun saveCanvasToBitmap() {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        background?.draw(canvas) ?: canvas.drawColor(Color.TRANSPARENT)
        this.draw(canvas)
        listCanvas.add(bitmap)
        listUndoRedo.add(bitmap)
    }

    /**
     * Requires setOnBrushListener to have been called first, because the listener is dereferenced
     * with !!. Sizes below 10 are raised to 10; for example, 4 becomes 10. The icons are rebuilt
     * from the originals at the new size and then recoloured, even when the brush is not a colour
     * brush.
     */
    fun setStrokeWidth(size: Int) {
        sizeDraw = size * 1
        if (sizeDraw < 10) {
            sizeDraw = 10
        }
        brushViewListener!!.sizeImage(sizeDraw, stateView)
        val list = ArrayList<Bitmap>()
        for (i in 0 until listBitmapDefault.size) {
            list.add(BitmapUtils.getResizedBitmap(listBitmapDefault[i], sizeDraw, sizeDraw)!!)
        }
        listIconBitmap.clear()
        listIconBitmap.addAll(list)
        setColorA(colorViewDraw, list)
    }

    fun setStateView(state: String) {
        stateView = state
    }

    /**
     * Only the visible snapshots are dropped. listUndoRedo keeps its entries, so a later redo
     * re-appends its first one.
     */
    fun clearListDraw() {
        listCanvas.clear()
        invalidate()
    }

    /**
     * Removes the last snapshot and sets isDraw. When this empties the list, reading the last
     * index throws, and the catch passes null to onUndo.
     */
    fun undoClick(onUndo: (bitmap: Bitmap?) -> Unit) {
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
                onUndo(listCanvas[listCanvas.size - 1])
            } catch (e: Exception) {
                Log.d("undoClick", "e=" + e)
                e.printStackTrace()
                onUndo(null)
            }
            invalidate()
        }
    }

    /**
     * Re-appends the history entry that follows the current snapshot. For example, with 3 in
     * history and 1 shown, entry 1 is added and isDraw becomes true, because 3 > 2 means a redo
     * step still remains.
     */
    fun redoClick(onRedo: (bitmap: Bitmap?) -> Unit) {
        Log.d("redoClick", "redoClick")
        if (listUndoRedo.size > 0) {
            isDraw = listUndoRedo.size > listCanvas.size + 1
            val list = ArrayList<Bitmap>()
            if (listUndoRedo.size == listCanvas.size) {
                brushViewListener?.undoSelected(true)
                brushViewListener?.redoSelect(false)
            } else {
                list.addAll(listCanvas)
                list.add(listUndoRedo[listCanvas.size])
                listCanvas.clear()
                listCanvas.addAll(list)
                brushViewListener?.redoSelect(true)
                brushViewListener?.undoSelected(true)
                if (listUndoRedo.size == listCanvas.size) {
                    brushViewListener?.redoSelect(false)
                    brushViewListener?.undoSelected(true)
                }
            }
            onRedo(listCanvas[listCanvas.size - 1])
            invalidate()
        }
    }

    fun setOnBrushListener(callback: BrushViewListener) {
        brushViewListener = callback
    }

    /**
     * Recolours each original and resizes it to sizeDraw. listIconBitmap is replaced inside the
     * loop at the index of its last current entry, so with matching counts it receives the full
     * new list.
     */
    fun setColor(color: String) {
        colorViewDraw = color
        val list = ArrayList<Bitmap>()
        for (i in 0 until listBitmapDefault.size) {
            val bitmap = BitmapUtils.changeBitmapColor(listBitmapDefault!![i]!!, colorViewDraw)!!
            BitmapUtils.getResizedBitmap(bitmap, sizeDraw, sizeDraw)?.let { list.add(it) }
            if (i == listIconBitmap.size - 1) {
                listIconBitmap.clear()
                listIconBitmap.addAll(list)
            }
        }
        invalidate()
    }

    /**
     * Like setColor, but recolours the bitmaps passed in without resizing them, so the caller
     * supplies bitmaps already at sizeDraw.
     */
    fun setColorA(color: String, listA: ArrayList<Bitmap>) {
        colorViewDraw = color
        val list = ArrayList<Bitmap>()
        for (i in 0 until listA.size) {
            val bitmap = BitmapUtils.changeBitmapColor(listA!![i]!!, colorViewDraw)!!
            list.add(bitmap)
            if (i == listIconBitmap.size - 1) {
                listIconBitmap.clear()
                listIconBitmap.addAll(list)
            }
        }
        invalidate()
    }
}
