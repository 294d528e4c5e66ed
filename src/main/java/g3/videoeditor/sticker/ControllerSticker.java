/*
 * Keeps an ordered list of text items and a pointer to the current one, which is always the item
 * most recently made by addText. Each panel setter writes into the current item's sticker data and
 * then calls initForText, so the change reaches the item's drawing state; the colour test reads
 * the same colour back from the item's paint. Every setter does nothing and every getter returns a
 * default while no text has been added, so the text panels can run on a video with no text.
 */
package g3.videoeditor.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.util.ArrayList;

import g3.version2.text.entities.TextJson;
import g3.version2.text.entities.TextTemplate;

/**
 * Keeps the video's text items and applies the text panels' settings to the current one.
 */
public class ControllerSticker {
    /**
     * Items in the order they were added; nothing here removes or reorders them.
     */
    private final ArrayList<ItemSticker> listItemSticker = new ArrayList<>();
    private ItemSticker itemStickerCurrent;

    public ArrayList<ItemSticker> getListItemSticker() {
        return listItemSticker;
    }

    public ItemSticker addText(String text, int startIndexFrame, int endIndexFrame) {
        // A new item replaces the current one, so every later panel change goes to this text.
        itemStickerCurrent = new ItemSticker(text, startIndexFrame, endIndexFrame);
        listItemSticker.add(itemStickerCurrent);
        return itemStickerCurrent;
    }

    public ItemSticker getItemStickerCurrent() {
        return itemStickerCurrent;
    }

    /**
     * Returns the same item as getItemStickerCurrent.
     */
    public ItemSticker getItemSticker() {
        return itemStickerCurrent;
    }

    public void setColor(int color, int index) {
        if (itemStickerCurrent == null) return;
        itemStickerCurrent.getItemStickerData().setColor(color);
        itemStickerCurrent.getItemStickerData().setIndexColor(index);
        itemStickerCurrent.initForText();
    }

    public int getIndexColor() {
        return itemStickerCurrent == null ? 0 : itemStickerCurrent.getItemStickerData().getIndexColor();
    }

    /** Opacity in percent (0..100), as the opacity bar shows it. */
    public int getAlpha() {
        // Stored alpha is on the 0..255 scale, and dividing by 2.55 turns it into a percent: 255
        // gives 100 and 128 gives 50.2, which rounds to 50.
        return itemStickerCurrent == null ? 100 : Math.round(itemStickerCurrent.getItemStickerData().getAlpha() / 2.55f);
    }

    public void putAlpha(int alpha) {
        if (itemStickerCurrent == null) return;
        // Stores the argument as it is, without converting it to any scale.
        itemStickerCurrent.getItemStickerData().setAlpha(alpha);
        itemStickerCurrent.initForText();
    }

    public void setColorShadow(int color, int index) {
        if (itemStickerCurrent == null) return;
        itemStickerCurrent.getItemStickerData().setColorShadow(color);
        itemStickerCurrent.getItemStickerData().setIndexColorShadow(index);
        itemStickerCurrent.initForText();
    }

    public int getIndexColorShadow() {
        return itemStickerCurrent == null ? 0 : itemStickerCurrent.getItemStickerData().getIndexColorShadow();
    }

    public void putRadiusShadow(float radius) {
        if (itemStickerCurrent == null) return;
        itemStickerCurrent.getItemStickerData().setRadiusShadow(radius);
        itemStickerCurrent.initForText();
    }

    public float getRadiusShadow() {
        return itemStickerCurrent == null ? 0 : itemStickerCurrent.getItemStickerData().getRadiusShadow();
    }

    public float getDeviationXShadow() {
        return itemStickerCurrent == null ? 0 : itemStickerCurrent.getItemStickerData().getDeviationXShadow();
    }

    public float getDeviationYShadow() {
        return itemStickerCurrent == null ? 0 : itemStickerCurrent.getItemStickerData().getDeviationYShadow();
    }

    /** Index of the current item's in animation in the animation list, or -1 when it has none. */
    public int getIndexTransition() {
        // Subtracts one from the enum ordinal, so the enum's first constant maps to -1 and its
        // second maps to 0, the first row of the list.
        return itemStickerCurrent == null ? -1 : itemStickerCurrent.getItemStickerData().getAnimTextModel().getTypeAnimTextIn().ordinal() - 1;
    }

    /** A text bubble's text colour. */
    public void setTextJson(TextJson textJson) {
        if (itemStickerCurrent == null) return;
        // Color.parseColor throws IllegalArgumentException on text it cannot parse; a null colour
        // leaves the old colour in place but still re-initialises the item.
        if (textJson.getColor() != null) itemStickerCurrent.getItemStickerData().setColor(Color.parseColor(textJson.getColor()));
        itemStickerCurrent.initForText();
    }

    public void setBubble(Bitmap bitmapBubble) {
        if (itemStickerCurrent == null) return;
        itemStickerCurrent.setBitmapBubble(bitmapBubble);
        itemStickerCurrent.initForText();
    }

    /** The bubble shows only where its mask, stretched over it, is opaque. */
    public void setBubble(Bitmap bitmapBubble, Bitmap bitmapMask) {
        // The copy has to be mutable to serve as a canvas target, and it leaves the caller's
        // bitmap untouched; bitmapBubble must not be null, because it is copied before the
        // current-item check.
        Bitmap masked = bitmapBubble.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        // DST_IN keeps each bubble pixel with its alpha multiplied by the mask's alpha at that
        // point.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // A null source rect takes the whole mask, and the destination rect scales it to the
        // bubble's exact size.
        new Canvas(masked).drawBitmap(bitmapMask, null, new Rect(0, 0, masked.getWidth(), masked.getHeight()), paint);
        setBubble(masked);
    }

    public void noneBubble() {
        // A single null argument resolves to the one-bitmap overload, which clears the bubble.
        setBubble(null);
    }

    public void setTextTemplateJson(TextTemplate textTemplate, Bitmap texture) {
        if (itemStickerCurrent == null) return;
        if (textTemplate.getColor() != null) itemStickerCurrent.getItemStickerData().setColor(Color.parseColor(textTemplate.getColor()));
        // The texture is set as the bubble bitmap even when it is null, which clears any earlier
        // bubble.
        itemStickerCurrent.setBitmapBubble(texture);
        itemStickerCurrent.initForText();
    }
}
