/*
 * Pairs each sort option with its param string; ALPHA and ALPHA_DESC differ only by a leading
 * minus.
 */
package games.my.cloud.repositories.games

enum class SortType(val param: String) {
    PRIORITY("-priority"), NEW("-date_launch"), ALPHA("name"), ALPHA_DESC("-name")
}
