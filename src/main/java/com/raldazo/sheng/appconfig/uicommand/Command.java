/*
 * Turns app-level actions (lights, groups, scenes, schedules, switches, sensors, plugs, curtains)
 * into byte frames for the ComLightService singleton. Almost every method first asks
 * checkLightService whether the service is missing and, if so, returns without sending. Otherwise
 * it builds a params array, usually led by a sub-code byte, and passes an opcode, a destination
 * mesh address and those params to sendCommand or sendCommandNoResponse. Each rspMax overload
 * builds the same kind of frame as its shorter sibling and calls the five-argument form with null
 * in the fourth slot; the service decides what rspMax does. Multi-byte values are packed in two
 * orders: mesh, group, year and 0xec values go low byte first, while colors, PIR times and lux
 * values go high byte first.
 */
package com.raldazo.sheng.appconfig.uicommand;

import com.dalvora.utils.MacUtil;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.model.bean.light.ColorBean;
import com.raldazo.sheng.model.bean.light.DynamicScene;

import java.util.Calendar;
import java.util.List;

/**
 * Declares no fields and keeps no state between calls, so nothing in this class ties one call to
 * another or enforces an order. Each method fetches the service through
 * ComLightService.getInstance() at call time. Many frames here are byte-for-byte identical across
 * differently named methods, so a change to one frame layout usually has to be repeated in its
 * twins and in its rspMax overloads.
 */
public class Command {

    /**
     * The result is true when no service instance exists, which is the opposite of what the name
     * suggests. Every caller uses it as "if (checkLightService()) return;", so a missing service
     * makes the command vanish silently: nothing is returned, thrown or logged, and the caller
     * cannot tell that the frame was dropped.
     */
    private static boolean checkLightService() {
        return ComLightService.getInstance() == null;
    }

