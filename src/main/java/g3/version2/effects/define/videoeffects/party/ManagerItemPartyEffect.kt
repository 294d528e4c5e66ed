package g3.version2.effects.define.videoeffects.party

import g3.version2.effects.ControllerEffects
import g3.version2.effects.define.ManagerItemEffects
import g3.videoeditor.activity.MainEditorActivity

/** The Party effects. */
class ManagerItemPartyEffect(mainEditorActivity: MainEditorActivity, controllerEffects: ControllerEffects) : ManagerItemEffects("Party", listOf("Disco", "Flash"))
