package com.velvotia.serveturelibrary.requester.adapter

import android.content.Context
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * The requester's shift list: day headers and request rows as the presenter builds them (the
 * items draw themselves).
 */
class MainSessionsFlexibleAdapter(
        items: List<IFlexible<*>>,
        val context: Context
) : FlexibleAdapter<IFlexible<*>>(items)
