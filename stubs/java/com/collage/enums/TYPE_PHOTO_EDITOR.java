// Stand-in for the collage library com.collage (the maker's, not served): what the collage view serves: a collage of picked photos or a photo frame.
package com.collage.enums;

public enum TYPE_PHOTO_EDITOR {PHOTO_COLLAGE, PHOTO_FRAME}
