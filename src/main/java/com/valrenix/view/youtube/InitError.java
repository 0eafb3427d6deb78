/*
 * Gives the YouTube player library's initialization results a local enum so that YoutubeView can
 * turn a failed result into dialog or toast text. fromInitResult maps a library result to the
 * constant of the same name, toString supplies the readable message, and getErrorTitle gives the
 * shared title shown above it.
 */
package com.valrenix.view.youtube;

import com.google.android.youtube.player.YouTubeInitializationResult;

enum InitError {
	/**
	 * Each name pairs with a YouTubeInitializationResult constant and a toString branch, so a new
	 * constant needs a branch in both methods.
	 */
	CLIENT_LIBRARY_UPDATE_REQUIRED, DEVELOPER_KEY_INVALID, ERROR_CONNECTING_TO_SERVICE, INTERNAL_ERROR, INVALID_APPLICATION_SIGNATURE, NETWORK_ERROR, SERVICE_DISABLED, SERVICE_INVALID, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SUCCESS, UNKNOWN_ERROR;

	/**
	 * Compares the argument against each library constant in turn with ==, returning the first
	 * match.
	 */
	static InitError fromInitResult(YouTubeInitializationResult result) {
		if (result == YouTubeInitializationResult.CLIENT_LIBRARY_UPDATE_REQUIRED) {
			return CLIENT_LIBRARY_UPDATE_REQUIRED;
		} else if (result == YouTubeInitializationResult.DEVELOPER_KEY_INVALID) {
			return DEVELOPER_KEY_INVALID;
		} else if (result == YouTubeInitializationResult.ERROR_CONNECTING_TO_SERVICE) {
			return ERROR_CONNECTING_TO_SERVICE;
		} else if (result == YouTubeInitializationResult.INTERNAL_ERROR) {
			return INTERNAL_ERROR;
		} else if (result == YouTubeInitializationResult.INVALID_APPLICATION_SIGNATURE) {
			return INVALID_APPLICATION_SIGNATURE;
		} else if (result == YouTubeInitializationResult.NETWORK_ERROR) {
			return NETWORK_ERROR;
		} else if (result == YouTubeInitializationResult.SERVICE_DISABLED) {
			return SERVICE_DISABLED;
		} else if (result == YouTubeInitializationResult.SERVICE_INVALID) {
			return SERVICE_INVALID;
		} else if (result == YouTubeInitializationResult.SERVICE_MISSING) {
			return SERVICE_MISSING;
		} else if (result == YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED) {
			return SERVICE_VERSION_UPDATE_REQUIRED;
		} else if (result == YouTubeInitializationResult.SUCCESS) {
			return SUCCESS;
		} else if (result == YouTubeInitializationResult.UNKNOWN_ERROR) {
			return UNKNOWN_ERROR;
		}
		// Reached for null or any result not matched above, so callers get SUCCESS and its message
		// instead of an exception.
		return SUCCESS;
	}

	/**
	 * @return a title message to use for the error dialog.
	 */
	static String getErrorTitle() {
		return "YouTube error";
	}

	/**
	 * @return a error message to display for this error
	 */
	@Override
	public final String toString() {
		// Each of the twelve constants has its own branch below, so the first pass through the
		// loop always returns.
		for (InitError error = this; true; error = SUCCESS) {
			if (error == CLIENT_LIBRARY_UPDATE_REQUIRED) {
				return "The version of the client library used to connect to the"
						+ " YouTube API service is out of date.";
			} else if (error == DEVELOPER_KEY_INVALID) {
				return "The developer key which was supplied to the "
						+ "initialization function is invalid.";
			} else if (error == ERROR_CONNECTING_TO_SERVICE) {
				return "There was an error connecting to the YouTube API service.";
			} else if (error == INTERNAL_ERROR) {
				return "An internal error occurred.";
			} else if (error == INVALID_APPLICATION_SIGNATURE) {
				return "The application's APK has been incorrectly " + "signed.";
			} else if (error == NETWORK_ERROR) {
				return "There was an error connecting to the network"
						+ " which prevented the YouTube Player API service "
						+ "initializing.";
			} else if (error == SERVICE_DISABLED) {
				return "The installed version of the YouTube API service has "
						+ "been disabled on this device.";
			} else if (error == SERVICE_INVALID) {
				return "The version of the YouTube API service installed on "
						+ "this device is not valid.";
			} else if (error == SERVICE_MISSING) {
				return "The YouTube API service is missing " + "on this device.";
			} else if (error == SERVICE_VERSION_UPDATE_REQUIRED) {
				return "The installed version of YouTube API service is out"
						+ " of date.";
			} else if (error == SUCCESS) {
				// SUCCESS has text of its own because fromInitResult returns SUCCESS for null or
				// unmatched results, and callers show whatever this returns.
				return "The initialization attempt was successful.";
			} else if (error == UNKNOWN_ERROR) {
				return "The reason for the error is not known.";
			}
		}
	}
}
