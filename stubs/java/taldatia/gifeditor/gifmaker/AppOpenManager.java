// Stand-in for the app-open ad manager (ads are not shown here): no instance is created, so the
// home screen takes its no-ad path; an ad is never available and a show completes at once.
package taldatia.gifeditor.gifmaker;

public class AppOpenManager {
    public static AppOpenManager Instance;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public boolean isAdAvailable() {
        return false;
    }

    public void showAdIfAvailable(OnShowAdCompleteListener listener) {
        listener.onShowAdComplete();
    }
}
