/*
 * Turns the exported string into a QR code 170 dp square and shows it in the activity's qrImage,
 * then reveals qrLayout. It reads both views from the activity, so the QR dialog methods must have
 * looked them up before the export finishes.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2helan;

import android.graphics.Bitmap;
import android.view.View;

import com.dalvora.utils.ScreenUtils;
import com.raldazo.sheng.model.ui_share.QrCodeUtil;

class QrCodeRunnable implements Runnable{
    final ExportFinishRunnable finishRunnable;
    QrCodeRunnable(ExportFinishRunnable finishRunnable){
        this.finishRunnable = finishRunnable;
    }

    @Override
    public void run() {
        System.out.println(PirGen2HeLanHclSettingActivity.TAG + " === " + finishRunnable.activity.meshAddress + "   " + finishRunnable.activity.pirHcl.ctrAddress);
        System.out.println(PirGen2HeLanHclSettingActivity.TAG + " === " + finishRunnable.url);
        // Both sides are converted from dp to pixels, so the code has the same physical size at
        // any screen density.
        Bitmap qrCodeBitmap = QrCodeUtil.getBitmapFromData(finishRunnable.url, ScreenUtils.dp2px(finishRunnable.activity, 170), ScreenUtils.dp2px(finishRunnable.activity, 170), null);
        finishRunnable.activity.qrImage.setImageBitmap(qrCodeBitmap);
        finishRunnable.activity.qrLayout.setVisibility(View.VISIBLE);
    }
}
