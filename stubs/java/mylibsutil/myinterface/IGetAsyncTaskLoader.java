// Stand-in for the maker's private library mylibsutil (not served): hands the caller the loader of a background job.
package mylibsutil.myinterface;

public interface IGetAsyncTaskLoader {
    void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader);
}
