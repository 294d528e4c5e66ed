/*
 * Records the tapped template's JSON link on the selected sticker, then applies the template, so a
 * later setAdapter call highlights that template.
 */
package g3.version2.text.fragment

import g3.version2.text.entities.TextTemplate
import g3.videoeditor.R
import g3.videoeditor.customView.CustomViewMain

// Top-level func
internal suspend fun TextTemplateFragment.setLinkAndApplyTemplate(
    linkJson: String,
    textTemplate: TextTemplate,
    linkTexture: String
) {
    mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain).controllerTextSticker.itemSticker
        ?.also {
            it.linkJsonTemplate = linkJson
        }
    applyTextTemplate(textTemplate, linkTexture)
}
