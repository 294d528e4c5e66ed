/*
 * Two constants, FOR_PHOTO_EDITOR and FOR_PHOTO_COLLAGE, with no further fields.
 */
package taldatia.gifeditor.gifmaker.enums;

public enum TypeTool {
    FOR_PHOTO_EDITOR,
    FOR_PHOTO_COLLAGE
}
