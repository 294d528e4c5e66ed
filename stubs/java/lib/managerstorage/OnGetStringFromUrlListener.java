// Stand-in for the maker's private library lib.managerstorage (not served): the result of ManagerStorage.getStringFromUrl.
package lib.managerstorage;

public interface OnGetStringFromUrlListener {
    void OnSuccessListener(String data);

    void OnFailListener();
}
