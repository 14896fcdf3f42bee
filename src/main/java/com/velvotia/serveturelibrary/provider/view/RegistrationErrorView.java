package com.velvotia.serveturelibrary.provider.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.velvotia.serveturelibrary.R;

/**
 * The banner a registration step shows above its form while required fields are missing or wrong
 * (the fields themselves are marked in red). It starts hidden; the step shows or hides it.
 */
public class RegistrationErrorView extends AppCompatTextView {

    public RegistrationErrorView(@NonNull Context context) {
        super(context);
        init();
    }

    public RegistrationErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.status_red));
        setTextColor(ContextCompat.getColor(getContext(), R.color.white_full));
        setText("Please complete the fields marked in red.");
        setVisibility(GONE);
    }
}
