/*
 * Stand-in for the ZXing client's CameraManager: the camera is a device, and the scanner here is a
 * plain stand-in (see CaptureActivity), so there is no camera to open. init keeps the application.
 */
package com.zxing.camera;

import android.app.Application;

public class CameraManager {

	private static Application application;

	public static void init(Application app) {
		application = app;
	}
}
