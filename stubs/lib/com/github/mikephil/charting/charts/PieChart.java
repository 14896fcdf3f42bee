// Stand-in for MPAndroidChart's PieChart (not served by the registry): a View that draws the
// slices of its PieData as arcs in the data set's colours, with an optional centre hole, slice
// values, legend and description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();
    private PieData data;
    private Description description = new Description();
    private boolean touchEnabled = true;
    private boolean drawHole = true;
    /** Hole radius in percent of the pie radius. */
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getTextSize() * 1.5f;
        boolean showLegend = legend.isEnabled() && data != null;
        String descriptionText = description != null ? description.getText() : null;
        boolean showDescription = descriptionText != null && !descriptionText.isEmpty();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom()
                - (showLegend || showDescription ? textHeight : 0);
        if (data == null || width <= 0 || height <= 0) return;

        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry e : entries) total += Math.abs(e.getValue());

        float radius = Math.min(width, height) / 2f;
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        if (total > 0f) {
            // Slices run clockwise from twelve o'clock, each sized by its share of the total.
            paint.setStyle(Paint.Style.FILL);
            float start = 270f;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = 360f * Math.abs(entries.get(i).getValue()) / total;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
        }

        float hole = drawHole ? radius * holeRadius / 100f : 0f;
        if (hole > 0f) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }

        if (total > 0f && set.isDrawValuesEnabled()) {
            // Each value sits halfway across its slice's ring.
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float labelRadius = (radius + hole) / 2f;
            float start = 270f;
            for (PieEntry e : entries) {
                float sweep = 360f * Math.abs(e.getValue()) / total;
                double mid = Math.toRadians(start + sweep / 2f);
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getValue())
                        : String.valueOf(e.getValue());
                canvas.drawText(text, cx + (float) (labelRadius * Math.cos(mid)),
                        cy + (float) (labelRadius * Math.sin(mid)) + textPaint.getTextSize() / 3f,
                        textPaint);
                start += sweep;
            }
        }

        float baseline = getHeight() - getPaddingBottom() - textHeight / 4f;
        textPaint.setColor(Color.BLACK);
        if (showLegend) {
            // One colour square per slice, followed by the data set's label.
            float size = textPaint.getTextSize();
            float x = left;
            for (int i = 0; i < entries.size(); i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, baseline - size, x + size, baseline, paint);
                x += size * 1.5f;
            }
            if (set.getLabel() != null) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(set.getLabel(), x, baseline, textPaint);
            }
        }
        if (showDescription) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(descriptionText, getWidth() - getPaddingRight(), baseline, textPaint);
        }
    }
}
