/*
 * Receives a failed request with its ErrorCode, callback and phase listener;
 * preventErrorForNextTime takes typed error data.
 */
package com.caltetix.http;

public interface ErrorHandler<D> {
	public void handleError(HttpRequestTask httpRequestTask,ErrorCode errorCode,Callback callback
			,boolean usePhaseListener,PhaseListener phaseListener);
	public void preventErrorForNextTime(HttpRequestTask httpRequestTask,D errorData);
}
