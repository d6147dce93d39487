/*
 * Activity that shows the camera preview on a SurfaceView with a ViewfinderView over it and
 * returns the decoded text to its caller. The camera opens only once the activity is resumed and
 * the preview surface exists, whichever comes second: onResume opens it directly when hasSurface
 * is set, otherwise surfaceCreated does. initCamera builds a CaptureActivityHandler around the
 * CameraManager, and decode results and torch commands travel as messages through that handler.
 * onPause quits the handler before releasing the camera, and each onResume starts over with a new
 * CameraManager.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ToggleButton;

import com.google.zxing.Result;
import com.xys.libzxing.R;
import com.xys.libzxing.zxing.camera.CameraManager;
import com.xys.libzxing.zxing.view.ViewfinderView;

import java.io.IOException;

/**
 * QR code scanner. Finishes with RESULT_OK and the decoded text as extra "codedContent"; back (or
 * the cancel button) finishes with RESULT_CANCELED. Needs the CAMERA permission (the caller asks
 * for it).
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    private ToggleButton flashButton;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; it survives a pause, so a resume with
     * a live surface can open the camera at once.
     */
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libzxing_capture);
        viewfinderView = findViewById(R.id.libzxing_capture_viewfinder);
        findViewById(R.id.libzxing_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        flashButton = findViewById(R.id.libzxing_capture_flash);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 8 = torch on, 9 = torch off (handled by CaptureActivityHandler -> switchFlashImg)
                if (handler != null) {
                    handler.sendEmptyMessage(flashButton.isChecked() ? 8 : 9);
                } else {
                    // With no handler the torch cannot be switched, so the toggle is unchecked
                    // again.
                    flashButton.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager on every resume; the previous one was closed in onPause.
        cameraManager = new CameraManager();
        handler = null;
        // The torch is off after the camera reopens, so the button starts unchecked to match.
        flashButton.setChecked(false);
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.libzxing_capture_preview)).getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // The camera starts in surfaceCreated.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // The handler, which was built with this cameraManager, is quit before the camera is
            // released.
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        // The callback was only added while there was no surface. With a live surface it stays
        // registered, so surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            ((SurfaceView) findViewById(R.id.libzxing_capture_preview)).getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            cameraManager.openDriver(surfaceHolder);
            // openDriver throws before this line if the camera cannot be opened, so a handler
            // exists only for an opened camera.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager);
            }
        } catch (IOException | RuntimeException e) {
            // No camera, camera in use, or no permission.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Camera error");
            // Both the OK button and cancelling the dialog go to FinishListener.
            builder.setPositiveButton(android.R.string.ok, new FinishListener(this));
            builder.setOnCancelListener(new FinishListener(this));
            builder.show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second initCamera for the same surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * A code was read: hand its text back to the caller (message 7 sets RESULT_OK and finishes).
     */
    public void handleDecode(Result rawResult) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("codedContent", rawResult.getText());
        // The result intent travels as the obj of message 7 to the handler instead of finishing
        // here.
        Message.obtain(handler, 7, resultIntent).sendToTarget();
    }

    /**
     * 8 = torch on, 9 = torch off; the flash button shows the state.
     */
    public void switchFlashImg(int flashState) {
        boolean on = flashState == 8;
        cameraManager.setTorch(on);
        flashButton.setChecked(on);
    }
}
