/*
 * Opens the library portrait screen for an image path passed as KEY_DATA. It shows or hides the
 * save button according to the key given to startActivity.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import g3.module.libpotrait.ui.activity.PortraitActivity;

/**
 * Portrait screen. Like the other Main* wrappers, the key is kept in a static field that onCreate reads; the result
 * comes back under request code 10010 and is read with PortraitActivity.getUri.
 */
public class MainPortraitActivity extends PortraitActivity {
    /**
     * Static, so it is shared by every instance and holds whatever the last startActivity call
     * stored. It starts empty, so a screen created without startActivity passes true to
     * setViewButtonSave.
     */
    private static String keyBottom = "";

    public static void startActivity(String path, Activity activity, String keyHasB) {
        Intent intent = new Intent(activity, MainPortraitActivity.class);
        intent.putExtra("KEY_DATA", path);
        keyBottom = keyHasB;
        activity.startActivityForResult(intent, 10010);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the key "START_PHOTO_EDIT" passes false. Any other key, including the empty
        // default, passes true.
        setViewButtonSave(!keyBottom.equals("START_PHOTO_EDIT"));
    }
}
