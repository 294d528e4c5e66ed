package g3.version2.effects.define.videoeffects.variety

import g3.version2.effects.ControllerEffects
import g3.version2.effects.define.ManagerItemEffects
import g3.videoeditor.activity.MainEditorActivity

/** The Variety effects. */
class ManagerItemVarietyEffect(mainEditorActivity: MainEditorActivity, controllerEffects: ControllerEffects) : ManagerItemEffects("Variety", listOf("Mirror", "Zoom"))
