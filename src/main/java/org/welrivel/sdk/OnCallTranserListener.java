/*
 * Callback that reports a call transfer's status code and text for a call id.
 */
package org.welrivel.sdk;

public interface OnCallTranserListener {

	void onCallTransferState(int callId, int statusCode, String statusText);
}