    /**
     * Sends opcode 0xea with an empty params array. setCommCheckPairSceneSwitch,
     * setCommCheckPairComboSwitch, setCommGetPirSceneScene, setCommReadComboSwitchInfo and
     * setCommReadSceneSwitch8Info build exactly the same frame, so the receiving device gets
     * identical bytes from all of them.
     */
    public static void getCommScenePirData(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{});
    }

    /**
     * The 0x10 lead byte is shared by every 0xea read in this class except the MAC query. The
     * second byte picks the item: 0xBA here, 0xA3 for the pair checks, 0xA4 for PIR time and
     * brightness, 0xA5 for switch info, 0xA6 for HCM data, 0xB4 for the light sensor, 0xB5 for
     * voice and 0xB6 for the dynamic scene.
     */
    public static void setCommCheckPairRemote(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xBA});
    }

    public static void setCommCheckPairSceneSwitch(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{});
    }

    public static void setCommCheckPairComboSwitch(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{});
    }

    /**
     * Builds {0x10, 0xA3}, the same bytes the rspMax overloads of the combo and scene switch pair
     * checks send further down, even though their one-argument forms send empty params.
     */
    public static void setCommCheckPairSwitch(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xA3});
    }

    /**
     * Only the low 24 bits of color are sent, red first: color 0xFF112233 gives params {4, 0x11,
     * 0x22, 0x33}. The alpha byte drops out because each shift is cast to byte, which keeps only
     * its low 8 bits. The leading 4 separates this frame from setCommTemp, which uses the same
     * opcode 0xe2 with a leading 0x05.
     */
    public static void setCommColor(int meshAddr, int color) {
        if (checkLightService()) return;
        byte[] params = new byte[]{4, (byte) (color >> 16), (byte) (color >> 8), (byte) color};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe2, meshAddr, params);
    }

    /**
     * Same frame as the two-argument form; only the send call differs, with null and rspMax passed
     * through to the five-argument sendCommandNoResponse.
     */
    public static void setCommColor(int meshAddr, int color, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{4, (byte) (color >> 16), (byte) (color >> 8), (byte) color};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe2, meshAddr, params, null, rspMax);
    }

    /**
     * temp is truncated to one byte, so only 0 to 255 survive intact: 300 becomes 0x2C. Values
     * outside that range are not rejected here.
     */
    public static void setCommTemp(int meshAddr, int temp) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0x05, (byte) temp};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe2, meshAddr, params);
    }

    /**
     * Same two-byte frame as setCommTemp above, sent through the rspMax form of
     * sendCommandNoResponse.
     */
    public static void setCommTemp(int meshAddr, int temp, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0x05, (byte) temp};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe2, meshAddr, params, null, rspMax);
    }

    /**
     * 设置亮度
     */
    public static void setCommLum(int meshAddr, int lum) {
        // lum travels as the single params byte, so 256 wraps to 0 and negative inputs wrap as
        // well. Opcode 0xd2 is shared with the music and curtain commands, which send fixed single
        // bytes (0xfe, 0xff, 0x80, 0x81, 0x82) in that same slot.
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) lum};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd2, meshAddr, params);
    }

    /**
     * Music start is the single byte 0xfe under opcode 0xd2, the same opcode setCommLum uses for
     * brightness.
     */
    public static void setCommMusicStart(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd2, meshAddr, new byte[]{(byte) 0xfe});
    }

    public static void setCommMusicStart(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd2, meshAddr, new byte[]{(byte) 0xfe}, null, rspMax);
    }

    /**
     * Music stop sends 0xff, one above the start value, under the same 0xd2 opcode.
     */
    public static void setCommMusicStop(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd2, meshAddr, new byte[]{(byte) 0xff});
    }

    public static void setCommMusicStop(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd2, meshAddr, new byte[]{(byte) 0xff}, null, rspMax);
    }

    /**
     * The caller's params go out untouched, so the caller must supply the whole frame, including
     * the lead byte that setCommOpenSche (3), setCommCloseSche (4) and setCommDeleteSche (1)
     * otherwise add under the same opcode.
     */
    public static void setCommChangeSche(int meshAddr, byte[] params) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe5, meshAddr, params);
    }

    public static void setCommChangeSche(int meshAddr, byte[] params, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe5, meshAddr, params, null, rspMax);
    }

    /**
     * New address (low, high) followed by MAC bytes 5..2.
     */
    public static void setCommChangeMeshAddress(int oldMeshAddress, String mac, int newMeshAddress) {
        // The code reads macBytes[2] through macBytes[5], so the converted MAC must hold at least
        // six bytes or an ArrayIndexOutOfBoundsException is thrown before anything is sent.
        byte[] macBytes = MacUtil.StringToBytes(mac);

        // For newMeshAddress 0x0203 the frame starts with 0x03, 0x02, followed by macBytes[5],
        // [4], [3], [2]; macBytes[0] and [1] are not sent. The "& 0xff" before each cast leaves
        // the byte value unchanged.
        byte[] params = new byte[]{
                (byte) (newMeshAddress & 0xff), (byte) ((newMeshAddress >> 8) & 0xff)
                , (byte) (macBytes[5] & 0xff), (byte) (macBytes[4] & 0xff), (byte) (macBytes[3] & 0xff)
                , (byte) (macBytes[2] & 0xff)};
        // The frame goes to the old address, before the device changes address. This method skips
        // checkLightService, so getInstance() must already return an instance; with none, the call
        // throws a NullPointerException instead of returning quietly.
        ComLightService.getInstance().sendCommand((byte) 0xe0, oldMeshAddress, params);
    }

    /**
     * Group addresses go low byte first after the lead byte 1: group 0x8001 gives {1, 0x01, 0x80}.
     * Bits above 16 are dropped.
     */
    public static void setCommAddGroup(int meshAddress, int groupAddress) {
        if (checkLightService()) return;
        byte[] params = new byte[]{1, (byte) groupAddress, (byte) (groupAddress >> 8)};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params);
    }

    /**
     * Identical to setCommAddGroup except for the lead byte, 0 instead of 1, under the same opcode
     * 0xd7, so add and delete differ only in that first byte.
     */
    public static void setCommDeleteGroup(int meshAddress, int groupAddress) {
        if (checkLightService()) return;
        byte[] params = new byte[]{0, (byte) groupAddress, (byte) (groupAddress >> 8)};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params);
    }

    /**
     * Sends opcode 0xdd with empty params, while the rspMax overload below sends {0x7F, 0x01}
     * under the same opcode.
     */
    public static void setCommGetGroupFromLight(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xdd, meshAddr, new byte[]{});
    }

    public static void setCommGetGroupFromLight(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        // These two bytes are sent as they are, with no caller input mixed in.
        byte[] params = new byte[]{
                (byte) 0x7F, (byte) 0x01
        };
        ComLightService.getInstance().sendCommand((byte) 0xdd, meshAddr, params, null, rspMax);
    }

    /**
     * Uses sendCommandNoResponse, unlike most other 0xea reads, which go through sendCommand.
     */
    public static void setCommGetDynamicSceneInfo(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xB6});
    }

    public static void setCommGetDynamicSceneInfo(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{
                (byte) 0x10, (byte) 0xB6
        };
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xea, meshAddr, params, null, rspMax);
    }

    /**
     * Opcode 0xe0 is the one setCommChangeMeshAddress also uses. This form sends empty params, and
     * the rspMax overload sends {0xFF, 0xFF}.
     */
    public static void setCommGetLightFromGroup(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xe0, meshAddr, new byte[]{});
    }

    public static void setCommGetLightFromGroup(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{
                (byte) 0xFF, (byte) 0xFF
        };
        ComLightService.getInstance().sendCommand((byte) 0xe0, meshAddr, params, null, rspMax);
    }

    /**
     * Reads the light sensor with {0x10, 0xB4}; setCommLightSensor writes values behind the 0xB4
     * sub-code under opcode 0xd7.
     */
    public static void setCommGetLightSensorInfo(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xEA, meshAddr, new byte[]{(byte) 0x10, (byte) 0xB4});
    }

    /**
     * This is the only 0xea query here whose lead byte is 0x7f rather than 0x10.
     */
    public static void setCommGetMacAddress(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xea, meshAddr, new byte[]{(byte) 0x7f, (byte) 0xb7});
    }

    public static void setCommGetMacAddress(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{
                (byte) 0x7f, (byte) 0xb7
        };
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xea, meshAddr, params, null, rspMax);
    }

    /**
     * Same {0x10} frame as the one-argument setCommGetSceneFromLight further down, sent through
     * the rspMax form.
     */
    public static void setCommGetSceneFromLight(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{
                (byte) 0x10
        };
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xc0, meshAddr, params, null, rspMax);
    }

    public static void setCommGetPirSceneScene(int meshAddr) {
        if (checkLightService()) return;
        byte[] params = new byte[]{};
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, params);
    }

    public static void setCommGetScheFromGroup(int meshAddress, int groupAddress) {
        if (checkLightService()) return;
        // Only the low byte of groupAddress is sent, unlike setCommAddGroup, which sends two
        // bytes: group 0x8001 arrives as 0x01.
        byte[] paramssch = new byte[]{
                (byte) 0x80, (byte) groupAddress
        };
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe6, meshAddress, paramssch);
    }

    public static void setCommGetScheFromGroup(int meshAddress, int groupAddress, int rspMax) {
        if (checkLightService()) return;
        byte[] paramssch = new byte[]{
                (byte) 0x80, (byte) groupAddress
        };
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe6, meshAddress, paramssch, null, rspMax);
    }

    /**
     * Opcode 0xe8 with no parameters; setTime writes the clock through a different opcode, 0xe4.
     */
    public static void setCommGetTime(int meshAddr) {
        if (checkLightService()) return;
        byte[] params = new byte[]{};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe8, meshAddr, params);
    }

    public static void setCommGetAlarmInfoFromBlePlugByIndex(int meshAddr, int index) {
        if (checkLightService()) return;

        // index is cast to one byte after 0x10 under opcode 0xe6, the same opcode and lead byte
        // the schedule reads use.
        ComLightService.getInstance().sendCommand((byte) 0xe6, meshAddr, new byte[]{(byte) 0x10, (byte) index});

    }

    public static void setCommGetAlarmInfoFromBlePlugByIndex(int meshAddr, int index, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xe6, meshAddr, new byte[]{(byte) 0x10, (byte) index}, null, rspMax);
    }

    public static void setCommGetAlarmFromBlePlug(int meshAddr) {
        if (checkLightService()) return;

        // Puts 0xff in the slot where setCommGetAlarmInfoFromBlePlugByIndex puts the index, so an
        // index of 255 there builds the same frame.
        ComLightService.getInstance().sendCommand((byte) 0xe6, meshAddr, new byte[]{(byte) 0x10, (byte) 0xff});

    }

    public static void setCommGetAlarmFromBlePlug(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xe6, meshAddr, new byte[]{(byte) 0x10, (byte) 0xff}, null, rspMax);
    }

    public static void setCommAddAlarmToBlePlug(int meshAddr, byte[] params) {
        if (checkLightService()) return;

        // The caller builds the whole alarm frame; opcode 0xf1 is shared with
        // setCommDeleteAlarmFromBlePlug, whose frame leads with 1.
        ComLightService.getInstance().sendCommand((byte) 0xf1, meshAddr, params);

    }

    public static void setCommDeleteAlarmFromBlePlug(int meshAddr, int id) {
        if (checkLightService()) return;

        // id is truncated to one byte, so ids above 255 wrap.
        ComLightService.getInstance().sendCommand((byte) 0xf1, meshAddr, new byte[]{(byte) 1, (byte) id});

    }

    public static void setCommDeleteAlarmFromBlePlug(int meshAddr, int id, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xf1, meshAddr, new byte[]{(byte) 1, (byte) id}, null, rspMax);
    }

    public static void setCommOpenBlePlug(int meshAddr) {
        if (checkLightService()) return;

        // {1, 0, 0} under 0xd0 is the same frame setCommOpenLight, setCommOpenCurtain and
        // setCommOpenLight_Relay build; this one goes through sendCommand, while the curtain and
        // relay forms use sendCommandNoResponse.
        ComLightService.getInstance().sendCommand((byte) 0xd0, meshAddr, new byte[]{1, 0, 0});

    }

    public static void setCommOpenBlePlug(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd0, meshAddr, new byte[]{1, 0, 0}, null, rspMax);
    }

    public static void setCommCloseBlePlug(int meshAddr) {
        if (checkLightService()) return;

        // {0, 0, 0} is the close counterpart: only the first byte differs from the open frame.
        ComLightService.getInstance().sendCommand((byte) 0xd0, meshAddr, new byte[]{0, 0, 0});

    }

    public static void setCommCloseBlePlug(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd0, meshAddr, new byte[]{0, 0, 0}, null, rspMax);
    }

    public static void setCommOpenRemoteUpLight(int meshAddr) {
        if (checkLightService()) return;

        // Builds the same bytes as setCommOpenControl, and the close form below matches
        // setCommCloseControl, so the two method families are interchangeable on the wire.
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, new byte[]{(byte) 0xa7, (byte) 0});

    }

    public static void setCommCloseRemoteUpLight(int meshAddr) {
        if (checkLightService()) return;

        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, new byte[]{(byte) 0xa8, (byte) 0});

    }

    public static void setCommOpenControl(int meshAddr) {
        if (checkLightService()) return;

        // setCommPirMicroMode(meshAddr, 0) also sends {0xa7, 0} under 0xd7, so this frame and that
        // call are indistinguishable.
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, new byte[]{(byte) 0xa7, (byte) 0});

    }

    public static void setCommOpenControl(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, new byte[]{(byte) 0xa7, (byte) 0}, null, rspMax);
    }

    public static void setCommCloseControl(int meshAddr) {
        if (checkLightService()) return;

        // Lead byte 0xa8 is the close counterpart of 0xa7 above, and the second byte stays 0.
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, new byte[]{(byte) 0xa8, (byte) 0});

    }

    public static void setCommCloseControl(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, new byte[]{(byte) 0xa8, (byte) 0}, null, rspMax);
    }

    public static void setCommOpenCurtain(int meshAddr) {
        if (checkLightService()) return;

        // Same bytes as setCommOpenBlePlug, sent without the response path.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd0, meshAddr, new byte[]{1, 0, 0});

    }

    public static void setCommOpenCurtain(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd0, meshAddr, new byte[]{1, 0, 0}, null, rspMax);
    }

    public static void setCommCloseCurtain(int meshAddr) {
        if (checkLightService()) return;
        // Same {0, 0, 0} frame as the light and plug close commands.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd0, meshAddr, new byte[]{0, 0, 0});

    }

    public static void setCommCloseCurtain(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd0, meshAddr, new byte[]{0, 0, 0}, null, rspMax);
    }

    public static void setCommCurtainTurnLeft(int meshAddr) {
        if (checkLightService()) return;
        // The curtain motions are single bytes under 0xd2: left 0x80, pause 0x81, right 0x82.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd2, meshAddr, new byte[]{(byte) 0x80});

    }

    public static void setCommCurtainTurnLeft(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd2, meshAddr, new byte[]{(byte) 0x80}, null, rspMax);
    }

    public static void setCommCurtainTurnRight(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd2, meshAddr, new byte[]{(byte) 0x82});

    }

    public static void setCommCurtainTurnRight(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd2, meshAddr, new byte[]{(byte) 0x82}, null, rspMax);
    }

    public static void setCommCurtainPause(int meshAddr) {
        if (checkLightService()) return;

        // 0x81 sits between the two motion bytes; the three differ only in their low bits.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd2, meshAddr, new byte[]{(byte) 0x81});

    }

    public static void setCommCurtainPause(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd2, meshAddr, new byte[]{(byte) 0x81}, null, rspMax);
    }

    public static void setCommReadPirTimeAndBrightness(int meshAddr) {
        if (checkLightService()) return;
        // {0x10, 0xA4} is also built by setCommGetPirGen2info, which uses sendCommandNoResponse
        // instead of sendCommand.
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xA4});
    }

    public static void setCommReadPirTimeAndBrightness(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        // Same bytes as the one-argument form, held in a local before the rspMax send.
        byte[] paramsSensor = new byte[]{(byte) 0x10, (byte) 0xA4};
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, paramsSensor, null, rspMax);
    }

    public static void setCommReadDetectorInfo(int meshAddr) {
        if (checkLightService()) return;
        // Sub-code 0xB9 under the shared 0x10 read prefix.
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xB9});
    }

    public static void setCommReadDetectorInfo(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xB9}, null, rspMax);
    }

    public static void setCommReadComboSwitchInfo(int meshAddr) {
        if (checkLightService()) return;
        // Sends empty params, while the rspMax overload below sends {0x10, 0xA5}.
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{});
    }

    public static void setCommReadComboSwitchInfo(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xA5}, null, rspMax);
    }

    public static void setCommReadSceneSwitch8Info(int meshAddr) {
        if (checkLightService()) return;
        // Empty 0xea frame, identical to the other empty 0xea senders listed at
        // getCommScenePirData.
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{});
    }

    public static void setCommReadSceneSwitchInfo(int meshAddr) {
        if (checkLightService()) return;
        // setCommReadSceneSwitchInfo and setCommReadSwitchInfo build the same {0x10, 0xA5} frame,
        // as do their rspMax overloads.
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xA5});
    }

    public static void setCommReadSceneSwitchInfo(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xA5}, null, rspMax);
    }

    public static void setCommReadSwitchInfo(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xA5});
    }

    public static void setCommReadSwitchInfo(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xA5}, null, rspMax);
    }

    public static void setCommReadVoiceInfo(int meshAddr) {
        if (checkLightService()) return;
        // Sub-code 0xB5 under the 0x10 read prefix.
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xB5});
    }

    public static void setCommReadVoiceInfo(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{(byte) 0x10, (byte) 0xB5}, null, rspMax);
    }

    public static void setCommScenePirNormalTimeAndBrightness(int meshAddr, int time, int delay, int brightness) {
        if (checkLightService()) return;
        // time goes high byte first: 90 gives 0x00, 0x5A. delay and brightness are one byte each,
        // and three zero bytes pad the frame to eight. setCommPirGen2Mode reuses this layout with
        // the time fields zeroed and its mode in the last byte.
        byte[] params = new byte[]{(byte) 0xa4, (byte) (time >> 8), (byte) (time & 0xff), (byte) delay, (byte) brightness, 0, 0, 0};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params);
    }

    public static void setCommRemove(int meshAddr) {
        if (checkLightService()) return;
        // Passes null instead of an empty array; how the service treats a null params array is
        // decided in sendCommandNoResponse.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe3, meshAddr, null);
    }

    public static void setCommRemove(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe3, meshAddr, null, null, rspMax);
    }

    public static void setCommReset(int meshAddr) {
        if (checkLightService()) return;
        // The lead byte 0x02 sets this apart from the open (1), close (0) and flash (3) frames
        // that share opcode 0xd0.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd0, meshAddr, new byte[]{(byte) 0x02, (byte) 1});
    }

    public static void setCommReset(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd0, meshAddr, new byte[]{(byte) 0x02, (byte) 1}, null, rspMax);
    }

    public static void setCommOpenSche(int meshAddr, int schedulingIndex) {
        if (checkLightService()) return;
        // Schedule sub-codes under 0xE5 are 3 for open, 4 for close and 1 for delete;
        // schedulingIndex is truncated to one byte.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xE5, meshAddr, new byte[]{3, (byte) schedulingIndex});
    }

    public static void setCommCloseSche(int meshAddr, int schedulingIndex) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xE5, meshAddr, new byte[]{4, (byte) schedulingIndex});
    }

    public static void setCommDeleteSche(int meshAddr, int schedulingIndex) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xE5, meshAddr, new byte[]{1, (byte) schedulingIndex});
    }

    public static void setCommGetLightFromSche(int meshAddr, int schedulingIndex) {
        if (checkLightService()) return;
        // Lead byte 0x30 under 0xE6, followed by the schedule index.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xE6, meshAddr, new byte[]{(byte) 0x30, (byte) schedulingIndex});
    }

    public static void setCommGetScheFromLight(int meshAddr) {
        if (checkLightService()) return;
        // The bare {0x10} under 0xE6; the alarm queries use the same opcode and lead byte but add
        // a second byte.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xE6, meshAddr, new byte[]{(byte) 0x10});
    }

    public static void setCommGetLightFromScene(int meshAddr, int sceneId) {
        if (checkLightService()) return;
        // setCommGetSceneFromGroup builds the same {0x80, id} layout under the same opcode, so a
        // sceneId and a groupAddress with the same low byte produce identical frames.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xC0, meshAddr, new byte[]{(byte) 0x80, (byte) sceneId});
    }

    public static void setCommGetSceneFromLight(int meshAddr) {
        if (checkLightService()) return;
        // {0x10} under 0xc0, which mirrors the {0x10} schedule query under 0xE6.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xc0, meshAddr, new byte[]{(byte) 0x10});
    }

    public static void setCommGetSceneFromGroup(int meshAddr, int groupAddress) {
        if (checkLightService()) return;
        // Only the low byte of groupAddress is sent.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xc0, meshAddr, new byte[]{(byte) 0x80, (byte) groupAddress});
    }

    public static void setCommDeleteScene(int meshAddr, int sceneId) {
        if (checkLightService()) return;
        // Lead byte 0 under opcode 0xEE; setCommSetSceneInfo uses the same opcode with lead byte
        // 1.
        ComLightService.getInstance().sendCommand((byte) 0xEE, meshAddr, new byte[]{(byte) 0x0, (byte) sceneId});
    }

    public static void setCommOpenLight_Relay(int meshAddr) {
        if (checkLightService()) return;
        // Same frame as setCommOpenLight, sent without the response path.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd0, meshAddr, new byte[]{1, 0, 0});

    }

    public static void setCommCloseLight_Relay(int meshAddr) {
        if (checkLightService()) return;

        // Same frame as setCommCloseLight, sent without the response path.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd0, meshAddr, new byte[]{0, 0, 0});
    }

    public static void setCommStopPairSceneSwitch(int meshAddress) {
        if (checkLightService()) return;
        // This method and the three that follow send 0xd7 with empty params, while their rspMax
        // overloads send {0xa3, 1} to start and {0xa3, 0} to stop.
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{});
    }

    public static void setCommStartPairSceneSwitch(int meshAddress) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{});
    }

    public static void setCommStartPairComboSwitch(int meshAddress) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{});
    }

    public static void setCommStopPairComboSwitch(int meshAddress) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{});
    }

    public static void setCommStartDeletePairSwitch(int meshAddress) {
        if (checkLightService()) return;
        // Pairing sub-codes after 0xa3 are 1 for start, 0 for stop, 2 for this delete, and 3 for
        // delete-all.
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 0xa3, (byte) 2});
    }

    public static void setCommStopPairSwitch(int meshAddress) {
        if (checkLightService()) return;

        // The stop value 0 is a plain int literal; it fits in the byte array without a cast.
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 0xa3, 0});
    }

    public static void setCommStartPairSwitch(int meshAddress) {
        if (checkLightService()) return;

        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 0xa3, (byte) 1});
    }

    public static void setCommStartDeleteAllPairSwitch(int meshAddress) {
        if (checkLightService()) return;

        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 0xa3, (byte) 3});
    }

    public static void setCommGetPirGen2info(int meshAddr) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0x10, (byte) 0xA4};
        // Same bytes as setCommReadPirTimeAndBrightness, sent through sendCommandNoResponse.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xea, meshAddr, params);
    }

    public static void setOpenPirComm(int meshAddress) {
        if (checkLightService()) return;
        // 0xa1 opens and setCommClosePir's 0xa0 closes, each as the only params byte under 0xd7.
        byte[] params = new byte[]{(byte) 0xa1};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params);
    }

    public static void setDiyCommand(int opcode, int meshAddress, int p0, int p1, int p2, int p3, int p4, int p5,
                                     int p6, int p7, int p8, int p9) {
        // Every argument is cast to a byte, so only its low 8 bits survive: 0x1FF is sent as 0xFF.
        // The frame is always exactly ten bytes. Neither setDiyCommand form consults
        // checkLightService, so getInstance() must already return an instance.
        byte[] paramsb = new byte[]{(byte) p0, (byte) p1, (byte) p2, (byte) p3, (byte) p4, (byte) p5, (byte) p6,
                (byte) p7, (byte) p8, (byte) p9};
        ComLightService.getInstance().sendCommand((byte) opcode, meshAddress, paramsb);
    }

    /**
     * Params are copied into a fixed 10-byte buffer.
     */
    public static void setDiyCommand(int opcode, int meshAddress, int... params) {
        // Zero-filled by Java, so unused slots go out as 0: setDiyCommand(op, addr, 0xa3, 1) sends
        // 0xa3, 0x01 followed by eight zeros.
        byte[] paramsb = new byte[10];
        // More than ten params throws ArrayIndexOutOfBoundsException at paramsb[10] before
        // anything is sent; no params sends ten zeros.
        for (int i = 0; i < params.length; i++) {
            paramsb[i] = (byte) (params[i] & 0xff);
        }
        ComLightService.getInstance().sendCommand((byte) opcode, meshAddress, paramsb);
    }

    /**
     * Each color byte: low nibble is the color index, bit 7 marks it enabled.
     */
    public static void setCommSetDataToControlByHclDsc(int meshAddr, int handColorIndex, int dscColorIndex, List<ColorBean> infoList) {
        // The frame is always ten bytes: three header bytes followed by up to seven color bytes,
        // with any unused slots left at 0.
        if (checkLightService()) return;
        byte[] params = new byte[10];
        params[0] = (byte) 0xA9;
        params[1] = (byte) (handColorIndex & 0xFF);
        params[2] = (byte) (dscColorIndex & 0xFF);
        // Color bytes start at offset 3, right after the sub-code 0xA9 and the two selected
        // indexes.
        int index = 3;
        // The list must hold at most seven beans, because an eighth would write params[10] and
        // throw ArrayIndexOutOfBoundsException. A null list throws NullPointerException, and an
        // empty list leaves all seven color slots at 0.
        for (ColorBean bean : infoList) {
            byte colorIndex = (byte) (bean.index & 0XF);
            // Example: bean.index 0x13 enabled is masked to 3 and becomes 0x83, while index 5
            // disabled stays 0x05.
            params[index] = (byte) (bean.enable ? colorIndex | 0x80 : colorIndex);
            index++;
        }

        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params);
    }

    public static void setCommSetDataToControl(int meshAddr, int handColorIndex, int dscColorIndex) {
        if (checkLightService()) return;
        // Builds only the three header bytes, so the frame is shorter than the list forms, which
        // always send ten.
        byte[] params = new byte[]{(byte) 0xA9, (byte) handColorIndex, (byte) dscColorIndex};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params);
    }

    public static void setCommSetDataToControl(int meshAddr, int handColorIndex, int dscColorIndex, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0xA9, (byte) handColorIndex, (byte) dscColorIndex};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params, null, rspMax);
    }

    /**
     * Same encoding and seven-bean limit as setCommSetDataToControlByHclDsc, for the
     * DynamicScene.ColorBean type.
     */
    public static void setCommSetDataToControl(int meshAddr, int handColorIndex, int dscColorIndex, List<DynamicScene.ColorBean> infoList) {
        if (checkLightService()) return;
        byte[] params = new byte[10];
        params[0] = (byte) 0xA9;
        params[1] = (byte) (handColorIndex & 0xFF);
        params[2] = (byte) (dscColorIndex & 0xFF);
        int index = 3;
        for (DynamicScene.ColorBean bean : infoList) {
            byte colorIndex = (byte) (bean.index & 0XF);
            params[index] = (byte) (bean.enable ? colorIndex | 0x80 : colorIndex);
            index++;
        }
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params);
    }

    public static void setCommSwitchHCLMode(int meshAddress) {
        if (checkLightService()) return;
        byte[] params = new byte[]{};
        // Same empty 0xd7 frame as setCommSwitchDSCMode below, so the two calls send identical
        // bytes.
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params);
    }

    public static void setCommSwitchDSCMode(int meshAddress) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{});
    }

    public static void setCommSetDataToHcm(int meshAddress, boolean check, int selIndex, int hourSel, int minuteSel, int systemLed, int luxSel, int timerDelaySel) {
        if (checkLightService()) return;
        // The byte order differs from the parameter order: after 0xA6 come luxSel, systemLed,
        // check as 1 or 0, selIndex, hourSel, minuteSel and timerDelaySel. Each int is truncated
        // to one byte.
        byte[] params = new byte[]{(byte) 0xA6, (byte) luxSel, (byte) systemLed, (byte) (check ? 1 : 0), (byte) selIndex, (byte) hourSel, (byte) minuteSel, (byte) timerDelaySel};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params);
    }

    public static void setCommGetDataFromHcm(int meshAddress, int index) {
        if (checkLightService()) return;
        // Reads back with the same 0xA6 sub-code the setter leads with, placed after the 0x10 read
        // prefix, with index as a third byte.
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddress, new byte[]{(byte) 0x10, (byte) 0xA6, (byte) index});
    }

    public static void setCommGetDataFromHcm(int meshAddress, int index, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddress, new byte[]{(byte) 0x10, (byte) 0xA6, (byte) index}, null, rspMax);
    }

    public static void setCommSetDataToControl(int meshAddr, int handColorIndex, int dscColorIndex, List<DynamicScene.ColorBean> infoList, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[10];
        params[0] = (byte) 0xA9;
        params[1] = (byte) (handColorIndex & 0xFF);
        params[2] = (byte) (dscColorIndex & 0xFF);
        int index = 3;
        for (DynamicScene.ColorBean bean : infoList) {
            // Computed through an int rather than a byte, but the result matches the other list
            // forms: enabled index 2 gives 128 | 2 = 0x82.
            int colorIndex = bean.index & 0XF;
            params[index] = (byte) ((bean.enable ? 128 : 0) | colorIndex);
            index++;
        }

        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params, null, rspMax);
    }

    public static void setCommSwitchHCLMode(int meshAddress, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{}, null, rspMax);
    }

    public static void setCommSetDataToHcm(int meshAddress, boolean check, int selIndex, int hourSel, int minuteSel, int systemLed, int luxSel, int timerDelaySel, int rspMax) {
        if (checkLightService()) return;
        // Same byte order as the nine-argument setter above: luxSel comes before systemLed, even
        // though the parameters are declared the other way round.
        byte[] params = new byte[]{(byte) 0xA6, (byte) luxSel, (byte) systemLed, (byte) (check ? 1 : 0), (byte) selIndex, (byte) hourSel, (byte) minuteSel, (byte) timerDelaySel};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params, null, rspMax);
    }

    public static void setCommSwitch(int meshAddr, int onOff) {
        if (checkLightService()) return;
        // onOff is split low byte first: 0x0102 gives {0x02, 0x01}, and bits above 16 are dropped.
        // The Sensor, ComboSwitch, SceneSwitch, Voice, Pir, Controller and Hcm forms below build
        // the same 0xec frame from their argument.
        byte[] params = new byte[]{(byte) (onOff & 0xff), (byte) ((onOff >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params);
    }

    public static void setCommSwitch(int meshAddr, int onOff, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (onOff & 0xff), (byte) ((onOff >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params, null, rspMax);
    }

    public static void setCommSensor(int meshAddr, int onOff) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (onOff & 0xff), (byte) ((onOff >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params);
    }

    public static void setCommSensor(int meshAddr, int onOff, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (onOff & 0xff), (byte) ((onOff >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params, null, rspMax);
    }

    public static void setCommComboSwitch(int meshAddr, int onOff) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (onOff & 0xff), (byte) ((onOff >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params);
    }

    public static void setCommComboSwitch(int meshAddr, int onOff, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (onOff & 0xff), (byte) ((onOff >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params, null, rspMax);
    }

    public static void setCommSceneSwitch(int meshAddr, int onOff) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (onOff & 0xff), (byte) ((onOff >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params);
    }

    public static void setCommSceneSwitch(int meshAddr, int onOff, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (onOff & 0xff), (byte) ((onOff >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params, null, rspMax);
    }

    public static void setCommVoice(int meshAddr, int onOff) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (onOff & 0xff), (byte) ((onOff >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params);
    }

    public static void setCommVoice(int meshAddr, int onOff, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (onOff & 0xff), (byte) ((onOff >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params, null, rspMax);
    }

    public static void setCommPir(int meshAddr, int onOff) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (onOff & 0xff), (byte) ((onOff >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params);
    }

    public static void setCommPir(int meshAddr, int onOff, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (onOff & 0xff), (byte) ((onOff >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params, null, rspMax);
    }

    public static void setCommClosePir(int meshAddr) {
        if (checkLightService()) return;
        // 0xa0 is the close counterpart of setOpenPirComm's 0xa1.
        byte[] params = new byte[]{(byte) 0xa0};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params);
    }

    public static void setCommClosePir(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0xa0};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params, null, rspMax);
    }

    public static void setOpenPirComm(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0xa1};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params, null, rspMax);
    }

    public static void setCommPirMicroMode(int meshAddr, int mode) {
        if (checkLightService()) return;
        // mode is the second byte after 0xa7, the same lead byte setCommOpenControl uses with 0.
        byte[] params = new byte[]{(byte) 0xa7, (byte) mode};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params);
    }

    public static void setCommCloseLightSensor(int meshAddr) {
        if (checkLightService()) return;
        // 0xb0 closes and setCommOpenLightSensor's 0xb1 opens, both sent without the response
        // path.
        byte[] params = new byte[]{(byte) 0xb0};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params);
    }

    public static void setCommCloseLightSensor(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0xb0};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params, null, rspMax);
    }

    public static void setCommOpenLightSensor(int meshAddr) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0xb1};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params);
    }

    public static void setCommOpenLightSensor(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0xb1};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params, null, rspMax);
    }

    public static void setCommLightSensor(int meshAddr, int lux, int lowLux, int delay) {
        if (checkLightService()) return;
        // lux and lowLux go high byte first, the reverse of the 0xec values: lux 300 (0x012C)
        // gives 0x01, 0x2C. Each is limited to 16 bits, and delay to one byte.
        byte[] params = new byte[]{(byte) 0xB4, (byte) (lux >> 8), (byte) lux, (byte) (lowLux >> 8), (byte) lowLux, (byte) delay};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params);
    }

    public static void setCommLightSensor(int meshAddr, int lux, int lowLux, int delay, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0xB4, (byte) (lux >> 8), (byte) lux, (byte) (lowLux >> 8), (byte) lowLux, (byte) delay};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params, null, rspMax);
    }

    public static void setCommDataToRemote(int meshAddr, int activeRemoteIndex) {
        if (checkLightService()) return;
        // Lead bytes 0xaa, 0x11 followed by the remote index; setCommDataToRemoteDownLight uses
        // 0xaa, 0x33 with an extra byte.
        byte[] params2 = new byte[]{(byte) 0xaa, (byte) 0x11, (byte) activeRemoteIndex};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params2);


    }

    public static void setCommDataToRemoteStudyByControlForControl(int meshAddr) {
        if (checkLightService()) return;
        // {0xBA, 1} under 0xd7; the read with the same 0xBA code is setCommCheckPairRemote under
        // 0xea.
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, new byte[]{(byte) 0xBA, (byte) 1});
    }

    public static void setCommDataToRemoteStudyByFanForControl(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, new byte[]{});
    }

    public static void setCommDataToRemoteDownLight(int meshAddr, int activeRemoteIndex, int down) {
        if (checkLightService()) return;
        // activeRemoteIndex and down are each truncated to one byte.
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, new byte[]{(byte) 0xaa, (byte) 0x33, (byte) activeRemoteIndex, (byte) down});
    }

    /**
     * Broadcasts the phone's current date and time to all devices.
     */
    public static void setTime() {
        // Calendar.getInstance() uses the device's default time zone and locale, so the frame
        // carries local wall-clock time.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The year goes low byte first, and MONTH is zero-based in Calendar, hence +1 to send 1
        // through 12. Day, hour (0 to 23), minute and second fit in one byte each, for seven bytes
        // in all.
        byte[] params = new byte[]{(byte) (year & 0xFF), (byte) ((year >> 8) & 0xFF)
                , (byte) ((calendar.get(Calendar.MONTH) + 1) & 0xff), (byte) (calendar.get(Calendar.DAY_OF_MONTH) & 0xff)
                , (byte) (calendar.get(Calendar.HOUR_OF_DAY) & 0xff), (byte) (calendar.get(Calendar.MINUTE) & 0xff), (byte) (calendar.get(Calendar.SECOND) & 0xff)};
        // Destination 0xffff is fixed here. Neither setTime form consults checkLightService, so
        // getInstance() must already return an instance.
        ComLightService.getInstance().sendCommand((byte) 0xe4, 0xffff, params);
    }

    public static void setTime(int meshAddr) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        byte[] params = new byte[]{(byte) (year & 0xFF), (byte) ((year >> 8) & 0xFF)
                , (byte) ((calendar.get(Calendar.MONTH) + 1) & 0xff), (byte) (calendar.get(Calendar.DAY_OF_MONTH) & 0xff)
                , (byte) (calendar.get(Calendar.HOUR_OF_DAY) & 0xff), (byte) (calendar.get(Calendar.MINUTE) & 0xff), (byte) (calendar.get(Calendar.SECOND) & 0xff)};
        // Same seven-byte clock frame as above, addressed to a single mesh address.
        ComLightService.getInstance().sendCommand((byte) 0xe4, meshAddr, params);
    }

    public static void setCommAddAlarmToBlePlug(int meshAddr, byte[] myparams, int rspMax) {
        if (checkLightService()) return;
        // Same raw frame handling as the two-argument setCommAddAlarmToBlePlug, via the rspMax
        // send.
        ComLightService.getInstance().sendCommand((byte) 0xf1, meshAddr, myparams, null, rspMax);

    }

    public static void setCommController(int meshAddr, int switchType) {
        if (checkLightService()) return;
        // Same low-byte-first packing as setCommSwitch, so setCommController(addr, 1) and
        // setCommTurnWallSwitch(addr) send identical bytes.
        byte[] params = new byte[]{(byte) (switchType & 0xff), (byte) ((switchType >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params);
    }

    public static void setCommController(int meshAddr, int switchType, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (switchType & 0xff), (byte) ((switchType >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params, null, rspMax);
    }

    public static void setCommHcm(int meshAddr, int switchType) {
        if (checkLightService()) return;
        // Same 0xec frame as setCommController, built from switchType.
        byte[] params = new byte[]{(byte) (switchType & 0xff), (byte) ((switchType >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params);
    }

    public static void setCommHcm(int meshAddr, int switchType, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) (switchType & 0xff), (byte) ((switchType >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, params, null, rspMax);
    }

    /**
     * The mode as the switch reports it back (EB A5, byte 8): 1 wall, 2 scene; low byte first like
     * the other EC values.
     */
    public static void setCommTurnSceneSwitch(int meshAddr) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, new byte[]{2, 0});
    }

    public static void setCommTurnSceneSwitch(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, new byte[]{2, 0}, null, rspMax);
    }

    public static void setCommTurnWallSwitch(int meshAddr) {
        if (checkLightService()) return;
        // Equal to the frame setCommSwitch(meshAddr, 1) would build, since 1 splits to {1, 0}.
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, new byte[]{1, 0});
    }

    public static void setCommTurnWallSwitch(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xec, meshAddr, new byte[]{1, 0}, null, rspMax);
    }

    public static void setCommOpenLight(int meshAddress) {
        if (checkLightService()) return;
        byte[] params = new byte[]{1, 0, 0};
        // Prints to standard output before sending; the string concatenation uses the array's
        // default toString, not its contents.
        System.out.println(" n ======= : -48 meshaddress === : " + meshAddress + "     params ==== : " + params);
        ComLightService.getInstance().sendCommand((byte) 0xd0, meshAddress, params);
    }

    public static void setCommOpenLight(int meshAddress, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{1, 0, 0};
        // Unlike the one-argument form, which uses sendCommand, this overload sends through
        // sendCommandNoResponse.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd0, meshAddress, params, null, rspMax);
    }

    public static void setCommCloseLight(int meshAddress) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd0, meshAddress, new byte[]{0, 0, 0});
    }

    public static void setCommCloseLight(int meshAddress, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{0, 0, 0};
        // Likewise uses sendCommandNoResponse, while setCommCloseLight(int) uses sendCommand.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd0, meshAddress, params, null, rspMax);
    }

    public static void setCommFlashing(int meshAddress, int value, int rspMax) {
        if (checkLightService()) return;
        // Equal to the frame setCommLightFlash(meshAddress, value, 3) builds, but sent without the
        // response path and with rspMax.
        byte[] params = new byte[]{3, (byte) value, 3};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd0, meshAddress, params, null, rspMax);
    }

    public static void setCommLightFlash(int meshAddress, int first, int second) {
        if (checkLightService()) return;
        // Lead byte 3 marks the flash frame under 0xd0; first and second are each truncated to one
        // byte.
        byte[] params = new byte[]{3, (byte) first, (byte) second};
        ComLightService.getInstance().sendCommand((byte) 0xd0, meshAddress, params);
    }

    public static void setCommOpenScene(int meshAddr, int sceneId) {
        if (checkLightService()) return;
        // Only the low byte of sceneId is sent, so scene 257 is sent as 1.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xef, meshAddr, new byte[]{(byte) (sceneId & 0xff)});
    }

    public static void setCommOpenScene(int meshAddr, int sceneId, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xef, meshAddr, new byte[]{(byte) (sceneId & 0xff)}, null, rspMax);
    }

    public static void setCommCloseScene(int meshAddr, int sceneId) {
        if (checkLightService()) return;
        // Appends 2 after the scene id; the open frame has no second byte.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xef, meshAddr, new byte[]{(byte) (sceneId & 0xff), 2});
    }

    public static void setCommCloseScene(int meshAddr, int sceneId, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xef, meshAddr, new byte[]{(byte) (sceneId & 0xff), 2}, null, rspMax);
    }

    public static void setCommSetSceneInfo(int meshAddr, int sceneId, int brightness, int night, int alertLum) {
        if (checkLightService()) return;
        // alertLum is packed as 24 bits, high byte first, like the color in setCommColor: 0x123456
        // gives 0x12, 0x34, 0x56. sceneId, brightness and night are one byte each, with night
        // last.
        byte[] params = new byte[]{1, (byte) sceneId, (byte) brightness, (byte) (alertLum >> 16), (byte) (alertLum >> 8), (byte) alertLum, (byte) night};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xee, meshAddr, params);
    }

    public static void setCommSetSceneInfo(int meshAddr, int sceneId, int brightness, int night, int alertLum, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{1, (byte) sceneId, (byte) brightness, (byte) (alertLum >> 16), (byte) (alertLum >> 8), (byte) alertLum, (byte) night};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xee, meshAddr, params, null, rspMax);
    }

    public static void setCommSwitchDirect(int meshAddress, List<Integer> arry) {
        if (checkLightService()) return;
        // Ten-byte frame with 0xA5 first, so at most nine list values fit; a tenth throws
        // ArrayIndexOutOfBoundsException, and unused slots stay 0.
        byte[] params = new byte[10];
        params[0] = (byte) 0xA5;
        int index = 1;
        for (int i : arry) {
            // Each Integer is unboxed, so a null element throws NullPointerException; larger
            // values keep only their low byte.
            params[index] = (byte) (i & 0xff);
            index++;
        }
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params);
    }

    public static void setCommComboSwitch(int meshAddress, List<Integer> arry) {
        if (checkLightService()) return;
        // Same 0xA5 frame and nine-value limit as setCommSwitchDirect.
        byte[] params = new byte[10];
        params[0] = (byte) 0xA5;
        int index = 1;
        for (int i : arry) {
            params[index] = (byte) (i & 0xff);
            index++;
        }
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params);
    }

    public static void setCommComboSwitch(int meshAddress, List<Integer> arry, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[10];
        params[0] = (byte) 0xA5;
        int index = 1;
        for (int i : arry) {
            params[index] = (byte) (i & 0xff);
            index++;
        }
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params, null, rspMax);
    }

    public static void setCommSceneSwitch(int meshAddress, List<Integer> arry) {
        if (checkLightService()) return;
        // Same 0xA5 frame as setCommSwitchDirect and the combo forms, so switch type does not
        // change the bytes.
        byte[] params = new byte[10];
        params[0] = (byte) 0xA5;
        int index = 1;
        for (int i : arry) {
            params[index] = (byte) (i & 0xff);
            index++;
        }
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params);
    }

    public static void setCommSceneSwitch(int meshAddress, List<Integer> arry, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[10];
        params[0] = (byte) 0xA5;
        int index = 1;
        for (int i : arry) {
            params[index] = (byte) (i & 0xff);
            index++;
        }
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params, null, rspMax);
    }

    public static void setCommCheckPairComboSwitch(int meshAddress, int rspMax) {
        if (checkLightService()) return;
        // The rspMax pair checks for switch, combo switch and scene switch all send {0x10, 0xA3}.
        byte[] params = new byte[]{(byte) 0x10, (byte) 0xA3};
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddress, params, null, rspMax);
    }

    public static void setCommStartPairComboSwitch(int meshAddress, int rspMax) {
        if (checkLightService()) return;

        // Same {0xa3, 1} start frame as setCommStartPairSwitch(int, int) and
        // setCommStartPairSceneSwitch(int, int).
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 0xa3, (byte) 1}, null, rspMax);
    }

    public static void setCommStopPairComboSwitch(int meshAddress, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 0xa3, 0}, null, rspMax);
    }

    public static void setCommCheckPairSwitch(int meshAddress, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0x10, (byte) 0xA3};
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddress, params, null, rspMax);
    }

    public static void setCommCheckPairSceneSwitch(int meshAddress, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0x10, (byte) 0xA3};
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddress, params, null, rspMax);
    }

    public static void setCommStartPairSwitch(int meshAddress, int rspMax) {
        if (checkLightService()) return;

        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 0xa3, (byte) 1}, null, rspMax);
    }

    public static void setCommStopPairSwitch(int meshAddress, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 0xa3, 0}, null, rspMax);
    }

    public static void setCommStartPairSceneSwitch(int meshAddress, int rspMax) {
        if (checkLightService()) return;

        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 0xa3, (byte) 1}, null, rspMax);
    }

    public static void setCommStopPairSceneSwitch(int meshAddress, int rspMax) {
        if (checkLightService()) return;

        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 0xa3, 0}, null, rspMax);
    }

    public static void setCommStartDeletePairSwitch(int meshAddress, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 0xa3, (byte) 2}, null, rspMax);
    }

    public static void setCommStartDeleteAllPairSwitch(int meshAddress, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 0xa3, (byte) 3}, null, rspMax);
    }

    public static void setCommLum(int meshAddr, int lum, int rspMax) {
        if (checkLightService()) return;
        // Same single-byte lum frame as the two-argument setCommLum, with the same wrap above 255.
        byte[] params = new byte[]{(byte) lum};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd2, meshAddr, params, null, rspMax);
    }

    public static void setCommOpenSche(int meshAddress, int schedulingIndex, int rspMax) {
        if (checkLightService()) return;
        // Same sub-codes as the two-argument forms: 0x03 for open, 0x04 for close, 0x01 for
        // delete.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe5, meshAddress, new byte[]{(byte) 0x03, (byte) schedulingIndex}, null, rspMax);
    }

    public static void setCommCloseSche(int meshAddress, int schedulingIndex, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe5, meshAddress, new byte[]{(byte) 0x04, (byte) schedulingIndex}, null, rspMax);
    }

    public static void setCommDeleteSche(int meshAddress, int schedulingIndex, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xe5, meshAddress, new byte[]{(byte) 0x01, (byte) schedulingIndex}, null, rspMax);
    }

    public static void setCommGetLightFromSche(int meshAddress, int schedulingIndex, int rspMax) {
        if (checkLightService()) return;
        // (byte) 128 is 0x80, the lead byte also used by the scene and group lookups under 0xc0.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xE6, meshAddress, new byte[]{(byte) 128, (byte) schedulingIndex}, null, rspMax);
    }

    public static void setCommGetScheFromLight(int meshAddress, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xE6, meshAddress, new byte[]{(byte) 0x10}, null, rspMax);
    }

    public static void setCommGetLightFromScene(int meshAddress, int sceneId, int rspMax) {
        if (checkLightService()) return;
        // Equal to setCommGetSceneFromGroup(meshAddress, sceneId, rspMax) on the wire, since both
        // send {0x80, id} under 0xc0.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xC0, meshAddress, new byte[]{(byte) 128, (byte) sceneId}, null, rspMax);

    }

    public static void setCommGetSceneFromGroup(int meshAddress, int groupAddress, int rspMax) {
        if (checkLightService()) return;
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xc0, meshAddress, new byte[]{(byte) 0x80, (byte) groupAddress}, null, rspMax);
    }

    public static void setCommDeleteScene(int meshAddress, int sceneId, int rspMax) {
        if (checkLightService()) return;

        ComLightService.getInstance().sendCommand((byte) 0xEE, meshAddress, new byte[]{(byte) 0x0, (byte) sceneId}, null, rspMax);
    }

    public static void setCommAddGroup(int meshAddress, int groupAddress, int rspMax) {
        if (checkLightService()) return;

        // Same low-byte-first group layout as the two-argument form: group 0x8001 gives {1, 0x01,
        // 0x80}.
        byte[] params = new byte[]{1, (byte) groupAddress, (byte) (groupAddress >> 8)};

        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params, null, rspMax);
    }

    public static void setCommDeleteGroup(int meshAddress, int groupAddress, int rspMax) {
        if (checkLightService()) return;
        // Lead byte 0 instead of 1, exactly as in the two-argument delete.
        byte[] params = new byte[]{0, (byte) groupAddress, (byte) (groupAddress >> 8)};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, params, null, rspMax);
    }

    public static void setCommGetLightSensorInfo(int meshAddress, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{
                (byte) 0x10, (byte) 0xB4
        };
        // Same {0x10, 0xB4} read as the one-argument form, through the rspMax send.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xEA, meshAddress, params, null, rspMax);
    }

    public static void setCommPirGen2HclMode(int meshAddress, int hclValue) {
        if (checkLightService()) return;
        byte[] params = new byte[]{};
        // Sends an empty 0xd7 frame without the response path; the PieGen2 and PirGen2 daylight
        // methods below build the same empty frame.
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddress, params);
    }

    public static void setCommPieGen2DaylightHclODMode(int meshAddr, int hclClolor, int taste, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params);
    }

    public static void setCommPieGen2DaylightHclOHCLMode(int meshAddr, int hclClolor, int taste, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params);
    }

    public static void setCommPirGen2Mode(int meshAddr, int mode) {
        // Starts with the 0xa4 PIR lead byte, then six zeros, then mode. This method skips
        // checkLightService, so getInstance() must already return an instance. With mode 1 the
        // bytes match setCommPirTimeAndBrightnessWithLuxByEdit.
        byte[] params = new byte[]{(byte) 0xa4, 0, 0, 0, 0, 0, 0, (byte) mode};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params);
    }

    public static void setCommPirGen2DaylightModeNoChangeHaveSpeed(int meshAddr, int mode, int brightness, int temp, int speed) {
        if (checkLightService()) return;
        byte[] params = new byte[]{};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params);
    }

    public static void setCommPirGen2DaylightModeNoChange(int meshAddr, int mode, int brightness, int temp) {
        if (checkLightService()) return;
        byte[] params = new byte[]{};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params);
    }

    public static void setCommPirGen2DaylightModeChangehand(int meshAddr, int mode, int brightness, int temp) {
        if (checkLightService()) return;
        byte[] params = new byte[]{};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params);
    }

    public static void setCommPirGen2DimmingChangeHand(int meshAddress, int time, int delay, int brightness) {
        if (checkLightService()) return;
        // Nine bytes: (byte) 164 is 0xa4, time goes high byte first, then delay and brightness,
        // three zeros and a final 1. setCommPirGen2DimmingnMod builds the identical frame.
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddress, new byte[]{(byte) 164, (byte) (time >> 8), (byte) (time & 255), (byte) delay, (byte) brightness, (byte) 0, (byte) 0, (byte) 0, (byte) 1});
    }

    public static void setCommPirGen2DimmingnMod(int meshAddr, int time, int delay, int brightness) {
        if (checkLightService()) return;
        // Same nine bytes as setCommPirGen2DimmingChangeHand; the parameter is named meshAddr here
        // but is used the same way.
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, new byte[]{(byte) 164, (byte) (time >> 8), (byte) (time & 255), (byte) delay, (byte) brightness, (byte) 0, (byte) 0, (byte) 0, (byte) 1});
    }

    public static void setCommPirGen2DaylightSpeed(int meshAddr) {
        if (checkLightService()) return;
        // Empty 0xea frame, identical to the other empty 0xea senders.
        ComLightService.getInstance().sendCommand((byte) 0xea, meshAddr, new byte[]{});
    }

    public static void setCommPirGen2DaylightModeChangehandSpeed(int meshAddr, int taste, int brightness, int temp, int mode) {
        if (checkLightService()) return;
        byte[] params = new byte[]{};
        ComLightService.getInstance().sendCommandNoResponse((byte) 0xd7, meshAddr, params);
    }

    public static void setCommPirTimeAndBrightness(int meshAddr, int time, int delay, int level) {
        if (checkLightService()) return;
        // The shortest PIR frame at five bytes: time 300 gives 0x01, 0x2C, followed by delay and
        // level, one byte each.
        byte[] params = new byte[]{(byte) 0xa4, (byte) (time >> 8), (byte) ((time) & 0xff), (byte) (delay), (byte) ((level))};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params);
    }

    public static void setCommPirTimeAndBrightness(int meshAddr, int time, int delay, int level, int rspMax) {
        if (checkLightService()) return;
        byte[] params;
        // Same five-byte layout as the four-argument form.
        params = new byte[]{(byte) 0xa4, (byte) (time >> 8), (byte) ((time) & 0xff), (byte) (delay), (byte) ((level))};

        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params, null, rspMax);
    }

    public static void setCommPirTimeAndBrightnessWithLux(int meshAddr, int time, int delay, int level, int factor) {
        if (checkLightService()) return;
        // Extends the five-byte PIR frame with factor high byte first: factor 1000 gives 0x03,
        // 0xE8, for seven bytes in all.
        byte[] params = new byte[]{(byte) 0xa4, (byte) (time >> 8), (byte) (time & 0xff), (byte) delay, (byte) level, (byte) (factor >> 8), (byte) (factor & 0xff)};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params);
    }

    public static void setCommPirTimeAndBrightnessWithLux(int meshAddr, int time, int delay, int level, int factor, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{(byte) 0xa4, (byte) (time >> 8), (byte) (time & 0xff), (byte) delay, (byte) level, (byte) (factor >> 8), (byte) (factor & 0xff)};

        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params, null, rspMax);
    }

    public static void setCommPirTimeAndBrightnessWithLuxByEdit(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        // Eight bytes: 0xa4, six zeros and a final 1, the same bytes as
        // setCommPirGen2Mode(meshAddr, 1) but sent with sendCommand and rspMax.
        byte[] params = new byte[]{(byte) 0xa4, 0, 0, 0, 0, 0, 0, 1};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params, null, rspMax);
    }

    public static void setCommPirTimeAndBrightnessWithLuxByMin(int meshAddr, int rspMax) {
        if (checkLightService()) return;
        byte[] params = new byte[]{};
        // Empty 0xd7 frame sent through the rspMax form of sendCommand.
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params, null, rspMax);
    }

    public static void setCommPirTimeAndBrightnessWithLuxByPDHScene(int meshAddr, int sec, int delay, int level
            , int lum, int rspMax) {
        if (checkLightService()) return;
        // Eight bytes: 0xa4, sec high byte first (120 gives 0x00, 0x78), delay, level, lum high
        // byte first (1000 gives 0x03, 0xE8), and a final 5. This is the seven-byte WithLux layout
        // plus one trailing byte.
        byte[] params = new byte[]{(byte) 164, (byte) (sec >> 8), (byte) (sec & 255), (byte) delay, (byte) level
                , (byte) (lum >> 8), (byte) (lum & 255), (byte) 5};
        ComLightService.getInstance().sendCommand((byte) 0xd7, meshAddr, params, null, rspMax);
    }

}
