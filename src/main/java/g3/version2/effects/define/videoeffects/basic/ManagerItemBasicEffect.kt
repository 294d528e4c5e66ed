package g3.version2.effects.define.videoeffects.basic

import g3.version2.effects.ControllerEffects
import g3.version2.effects.define.ManagerItemEffects
import g3.videoeditor.activity.MainEditorActivity

/** The Basic effects. */
class ManagerItemBasicEffect(mainEditorActivity: MainEditorActivity, controllerEffects: ControllerEffects) : ManagerItemEffects("Basic", listOf("Fade", "Blur"))
