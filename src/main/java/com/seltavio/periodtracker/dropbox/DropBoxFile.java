package com.seltavio.periodtracker.dropbox;

import java.io.File;

/**
 * A backup written on the device and the path it takes on Dropbox.
 */
public class DropBoxFile {
	final File localFile;
	final String dropboxPath;

	DropBoxFile(File localFile, String dropboxPath) {
		this.localFile = localFile;
		this.dropboxPath = dropboxPath;
	}
}
