/*
 * Lists follow-up features, each tied to an int code from 0 to 28 in declaration order, so a
 * feature can be passed or stored as a number through getValue.
 */
package g3.crophoto.libsticker.myobject;

public enum ContinueWith {
    NONE(0),
    SPIRAL(1),
    DRIP(2),
    DOUBLE_EXPOSURE(3),
    PHOTO_EDITOR(4),
    COLOR_SPLASH(5),
    PHOTO_FRAMES(6),
    PHOTO_COLLAGE(7),
    BLUR_BACKGROUND(8),
    BRUSH(9),
    STICKER(10),
    AUTO_CHANGER_BACKGROUND(11),
    TEXT(12),
    TATTOO(13),
    CROWN(14),
    MIRROR(15),
    PORTRAIT(16),
    EMOJI_BACKGROUND(17),
    AUTO_FILTER(18),
    MOTION(19),
    SKY(20),
    PIP(21),
    AUTO_DOUBLE_EXPOSURE(22),
    BLENDER(23),
    POST_STORY(24),
    HALLOWEEN(25),
    HAIR_STYLE(26),
    CAT(27),
    DOG_FACE(28);

    private final int value;

    ContinueWith(int value) {
        this.value = value;
    }

    /**
     * Returns the code given at declaration, which equals ordinal() for every constant here.
     */
    public int getValue() {
        return value;
    }

}
