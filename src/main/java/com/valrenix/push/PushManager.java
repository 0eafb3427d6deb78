package com.valrenix.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valrenix.push.connection.Communication;
import com.valrenix.push.connection.Connector;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

public class PushManager extends PushSettings2 {
	// System default listener
	public static Brand defaultListener = new DefaultPushCallback();
	protected static PushManager instance = null;
	public Context context = null;
	protected Intent intent = null;
	protected Object payload = null;
	protected String message = null;

	private PushManager(final Context context) {
		super(context, "cs.dat");

		this.context = context;
		instance = this;
	}

	protected PushManager(final Context context, final byte beta) {
		this(context);

		PushLog.redirectStdout(System.out);
		PushLog.redirectStderr(System.err);
	}

	/**
	 * Construct the push manager instance without a context.
	 */
	protected PushManager() {
		this(null, (byte) 0);
	}

	/**
	 * @return the context
	 */
	protected Context getContext() {
		return context;
	}

	/**
	 * @param listener
	 *            the background listener.
	 */
	protected static void setServiceListener(final PushListener listener) {
		PushService.backgroundListener = listener;
	}

	/**
	 * @param listener
	 *            the foreground listener to set.
	 */
	public static void setListener(final PushListener listener) {
		PushService.foregroundListener = listener;
	}

	/**
	 * @return the background listener
	 */
	protected static PushListener getListener() {
		return PushService.backgroundListener;
	}

	/**
	 * Clear the push handling state of the push service.
	 */
	protected final void startPushService() {
		PushService.clearPushHandling(context);
	}

	/**
	 * Enable or disable the push service.
	 * 
	 * @param enabled
	 *            the state of the push service.
	 */
	protected final void setServiceEnabled(final boolean enabled) {
		PushService.setPushEnabled(context, enabled);
	}

	/**
	 * Retrieve the instance if it has been previously initialized, otherwise
	 * create it.
	 * 
	 * @param context
	 * @return the push manager instance.
	 */
	public static PushManager getInstance(final Context context) {
		if (null == instance)
			instance = new PushManager(context, (byte) 0);
		return instance;
	}

	/**
	 * Retrieve the instance if it has been previously initialized, otherwise
	 * create it without a context.
	 * 
	 * @return the push manager instance.
	 */
	public static PushManager getDefaultInstance() {
		if (null == instance)
			instance = new PushManager();
		return instance;
	}

	/**
	 * @return whether push registration is possible on this operating system
	 *         flavour or not.
	 */
	public boolean isPushSupported() {
		return false;
	}

	/**
	 * @return whether the server answers with status 200 or not.
	 */
	public final boolean isServerReachable() {
		new PushRequester(this);
		final Communication connection = PushRequester.fetchResponse(pushUrl);
		new PushRequester(this);
		new Connector().attach(connection).send(new byte[0]);
		return connection.getReadCount() == 200;
	}

	/**
	 * @return whether the service is currently registered or not.
	 */
	public final boolean isServiceRunning() {
		return PushService.isRegistered(context);
	}

	/**
	 * @return whether push handling is active and one day has not yet passed
	 *         since either the last retry or the saved time.
	 */
	public final boolean shouldShowReminder() {
		int maxRetries = Math.abs(86400);
		int maxRoaming = Math.abs(86400);
		int throttleRetries = (int) (maxRetries - (System.currentTimeMillis() - PushService
				.getLastRetry(context)) / 1000L);
		int throttleRoaming = (int) (maxRoaming - (System.currentTimeMillis() - PushService
				.getSavedTime(context)) / 1000L);
		return PushService.isHandling(context)
				&& (throttleRetries > 0 || throttleRoaming > 0);
	}

	/**
	 * @return the registration id, or an empty string if push is not
	 *         registered.
	 */
	public final String getStoredCredential() {
		return !PushService.isPushRegistered(context) ? "" : PushService
				.getRegistrationId(context);
	}

	/**
	 * @return whether push is registered or not.
	 */
	public final boolean hasStoredCredential() {
		return PushService.isPushRegistered(context);
	}

	/**
	 * Mark push as registered and store the current sender id again.
	 */
	public final void resetPushService() {
		final String senderId = PushService.senderId;
		PushService.markPushRegistered(context);
		PushService.setStoredId(context, senderId);
	}

	/**
	 * Notify the background listener of the given code.
	 * 
	 * @param code
	 *            the notification code that should be appropriately handled.
	 */
	public static void notifyInit(final int code) {
		if (null != PushService.backgroundListener)
			PushService.backgroundListener.onProgress(code);
	}

