// Replacement for the public library com.xiaopo.flying.sticker (not served by Maven Central): an icon drawn at one corner of the current sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 3;
    public static final int RIGHT_BOTOM = RIGHT_BOTTOM;

    private final Drawable drawable;
    private final int position;
    private StickerIconEvent iconEvent;
    float x;
    float y;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    int getPosition() {
        return position;
    }

    /** Draws the icon centred on (x, y), its size divided by scale so it keeps its size on screen. */
    void draw(Canvas canvas, float scale) {
        int half = (int) (Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f / scale);
        drawable.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        drawable.draw(canvas);
    }

    boolean hit(float px, float py, float scale) {
        float r = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f / scale;
        return Math.hypot(px - x, py - y) <= r;
    }
}
