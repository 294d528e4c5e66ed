// Replacement for the public library com.xiaopo.flying.sticker (not served by Maven Central): the kind of a sticker.
package com.xiaopo.flying.sticker;

public enum Type {
    TEXT
}
