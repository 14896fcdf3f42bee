// Stand-in for SimpleSearchView (com.ferfalk.simplesearchview, not served by the registry): a
// search bar that stays hidden until showSearch, with an EditText and a clear button that report
// typing, IME submit and clearing to an OnQueryTextListener.
package com.ferfalk.simplesearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public class SimpleSearchView extends FrameLayout {

    /** Callbacks for the query; each returns true when it handled the event. */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(@NonNull String query);

        boolean onQueryTextChange(@NonNull String newText);

        boolean onQueryTextCleared();
    }

    private final EditText searchEditText;
    private OnQueryTextListener listener;

    public SimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);

        searchEditText = new EditText(context);
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (listener == null || !listener.onQueryTextSubmit(searchEditText.getText().toString())) {
                    hideKeyboard();
                }
                return true;
            }
            return false;
        });
        bar.addView(searchEditText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        ImageButton clearButton = new ImageButton(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setBackground(null);
        clearButton.setOnClickListener(v -> {
            searchEditText.setText("");
            if (listener != null) listener.onQueryTextCleared();
        });
        bar.addView(clearButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** Shows the bar (fading in when animate) and focuses the query field. */
    public void showSearch(boolean animate) {
        setVisibility(VISIBLE);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f);
        }
        searchEditText.requestFocus();
    }

    /** Empties the query, hides the keyboard and the bar (at once, animate or not). */
    public void closeSearch(boolean animate) {
        searchEditText.setText("");
        hideKeyboard();
        searchEditText.clearFocus();
        animate().cancel();
        setAlpha(1f);
        setVisibility(GONE);
    }

    private void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }
}
