package g3.module.libui.apputils

/**
 * EventBus events of the home UI.
 */
class UIHomeEventBusUtil {
    /**
     * Posted by a banner page when its intro has played; index is the page that posts it.
     */
    class ClickFragmentPosition(val index: Int)
}
