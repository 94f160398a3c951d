/*
 * Submits runnables to one shared cached thread pool, which creates threads as needed and reuses
 * idle ones.
 */
package com.RalveRix.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
	public final static ExecutorService executor = Executors.newCachedThreadPool();

	public static void executor(Runnable... run){
		for (Runnable runnable : run) {
			executor.execute(runnable);
		}
	}
}
