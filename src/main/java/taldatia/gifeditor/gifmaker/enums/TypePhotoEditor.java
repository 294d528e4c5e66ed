/*
 * Three editor modes, PHOTO_EDITOR, PHOTO_COLLAGE and PHOTO_FRAME, carrying no extra data.
 */
package taldatia.gifeditor.gifmaker.enums;

public enum TypePhotoEditor {
    PHOTO_EDITOR,
    PHOTO_COLLAGE,
    PHOTO_FRAME
}
