// Stand-in for the maker's ad library lib.admob (not served): no ad is shown or loading.
package lib.admob;

public class MyAdMob {
    public static boolean isShowLoadingVideo() {
        return false;
    }

    public static void showInterstitial() {
    }
}
