/*
 * Pairs each tab constant with a fixed string, set once in the constructor and read back only
 * through getValue.
 */
package taldatia.gifeditor.gifmaker.enums;

public enum SortTabIcon {
    NONE(""),
    TATTOO("Tattoo"),
    ANIME("EyesEmotion"),
    GHOSTY("Halloween"),
    CROWN("Crown"),
    SIX_PACK("SixPack"),
    FLOWER_CROWN("FlowerCrown");
    private String value;

    SortTabIcon(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
