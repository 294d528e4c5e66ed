/*
 * Single-method callback named for a time progress bar's end-time event.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface ITimeProgessbar {
    void endTimeAttach();
}
