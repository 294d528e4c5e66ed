package g3.version2.effects.define.videoeffects.bling

import g3.version2.effects.ControllerEffects
import g3.version2.effects.define.ManagerItemEffects
import g3.videoeditor.activity.MainEditorActivity

/** The Bling effects. */
class ManagerItemBlingEffect(mainEditorActivity: MainEditorActivity, controllerEffects: ControllerEffects) : ManagerItemEffects("Bling", listOf("Sparkle", "Stars"))
