package taldatia.gifeditor.gifmaker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import mylibsutil.util.SharePrefUtils;
import taldatia.gifeditor.gifmaker.adapter.MoreAppAdapter;
import taldatia.gifeditor.gifmaker.obj.ListMoreApp;
import taldatia.gifeditor.gifmaker.obj.MoreApp;

/**
 * House ads: shows up to maxApp apps of the cached "more apps" list (DATA_MORE_APP) in the given
 * container, where an ad would go.
 */
public class ControlMoreApp {

    public static void loadNative(Activity activity, View container, int maxApp) {
        String dataMoreApp = SharePrefUtils.getString("DATA_MORE_APP", "");
        if (dataMoreApp.isEmpty() || !(container instanceof ViewGroup)) {
            return;
        }
        ListMoreApp listMoreApp;
        try {
            listMoreApp = new Gson().fromJson(dataMoreApp, ListMoreApp.class);
        } catch (RuntimeException e) {
            // A cached body that is not the list is cleared, so the next fetch replaces it.
            SharePrefUtils.putString("DATA_MORE_APP", "");
            return;
        }
        if (listMoreApp == null || listMoreApp.getList_app() == null) {
            return;
        }
        ArrayList<MoreApp> apps = new ArrayList<>(listMoreApp.getList_app().subList(0, Math.min(maxApp, listMoreApp.getList_app().size())));
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new MoreAppAdapter(activity, apps, activity.getResources().getDisplayMetrics().widthPixels / (maxApp + 1), ""));
        ((ViewGroup) container).removeAllViews();
        ((ViewGroup) container).addView(recyclerView);
    }
}
