package async

open class Result : Iterable<Action<*>> {

    private var actions: HashMap<Any?, Action<*>>? = null

    override fun iterator(): Iterator<Action<*>> {
        // Requires actions to be set first; order follows HashMap, not insertion.
        return actions!!.values.iterator()
    }


}
