/*
 * Adapter item with no data; as a plain class, its instances compare by identity.
 */
package app.ui.listeners

import adapter.AdapterItem

class EmptyViewItem : AdapterItem
