/*
 * Names three transform choices, ROTATE, FLIP_V and FLIP_H, as enum constants.
 */
package taldatia.gifeditor.gifmaker.enums;

public enum BitmapTransform {
    ROTATE,
    FLIP_V,
    FLIP_H
}
