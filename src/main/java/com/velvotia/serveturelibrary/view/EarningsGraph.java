/*
 * Draws a horizontal bar chart of monthly earnings. It shows a labelled row per month down the
 * left, a row of money tick labels along the top, and a bar per month whose right edge falls among
 * those tick labels. setEarnings stores the list, builds the tick values and requests a redraw.
 * onMeasure sizes the height from the month count, and onLayout fixes the plotting rectangle.
 * Inside onDraw the tick pass has to run before the bar pass, because it records each label's
 * midpoint and the bar pass places bar ends from those midpoints.
 */
package com.velvotia.serveturelibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.provider.model.MonthlyEarning;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class EarningsGraph extends View {

    private static final String TAG = "EarningsGraph";
    private Paint barPaint;
    private Paint axisPaint;
    private Paint xAxisPaint;
    /**
     * Set only through setEarnings; the drawing helpers iterate it, so it has to be set before the
     * view draws.
     */
    private List<MonthlyEarning> earnings;
    private int yAxisWidth = 0;
    /**
     * Plotting area built in onLayout: its left edge is after the month-name column, its top is
     * below the tick row, and its right edge is 16 dp short of the view edge.
     */
    private Rect barGraphRect;
    /**
     * Tick labels in ascending amount order; graphMidpoint of each is filled in only while
     * drawXAxis runs.
     */
    private List<XAxisValue> xAxisValues;
    private Paint barTextPaint;
    private int textSize;
    private float density;
    private int xAxisHeight;
    private int horizontalBarHeight;
    private int horizontalBarPadding;


    public EarningsGraph(Context context) {
        super(context);
        init();
    }

    public EarningsGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EarningsGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);

        density = getResources().getDisplayMetrics().density;
        // Pixel sizes are dp times screen density, e.g. 15 dp at density 2 is 30 px.
        textSize = (int) (15 * density);

        barPaint = new Paint();
        barPaint.setColor(getResources().getColor(R.color.primary_green));

        axisPaint = new Paint();
        axisPaint.setColor(getResources().getColor(R.color.text_secondary));
        axisPaint.setTextSize(textSize);
        axisPaint.setTextAlign(Paint.Align.LEFT);

        xAxisPaint = new Paint();
        xAxisPaint.setColor(getResources().getColor(R.color.text_secondary));
        xAxisPaint.setTextSize(14 * density);
        xAxisPaint.setTextAlign(Paint.Align.LEFT);

        barTextPaint = new Paint();
        barTextPaint.setColor(getResources().getColor(R.color.graph_bar_text_color));
        barTextPaint.setTextSize(textSize);

        xAxisHeight = (int) (20 * density);
        horizontalBarHeight = (int) (30 * density);
        horizontalBarPadding = (int) (5 * density);
    }

    /**
     * Recomputes the ticks on every call; the list must be non-null because the tick builder
     * iterates it.
     */
    public void setEarnings(List<MonthlyEarning> earnings) {
        this.earnings = earnings;
        xAxisValues = createXAxisValuesArray(earnings);
        invalidate();
    }


    /**
     * Ticks are a zero label followed by amounts from 1000 upward, in steps of 500, or of 1000
     * when the largest amount exceeds 3000, up to the largest amount rounded up to the next step.
     * For a largest amount of 2300 the step is 500, roundedMax is 2300 + 200 = 2500, and the ticks
     * are 0, 1000, 1500, 2000, 2500.
     */
    private List<XAxisValue> createXAxisValuesArray(List<MonthlyEarning> earnings) {
        List<XAxisValue> axisValues = new ArrayList<>();
        int maxEarnings = 0;
        for (MonthlyEarning earning : earnings) {
            if (earning.getAmount() > maxEarnings) {
                maxEarnings = earning.getAmount();
            }
        }
        int intervals;
        if (maxEarnings > 3000) {
            intervals = 1000;
        } else {
            intervals = 500;
        }
        // An exact multiple still moves up a full step: 3000 gives 3000 + 500 = 3500.
        int roundedMax = maxEarnings + (intervals - (maxEarnings % intervals));
        String currencyType = DataManager.configInfo.getCurrencyType();
        if (currencyType == null) {
            currencyType = "$";
        }
        XAxisValue xAxisValue = new XAxisValue(currencyType + "0", 0);
        axisValues.add(xAxisValue);
        int currentAmount = 1000;
        int counter = 1;
        // Always add at least one value after zero
        while (currentAmount <= roundedMax || counter < 2) {
            axisValues.add(new XAxisValue(ViewUtil.createMoneyString(currencyType, currentAmount), currentAmount));
            counter++;
            currentAmount += intervals;
        }
        return axisValues;
    }

    /**
     * The gap between labels is the plotting width minus all label widths, divided by the label
     * count; e.g. 600 px of width, 300 px of text and 5 labels give 60 px per gap.
     */
    private float measureXAxisValuesPadding(List<XAxisValue> xAxisValueList) {
        float currentPosition;
        currentPosition = 0f;
        for (XAxisValue xAxisValue : xAxisValueList) {
            currentPosition += axisPaint.measureText(xAxisValue.title);
        }
        return ((float) (barGraphRect.right - barGraphRect.left) - currentPosition) / (float) xAxisValueList.size();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The month-name column is as wide as the text "MAY" in the axis paint.
        yAxisWidth = (int) (axisPaint.measureText("MAY") + (int) (0 * getResources().getDisplayMetrics().density));
        barGraphRect = new Rect(yAxisWidth, xAxisHeight, (int) ((r - l) - 16 * density), b - t);
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Height is the tick row plus one bar row per month, e.g. 20 dp + 3 × 30 dp = 110 dp for three
     * months, and zero before any earnings are set; width is taken as given by the spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int neededHeight = 0;
        if (earnings != null) {
            neededHeight = xAxisHeight;
            for (int i = 0; i < earnings.size(); i++) {
                neededHeight = neededHeight + horizontalBarHeight;
            }

        }
        setMeasuredDimension(width, neededHeight);
    }




    private void drawYAxis(Canvas canvas) {
        int x = 0;
        int y = barGraphRect.top;
        // Moves the first baseline down by half the space the text leaves in a row, (30 − 15) / 2
        // dp.
        y += (horizontalBarHeight - textSize) / 2;

        for (MonthlyEarning monthlyEarning : earnings) {
            canvas.drawText(monthlyEarning.getName(), x, y, axisPaint);
            y += horizontalBarHeight;
        }
    }

    private void drawXAxis(Canvas canvas) {
        XAxisValue xAxisValue;

        // Labels start at the plotting rectangle's left edge, and their baseline sits one text
        // size below the view top.
        float xAxisValuePadding = measureXAxisValuesPadding(xAxisValues);
        int y = textSize;
        int x = barGraphRect.left;

        for (int i = 0; i < xAxisValues.size(); i++) {
            xAxisValue = xAxisValues.get(i);
            float axisValueTextSize = axisPaint.measureText(xAxisValue.title);
            canvas.drawText(xAxisValue.title, x, y, axisPaint);
            // getBarRightLimit interpolates between these stored midpoints, so this must run
            // before drawGraph.
            xAxisValue.graphMidpoint = x + axisValueTextSize / 2;
            x += axisValueTextSize + xAxisValuePadding;
        }
    }

    private void drawGraph(Canvas canvas) {
        int y = barGraphRect.top;
        // The starting y is moved up by the half-gap and the padding so that bar.top = y + padding
        // lines up with each row; at density 1 with a top of 20 it starts at 8, giving a bar from
        // 13 to 33.
        y = y - (horizontalBarHeight - textSize) / 2;
        y = y - horizontalBarPadding;
        Rect bar = new Rect();
        bar.left = barGraphRect.left;
        for (MonthlyEarning monthlyEarning : earnings) {
            bar.top = y + horizontalBarPadding;
            bar.bottom = y + horizontalBarHeight - horizontalBarPadding;
            bar.right = (int) getBarRightLimit(monthlyEarning);

            canvas.drawRect(bar, barPaint);
            y += horizontalBarHeight;
            // The text is drawn after the bar so it paints over it.
            drawBarText(canvas, monthlyEarning.getMoneyDisplay(), bar);
        }
    }

    private void drawBarText(Canvas canvas, String earnings, Rect bar) {
        float countWidth = barTextPaint.measureText(earnings);
        // The baseline ends at half the bar height plus half of the bar height less twice the
        // padding; for a 20 px bar with 5 px padding that is 10 + 5 = 15 px below the bar top.
        int verticalBarPadding = (bar.height() - horizontalBarPadding * 2)/2;
        int countHeight = bar.height()/2 + verticalBarPadding;
        // Draw outside the bar when the text does not fit inside it
        if (countWidth > bar.width()) {
            canvas.drawText(earnings, bar.right + 5 * density + 32, bar.top + countHeight, barTextPaint);
        } else {
            canvas.drawText(earnings, bar.right - 10 * density - countWidth, bar.top + countHeight, barTextPaint);
        }
    }

    /**
     * Line up the xAxisValue positions with their respective values.
     *
     * @param monthlyEarning
     * @return Pixel position.
     */
    private float getBarRightLimit( MonthlyEarning monthlyEarning) {

        // Maps the amount linearly between the midpoints of the first pair of consecutive ticks
        // whose upper tick exceeds it; 1250 lies halfway from 1000 to 1500, so its bar ends
        // halfway between those labels' midpoints. An amount of zero or less matches no pair and
        // gets a fixed right edge of 64 px.
        int amount = monthlyEarning.getAmount();
        for(int i = 0; i < xAxisValues.size(); i++){
            if(amount > xAxisValues.get(0).amount && xAxisValues.size() > i + 1 && amount < xAxisValues.get(i+1).amount){
                XAxisValue x1 = xAxisValues.get(i);
                XAxisValue x2 = xAxisValues.get(i+1);
                float position = (float)(amount - x1.amount)/(float)(x2.amount - x1.amount);
                float xPos = x1.graphMidpoint + position * (x2.graphMidpoint - x1.graphMidpoint);
                return xPos;
            }
        }

        return 64;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The tick pass fills the midpoints that the bar pass reads.
        drawYAxis(canvas);
        drawXAxis(canvas);
        drawGraph(canvas);
    }

    /**
     * One tick: its label, the amount it stands for, and the horizontal centre of its drawn label.
     */
    private static class XAxisValue {
        float graphMidpoint;
        String title;
        int amount;

        public XAxisValue(String title, int amount) {
            this.title = title;
            this.amount = amount;
        }
    }
}
