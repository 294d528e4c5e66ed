package g3.videov2.module.uihome.entities

/** One template of the remote list: its name, thumbnail and zip file (relative to the list's address). */
class TemplateModel(val name: String, val thumb: String, val zip: String)
