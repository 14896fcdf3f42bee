/*
 * Counts down a given time, writing the whole remaining minutes as "M:00" to a TextView once a
 * minute and "0:00" when it finishes.
 */
package com.velvotia.staffmark.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MinutesCountdownTimer extends CountDownTimer {

	private TextView textView;

	public MinutesCountdownTimer(long millisInFuture, TextView textView) {
		super(millisInFuture, 60000);
		this.textView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division rounds down, so 150,000 ms left shows "2:00".
		String minutesText = String.valueOf((int)(millisUntilFinished / 60000));
		textView.setText(minutesText + ":00");
	}

	@Override
	public void onFinish() {
		textView.setText("0:00");
	}
}
