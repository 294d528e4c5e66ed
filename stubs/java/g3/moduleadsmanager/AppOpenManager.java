// Stand-in for the maker's app-open ad manager (ad services are not here): an ad is never available
// and a show completes at once.
package g3.moduleadsmanager;

public class AppOpenManager {
    private static final AppOpenManager INSTANCE = new AppOpenManager();

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public static AppOpenManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdAvailable() {
        return false;
    }

    public void showAdIfAvailable(OnShowAdCompleteListener listener) {
        listener.onShowAdComplete();
    }
}
