package com.velvotia.serveturelibrary.eventBus.provider

/**
 * Shows a tab of the worker's main screen and, when secondaryTab is above -1, a sub tab of the
 * available-work tab.
 */
class ChangeTabEvent(val mainTab: Int, val secondaryTab: Int, val thirdTab: Int) {
    constructor(mainTab: Int) : this(mainTab, -1, -1)
}
