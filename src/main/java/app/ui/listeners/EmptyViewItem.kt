package app.ui.listeners

import app.adapter.AdapterItem

/**
 * With no state or equals override, each instance equals only itself.
 */
class EmptyViewItem : AdapterItem
