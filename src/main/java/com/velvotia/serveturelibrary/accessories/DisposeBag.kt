package com.velvotia.serveturelibrary.accessories

import io.reactivex.disposables.CompositeDisposable

/**
 * The usual Disposables, for delegation: `Disposables by DisposeBag()`.
 */
class DisposeBag : Disposables {
    override val disposeBag = CompositeDisposable()
}
