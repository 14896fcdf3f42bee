package com.velvotia.serveturelibrary.model

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.velvotia.serveturelibrary.model.response.InitialAttributesResponse
import com.velvotia.serveturelibrary.model.response.InitialDataResponse
import com.velvotia.serveturelibrary.model.response.Marketplace
import com.velvotia.serveturelibrary.model.response.UserResponse
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.UserAuth
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Keeps the accounts a worker has signed in with in several marketplaces (Avionte), and switches
 * the app between them without a new sign-in.
 */
object LinkedUserHandler {

    //region Stored accounts

    private const val KEY_LINKED_USERS = "linked_users_info"

    /**
     * The saved accounts; an empty list when none is saved.
     */
    fun getLinkedUsers(): LinkedUsersInfo =
        DataManager.stringValueWithKey(KEY_LINKED_USERS)
            ?.let { Gson().fromJson(it, LinkedUsersInfo::class.java) }
            ?: LinkedUsersInfo()

    private fun save(info: LinkedUsersInfo) {
        DataManager.putStringValueWithKey(KEY_LINKED_USERS, Gson().toJson(info))
    }

    /**
     * The selected marketplace id as decimal text, as stored in mkt_id.
     */
    fun getMpId(): String = Config.getInstance().selectedMarketplace.market_place_id.toString()

    /**
     * Saves (or replaces) the account of the signed-in user's marketplace.
     */
    fun addFromUserResponse(userResponse: UserResponse, context: Context) {
        val marketplace = userResponse.market_place_info ?: return
        val info = getLinkedUsers()
        val mktId = marketplace.getID().toString()
        info.linked_users_info.removeAll { it.mkt_id == mktId }
        info.linked_users_info.add(
            LinkedUsersInfoData(mktId, marketplace.name, userResponse.userId, userResponse.token)
        )
        save(info)
    }

    fun deleteAllSavedLinkedUser(context: Context) {
        DataManager.putStringValueWithKey(KEY_LINKED_USERS, null)
    }

    //endregion

    //region Switching

    /**
     * Makes the saved account of marketplace [mktId] the signed-in one: its token and marketplace
     * replace the current ones, and the marketplace's initial data and attributes are loaded.
     * [callback] hears on the main thread; an unknown marketplace or a failed load reports an
     * error, and a failed load leaves the new account selected.
     */
    fun toggleWithMarketPlaceId(mktId: String, activity: Activity, callback: ToggleMarketPlaceCallback) {
        val linkedUsers = getLinkedUsers()
        val linkedUser = linkedUsers.linked_users_info.firstOrNull { it.mkt_id == mktId }
        if (linkedUser == null) {
            callback.error("No saved account for this staffing company")
            return
        }

        val marketplace = Marketplace(mktId.toInt())
        marketplace.id = mktId.toInt()
        marketplace.name = linkedUser.mkt_name

        // Saving the stored user response re-saves it as a linked account, so the list as it was
        // is written back afterwards.
        UserAuth.overrideUserResponseMarketPlace(marketplace, activity)
        UserAuth.overrideToken(linkedUser.token, activity)
        UserAuth.overrideMpId(marketplace.id, activity)
        save(linkedUsers)
        Config.getInstance().selectedMarketplace = marketplace

        val body = HashMap<String, String>()
        body["app_token"] = Config.getInstance().apiToken
        body["market_place_id"] = mktId

        val requests = ArrayList<Observable<*>>()
        requests.add(Server.getInstance().rxGetInitialData(UserAuth.getAuthToken(activity), body))
        requests.add(Server.getInstance().rxGetInitialAttributes(body))
        // Results arrive in the order added: initial data, then attributes.
        Observable.zip(requests) { it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                @Suppress("UNCHECKED_CAST")
                val initialData = it[0] as Response<InitialDataResponse>
                @Suppress("UNCHECKED_CAST")
                val initialAttributes = it[1] as Response<InitialAttributesResponse>
                if (initialData.isSuccessful && initialData.body() != null &&
                    initialAttributes.isSuccessful && initialAttributes.body() != null
                ) {
                    Config.getInstance().selectedMarketplaceInitialDataResponse = initialData.body()
                    Config.getInstance().selectedMarketplaceInitialAttributesResponse = initialAttributes.body()
                    callback.finished()
                } else {
                    callback.error(if (initialData.isSuccessful) initialAttributes.message() else initialData.message())
                }
            }, {
                callback.error(it.localizedMessage ?: it.toString())
            })
    }

    //endregion
}
