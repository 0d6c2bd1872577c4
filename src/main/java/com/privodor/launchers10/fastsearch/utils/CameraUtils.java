package com.privodor.launchers10.fastsearch.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * Drives the camera flash as a torch. From Android 6 the torch mode of the camera service is used;
 * before that the torch needs the camera held open, and releaseCamera() gives it back.
 */
public class CameraUtils {

    private static CameraUtils sCameraHandler;

    private Camera mCamera;
    private SurfaceTexture mPreviewTexture;
    private boolean mTorchOn = false;
    private boolean mWatchingTorch = false;

    private CameraUtils() {
    }

    public static synchronized CameraUtils getCameraHandler() {
        if (sCameraHandler == null) {
            sCameraHandler = new CameraUtils();
        }
        return sCameraHandler;
    }

    /**
     * From Android 6 the state follows the camera service, so a torch switched elsewhere shows too.
     */
    public boolean isTorchOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mWatchingTorch) {
            watchTorch(context);
        }
        return mTorchOn;
    }

    /**
     * Turns the torch on or off; answers whether it now has the asked state.
     */
    public boolean setTorch(Context context, boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return setTorchMode(context, on);
        }
        return on ? openTorch() : closeTorch();
    }

    /**
     * Releases a camera held for the torch (before Android 6), which also turns the torch off.
     * The torch mode of Android 6 and later holds no camera, so it is left as it is.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            closeTorch();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void watchTorch(Context context) {
        CameraManager manager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            manager.registerTorchCallback(new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String cameraId, boolean enabled) {
                    mTorchOn = enabled;
                }
            }, null);
            mWatchingTorch = true;
        } catch (RuntimeException ignored) {
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean setTorchMode(Context context, boolean on) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    manager.setTorchMode(id, on);
                    mTorchOn = on;
                    return true;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            return false;
        }
        return false;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private boolean openTorch() {
        try {
            if (mCamera == null) {
                mCamera = Camera.open();
            }
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
            // Some devices light the torch only while a preview runs.
            mPreviewTexture = new SurfaceTexture(0);
            mCamera.setPreviewTexture(mPreviewTexture);
            mCamera.startPreview();
            mTorchOn = true;
            return true;
        } catch (Exception e) {
            closeTorch();
            return false;
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private boolean closeTorch() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            mCamera.release();
            mCamera = null;
        }
        if (mPreviewTexture != null) {
            mPreviewTexture.release();
            mPreviewTexture = null;
        }
        mTorchOn = false;
        return true;
    }
}
