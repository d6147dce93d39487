/*
 * Decodes mesh notification payloads from the Telink event bus and hands the decoded values to UI
 * callbacks. start subscribes the shared instance to the EB and time events, performed routes each
 * event by its type string, onGetEB picks a field layout from the first payload byte, and onGetE9
 * passes a parsed Calendar on. Each callback slot holds one listener set through its setter, and a
 * decoded frame is dropped when its slot is null. No thread switch is made here, so callbacks run
 * on the thread that calls performed.
 */
package com.raldazo.sheng.appconfig.uilistener;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.telink.TelinkApplication;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;
import com.telink.util.ShengLog;
import com.telink.util.eventbus.Event;
import com.telink.util.eventbus.EventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SensorListener implements IBaseListener, EventListener<String> {

    /**
     * Used as the log tag for the ShengLog call in the dynamic scene branch.
     */
    private final String tag = "SensorListener";
    private ComLightApplication lightApplication;


    /**
     * The holder class is initialized on the first getIntance call, so the shared instance is
     * created lazily and exactly once by class initialization.
     */
    private static class SensorListenerHolder {
        private static SensorListener instance = new SensorListener();
    }

    public static SensorListener getIntance() {
        return SensorListenerHolder.instance;
    }

    /**
     * Seven ARGB colors looked up by a 1-based color index in the dynamic scene branch: index 1
     * gives colors.get(0), index 7 gives colors.get(6).
     */
    public List<Integer> colors = new ArrayList<Integer>(Arrays.asList(0xffff0000, 0xffff7f00, 0xffffff00,
            0xff00ff00, 0xff0000ff, 0xff4b0082, 0xff9400d3));

    /**
     * Casts the running application to ComLightApplication, so an instance must be created after
     * that application exists and only when it is of that type, otherwise the cast throws.
     */
    public SensorListener() {
        lightApplication = (ComLightApplication) TelinkApplication.getInstance();
    }

    @Override
    public void performed(Event<String> event) {
        // Only the two types registered in start reach a branch; any other type falls through the
        // switch and is ignored.
        String type = event.getType();

        switch (type) {
            case "com.telink.bluetooth.light.EVENT_GET_EB":
                // The cast holds because both registered event types are delivered here as
                // NotificationEvent.
                this.onGetEB((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_GET_TIME":
                this.onGetE9((NotificationEvent) event);
                break;
        }
    }

    /**
     * One listener per slot: each setter replaces whatever was stored before, and passing null
     * stops delivery for that slot because every dispatch checks for null first.
     */
    private OnSensorListener sensorListener;
    private OnSensorListener.OnPhotoCellPirListener photoCellPirListener;
    private OnSensorListener.OnSwitchDirect8Listener switchDirect8Listener;
    private OnDimmerListener dimmerListener;
    private OnDimmer2Listener dimmer2Listener;
    private OnSensorRemoteListener remoteListener;
    private OnSensorDetectorListener detectorListener;
    private OnLightMListener lightMListener;

    public interface OnLightMListener {
        public void onLightM(Float flow);
    }

    public interface OnDimmerListener {
        public void onDimmer(int index, int moudle);
    }

    public interface OnDimmer2Listener {
        public void onDimmer(int lux);
    }

    public interface OnSensorDetectorListener {
        public void onDetector(int lightness, int times, float f);
    }

    public interface OnSensorRemoteListener {
        public void onCheckStatus(int index);
    }

    /**
     * Most decoded frames end up in this single interface, so an implementer receives every
     * layout's method even if it handles only one.
     */
    public interface OnSensorListener {
        public void sensorRepeaterGetData(Calendar calendar);

        public void sensorSwitchCheckStatus(int on1, int on2, int on3, int on4);

        public void sensorSwitchCtrlGroupAddress(int address);

        public void sensorSceneSwitchGetData(int ctrAddress, List<Integer> indexs, int currIndex);

        public void sensorPirTimeAndBrightness(int time, int times, int brightness, int type, int mode);

        public void sensorHcmGetData(int ctrAddress, int index, boolean hcm, int brightness, int cct, int gm);

        public void sensorPhotoCellluxandgroup(int ctrAddress, int lowlux, int hightlux, int samplinglux);

        public void sensorPirGen2GroupAndTimeAndBrightness(int address, int times, int brightness, int cct, int gm);

        public void sensorPirgen2Daylightspeed(int speed);

        /**
         * Kept as a separate slot from OnSensorListener, so the 189 frame is delivered only when
         * setSensorSwitchDirect8Listener has been called.
         */
        public interface OnSwitchDirect8Listener {
            public void sensorSwitchDirectGetData(List<Integer> brightnesss);
        }

        public void sensorLightLuxGroupAddress(int address, int lowlux, int samplinglux, int mode);

        public void sensorVoiceGetData(int defaultAddress);

        public void sensorDynamicSceneGetData(int ctrAddress, int mode, int percentage, List<DynamicScene.ColorBean> colorBeans);

        /**
         * Fed from the same 0xA4 frame as sensorPirTimeAndBrightness, with the 16-bit value from
         * data[7..8] as the last argument.
         */
        public interface OnPhotoCellPirListener {
            public void sensorPhotoCellPirTimeAndBrightnessAndLux(int times, int brightness, int type, int mode, int lux);
        }
    }

    /**
     * The first payload byte selects how the rest of the frame is read; the branches read as far
     * as data[9], so a payload shorter than ten bytes throws ArrayIndexOutOfBoundsException.
     */
    private void onGetEB(com.telink.bluetooth.event.NotificationEvent event) {
        NotificationInfo info = event.getArgs();
        // src is the notification's v field; it is passed on only in the 180 branch, as the mode
        // argument.
        int src = info.v;
        final byte[] data = info.w;

        String action = event.getType();

        // performed already filtered on the type, so only EVENT_GET_EB reaches this switch.
        switch (action) {
            case "com.telink.bluetooth.light.EVENT_GET_EB":
                // Masking with 0xff turns the signed byte into 0..255 so it can match the hex and
                // decimal case labels.
                switch (data[0] & 0xff) {
                    case 0xA5:
                        // A second 0xA5 byte marks the group address frame; any other value means
                        // data[1..5] hold scene indexes.
                        if ((data[1] & 0xff) == 0xA5) {
                            // Big-endian 16-bit address: data[6]=0x80 and data[7]=0x01 give
                            // 0x8001.
                            int address = ((data[6] & 0xff) << 8) | (data[7] & 0xff);
                            if (sensorListener != null) {
                                sensorListener.sensorSwitchCtrlGroupAddress(address);
                            }
                        } else {
                            //scene switch
                            int ctrAddress = ((data[6] & 0xff) << 8) | (data[7] & 0xff);
                            // The current scene index is read from data[8], after the address
                            // bytes.
                            int currSceneIndex = (data[8] & 0xff);
                            List<Integer> sceneIndexs = new ArrayList<>();
                            // Collects at most five indexes and stops at the first zero, so
                            // data[1..5] = 3, 1, 4, 0, 2 yields [3, 1, 4] and the trailing 2 is
                            // dropped.
                            for (int i = 0; i < 5; i++) {
                                int index = (data[1 + i] & 0xff);
                                if (index != 0) {
                                    sceneIndexs.add(index);
                                } else {
                                    break;
                                }
                            }

                            if (sensorListener != null) {
                                sensorListener.sensorSceneSwitchGetData(ctrAddress, sceneIndexs, currSceneIndex);
                            }
                        }
                        break;
                    case 0xA4:
                        System.out.println(" sensorligstener ==== run === ");
                        // Field layout: data[1] single byte, data[2..3] and data[4..5] big-endian
                        // pairs, data[6] single byte, data[7..8] big-endian pair read as the lux
                        // value.
                        int pir100 = (data[1] & 0xff);
                        int pir101 = (data[3] & 0xff) | ((data[2] & 0xff) << 8);
                        int pir110 = (data[5] & 0xff) | ((data[4] & 0xff) << 8);
                        int pir111 = (data[6] & 0xff);
                        int pir1002 = (data[8] & 0xff);
                        // Example: data[7]=0x01 and data[8]=0x2C give (1 << 8) | 44 = 300.
                        int pir1001_ = ((data[7] & 0xff) << 8) | pir1002;
                        int pirsamplingLux = (data[4] & 0xff);
                        System.out.println("SensorListener parms ==== : " + pir110 + "    " + pir100 + "    " +
                                pir111 + "    " + pir101 + "   lux === " + pir1001_);
                        if (sensorListener != null) {
                            // The argument order differs from the decode order: the data[4..5]
                            // value goes first, data[1] second, data[6] third, data[2..3] fourth
                            // and data[9] last.
                            sensorListener.sensorPirTimeAndBrightness(pir110, pir100, pir111, pir101, (data[9] & 0xff));
                        }

                        // The same frame is also delivered here, so a listener in both slots
                        // receives it twice.
                        if (photoCellPirListener != null) {
                            //lux
                            photoCellPirListener.sensorPhotoCellPirTimeAndBrightnessAndLux(pir110, pir100, pir111, pir101, pir1001_);
                        }

                        // Of the values decoded from here on, only address (data[5]) and
                        // lightSpeed (data[9]) are passed to a listener.
                        byte bb = (byte) data[5];

                        int oldbrigh = (data[1] & 0xff);
                        int group = (data[2] & 0xff);
                        int hcl = (data[3] & 0xff);
                        int old = (data[4] & 0xff);
                        int address = (data[5] & 0xff);
                        int ctraddress = (data[5] & 0xff00);
                        byte newctraddress = data[5];
                        int newctraddress1 = (data[5] & 0x00);
                        int lux = (data[6] & 0xff);
                        int LUXOLD = (data[7] & 0xff);
                        int LUXNEW = (data[8] & 0xff);

                        int oldlux1 = (data[7] | data[8]);

                        int oldlux2 = (data[7] | data[8] << 8);
                        int lightSpeed = (data[9] & 0xff);
                        byte lightSpeed1 = data[9];
                        System.out.println("SensorListener T1 === : " + oldbrigh);
                        System.out.println("SensorListener T2 === : " + group);
                        System.out.println("SensorListener T3 === : " + hcl);
                        System.out.println("SensorListener T4 === : " + old);

                        System.out.println("SensorListener T5 nomal === : " + address);
                        System.out.println("SensorListener T5 <<8 === : " + ctraddress);
                        System.out.println("SensorListener T5 no 0xff === : " + newctraddress);
                        System.out.println("SensorListener T5 >>8=== : " + newctraddress1);
                        System.out.println("SensorListener T6 === : " + lux);
                        System.out.println("SensorListener T7 === : " + LUXOLD);
                        System.out.println("SensorListener T8 === : " + LUXNEW);
                        System.out.println("SensorListener T78 === : " + oldlux1);

                        System.out.println("SensorListener T78h8 === : " + oldlux2);
                        System.out.println("SensorListener T78h8 LUX === : " + pir1001_);

                        System.out.println("SensorListener T9 === : " + lightSpeed);
                        System.out.println("SensorListener T9 NO FF === : " + lightSpeed1);
                        if (sensorListener != null) {
                            // Uses data[5] as the first argument, data[4] second, the 16-bit
                            // data[7..8] value third, data[2..3] fourth and data[9] last.
                            sensorListener.sensorPirGen2GroupAndTimeAndBrightness(address, pirsamplingLux, pir1001_, pir101, lightSpeed);
                        }
                        break;
                    case 0xA3:
                        // Four single bytes from data[1..4] are passed unchanged, in order, to the
                        // four status arguments.
                        int oldbrigh1 = (data[1] & 0xff);
                        int group1 = (data[2] & 0xff);
                        int hcm1 = (data[3] & 0xff);
                        int old1 = (data[4] & 0xff);

                        if (sensorListener != null) {
                            sensorListener.sensorSwitchCheckStatus(oldbrigh1, group1, hcm1, old1);
                        }
                        break;
                    case 0xA6:
                        //hcm
                        int ctrAddress = (data[6] & 0xff) << 8 | (data[7] & 0xff);

                        // The payload index is zero-based and the callback gets it one-based:
                        // data[1]=0 gives index 1.
                        int index = (data[1] & 0xff) + 1;
                        // Only a byte of exactly 1 enables hcm; 0, 2 or 0xff all give false.
                        boolean hcm = (data[2] & 0xff) == 0x01;

                        int brightness = (data[3] & 0xff);
                        // After masking the byte is already 0..255, so the next line alone bounds
                        // it to 0..100; data[4]=150 gives 100 and data[4]=40 stays 40.
                        int lDefaultNum = (data[4] & 0xff) <= 0 ? 0 : data[4] & 0xff;

                        lDefaultNum = (lDefaultNum >= 100 ? 100 : lDefaultNum);
                        int cct = (data[5] & 0xff);

                        if (sensorListener != null) {
                            System.out.println("SensorListener HCL ==== ctrAddressForHcm = : " + ctrAddress + " INDEX == : " + index + " enable = : " + hcm + " min = : " + brightness + " lum = : " + lDefaultNum + " temp  = : " + cct);
                            // Passed positionally: data[3] into the brightness parameter, the
                            // bounded data[4] into the cct parameter and data[5] into the gm
                            // parameter.
                            sensorListener.sensorHcmGetData(ctrAddress, index, hcm, brightness, lDefaultNum, cct);
                        }
                        break;
                    case 0xA7:
                        // A single unsigned byte from data[1], forwarded without scaling.
                        int speed = (data[1] & 0xff);
                        System.out.println("SensorListener A7 ==== speed == : " + speed);
                        if (sensorListener != null) {
                            sensorListener.sensorPirgen2Daylightspeed(speed);
                        }
                        break;
                    case 189:
                        List<Integer> power8Old = new ArrayList<>();
                        // Reads up to eight levels from data[1..8] and stops at the first zero, so
                        // 50, 80, 0, 90 yields [50, 80].
                        for (int i = 0; i < 8; i++) {
                            int lightness = (data[1 + i] & 0xff);
                            if (lightness != 0) {
                                power8Old.add(lightness);
                            } else {
                                break;
                            }
                        }

                        if (switchDirect8Listener != null) {
                            switchDirect8Listener.sensorSwitchDirectGetData(power8Old);
                        }
                        break;
                    case 188:
                        // One unsigned byte goes to dimmer2Listener; dimmerListener is not called
                        // from any branch.
                        int dimmer1 = (data[1] & 0xff);

                        if (dimmer2Listener != null) {
                            dimmer2Listener.onDimmer(dimmer1);
                        }
                        break;
                    case 186:
                        // data[1] is forwarded as the check index without any range check.
                        int check = (data[1] & 0xff);
                        if (remoteListener != null) {
                            remoteListener.onCheckStatus(check);
                        }
                        break;
                    case 185:
                        // Both counts are big-endian 16-bit: data[1]=0x01, data[2]=0xF4 gives 500.
                        int detectLightness = (data[1] & 0xff) << 8 | (data[2] & 0xff);
                        int detectTimes = (data[3] & 0xff) << 8 | (data[4] & 0xff);
                        // integer part in data[5], hundredths in data[6]
                        float detectValue = (data[5] & 0xff) + (data[6] & 0xff) * 1.0f / 100.0f;
                        if (detectorListener != null) {
                            detectorListener.onDetector(detectLightness, detectTimes, detectValue);
                        }
                        break;
                    case 180:
                        // Layout: low lux in data[1..2], high lux in data[3..4], address in
                        // data[5..6] and a one-byte sampling lux in data[7].
                        int lowlux = (data[1] & 0xff) << 8 | (data[2] & 0xff);
                        int hightlux = (data[3] & 0xff) << 8 | (data[4] & 0xff);
                        int samplinglux = (data[7] & 0xff);
                        ctrAddress = (data[5] & 0xff) << 8 | (data[6] & 0xff);

                        System.out.println("SensorListener setlowlux == " + lowlux + " sethightlux == " + hightlux + " setctraddress == " + ctrAddress + " setlux == " + samplinglux);
                        if (sensorListener != null) {
                            // Both callbacks get the same frame; the first gets src as its mode
                            // and no high lux value, the second gets the high lux value instead.
                            sensorListener.sensorLightLuxGroupAddress(ctrAddress, lowlux, samplinglux, src);
                            sensorListener.sensorPhotoCellluxandgroup(ctrAddress, lowlux, hightlux, samplinglux);
                        }

                        break;
                    case 181:
                        // Only the big-endian address in data[6..7] is read from this frame.
                        int defaultAddress = ((data[6] & 0xff) << 8) | (data[7] & 0xff);

                        if (sensorListener != null) {
                            sensorListener.sensorVoiceGetData(defaultAddress);
                        }
                        break;

                    case 182:
                        // High nibble is the mode and low nibble the percentage: data[1]=0x25
                        // gives mode 2 and percentage 5; the & 0x0f also clears the sign bits the
                        // shift keeps for negative bytes.
                        int mode = ((data[1] >> 4) & 0x0f);
                        int percentage = (data[1] & 0x0f);

                        // Out-of-range values are replaced rather than rejected: mode outside 1..2
                        // becomes 1, and percentage is held to 1..10, so 0x0F gives mode 1 and
                        // percentage 10.
                        if (mode < 1 || mode > 2) {
                            mode = 1;
                        }
                        if (percentage < 1) {
                            percentage = 1;
                        }
                        if (percentage > 10) {
                            percentage = 10;
                        }

                        byte[] colorDatas = new byte[7];
                        // Copies data[2..8], one color slot per byte.
                        System.arraycopy(data, 2, colorDatas, 0, colorDatas.length);

                        List<DynamicScene.ColorBean> colorBeanList = new ArrayList<>();
                        // Each byte widens to a signed int; the low nibble and bit 7 are still
                        // read correctly because they are masked afterwards.
                        for (int i : colorDatas) {
                            // Example: byte 0x83 gives color index 3, blinking true and color
                            // colors.get(2).
                            int colorIndex = i & 0xf;
                            boolean blinling = ((i >> 7) & 0x1) == 1;
                            // Index 0 or 8..15 ends the list, so the colors after the first such
                            // slot are ignored even if they are valid.
                            if (colorIndex > 0 && colorIndex < 8) {
                                int color = colors.get(colorIndex - 1);
                                colorBeanList.add(new DynamicScene.ColorBean(colorIndex, color, blinling));
                            } else {
                                break;
                            }
                        }

                        // A single byte becomes a 16-bit address: 0xff maps to 0xffff, any other
                        // value n maps to 0x8000 + n, e.g. 0x05 gives 0x8005.
                        int ctrAddressForDynamicScene = (data[9] & 0xff);
                        if (ctrAddressForDynamicScene == 0xff) {
                            ctrAddressForDynamicScene = 0xffff;
                        } else {
                            ctrAddressForDynamicScene += 0x8000;
                        }

                        ShengLog.setLog("d", tag, "ctrAddressForDynamicScene = " + ctrAddressForDynamicScene);
                        if (sensorListener != null) {
                            sensorListener.sensorDynamicSceneGetData(ctrAddressForDynamicScene, mode, percentage, colorBeanList);
                        }
                        break;

                    // Any first byte not listed above, including unknown frames, reports 0 to
                    // lightMListener.
                    default:
                        if (lightMListener != null) {
                            lightMListener.onLightM(0f);
                        }
                        break;
                }
                break;
        }
    }


    /**
     * Handles only EVENT_GET_TIME; src and data are read but the time comes from event.parse().
     */
    private void onGetE9(com.telink.bluetooth.event.NotificationEvent event) {

        NotificationInfo info = event.getArgs();
        int src = info.v;
        final byte[] data = info.w;


        String action = event.getType();

        switch (action) {
            case "com.telink.bluetooth.light.EVENT_GET_TIME":
                // The cast assumes parse returns a Calendar for this event type; a different type
                // would throw ClassCastException.
                Calendar calendar = (Calendar) event.parse();
                if (sensorListener != null) {
                    sensorListener.sensorRepeaterGetData(calendar);
                }
                break;
        }
    }


    /**
     * The setters below only store the reference; they take effect for the next event decoded
     * after the call.
     */
    public void setSensorListener(OnSensorListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    public void setSensorPhotoCellPirListener(OnSensorListener.OnPhotoCellPirListener photoCellPirListener) {
        this.photoCellPirListener = photoCellPirListener;
    }

    public void setSensorSwitchDirect8Listener(OnSensorListener.OnSwitchDirect8Listener switchDirect8Listener) {
        this.switchDirect8Listener = switchDirect8Listener;
    }

    public void setOnDimmerListener(OnDimmerListener dimmerListener) {
        this.dimmerListener = dimmerListener;
    }

    public void setOnDimmer2Listener(OnDimmer2Listener dimmer2Listener) {
        this.dimmer2Listener = dimmer2Listener;
    }

    public void setSensorRemoteListener(OnSensorRemoteListener remoteistener) {
        this.remoteListener = remoteistener;
    }

    public void setSensorDetectorListener(OnSensorDetectorListener detectorListener) {
        this.detectorListener = detectorListener;
    }

    public void setLightMListener(OnLightMListener lightMListener) {
        this.lightMListener = lightMListener;
    }


    @Override
    public void start() {
        // Registers this instance for the two types handled by performed; events arrive only
        // between start and stop.
        lightApplication.addEventListener("com.telink.bluetooth.light.EVENT_GET_EB", this);
        lightApplication.addEventListener("com.telink.bluetooth.light.EVENT_GET_TIME", this);
    }

    @Override
    public void stop() {
        // Removes this instance through removeEventListener(this), so no further frames reach any
        // callback.
        lightApplication.removeEventListener(this);
    }
}
