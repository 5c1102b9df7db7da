package com.prirotec.lib.callback;

import java.io.File;

/**
 * the interface for file receiver
 */
public interface FileCallback {
	/**
	 * Called with one file per call; the caller decides which file.
	 */
	public void accept(File file);
}
