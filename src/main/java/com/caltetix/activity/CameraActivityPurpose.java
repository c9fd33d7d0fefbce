/*
 * Single-value enum naming the purpose the camera page serves.
 */
package com.caltetix.activity;

/** Why the camera page is opened; handed to it as the "purpose" page parameter. */
public enum CameraActivityPurpose {
	Supporting
}
