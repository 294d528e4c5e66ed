// Stand-in for the collage library com.collage (the maker's, not served): the editor's zoom direction.
package com.collage.enums;

public enum TYPE_ZOOM {ZOOM_IN, ZOOM_OUT}
