package cn.trinea.android.common.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for trinea-android-common's CameraPreview (the library is served by no registry): a
 * surface that shows the preview of the camera handed to setCamera while the surface exists.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "CameraPreview";
	private Camera camera;
	private boolean surfaceReady;

	public CameraPreview(Context context) {
		this(context, null);
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
		if (surfaceReady) {
			startPreview();
		}
	}

	private void startPreview() {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
		} catch (Exception e) {
			Log.w(TAG, "startPreview failed: " + e.getMessage());
		}
	}

	private void stopPreview() {
		if (camera == null) {
			return;
		}
		try {
			camera.stopPreview();
		} catch (RuntimeException e) {
			// the camera was already released by its owner
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		stopPreview();
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		stopPreview();
	}
}
