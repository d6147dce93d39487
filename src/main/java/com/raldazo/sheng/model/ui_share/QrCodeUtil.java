/*
 * Builds a snapshot of the current mesh for sharing, and turns a string into a QR code bitmap.
 * setDataToShare reads the application's Mesh, the Groups singleton plus
 * LightFragment.defaultGroup, the Schedulings list, many per-device-type singletons and two stored
 * preferences. It copies names and addresses from these into a ShareData tree whose maps are keyed
 * by stringified ids or mesh addresses. getJsonString serialises that tree with Gson, and
 * getBitmapFromData encodes text as a QR image. Nothing is cached, so each call reflects whatever
 * the singletons hold at that moment.
 */
package com.raldazo.sheng.model.ui_share;

import android.graphics.Bitmap;

import com.dalvora.utils.SpUtils;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.model.bean.light.ComboSwitch;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Curtain;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.bean.light.Detector;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.FanControl;
import com.raldazo.sheng.model.bean.light.FanControls;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Hcl;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.LightSensor;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.raldazo.sheng.model.bean.light.MicrowavePir;
import com.raldazo.sheng.model.bean.light.MicrowavePirs;
import com.raldazo.sheng.model.bean.light.PhotoCell;
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.bean.light.PhotoCells;
import com.raldazo.sheng.model.bean.light.Pir;
import com.raldazo.sheng.model.bean.light.PirScene;
import com.raldazo.sheng.model.bean.light.PirScenes;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.bean.light.Repeater;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.SceneSwitch;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.Switch;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.Voice;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.bean.share.AssessoriesN;
import com.raldazo.sheng.model.bean.share.ShareData;
import com.raldazo.sheng.model.bean.share.ShareGroup;
import com.raldazo.sheng.model.bean.share.ShareLight;
import com.raldazo.sheng.model.bean.share.ShareScene;
import com.raldazo.sheng.model.bean.share.ShareSche;
import com.raldazo.sheng.model.ui_main.fm.LightFragment;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcl;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls;
import com.telink.TelinkApplication;
import com.xys.libzxing.zxing.encoding.CodeCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and keeps no state of its own.
 */
public class QrCodeUtil {

    /**
     * Returns null when the QR writer throws WriterException; width, height and the background
     * bitmap are passed straight to CodeCreator.
     */
    public static Bitmap getBitmapFromData(String data, int width, int height, Bitmap background) {
        System.out.println(" QrCodeUtil === " + "getBitmapFromData run === ");
        Bitmap bitmapFromData = null;
        // Gson-escape the text, then strip the surrounding quotes
        String s_source = new Gson().toJson(data);
        String s_target = s_source.substring(1, s_source.length()-1);
        try {
            System.out.println(" QrCodeUtil === " + "try run === ");
            bitmapFromData = CodeCreator.createQRCode(s_target, width, height, background);
        } catch (WriterException e) {
            System.out.println(" QrCodeUtil === " + "catch run === " + e.toString());
        }
        return bitmapFromData;
    }

    /**
     * Builds a fresh ShareData on every call and serialises the whole tree, including nested room,
     * schedule and accessory maps.
     */
    public static String getJsonString() {
        ShareData data = setDataToShare();
        return new Gson().toJson(data);
    }

