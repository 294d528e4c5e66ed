package g3.version2.effects.define.videoeffects.glitch

import g3.version2.effects.ControllerEffects
import g3.version2.effects.define.ManagerItemEffects
import g3.videoeditor.activity.MainEditorActivity

/** The Glitch effects. */
class ManagerItemGlitchEffect(mainEditorActivity: MainEditorActivity, controllerEffects: ControllerEffects) : ManagerItemEffects("Glitch", listOf("Shift", "Noise"))
