// Replacement written for this project for the CameraKit library (com.camerakit), which can't be had here:
// the constants the app uses; CameraKitView hands the camera work on to CameraX.
package com.camerakit;

public class CameraKit {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
}