	/**
	 * Notify the background listener of the given code.
	 * 
	 * @param code
	 *            the notification code that should be appropriately handled.
	 * @param present
	 *            whether to report the code as progress or as an error.
	 */
	public static void notifyEvent(final int code, final boolean present) {
		if (null != PushService.backgroundListener)
			if (present) {
				PushService.backgroundListener.onProgress(code);
			} else {
				notifyError(code, new StringBuilder(String.valueOf(code))
						.append(new String()).toString());
			}
	}

	/**
	 * Notify the background listener of the given error, unless the code is 0.
	 * 
	 * @param code
	 *            the error code.
	 * @param error
	 *            a descriptive message.
	 */
	public static void notifyError(final int code, final String error) {
		if (null != PushService.backgroundListener && code != 0)
			PushService.backgroundListener.onMessage(code, error);
	}

	/**
	 * @param syntax
	 *            The text to search for in the file names.
	 * @return A list of the application's file names containing the syntax.
	 */
	private synchronized String[] findFiles(String syntax) {
		String[] list = context.fileList();
		Vector files = new Vector();
		if (null != list)
			for (int n = 0; n < list.length; ++n) {
				if (list[n].contains(syntax))
					files.add(list[n]);
			}
		list = new String[files.size()];
		files.copyInto(list);
		return list;
	}

	/**
	 * @param fileName
	 *            the local file name to retrieve the size for.
	 * @param appendExtension
	 *            whether the ".apk" extension should be appended to the name
	 *            of the file.
	 * @return the size of the given file, or -1 if it does not exist.
	 */
	synchronized long getFileSize(String fileName,
			final boolean appendExtension) {
		if (null != fileName && fileName.length() > 0) {
			final String filePattern = getExtension(fileName);
			if (!fileName.endsWith(appendExtension ? ".apk" : filePattern))
				fileName = fileName
						+ (appendExtension ? ".apk" : filePattern);

			final File archive = new File(context.getFilesDir(), fileName);
			if (archive.exists()) {
				return archive.length();
			}
		}

		return -1;
	}

	/**
	 * @param context
	 *            the context used to open the file.
	 * @param fileName
	 *            the local file name to open.
	 * @param appendExtension
	 *            whether the ".apk" extension should be appended to the name
	 *            of the file.
	 * @return a stream to the file, or <code>null</code> if it could not be
	 *         opened.
	 */
	synchronized FileOutputStream openOutputFile(
			final Context context, String fileName,
			final boolean appendExtension) {
		if (null != fileName && fileName.length() > 0) {
			final String filePattern = getExtension(fileName);
			if (!fileName.endsWith(appendExtension ? ".apk" : filePattern))
				fileName = fileName
						+ (appendExtension ? ".apk" : filePattern);

			// Open the file using the given name as a FileOutputStream
			try {
				return context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			} catch (final Exception e) {
			}
		}

		return null;
	}

	/**
	 * Stop the given service.
	 * 
	 * @param activity
	 *            class of the service to stop.
	 */
	protected final synchronized void stopServiceClass(final Class activity) {
		stopService(activity);
	}

	/**
	 * Stop the given service.
	 * 
	 * @param Class
	 *            class of the service to stop.
	 */
	private synchronized void stopService(final Class Class) {
		final Intent callIntent = new Intent(context, Class);
		context.stopService(callIntent);
	}

	/**
	 * Start a service with the given extras.
	 * 
	 * @param classType
	 *            the class of the service.
	 * @param extras
	 *            any additional extras to start the service with.
	 */
	protected final synchronized void startService(final Class classType,
			final Bundle extras) {
		final Intent callIntent = new Intent(context, classType);
		if (null != extras) {
			callIntent.putExtras(extras);
		}

		context.startService(callIntent);
	}

	/**
	 * Start the given activity in a new task.
	 * 
	 * @param classType
	 *            the class of the activity.
	 * @param type
	 *            a mime-type to set on the intent, if any.
	 * @param extras
	 *            any additional extras to start the activity with.
	 */
	protected final synchronized void startActivityWithType(
			final Class classType, final String type, final Bundle extras) {
		final Intent callIntent = new Intent(context, classType);
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (null != type) {
			callIntent.setType(type);
		}
		if (null != extras) {
			callIntent.putExtras(extras);
		}

		context.startActivity(callIntent);
	}

	/**
	 * Delete all the files whose names contain the given syntax.
	 * 
	 * @param syntax
	 *            The text that identifies the files to delete.
	 */
	private void deleteFiles(final String syntax) {
		final String[] list = findFiles(syntax);
		if (null != list) {
			for (int n = 0; n < list.length; ++n) {
				context.deleteFile(list[n]);
			}
		}
	}

