/*
 * Turns the URL held by an ExportRunnable into a QR bitmap, 170 dp square converted to pixels,
 * sets it on the activity's qrImage and makes qrLayout visible. It runs one second after
 * ExportRunnable, by which time exportDataName has already assigned both views.
 */
package com.raldazo.sheng.model.ui_sensor.hcl;

import android.graphics.Bitmap;
import android.view.View;

import com.dalvora.utils.ScreenUtils;
import com.raldazo.sheng.model.ui_share.QrCodeUtil;

class ShowQrRunnable implements Runnable {
    ExportRunnable exportRunnable;

    ShowQrRunnable(ExportRunnable exportRunnable) {
        this.exportRunnable = exportRunnable;
    }

    @Override
    public void run() {
        System.out.println(HclSettingActivity.TAG + " === " + exportRunnable.activity.meshAddress + "   " + exportRunnable.activity.hcl.ctrAddress);
        System.out.println(HclSettingActivity.TAG + " === " + exportRunnable.url);
        Bitmap qrCodeBitmap = QrCodeUtil.getBitmapFromData(exportRunnable.url, ScreenUtils.dp2px(exportRunnable.activity, 170.0F), ScreenUtils.dp2px(exportRunnable.activity, 170.0F), null);
        exportRunnable.activity.qrImage.setImageBitmap(qrCodeBitmap);
        exportRunnable.activity.qrLayout.setVisibility(View.VISIBLE);

    }
}
