package com.velvotia.serveturelibrary.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.velvotia.serveturelibrary.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dialogs and text formatting shared by the screens. Button texts come from LanguageManager.
 */
public class ViewUtil {

    public interface DialogChoiceListener {
        void onOkClicked();

        void onCancelClicked();
    }

    public interface ContactPopupListener {
        void onCallClicked();

        void onTextClicked();
    }

    public interface DialogThreeOptionListener {
        void onFirstOptionClicked();

        void onSecondOptionClicked();

        void onNoClicked();
    }

    public interface DialogCommentListener {
        void onOkClickedWithComment(String comment);

        void onCancelClicked();
    }

    private static String text(@StringRes int id) {
        return LanguageManager.getInstance().getString(id);
    }

    //region Message dialogs

    /**
     * An error message with an OK button. Nothing is shown without a context.
     */
    public static void showTempErrorDialog(@Nullable Context context, @Nullable String message) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(text(R.string.alert_popup_OK), null)
                .show();
    }

    public static void showMessageDialog(Context context, String message) {
        showMessageDialog(context, null, message);
    }

    public static void showMessageDialog(Context context, @Nullable String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(text(R.string.alert_popup_OK), null)
                .show();
    }

    /**
     * onOk runs when OK is pressed.
     */
    public static void showMessageDialog(@Nullable Context context, @StringRes int title, @StringRes int message, Runnable onOk) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(text(title))
                .setMessage(text(message))
                .setPositiveButton(text(R.string.alert_popup_OK), (dialog, which) -> onOk.run())
                .show();
    }

    /**
     * onDismiss runs however the dialog is closed.
     */
    public static void showMessageDialog(@Nullable Context context, @Nullable String title, @Nullable String message,
                                         DialogInterface.OnDismissListener onDismiss) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(text(R.string.alert_popup_OK), null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * onOk is the OK button's listener.
     */
    public static void showMessageDialog(@Nullable Context context, @Nullable String message, DialogInterface.OnClickListener onOk) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(text(R.string.alert_popup_OK), onOk)
                .show();
    }

    /**
     * A title, message and one button; the two listeners, when given, run on the button and on
     * dismissal.
     */
    public static void showBasicAlertDialog(@Nullable Context context, @Nullable String title, @Nullable String message,
                                            String button, @Nullable DialogInterface.OnClickListener onClick,
                                            @Nullable DialogInterface.OnDismissListener onDismiss) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, onClick)
                .setOnDismissListener(onDismiss)
                .show();
    }
    //endregion

    //region Choice dialogs
    public static void showAlertDialog(Context context, String title, String message, String positive, @Nullable String negative,
                                       @Nullable Runnable onPositive, @Nullable Runnable onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> {
                    if (onPositive != null) onPositive.run();
                });
        if (negative != null) {
            builder.setNegativeButton(negative, (dialog, which) -> {
                if (onNegative != null) onNegative.run();
            });
        }
        builder.show();
    }

    public static void showAlertDialog(Context context, DialogChoiceListener listener, String message, String title,
                                       String ok, String cancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> listener.onOkClicked())
                .setNegativeButton(cancel, (dialog, which) -> listener.onCancelClicked())
                .show();
    }

    public static void showConfirmationMessage(@Nullable String title, String message, String positive, String negative,
                                               @Nullable DialogChoiceListener listener, Context context, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, (dialog, which) -> {
                    if (listener != null) listener.onOkClicked();
                })
                .setNegativeButton(negative, (dialog, which) -> {
                    if (listener != null) listener.onCancelClicked();
                })
                .show();
    }

    public static void showThreeOptionDialog(@Nullable String title, String message, String first, String second, String no,
                                             DialogThreeOptionListener listener, Context context, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(first, (dialog, which) -> listener.onFirstOptionClicked())
                .setNeutralButton(second, (dialog, which) -> listener.onSecondOptionClicked())
                .setNegativeButton(no, (dialog, which) -> listener.onNoClicked())
                .show();
    }

    /**
     * A dialog with a text field. When a comment is required, OK with an empty field marks the
     * field and keeps the dialog open.
     */
    public static void showAlertDialogWithInputField(String title, String message, String ok, String cancel,
                                                     DialogCommentListener listener, Context context, boolean cancelable,
                                                     int inputType, String hint, Boolean required) {
        EditText input = new EditText(context);
        input.setInputType(inputType);
        input.setHint(hint);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setCancelable(cancelable)
                .setPositiveButton(ok, null)
                .setNegativeButton(cancel, (d, which) -> listener.onCancelClicked())
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String comment = input.getText().toString();
            if (required && comment.trim().isEmpty()) {
                input.setError(hint);
            } else {
                dialog.dismiss();
                listener.onOkClickedWithComment(comment);
            }
        });
    }

    public static void showPermissionRationale(Context context, DialogChoiceListener listener, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(text(R.string.alert_popup_OK), (dialog, which) -> listener.onOkClicked())
                .setNegativeButton(text(R.string.alert_popup_cancel), (dialog, which) -> listener.onCancelClicked())
                .show();
    }

    /**
     * Offers to call or text the named person. displayType "call" or "text" offers only that one.
     */
    public static void showContactPopupWindow(View anchor, String name, @Nullable String displayType,
                                              ContactPopupListener listener) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        if (!"text".equalsIgnoreCase(displayType)) {
            popup.getMenu().add(0, 1, 0, "Call " + name);
        }
        if (!"call".equalsIgnoreCase(displayType)) {
            popup.getMenu().add(0, 2, 1, "Text " + name);
        }
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                listener.onCallClicked();
            } else {
                listener.onTextClicked();
            }
            return true;
        });
        popup.show();
    }

    /**
     * Tells the user notifications are off; the settings button opens the app's notification
     * settings.
     */
    public static void createNotificationsTurnedOffAlertDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("Notifications are turned off for this app. Turn them on to receive job updates.")
                .setPositiveButton(text(R.string.action_settings), (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                })
                .setNegativeButton(text(R.string.alert_popup_cancel), null)
                .show();
    }
    //endregion

    //region Loading dialogs

    /**
     * A spinner that cannot be cancelled; the caller shows and dismisses it.
     */
    public static AlertDialog createLoadingDialog(Context context) {
        return createActionDialogWithMessage(context, null);
    }

    public static AlertDialog createLoadingDialogWithText(Context context) {
        return createActionDialogWithMessage(context, text(R.string.general_wait));
    }

    public static AlertDialog createActionDialogWithMessage(Context context, @Nullable String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        int padding = convertSpToPixels(24, context);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        if (message != null) {
            TextView textView = new TextView(context);
            textView.setText(message);
            textView.setPadding(padding, 0, 0, 0);
            layout.addView(textView);
        }
        return new AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(false)
                .create();
    }
    //endregion

    //region Formatting

    /**
     * "HH:MM:SS"; a negative time shows as 00:00:00.
     */
    public static String createDurationStringFromMillis(long millis) {
        long seconds = Math.max(0, TimeUnit.MILLISECONDS.toSeconds(millis));
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * "M:SS" under an hour, else "H:MM:SS"; a negative time shows as 0:00.
     */
    public static String createTimeStringFromMillis(long millis) {
        long seconds = Math.max(0, TimeUnit.MILLISECONDS.toSeconds(millis));
        if (seconds < 3600) {
            return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * 135 gives "2h 15m", 45 gives "45m".
     */
    public static String minutesCountToTime(int minutes) {
        return minutes >= 60 ? String.format(Locale.US, "%dh %dm", minutes / 60, minutes % 60)
                : String.format(Locale.US, "%dm", minutes);
    }

    /**
     * 135 gives "2:15".
     */
    public static String getDurationValue(int minutes) {
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }

    public static String getDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The currency symbol before the grouped amount: ("$", 1250) gives "$1,250".
     */
    public static String createMoneyString(String currency, int amount) {
        return currency + NumberFormat.getIntegerInstance(Locale.US).format(amount);
    }

    public static String createCommaSeparatedString(List<?> items) {
        StringBuilder builder = new StringBuilder();
        for (Object item : items) {
            if (builder.length() > 0) builder.append(", ");
            builder.append(item);
        }
        return builder.toString();
    }

    public static int convertSpToPixels(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Parses each entry; surrounding spaces are ignored.
     */
    public static int[] convertIntArray(String[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Integer.parseInt(values[i].trim());
        }
        return result;
    }

    /**
     * Every view under root (at any depth) whose tag equals the given tag.
     */
    public static List<View> getViewsByTag(ViewGroup root, String tag) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (tag.equals(child.getTag())) {
                views.add(child);
            }
            if (child instanceof ViewGroup) {
                views.addAll(getViewsByTag((ViewGroup) child, tag));
            }
        }
        return views;
    }
    //endregion
}
