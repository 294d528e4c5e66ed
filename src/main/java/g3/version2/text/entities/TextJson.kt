package g3.version2.text.entities

/** A text bubble's JSON: its font file and text colour. */
class TextJson(var font: String? = null, var color: String? = null)
