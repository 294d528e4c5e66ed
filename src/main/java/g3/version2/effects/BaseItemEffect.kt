package g3.version2.effects

import g3.version2.saveproject.itemData.ItemEffectData

/** One effect of the project: what it is (itemEffectData.keyEffect, name, pathFile) and the frames it covers. */
open class BaseItemEffect(val itemEffectData: ItemEffectData)
