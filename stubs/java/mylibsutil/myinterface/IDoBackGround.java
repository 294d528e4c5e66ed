// Stand-in for the maker's private library mylibsutil (not served): work run off the main thread, then a completion on it.
package mylibsutil.myinterface;

public interface IDoBackGround {
    void onDoBackGround(boolean isDoing);

    void onCompleted();
}
