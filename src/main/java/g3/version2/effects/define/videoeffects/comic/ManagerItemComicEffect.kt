package g3.version2.effects.define.videoeffects.comic

import g3.version2.effects.ControllerEffects
import g3.version2.effects.define.ManagerItemEffects
import g3.videoeditor.activity.MainEditorActivity

/** The Comic effects. */
class ManagerItemComicEffect(mainEditorActivity: MainEditorActivity, controllerEffects: ControllerEffects) : ManagerItemEffects("Comic", listOf("Halftone", "Ink"))
