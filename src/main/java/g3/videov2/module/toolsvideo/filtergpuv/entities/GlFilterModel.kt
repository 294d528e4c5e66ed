package g3.videov2.module.toolsvideo.filtergpuv.entities

/** One filter or adjustment of the GL filter rows: its name, its icons and whether it is chosen. */
class GlFilterModel(var name: String, var resourceDefault: Int, var resourceSelected: Int, var isSelected: Boolean = false)
