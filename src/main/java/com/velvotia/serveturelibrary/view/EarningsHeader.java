/*
 * Wraps the inflated earnings_header layout, which holds a total-earnings text view and an
 * EarningsGraph. setEarnings passes the totals string to the text view and the monthly list to the
 * graph, which then redraws.
 */
package com.velvotia.serveturelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.provider.model.EarningsTotals;

public class EarningsHeader extends FrameLayout {

    private EarningsTotals earnings;
    private TextView earningsTotalTv;
    private EarningsGraph earningsGraph;

    public EarningsHeader(Context context) {
        super(context);
        init();
    }

    public EarningsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EarningsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added explicitly, so the MATCH_PARENT params
        // given below apply.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.earnings_header, this, false);
        earningsTotalTv = (TextView) contentView.findViewById(R.id.earnings_header_toal_earnings);
        earningsGraph = (EarningsGraph) contentView.findViewById(R.id.earnings_header_graph);
        addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Needs a non-null totals object, and its monthly list must be non-null too, since the graph
     * iterates it to build ticks.
     */
    public void setEarnings(EarningsTotals earnings) {
        this.earnings = earnings;
        earningsTotalTv.setText(earnings.getEarningsString());
        earningsGraph.setEarnings(earnings.getMonthlyEarnings());
    }
}
