package com.caltetix.http.response;

import com.caltetix.http.Callback;
import com.caltetix.http.ErrorHandler;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.PhaseListener;
import com.caltetix.net.HttpResponseData;

public interface ResponseHandler<D> {
	/**
	 * Handles one finished request; usePhaseListener and phaseListener come in alongside the raw data, and
	 * errors go through errorHandler, typed by D.
	 */
	void handleResponse(HttpRequestTask request, ErrorHandler<D> errorHandler,
			HttpResponseData responseData, Callback callback,
			boolean usePhaseListener, PhaseListener phaseListener);
}
