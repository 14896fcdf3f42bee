package com.velvotia.serveturelibrary.model.requester.pools

/**
 * A group of workers the requester can pick from; poolId -1 stands for "all workers".
 */
class Pool {
    var poolId: Int = 0
    var name: String? = null
}
