package async

open class Result : Iterable<Action<*>> {

    private var actions: HashMap<Any?, Action<*>>? = null

    override fun iterator(): Iterator<Action<*>> {
        // Yields nothing when actions is unset; order follows HashMap, not insertion.
        return actions?.values?.iterator() ?: emptyList<Action<*>>().iterator()
    }


}
