/*
 * Integer constants for device modes in three separate groups whose values overlap, so a raw int
 * only makes sense once its group is known.
 */
package com.raldazo.sheng.model.bean.enumtype;

import androidx.annotation.IntDef;

public class EnumType {
    public final static int HD_DSC_MODE =1; //动态渐变
    public final static int HD_HCL_MODE =0; //人体白光跟随

    public final static int PIR_NORMAL_MODE =0; //普通模式
    public final static int PIR_SCENE_MODE =5; //场景模式
    public final static int PIR_PIRADDDAYLIGHT_MODE =10; //日光自动模式
    public final static int PIR_HCL_MODE =4; //HCL模式
    public final static int PIR_DAYLIGHT_HCL_MODE =34; //日光模式(HCL)
    public final static int PIR_DAYLIGHT_MODE =30; //日光模式(普通四路pir灯)

    public final static int MICROWAVE_PIR=0;
    public final static int MICROWAVE_PIR_MICROWAVE=1;
    public final static int MICROWAVE_PIR_AUTO=2;

    /**
     * PirMode lets lint check that an int argument is one of the six PIR values; the HD and
     * MICROWAVE constants are outside it.
     */
    @IntDef({
            PIR_NORMAL_MODE,       // 0
            PIR_SCENE_MODE,
            PIR_DAYLIGHT_MODE,
            PIR_PIRADDDAYLIGHT_MODE,
            PIR_HCL_MODE,
            PIR_DAYLIGHT_HCL_MODE,
    })
    public @interface PirMode {}

}
