// Stand-in for the collage library com.collage (the maker's, not served): the editor's rotate direction.
package com.collage.enums;

public enum TYPE_ROTATE {ROTATE_L, ROTATE_R}
