/*
 * Handles TwitterDialog callbacks for TwitterActivity. A connect URL posts the text from
 * messageInput and shows the outcome, a failure shows a login failure, and cancel and dismiss do
 * nothing.
 */
package com.valrenix.net;

import android.content.DialogInterface;

final class TwitterActivityListener implements TwitterDialogListener {
  
  /** The activity that uses this helper 
   */
  final TwitterActivity activity;
  
  /** Default constructor
   * 
   * @param activity the activity that uses this helper
   */
  TwitterActivityListener(TwitterActivity activity) {
    this.activity = activity;
  }

	@Override
	public final void onFailure(String error) {
		activity.showResult(TwitterActivityAction.TWITTER_LOGIN, TwitterActivityResult.FAILED);
		System.out.println(error);
  }

	@Override
	public final void onConnectUrl(String url) {
  	try {
  		// Concatenating with "" turns whatever getText returns into a String.
  		activity.twitterHelper.postStatus(activity.messageInput.getText() + "");
        // Shown only if postStatus returned without throwing.
        activity.showResult(TwitterActivityAction.TWITTER_POST, TwitterActivityResult.SUCCESS);
    } catch(final Exception e) {
      // Only exceptions whose message mentions "duplicate" show a result. Any other failure is
      // only printed, with nothing shown to the user.
      if(e.getMessage() != null && e.getMessage().contains("duplicate") ) {
        activity.showResult(TwitterActivityAction.TWITTER_POST, TwitterActivityResult.DUPLICATE);
      }
      e.printStackTrace();
    }
	}

  @Override
  public final void onCancel(DialogInterface dialog) {
    // nop
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    // nop
  }
	
}