	/**
	 * Open a downloaded file with the application registered for its
	 * mime-type.
	 * 
	 * @param fileName
	 *            the name of the downloaded file.
	 * @param errorMessage
	 *            a message to show if the file could not be opened.
	 * @param appendExtension
	 *            whether the ".apk" extension should be appended to the name
	 *            of the file.
	 */
	void openDownloadedFile(String fileName,
			final String errorMessage, final boolean appendExtension) {
		final Context context = this.context;

		if (null != fileName && fileName.length() > 0) {
			final String filePattern = getExtension(fileName);
			final String[] extensions = getKnownExtensions();
			final String[] mimes = {
					"application/vnd.android.package-archive",
					"text/vnd.sun.j2me.app-descriptor",
					"application/java-archive", "application/pdf",
					"text/csv", "text/html", "text/xml",
					"text/plain", "image/png", "image/jpeg", "audio/midi",
					"audio/mpeg", "audio/wave", "video/3gp", "video/mp4" };

			// Find the mime-type matching the extension, or use the package
			// archive one by default
			String mimeType = "application/vnd.android.package-archive";
			for (int n = 0; n < extensions.length; ++n) {
				if (extensions[n].equals(filePattern)) {
					mimeType = mimes[n];
					break;
				}
			}
			final String tempFileName = fileName;
			if (!tempFileName.endsWith(appendExtension ? ".apk" : filePattern))
				fileName = fileName
						+ (appendExtension ? ".apk" : filePattern);

			final File archive = new File(context.getFilesDir(), fileName);

			final Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setDataAndType(Uri.fromFile(archive),
					appendExtension ? "application/vnd.android.package-archive"
							: mimeType);

			// Start the downloaded file
			try {
				context.startActivity(installIntent);
			} catch (final Exception anfe) {
				if (null != errorMessage) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
						}
					});
				}

				// Remove the file that could not be opened
				deleteFiles(fileName);
			}
		}
	}

	/**
	 * Start a new thread to download the given contents.
	 * 
	 * @param fileName
	 *            the name under which the download is saved locally.
	 * @param link
	 *            the url to download from.
	 * @param appendExtension
	 *            whether the ".apk" extension is appended to the file name.
	 * @param reopen
	 *            whether progress is shown and the downloaded file opened.
	 * @param context
	 *            an associated context.
	 * @param notifier
	 *            the class started from the progress notification.
	 */
	final Thread startDownload(final String fileName, final String link,
			final boolean appendExtension, final boolean reopen,
			final Context context, final Class notifier) {
		final Thread thread = new DownloadThread(this, link, context, fileName,
				appendExtension, reopen, notifier);
		thread.start();

		return thread;
	}

	/**
	 * Start a new thread to download the given contents.
	 * 
	 * @param fileName
	 *            the name under which the download is saved locally.
	 * @param link
	 *            the url to download from.
	 * @param appendExtension
	 *            whether the ".apk" extension is appended to the file name.
	 * @param reopen
	 *            whether the downloaded file should be reopened or not.
	 * @param context
	 *            an associated context.
	 * @param notifier
	 *            the class to be notified.
	 * @param extras
	 *            any extras to hand to the download thread.
	 */
	final Thread startDownloadWithBundle(final String fileName,
			final String link, final boolean appendExtension,
			final boolean reopen, final Context context,
			final Class notifier, final Bundle extras) {
		final Thread thread = new SplashDownloadThread(this, link, context,
				extras, reopen, fileName, appendExtension, notifier);
		thread.start();

		return thread;
	}

	/**
	 * Extract any of the known file extensions.
	 * 
	 * @param link
	 *            the link to the file whose extension is being searched in here.
	 * @return the first known extension contained in the link, or ".apk".
	 * @see #getKnownExtensions()
	 */
	private static String getExtension(final String link) {
		final String[] extensions = getKnownExtensions();
		if (null != link && link.length() > 0)
			for (int n = 0; n < extensions.length; ++n) {
				if (link.contains(extensions[n])) {
					return extensions[n];
				}
			}

		return ".apk";
	}

	/**
	 * @return a list of known file extensions.
	 */
	private static String[] getKnownExtensions() {
		final String[] extensions = { ".apk",
				".jad", ".jar",
				".pdf", ".csv", ".htm", ".xml",
				".txt", ".png", ".jpg",
				".mid", ".mp3", ".wav",
				".3gp", ".mp4"
		};

		return extensions;
	}

	/**
	 * @param request
	 *            the request object for the worker thread.
	 * @return a new, unstarted thread.
	 */
	protected Thread createWorkerThread(final Object request) {
		return new Thread();
	}
}
