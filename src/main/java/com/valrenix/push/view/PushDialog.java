/*
 * Shows a small dialog-themed activity with a title, a message line, and a row holding the default
 * app icon beside a time string, all filled from the launching intent's extras. onCreate builds
 * the view tree, then passes the starting intent through onNewIntent, so first and later intents
 * fill the views the same way. While each instance is alive it raises the shared openCount, and
 * onAttachedToWindow uses that count to step each new window down and to the right. The back key
 * or a click ends it through finish, which may first start a follow-up activity named in the
 * extras.
 */
package com.valrenix.push.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Registers itself as click and key listener on every view it creates, so all input on the views
 * lands in the callbacks at the bottom of the class.
 */
public class PushDialog extends Activity implements WebViewListeners {

    private LinearLayout rootLayout;
    private LinearLayout rowLayout;

    private ImageView  iconView;
    private TextView  textView;
    private TextView  timeView;

    // number of open dialogs, used to cascade their window positions
    static int openCount = 0;

    @Override
    public void onAttachedToWindow () {

        super.onAttachedToWindow();

        View e = getWindow().getDecorView();

        WindowManager.LayoutParams p = (WindowManager.LayoutParams)e.getLayoutParams();

        // Anchoring at top-left makes x and y offsets from that corner. onCreate has already
        // counted this instance, so the first dialog lands at 20,20 and the third one open at the
        // same time at 40,40.
        p.gravity = Gravity.TOP|Gravity.LEFT;
        p.x = 10; p.y = 10;

        if (openCount > 0) {

            p.x += openCount*10;
            p.y += openCount*10;
        }

        // The changed params must be handed back to the window manager; editing p alone does not
        // move a window that is already attached.
        WindowManager w = getWindowManager(); w.updateViewLayout(e, p);
    }

    @Override
    public void onDestroy () {

        // Balances the increment in onCreate, so dialogs opened later are offset less once earlier
        // ones are gone.
        super.onDestroy(); openCount --;
    }

    @Override
    public void onCreate ( Bundle instance ) {

        // Counting happens before the window is attached, so onAttachedToWindow already sees this
        // instance in openCount.
        super.onCreate(instance); openCount ++;

        getWindow().getDecorView().setBackgroundColor(Color.argb(0,0,0,0));

        setTheme(android.R.style.Theme_Dialog);

        LinearLayout.LayoutParams p0 = new LinearLayout.LayoutParams(
                                           ViewGroup.LayoutParams.FILL_PARENT,
                                           ViewGroup.LayoutParams.FILL_PARENT);

        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                                           ViewGroup.LayoutParams.WRAP_CONTENT,
                                           ViewGroup.LayoutParams.WRAP_CONTENT);

        // Horizontal row that will hold the icon followed by the time text.
        LinearLayout l = new LinearLayout(this); l.setOrientation(LinearLayout.HORIZONTAL);
                                                 l.setBackgroundColor(Color.TRANSPARENT);
                                                 l.setLayoutParams(p1);
                                                 l.setOnClickListener(this);
                                                 l.setOnKeyListener(this);

        // Vertical root with the message text on top and the icon row beneath it.
        rowLayout = l; l = new LinearLayout(this);  l.setOrientation(LinearLayout.VERTICAL);
                                 l.setBackgroundColor(Color.TRANSPARENT);
                                 l.setLayoutParams(p1);
                                 l.setOnClickListener(this);
                                 l.setOnKeyListener(this);

        rootLayout = l; ImageView  v = new ImageView(this); if (true) {

            v.setBackgroundDrawable( null);
            v.setBackgroundResource(android.R.drawable.sym_def_app_icon);
            v.setLayoutParams(p1);
            v.setOnClickListener(this);
            v.setOnKeyListener(this);

            iconView = v;
        }

        // Message view; it starts empty and only onNewIntent fills it.
        TextView t = new TextView(this);  t.setLayoutParams(p1);
                                          t.setOnClickListener(this);
                                          t.setOnKeyListener(this);
                                          t.setText(new String());

        // Time view; it starts empty and sits to the right of the icon.
        textView = t; t = new TextView(this);  t.setLayoutParams(p1);
                                               t.setOnClickListener(this);
                                               t.setOnKeyListener(this);
                                               t.setText(new String());

        // At this point v is the icon and t is the time view, so the row reads icon then time.
        timeView = t; rowLayout.addView(v);
        rowLayout.addView(t); rootLayout.addView(textView);
                      rootLayout.addView(rowLayout);

        // Must follow the view creation above, because onNewIntent writes into textView and
        // timeView; running before setContentView means the first frame already shows the data.
        onNewIntent (super.getIntent());

        setContentView(rootLayout, p0);
    }

    @Override
    public void onPause () {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public boolean onKeyDown( int code, KeyEvent event ) {

        boolean was = true; switch (code) {

            // Back closes the dialog through the overridden finish, so any follow-up activity is
            // still started; every other key is reported unhandled.
            case KeyEvent.KEYCODE_BACK: finish(); break;
            default                   : was = false;
        }

        return (was);
    }

    @Override
    public void onNewIntent (Intent intent) {

        super.onNewIntent(intent);
        super.setIntent(  intent);

        Bundle options = intent.getExtras();

        // Missing or empty extras leave the blank views and the default title. An empty string for
        // one key is skipped as well, so a partial later intent keeps the earlier values.
        if ((options != null) &&
            (options.size() > 0))  {

            String text = options.getString("title"); if ((text != null) &&
                                                          (text.length() > 0)) {

            setTitle(text);
            }

            text = options.getString("text"); if ((text != null) &&
                                                  (text.length() > 0)) {

                textView.setText(text.toString());
            }

            text = options.getString("time"); if ((text != null) &&
                                                  (text.length() > 0)) {

                timeView.setText(text.toString());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) { return (true);}
    @Override
    public boolean onOptionsItemSelected (MenuItem item) { return (true);}

    @Override
    public void finish () {

        // When the intent carries a Class under "class", an activity of that class is started
        // before closing, with an optional MIME type from "type"; without it the dialog simply
        // closes.
        Intent i = getIntent(); if ((i != null) &&
                                    (i.getExtras() != null)) {
            Class  c =       (Class) i.getSerializableExtra("class");
            String t =        i.getStringExtra("type")  ;
            if   ( c != null) {

                i = new Intent(this, c); if (t != null) {

                  i.setType(t);
                }
                      // super.getIntent() still returns the launching intent, because only the
                      // local i was reassigned, so every one of its extras is copied to the new
                      // activity.
                      i.putExtras(super.getIntent()); startActivity(i);
            }
        }

        super.finish();
    }

    /** view listener callbacks ***********************************************/

    @Override
    public  boolean onTouch(View view, MotionEvent event) {

        boolean was = false; return (was);
    }

    @Override
    public void onClick(View view) {

        Intent i    = super.getIntent();
        Bundle b    = i.getExtras();

        // Without extras a click does nothing, and the dialog stays open until back is pressed.
        if ((b == null) ||
            (b.size() == 0)) {

            return;
        }

        finish();
    }

    @Override
    public boolean onLongClick(View view) {

        boolean was = true; onClick(view);

        return (was);
    }

    /** implements android.view.View.OnKeyListener and OnFocusChangeListener ************************/

    @Override
    public boolean onKey ( View view, int code, KeyEvent event) {

        // Returning true consumes every key event on the views, so only a back key-down has any
        // effect and other keys are dropped.
        if   ( event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
               event.getAction() == KeyEvent.ACTION_DOWN) {

               finish();
        }

        return (true);
    }

    @Override
    public void onFocusChange(View view, boolean was) {

    }
}
