/*
 * Keeps one text item's saved settings in ItemStickerData. initForText turns them into a fill
 * paint, a stroke paint and a cover bitmap sized to the text at a fixed 60 px. The constructor and
 * every ControllerSticker setter end with initForText, which then calls onBitmapCoverChange so a
 * listener can take the new bitmap. setBitmapBubble only stores the image, which appears after the
 * next initForText.
 */
package g3.videoeditor.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.util.ArrayList;

import g3.version2.saveproject.itemData.ItemStickerData;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One text item of the video: its saved settings and the paint built from them.
 */
public class ItemSticker {
    /**
     * Slider bounds for character spacing, line spacing, blur and stroke; nothing in this class
     * clamps values to them.
     */
    public static final float MIN_SPACING_CHARACTER = -0.2f;
    public static final float MAX_SPACING_CHARACTER = 1f;
    public static final float MIN_SPACING_LINE = 0.5f;
    public static final float MAX_SPACING_LINE = 3f;
    public static final float MIN_BLUR_RADIUS = 0f;
    public static final float MAX_BLUR_RADIUS = 25f;
    public static final float MIN_STROKE = 0f;
    public static final float MAX_STROKE = 20f;

    private final ItemStickerData itemStickerData = new ItemStickerData();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<String> listPathBitmap = new ArrayList<>();
    private String linkJsonTemplate = "";
    private Bitmap bitmapBubble;
    private Bitmap bitmapCoverSticker;
    /**
     * Defaults to a no-op, so initForText can call it before any listener is set.
     */
    private Function0<Unit> onBitmapCoverChange = () -> Unit.INSTANCE;

    public ItemSticker(String text, int startIndexFrame, int endIndexFrame) {
        itemStickerData.setText(text);
        itemStickerData.setStartIndexFrame(startIndexFrame);
        itemStickerData.setEndIndexFrame(endIndexFrame);
        initForText();
    }

    public ItemStickerData getItemStickerData() {
        return itemStickerData;
    }

    public ArrayList<String> getListPathBitmap() {
        return listPathBitmap;
    }

    public String getLinkJsonTemplate() {
        return linkJsonTemplate;
    }

    public void setLinkJsonTemplate(String linkJsonTemplate) {
        this.linkJsonTemplate = linkJsonTemplate;
    }

    public Paint getPaint() {
        return paint;
    }

    public Paint getPaintStroke() {
        return paintStroke;
    }

    public void setBitmapBubble(Bitmap bitmapBubble) {
        this.bitmapBubble = bitmapBubble;
    }

    public Bitmap getBitmapBubble() {
        return bitmapBubble;
    }

    public void setOnBitmapCoverChange(Function0<Unit> onBitmapCoverChange) {
        this.onBitmapCoverChange = onBitmapCoverChange;
    }

    public Bitmap getBitmapCoverSticker() {
        return bitmapCoverSticker;
    }

    /** Rebuilds the paints (and the cover picture) from the saved settings. */
    public void initForText() {
        ItemStickerData d = itemStickerData;
        // The bold and italic flags are OR-ed, so both together give BOLD_ITALIC (3).
        int style = (d.isBoldText() ? Typeface.BOLD : 0) | (d.isItalicText() ? Typeface.ITALIC : 0);
        // An empty or missing font path falls back to the default typeface instead of failing in
        // createFromFile.
        Typeface base = d.getPathFont().isEmpty() || !new File(d.getPathFont()).exists()
                ? Typeface.DEFAULT : Typeface.createFromFile(d.getPathFont());
        // Both paints get the same typeface, alignment and size, so the outline lines up with the
        // fill.
        for (Paint p : new Paint[]{paint, paintStroke}) {
            p.setTypeface(Typeface.create(base, style));
            p.setTextAlign(d.getTextAlignment());
            p.setLetterSpacing(d.getTextLetterSpacing());
            p.setStrikeThruText(d.isDashText());
            p.setUnderlineText(d.isDashUnderText());
            p.setTextSize(60f);
        }
        paint.setColor(d.getColor());
        // Alpha is set after the colour because setColor also replaces alpha with the colour's
        // own.
        paint.setAlpha(d.getAlpha());
        if (d.getRadiusShadow() > 0) {
            paint.setShadowLayer(d.getRadiusShadow(), d.getDeviationXShadow(), d.getDeviationYShadow(), d.getColorShadow());
        } else {
            paint.clearShadowLayer();
        }
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(d.getTextStroke().getWidth());
        paintStroke.setColor(d.getTextStroke().getColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Java's split drops trailing empty strings, so a final newline adds no line, while empty
        // text still gives one empty line.
        String[] lines = d.getText().split("\n");
        // Starting at 1 keeps the bitmap width positive for empty text.
        float width = 1;
        for (String line : lines) width = Math.max(width, paint.measureText(line));
        float lineHeight = (fm.descent - fm.ascent) * d.getTextLineSpacing();
        // Stroke room is added on both sides, plus 1 px. For example, a 200 px line with a 4 px
        // stroke gives 209 px width, and two 70 px lines give 141 px height.
        bitmapCoverSticker = Bitmap.createBitmap((int) Math.ceil(width + 2 * d.getTextStroke().getWidth()) + 1,
                (int) Math.ceil(lineHeight * lines.length) + 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCoverSticker);
        if (bitmapBubble != null) {
            // A null source rect draws the whole bubble, stretched to fill the bitmap.
            canvas.drawBitmap(bitmapBubble, null, new android.graphics.Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        }
        float x = d.getTextAlignment() == Paint.Align.LEFT ? 0 : d.getTextAlignment() == Paint.Align.CENTER ? canvas.getWidth() / 2f : canvas.getWidth();
        for (int i = 0; i < lines.length; i++) {
            // ascent is negative, so subtracting it moves the baseline down and puts each line's
            // top at lineHeight × i.
            float y = lineHeight * i - fm.ascent;
            // The outline is drawn first so the fill covers its inner half.
            if (d.getTextStroke().getWidth() > 0) canvas.drawText(lines[i], x, y, paintStroke);
            canvas.drawText(lines[i], x, y, paint);
        }
        onBitmapCoverChange.invoke();
    }
}
