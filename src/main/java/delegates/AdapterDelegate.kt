package delegates

import adapter.AdapterItem
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** One kind of row of a DelegationAdapter: the items it shows and how its holder is made. */
class AdapterDelegate<I : AdapterItem, S : AdapterDelegateScope<I, *>>(
    val isForViewType: (AdapterItem) -> Boolean,
    val createScope: (ViewGroup) -> S,
)

/**
 * The holder of one row: its binding, the item bound last, and the blocks that the delegate's
 * setup registers.
 */
class AdapterDelegateScope<I : AdapterItem, B : ViewBinding>(@JvmField val binding: B) :
    RecyclerView.ViewHolder(binding.root) {
    private var boundItem: AdapterItem? = null
    private var bindBlock: () -> Unit = {}
    private var recycledBlock: () -> Unit = {}

    @Suppress("UNCHECKED_CAST")
    val item: I
        get() = checkNotNull(boundItem) { "No item is bound yet" } as I

    val context: Context
        get() = binding.root.context

    /** Runs block each time an item is bound; it reads the item through item. */
    fun onBind(block: () -> Unit) {
        bindBlock = block
    }

    fun onViewRecycled(block: () -> Unit) {
        recycledBlock = block
    }

    internal fun bindItem(item: AdapterItem) {
        boundItem = item
        bindBlock()
    }

    internal fun recycle() {
        recycledBlock()
    }
}

/**
 * A delegate that inflates its row with inflate, shows the items that isForViewType accepts (by
 * default those of type I) and lets setup register what binding an item does.
 */
inline fun <reified I : AdapterItem, B : ViewBinding> adapterDelegate(
    noinline inflate: (ViewGroup) -> B,
    noinline isForViewType: (AdapterItem) -> Boolean = { it is I },
    noinline setup: AdapterDelegateScope<I, B>.() -> Unit,
): AdapterDelegate<I, AdapterDelegateScope<I, B>> =
    AdapterDelegate(isForViewType) { parent -> AdapterDelegateScope<I, B>(inflate(parent)).apply(setup) }
