package g3.version2.effects.define.bodyeffects.body

import g3.version2.effects.ControllerEffects
import g3.version2.effects.define.ManagerItemEffects
import g3.videoeditor.activity.MainEditorActivity

/** The Body effects. */
class ManagerItemCateBodyEffect(mainEditorActivity: MainEditorActivity, controllerEffects: ControllerEffects) : ManagerItemEffects("Body", listOf("Body Glow", "Body Outline"))
