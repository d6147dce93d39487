/*
 * Handler on the decode thread's looper that turns preview frames into QR results. Each frame
 * message is decoded by a MultiFormatReader limited by the hints. The outcome goes back as a
 * message to whatever handler the activity holds at that moment. Message 5 stops the loop, and
 * anything queued after it is dropped.
 */
package com.xys.libzxing.zxing.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.Map;

/**
 * Runs on the decode thread. Message codes (same as CaptureActivityHandler):
 * 1 = decode this frame (obj = bytes, arg1 = width, arg2 = height), 5 = quit;
 * answers to the activity's handler with 3 = decode succeeded (obj = Result) or 2 = failed.
 */
final class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    private final MultiFormatReader multiFormatReader;
    /**
     * Cleared by message 5; from then on every message, including frames already queued, is
     * ignored.
     */
    private boolean running = true;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case 1:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case 5:
                running = false;
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    // Quitting the looper ends Looper.loop() in DecodeThread.run, so the thread
                    // finishes.
                    looper.quit();
                }
                break;
        }
    }

    /**
     * Decodes the luminance (Y) plane of the whole frame. QR codes are found at any rotation, so
     * the landscape frame needs no turning.
     */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        try {
            // The crop covers the whole frame, and false means no horizontal flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            // decodeWithState keeps the hints set in the constructor instead of taking new ones on
            // each call.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException | IllegalArgumentException re) {
            // not found in this frame: ask for another one
        } finally {
            // reset runs in finally, so the reader's per-image state is cleared whether or not a
            // code was found.
            multiFormatReader.reset();
        }
        Handler handler = activity.getHandler();
        // The activity sets its handler to null in onPause, so a frame that finishes after that is
        // discarded.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message.obtain(handler, 3, rawResult).sendToTarget();
        } else {
            Message.obtain(handler, 2).sendToTarget();
        }
    }
}
