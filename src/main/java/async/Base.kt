/*
 * Open base class that Action, Async and Pool extend; it declares an internal relay interface.
 */
package async

@Suppress("unused")
open class Base {

    internal interface LogRelay {
    }

    companion object {

    }

}
