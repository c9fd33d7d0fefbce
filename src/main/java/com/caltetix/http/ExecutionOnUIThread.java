/*
 * Single action with no arguments or result, shaped like Runnable.
 */
package com.caltetix.http;

public interface ExecutionOnUIThread {
	   public void run();
	}
