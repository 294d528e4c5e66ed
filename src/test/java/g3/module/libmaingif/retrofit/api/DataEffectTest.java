package g3.module.libmaingif.retrofit.api;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import g3.module.libmaingif.retrofit.response.EffectReponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import remote.LocalContentServer;
import taldatia.gifeditor.gifmaker.RemoteSettings;

@RunWith(RobolectricTestRunner.class)
public class DataEffectTest {

    @Test
    public void effectListIsReadFromTheSettingsServer() throws Exception {
        HttpServer server = LocalContentServer.start(new File("stubs/server"), 0);
        String given = RemoteSettings.server;
        try {
            RemoteSettings.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            EffectReponse effects = DataEffect.INSTANCE.getRetrofitService().getEffectList().execute().body();
            assertEquals(2, effects.getListName().size());
            assertEquals("warm", effects.getListName().get(0).getName_filter());
            assertEquals("Effect", effects.getRootFolder());
        } finally {
            RemoteSettings.server = given;
            server.stop(0);
        }
    }
}
