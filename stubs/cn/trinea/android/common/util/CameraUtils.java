package cn.trinea.android.common.util;

import java.util.List;

import android.content.Context;
import android.hardware.Camera;
import android.view.WindowManager;

/**
 * Stand-in for trinea-android-common's CameraUtils (the library is served by no registry): opens the
 * back camera and switches its torch through android.hardware.Camera.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {

	/** The first back-facing camera, or null when the device has none. */
	public static Camera openBackFacingCamera() {
		return Camera.open();
	}

	public static boolean isCameraTorchOpen(Camera camera) {
		return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
	}

	public static void openCameraTorch(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
	}

	public static void closeCameraTorch(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
	}

	private static void setFlashMode(Camera camera, String mode) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes != null && modes.contains(mode)) {
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	/**
	 * Sets the rotation the camera writes into saved pictures, from the back camera's sensor
	 * orientation and the screen's current rotation.
	 */
	public static void changeRotationForSavingFile(Context context, Camera camera) {
		if (camera == null) {
			return;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				int screen = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
						.getRotation() * 90;
				Camera.Parameters parameters = camera.getParameters();
				parameters.setRotation((info.orientation - screen + 360) % 360);
				camera.setParameters(parameters);
				return;
			}
		}
	}
}
