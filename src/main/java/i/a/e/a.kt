/*
 * Resolves instances from the global Koin container for callers that hold a Java Class. Every
 * lookup goes through b, which turns the class into a KClass and asks the container returned by d.
 * f wraps that same lookup in a Lazy, so resolution happens on first access. a and e are shortcuts
 * with no qualifier or parameters.
 */
package i.a.e

import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

object a {

    @JvmStatic
    fun <T> a(clazz: Class<T>): T = b(clazz)

    @JvmStatic
    fun <T> b(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (() -> DefinitionParameters)? = null
    ): T {
        // The cast to Class<Any> lets .kotlin yield a KClass<Any>, which the container's get
        // accepts.
        @Suppress("UNCHECKED_CAST")
        val kClass = (clazz as Class<Any>).kotlin
        // A null result from the first lookup triggers a second lookup, whose result is returned as is
        @Suppress("UNCHECKED_CAST")
        return (d().get(kClass, qualifier, parameters) ?: d().get(kClass, qualifier, parameters)) as T
    }

    @JvmStatic
    fun d(): Koin {
        // The container is read at call time, so Koin must be started before b runs; for f, before
        // the Lazy is first read.
        return GlobalContext.get()
    }

    @JvmStatic
    fun <T> f(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED,
        parameters: (() -> DefinitionParameters)? = null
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
