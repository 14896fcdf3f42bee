package com.velvotia.serveturelibrary.requester.screen

import com.velvotia.serveturelibrary.accessories.FrameworkScreen
import com.velvotia.serveturelibrary.model.requester.ProviderDetailsListItem
import com.velvotia.serveturelibrary.model.requester.pools.Pool

/**
 * A list of qualified workers to pick for a request, filtered by pool.
 */
interface IRequesterPickListScreen : FrameworkScreen {
    fun setListItems(items: ArrayList<ProviderDetailsListItem>?)
    fun setPoolList(pools: ArrayList<Pool>?)

    /** The worker's city was resolved; redraw its row. */
    fun geocodingReadyFor(item: ProviderDetailsListItem)
}
