/*
 * Last step of an export, posted by ExportFinishTask. It draws the share URL as a QR bitmap 170 dp
 * square and shows it in the view fields that exportDataName set on the activity.
 */
package com.raldazo.sheng.model.ui_sensor.hcl;

import android.graphics.Bitmap;
import android.view.View;

import com.dalvora.utils.ScreenUtils;
import com.raldazo.sheng.model.ui_share.QrCodeUtil;

class QrCodeShowTask implements Runnable {
    final ExportFinishTask task;

    QrCodeShowTask(ExportFinishTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        System.out.println("PirHclSettingActivity ===  === " + task.activity.meshAddress + "   " + task.activity.hcl.ctrAddress);
        System.out.println("PirHclSettingActivity ===  === " + task.shareUrl);
        // The bitmap is made from the URL exactly as exportData built it.
        Bitmap bitmap = QrCodeUtil.getBitmapFromData(task.shareUrl, ScreenUtils.dp2px(task.activity, 170.0f), ScreenUtils.dp2px(task.activity, 170.0f), null);
        task.activity.qrCodeImage.setImageBitmap(bitmap);
        task.activity.qrCodeLayout.setVisibility(View.VISIBLE);
    }
}
