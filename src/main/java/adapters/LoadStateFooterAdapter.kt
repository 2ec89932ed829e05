package adapters

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

/** The footer under a paged grid: a spinner while the next page loads. */
class LoadStateFooterAdapter : LoadStateAdapter<LoadStateFooterAdapter.Holder>() {

    class Holder(val progress: ProgressBar) : RecyclerView.ViewHolder(progress)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = Holder(ProgressBar(parent.context))

    override fun onBindViewHolder(holder: Holder, loadState: LoadState) = Unit
}
