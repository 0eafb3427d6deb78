package com.valrenix.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads an update into the directory it is given (external storage) and opens it.
 */
final class UpdateDownloader extends Downloader {

	final File directory;

	UpdateDownloader(Midlet midlet, String url, String fileName, Class exitClass, File directory) {
		super(midlet, url, fileName, false, true, null, exitClass);
		this.directory = directory;
	}

	@Override
	FileOutputStream openOutput() throws IOException {
		return new FileOutputStream(new File(this.directory, this.fileName));
	}
}
