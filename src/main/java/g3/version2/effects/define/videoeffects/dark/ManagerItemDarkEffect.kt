package g3.version2.effects.define.videoeffects.dark

import g3.version2.effects.ControllerEffects
import g3.version2.effects.define.ManagerItemEffects
import g3.videoeditor.activity.MainEditorActivity

/** The Dark effects. */
class ManagerItemDarkEffect(mainEditorActivity: MainEditorActivity, controllerEffects: ControllerEffects) : ManagerItemEffects("Dark", listOf("Night", "Shade"))
