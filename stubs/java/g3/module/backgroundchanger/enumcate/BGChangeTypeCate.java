// Stand-in for the maker's absent module g3.module.backgroundchanger (not served): the category the screen opens on (sent as its ordinal).
package g3.module.backgroundchanger.enumcate;

public enum BGChangeTypeCate {
    TYPE_EMOJI, TYPE_BLUR
}
