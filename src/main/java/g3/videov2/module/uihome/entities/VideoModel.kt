/*
 * GifModel under another name; the two are interchangeable.
 */
package g3.videov2.module.uihome.entities

typealias VideoModel = GifModel
