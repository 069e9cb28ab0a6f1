/*
 * Private singleton function that returns a new, empty mutable string list on every call.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

private object EmptyStringListFactory : Function0<MutableList<String>> {
    override fun invoke(): MutableList<String> = ArrayList()
}
