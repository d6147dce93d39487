/*
 * Runs the barcode scan loop on this handler's Looper thread, moving between preview, success and
 * done states. Construction starts a decode thread, starts camera preview and requests the first
 * frame. Frames go to the decode thread's handler, and its results come back here as messages. A
 * decoded Result (what 3) goes to the activity, and a restart (what 6) requests another frame only
 * from the success state. quitSynchronously stops the preview, asks the decode thread to quit and
 * drops queued messages.
 */
package com.xys.libzxing.zxing.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.xys.libzxing.zxing.camera.CameraManager;
import com.xys.libzxing.zxing.decode.DecodeThread;
import com.xys.libzxing.zxing.view.ViewfinderResultPointCallback;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureActivityHandler extends Handler {

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private static final String TAG = CaptureActivityHandler.class.getSimpleName();
    private State state;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, new ViewfinderResultPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        // The state is set to SUCCESS before restartPreviewAndDecode runs, so that method's guard
        // passes and the first frame is requested.
        state = State.SUCCESS;
        this.cameraManager = cameraManager;

        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // This requests a fresh frame tagged with what 1 from the decode thread's handler. It
            // skips the SUCCESS check that restartPreviewAndDecode applies.
            case 2:
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), 1);
                break;
            case 3:
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj);// 回复内容解码
                break;
            case 7:
                // -1 equals Activity.RESULT_OK. The Intent carried in obj is returned to the
                // caller before the activity finishes.
                activity.setResult(-1, (Intent) message.obj);
                activity.finish();
                break;
            case 6:
                restartPreviewAndDecode();
                break;
            case 8:
                // Codes 8 and 9 are passed through unchanged as the argument to switchFlashImg.
                activity.switchFlashImg(8);
                break;
            case 9:
                activity.switchFlashImg(9);
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        // What 5 tells the decode thread's handler to quit. The join that follows waits at most
        // 500 ms, and an interrupt simply ends the wait early.
        Message quit = Message.obtain(decodeThread.getHandler(), 5);
        quit.sendToTarget();
        try {
            // Wait at most half a second for the decode thread to end
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Be absolutely sure we don't send any more messages
        removeMessages(3);
        // Clearing queued 3 and 2 messages means a late result or frame request can no longer
        // reach the activity or camera once the state is DONE.
        removeMessages(2);
    }

    /**
     * This acts only in SUCCESS, so it does nothing while a frame is already pending or after
     * shutdown. When it does act, it also redraws the viewfinder.
     */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), 1);
            activity.drawViewfinder();
        }

    }

}
