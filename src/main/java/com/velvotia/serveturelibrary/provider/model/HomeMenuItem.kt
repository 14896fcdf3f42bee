/*
 * Gson-mapped model for one home menu entry. Each HomeMenuItem holds display fields and a list of
 * UrlData targets. Each UrlData chooses its behaviour through a MenuType, plus an optional partner
 * id and RedirectionParams. The nested UrlData and RedirectionParams implement Serializable, while
 * HomeMenuItem itself does not.
 */
package com.velvotia.serveturelibrary.provider.model

import com.google.gson.annotations.JsonAdapter
import com.velvotia.serveturelibrary.model.response.AlwaysListTypeAdapterFactory
import java.io.Serializable

class HomeMenuItem{
    var title = ""
    var order: Int? = null
    var icon = ""
    /**
     * Gson parses this field through AlwaysListTypeAdapterFactory instead of its default list
     * handling.
     */
    @JsonAdapter(AlwaysListTypeAdapterFactory::class)
    var urlData = listOf<UrlData>()
    var isNested = false

    class UrlData : Serializable {
        /**
         * Because the class has a no-argument constructor, this stays none when the JSON has no
         * type key.
         */
        var type = MenuType.none
        var title = ""
        var link = ""
        var icon = ""
        var enabled = true
        var externalBrowser: Boolean = false
        var mobilePartnerId: Int = 0
        var redirectionParams: RedirectionParams? = null

        override fun toString(): String {
            return "UrlData: { title: $title, link: $link, type: $type, mobilePartnerId: $mobilePartnerId}, redirectionParams: $redirectionParams}"
        }
    }

    enum class MenuType {
        external, mobile_partner_id, ep_target, nest, notifications, share, pay_hours, earnings, review, profile, branch, job_preferences, redirection, none
    }

    enum class MobilePartnerType {
        saml, avionte_sso, bold, none
    }

    class RedirectionParams : Serializable {
        var smartLink: String = ""
        var androidPackageName: String = ""
    }
}
