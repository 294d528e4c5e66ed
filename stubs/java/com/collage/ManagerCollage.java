// Stand-in for the collage library com.collage (the maker's, not served): the collage view. It lays the
// picked photos into the cells of the chosen layout (columns, rows or grid) with the space, corner and
// size the editor sets, over a background colour or picture; the touched cell can be rotated, flipped,
// zoomed, dragged or given another photo. Photo frames use the same cells under the frame picture.
package com.collage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.collage.customview.CollageItemContainer;
import com.collage.enums.TYPE_PHOTO_EDITOR;
import com.collage.enums.TYPE_ROTATE;
import com.collage.enums.TYPE_ZOOM;

import java.util.ArrayList;
import java.util.List;

public class ManagerCollage extends FrameLayout {
    private static final int MAX_CORNER = 100, MAX_SPACE = 100;
    private final FrameLayout viewBorder;
    private final List<CollageItemContainer> cells = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ListenerManagerCollageForActivity listener;
    private TYPE_PHOTO_EDITOR type = TYPE_PHOTO_EDITOR.PHOTO_COLLAGE;
    private CollageItemContainer selected;
    private Runnable repeat;
    private int side, total = 1, indexDefine, corner = 0, space = 20;
    private Bitmap bitmapOrigin;

    public ManagerCollage(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewBorder = new FrameLayout(context);
        addView(viewBorder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Number of layouts offered for that many photos. */
    public static int getCountLayout(int total) {
        return total <= 1 ? 1 : 3;
    }

    /** May run on a worker: photos are decoded here and the cells are built on the UI thread. */
    public void init(Activity activity, int width, ArrayList<String> pathList, int totalCollageItemContainer, int indexDefineCollage,
                     TYPE_PHOTO_EDITOR type, ListenerManagerCollageForActivity listener) {
        this.side = width;
        this.type = type;
        this.listener = listener;
        this.indexDefine = type == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE ? 0 : indexDefineCollage;
        this.total = type == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE && pathList != null ? pathList.size() : Math.max(1, totalCollageItemContainer);
        decode(pathList);
        handler.post(this::build);
    }

    private void decode(List<String> pathList) {
        bitmaps.clear();
        paths.clear();
        if (pathList == null) return;
        for (String path : pathList) {
            paths.add(path);
            bitmaps.add(BitmapFactory.decodeFile(path));
        }
    }

    private void build() {
        viewBorder.removeAllViews();
        cells.clear();
        selected = null;
        for (int i = 0; i < total; i++) {
            CollageItemContainer cell = new CollageItemContainer(getContext());
            if (i < bitmaps.size()) cell.setPhoto(paths.get(i), bitmaps.get(i));
            else if (bitmapOrigin != null) cell.setPhoto(null, bitmapOrigin);
            final int position = i;
            cell.setOnClickListener(v -> select(cell, position));
            cell.setOnLongClickListener(v -> {
                select(cell, position);
                listener.OnChangePhotoForImageViewCollage();
                return true;
            });
            cells.add(cell);
            viewBorder.addView(cell);
        }
        applyLayout();
    }

    private void select(CollageItemContainer cell, int position) {
        if (selected != cell) listener.OnRefreshToolsBottom();
        selected = cell;
        showHideLayoutMaskBlack(true);
        listener.onItemImageSelect(cell, position);
        listener.OnItemImageViewCollageTouch(true);
    }

    /** Cell rectangles (left, top, right, bottom as parts of the side) of layout index for n cells. */
    private float[][] rects(int n, int index) {
        float[][] r = new float[n][];
        int cols = index == 0 ? n : index == 1 ? 1 : (int) Math.ceil(Math.sqrt(n));
        int rows = (int) Math.ceil(n / (float) cols);
        for (int i = 0; i < n; i++) {
            int row = i / cols, col = i % cols;
            int inRow = row == rows - 1 ? n - cols * (rows - 1) : cols;
            r[i] = new float[]{col / (float) inRow, row / (float) rows, (col + 1) / (float) inRow, (row + 1) / (float) rows};
        }
        return r;
    }

    private void applyLayout() {
        int size = side > 0 ? side : getWidth();
        float gap = space * size / 1000f;
        float[][] r = rects(cells.size(), indexDefine);
        for (int i = 0; i < cells.size(); i++) {
            int l = Math.round(r[i][0] * size + gap), t = Math.round(r[i][1] * size + gap);
            int w = Math.round((r[i][2] - r[i][0]) * size - 2 * gap), h = Math.round((r[i][3] - r[i][1]) * size - 2 * gap);
            LayoutParams lp = new LayoutParams(Math.max(1, w), Math.max(1, h));
            lp.leftMargin = l;
            lp.topMargin = t;
            cells.get(i).setLayoutParams(lp);
            cells.get(i).setCorner(corner * size / 400f);
        }
        viewBorder.requestLayout();
        viewBorder.invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (type == TYPE_PHOTO_EDITOR.PHOTO_FRAME && listener != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) listener.OnChangeAlphaLayoutFrame(0.5f);
            else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
                listener.OnChangeAlphaLayoutFrame(1f);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setBitmapOrigin(Bitmap bitmap) {
        bitmapOrigin = bitmap;
    }

    public int getCorner() {
        return corner;
    }

    public int getSpace() {
        return space;
    }

    public int getMaxProgressCorner() {
        return MAX_CORNER;
    }

    public int getMaxProgressSpace() {
        return MAX_SPACE;
    }

    public int getIndexDefineCollage() {
        return indexDefine;
    }

    public View getViewBorder() {
        return viewBorder;
    }

    public void showHideLayoutMaskBlack(boolean show) {
        for (CollageItemContainer cell : cells) cell.setMasked(show && selected != null && cell != selected);
    }

    public void setCollageItemContainerIsSelected(CollageItemContainer cell) {
        selected = cell;
        showHideLayoutMaskBlack(cell != null);
    }

    private CollageItemContainer target() {
        return selected != null ? selected : cells.isEmpty() ? null : cells.get(0);
    }

    public void rotateL() {
        if (target() != null) target().rotate(-90);
    }

    public void rotateR() {
        if (target() != null) target().rotate(90);
    }

    public void flipH() {
        if (target() != null) target().flipH();
    }

    public void flipV() {
        if (target() != null) target().flipV();
    }

    private void startRepeat(Runnable step) {
        stopRepeat();
        repeat = new Runnable() {
            @Override
            public void run() {
                if (target() != null) step.run();
                handler.postDelayed(this, 30);
            }
        };
        handler.post(repeat);
    }

    private void stopRepeat() {
        if (repeat != null) handler.removeCallbacks(repeat);
        repeat = null;
    }

    public void rotateStart(TYPE_ROTATE typeRotate) {
        startRepeat(() -> target().rotate(typeRotate == TYPE_ROTATE.ROTATE_L ? -2 : 2));
    }

    public void rotateStop() {
        stopRepeat();
    }

    public void zoomStart(TYPE_ZOOM typeZoom) {
        startRepeat(() -> target().zoom(typeZoom == TYPE_ZOOM.ZOOM_IN ? 1.02f : 1 / 1.02f));
    }

    public void zoomStop() {
        stopRepeat();
    }

    public void onLayoutChange(int w, int h) {
        side = Math.min(w, h);
        getLayoutParams().width = w;
        getLayoutParams().height = h;
        requestLayout();
        applyLayout();
    }

    public void loadPhotoFromList(ArrayList<String> pathList) {
        decode(pathList);
        for (int i = 0; i < cells.size() && i < bitmaps.size(); i++) cells.get(i).setPhoto(paths.get(i), bitmaps.get(i));
    }

    public void changePhoto(String path) {
        if (target() != null) target().setPhoto(path, BitmapFactory.decodeFile(path));
    }

    public Bitmap changePhoto(String path, boolean isFrame) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        changePhoto(path, bitmap, isFrame);
        return bitmap;
    }

    public void changePhoto(Bitmap bitmap, boolean isFrame) {
        changePhoto(null, bitmap, isFrame);
    }

    /** A frame's photo goes into every cell; otherwise into the chosen cell. */
    private void changePhoto(String path, Bitmap bitmap, boolean isFrame) {
        if (isFrame || selected == null) for (CollageItemContainer cell : cells) cell.setPhoto(path, bitmap);
        else selected.setPhoto(path, bitmap);
    }

    /** May run on a worker: only the layout index changes; the cells move in postRequestLayoutAndInvalidateListCollage. */
    public void resizeAllViewItemCollage(int index) {
        indexDefine = index;
    }

    public void postRequestLayoutAndInvalidateListCollage() {
        handler.post(this::applyLayout);
    }

    public void totalCollageItemContainerChange(int total, int index) {
        this.total = total;
        this.indexDefine = index;
        handler.post(this::build);
    }

    public void indexDefineCollageChange(int index) {
        indexDefine = index;
        postRequestLayoutAndInvalidateListCollage();
    }

    public void sizeChange(int size) {
        float scale = Math.max(0.1f, size / 100f);
        viewBorder.setScaleX(scale);
        viewBorder.setScaleY(scale);
    }

    public void cornerChange(int corner) {
        this.corner = corner;
        applyLayout();
    }

    public void spaceChange(int space) {
        this.space = space;
        applyLayout();
    }

    public void setBackgroundColorCollage(int color) {
        setBackgroundColor(color);
    }

    public void setBackgroundBitmapCollage(Bitmap bitmap) {
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }
}
