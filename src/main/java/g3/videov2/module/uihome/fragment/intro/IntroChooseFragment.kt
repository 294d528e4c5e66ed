/*
 * An intro page that inflates the common ui_home_fragment_intro layout only.
 */
package g3.videov2.module.uihome.fragment.intro

import androidx.fragment.app.Fragment
import g3.videov2.module.uihome.R

class IntroChooseFragment : Fragment(R.layout.ui_home_fragment_intro)
