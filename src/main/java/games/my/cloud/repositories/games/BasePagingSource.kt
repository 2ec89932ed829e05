package games.my.cloud.repositories.games

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BasePagingSource<T : Any> : PagingSource<Int, T>() {
    // Reload around the anchor: the page after the previous key, else the first page.
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        // E.g. anchor in page 5: prevKey 4 gives 5; in the first load (pages 1 to 3), prevKey is
        // null, which gives 1.
        return state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
            ?: 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        // The first load asks for initialLoadSize (three pages) at page 1, so loadPage goes on
        // from page 4 and no item repeats.
        return withContext(Dispatchers.IO) { loadPage(params) }
    }

    /**
     * Any exception thrown here becomes LoadResult.Error.
     */
    abstract suspend fun getResponse(page: Int, size: Int): Pair<List<T>, Boolean>
}
