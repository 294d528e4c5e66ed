/*
 * Tests DirectSplashActivity by advancing the simulated main-looper clock instead of waiting in
 * real time. A first start shows the intro, then the slide pages. Pressing Next through the pages
 * ends on the last page, stores the intro flag in Hawk and starts the home. With the intro flag
 * already set, a rating panel appears instead, and "rate now" starts the home and a VIEW intent
 * and stores a rate flag.
 */
package g3.videov2.direct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import g3.videoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class DirectSplashActivityTest {

    @Test
    public void firstStartGoesThroughTheIntroPagesToTheHome() {
        DirectSplashActivity splash = Robolectric.buildActivity(DirectSplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.managerIntroStart).getVisibility());
        // 11 seconds of simulated time must pass before the slide panel is expected to be visible.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.llViewSlide).getVisibility());

        // At most 12 presses keeps the loop finite if the pages never end, and it stops as soon as
        // the splash finishes. Two simulated seconds before each press give the pager time to
        // settle.
        for (int page = 0; page < 12 && !splash.isFinishing(); page++) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            splash.findViewById(R.id.viewNextIntro).performClick();
        }
        // One more second runs the work posted after the last press, such as finishing and
        // starting the home.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(splash.isFinishing());
        // Index 5 means the pager ended on its sixth page, counting from 0.
        assertEquals(5, ((ViewPager2) splash.findViewById(R.id.viewPagerIntro)).getCurrentItem());
        assertTrue(Hawk.get("FOLDER_CACHE_INTRO", false));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(DirectUiHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    /** After the intro, "rate now" on the rating panel opens the store page once and the home once. */
    @Test
    public void rateNowOpensTheStoreOnceThenTheHome() {
        // Hawk is initialised here because the value must be written before the activity is built.
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.put("FOLDER_CACHE_INTRO", true);
        DirectSplashActivity splash = Robolectric.buildActivity(DirectSplashActivity.class).setup().get();
        // Four simulated seconds are expected to be enough for the rating panel to show when the
        // intro is already marked done.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.llViewRateSplash).getVisibility());

        splash.findViewById(R.id.btnRateNow).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        List<String> started = new ArrayList<>();
        // Drains every started intent in order: explicit intents are recorded by class name, and
        // implicit ones such as the store page by their action.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; )
            started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        // The home must be started before the store page, and each exactly once.
        assertEquals(Arrays.asList(DirectUiHomeActivity.class.getName(), Intent.ACTION_VIEW), started);
        assertTrue(Hawk.get("FOLDER_CACHE_INTRO_RATE", false));
    }
}
