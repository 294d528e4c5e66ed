package g3.videov2.direct.activity

/**
 * Wraps a lambda as a Function0 class; invoke only delegates to it.
 */
internal class DirectUiHomeActivityCheckOpenAds1(val function: () -> Unit) : Function0<Unit> {
    /** Invokes the function stored in this wrapper.  */
    override fun invoke() {
        function()
    }
}
