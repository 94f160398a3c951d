package com.RalveRix;

import java.io.File;
import java.nio.file.Files;

/**
 * Counts the test process's open file descriptors (Linux, /proc/self/fd) whose target path ends
 * with the given text, to see that a stream on a cache file was closed.
 */
public final class OpenFiles {
	public static int count(String pathEnd) {
		int n = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if (Files.readSymbolicLink(fd.toPath()).toString().endsWith(pathEnd)) n++;
			} catch (Exception e) {
				// closed while listing
			}
		}
		return n;
	}
}
