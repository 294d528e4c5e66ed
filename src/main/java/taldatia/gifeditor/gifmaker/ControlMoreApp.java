/*
 * Fills an ad slot with the app's own promoted apps. cachedList parses the JSON stored under
 * DATA_MORE_APP and clears it when it is unusable. loadNative puts a horizontal RecyclerView of
 * the first maxApp apps into the container, replacing whatever the container held. Nothing changes
 * when the container is not a ViewGroup or nothing usable is cached.
 */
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

    /**
     * The cached "more apps" list, or null when nothing is cached. A cached body that is not the
     * list (not JSON, JSON null, or no list_app) is cleared, so the next fetch replaces it.
     */
    public static ListMoreApp cachedList() {
        String dataMoreApp = SharePrefUtils.getString("DATA_MORE_APP", "");
        if (dataMoreApp.isEmpty()) {
            return null;
        }
        ListMoreApp listMoreApp;
        try {
            // Gson throws a RuntimeException subclass on malformed JSON, and that case is handled
            // like an absent list.
            listMoreApp = new Gson().fromJson(dataMoreApp, ListMoreApp.class);
        } catch (RuntimeException e) {
            listMoreApp = null;
        }
        if (listMoreApp == null || listMoreApp.getList_app() == null) {
            SharePrefUtils.putString("DATA_MORE_APP", "");
            return null;
        }
        return listMoreApp;
    }

    public static void loadNative(Activity activity, View container, int maxApp) {
        if (!(container instanceof ViewGroup)) {
            return;
        }
        ListMoreApp listMoreApp = cachedList();
        if (listMoreApp == null) {
            return;
        }
        // Takes the first maxApp apps, or fewer when the list is shorter. The sublist is copied
        // into a new ArrayList, so the adapter does not hold a view into the cached list.
        ArrayList<MoreApp> apps = new ArrayList<>(listMoreApp.getList_app().subList(0, Math.min(maxApp, listMoreApp.getList_app().size())));
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Each item gets the screen width divided by maxApp + 1. With 4 apps on a 1080px screen,
        // each item is 216px, so the 4 items span 864px.
        recyclerView.setAdapter(new MoreAppAdapter(activity, apps, activity.getResources().getDisplayMetrics().widthPixels / (maxApp + 1), ""));
        ((ViewGroup) container).removeAllViews();
        ((ViewGroup) container).addView(recyclerView);
    }
}
