/*
 * Builds the search tab from one fixed feature list: a 4-column grid of four random picks from it,
 * and a result list refilled from it on every edit. Both lists share one click handler, which
 * passes the feature and the host activity to UIHomeAppUtil.checkClickFeature.
 */
package g3.module.libui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g3.module.libui.R
import g3.module.libui.activity.UIHomeMainUIActivity
import g3.module.libui.adapter.UIHomeSearchAdapter
import g3.module.libui.apputils.UIHomeAppUtil
import g3.module.libui.apputils.UIHomeDataAppUtil
import g3.module.libui.entities.UIHomeFeatureModel

/**
 * Search tab: a few suggested features, and the features whose name holds the typed text. A tap
 * opens the feature as the home grid does.
 */
class UIHomeSearchFragment : Fragment() {

    companion object {
        /**
         * Held in the companion, so it keeps the activity given to the latest newInstance,
         * whichever instance is shown.
         */
        private var activityMain: UIHomeMainUIActivity? = null

        fun newInstance(activity: UIHomeMainUIActivity): Fragment {
            activityMain = activity
            return UIHomeSearchFragment()
        }
    }

    private val mListAll = UIHomeDataAppUtil().getFeature()
    /**
     * The result adapter holds this same list, so clearing and refilling it, followed by
     * notifyDataSetChanged, is what updates the screen.
     */
    private val mListResult = ArrayList<UIHomeFeatureModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.g3_gif_module_home_layout_fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the fragment's current host, not activityMain; if the host is not a
        // UIHomeMainUIActivity, a tap does nothing.
        val onClick: (UIHomeFeatureModel) -> Unit = { feature ->
            (activity as? UIHomeMainUIActivity)?.let { UIHomeAppUtil().checkClickFeature(feature, it) }
        }
        // Each view lookup is null-safe, so a layout without one of these ids just skips that
        // part.
        view.findViewById<RecyclerView>(R.id.g3SearchFragmentRcvSuggest)?.apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = UIHomeSearchAdapter(UIHomeDataAppUtil().randomFeatureList(4, mListAll), 1, onClick)
        }
        val resultAdapter = UIHomeSearchAdapter(mListResult, 2, onClick)
        view.findViewById<RecyclerView>(R.id.g3SearchFragmentRcvResult)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = resultAdapter
        }
        view.findViewById<EditText>(R.id.g3SearchFragmentEdtSearch)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // After trimming, each feature's localized name gets a case-insensitive substring
                // test: typing ' gif' matches 'Make GIF'. Blank text leaves the results empty.
                val text = s.toString().trim()
                mListResult.clear()
                if (text.isNotEmpty()) {
                    mListResult.addAll(mListAll.filter { getString(it.mNameFeature).contains(text, true) })
                }
                resultAdapter.notifyDataSetChanged()
            }
        })
    }
}
