/*
 * linkTexture stays outside the constructor, unlike color and isTexture.
 */
package g3.version2.text.entities

/** A text template's JSON: text colour and whether it has a texture. */
class TextTemplate(var color: String? = null, var isTexture: Boolean? = false) {
    var linkTexture = ""
}
