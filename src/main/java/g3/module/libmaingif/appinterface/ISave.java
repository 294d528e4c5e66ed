/*
 * Callback with no arguments, used to signal a save event to the caller.
 */
package g3.module.libmaingif.appinterface;

public interface ISave {
    void OnSave();
}
