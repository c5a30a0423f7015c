/*
 * Asks for more items when a scroll leaves the last item visible, unless isLoading reports a load
 * already running.
 */
package com.solrovex.maps.viewmodels

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class LinearScrollListener(val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    abstract fun loadMoreItems()

    abstract fun isLoading(): Boolean

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val count = layoutManager.itemCount
        // An empty list never loads; with count 10, a load starts once position 9 shows.
        if (count > 0 && !isLoading() && layoutManager.findLastVisibleItemPosition() == count - 1) loadMoreItems()
    }
}
