/*
 * Declares the screen actions for opening the login and job-details screens.
 */
package com.velvotia.serveturelibrary.accessories

import com.velvotia.serveturelibrary.model.Request

interface ApplicationScreen: FrameworkScreen {
    fun startLoginActivity()
    fun startJobDetailsActivity(request: Request)
}
