/*
 * Calls the effect-list endpoint through DataEffect's Retrofit service while localContentServer is
 * in place. execute runs the call synchronously on the test thread, and body is the parsed
 * EffectReponse; the test checks its list size, its first filter name and its root folder.
 */
package g3.module.libmaingif.retrofit.api;

import static org.junit.Assert.assertEquals;



import g3.module.libmaingif.retrofit.response.EffectReponse;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import remote.LocalContentServerRule;

@RunWith(RobolectricTestRunner.class)
public class DataEffectTest {
    @Rule
    public final LocalContentServerRule localContentServer = new LocalContentServerRule();

    @Test
    public void effectListIsReadFromTheSettingsServer() throws Exception {
        EffectReponse effects = DataEffect.INSTANCE.getRetrofitService().getEffectList().execute().body();
        assertEquals(2, effects.getListName().size());
        assertEquals("warm", effects.getListName().get(0).getName_filter());
        assertEquals("Effect", effects.getRootFolder());
    }
}
