package com.valrenix.push;

/**
 * Receives the push service's progress codes, error messages and the banners it hides or shows.
 */
public interface PushListener {

	public void onProgress(int code);

	public void onMessage(int code, String message);

	// Intent is null when there is nothing to show.
	public void dispatchHide(PushIntent intent);
}
