/*
 * Abstract action that renders as its subclass's label followed by a stored value.
 */
package async

abstract class Action<RT> : Base() {

    private var value: Any? = null

    abstract fun label(): String

    override fun toString(): String {
        // An unset value prints as "null", giving "label: null".
        return String.format("%s: %s", label(), value)
    }

}
