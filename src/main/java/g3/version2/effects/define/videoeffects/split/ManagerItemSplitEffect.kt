package g3.version2.effects.define.videoeffects.split

import g3.version2.effects.ControllerEffects
import g3.version2.effects.define.ManagerItemEffects
import g3.videoeditor.activity.MainEditorActivity

/** The Split effects. */
class ManagerItemSplitEffect(mainEditorActivity: MainEditorActivity, controllerEffects: ControllerEffects) : ManagerItemEffects("Split", listOf("Split 2", "Split 4"))
