// Stand-in for the maker's photo-picker module g3.module.pickimage (not served): lists the pictures
// under the device's DCIM and Pictures folders, newest first; a tap selects up to mMaxImage of them
// and Done hands the paths back under "KEY_GET_IMAGE" (a template pick puts them, in order, into the free photo
// slots of the template's list kept in Hawk, and echoes its mode string).
package g3.module.pickimage.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import g3.module.pickimage.entities.ListTemplateModel
import g3.module.pickimage.entities.TypeTemplateModel
import java.io.File
import taldatia.gifeditor.gifmaker.R

open class PickImageActivity : AppCompatActivity() {
    var mMaxImage = 1
    private val listSelected = ArrayList<String>()

    open fun setMaxImage() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pick_image_activity)
        setMaxImage()
        val root = Environment.getExternalStorageDirectory()
        val images = listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES)
            .flatMap { File(root, it).walk().filter { f -> f.isFile && f.extension.lowercase() in listOf("jpg", "jpeg", "png") }.toList() }
            .sortedByDescending { it.lastModified() }
        val list = findViewById<LinearLayout>(R.id.pickImageList)
        val txtDone = findViewById<TextView>(R.id.pickImageBtnDone)
        for (image in images) {
            list.addView(ImageView(this).apply {
                setImageBitmap(BitmapFactory.decodeFile(image.path, BitmapFactory.Options().apply { inSampleSize = 4 }))
                setOnClickListener {
                    if (listSelected.remove(image.path)) alpha = 1f
                    else if (listSelected.size < mMaxImage) { listSelected.add(image.path); alpha = 0.5f }
                    txtDone.text = getString(R.string.pick_image_done, listSelected.size, mMaxImage)
                }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300))
        }
        txtDone.text = getString(R.string.pick_image_done, 0, mMaxImage)
        txtDone.setOnClickListener {
            if (listSelected.isEmpty()) return@setOnClickListener
            val mode = intent.getStringExtra("KEY_PICK_IMAGE")
            if (mode == "PICK_MULTIPLE_PHOTO_FOR_TEMPLATE") {
                val slots = Gson().fromJson(Hawk.get<String>(mode), ListTemplateModel::class.java)
                slots.list.filter { it.typeTemplateModel == TypeTemplateModel.PHOTO && !it.isLocked }.zip(listSelected).forEach { (slot, path) -> slot.pathFile = path }
                Hawk.put(mode, Gson().toJson(slots))
            }
            setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("KEY_GET_IMAGE", listSelected)
                .putExtra("PICK_MULTIPLE_PHOTO_FOR_TEMPLATE", mode))
            finish()
        }
    }
}
