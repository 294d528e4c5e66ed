package g3.videoeditor.popup;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.orhanobut.hawk.Hawk;

import g3.moduleadsmanager.AdsManager;
import g3.videoeditor.InApp;
import g3.videoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class PopupVipTest {

    @Test
    public void subscribingThroughTheUnpaidStoreLeavesTheUserWithoutVip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Hawk.init(activity).build();
        PopupVip popupVip = new PopupVip(activity, activity);
        popupVip.show();
        popupVip.findViewById(R.id.btnTrialFree7Day).performClick();
        popupVip.findViewById(R.id.btnClosePopupVip).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(popupVip.isShowing());
        assertFalse(InApp.Companion.isVip());
        assertFalse(AdsManager.getInstance().isPremium());
    }
}
