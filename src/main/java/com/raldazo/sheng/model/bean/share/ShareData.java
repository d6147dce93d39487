/*
 * Holds an imported snapshot of a mesh network's setup and applies it to the app's in-memory
 * device registries and the local LitePal tables. The snapshot holds credentials, rooms with their
 * lights, plugs, curtains and scenes, accessories grouped by category, schedules keyed by index,
 * and an information map. The entry point is updata(), which picks the account name and then calls
 * updataGroup, updateSche and updataAssessories in that order with that same name. Each step finds
 * objects by mesh address, renames or creates them, and then renames or inserts the first database
 * row that matches the account. Groups and schedules are cleared and rebuilt; accessories are only
 * renamed where a local device already exists.
 */
package com.raldazo.sheng.model.bean.share;

import android.text.TextUtils;

import com.dalvora.utils.ListUtils;
import com.dalvora.utils.SpUtils;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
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
import com.raldazo.sheng.model.bean.light.Lights;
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
import com.raldazo.sheng.model.bean.light.SceneSocket;
import com.raldazo.sheng.model.bean.light.SceneSockets;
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
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.bean.sqldata.LightData;
import com.raldazo.sheng.model.bean.sqldata.SceneData;
import com.raldazo.sheng.model.bean.sqldata.ScheNameData;
import com.raldazo.sheng.model.bean.sqldata.SensorData;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcl;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls;
import com.telink.TelinkApplication;
import com.telink.util.ShengLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ShareData {
    // network recognition parameters
    private String UserName;
    /**
     * Compared with the current Mesh password in updata() when the stored login type is not "1"; a
     * mismatch stops the whole import.
     */
    private String Password;

    // group information
    // the group of the light
    private List<ShareGroup> RoomList;

    // other attach
    private AssessoriesN AccessoriesList;
    // scheduling alarm alarm clock
    private Map<Integer, ShareSche> SchedulingList;
    /**
     * Package-private and only stored or returned here; none of the update steps read it.
     */
    HashMap<String, String> information;

    /**
     * Leaves every field null. RoomList, SchedulingList, AccessoriesList and UserName are
     * dereferenced during updata(), so they must be set through the setters before it runs.
     */
    public ShareData() {

    }

    /**
     * Stores the given references as they are, so later changes to these collections by the caller
     * are seen by the update steps.
     */
    public ShareData(String userName, String password, List<ShareGroup> roomList, AssessoriesN accessoriesList, Map<Integer, ShareSche> schedule, HashMap<String, String> information) {
        this.UserName = userName;
        this.Password = password;
        this.RoomList = roomList;
        this.AccessoriesList = accessoriesList;
        this.SchedulingList = schedule;
        this.information = information;
    }


    /**
     * For each accessory category map, every key is parsed as a decimal mesh address and looked up
     * in each device registry that the category can hold. Every non-null match gets the shared
     * device name, and its SensorData row is renamed through updateSqlSensor using that object's
     * mode. Keys with no local device are skipped and nothing is created. A key that is not a
     * decimal integer makes Integer.parseInt throw NumberFormatException, which ends the whole
     * method.
     */
    private void updataAssessories(String mName) {


        Map<String, ShareLight> PIRList = AccessoriesList.getPIRList();
        Map<String, ShareLight> SWITCHlist = AccessoriesList.getSwitchList();
        Map<String, ShareLight> HCMlist = AccessoriesList.getHCMList();

        Map<String, ShareLight> LUXlist = AccessoriesList.getLuxList();
        Map<String, ShareLight> DYNAMICSCENElist = AccessoriesList.getDynamicSceneList();

        Map<String, ShareLight> PLUGist = AccessoriesList.getPlugList();
        Map<String, ShareLight> CURTAINlist = AccessoriesList.getCurtainList();
        Map<String, ShareLight> VOICElist = AccessoriesList.getVoiceList();

        Map<String, ShareLight> REPEATERlist = AccessoriesList.getRepeaterList();
        Map<String, ShareLight> DETECTORlist = AccessoriesList.getDetectorList();
        Map<String, ShareLight> REMOTElist = AccessoriesList.getRemoteList();


        // One PIR address can exist in several registries at once; each match is renamed on its
        // own, so an address found in both Pirs and PirScenes updates two objects and up to two
        // SensorData rows, one per mode.
        for (String key:PIRList.keySet()) {

            // Keys are decimal strings, so key "12" gives address 12 for every registry lookup
            // below.
            int meshAddress = Integer.parseInt(key);
            ShareLight mShareLight = PIRList.get(key);

            Pir pirSensor = Pirs.getInstance().getByMeshAddress(meshAddress);
            PirGen2Hcl pirGen2Hcl = PirGen2Hcls.getInstance().getByMeshAddress(meshAddress);
            PirScene pirScenePir = PirScenes.getInstance().getByMeshAddress(meshAddress);
            PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
            MicrowavePir microwavePir = MicrowavePirs.getInstance().getByMeshAddress(meshAddress);

            System.out.println(" sharedata ==== pir === : " + meshAddress);
            if (pirSensor != null){
                System.out.println(" sharedata ==== pir !=null === : " + meshAddress);
                pirSensor.name = mShareLight.getDeviceName();
                // The mode passed here selects which SensorData row is renamed, so the same
                // address stored under a different mode is left untouched.
                updateSqlSensor(mName, mShareLight, pirSensor.mode);
            }

            if (pirGen2Hcl != null) {
                pirGen2Hcl.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, pirGen2Hcl.mode);

            }

            if (pirScenePir != null) {
                System.out.println(" sharedata ==== pir scene !=null === : " + meshAddress);
                pirScenePir.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, pirScenePir.mode);

            }

            if (photoCellPir != null) {
                System.out.println(" photocellpir === " );
                photoCellPir.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, photoCellPir.mode);

            } else {
                System.out.println(" photocell pir === null ");
            }


            if (microwavePir != null) {
                microwavePir.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, microwavePir.mode);

            }
        }
        // A switch key is checked against the plain, scene and combo switch registries; each one
        // that holds the address is renamed.
        for (String key:SWITCHlist.keySet()) {

            int meshAddress = Integer.parseInt(key);
            ShareLight mShareLight = SWITCHlist.get(key);


            Switch switchSensor = Switchs.getInstance().getByMeshAddress(meshAddress);
            SceneSwitch sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(meshAddress);
            ComboSwitch comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(meshAddress);

            if (switchSensor != null){
                switchSensor.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, switchSensor.mode);
            }

            if (sceneSwitch !=null) {
                sceneSwitch.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, sceneSwitch.mode);
            }

            if (comboSwitch !=null) {
                comboSwitch.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, comboSwitch.mode);
            }


        }
        // HCM entries map only to the Hcls registry.
        for (String key:HCMlist.keySet()) {

            int meshAddress = Integer.parseInt(key);
            ShareLight mShareLight = HCMlist.get(key);


            Hcl hclSensor = Hcls.getInstance().getByMeshAddress(meshAddress);


            if (hclSensor != null){
                hclSensor.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, hclSensor.mode);
            }


        }
        // A light-sensor key may match both a LightSensor and a PhotoCell; both are renamed when
        // present.
        for (String key:LUXlist.keySet()) {

            int meshAddress = Integer.parseInt(key);
            ShareLight mShareLight = LUXlist.get(key);


            LightSensor luxSensor = LightSensors.getInstance().getByMeshAddress(meshAddress);
            PhotoCell photoCell = PhotoCells.getInstance().getByMeshAddress(meshAddress);
            if (luxSensor != null){
                luxSensor.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, luxSensor.mode);
            }

            if (photoCell !=null) {
                photoCell.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, photoCell.mode);
            }
        }


        // Dynamic-scene entries map only to the DynamicScenes registry.
        for (String key:DYNAMICSCENElist.keySet()) {

            int meshAddress = Integer.parseInt(key);
            ShareLight mShareLight = DYNAMICSCENElist.get(key);


            DynamicScene dynamicSensor = DynamicScenes.getInstance().getByMeshAddress(meshAddress);


            if (dynamicSensor != null){
                dynamicSensor.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, dynamicSensor.mode);
            }


        }


        // Plug keys are checked against both socket registries, but see the else-if below.
        for (String key:PLUGist.keySet()) {

            int meshAddress = Integer.parseInt(key);
            ShareLight mShareLight = PLUGist.get(key);


            Socket socket = Sockets.getInstance().getByMeshAddress(meshAddress);
            SceneSocket sceneSocket = SceneSockets.getInstance().getByMeshAddress(meshAddress);
            // Unlike the other categories this uses else-if: a SceneSocket at this address is
            // renamed only when no plain Socket has the same address.
            if (socket != null){
                socket.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, socket.mode);
            } else if (sceneSocket != null) {
                sceneSocket.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, sceneSocket.mode);
            }


        }



        // Curtain entries map only to the Curtains registry; room membership of curtains is
        // handled separately in updataGroup.
        for (String key:CURTAINlist.keySet()) {

            int meshAddress = Integer.parseInt(key);
            ShareLight mShareLight = CURTAINlist.get(key);


            Curtain curtain = Curtains.getInstance().getByMeshAddress(meshAddress);


            if (curtain != null){
                curtain.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, curtain.mode);
            }


        }




        // Voice entries map only to the Voices registry.
        for (String key:VOICElist.keySet()) {

            int meshAddress = Integer.parseInt(key);
            ShareLight mShareLight = VOICElist.get(key);


            Voice voice = Voices.getInstance().getByMeshAddress(meshAddress);


            if (voice != null){
                voice.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, voice.mode);
            }


        }


        // Repeater entries map only to the Repeaters registry.
        for (String key:REPEATERlist.keySet()) {

            int meshAddress = Integer.parseInt(key);
            ShareLight mShareLight = REPEATERlist.get(key);


            Repeater repeater = Repeaters.getInstance().getByMeshAddress(meshAddress);


            if (repeater != null){
                repeater.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, repeater.mode);
            }


        }



        // Detector entries map only to the Detectors registry.
        for (String key:DETECTORlist.keySet()) {

            int meshAddress = Integer.parseInt(key);
            ShareLight mShareLight = DETECTORlist.get(key);


            Detector detector = Detectors.getInstance().getByMeshAddress(meshAddress);


            if (detector != null){
                detector.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, detector.mode);
            }


        }



        // Entries of the remote category are looked up in the FanControls registry.
        for (String key:REMOTElist.keySet()) {

            int meshAddress = Integer.parseInt(key);
            ShareLight mShareLight = REMOTElist.get(key);


            FanControl remote = FanControls.getInstance().getByMeshAddress(meshAddress);


            if (remote != null){
                remote.name = mShareLight.getDeviceName();
                updateSqlSensor(mName, mShareLight, remote.mode);
            }


        }

    }


    /**
     * Finds SensorData rows by account name, the shared device's own address string and the mode,
     * then renames only the first row found. A null share entry, or no matching row, changes
     * nothing; unlike lights, no new row is inserted. The address comes from getDeviceAddress
     * rather than the map key, so it has to be stored in the same form as the meshAddress column.
     */
    private void updateSqlSensor(String mName, ShareLight mShareLight, int mode) {
        if (mShareLight != null) {
            List<SensorData> sqlSensor = DataSupport.where("AccountName = ? and meshAddress = ? and mode = ?" ,
                    mName, mShareLight.getDeviceAddress(), String.valueOf(mode)).find(SensorData.class);
            if (sqlSensor != null && sqlSensor.size() !=0) {
                SensorData sensorData = sqlSensor.get(0);
                sensorData.setName(mShareLight.getDeviceName());
                sensorData.save();
            }
        }
    }

    /**
     * Rebuilds rooms from RoomList under the given account. The Groups registry is emptied and
     * every GroupData row for the account is deleted first, so rooms missing from the import are
     * gone afterwards. After the clear, getByMeshAddress finds a group only when RoomList repeats
     * a room address, in which case the later entry merges into the earlier group.
     */
    private void updataGroup(String mesh) {
        System.out.println(" sharedata ===== : updatagroup ==== : mesh == " + mesh);
        Groups.getInstance().clear();
        DataSupport.deleteAll(GroupData.class, "AccountName = ? ", mesh);
        for (ShareGroup group : RoomList) {
            int groupMeshAddress = Integer.parseInt(group.getRoomAddress());
            System.out.println(" room ==== : adresss === : " + groupMeshAddress);
            // Room address "65535" parses to 0xFFFF and takes this branch; any other address, for
            // example "1", takes the else branch and becomes a Group.
            if (groupMeshAddress == 0xFFFF) {
                System.out.println(" ROOM ==== 65535 ==== ");
                // For the 0xFFFF room no Group is built: only lights already in the global Lights
                // registry are renamed, together with their first LightData row. Unknown addresses
                // are skipped and no row is inserted.
                Map<String,ShareLight> map = group.getDeviceList();
                for (String key:map.keySet()) {
                    int lightMeshAddress = Integer.parseInt(key);
                    ShareLight shareLight = map.get(key);
                    Light localLight = Lights.getInstance().getByMeshAddress(lightMeshAddress);
                    if (localLight!=null){
                        localLight.name = shareLight.getDeviceName();

                        List<LightData> lighttdatas = DataSupport.where("AccountName = ? and meshAddress = ?",
                                mesh, String.valueOf(localLight.meshAddress)).find(LightData.class);

                        if (lighttdatas !=null && lighttdatas.size() !=0){
                            System.out.println(" lighttdatas.get(0) ==== : " + lighttdatas.get(0));
                            LightData lightData = lighttdatas.get(0);
                            lightData.setName(localLight.name);
                            lightData.save();
                        }
                    }

                }
                continue;

            } else {
                // A new group is added to the registry and the list is re-sorted by meshAddress
                // ascending right away, so the registry stays ordered after each insert.
                Group cloneGroup = Groups.getInstance().getByMeshAddress(groupMeshAddress);
                if (cloneGroup == null) {
                    cloneGroup = new Group();
                    cloneGroup.meshAddress = groupMeshAddress;
                    Groups.getInstance().add(cloneGroup);
                    ListUtils.sort(Groups.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                }
                // group name and whether the light is revealed
                cloneGroup.name = group.getRoomName();
                // The two expand flags are copied from the shared room on every pass, so a
                // repeated room address ends with the flags of its last entry.
                cloneGroup.isLightExpandable = group.isOPEN();
                cloneGroup.isSceneExpandable = group.isSCENEOPEN();
                // light
                Map<String, ShareLight> map = group.getDeviceList();
                for (String key : map.keySet()) {
                    int lightMeshAddress = Integer.parseInt(key);
                    ShareLight shareLight = map.get(key);

                    // A light already in this group is only renamed. Otherwise a new Light takes
                    // the shared name, and when the global Lights registry knows the address it
                    // copies mode and status and refreshes its icon; an unknown address keeps the
                    // new Light's default mode and status.
                    Light lightCloneMesh  = cloneGroup.getLightBymesh(lightMeshAddress);
                    System.out.println(" lightmesh === : " + lightCloneMesh + " & key == : " + lightMeshAddress);
                    if (lightCloneMesh == null) {
                        System.out.println(" 創建 === SHARELIGHT NAME ==== :  " + shareLight.getDeviceName());
                        Light cloneLight = new Light();
                        cloneLight.name = shareLight.getDeviceName();
                        cloneLight.meshAddress = lightMeshAddress;
                        Light lightByMesh = Lights.getInstance().getByMeshAddress(lightMeshAddress);
                        if (lightByMesh != null) {
                            System.out.println("byMeshAddress != null === ");
                            cloneLight.mode = lightByMesh.mode;
                            cloneLight.status = lightByMesh.status;
                            cloneLight.updateIcon();
                        }
                        cloneGroup.getLightList().add(cloneLight);
                    } else {
                        lightCloneMesh.name = shareLight.getDeviceName();
                    }
                    // light sort
                    ListUtils.sort(cloneGroup.getLightList(), new String[]{"mode", "meshAddress"}, new boolean[]{true, true});
                    // The light is fetched again after the sort, and the name set on it is the one
                    // written to LightData below.
                    Light lightnNoCloneMesh = cloneGroup.getLightBymesh(lightMeshAddress);
                    if (lightnNoCloneMesh != null) {
                        lightnNoCloneMesh.name = shareLight.getDeviceName();
                        System.out.println("檢查資料庫 === : meshname === : " + mesh + " light name === : " + shareLight.getDeviceName());
                        // The row is matched by account and mesh address and only the first match is
                        // renamed. When none exists, a new row is created under this account.
                        List<LightData> listLight = DataSupport.where("AccountName = ? and meshAddress = ?", mesh, String.valueOf(lightnNoCloneMesh.meshAddress)).find(LightData.class);
                        if (listLight != null && listLight.size() != 0) {
                            LightData lightData1 = listLight.get(0);
                            lightData1.setName(lightnNoCloneMesh.name);
                            lightData1.save();
                        } else {
                            LightData newLight = new LightData();
                            newLight.setMeshAddress(lightnNoCloneMesh.meshAddress);
                            newLight.setAccountName(mesh);
                            newLight.setName(lightnNoCloneMesh.name);
                            newLight.save();
                        }
                    }
                }

                // plug
                Map<String, ShareLight> map_plug = group.getSocketList();
                for (String key : map_plug.keySet()) {
                    int  plugNoCloneMesh = Integer.parseInt(key);
                    ShareLight shareLightSocket = map_plug.get(key);

                    Socket plug = cloneGroup.getSocketBymesh(plugNoCloneMesh);
                    if (plug == null) {
                        Socket cloneSocket = new Socket();
                        cloneSocket.name = shareLightSocket.getDeviceName();
                        cloneSocket.meshAddress = plugNoCloneMesh;
                        Socket socketByMesh = Sockets.getInstance().getByMeshAddress(plugNoCloneMesh);
                        if (socketByMesh != null) {
                            cloneSocket.mode = socketByMesh.mode;
                            cloneSocket.status = socketByMesh.status;
                            cloneSocket.updateIcon();
                        }
                        cloneGroup.getSocketList().add(cloneSocket);
                    } else {
                        plug.name = shareLightSocket.getDeviceName();

                    }
                    // Same ordering rule as lights: by mode, then by mesh address.
                    ListUtils.sort(cloneGroup.getSocketList(), new String[]{"mode", "meshAddress"}, new boolean[]{true, true});

                    // sensor. plug update mesh
                    Socket plugnZoneClone = Sockets.getInstance().getByMeshAddress(plugNoCloneMesh);
                    if (plugnZoneClone != null) {
                        plugnZoneClone.name = shareLightSocket.getDeviceName();
                        List<SensorData> listPIR = DataSupport.where("AccountName = ? and meshAddress = ? and mode = ? ", mesh ,
                                String.valueOf(plugnZoneClone.meshAddress), String.valueOf(plugnZoneClone.mode)).find(SensorData.class);
                        if (listPIR != null && listPIR.size() !=0) {
                            SensorData plugnZoneCloneData = listPIR.get(0);
                            plugnZoneCloneData.setName(plugnZoneClone.name);
                            plugnZoneCloneData.save();
                        }
                    }
                }

                // curtain
                Map<String, ShareLight> curtainList = group.getCurtainList();
                // Curtains use the same scheme as plugs: the group copy is created or renamed, the
                // list is re-sorted, and the global Curtain and its first SensorData row are
                // renamed if the registry has the address.
                for (String key : curtainList.keySet()) {
                    int curtainNoCloneMesh = Integer.parseInt(key);
                    ShareLight shareLightCurtain = curtainList.get(key);

                    Curtain cureentCurtain = cloneGroup.getCurtainBymesh(curtainNoCloneMesh);
                    if (cureentCurtain == null) {
                        Curtain clonecurtain = new Curtain();
                        clonecurtain.name = shareLightCurtain.getDeviceName();
                        clonecurtain.meshAddress = curtainNoCloneMesh;
                        Curtain curtainByMesh = Curtains.getInstance().getByMeshAddress(curtainNoCloneMesh);
                        if (curtainByMesh != null) {
                            clonecurtain.mode = curtainByMesh.mode;
                            clonecurtain.status = curtainByMesh.status;
                            clonecurtain.updateIcon();
                        }
                        cloneGroup.getCurtainList().add(clonecurtain);

                    } else {
                        cureentCurtain.name = shareLightCurtain.getDeviceName();
                    }
                    //  curtain sort
                    ListUtils.sort(cloneGroup.getCurtainList(), new String[]{"mode", "meshAddress"}, new boolean[]{true, true});

                    // sensor curtain update mesh
                    Curtain currentCurtain = Curtains.getInstance().getByMeshAddress(curtainNoCloneMesh);
                    if (currentCurtain != null) {
                        currentCurtain.name = shareLightCurtain.getDeviceName();
                        List<SensorData> listcurtain = DataSupport.where("AccountName = ? and meshAddress = ? and mode = ?", mesh,
                                String.valueOf(currentCurtain.meshAddress), String.valueOf(currentCurtain.mode)).find(SensorData.class);

                        if (listcurtain != null && listcurtain.size() != 0) {
                            SensorData curtainData = listcurtain.get(0);
                            curtainData.setName(currentCurtain.name);
                            curtainData.save();
                        }
                    }

                }

                // scene
                Map<String, ShareScene> sceneList = group.getSceneList();
                // Clearing first means every scene in this group comes from the import, and the
                // getSceneById lookup below only finds a scene already added earlier in this same
                // loop.
                cloneGroup.getSceneList().clear();
                for(String key : sceneList.keySet()){
                    int sceneId = Integer.parseInt(key);
                    ShareScene shareLightScene = sceneList.get(key);

                    // The lookup and the database query use the map key, while a new Scene takes
                    // its id from getSceneIndex.
                    Scene cureentScene =  cloneGroup.getSceneById(sceneId);
                    if (cureentScene == null) {
                        Scene newScene = new Scene();
                        newScene.id = Integer.parseInt(shareLightScene.getSceneIndex());
                        String s = shareLightScene.getSceneIconIndex();
                        // A non-empty icon index string selects the icon through
                        // getIconByIconIndex. A null or empty one falls back to getIconByIndex
                        // with the scene key. A non-numeric icon index makes Integer.valueOf throw
                        // NumberFormatException.
                        if (!TextUtils.isEmpty(s)) {
                            newScene.icon = Scene.getIconByIconIndex(Integer.valueOf(s));
                        } else {
                            newScene.icon = Scene.getIconByIndex(sceneId);
                        }
                        newScene.name = shareLightScene.getSceneName();
                        cloneGroup.getSceneList().add(newScene);
                        // The scene list stays sorted by id ascending after each addition.
                        ListUtils.sort(cloneGroup.getSceneList(), new String[]{"id"}, new boolean[]{true});

                        // scene update mesh
                        List<SceneData> listScene = DataSupport.where("AccountName = ? and groupMeshAddress = ? and sceneId = ?", mesh,
                                String.valueOf(cloneGroup.meshAddress),String.valueOf(sceneId)).find(SceneData.class);
                        if (listScene != null && listScene.size()  != 0) {

                            SceneData newSceneData = listScene.get(0);
                            newSceneData.setName(newScene.name);
                            newSceneData.setIcon(newScene.icon);
                            newSceneData.save();
                        } else {
                            SceneData newScene1 = new SceneData();
                            newScene1.setAccountName(mesh);
                            newScene1.setSceneId(newScene.id);
                            newScene1.setGroupMeshAddress(cloneGroup.meshAddress);
                            newScene1.setName(newScene.name);
                            newScene1.setIcon(newScene.icon);
                            newScene1.save();
                        }
                    }

                }
                // Runs once per non-0xFFFF room entry, after its lights, plugs, curtains and
                // scenes are filled, passing the account name with the group.
                SqlDataSave.saveGroup(mesh, cloneGroup);
            }
        }

    }

    /**
     * Replaces the Schedulings registry with the imported schedules while holding the registry's
     * own monitor, so code that synchronizes on the same instance never sees it half rebuilt.
     */
    private void updateSche(String mesh) {
        synchronized (Schedulings.getInstance()) {
            Schedulings.getInstance().clear();
            for (Integer index : SchedulingList.keySet()) {
                int indexSche = index;
                ShareSche shareSche = SchedulingList.get(indexSche);
                // The registry was just cleared, so this lookup by map key only finds a schedule
                // already added in this loop whose id from getAlarmIndex equals this key.
                if (Schedulings.getInstance().getById(indexSche) == null) {
                    Scheduling cloneScheduling = new Scheduling();
                    cloneScheduling.id = Integer.parseInt(shareSche.getAlarmIndex());
                    cloneScheduling.name = shareSche.getAlarmName();
                    // Type, enable flag and index are parsed with Integer.parseInt; a non-numeric
                    // value throws NumberFormatException and ends the rebuild part way, with the
                    // registry still missing the remaining schedules.
                    cloneScheduling.dayOrWeek = Integer.parseInt(shareSche.getAlarmType());
                    cloneScheduling.enable = Integer.parseInt(shareSche.getAlarmOpen());
                    // Computed after name, type and enable are set, because getIconBySche is given
                    // the whole filled Scheduling.
                    cloneScheduling.icon = Scheduling.getIconBySche(cloneScheduling);
                    Schedulings.getInstance().add(cloneScheduling);
                    // The registry stays sorted by id ascending after each addition.
                    ListUtils.sort(Schedulings.getInstance().get(), new String[]{"id"}, new boolean[]{true});
                    // A ScheNameData row is matched by account and schedule id; the first match is
                    // renamed, otherwise a row is inserted for this account.
                    List<ScheNameData> listSche = DataSupport.where("AccountName = ? and scheId = ?", mesh, String.valueOf(cloneScheduling.id)).find(ScheNameData.class);
                    if (listSche != null && listSche.size() !=0) {
                        ScheNameData updateSche = listSche.get(0);
                        updateSche.setName(cloneScheduling.name);
                        updateSche.save();
                    } else {
                        ScheNameData newSche = new ScheNameData();
                        newSche.setAccountName(mesh);
                        newSche.setScheId(cloneScheduling.id);
                        newSche.setName(cloneScheduling.name);
                        newSche.save();
                    }
                }
            }
            // Called once, inside the lock, after all schedules have been added.
            SqlDataSave.saveSche(mesh);
        }
    }

    public AssessoriesN getAccessoriesList() {
        return AccessoriesList;
    }

    public String getPassword() {
        return Password;
    }

    public List<ShareGroup> getRoomList() {
        return RoomList;
    }

    public Map<Integer, ShareSche> getSchedulingList() {
        return SchedulingList;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * Returns the stored map, or null when none was set.
     */
    public HashMap<String, String> getinformation() {
        if (information != null) {
            return information;
        }
        return null;
    }

    public void setAccessoriesList(AssessoriesN accessoriesList) {
        AccessoriesList = accessoriesList;
    }


    public void setPassword(String password) {
        Password = password;
    }

    public void setRoomList(List<ShareGroup> roomList) {
        RoomList = roomList;
    }

    public void setSchedulingList(Map<Integer, ShareSche> schedulingList) {
        SchedulingList = schedulingList;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setInformation(HashMap<String, String> information) {
        this.information = information;
    }

    /**
     * Prints a marker line each time it is called. Its output covers user name, password and
     * rooms, and leaves out accessories, schedules and the information map.
     */
    @Override
    public String toString() {
        System.out.println("run ==== : ");
        return "ShareData{" +
                "UserName='" + UserName + '\'' +
                ", Password='" + Password + '\'' +
                ", RoomList=" + RoomList +
                '}';
    }

    /**
     * Applies the snapshot and reports whether it was applied. When the stored login type is "1",
     * the account name comes from the application's Mesh, or a new Mesh when there is none, and
     * this object's credentials are not checked. Otherwise this object's user name and password
     * must equal the current Mesh's; any mismatch returns false with nothing changed. In both
     * paths groups, schedules and accessories are updated in that order under one account name.
     */
    public boolean updata() {
        Mesh meshAurora = ((ComLightApplication) TelinkApplication.getInstance()).getMesh();
        if (SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1")) {
            System.out.println("sharedata 進入 1 === : ");
            if (meshAurora == null) {
                meshAurora = new Mesh();
            }
            // A stored login name equal to AURORA_NAME is mapped to RADIANT_NAME and the Mesh is
            // flagged, so every update step uses RADIANT_NAME as the account.
            if (SpUtils.getString("mesh_data", "LoginName").equals(Mesh.AURORA_NAME)) {
                meshAurora.name = Mesh.RADIANT_NAME;
                meshAurora.isUseAuroraNameLogin = true;
            }
            updataGroup(meshAurora.name);
            updateSche(meshAurora.name);
            updataAssessories(meshAurora.name);
            return true;
        } else {
            System.out.println("sharedata no null ====  ");
            // The same name mapping is applied here, but it rewrites this object's UserName, so a
            // later getUserName returns RADIANT_NAME.
            if (UserName.equals(Mesh.AURORA_NAME)) {
                UserName = Mesh.RADIANT_NAME;
                meshAurora.isUseAuroraNameLogin = true;
            }
            System.out.println("sharedata mesh name === : " + meshAurora.name + " && " + UserName);
            // For example, an imported AURORA_NAME becomes RADIANT_NAME above, so it matches only
            // when the current Mesh is named RADIANT_NAME and the passwords are equal.
            if (meshAurora.name.equals(UserName) && meshAurora.password.equals(Password)) {
                System.out.println("MESH ====  ");
                ShengLog.setLog("d", "ShareData = ", "updataGroup");
                updataGroup(UserName);
                updateSche(UserName);
                updataAssessories(UserName);
                return true;
            } else {
                System.out.println("sharedata MESH FAIL ====  ");
                return false;
            }
        }
    }
}
