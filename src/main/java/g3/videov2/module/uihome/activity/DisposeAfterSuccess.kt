/*
 * Runs a success callback, then disposes the BaseRx composite after the callback returns.
 */
package g3.videov2.module.uihome.activity

import g3.videov2.module.uihome.utils.BaseRx

class DisposeAfterSuccess(
    private val onSuccess: (any: Any?) -> Unit,
    private val rx: BaseRx
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        onSuccess.invoke(any)
        rx.composite.dispose()
    }

}
