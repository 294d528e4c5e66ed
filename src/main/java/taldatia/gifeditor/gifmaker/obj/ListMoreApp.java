/*
 * Wrapper holding a list of MoreApp entries; the list stays null until set.
 */
package taldatia.gifeditor.gifmaker.obj;

import java.util.ArrayList;

public class ListMoreApp {

    private ArrayList<MoreApp> list_app;

    public ArrayList<MoreApp> getList_app() {
        return list_app;
    }

    public void setList_app(ArrayList<MoreApp> list_app) {
        this.list_app = list_app;
    }
}
