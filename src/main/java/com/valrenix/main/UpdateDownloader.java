package com.valrenix.main;

import java.io.File;

/**
 * Downloads an update into external storage and opens it.
 */
final class UpdateDownloader extends Downloader {

	final File directory;

	UpdateDownloader(Midlet midlet, String url, String fileName, Class exitClass, File directory) {
		super(midlet, url, fileName, false, true, null, exitClass);
		this.directory = directory;
	}
}
