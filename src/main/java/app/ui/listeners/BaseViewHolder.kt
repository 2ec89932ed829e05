/*
 * Common RecyclerView holder type, so the games adapter can accept both of its holder kinds.
 */
package app.ui.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
