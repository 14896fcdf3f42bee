/*
 * Builds the query and field strings for a Bullhorn job search, keeps only recently dated Bullhorn
 * jobs, and runs the sign-in chain that stores a Bullhorn REST token. createFullQueryString joins
 * a title or id clause, a marketplace or partner filter, the dynamic extra filters, an optional
 * city clause and a state clause, then optionally widens the result for remote jobs. The state
 * clause reads state shared with setCurrentRegion, so the region must be set before building a
 * query. Sign-in runs initBullhornService, then the OAuth code request, then the token exchange,
 * then login, and stores the REST token, REST URL and expiry in DataManager.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import android.net.Uri
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.MultiListDynamicField
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.SingleListDynamicField
import com.velvotia.serveturelibrary.employstream.EmployStreamServer
import com.velvotia.serveturelibrary.jobsearch.model.BaseJobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHExternalJob
import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHLogin
import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHToken
import com.velvotia.serveturelibrary.jobsearch.server.bullhorn.BullhornServer
import com.velvotia.serveturelibrary.model.ApiInfo
import com.velvotia.serveturelibrary.model.ListChoice
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.util.AppConfig
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.unaccent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import org.joda.time.DateTime

class BHPresenter {

    /**
     * Read by createFullQueryString; while the code is null no state clause is added.
     */
    private var currentStateCode: String? = null
    private var currentStateName: String? = null

    /**
     * Stores both forms because the state clause matches either the code or the full name.
     */
    fun setCurrentRegion(region: String, currentStateName: String) {
        currentStateCode = region
        this.currentStateName = currentStateName
    }

    /**
     * Blank text or "All Jobs" gives an empty string that the caller drops. Otherwise "Nurse Aide"
     * becomes (title:Nurse* AND title:Aide* OR id:"Nurse Aide"). Each word is unaccented and
     * escaped for its prefix match, while the id part uses the whole escaped text without
     * unaccenting.
     */
    fun createTitleQuery(textSearch: String): String {
        return if (textSearch.isNotBlank() && textSearch != "All Jobs") {
            val split = textSearch.split(" ").joinToString(prefix = "(", postfix = " OR id:\"${escapeQueryText(textSearch)}\")", separator = " AND " ) {
                "title:${escapeQueryText(it.unaccent())}*"
            }
            return split
        } else ""
    }

    /**
     * Puts a backslash before each query-syntax character, so "C++" becomes "C\+\+". Spaces are
     * not escaped.
     */
    private fun escapeQueryText(text: String): String =
        text.replace(Regex("""[+\-&|!(){}\[\]^"~*?:\\/]""")) { "\\" + it.value }

    /**
     * A null or unrecognised categoryFilter asks for both categories and skills. "none" asks for
     * neither. The custom fields at the end are always appended.
     */
    fun createFieldsString(categoryFilter: Any?): String {
        val sb = StringBuilder()
        sb.append("id,title,payRate,publicDescription,startDate,address").apply {
            if (categoryFilter != null) {
                if (categoryFilter == "none")
                append("")
                else if (categoryFilter == "categories")
                    append(",categories")
                else if (categoryFilter == "skills")
                    append(",skills")
                else
                    append(",categories,skills")
            } else
                append(",categories,skills")

            append(",customObject2s(text6),customFloat1,customFloat2,customText23")
        }
        return sb.toString()
    }

    fun createFullQueryString(
        textSearch: String,
        showRemoteJobs: Boolean,
        extraFilters: List<DynamicField>?,
        cityName: String? = null
    ): String {

        //If we are showing all jobs then it will be one string
        //If we are filtering by category then query category
        val isTopSearchCategory = AppConfig.isBH() && textSearch.isNotBlank() && textSearch.toIntOrNull() != null
        val textQueryQuery =
            if (isTopSearchCategory) {
                "id:${textSearch}"
            } else {
                createTitleQuery(textSearch)
            }

        val categoryFilterQuery =
            if (isTopSearchCategory)
                ""
            else {
                if (cityName != null)  "(address.city:\"${cityName.unaccent()}\")" else ""
            }

        //**Bho hard coded filters enter here
        val partnerInfo = Config.getInstance().defaultInitialDataResponse?.defaultMobilePartnerInfo

        // Takes the selected marketplace's "bh_job_search_filter" text. If that is missing, the
        // block below falls back to the default response's own entry.
        var specificMarketplaceOrDefaultMarketplace = Config.getInstance().defaultInitialDataResponse?.marketplaces
                ?.firstOrNull { it.id == Config.getInstance().selectedMarketplace.id }
                ?.getGeneralName("bh_job_search_filter")?.data_content

        if (specificMarketplaceOrDefaultMarketplace == null) {
            specificMarketplaceOrDefaultMarketplace = Config.getInstance().defaultInitialDataResponse?.getGeneralName("bh_job_search_filter")?.data_content
        }

        // The partner flag can turn off the state clause only when no city is given. With a city,
        // the flag is ignored and this value is true.
        val sendStateAndFilterInfo = if (partnerInfo!=null &&
                partnerInfo.containsKey("job_search_state_enabled") &&
                cityName == null)
            partnerInfo["job_search_state_enabled"] as Boolean
        else true

        // Matches jobs whose state is stored either as the code or as the name, e.g.
        // (address.state:"TX" OR address.state:"Texas").
        val additionalState = if (!isTopSearchCategory && currentStateCode != null && sendStateAndFilterInfo)
            "(address.state:\"${currentStateCode}\" OR address.state:\"${currentStateName}\")"
        else ""

        // Partner "added_filter_data" takes precedence over the marketplace filter, and both pass
        // through the CURDATE expansion. Without partner info, the fixed public/open/not-deleted
        // filter is used and the marketplace text is ignored.
        val logoAndFilterQuery =
            if(partnerInfo!=null) {
                var jsFilterInfo: String? = if (partnerInfo.containsKey("added_filter_data")) {
                    convertBHJobSearchFilter(partnerInfo["added_filter_data"] as String)
                } else specificMarketplaceOrDefaultMarketplace?.let { convertBHJobSearchFilter(it) }
                jsFilterInfo ?: "isPublic:1 AND isDeleted:0 AND isOpen:1"
        }
            else "isPublic:1 AND isDeleted:0 AND isOpen:1"

        // A non-null but empty list yields an empty string, which the joins below drop.
        val filterQuery =  if(extraFilters!=null) {

            convertBHExtraFilters(createBHExtraFiltersMap(extraFilters))
            } else ""

        //Remove empty items and combine with AND calls
        val normalQuery = listOf(textQueryQuery, logoAndFilterQuery, filterQuery).filter { !it.isEmpty() }.joinToString(separator = " AND " )

        // Unlike normalQuery, this also carries the state and city clauses. Empty parts are
        // removed so no stray " AND " appears.
        var finalQuery: String =
            listOf(textQueryQuery, logoAndFilterQuery, filterQuery, additionalState, categoryFilterQuery).filter { !it.isEmpty() }.joinToString(separator = " AND ")

        // In the tel-remote mode, the state and city are dropped and normalQuery is ANDed with the
        // remote custom-object clause. Otherwise the located query is ORed with the same filters
        // limited to jobs that have no state at all. For example, Nurse in TX becomes (Nurse AND
        // filters AND TX) OR (Nurse AND filters AND NOT address.state:[* TO *]).
        if(showRemoteJobs) {
            if(EmployStreamServer.is_tel_remote()) {
                val remoteQuery = "(id:\"^(customObject2s.text6='Yes')\")"
                finalQuery = listOf("($normalQuery)", remoteQuery).joinToString(separator = " AND ")
            }
            else {
                val remoteQuery = listOf(
                    textQueryQuery,
                    logoAndFilterQuery,
                    filterQuery,
                    "NOT address.state:[* TO *]"
                ).filter { !it.isEmpty() }.joinToString(separator = " AND ")

                finalQuery = listOf("($finalQuery)", "($remoteQuery)").joinToString(separator = " OR ")
            }
        }
        return finalQuery
    }

    /**
     * Keys each field by the output_name of the dynamic JS filter with the same attribute id, or
     * by null when none matches. List fields store their selected choices. Other fields are stored
     * only when defaultTypeValue is non-null. When two fields share an output name, the later one
     * overwrites the earlier.
     */
    private fun createBHExtraFiltersMap(dynamicFilters: List<DynamicField>) : Map<String?, Any?>{

        val filterMap : HashMap<String?, Any> = hashMapOf()
        val dynamicJSFilters = ConfigInfo.dynamicJSFilters
        for(dynamicFilter in dynamicFilters) {
            val dynamicJSFilter = dynamicJSFilters?.firstOrNull { it.attribute_id?.toInt() == dynamicFilter.attributeId }

            when(dynamicFilter) {
                is MultiListDynamicField -> filterMap[dynamicJSFilter?.output_name] = dynamicFilter.choiceList.filter { it.isSelected }
                is SingleListDynamicField -> filterMap[dynamicJSFilter?.output_name] = dynamicFilter.choiceList.filter { it.isSelected }
                else -> dynamicFilter.defaultTypeValue?.let { filterMap[dynamicJSFilter?.output_name] = it }
            }
        }
        return filterMap
    }

    /**
     * payRate and salary become minimum-value ranges capped at 999999. startDate loses its dashes,
     * so yyyy-MM-dd turns into yyyyMMdd and is used as an open-ended lower bound. List values
     * become an OR group of quoted choice names.
     */
    private fun convertBHExtraFilters(extraFilters: Map<String?, Any?>) : String {
        val extraFiltersList = extraFilters.map { entry ->
            when (entry.key) {
                "payRate" -> "(${entry.key}:[${entry.value} TO 999999])"
                "salary" -> "(${entry.key}:[${entry.value} TO 999999])"
                "startDate" -> "(${entry.key}:[${entry.value?.toString()?.replace("-","")} TO *])"
                else -> {
                    // An empty selection builds "()", which the filter below removes.
                    if (entry.value is ArrayList<*>) {
                        ("(" + (entry.value as ArrayList<ListChoice>).map {
                                "(${entry.key}:\"${it.name}\")"
                        }.joinToString(separator = " OR ") + ")")
                    }
                    else
                        "(${entry.key}:\"${entry.value}\")"
                }
            }
        }.filter { it.isNotEmpty() && it != "()"}.joinToString(separator = " AND ")

        return extraFiltersList
    }

    /**
     * Segments follow a "|*" marker. A segment containing CURDATE must hold "*|" after its offset,
     * since only NumberFormatException is caught. For example, dateAdded:[|*CURDATE -7*| TO *]
     * splits into "dateAdded:[" and "CURDATE -7*| TO *]". The offset parses as -7 and "CURDATE
     * -7*|" is replaced by today minus seven days, giving dateAdded:[yyyyMMdd TO *].
     */
    private fun convertBHJobSearchFilter(bhJobSearchFilter: String): String {

        val bhFilterDelimitedList = bhJobSearchFilter.split("|*").toMutableList()
        for(i in 0 until bhFilterDelimitedList.size) {
            if( bhFilterDelimitedList[i].contains( "CURDATE", ignoreCase = true) ) {
                val today = DateTime.now()
                var daysOffset = 0
                //Find the offset for the CURDATE filter
                 try {
                    // An offset that does not parse leaves daysOffset at 0, so the filter uses
                    // today.
                    daysOffset = bhFilterDelimitedList[i].subSequence(0, bhFilterDelimitedList[i].indexOf("*|")).removePrefix("CURDATE").toString().removePrefix(" ").toInt()
                }
                catch ( e: NumberFormatException){
                    e.printStackTrace()
                }
                val dateWithOffset = today.plusDays(daysOffset).toString("yyyyMMdd")
                val keyValueSplit = bhFilterDelimitedList[i]
                bhFilterDelimitedList[i] = keyValueSplit.replace(bhFilterDelimitedList[i].subSequence(0,bhFilterDelimitedList[i].indexOf("|") + 1).toString(), dateWithOffset, ignoreCase = true)
            }
        }
        return bhFilterDelimitedList.joinToString(separator = "")
    }


    /**
     * Fetch two dates for applying filters
     * @return Pair<Current date, Date 60 days ago>
     */
    private fun getDates(): Pair<Date, Date> {

        val current = Calendar.getInstance().time

        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, -60)
        val to = cal.getTime()

        return Pair(current, to)

    }

    /*
    Keep Bullhorn jobs whose custom date, or else date added, lies within the last 60 days
     */
    fun filterListByDate(externalJobs: ArrayList<BaseJobSearchItem>): ArrayList<BaseJobSearchItem> {
        val newJobList = ArrayList<BaseJobSearchItem>()
        val dates = getDates()
        val endDate = dates.second

        for (item in externalJobs) {
            if (item is BHExternalJob) {
                item.customDate1?.let {
                    if (it > endDate.time) {
                        newJobList.add(item)
                    }
                } ?: run {
                    item.dateAdded?.let {
                        if (it > endDate.time) {
                            newJobList.add(item)
                        }
                    }
                }
            }
        }

        return newJobList
    }

    //Initialize the OAuthCode only for Bullhorn Servers
    private fun setInitialDataForBullHorn() {
        // Nothing happens without an auth URL. Each request runs on the io scheduler, results
        // arrive on the main thread, and failures are only printed, so no token gets stored.
        if (BullhornServer.BHAuthURL != null) {
            BullhornServer.getBullHornAuthNetworkInterface().oAuthUser(
                BullhornServer.ClientID, BullhornServer.APIUsername, BullhornServer.APIPassword,
                "code", "Login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                                val response = result.raw()
                                // The authorization code comes back as the "code" query parameter
                                // of the redirect's Location header.
                                val oAuthCode = Uri.parse(response.header("Location")).getQueryParameter("code")
                                getToken(oAuthCode)
                },
                    { error -> error.printStackTrace()
                } )
        }
    }

    //Get token and then init API calls
    private fun getToken(authCode : String?) {
        // The code must be non-null here. A null code makes the call throw before any request is
        // made.
        BullhornServer.getBullHornAuthNetworkInterface().getToken(authCode!!, BullhornServer.ClientID,
            BullhornServer.ClientSecret, "authorization_code")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({response ->

                if(response.isSuccessful && response.body() != null) {
                    val accessToken = (response.body() as BHToken).access_token
                    bullHornLogin(accessToken!!)
                }
            },
                { error -> error.printStackTrace()
                } )
    }

    //Get REST url and token for business and user
    private fun bullHornLogin(accessToken: String) {
        // The token is passed to login along with the version "2.0" and the value 2880. A failed
        // or empty response leaves any earlier stored values in place.
        BullhornServer.getBullHornLoginNetworkInterface().login(accessToken, "2.0", 2880)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({response ->

                if(response.isSuccessful and (response.body() != null)) {
                    val bhRestToken = (response.body() as BHLogin).bhRestToken
                    // The stored expiry is now plus 2880 × 60 seconds, or 48 hours, and is saved
                    // in milliseconds.
                    val calendarDateWithOffset = Calendar.getInstance().apply { add(Calendar.SECOND, 2880 * 60) }
                    DataManager.putStringValueWithKey("BHToken", bhRestToken)
                    DataManager.putStringValueWithKey("BHRestUrl", (response.body() as BHLogin).restUrl)
                    DataManager.putLongValueWithKey("BHTokenExpireDate", calendarDateWithOffset.time.time)
                }
            },
                { error -> error.printStackTrace()
                } )
    }

    /**
     * The server must be initialised from apiInfoList first, because the sign-in chain reads its
     * URL and credentials. This method returns at once, and the token is stored later,
     * asynchronously.
     */
    fun initBullhornService(apiInfoList: List<ApiInfo>) {
        BullhornServer.initializeBullhornService(apiInfoList)
        setInitialDataForBullHorn()
    }


}
