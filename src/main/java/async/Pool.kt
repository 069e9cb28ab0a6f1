/*
 * Open subclass of Base with a source-only internal annotation and a private companion lock
 * object.
 */
package async

open class Pool : Base() {

    /**
     * SOURCE retention keeps this annotation out of compiled classes, so reflection cannot see it.
     */
    @Retention(AnnotationRetention.SOURCE)
    internal annotation class Mode

    companion object {

        private val lock = Any()

    }

}
