/*
 * Shows a full-window, translucent push message as either an image or a text block, placed in one
 * cell of a 3x3 grid. The window look, the orientation and an optional auto-close timer all come
 * from the launching intent's extras. onCreate builds a vertical column holding a RelativeLayout
 * overlay, checks network state and the notification id, then hands the intent to showContent. A
 * click on the image or text opens the extras' link, a YouTube player or PushViewWeb, then calls
 * finish, which can start a follow-up activity named under "class". Back asks ThreadController to
 * interrupt its thread before closing.
 */
package com.valrenix.push.view;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrenix.push.NetworkStatus;
import com.valrenix.push.PushService;
import com.valrenix.push.impl.PushManager;
import com.valrenix.push.util.TextUtils2;
import com.valrenix.view.youtube.PlayerOptions;
import com.valrenix.view.youtube.YoutubeLauncher;
import com.google.android.youtube.player.YouTubeIntents;

/**
 * Registers itself as click and key listener on each view it creates, so input on the views
 * reaches the callbacks below.
 */
public class PushView extends Activity implements WebViewListeners {

    protected Thread worker;
    private   TextView  messageView;
    private   ImageView imageView;
    private   LinearLayout columnLayout;
    private   RelativeLayout overlayLayout;
    private   Dialog    dialog;

    @Override
    public void onDestroy() {

        // Resets the requested orientation to mode 0, the user's choice, as the activity is torn
        // down.
        setOrientationMode(0);

        super.onDestroy();
    }

    @Override
    public void onStop()
    {
              super.onStop();
    }

    @Override
    public void onCreate( Bundle instance ) {

        // With "full" set, the window goes fullscreen and may show over the lock screen and
        // dismiss it. The flags are set before super.onCreate and before any content exists, so
        // the first layout already uses them.
        if (getIntent().getBooleanExtra("full", false)) { getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                                                               WindowManager.LayoutParams.FLAG_FULLSCREEN);

                                                               getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                                                               getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        // Title removal must be requested before content is set, which happens only at the end of
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE); super.onCreate(instance);

        getWindow().getDecorView().setBackgroundColor(Color.argb(0,0,0,0));

        setTheme(android.R.style.Theme_Translucent_NoTitleBar);

        LinearLayout.LayoutParams p0 = new LinearLayout.LayoutParams(
                                           ViewGroup.LayoutParams.FILL_PARENT,
                                           ViewGroup.LayoutParams.FILL_PARENT);

        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                                           RelativeLayout.LayoutParams.WRAP_CONTENT,
                                           RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The overlay fills the column, and its RelativeLayout type is what alignInRelativeLayout
        // checks for when placing the image and text.
        RelativeLayout l = new RelativeLayout(this); l.setLayoutParams(p0);
                                                     l.setOnClickListener(this);
                                                     l.setOnKeyListener(this);

        overlayLayout = l; LinearLayout c = new LinearLayout(this);  c.setOrientation(LinearLayout.VERTICAL);
                                 c.setBackgroundColor(Color.TRANSPARENT);
                                 c.setLayoutParams(p0);
                                 c.setOnClickListener(this);
                                 c.setOnKeyListener(this);

        // No image is set here; showContent fills it from key_splash.
        columnLayout = c; ImageView  v = new ImageView(this); if (true) {

            v.setBackgroundDrawable( null);
            v.setLayoutParams(p1);
            v.setOnClickListener(this);
            v.setOnKeyListener(this);

            imageView  = v;
        }

        TextView t = new TextView(this);  t.setLayoutParams(p1);
                                          t.setOnClickListener(this);
                                          t.setOnKeyListener(this);
                                          t.setText(new String());

        messageView = t;
        // Both views have to be inside overlayLayout before showContent runs, or
        // alignInRelativeLayout finds no RelativeLayout parent and leaves them where they are.
        columnLayout.addView(overlayLayout); overlayLayout.addView(v);
                                             overlayLayout.addView(t);

        // Calls the base onNewIntent directly, so this class's override, which relaunches the
        // activity, is not triggered during creation.
        Intent i = super.getIntent(); super.onNewIntent(i);
                                      super.setIntent(  i);

        NetworkStatus ns = new NetworkStatus(  this);

