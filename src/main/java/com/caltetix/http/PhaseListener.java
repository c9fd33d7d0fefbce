/*
 * Stage hooks that HttpRequestTask calls for start, background work, progress, cancellation and
 * finish.
 */
package com.caltetix.http;

public interface PhaseListener {
	public void onTaskPreExecute();
	public void onTaskPreDoInBackground(HttpRequestTask requestTask);
	public void onTaskProgressUpdate(final Integer... progress);
	public void onTaskCancelled();
	public void onTaskFinished();
}
