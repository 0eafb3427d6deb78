/*
 * Handles TwitterDialog callbacks for TwitterActivityBlank, and every callback ends by calling
 * onBackPressed and then finish on the activity. A connect URL reports login success and then
 * posts activity.message if the helper is authorized. Failure, cancel and dismiss just show their
 * outcome or close the dialog before leaving.
 */
package com.valrenix.net;

import android.content.DialogInterface;

public final class TwitterBlankListener implements TwitterDialogListener {
  
  /** The activity that uses this helper 
   */
  final TwitterActivityBlank activity;
  
  /** Default constructor
   * 
   * @param activity the activity that uses this helper
   */
  public TwitterBlankListener(TwitterActivityBlank activity) {
    this.activity = activity;
  }

	@Override
	public final void onFailure(String error) {
		activity.showResult(TwitterBlankAction.TWITTER_LOGIN, TwitterBlankResult.FAILED);
    activity.onBackPressed();
    activity.finish();
  }

	@Override
	public final void onConnectUrl(String url) {
    // Login success is shown before posting, even when the post below is skipped or fails.
    activity.showResult(TwitterBlankAction.TWITTER_LOGIN, TwitterBlankResult.SUCCESS);
    
  	try {
      TwitterManager instance = activity.twitterHelper;
      // No post is made when there is no helper or it is not authorized, and nothing extra is
      // shown.
      if( instance != null && instance.isAuthorized() ) {
        instance.postStatus(activity.message);
      }
  	} catch(final Exception e) {
      // Only "duplicate" errors produce a post result. Other exceptions are dropped without being
      // printed.
      if(e.getMessage() != null && e.getMessage().contains("duplicate") ) {
        activity.showResult(TwitterBlankAction.TWITTER_POST, TwitterBlankResult.DUPLICATE);
      }
		}

    // Reached whether or not posting threw, since the catch does not rethrow.
    activity.onBackPressed();
    activity.finish();
	}

  @Override
  public final void onCancel(DialogInterface dialog) {
    // The dialog argument may be null, so it is dismissed only when present.
    if( ( dialog ) != null ) {
      ( dialog ).dismiss();
    }
    activity.onBackPressed();
    activity.finish();
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    if( ( dialog ) != null ) {
      ( dialog ).dismiss();
    }
    activity.onBackPressed();
    activity.finish();
  }
	
}
