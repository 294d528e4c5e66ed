package g3.module.libui.apputils

/**
 * One picture of the "My gallery" strip.
 */
class UIHomeImageLibUtil(val path: String)
