// Stand-in for the maker's ads manager module (not served): the Facebook unit ids handed to AdsManager.init.
package g3.moduleadsmanager;

public class FacebookID {
    String idInterstitial, idNative;

    public void setIdInterstitial(String idInterstitial) { this.idInterstitial = idInterstitial; }
    public void setIdNative(String idNative) { this.idNative = idNative; }
}
