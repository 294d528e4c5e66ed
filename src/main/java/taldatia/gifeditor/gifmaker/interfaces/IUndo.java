/*
 * Two callbacks, one when an item is added and one when there is none.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface IUndo {
    void addItem();

    void noItem();
}
