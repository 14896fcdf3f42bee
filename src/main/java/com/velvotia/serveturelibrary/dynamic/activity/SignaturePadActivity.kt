package com.velvotia.serveturelibrary.dynamic.activity

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.util.LanguageManager

import java.io.File
import java.io.FileOutputStream

/**
 * A pad the supervisor signs with a finger. Save writes the signature to the app's files as
 * "latest_signature" (on white) and "latest_signature_no_bg" (on transparent), the two files
 * DynamicSupervisorSignatureWidget reads, and returns RESULT_OK; an empty pad or Back returns
 * RESULT_CANCELED.
 */
class SignaturePadActivity : AppCompatActivity() {

    private lateinit var pad: PadView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pad = PadView(this)
        val clear = Button(this).apply {
            text = LanguageManager.getInstance().getString(R.string.clear_button)
            setOnClickListener { pad.clear() }
        }
        val save = Button(this).apply {
            text = LanguageManager.getInstance().getString(R.string.save_button)
            setOnClickListener { save() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(pad, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(LinearLayout(context).apply {
                addView(clear, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                addView(save, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            })
        })
    }

    private fun save() {
        if (pad.isEmpty || pad.width == 0 || pad.height == 0) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        write(File(filesDir, "latest_signature"), Color.WHITE)
        write(File(filesDir, "latest_signature_no_bg"), Color.TRANSPARENT)
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun write(file: File, background: Int) {
        val bitmap = Bitmap.createBitmap(pad.width, pad.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(background)
        pad.drawStrokes(canvas)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Draws the finger's strokes in black.
     */
    private class PadView(context: Context) : View(context) {
        private val path = Path()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = 6f * context.resources.displayMetrics.density
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        var isEmpty = true
            private set

        fun clear() {
            path.reset()
            isEmpty = true
            invalidate()
        }

        fun drawStrokes(canvas: Canvas) {
            canvas.drawPath(path, paint)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawColor(Color.WHITE)
            drawStrokes(canvas)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
                MotionEvent.ACTION_MOVE -> {
                    path.lineTo(event.x, event.y)
                    isEmpty = false
                }
                else -> return super.onTouchEvent(event)
            }
            invalidate()
            return true
        }
    }
}
