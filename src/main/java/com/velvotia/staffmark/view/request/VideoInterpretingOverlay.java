/*
 * Shows a button that hands video interpreting over to a separate app identified by a fixed
 * package name. On click it asks the package manager for that app's launch intent. If there is
 * one, a confirmation dialog opens and the app is started only from the positive button. If there
 * is none, the store listing for the package is opened instead. The binding is inflated and added
 * as this frame's only child in init, which every constructor calls.
 */
package com.velvotia.staffmark.view.request;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.velvotia.staffmark.databinding.VideoInterpretingOverlayBinding;

public class VideoInterpretingOverlay extends FrameLayout {
    private VideoInterpretingOverlayBinding binding;
    public VideoInterpretingOverlay(Context context) {
        super(context);
        init();
    }

    public VideoInterpretingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoInterpretingOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = VideoInterpretingOverlayBinding.inflate(LayoutInflater.from(getContext()));
        binding.videoInterpretingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, and the null check below uses this to choose the branch.
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.odi.android");
                if (launchIntent != null) {
                    // The app is installed; confirm before leaving for it
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("You are about to launch the Stratus Edge App and leave this one.");
                    // Choosing Back only closes the dialog; nothing is launched.
                    builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog is closed first, and then the other app's activity is
                            // started from this view's context.
                            getContext().startActivity(launchIntent);
                        }
                    });
                    builder.create().show();
                } else {
                    // Send the user to the store page to install the app
                    Intent intent =  new Intent(Intent.ACTION_VIEW);
                    // The market scheme is handled by an installed store app. If no app handles
                    // it, startActivity throws ActivityNotFoundException, which is caught below.
                    intent.setData(Uri.parse("market://details?id=com.odi.android"));
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No store app is available to open the listing; stay on this screen.
                    }
                }
            }
        });
        // The listener is attached before the root is added, so the button is clickable as soon as
        // the view appears.
        addView(binding.getRoot());
    }
}
