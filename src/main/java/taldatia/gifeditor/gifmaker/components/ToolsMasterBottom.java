/*
 * Holds the editor's bottom tab layout and the sticker tab's text view. It marks that view
 * selected when a sticker type is set and clears the mark again. The last sticker type passed in
 * is stored in selected. It can also rename the sticker tab and report the bar's height.
 */
package taldatia.gifeditor.gifmaker.components;

import android.view.View;
import android.widget.TextView;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.activity.PhotoEditorActivity;
import taldatia.gifeditor.gifmaker.enums.SortTabIcon;

/**
 * The editor's bottom tab bar: keeps which sticker button is marked and renames the sticker tab.
 */
public class ToolsMasterBottom {
    private final View layout;
    private final TextView txtSticker;
    private ToolsSticker.StickerType selected;

    public ToolsMasterBottom(PhotoEditorActivity activity) {
        layout = activity.findViewById(R.id.layoutBottomPhotoEditor);
        txtSticker = activity.findViewById(R.id.txtAddPhoto);
    }

    public void clearColorSelect() {
        selected = null;
        txtSticker.setSelected(false);
    }

    public void setColorSelectForButtonSticker(ToolsSticker.StickerType stickerType) {
        selected = stickerType;
        txtSticker.setSelected(stickerType != null);
    }

    public void changeIconAndTextStickerToTattoo(SortTabIcon tabIcon) {
        // A null tab, or one with an empty value, leaves the current text.
        if (tabIcon != null && !tabIcon.getValue().isEmpty()) txtSticker.setText(tabIcon.getValue());
    }

    public int getHeightLayoutBottom() {
        // Uses the height from the layout params when it is a fixed positive size. MATCH_PARENT
        // and WRAP_CONTENT are negative, so then the measured height is used instead, which is 0
        // before layout.
        return layout.getLayoutParams().height > 0 ? layout.getLayoutParams().height : layout.getHeight();
    }
}
