/*
 * Shows the stored notification history split into a today list and an earlier list, each with its
 * own adapter. setList reads every notification from NotificationHistoryManager, splits it by
 * date, narrows it to the linked user of the current marketplace, and pushes the result to the
 * adapters and count badges. Tapping an item marks it read, rebuilds both lists, then openScreen
 * routes to a URL flyover, job acceptance or job details.
 */
package com.velvotia.serveturelibrary.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.View
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.FrameworkBaseActivity
import com.velvotia.serveturelibrary.adapter.NotificationHistoryAdapter
import com.velvotia.serveturelibrary.databinding.ActivityNotificationHistoryBinding
import com.velvotia.serveturelibrary.di.IntentFactory
import com.velvotia.serveturelibrary.model.LinkedUserHandler
import com.velvotia.serveturelibrary.model.VelvotiaNotification
import com.velvotia.serveturelibrary.util.ColorUtil
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.NotificationHistoryManager
import com.velvotia.serveturelibrary.util.RecyclerItemClickListener
import com.velvotia.serveturelibrary.util.ViewUtil
import org.koin.android.ext.android.inject
import org.threeten.bp.LocalDate

class NotificationHistoryActivity : FrameworkBaseActivity() {

    private lateinit var binding : ActivityNotificationHistoryBinding
    private val intentFactory: IntentFactory by inject()
    /**
     * One manager both reads the history and marks items read, so each refresh sees the read state
     * just written.
     */
    private val notificationHistoryManager = NotificationHistoryManager()
    /**
     * Separate adapters for today's and earlier items; each click handler indexes into the adapter
     * of the list that was tapped, so the two must not be swapped.
     */
    private var adapterNew = NotificationHistoryAdapter()
    private var adapterEarlier = NotificationHistoryAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setTitle("Notification history")
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp)
        binding.toolbar.setNavigationOnClickListener {
            finish() // Navigation
        }
        binding.listNew.adapter = adapterNew
        binding.listEarlier.adapter = adapterEarlier
        binding.listNew.addOnItemTouchListener(
            RecyclerItemClickListener(
                this, binding.listNew,
                object : RecyclerItemClickListener.OnItemClickListener{
                    override fun onItemClick(view: View?, position: Int) {
                        // The position indexes the adapter's current list, so the cast assumes
                        // every item is a VelvotiaNotification.
                        val data = adapterNew.itemList[position] as VelvotiaNotification
                        // Data is captured before setList because setList replaces the adapter's
                        // list, after which the position may point at another item; marking read
                        // first makes the refreshed list show it as read.
                        notificationHistoryManager.setNotificationRead(data.id)
                        setList()
                        openScreen(data)
                    }

                    override fun onLongItemClick(view: View?, position: Int) {
                   
                    }

                })
        )

        binding.listEarlier.addOnItemTouchListener(
            RecyclerItemClickListener(
                this, binding.listEarlier,
                object : RecyclerItemClickListener.OnItemClickListener{
                    override fun onItemClick(view: View?, position: Int) {
                        // Same flow as the today list, but reads adapterEarlier because positions
                        // are relative to this RecyclerView's own adapter.
                        val data = adapterEarlier.itemList[position] as VelvotiaNotification
                        notificationHistoryManager.setNotificationRead(data.id)
                        setList()
                        openScreen(data)
                    }

                    override fun onLongItemClick(view: View?, position: Int) {
                   
                    }

                })
        )

        // The first fill runs after both touch listeners are attached; badge tinting follows
        // because setList only changes their text and visibility.
        setList()
        binding.tvNewCount.backgroundTintList = ColorStateList.valueOf(ColorUtil.getPrimaryColor())
        binding.tvEarlierCount.backgroundTintList = ColorStateList.valueOf(ColorUtil.getPrimaryColor())
        binding.tvMarkRead.setOnClickListener {
            notificationHistoryManager.setAllRead()
            setList()
        }
    }

    /**
     * A non-null actionUrl takes priority and opens a web flyover; otherwise action NEWJOB goes to
     * job acceptance and every other action, null included, goes to job details.
     */
    private fun openScreen(data: VelvotiaNotification) {
        if(data.actionUrl==null){
            if(data.action=="NEWJOB"){
                startJobAcceptanceActivity(data)
            }else{
                startJobDetailsActivity(data)
            }
        }else{
            openNotificationUrl(data.actionUrl!!)
        }
    }

    private fun openNotificationUrl(url: String) {
        showFlyoverWebView(url, "Notification link", false, false)
    }

    private fun startJobAcceptanceActivity(it: VelvotiaNotification) {
        // Both job ids go through toInt on nullable values, so a missing id is passed as a null
        // extra.
        val intent = intentFactory.jobAcceptanceActivity
            .putExtra("is_from_push", true)
            .putExtra("is_new_job", true)
            .putExtra("job_id", it.jobId?.toInt())
            .putExtra("job_instance", it.jobInstance?.toInt())
            .putExtra(getString(R.string.interest_flag), it.interestFlag)
            .putExtra(getString(R.string.applied), it.applied)
        startActivity(intent)
    }

    private fun startJobDetailsActivity(it: VelvotiaNotification) {
        // Any exception while building or starting the details intent falls back to an alert
        // showing the notification's title and message.
        try {
            val id = it.requestId?.toInt()
           val intent= intentFactory.providerJobDetailsActivity
            intent.putExtra("is_from_push", true)
            intent.putExtra("is_new_job", false)
            intent.putExtra("id_from_notification", id)
            intent.putExtra(getString(R.string.interest_flag), it.interestFlag)
            intent.putExtra(getString(R.string.applied), it.applied)
            // Only checkin_notification forwards its action string as an extra; other actions
            // leave it unset.
            if (it.action == "checkin_notification") {
                intent.putExtra("action","checkin_notification")
            }
            // The intent action is the id text, so a null id gives the literal string null.
            intent.setAction(id.toString())
            startActivity(intent)
        }catch (e: Exception){
            ViewUtil.showBasicAlertDialog(
                this@NotificationHistoryActivity,
                it.title,
                it.message,
                LanguageManager.getInstance().getString(R.string.alert_popup_OK),
                null,
                null
            )
        }
    }

    /**
     * Rebuilds both lists from storage: a notification dated yesterday lands in earlier, one dated
     * today in new, and one dated after today matches neither filter and is not shown. Each date
     * must parse as an ISO local date.
     */
    private fun setList(){
           val list = notificationHistoryManager.getAllNotification()
        Log.d("Notification History", "Notification history list: $list")
        // Earlier = dated before today, new = dated today
        var earlierNotifications = list.filter { LocalDate.parse(it.date).compareTo(LocalDate.now())<0 }
        var newNotifications = list.filter { LocalDate.parse(it.date)==LocalDate.now() }
        // If no linked user matches the marketplace, first() throws and the catch leaves both
        // lists unfiltered, so notifications of every user are shown.
        try {
            // Keep only notifications of the linked user for the current marketplace
            val linkedData = LinkedUserHandler.getLinkedUsers().linked_users_info.filter { it.mkt_id.equals(LinkedUserHandler.getMpId()) }
            earlierNotifications = earlierNotifications.filter { it.userId.equals(linkedData.first().user_id) }
            newNotifications = newNotifications.filter { it.userId.equals(linkedData.first().user_id) }
        }catch (e: Exception){
            Log.e("",e.toString())
        }
        // UI changes are posted to the main thread; when setList already runs there, they execute
        // immediately.
        runOnUiThread {
            // With both lists empty, only the empty-state text shows and the headers, badges and
            // mark-read button are hidden.
            if (earlierNotifications.isEmpty() && newNotifications.isEmpty()) {
                binding.tvEmptyList.visibility = View.VISIBLE
               binding.tvNewCount.visibility = View.GONE
                binding.tvNew.visibility = View.GONE
                binding.tvEarlier.visibility = View.GONE
                binding.tvEarlierCount.visibility = View.GONE
                binding.tvMarkRead.visibility = View.GONE
            } else {
                binding.tvEmptyList.visibility = View.GONE
                binding.tvNewCount.visibility = View.VISIBLE
                binding.tvNew.visibility = View.VISIBLE
                binding.tvEarlier.visibility = View.VISIBLE
                binding.tvEarlierCount.visibility = View.VISIBLE
                binding.tvMarkRead.visibility = View.VISIBLE
                adapterEarlier.setList(earlierNotifications)
                adapterNew.setList(newNotifications)
            }
            binding.tvNewCount.text = newNotifications.size.toString()
            binding.tvEarlierCount.text = earlierNotifications.size.toString()
        }
    }

}
