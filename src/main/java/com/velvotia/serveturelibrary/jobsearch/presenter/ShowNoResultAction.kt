/*
 * Action that, if a screen is attached, shows the no-result state and then a waiting message.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

internal class ShowNoResultAction(private val presenter: LoginSelectPresenter) : () -> Unit {

    override fun invoke() {
        presenter.screen?.showNoResult()
        presenter.screen?.showMessage("We are validating credentials. Wait a second and try again.")
    }
}
