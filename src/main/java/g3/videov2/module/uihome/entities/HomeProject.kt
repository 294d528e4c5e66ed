/*
 * Saved-project item; an empty key and path mark the view-all tile.
 */
package g3.videov2.module.uihome.entities

class HomeProject(val key: String, val path: String, val name: String, val duration: String, val date: String)
