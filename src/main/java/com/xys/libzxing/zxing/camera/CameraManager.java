/*
 * Wraps one android.hardware.Camera: openDriver opens and configures it, startPreview and
 * stopPreview run the preview, requestPreviewFrame asks for one frame at a time, and closeDriver
 * stops and releases it. Every method is synchronized on the manager. The methods other than
 * openDriver first check camera and previewing, so repeated or out-of-order calls do nothing
 * instead of failing.
 */
package com.xys.libzxing.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera (android.hardware.Camera), runs its preview on a SurfaceHolder and hands
 * single preview frames to a handler.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private Camera camera;
    /**
     * Read once in openDriver; every frame handed out carries these dimensions as arg1 and arg2.
     */
    private Camera.Size previewSize;
    private boolean previewing;

    /**
     * Opens the camera and sets it to show its preview on the holder's surface (portrait).
     *
     * @throws IOException when there is no camera or the preview display cannot be set
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back camera");
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only when supported; otherwise the camera keeps its default
        // mode.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Read back after setParameters, so this is the size the camera actually uses.
        previewSize = camera.getParameters().getPreviewSize();
        // The activity is portrait, the sensor landscape.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending frame request, so no frame is delivered after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Switches the torch (flash light) on or off, if the camera has one.
     */
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> flashModes = parameters.getSupportedFlashModes();
        // An unsupported mode, or no flash at all (a null list), leaves the parameters untouched.
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * The next preview frame is sent to the handler as message what, with obj = the frame bytes
     * (NV21), arg1 = width, arg2 = height.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing && handler != null) {
            // One-shot: each call delivers at most one frame, so the receiver must call again to
            // get the next one.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, previewSize.width, previewSize.height, data).sendToTarget();
                }
            });
        }
    }
}
