package com.velvotia.serveturelibrary.requester.screen

import com.velvotia.serveturelibrary.model.Request

/**
 * Screen of an offer to accept or decline; AcceptDeclinePresenter hands it the fetched request.
 */
interface IAcceptDeclineScreen {
    fun hideLoading()
    fun loadRequest(request: Request)
}
