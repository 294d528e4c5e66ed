// Stand-in for the maker's Firebase library lib.myfirebase (Firebase is not here): the remote config result.
package lib.myfirebase;

public interface OnFetch {
    void OnSuccess(String data);

    void OnFail();
}
