package com.velvotia.serveturelibrary.jobsearch.util

import android.view.View
import androidx.core.view.ViewCompat
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

/**
 * Extension function for any View to fade into being visible.
 * Animate View alpha to 1. The animation starts when the returned Completable is subscribed to.
 * @param duration The duration of the transition, in milliseconds.
 */
fun View.fadeIn(duration: Long): Completable {
    // The subject completes only from the animation's end action, so subscribers finish when the
    // fade ends rather than when it starts.
    return CompletableSubject.create().let { subject ->
        subject.doOnSubscribe {
            ViewCompat.animate(this)
                .setDuration(duration)
                .alpha(1f)
                .withEndAction { subject.onComplete() }
        }
    }
}

/**
 * Extension function for any View to fade into being transparent.
 * Animate View alpha to 0. The animation starts when the returned Completable is subscribed to.
 * @param duration The duration of the transition, in milliseconds.
 */
fun View.fadeOut(duration: Long): Completable {
    // The same as fadeIn, but toward alpha 0. Only alpha changes, so the view still takes up
    // layout space.
    return CompletableSubject.create().let { subject ->
        subject.doOnSubscribe {
            ViewCompat.animate(this)
                .setDuration(duration)
                .alpha(0f)
                .withEndAction { subject.onComplete() }
        }
    }
}
