/*
 * Shared fragment base that returns the default locale's language code and clears the root view
 * before the normal view teardown runs.
 */
package taldatia.gifeditor.gifmaker.fragment;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import mylibsutil.util.ViewUtils;

public class BaseFragment extends Fragment {


	public String getLocale() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}
	@Override
	public void onDestroyView() {
		ViewUtils.clearRootView(getView());
		super.onDestroyView();
	}
}
