package g3.module.gifmodulefilter_new.data.entities.filtersky

// One effect folder with its pictures.
data class GifDetailFilterSky(
    val title: String,
    val nameEn: String,
    val nameVi: String,
    val listImage: ArrayList<GifBgImageFilterSky>
)
