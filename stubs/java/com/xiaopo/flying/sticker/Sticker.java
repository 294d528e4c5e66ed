// Replacement for the public library com.xiaopo.flying.sticker (not served by Maven Central): a sticker placed by its matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private int gifStartShowSticker = 0;
    private int gifEndShowSticker = Integer.MAX_VALUE;
    private boolean gifEnableDraw = true;
    private String keyManager = "";
    private Type type;
    private String typeTab;

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public abstract Sticker setAlpha(int alpha);

    public Matrix getMatrix() {
        return matrix;
    }

    /** The four corners (x0,y0 top-left, top-right, bottom-left, bottom-right) in view coordinates. */
    float[] getMappedCorners() {
        float[] pts = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    float[] getMappedCenter() {
        float[] pt = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(pt);
        return pt;
    }

    /** Width on screen: the length of the mapped top edge. */
    float getCurrentWidth() {
        float[] c = getMappedCorners();
        return (float) Math.hypot(c[2] - c[0], c[3] - c[1]);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[0] <= getWidth() && pt[1] >= 0 && pt[1] <= getHeight();
    }

    public int getGifStartShowSticker() {
        return gifStartShowSticker;
    }

    public void setGifStartShowSticker(int gifStartShowSticker) {
        this.gifStartShowSticker = gifStartShowSticker;
    }

    public int getGifEndShowSticker() {
        return gifEndShowSticker;
    }

    public void setGifEndShowSticker(int gifEndShowSticker) {
        this.gifEndShowSticker = gifEndShowSticker;
    }

    public boolean isGifEnableDraw() {
        return gifEnableDraw;
    }

    public void setGifEnableDraw(boolean gifEnableDraw) {
        this.gifEnableDraw = gifEnableDraw;
    }

    public String getKeyManager() {
        return keyManager;
    }

    public void setKeyManager(String keyManager) {
        this.keyManager = keyManager;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTypeTab() {
        return typeTab;
    }

    public void setTypeTab(String typeTab) {
        this.typeTab = typeTab;
    }
}
