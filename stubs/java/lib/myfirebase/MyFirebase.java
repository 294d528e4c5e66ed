// Stand-in for the maker's Firebase library lib.myfirebase (Firebase is not here): events go to the
// log; remote config hands back the defaults of the given XML resource as a JSON object.
package lib.myfirebase;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class MyFirebase {
    public static void sendEvent(Context context, String event) {
        Log.i("MyFirebase", "event " + event);
    }

    public static void initFirebaseRemote(Activity activity, int xmlDefaults, boolean isDebug, OnFetch onFetch) {
        JSONObject data = new JSONObject();
        String tag = null, key = null;
        try (XmlResourceParser parser = activity.getResources().getXml(xmlDefaults)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    data.put(key, parser.getText());
                }
            }
        } catch (Exception e) {
            Log.e("MyFirebase", "remote config defaults", e);
            onFetch.OnFail();
            return;
        }
        onFetch.OnSuccess(data.toString());
    }
}
