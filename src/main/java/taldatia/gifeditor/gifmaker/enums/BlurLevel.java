/*
 * Five ordered blur levels, LEVEL_1 to LEVEL_5, with no attached values.
 */
package taldatia.gifeditor.gifmaker.enums;

public enum BlurLevel {
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4,
    LEVEL_5
}
