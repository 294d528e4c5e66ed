// Stand-in for the maker's ads connector module (not served): the outcomes a rewarded video reports.
package g3.moduleconnectlibwithads;

public enum StateAdShow {
    CLOSED, NONETWORK, NOTREADY, FAILED, NORV
}
