package i.a.e

object a {

    @JvmStatic
    fun <T> a(clazz: Class<T>): T = b(clazz)

    @JvmStatic
    fun <T> b(
        clazz: Class<T>,
        qualifier: i.a.b.j.a? = null,
        parameters: (() -> i.a.b.i.a)? = null
    ): T {
        val kClass = clazz.kotlin
        // A null result from the first lookup triggers a second lookup, whose result is returned as is
        return d().b(kClass, qualifier, parameters) ?: d().b(kClass, qualifier, parameters)
    }

    @JvmStatic
    fun d(): i.a.b.a {
        return i.a.b.d.a.b.b()
    }

    /**
     * Nothing is looked up until value is first read; with the default SYNCHRONIZED mode that
     * lookup runs at most once, even across threads.
     */
    @JvmStatic
    fun <T> f(
        clazz: Class<T>,
        qualifier: i.a.b.j.a? = null,
        mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED,
        parameters: (() -> i.a.b.i.a)? = null
    ): Lazy<T> = lazy(mode) {
        b(
            clazz,
            qualifier,
            parameters
        )
    }

    @JvmStatic
    fun <T> e(clazz: Class<T>): Lazy<T> = f(clazz)
}
