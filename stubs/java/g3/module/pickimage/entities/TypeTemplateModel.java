// Stand-in for the maker's photo-picker module g3.module.pickimage (not served): kind of a template slot.
package g3.module.pickimage.entities;

public enum TypeTemplateModel { PHOTO, STICKER }
