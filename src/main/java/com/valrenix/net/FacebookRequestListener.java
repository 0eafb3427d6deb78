/*
 * Records the outcome of an asynchronous Facebook request. Each callback stores its own name in
 * lastCallback, the caller's state object, and either the response text or the error. Fields are
 * overwritten by each call and never reset.
 */
package com.valrenix.net;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class FacebookRequestListener implements AsyncFacebookRunner.RequestListener {

  private String response = null; // the raw response from the service
  /**
   * Holds the method name of the latest callback, which is the only field that says which outcome
   * came last.
   */
  private String lastCallback = null; // the last request listener callback invoked
  private Object state = null;
  /**
   * Not cleared by onComplete, so after a failure and then a success it still holds the old error.
   */
  private Throwable error = null;

  @Override
  public void onComplete(String response, Object
                         state) {
      lastCallback = "onComplete";
      // Any earlier error stays in place, so check lastCallback rather than a null error.
      this.response = response;
      this.state = state;
    }
    
    @Override
    public void onFacebookError(FacebookError error, Object
                               state) {
      // The response from an earlier successful call is kept here as well.
      lastCallback = "onFacebookError";
      this.error = error;
      this.state = state;
    }

    @Override
    public void onMalformedURLException(MalformedURLException error,
                                       Object state) {
      lastCallback = "onMalformedURLException";
      this.error = error;
      this.state = state;
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException error,
                                        Object state) {
      lastCallback = "onFileNotFoundException";
      this.error = error;
      this.state = state;
  }

  @Override
  public void onIOException(IOException error,
                            Object state) {
    lastCallback = "onIOException";
    this.error = error;
    this.state = state;
  }

}
