// Stand-in for circleprogress's CircleProgressView (at.grabner:circleprogress is not served by the
// registry): a View that draws a filled circle, a rim, a bar arc for value/maxValue (or a spinning
// bar after spin(), until the next setValue) and a centre text.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int barWidth = 40;
    private int rimWidth = 40;
    private int[] barColors = {Color.BLUE};
    private int spinBarColor = Color.BLUE;
    private TextMode textMode = TextMode.TEXT;
    private Direction direction = Direction.CW;
    private String text = "";
    private boolean showTextWhileSpinning = true;
    private float value;
    private float maxValue = 100f;
    /** Degrees the spinning bar advances per frame (~16 ms). */
    private float spinSpeed = 2.8f;
    /** Length of the spinning bar in degrees. */
    private float spinningBarLength = 42f;
    private boolean spinning;
    private long spinStart;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(40);
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        invalidate();
    }

    public void setBarColor(int... colors) {
        barColors = colors;
        barPaint.setShader(null);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    public void setFillCircleColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setSpinBarColor(int color) {
        spinBarColor = color;
        invalidate();
    }

    public void setTextMode(TextMode textMode) {
        this.textMode = textMode;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setShowTextWhileSpinning(boolean show) {
        showTextWhileSpinning = show;
        invalidate();
    }

    public void setSpinSpeed(float degreesPerFrame) {
        spinSpeed = degreesPerFrame;
    }

    public void setSpinningBarLength(float degrees) {
        spinningBarLength = degrees;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    /** Starts the spinning bar; it runs until the next setValue. */
    public void spin() {
        spinning = true;
        spinStart = SystemClock.uptimeMillis();
        invalidate();
    }

    /** Shows value on the bar and ends spinning. */
    public void setValue(float value) {
        this.value = value;
        spinning = false;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float stroke = Math.max(barWidth, rimWidth);
        float radius = (Math.min(width, height) - stroke) / 2f;
        if (radius <= 0) return;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.drawCircle(cx, cy, radius - rimWidth / 2f, fillPaint);
        rimPaint.setStrokeWidth(rimWidth);
        canvas.drawCircle(cx, cy, radius, rimPaint);

        float sign = direction == Direction.CW ? 1f : -1f;
        barPaint.setStrokeWidth(barWidth);
        if (spinning) {
            barPaint.setShader(null);
            barPaint.setColor(spinBarColor);
            float frames = (SystemClock.uptimeMillis() - spinStart) / 16f;
            float start = 270f + sign * ((frames * spinSpeed) % 360f);
            canvas.drawArc(oval, start, sign * spinningBarLength, false, barPaint);
            postInvalidateOnAnimation();
        } else if (maxValue > 0f) {
            float sweep = 360f * Math.max(0f, Math.min(value, maxValue)) / maxValue;
            if (barColors.length > 1) {
                barPaint.setShader(new SweepGradient(cx, cy, barColors, null));
            } else {
                barPaint.setShader(null);
                barPaint.setColor(barColors.length == 1 ? barColors[0] : Color.BLUE);
            }
            canvas.drawArc(oval, 270f, sign * sweep, false, barPaint);
        }

        if (textMode == TextMode.TEXT && text != null && (!spinning || showTextWhileSpinning)) {
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, cx, baseline, textPaint);
        }
    }
}
