/*
 * Callback whose handler receives a response body parsed as JSON, together with its headers.
 */
package com.caltetix.http.response;

import com.caltetix.http.Callback;

import org.apache.http.Header;
import org.json.JSONObject;

public interface PythonServerCallback extends Callback {
    void onGettingData(JSONObject response, Header[] headers);
}
