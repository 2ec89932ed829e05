/*
 * Sealed adapter item base, extended by Game and GoToAllViewItem for the paged games list.
 */
package app.ui.listeners

import adapter.AdapterItem

sealed class BaseViewItem : AdapterItem
