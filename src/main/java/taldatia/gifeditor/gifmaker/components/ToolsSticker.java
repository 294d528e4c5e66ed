/*
 * Shows and hides the sticker tools layout and tells the activity each time, through
 * OnShowToolsSticker or OnHideToolsSticker. The apply and cancel buttons go straight to the
 * activity's OnApplyToolsSticker and OnCancelToolsSticker. It also keeps two sticker types for the
 * activity, the kind being edited and the chosen tab, both starting at STICKER. A back press
 * closes the layout only while it is visible.
 */
package taldatia.gifeditor.gifmaker.components;

import android.app.Activity;
import android.view.View;

import com.xiaopo.flying.sticker.StickerView;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.interfaces.OnToolsSticker;

/**
 * The sticker tools bar (apply, cancel) shown while a sticker or text is selected.
 */
public class ToolsSticker {
    public enum StickerType {TEXT, STICKER, MEDIA, REMOVE_BACKGROUND}

    private final View layout;
    private final OnToolsSticker listener;
    private final StickerView stickerView;
    private StickerType stickerType = StickerType.STICKER;
    private StickerType typeTab = StickerType.STICKER;

    public ToolsSticker(Activity activity, StickerView stickerView) {
        this.stickerView = stickerView;
        listener = (OnToolsSticker) activity;
        layout = activity.findViewById(R.id.layoutToolsSticker);
        activity.findViewById(R.id.btnApplyToolsSticker).setOnClickListener(v -> listener.OnApplyToolsSticker());
        activity.findViewById(R.id.btnCancelToolsSticker).setOnClickListener(v -> listener.OnCancelToolsSticker());
    }

    public void setStickerType(StickerType stickerType) {
        this.stickerType = stickerType;
    }

    public StickerType getStickerType() {
        return stickerType;
    }

    public void setTypeTab(StickerType typeTab) {
        this.typeTab = typeTab;
    }

    public StickerType getTypeTab() {
        return typeTab;
    }

    public boolean isShow() {
        return layout.getVisibility() == View.VISIBLE;
    }

    /**
     * Any value other than VISIBLE, including INVISIBLE, counts as hidden and sends
     * OnHideToolsSticker.
     */
    public void setVisibleLayout(int visibility) {
        layout.setVisibility(visibility);
        if (visibility == View.VISIBLE) listener.OnShowToolsSticker();
        else listener.OnHideToolsSticker();
    }

    /** Closes the bar when it is open; true when the press was used. */
    public boolean onBackPressed() {
        if (!isShow()) return false;
        // The sticker view's icons and border are hidden before the layout closes, so the sticker
        // isn't left looking selected.
        stickerView.setShowIcons(false);
        stickerView.setShowBorder(false);
        setVisibleLayout(View.GONE);
        return true;
    }
}
