/*
 * Turns the user's OAuth verifier into an access token on a background thread, checks the
 * credentials, saves the session with the user's name, and then posts one message to
 * owner.handler.
 */
package com.valrenix.net;

import twitter4j.User;
import twitter4j.auth.AccessToken;

final class AccessTokenThread extends Thread {

  final TwitterManager owner;
  
  private final String verifier;

  AccessTokenThread(TwitterManager owner, String verifier) {
    super();
    this.owner = owner;
    this.verifier = verifier;
  }

  @Override
  public final void run() {
      int what = 0;

      try {
          String oauthVerifier = TwitterManager.extractVerifier(verifier);

          owner.oauthHelper.fetchAccessToken(owner.requestToken, oauthVerifier);
          // Built from owner.requestToken after fetchAccessToken, so it uses whatever token and
          // secret that object holds at this point.
          owner.accessToken = new AccessToken(owner.requestToken.getToken(), owner.requestToken.getTokenSecret());

          owner.initTwitter();
          User user = owner.twitter.verifyCredentials();

          owner.sessionStore.save(owner.accessToken, user.getName());
      } catch (Exception e) {
          e.printStackTrace();
          what = 1;
      }

      // what is 0 on success or 1 if any step threw; arg1 2 makes TwitterManagerHandler treat this
      // as the access-token step.
      owner.handler.sendMessage(owner.handler.obtainMessage(what, 2, 0));
  }
}