        // If any one of the three connection checks passes, the inner checks run; with none, a
        // toast explains and finish is requested.
        if (ns.isCellularConnected() ||
            ns.isWifiConnected() ||
            ns.isAnyNetworkConnected() ) {

            PushManager manager = PushManager.getInstance(this);

          // a cellular-only connection needs mobile data to be allowed
          if (manager.getListener2().isOperatorCampaign() ||
               !ns.isCellularConnected() ||
                ns.isWifiConnected()) {

              // notify_id defaults to -1. A non-negative id is cancelled only when PushManager
              // reports the resource available; for example, id 7 with the resource missing shows
              // a toast instead.
              int n_id = getIntent().getIntExtra("notify_id", -1); if ((n_id < 0) ||
                                                                         manager.isResourceAvailable()) {
                if (    n_id >= 0)
                    PushService.cancelNotification(this, n_id);

              }
              else {

                  showMessageAndFinish("Resource Not Available!");
              }
          }
          else {

              showMessageAndFinish("Allow mobile data traffic!");
          }
        }
        else {

            showMessageAndFinish("No Network Connectivity!");
        }

        // This runs even after a failure toast above, because showMessageAndFinish only requests
        // the close and onCreate goes on building the view.
        showContent(imageView, messageView, i);

        setContentView(columnLayout, p0);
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
    public  boolean onKeyDown( int code, KeyEvent event ) {

        boolean was = true;

        switch (code) {

            case KeyEvent.KEYCODE_BACK: {

                // Asks ThreadController to interrupt its thread before closing; other keys are
                // returned unhandled.
                new ThreadController(this).interruptThread(); finish();
            }
            break; default: {

                was = false;
            }
            break;
        }

        return (was);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {

        // Each later intent to a running instance becomes a fresh explicit start of this class
        // carrying the same extras, rather than an update of the current views.
        super.onNewIntent(intent); System.out.println("PushAPI:::::"+System.currentTimeMillis()+" onNewIntent: "+this);

        Intent i = new Intent();

                i.putExtras(intent.getExtras()); i.setClass(this, getClass());
                              startActivity(i);
    }

    private void showMessageAndFinish(String message) {

        // A short toast tells the user why the activity closes.
        Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show(); finish();
    }

    private void showContent(ImageView d, TextView e, Intent intent) {

        // Empty or missing extras leave both views blank and the window as onCreate set it.
        Bundle i = intent.getExtras(); if ((i != null) &&
                                           (i.size() > 0)) {

            // key_splash may be a drawable resource id, a Bitmap, a file path or encoded image
            // bytes; any other type leaves the image empty.
            Object o = i.get("key_splash");

            if (o instanceof Integer) {

                d.setImageResource ((Integer) o);
            }
            else
            if (o instanceof Bitmap) {

                d.setImageBitmap((Bitmap) o);
            }
            else
            if (o instanceof String) {

                d.setImageBitmap(BitmapFactory.decodeFile((String) o));
            }
            else
            if (o instanceof byte[]) {

                d.setImageBitmap(BitmapFactory.decodeByteArray((byte[]) o, 0, ((byte[]) o).length));
                       }

            // key_text sets the title here and, in text mode below, also becomes the message body.
            String s = i.getString("key_text"); if ((                           s  != null) &&
                                                                                                        (                               s.length() > 0)) {

                setTitle( s);
            }

            // key_pos reads 0 when absent, which falls to the centred default in
            // alignInRelativeLayout; both views are placed in the same cell.
            int pos  = i.getInt("key_pos"); alignInRelativeLayout(d,   pos);

                                            alignInRelativeLayout(e,   pos);

                                            // Image mode is the default; the text view is
                                            // INVISIBLE, so it keeps its space in the layout.
                                            d .setVisibility(View.VISIBLE);
                                            e .setVisibility(View.INVISIBLE);

            String typ  = i.getString("key_type");

            int    line = i.getInt("key_line");

            // A key_type such as "note.txt" switches to text mode and hides the image.
            if   (( typ!=null) &&
                  typ
                   .endsWith(
                          ".txt")) {

                 d.setVisibility(View.INVISIBLE);
                 e.setVisibility(View.VISIBLE);

                 // White background and black text are the defaults. A key_back or key_fore string
                 // that Color.parseColor rejects throws an IllegalArgumentException, which is a
                 // RuntimeException, so it is caught and the default stays.
                 e.setBackgroundColor(Color.WHITE); if (i.containsKey("key_back")) {

                     try {

            e.setBackgroundColor(Color.parseColor(
                            i.getString("key_back")));
                     }  catch (    RuntimeException  rx) {
                     }
                 }

                 e.setTextColor(Color.BLACK);   if (i.containsKey("key_fore")) {

                     try {

            e.setTextColor(Color.parseColor(
                            i.getString("key_fore")));
                     }  catch (    RuntimeException  rx) {
                     }
                 }
                 // key_line 1 gives a single marquee line, and 3 allows three lines cut with an
                 // end ellipsis; 0, which is also the value when the key is absent, sets no
                 // ellipsis.
                 if ( line == 1) {

                 e.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
                 }
                 else
                 if ( line  > 1) {

                 e.setEllipsize(android.text.TextUtils.TruncateAt.END);
                 }
                 // Focus is enabled because a marquee only scrolls on a focused or selected
                 // TextView.
                 e.setFocusable(true);
                 e.setFocusableInTouchMode(true);
                 e.setSingleLine(line == 1);
                 e.setMaxLines(  line);
                 e.setText(      s   );
            }

            String mod  = i.getString("key_mode"); if ((mod != null) &&
                                                       (mod.length() > 0)) {

                // The parsed number goes through setOrientationMode, so only 0, 1, 10 and 11
                // change anything.
                setOrientationMode(TextUtils2.parseInt(mod));
            }

            // key_time is a count of seconds handed to an ActivityFinishTimer through
            // ThreadController. A non-numeric value is caught and no timer starts.
            String time = i.getString("key_time"); if ((time != null) &&
                                                       (time.length() > 0)) {

                ThreadController controller = new ThreadController(this);
                try {
                int seconds = Integer.parseInt(time);
                controller.restartWith(new ActivityFinishTimer(controller, seconds));
                }  catch (    NumberFormatException  nx) {
                }
            }

            // Each of the remaining keys is read with a default, so any of them may be absent.
            if ((i != null) &&
                (i.size() > 0)) {

                   int    orientationMode            = getRequestedOrientation();
                          // orientation defaults to -1, which setOrientationMode ignores, so the
                          // current request stays in place.
                          orientationMode            = i.getInt("orientation", -1);
                          setOrientationMode(       orientationMode);
                                              // alpha scales 255 as a fraction over black; for
                                              // example, 0.5 gives (int)127.5 = 127. A
                                              // "background" int, when present, replaces that
                                              // colour outright.
                                              int ap = (int)(255*i.getFloat("alpha", 0f));
                                              getWindow().  getDecorView().setBackgroundColor(Color.argb(ap, 0,0,0));
                                              getWindow().  getDecorView().setBackgroundColor(i.getInt  ("background",
                                                                                              Color.argb(ap, 0,0,0) ));
                                              // visible defaults to true, and a "title" extra set
                                              // here overrides any title taken from key_text
                                              // above.
                                              setVisible(                     i.getBoolean("visible", true));
                                              if (i.getString("title") != null) setTitle(i.getString("title"));
            }
        }
    }

    // 1 = portrait, 10 = landscape, 11 = unspecified, 0 = user's choice
    private void setOrientationMode( int mode) {

        // Any other mode, including -1, leaves the requested orientation unchanged.
        if       (mode ==   1 )
            super.setRequestedOrientation (   ActivityInfo .SCREEN_ORIENTATION_PORTRAIT    ); else
        if       (mode  ==  10)
            super.setRequestedOrientation (   ActivityInfo .SCREEN_ORIENTATION_LANDSCAPE   ); else
        if       (mode  ==  11)
            super.setRequestedOrientation (   ActivityInfo .SCREEN_ORIENTATION_UNSPECIFIED ); else
        if       (mode  ==  0 )
            super.setRequestedOrientation ( ActivityInfo   .SCREEN_ORIENTATION_USER        );
    }

    // positions 1-9 and 11-33 both select a cell of a 3x3 grid (top/middle/bottom, left/center/right)
    private static void alignInRelativeLayout( View view, int position ) {

        // Only a view whose parent is a RelativeLayout is moved; any other view is left as it is.
        if   ( view        != null &&
                view.getParent() instanceof RelativeLayout) {

               RelativeLayout p = (RelativeLayout) view.getParent();

                              // A fresh params object replaces the old one, so rules from an
                              // earlier call never stack up.
                              RelativeLayout.LayoutParams  
            LP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                 RelativeLayout.LayoutParams.WRAP_CONTENT);

            // For example, 23 or 6 pins the view to the right edge and centres it vertically; 0 or
            // any unlisted code centres it in the parent.
            switch (position) {

                 case 1 : case 11 : { LP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                      LP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                              } break;
                 case 2 : case 12 : { LP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                      LP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                              } break;
                 case 3 : case 13 : { LP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                      LP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                              } break;
                 case 4 : case 21 : { LP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                      LP.addRule(RelativeLayout.CENTER_VERTICAL);
                              } break;
                 case 5 : case 22 : { LP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                      LP.addRule(RelativeLayout.CENTER_VERTICAL);
                              } break;
                 case 6 : case 23 : { LP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                      LP.addRule(RelativeLayout.CENTER_VERTICAL);
                              } break;
                 case 7 : case 31 : { LP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                      LP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                              } break;
                 case 8 : case 32 : { LP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                      LP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                              } break;
                 case 9 : case 33 : { LP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                      LP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                              } break;
               default :              { LP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                      LP.addRule(RelativeLayout.CENTER_VERTICAL);
                                      LP.addRule(RelativeLayout.CENTER_IN_PARENT);
                              } break;
            }

            view.setLayoutParams(LP);
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) { return (true);}
    @Override
    public boolean onOptionsItemSelected (MenuItem item) { return (true);}

    @Override
    public void finish () {
                    // Dismisses a held dialog, if there is one, before the activity closes.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
               Intent i = getIntent();

            // A Class under "class" is started before closing, with the MIME type from "type" when
            // present; unlike PushDialog, none of this intent's extras are passed on.
            if ((i != null) &&
                (i.getExtras() != null)) {
                Class  c =      (Class) i.getSerializableExtra("class");
                String t =       i.getStringExtra("type");
                if   ( c != null) {

                    i = new Intent(this, c); if (t != null) {

                  i.setType(t);
                }
                      startActivity(i);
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

        // Without extras a click does nothing.
        if ((b == null) ||
            (b.size() == 0)) {

            return;
        }

        ImageView d = imageView; TextView e = messageView;

        // Only the image and text views react; clicks on the layouts stop here.
        if (
            (view == d) ||
            (view == e)) {

            // key_link takes priority over the view flag. A YouTube URL opens the player
            // fullscreen when the YouTube app is installed, and any other link is sent to
            // ACTION_VIEW in a new task.
            String s = b.getString("key_link"); if ((s != null) &&
                                                    (s.length() > 0)) {

                if (YoutubeLauncher.isYoutubeUrl(s) && YouTubeIntents.isYouTubeInstalled(this)) {

                    PlayerOptions youTubeRequest = new PlayerOptions();
                    youTubeRequest.setTitle(new String());
                    youTubeRequest.setFullscreen();
                    youTubeRequest.setLight();
                    YoutubeLauncher.startVideo(this, youTubeRequest, s);
                    // Returning right after finish skips the generic ACTION_VIEW start below.
                    finish();
                    return;
                }

                i = new Intent(Intent.ACTION_VIEW); i.setFlags(  Intent.FLAG_ACTIVITY_NEW_TASK  );

                                                    i.setData(Uri.parse(             s));
                                                    startActivity(  i);
            }

            else if (b.getInt("view", 0) == 1) {

                // With no link and view set to 1, all extras go to PushViewWeb; finish then runs
                // after either branch, and also when neither applied.
                Intent intent = new Intent(this, PushViewWeb.class);

                intent.putExtras(b);
                startActivity(intent);

            } finish();
        }
    }

    @Override
    public boolean onLongClick(View view) {

        // A long click acts exactly like a click and is always reported as handled.
        boolean was = true; onClick(view);

        return (was);
    }

    /** implements android.view.View.OnKeyListener and OnFocusChangeListener ************************/

    @Override
    public boolean onKey ( View view, int code, KeyEvent event) {

        // Returning false lets keys reach the activity, where onKeyDown handles Back.
        return (false);
    }

    @Override
    public void onFocusChange(View view, boolean was) {

    }
}
