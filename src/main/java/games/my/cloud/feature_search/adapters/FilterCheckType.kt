/*
 * Enumerates the filter groups that FilterAdapter's checkbox callback can report.
 */
package games.my.cloud.feature_search.adapters

enum class FilterCheckType {
    FREE, GENRE, LAUNCHER, GAMEPAD_ONLY, SORT
}
