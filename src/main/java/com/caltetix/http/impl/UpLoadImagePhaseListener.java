/*
 * Drives the upload progress bar of one image in a list item. The constructor looks up the picture
 * by view hash in the item's uploading collection and finds its bar. The background start shows
 * the bar, and progress passes the first value on. Finish or cancel removes the entry and hides
 * the bar.
 */
package com.caltetix.http.impl;

import android.view.View;
import android.widget.ProgressBar;

import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.entity.PictureInfo;
import com.caltetix.fragment.order.ProgressBarAction;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.PhaseListener;
import com.caltetix.m.R;

public class UpLoadImagePhaseListener implements PhaseListener{

	private int viewHashId;
	private HomeListAdapter.DataItem rentData;
	private ProgressBarAction progressAction;
	private ProgressBar progressBar;
	private PictureInfo pic_info;
	

	public UpLoadImagePhaseListener(int viewHashId, HomeListAdapter.DataItem rentData, ProgressBarAction progressAction) {
		this.viewHashId = viewHashId;
		this.rentData = rentData;
		// The picture must already be registered under viewHashId, because its image view is
		// dereferenced on the next line.
		pic_info = rentData.getUploadingImageViews().get(viewHashId);		
		progressBar = (ProgressBar) pic_info.getImageView().findViewById(
				R.id.picture_upload_progress_bar);
		this.progressAction = progressAction;
	}
	
	@Override
	public void onTaskPreExecute() {
		// nothing		
	}

	@Override
	public void onTaskProgressUpdate(Integer... values) {
		// Only values[0] is read, so a progress call with no values throws.
		progressAction.updateProgressBar(progressBar, values[0]);
	}

	@Override
	public void onTaskFinished() {
		rentData.getUploadingImageViews().remove(Integer.valueOf(viewHashId));
		progressAction.hideProgressBar(progressBar, View.INVISIBLE);
	}

	@Override
	public void onTaskCancelled() {
		rentData.getUploadingImageViews().remove(Integer.valueOf(viewHashId));
		progressAction.hideProgressBar(progressBar, View.INVISIBLE);
	}

	@Override
	public void onTaskPreDoInBackground(HttpRequestTask task) {
		progressAction.hideProgressBar(progressBar, View.VISIBLE);
	}

}
