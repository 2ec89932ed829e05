package recycler

import androidx.recyclerview.widget.LinearSnapHelper

/** Snaps a row of game cards so that one card settles at a time. */
class GamesSnapHelper : LinearSnapHelper()
