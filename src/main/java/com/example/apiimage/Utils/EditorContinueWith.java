/*
 * Maps editor follow-up choices to fixed int codes, which callers read through getValue.
 */
package com.example.apiimage.Utils;

public enum EditorContinueWith {
    NONE(-1),
    SPIRAL_SWINGS(1000),
    SPIRAL_ANIMAL(10001);
    private final int value;

    EditorContinueWith(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
