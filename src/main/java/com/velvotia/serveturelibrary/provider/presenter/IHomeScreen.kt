package com.velvotia.serveturelibrary.provider.presenter

import com.velvotia.serveturelibrary.model.prism.PrismResponse
import com.velvotia.serveturelibrary.provider.model.HomeMenuItem
import java.util.HashMap

/**
 * The Home tab: the menu of the worker's services and the pages and sign-ins its entries lead to.
 */
interface IHomeScreen {
    fun showError(message: String)
    fun showJwtError()
    fun showMenu(menu: List<HomeMenuItem>)
    fun forwardJwtAuthentication(jwtToken: String, urlData: HomeMenuItem.UrlData)
    fun startPayAndHours(prismResponse: PrismResponse)
    fun loadHtmlToWebview(title: String, htmlData: String)
    fun showFlyoverWebView(urlToShow: String, title: String, isHtml: Boolean, header: HashMap<String, String>? = null)
    fun getDynamicLink(): String
    fun setESWorkFlows(accessToken: String?, signingUrl: String)
    fun hideProfileIcon()
    fun closeAndDestroy()
}
