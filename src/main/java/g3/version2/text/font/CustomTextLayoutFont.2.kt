package g3.version2.text.font

internal fun processWhenExtractFontSuccess(position: Int) {
}
