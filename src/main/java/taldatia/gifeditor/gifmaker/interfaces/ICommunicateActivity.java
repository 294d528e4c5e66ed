/*
 * Passes data, a redirect and a page index to an activity, and reads data back from it.
 */
package taldatia.gifeditor.gifmaker.interfaces;

import taldatia.gifeditor.gifmaker.enums.Redirect;

public interface ICommunicateActivity {
    void onPassDataToActivity(Redirect redirect, Object object, int currentPage);
    Object getDataFromActivity();
}
