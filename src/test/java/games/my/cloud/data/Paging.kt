package games.my.cloud.data

import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import kotlinx.coroutines.Dispatchers

/** A paging differ as a list adapter holds one, on the main thread with no views to update; items with the same [key] are the same. */
fun <T : Any> pagingDiffer(key: (T) -> Any? = { it }) = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(a: T, b: T) = key(a) == key(b)
    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(a: T, b: T) = a == b
}, object : ListUpdateCallback {
    override fun onInserted(position: Int, count: Int) = Unit
    override fun onRemoved(position: Int, count: Int) = Unit
    override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
    override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
}, Dispatchers.Main, Dispatchers.Main)
