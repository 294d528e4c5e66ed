// Stand-in for the maker's photo-picker module g3.module.pickimage (not served): runs a block off the main thread.
package g3.module.pickimage.utils

class AppDoAsync(block: () -> Unit) {
    init {
        Thread(block).start()
    }
}
