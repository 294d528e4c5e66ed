package g3.videov2.direct.activity.gif

import taldatia.gifeditor.gifmaker.gif.DirectChooseG3GifModuleListPhotovideogifGifActivity

/** The video app's GIF picker: GIF → video, GIF → photos and edit as in the GIF app. */
class PickGifActivity : DirectChooseG3GifModuleListPhotovideogifGifActivity()
