/*
 * Shows a "Twitter" title bar above a WebView that loads the given URL with JavaScript on. The
 * page events are handled by TwitterDialogWebViewClient. It toggles loading and loadingDialog,
 * copies page titles into titleView, and reports connect URLs and load errors to listener. The
 * back key closes the dialog only when no page is loading.
 */
package com.valrenix.net;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TwitterDialog extends Dialog {
    /**
     * Package-visible so the web client can call it.
     */
    TwitterDialogListener listener;
    
    private String url;
    WebView webView;
    ProgressDialog loadingDialog;
    TextView titleView;
    private LinearLayout layout;
    
    static final float[] landscapeSize = new float[] {460, 260};
    static final float[] portraitSize = new float[] {280, 420};
    
    /**
     * Set true by onPageStarted and false by onPageFinished and onStop, and read by onBackPressed.
     */
    boolean loading                         = false;
    
    static final FrameLayout.LayoutParams fillLayoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
    
    public TwitterDialog(Context context, String url, TwitterDialogListener listener) {
        super(context);
        this.url = url;
        this.listener = listener;
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.loadingDialog = new ProgressDialog(getContext());
        // A window feature must be requested before the dialog's content is created, which happens
        // when it is first shown.
        this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loadingDialog.setMessage("Loading...");

        this.layout = new LinearLayout(getContext());
        this.layout.setOrientation(LinearLayout.VERTICAL);
        
        // Must come before addContentView below, or Android refuses the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        titleView = new TextView(getContext());
        titleView.setText("Twitter");
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setBackgroundColor(0xFFBBD7E9);
        titleView.setPadding(6, 4, 4, 4);
        titleView.setCompoundDrawablePadding(6);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.layout.addView(titleView);

        this.webView = new WebView(this.getContext());
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setWebViewClient(new TwitterDialogWebViewClient(this));
        this.webView.getSettings().setJavaScriptEnabled(true);

        // Loading starts before the view is attached, and the spinner appears through
        // onPageStarted.
        this.webView.loadUrl(this.url);
        this.webView.setLayoutParams(fillLayoutParams);
        this.layout.addView(this.webView);

        WindowManager wm = getWindow().getWindowManager();
        final Display display = wm.getDefaultDisplay();
        
        // Converts a 50 dp margin to pixels, rounding to nearest. Example: at density 1.5, 50 ×
        // 1.5 + 0.5 = 75.5 gives 75 px, so a 480×800 display gets a 405×725 content area.
        float scale = getContext().getResources().getDisplayMetrics().density;
        float[] dimensions = (display.getWidth() < display.getHeight()) ? portraitSize : landscapeSize;
        addContentView(this.layout, new FrameLayout.LayoutParams(
            display.getWidth() - ((int) (50 * scale + 0.5f)),
                display.getHeight() - ((int) (50 * scale + 0.5f))));

    }

    @Override
    protected final void onStop() {
        // Clears the flag so a later back press can close the dialog even if a page never
        // finished.
        loading = false;
        super.onStop();
    }

    @Override   
    public final void onBackPressed() {
        // While a page is loading the back key is ignored.
        if(!loading) {
            dismiss();
        }
    }


}