    /**
     * Fills the result in a fixed order: credentials, rooms, schedules, accessories, then an
     * information block with the login kind, the app version and a timestamp.
     */
    public static ShareData setDataToShare() {

        ShareData shareData = new ShareData();

        // The cast requires the Telink application instance to be a ComLightApplication; any other
        // type fails with ClassCastException.
        Mesh mesh = ((ComLightApplication) TelinkApplication.getInstance()).getMesh();
        // The mesh stored as "Radiant" is shared under the name the user typed, "Aurora"; the
        // application's Mesh keeps its name.
        String name_SP = mesh.name;
        // The match is exact and case-sensitive, so any other mesh name is shared unchanged.
        if (mesh.name.equals("Radiant")) {
            name_SP = Mesh.AURORA_NAME;
        }
        // The password is placed into the share data as stored, next to the name, and so ends up
        // in the JSON.
        String pwd_SP = mesh.password;

        //  ==================== user_name and user_pwd ===================== //
        shareData.setUserName(name_SP);
        shareData.setPassword(pwd_SP);

        //  ==================== roomList ===================== //
        List<ShareGroup> roomList = new ArrayList<>();

        for (Group group : Groups.getInstance().get()) {

            ShareGroup shareGroup = new ShareGroup();

            // Each boolean expand state is stored as a 1 or 0 flag.
            shareGroup.setOPEN(group.isLightExpandable ? 1 : 0);
            shareGroup.setSCENEOPEN(group.isSceneExpandable ? 1 : 0);
            shareGroup.setRoomName(group.name);
            // The mesh address is stringified, so address 32769 is stored as "32769".
            shareGroup.setRoomAddress("" + group.meshAddress);

            Map<String, ShareScene> sceneList_map = shareGroup.getSceneList();
            // Scene entries are keyed by the stringified id, so two scenes with the same id in one
            // group leave only the later one.
            for (Scene sc : group.getSceneList()) {
                ShareScene shareScene = new ShareScene();
                shareScene.setSceneName(sc.name);
                shareScene.setSceneIndex("" + sc.id);
                // The icon is stored as the index that Scene.getIconIndexByIcon returns, not as
                // the icon value itself.
                shareScene.setSceneIconIndex("" + Scene.getIconIndexByIcon(sc.icon));
                sceneList_map.put("" + sc.id, shareScene);
            }

            Map<String, ShareLight> deviceList_map = shareGroup.getDeviceList();
            // Lights, sockets and curtains go into three separate maps, each keyed by the address
            // string, so a duplicate address within one list keeps only the last device.
            for (Light ld : group.getLightList()) {
                ShareLight shareDeviceLight = new ShareLight();
                shareDeviceLight.setDeviceName(ld.name);
                shareDeviceLight.setDeviceAddress("" + ld.meshAddress);
                deviceList_map.put("" + ld.meshAddress, shareDeviceLight);
            }

            Map<String, ShareLight> socketList_map = shareGroup.getSocketList();
            for (Socket ld : group.getSocketList()) {
                ShareLight shareDeviceLight = new ShareLight();
                shareDeviceLight.setDeviceName(ld.name);
                shareDeviceLight.setDeviceAddress("" + ld.meshAddress);
                socketList_map.put("" + ld.meshAddress, shareDeviceLight);
            }

            Map<String, ShareLight> curtainList_map = shareGroup.getCurtainList();
            for (Curtain ld : group.getCurtainList()) {
                ShareLight shareDeviceLight = new ShareLight();
                shareDeviceLight.setDeviceName(ld.name);
                shareDeviceLight.setDeviceAddress("" + ld.meshAddress);
                curtainList_map.put("" + ld.meshAddress, shareDeviceLight);
            }

            roomList.add(shareGroup);
        }

        // The default group, when present, is appended after all regular rooms. Only its scenes
        // and lights are copied, and its scenes carry no icon index.
        if (LightFragment.defaultGroup != null) {

            Group group = LightFragment.defaultGroup;
            ShareGroup shareGroup = new ShareGroup();

            shareGroup.setOPEN(group.isLightExpandable ? 1 : 0);
            shareGroup.setSCENEOPEN(group.isSceneExpandable ? 1 : 0);
            shareGroup.setRoomName(group.name);
            shareGroup.setRoomAddress("" + group.meshAddress);

            Map<String, ShareScene> sceneList_map = shareGroup.getSceneList();
            for (Scene sc : group.getSceneList()) {
                ShareScene shareScene = new ShareScene();
                shareScene.setSceneName(sc.name);
                shareScene.setSceneIndex("" + sc.id);
                sceneList_map.put("" + sc.id, shareScene);
            }

            Map<String, ShareLight> deviceList_map = shareGroup.getDeviceList();
            for (Light ld : group.getLightList()) {
                ShareLight shareDeviceLight = new ShareLight();
                shareDeviceLight.setDeviceName(ld.name);
                shareDeviceLight.setDeviceAddress("" + ld.meshAddress);
                deviceList_map.put("" + ld.meshAddress, shareDeviceLight);
            }

            roomList.add(shareGroup);
        }
        shareData.setRoomList(roomList);

        //  ==================== alarmList ===================== //
        Map<Integer, ShareSche> schedule_Map = new HashMap<>();

        // The size is read once before the loop, and the singleton is fetched again for each
        // index.
        for (int i = 0, size = Schedulings.getInstance().size(); i < size; i++) {
            Scheduling scheduling = Schedulings.getInstance().get(i);

            ShareSche alarm = new ShareSche();
            alarm.setAlarmName(scheduling.name);
            alarm.setAlarmIndex("" + scheduling.id);
            // The enable flag and the day-or-week value are stored in their string form.
            alarm.setAlarmOpen("" + scheduling.enable);
            alarm.setAlarmType("" + scheduling.dayOrWeek);

            // This map is keyed by the integer id rather than a string, so schedules that share an
            // id keep only the last one.
            schedule_Map.put(scheduling.id, alarm);
        }
        shareData.setSchedulingList(schedule_Map);

        //  ==================== otherList ===================== //
        AssessoriesN other = new AssessoriesN();

        // Every accessory map is keyed by the address string. Several device types feed the same
        // map, so when two sources hold the same address, the one processed later overwrites the
        // earlier.
        Map<String, ShareLight> luxList = new HashMap<>();
        Map<String, ShareLight> plugList = new HashMap<>();
        Map<String, ShareLight> switchList = new HashMap<>();
        Map<String, ShareLight> pirList = new HashMap<>();
        Map<String, ShareLight> hclList = new HashMap<>();
        Map<String, ShareLight> dynamicSceneList = new HashMap<>();

        Map<String, ShareLight> curtainList = new HashMap<>();
        Map<String, ShareLight> voiceList = new HashMap<>();
        Map<String, ShareLight> repeaterList = new HashMap<>();

        Map<String, ShareLight> sensorList = new HashMap<>();
        Map<String, ShareLight> remoteList = new HashMap<>();

        for (LightSensor lightSensor : LightSensors.getInstance().get()) {
            String addr = String.valueOf(lightSensor.meshAddress);
            String name = lightSensor.name;
            luxList.put(addr, new ShareLight(name, addr));
        }

        // Photo cells share luxList with the light sensors above, so a photo cell with an address
        // already used by a light sensor replaces that entry.
        for (PhotoCell photoCell : PhotoCells.getInstance().get()) {
            String addr = String.valueOf(photoCell.meshAddress);
            String name = photoCell.name;
            luxList.put(addr, new ShareLight(name, addr));
        }

        for (Socket socket : Sockets.getInstance().get()) {
            String addr = String.valueOf(socket.meshAddress);
            String name = socket.name;
            plugList.put(addr, new ShareLight(name, addr));
        }

        for (Switch aSwitch : Switchs.getInstance().get()) {
            String addr = String.valueOf(aSwitch.meshAddress);
            String name = aSwitch.name;
            switchList.put(addr, new ShareLight(name, addr));
        }

        // Scene switches, and then combo switches below, are merged into the same switchList as
        // plain switches.
        for (SceneSwitch sceneSwitch : SceneSwitchs.getInstance().get()) {
            String addr = String.valueOf(sceneSwitch.meshAddress);
            String name = sceneSwitch.name;
            switchList.put(addr, new ShareLight(name, addr));
        }

        for (ComboSwitch comboSwitch : ComboSwitchs.getInstance().get()) {
            String addr = String.valueOf(comboSwitch.meshAddress);
            String name = comboSwitch.name;
            switchList.put(addr, new ShareLight(name, addr));
        }

        // Five sources feed pirList in this order: PIRs, PirGen2 HCL sensors, microwave PIRs, PIR
        // scenes and photo-cell PIRs. On a duplicate address, the later source wins.
        for (Pir pir : Pirs.getInstance().get()) {
            String addr = String.valueOf(pir.meshAddress);
            String name = pir.name;
            pirList.put(addr, new ShareLight(name, addr));
        }

        for (PirGen2Hcl pirGen2Hcl : PirGen2Hcls.getInstance().get()) {
            String addr = String.valueOf(pirGen2Hcl.meshAddress);
            String name = pirGen2Hcl.name;
            pirList.put(addr, new ShareLight(name, addr));
        }

        for (MicrowavePir microwavePir : MicrowavePirs.getInstance().get()) {
            String addr = String.valueOf(microwavePir.meshAddress);
            String name = microwavePir.name;
            pirList.put(addr, new ShareLight(name, addr));
        }

        for (PirScene pirScene : PirScenes.getInstance().get()) {
            String addr = String.valueOf(pirScene.meshAddress);
            String name = pirScene.name;
            pirList.put(addr, new ShareLight(name, addr));
        }

        for (PhotoCellPir cellPir : PhotoCellPirs.getInstance().get()) {
            String addr = String.valueOf(cellPir.meshAddress);
            String name = cellPir.name;
            pirList.put(addr, new ShareLight(name, addr));
        }

        for (Hcl hcl : Hcls.getInstance().get()) {
            String addr = String.valueOf(hcl.meshAddress);
            String name = hcl.name;
            hclList.put(addr, new ShareLight(name, addr));
        }

        for (DynamicScene dynamicScene : DynamicScenes.getInstance().get()) {
            String addr = String.valueOf(dynamicScene.meshAddress);
            String name = dynamicScene.name;
            dynamicSceneList.put(addr, new ShareLight(name, addr));
        }

        for (Curtain curtain : Curtains.getInstance().get()) {
            String addr = String.valueOf(curtain.meshAddress);
            String name = curtain.name;
            curtainList.put(addr, new ShareLight(name, addr));
        }

        for (Voice voice : Voices.getInstance().get()) {
            String addr = String.valueOf(voice.meshAddress);
            String name = voice.name;
            voiceList.put(addr, new ShareLight(name, addr));
        }

        for (Repeater repeater : Repeaters.getInstance().get()) {
            String addr = String.valueOf(repeater.meshAddress);
            String name = repeater.name;
            repeaterList.put(addr, new ShareLight(name, addr));
        }

        // Detectors are collected in sensorList, which is passed to setDetectorList further down.
        for (Detector detector : Detectors.getInstance().get()) {
            String addr = String.valueOf(detector.meshAddress);
            String name = detector.name;
            sensorList.put(addr, new ShareLight(name, addr));
        }

        // Fan controls are collected in remoteList, which is passed to setRemoteList.
        for (FanControl fanControl : FanControls.getInstance().get()) {
            String addr = String.valueOf(fanControl.meshAddress);
            String name = fanControl.name;
            remoteList.put(addr, new ShareLight(name, addr));
        }

        // The maps are attached only after every loop has filled them. Each entry holds just a
        // name and an address.
        other.setLuxList(luxList);
        other.setPlugList(plugList);
        other.setSwitchList(switchList);
        other.setPIRList(pirList);
        other.setHCMList(hclList);
        other.setDynamicSceneList(dynamicSceneList);

        other.setCurtainList(curtainList);
        other.setVoiceList(voiceList);
        other.setRepeaterList(repeaterList);

        other.setDetectorList(sensorList);
        other.setRemoteList(remoteList);

        // The accessories object is attached only after all eleven of its maps have been set.
        shareData.setAccessoriesList(other);

        //  ==================== Information ===================== //

        String spec_name_s = SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_");
        // Only the stored value "4" yields "visitor"; any other stored value yields "project".
        String spec_name = spec_name_s.equals("4") ? "visitor" : "project";

        long current_time = System.currentTimeMillis();
        // The time is formatted to the minute in the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(current_time);
        String dateT = formatter.format(date);

        // With no stored version, the default gives "_android_v1.0.0".
        String spec_version = "_android_v" + SpUtils.getString("mesh_data", "SP_KEY_VERSION", "1.0.0");

        HashMap<String, String> map_information = new HashMap<>();
        map_information.put("spec_name", spec_name); // project or visitor
        map_information.put("system_version", spec_version);
        map_information.put("T", dateT); // time
        // The map has exactly three keys, spec_name, system_version and T, all string-valued.
        shareData.setInformation(map_information);

        return shareData;
    }

}
