/*
 * Fetches the authorization URL for owner.requestToken off the UI thread and posts it to
 * owner.handler with arg1 1, marking what 1 on any exception.
 */
package com.valrenix.net;

final class RequestTokenThread extends Thread {

  final TwitterManager owner;

  RequestTokenThread(TwitterManager owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void run() {
      int what = 0;
      String result = "";

      try {
          // This callback matches the prefix that TwitterDialogWebViewClient intercepts.
          result = owner.oauthHelper.getAuthUrl(owner.requestToken, "twitter://connect");
      } catch (Exception e) {
          e.printStackTrace();
          what = 1;
      }

      owner.handler.sendMessage(owner.handler.obtainMessage(what, 1, 0, result));
  }
}
