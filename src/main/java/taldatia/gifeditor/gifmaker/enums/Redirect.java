/*
 * Tags sent with data to the activity; both fragments send click values.
 */
package taldatia.gifeditor.gifmaker.enums;

public enum Redirect {
    NONE,
    FRAME_CATEGORY_CLICK,
    PHOTO_FRAME_ITEM_CLICK
}
