// Stand-in for the maker's absent module g3.libblender (not served): a shape item was tapped.
package g3.libblender.module;

public interface OnShapeBlenderListener {
    void onItemClick();
}
