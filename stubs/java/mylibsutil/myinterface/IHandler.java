// Stand-in for the maker's private library mylibsutil (not served): a piece of work posted to the main thread.
package mylibsutil.myinterface;

public interface IHandler {
    void doWork();
}
