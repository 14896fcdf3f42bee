package com.velvotia.serveturelibrary.util

import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * Receives the pinch (scale) gestures and the finger moves made on a map.
 */
interface MapGestureListener : ScaleGestureDetector.OnScaleGestureListener {
    fun onPanEvent(motionEvent: MotionEvent)
}
