package com.velvotia.serveturelibrary.requester.presenter

import android.widget.ArrayAdapter
import android.widget.SpinnerAdapter
import androidx.annotation.LayoutRes

import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.requester.screen.IRequesterCommunicationsScreen
import com.velvotia.serveturelibrary.util.DataManager

import java.util.concurrent.TimeUnit

/**
 * The requester's communication settings: how long to silence notifications. The choice is kept
 * as the "silence" time (epoch milliseconds) that the push handlers compare with the clock.
 */
class RequesterCommunicationsActivityPresenter(
        screen: IRequesterCommunicationsScreen
) : Presenter<IRequesterCommunicationsScreen, Any>(screen, null) {

    private var selectedPosition = 0

    fun navigateBack() {
        screen?.close()
    }

    fun initSilenceSpinnerAdapter(@LayoutRes layout: Int): SpinnerAdapter {
        return ArrayAdapter(screen.context, layout, SILENCE_OPTIONS.map { it.first })
    }

    /**
     * The option matching the silence still running: the shortest one that covers the time left,
     * or "off" when none is running.
     */
    fun getDefaultSelection(): Int {
        val left = DataManager.longValueWithKey(SILENCE_KEY) - System.currentTimeMillis()
        if (left <= 0) return 0
        val index = SILENCE_OPTIONS.indexOfFirst { it.second >= left }
        return if (index == -1) SILENCE_OPTIONS.size - 1 else index
    }

    fun silenceSpinnerClicked(position: Int) {
        selectedPosition = position
    }

    /**
     * Stores the silence end (0 for "off") and closes the screen.
     */
    fun saveCommunicationPreference() {
        val duration = SILENCE_OPTIONS[selectedPosition].second
        DataManager.putLongValueWithKey(SILENCE_KEY, if (duration == 0L) 0 else System.currentTimeMillis() + duration)
        screen?.close()
    }

    companion object {
        private const val SILENCE_KEY = "silence"

        /** Label and length in milliseconds; the first entry turns silence off. */
        private val SILENCE_OPTIONS = listOf(
                "Off" to 0L,
                "1 hour" to TimeUnit.HOURS.toMillis(1),
                "2 hours" to TimeUnit.HOURS.toMillis(2),
                "4 hours" to TimeUnit.HOURS.toMillis(4),
                "8 hours" to TimeUnit.HOURS.toMillis(8),
                "24 hours" to TimeUnit.HOURS.toMillis(24)
        )
    }
}
