package com.velvotia.serveturelibrary.accessories

import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the Rx subscriptions of a presenter so that they can be cleared together.
 */
interface Disposables {
    val disposeBag: CompositeDisposable
}
