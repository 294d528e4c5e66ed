// Stand-in for the maker's private language library liblanguage (not served): an activity base that shows its
// screen in the language saved in the "liblanguage" preferences (key "language"), else in the device's.
package g3.bip.liblanguage

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

open class BaseLanguageActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        val language = newBase.getSharedPreferences("liblanguage", Context.MODE_PRIVATE).getString("language", null)
        if (language == null) {
            super.attachBaseContext(newBase)
            return
        }
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(locale)
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    fun px2dp(px: Float): Float {
        return px / resources.displayMetrics.density
    }
}
