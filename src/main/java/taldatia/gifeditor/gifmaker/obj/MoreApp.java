/*
 * Has no setters and no constructor arguments, so its fields can only be filled reflectively by
 * name, for example from matching JSON keys.
 */
package taldatia.gifeditor.gifmaker.obj;

/**
 * One app of the "more apps" list (JSON from AppConst.API_MORE_APP).
 */
public class MoreApp {
    private String package_name;
    private String name_vi;
    private String name_en;
    private String url_icon;

    public String getPackage_name() {
        return package_name;
    }

    public String getName_vi() {
        return name_vi;
    }

    public String getName_en() {
        return name_en;
    }

    public String getUrl_icon() {
        return url_icon;
    }
}
