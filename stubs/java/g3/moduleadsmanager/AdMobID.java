// Stand-in for the maker's ads manager module (not served): the AdMob unit ids handed to AdsManager.init.
package g3.moduleadsmanager;

public class AdMobID {
    String appID, idNative, idVideo, idBanner, idInterstitial, idAppOpen;

    public void setAppID(String appID) { this.appID = appID; }
    public void setIdNative(String idNative) { this.idNative = idNative; }
    public void setIdVideo(String idVideo) { this.idVideo = idVideo; }
    public void setIdBanner(String idBanner) { this.idBanner = idBanner; }
    public void setIdInterstitial(String idInterstitial) { this.idInterstitial = idInterstitial; }
    public void setIdAppOpen(String idAppOpen) { this.idAppOpen = idAppOpen; }
}
