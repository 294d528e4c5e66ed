package taldatia.gifeditor.gifmaker.obj;

/**
 * Plain holder for two remote configuration values: a string for the menu's native-ad type and an
 * integer switch for the main menu type. They stay null and 0 until their setters are called.
 */
public class DataRemoteConfig {

    private String type_ads_native_menu;
    private int switch_type_main_menu;

    public String getType_ads_native_menu() {
        return type_ads_native_menu;
    }

    public void setType_ads_native_menu(String type_ads_native_menu) {
        this.type_ads_native_menu = type_ads_native_menu;
    }

    public int getSwitch_type_main_menu() {
        return switch_type_main_menu;
    }

    public void setSwitch_type_main_menu(int switch_type_main_menu) {
        this.switch_type_main_menu = switch_type_main_menu;
    }
}
