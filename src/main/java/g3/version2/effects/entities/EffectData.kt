package g3.version2.effects.entities

/** The effect categories on the server; a category's downloadable videos are <startLink><folder>/<n>/<folder>.m4v. */
class EffectData(var startLink: String = "", var listItemEffect: List<ItemDataEffect> = listOf())
