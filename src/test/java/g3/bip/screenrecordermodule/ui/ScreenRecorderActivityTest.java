/*
 * Drives the screen recorder screen end to end under Robolectric. It registers one fake video
 * encoder, opens the activity and picks 60 frames per second from the dialog list. It then checks
 * that the choice is shown and stored through Hawk, presses record, and plays back a granted
 * screen-capture result. The final assertions read the intent that starts RecorderService, so the
 * action string and extra keys here must match what the activity writes.
 */
package g3.bip.screenrecordermodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import g3.bip.screenrecordermodule.R;
import g3.bip.screenrecordermodule.services.RecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderActivityTest {

    @Test
    public void chosenFramesPerSecondIsSavedShownAndRecordStartsTheService() {
        // The shadow codec list gets one AVC encoder with High profile at level 5.2, 1920x1080 and
        // surface input, for any encoder lookup made while the activity sets up.
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());

        ScreenRecorderActivity activity = Robolectric.buildActivity(ScreenRecorderActivity.class).setup().get();
        TextView fps = activity.findViewById(R.id.tvContentFramesPerSecond);
        // 30 is the rate shown before any choice is made.
        assertEquals("30", fps.getText().toString());

        activity.findViewById(R.id.viewFramesPerSecond).performClick();
        // Runs posted main-thread work so the dialog opened by the click is showing before
        // getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.appsRecyclerView);
        // The dialog's list is measured and laid out by hand at 480 by 2000 px so the RecyclerView
        // binds rows; the tall height leaves room for many rows to be scanned below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row60 = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by their label, not by position, so the test does not depend on the
            // order of rates in the list.
            if ("60".contentEquals(((TextView) row.findViewById(R.id.appName)).getText())) row60 = row;
        }
        assertNotNull(row60);
        row60.performClick();
        dialog.findViewById(R.id.btnSaveDialog).performClick();

        assertEquals("60", fps.getText().toString());
        // The choice is also kept in Hawk under the fps_key string, as text; the empty default
        // makes a missing value fail the check.
        assertEquals("60", Hawk.get(activity.getString(R.string.fps_key), ""));

        activity.findViewById(R.id.btnRecordingNow).performClick();
        // Record asks for screen capture through startActivityForResult. That same request is
        // answered with RESULT_OK and a marked grant intent, so the action can be traced into the
        // service's extras below.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent grant = new Intent("capture-grant");
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, grant);

        Intent start = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(RecorderService.class.getName(), start.getComponent().getClassName());
        assertEquals("g3.bip.screenrecordermodule.services.action.startrecording", start.getAction());
        assertEquals(Activity.RESULT_OK, start.getIntExtra("recorder_intent_result", 0));
        assertEquals("capture-grant", ((Intent) start.getParcelableExtra("recorder_intent_data")).getAction());
    }
}
