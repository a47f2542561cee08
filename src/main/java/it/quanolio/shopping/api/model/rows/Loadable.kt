/*
 * Wraps a value as either still loading or holding loaded data.
 */
package it.quanolio.shopping.api.model.rows

sealed class Loadable<out T> {

    class LoadingObject<out T>: Loadable<T>()
    data class Data<out T>(val data:T): Loadable<T>()

}
