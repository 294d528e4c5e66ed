/*
 * Single callback asking the implementer to hide its center view.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface OnManagerViewCenter {

    void onHideViewCenter();
}
