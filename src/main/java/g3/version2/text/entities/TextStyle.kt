/*
 * Both fields may be null when the JSON lacks them, while Item's fields fall back to defaults.
 */
package g3.version2.text.entities

/** A category list of text templates on the server. */
class TextStyle(var startUrl: String? = null, var listData: List<Item>? = null) {
    class Item(var nameFolder: String = "", var nameJson: String = "", var total: Int = 0)
}
