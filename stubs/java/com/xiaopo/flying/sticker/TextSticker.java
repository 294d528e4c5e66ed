// Replacement for the public library com.xiaopo.flying.sticker (not served by Maven Central): the text sticker type (callers only test for it).
package com.xiaopo.flying.sticker;

public abstract class TextSticker extends Sticker {
}
