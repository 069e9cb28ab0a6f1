/*
 * Subclass of Base that keeps one private lock object in its companion.
 */
package async

class Async : Base() {

    companion object {

        private val lock = Any()

    }

}
