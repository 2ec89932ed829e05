package app.core.holder

/**
 * Interface for resolving values from holders.
 *
 * This interface defines a contract for resolving values from holders of type T.
 *
 */
interface Resolver {

    /**
     * Being an extension inside the interface, resolve is callable only where a Resolver is in
     * scope.
     */
    fun <T> Holder<T>.resolve(): T

}
