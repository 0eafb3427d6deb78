/*
 * Title-less progress dialog made of a spinner and an optional message laid out side by side.
 * create() builds it and shows it at once, which triggers onCreate to build the layout from the
 * values saved by the constructor. The dialog is its own dismiss, cancel and key listener.
 * Dismissal and cancellation both end in onCancel, and a released back key is passed on to the
 * owner activity.
 */
package com.valrenix.push.view;

import android.view.Window;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * LoadingDialog class for showing a loading dialog.
 */
public final class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener {

    private ProgressBar progressBar;
    private TextView messageView;
    private DialogInterface.OnCancelListener cancelListener;
    private boolean indeterminate;
    private boolean cancelable;
    private String message;
    private String title;

    private LoadingDialog(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
        super(context);
        // Has to come before setContentView in onCreate; requesting a window feature after content
        // is set throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setOnDismissListener(this);
        super.setOnCancelListener(this);
        super.setOnKeyListener(this);
        super.setCancelable(cancelable);
        // A null or empty title leaves the dialog untitled.
        if (title != null && title.length() > 0) {
            super.setTitle(title);
        }
        this.cancelListener = null;
        this.indeterminate = indeterminate;
        this.cancelable = cancelable;
        this.message = message;
        this.title = title;
    }

    /**
     * Creates a LoadingDialog instance.
     *
     * @param ctx           The context.
     * @param title         The title of the dialog.
     * @param message       The message to be displayed.
     * @param indeterminate Whether the progress bar is indeterminate.
     * @param cancelable    Whether the dialog is cancelable.
     * @return The created LoadingDialog instance.
     */
    public static LoadingDialog create(Context ctx, String title, String message, boolean indeterminate, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(ctx, title, message, indeterminate, cancelable);
        // show() runs onCreate, so the returned dialog is already on screen with its layout built.
        dialog.show();
        return dialog;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(10, 10, 10, 10);

        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(indeterminate);
        progressBar.setPadding(10, 10, 10, 10);

        messageView = new TextView(getContext());
        // An empty message gets no padding, so the empty text view adds no space next to the
        // spinner.
        if (message != null && message.length() > 0) {
            messageView.setPadding(10, 10, 10, 10);
        } else {
            messageView.setPadding(0, 0, 0, 0);
        }
        // 14 is in scaled pixels, the default unit of setTextSize(float); the paddings are raw
        // pixels.
        messageView.setTextSize(14);
        messageView.setText(message);

        layout.addView(progressBar);
        layout.addView(messageView);

        setContentView(layout, layoutParams);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (dialog != null) {
            // Routes dismissal through onCancel, so a cancel listener, when set, hears about both.
            onCancel(dialog);
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        Activity ownerActivity;
        // Reacts to the key release only, so one back press calls onBackPressed once rather than
        // for both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP
                && (ownerActivity = super.getOwnerActivity()) != null) {
            ownerActivity.onBackPressed();
        }
        // false leaves the key to the dialog's default handling as well.
        return false;
    }
}
