/*
 * Thread with its own Looper on which DecodeHandler runs. The handler is created inside run, on
 * this thread, and getHandler blocks on a latch until that has happened, so callers on other
 * threads never get a missing handler. The hints limit decoding to QR codes in UTF-8 and pass
 * candidate points to the given callback.
 */
package com.xys.libzxing.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Thread that decodes the preview frames (QR codes) on its own looper, so the UI thread stays
 * free.
 */
public class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureActivity activity, ResultPointCallback resultPointCallback) {
        this.activity = activity;
        hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * Waits until the thread's looper runs, then returns its handler.
     */
    public Handler getHandler() {
        try {
            // The latch counts down only in run, so this blocks until start() has been called and
            // the handler has been built.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Built after Looper.prepare, so it is bound to this thread's looper; the countdown after
        // it also makes the handler field visible to the waiting thread.
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        // Blocks until the looper quits on message 5.
        Looper.loop();
    }
}
