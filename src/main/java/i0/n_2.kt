package i0

/**
 * An action run by b().
 */
interface n_2 {
    fun b()
}
