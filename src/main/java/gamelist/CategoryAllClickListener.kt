package gamelist

import android.view.View
import app.ui.listeners.GamesPagedTitled
import delegates.AdapterDelegateScope
import games.my.cloud.base.commonmodels.GameCategoryType

/** The "all" tile of a row: hands the row's category on, when there is a listener. */
class CategoryAllClickListener(
    private val onCategoryAllClickListener: ((GameCategoryType) -> Unit)?,
    private val row: AdapterDelegateScope<GamesPagedTitled, *>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        onCategoryAllClickListener?.invoke(row.item.category)
    }
}
