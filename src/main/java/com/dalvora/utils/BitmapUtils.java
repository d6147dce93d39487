package com.dalvora.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * 根据资源文件的id来返回一个Bitmap对象
     *
     * @param res       Resources
     * @param resId     资源文件的id
     * @param reqHeight 需要的图片的高度
     * @param reqWith   需要的图片的宽度
     * @return Bitmap对象
     */
    public static Bitmap getBitmap(Resources res, int resId, int reqHeight, int reqWith) {
        //首先解析出资源文件的Options
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only outWidth and outHeight; no pixels are allocated on this pass.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);//这里解析出options对象的高和宽
        //调用我们的方法，来计算出需要缩放的倍率
        options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWith);
        //重新设置已经取消的属性
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the chosen sample size.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 计算缩放的倍率
     *
     * @param options   BitmapFactory.Options
     * @param reqHeight 需要的图片的高度
     * @param reqWith   需要的图片的宽度
     * @return 缩放的倍率
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqHeight, int reqWith) {
        //定义两个变量保存计算出来的高和宽
        int realHeight = options.outHeight;
        int realWidth = options.outWidth;
        //默认的缩放比例
        int step = 1;
        // Only the longer side is compared, and a square image keeps step 1. For example, 1000x600
        // with reqWith 300 gives 1000/300 = 3, which the decoder rounds down to 2.
        if (realWidth > realHeight) {//如果原图的宽大于高
            if (realWidth > reqWith) {
                //计算宽缩放的比例
                step = realWidth / reqWith;
            }
        } else if (realWidth < realHeight) {
            if (realHeight > reqHeight) {
                //计算高缩放的比例
                step = realHeight / reqHeight;
            }
        }
        // Covers a non-positive result, such as one from a negative requested size.
        if (step <= 0) step = 1;
        return step;
    }


}
