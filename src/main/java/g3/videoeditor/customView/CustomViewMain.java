/*
 * Owns the text items, the photo manager and the effect controller. onDraw has the renderer draw
 * the current photo with every text item's bitmap and the chosen frame, then the effects active at
 * indexFrame. The photo and effect controllers get callbacks that invalidate this view, so any
 * change there redraws it; the static fields are shared process-wide.
 */
package g3.videoeditor.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import g3.version2.effects.BaseItemEffect;
import g3.version2.effects.ControllerEffects;
import g3.version2.photos.ControllerPhotos;
import g3.version2.photos.ManagerPhotos;
import g3.videoeditor.sticker.ControllerSticker;
import g3.videoeditor.sticker.ItemSticker;
import videorender.EditorRenderer;

/**
 * The editor's preview: the current photo with the text items, drawn by the renderer.
 */
public class CustomViewMain extends View {
    public static boolean preview = false;
    /**
     * The frame whose effects onDraw draws; changing it alone does not redraw.
     */
    public static int indexFrame = 0;
    public static int previewEndFrame = 0;

    private final ControllerSticker controllerTextSticker = new ControllerSticker();
    private final ManagerPhotos managerPhotos = new ManagerPhotos(new ControllerPhotos(() -> {
        invalidate();
        // The controllers take Kotlin functions, so these Java lambdas must return Unit.INSTANCE.
        return kotlin.Unit.INSTANCE;
    }));
    private final ControllerEffects controllerVideoEffects = new ControllerEffects(() -> {
        invalidate();
        return kotlin.Unit.INSTANCE;
    });
    private boolean cancelSaveVideo = false;
    /**
     * Null until a frame is chosen through setFrame.
     */
    private android.graphics.Bitmap frame;

    public CustomViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setPreview(boolean preview) {
        CustomViewMain.preview = preview;
    }

    public static void setIndexFrame(int indexFrame) {
        CustomViewMain.indexFrame = indexFrame;
    }

    public static void setPreviewEndFrame(int previewEndFrame) {
        CustomViewMain.previewEndFrame = previewEndFrame;
    }

    public ControllerSticker getControllerTextSticker() {
        return controllerTextSticker;
    }

    public ControllerEffects getControllerVideoEffects() {
        return controllerVideoEffects;
    }

    public ManagerPhotos getManagerPhotos() {
        return managerPhotos;
    }

    public void setFrame(android.graphics.Bitmap frame) {
        this.frame = frame;
        invalidate();
    }

    public android.graphics.Bitmap getFrame() {
        return frame;
    }

    public void setCancelSaveVideo(boolean cancelSaveVideo) {
        this.cancelSaveVideo = cancelSaveVideo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ArrayList<android.graphics.Bitmap> texts = new ArrayList<>();
        // Text bitmaps are passed in list order, so later items come last.
        for (ItemSticker item : controllerTextSticker.getListItemSticker()) texts.add(item.getBitmapCoverSticker());
        EditorRenderer.drawFrame(canvas, managerPhotos.getControllerPhotos().bitmapCurrent(), texts, frame);
        ArrayList<String> effects = new ArrayList<>();
        for (BaseItemEffect item : controllerVideoEffects.getListItemEffectAt(indexFrame)) effects.add(item.getItemEffectData().getKeyEffect());
        // Called after drawFrame, so the effects go over the photo, texts and frame.
        EditorRenderer.drawEffects(canvas, effects);
    }
}
