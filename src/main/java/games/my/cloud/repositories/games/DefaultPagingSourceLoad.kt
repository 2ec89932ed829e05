/*
 * Turns a BasePagingSource response into a Paging 3 load result keyed by 1-based page number, and
 * turns anything thrown into LoadResult.Error.
 */
package games.my.cloud.repositories.games

import androidx.paging.PagingSource

suspend fun <T : Any> BasePagingSource<T>.loadPage(
    params: PagingSource.LoadParams<Int>
): PagingSource.LoadResult<Int, T> = try {
    // A null key means the initial load, which starts at page 1.
    val currentPage = params.key ?: 1
    val response = getResponse(currentPage, params.loadSize)
    val data = response.first
    // the initial load spans the first three pages
    val next = if (response.second) {
        // Example: page 1 with more data sets next to 4, and page 4 then gets prev 3.
        if (currentPage == 1) currentPage + 3 else currentPage + 1
    } else null
    val prev = if (currentPage == 1) null else currentPage - 1
    PagingSource.LoadResult.Page(data, prev, next)
} catch (e: Throwable) {
    PagingSource.LoadResult.Error(e)
}
