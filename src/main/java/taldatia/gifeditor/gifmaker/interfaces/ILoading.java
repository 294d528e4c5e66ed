/*
 * Two hooks, one to show and one to close a loading-completed state.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface ILoading {
    void showLoadingCompleted();

    void closeLoadingCompleted();
}
