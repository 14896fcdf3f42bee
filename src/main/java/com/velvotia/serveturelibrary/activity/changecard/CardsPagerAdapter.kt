package com.velvotia.serveturelibrary.activity.changecard

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.velvotia.serveturelibrary.changecard.ChangeCardDto

/**
 * One page per card, showing the card's masked number. updateCards rebuilds every page.
 */
class CardsPagerAdapter : PagerAdapter() {
    private var cards: List<ChangeCardDto> = emptyList()

    fun updateCards(cards: List<ChangeCardDto>) {
        this.cards = cards
        notifyDataSetChanged()
    }

    override fun getCount(): Int = cards.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = TextView(container.context).apply {
            gravity = Gravity.CENTER
            text = "XXXX-XXXX-XXXX-${cards[position].accountLast4}"
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    // Pages are not kept across updateCards, since the new list may hold other cards.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
