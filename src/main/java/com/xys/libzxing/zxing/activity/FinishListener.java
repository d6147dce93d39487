package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener that finishes the given activity when a dialog is clicked or cancelled.
 */
public final class FinishListener implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    /**
     * Any button, whatever its index, finishes the activity, the same as cancelling the dialog.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    private void run() {
        activityToFinish.finish();
    }

}
