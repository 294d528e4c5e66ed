// Stand-in for the maker's ads connector module (not served): the listener of a rewarded video's outcome.
package g3.moduleconnectlibwithads;

public abstract class StageAdShow {
    public abstract void StageAdShowListener(StateAdShow status);
}
