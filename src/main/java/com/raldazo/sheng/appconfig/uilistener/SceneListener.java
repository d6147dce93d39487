/*
 * Keeps each in-memory group's scene list, and the SceneData rows persisted through LitePal, in
 * step with scene notifications from mesh devices. start() subscribes to the get-scene and EA
 * events, and performed() sends both to onOnlineStatusNotify, which runs on the delivering thread
 * because no Handler is used. For get-scene, a marker id in params[9] means the payload lists
 * scene indexes: missing scenes are added to the sender's group and named from a stored row, or
 * from defaults that are then stored. Any other id is a single scene's per-device settings, copied
 * into that scene in the group chosen by setGroupMeshAddress. EA notifications add or remove one
 * scene in the groups that hold the sending light.
 */
package com.raldazo.sheng.appconfig.uilistener;

import com.dalvora.utils.ListUtils;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.SceneSocket;
import com.raldazo.sheng.model.bean.light.SceneSockets;
import com.raldazo.sheng.model.bean.sqldata.SceneData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.TelinkApplication;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;
import com.telink.bluetooth.light.enums.ConnectionStatus;
import com.telink.bluetooth.light.parsers.GetSceneNotificationParser;
import com.telink.util.ShengLog;
import com.telink.util.eventbus.Event;
import com.telink.util.eventbus.EventListener;

import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 场景监听器
 */

public class SceneListener implements IBaseListener,EventListener<String>{
    private static final String tag = SceneListener.class.getSimpleName();
    private ComLightApplication app;
    /**
     * Single callback, run after a get-scene report is handled and after an EA add or remove from
     * a known light.
     */
    private OnSceneListener sceneListener;

    public interface OnSceneListener{
        void onGetScene();
    }
    public static SceneListener getIntance(){
        return InstanceHolder.instance;
    }
    private static class InstanceHolder{
        private static SceneListener instance = new SceneListener();
    }
    private SceneListener(){
        app = (ComLightApplication) TelinkApplication.getInstance();
    }

    /**
     * Static, so the value is shared by every instance. The value -1 means no group is chosen, and
     * single-scene reports are then ignored.
     */
    private static int groupMeshAddress = -1;

    /**
     * The notification's src is the sender's mesh address, and params is the raw payload that the
     * checks below index into.
     */
    private void onOnlineStatusNotify(NotificationEvent event){

        NotificationInfo notificationInfo = event.getArgs();
        int meshAddress = notificationInfo.src;
        byte[] params = notificationInfo.params;
        switch (event.getType()){
            case "com.telink.bluetooth.light.EVENT_GET_SCENE":
                // If the sender is in neither registry, the block is skipped but onGetScene still
                // fires, while the early returns inside the block skip it.
                Light light = Lights.getInstance().getByMeshAddress(meshAddress);
                SceneSocket sceneSocket = SceneSockets.getInstance().getByMeshAddress(meshAddress);
                if(light != null || sceneSocket != null){
                    if((params[0] & 0xff )== 0x00){
                        return;
                    }
                    // Reading index 9 needs a payload of at least ten bytes; a shorter one throws
                    // ArrayIndexOutOfBoundsException.
                    int sceneId = params[9] & 0xff;
                    if(sceneId == 0xff || sceneId == 0xfe){
                        List<Integer> sceneIndexList = GetSceneNotificationParser.parseAllIndex(notificationInfo);
                        Group group = null;
                        // Locks the shared group list, the same lock the EA branch takes, while
                        // the group is searched.
                        synchronized (Groups.getInstance().get()){
                            int groupSize = Groups.getInstance().size();
                            // the last group containing the device wins
                            for(int i = 0 ; i < groupSize ; i++){
                                Group groupModel = Groups.getInstance().get(i);
                                // When the address matches both a light and a socket, only the
                                // groups' light lists are searched.
                                if(light != null){
                                    List<Light> lightList = groupModel.getLightList();
                                    for(int j = 0 ; j < lightList.size() ; j++){
                                        if(lightList.get(j).meshAddress == meshAddress){
                                            group = groupModel;
                                            break;
                                        }
                                    }
                                }else if(sceneSocket != null){
                                    List<SceneSocket> sceneSocketList = groupModel.getSceneSocketList();
                                    System.out.println("nosy === Scenesocket === : "+groupModel.getSceneSocketList());
                                    for(int j = 0 ; j < sceneSocketList.size() ; j++){
                                        if(sceneSocketList.get(j).meshAddress == meshAddress){
                                            group = groupModel;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // A device that is in no group drops the whole report, and no callback
                        // fires.
                        if(group == null){
                            return;
                        }
                        for(int sceneIndex : sceneIndexList){
                            ShengLog.setLog("d","手机发送与接收 收 ->","index = "+sceneIndex);
                            // Ids the group already holds are skipped. Once an id is added, a
                            // repeat of it later in the list is skipped too, because containsScene
                            // now finds it.
                            if(!group.containsScene(sceneIndex)){
                                Scene scene = new Scene();
                                scene.id = sceneIndex;

                                SceneData sceneData = null;
                               // The row is matched on account name, group address and scene id,
                               // all passed as strings; only the first match is used.
                               List<SceneData> sceneDataList = DataSupport.where("AccountName = ? and groupMeshAddress = ? and sceneId = ?",
                                        MainActivity.meshName, group.meshAddress +"",sceneIndex+"").find(SceneData.class);
                                if(sceneDataList != null && sceneDataList.size()>0){
                                    sceneData = sceneDataList.get(0);
                                }
                                if(null != sceneData){
                                    scene.icon = sceneData.getIcon();
                                    scene.iconId = Scene.getIconIndexByIcon(scene.icon);
                                    scene.name = sceneData.getName();
                                }else {
                                    System.out.println(" index === : "+sceneIndex);
                                    scene.icon = Scene.getIconByIndex(sceneIndex);
                                    scene.iconId = Scene.getIconIndexByIcon(scene.icon);
                                    scene.name = Scene.getNameByIndex(sceneIndex);

                                    SceneData scens = new SceneData();
                                    scens.setAccountName(MainActivity.meshName);
                                    scens.setGroupMeshAddress(group.meshAddress);
                                    scens.setSceneId(scene.id);
                                    scens.setName(scene.name);
                                    scens.setIcon(scene.icon);
                                    scens.save();
                                }

                                // After each add, the list is sorted by id ascending and the
                                // group's scenes are saved, e.g. ids [1, 5] plus 3 become [1, 3,
                                // 5].
                                group.getSceneList().add(scene);
                                ListUtils.sort(group.getSceneList(),new String[]{"id"},new boolean[]{true});
                                SqlDataSave.saveGroupOnlyScene(MainActivity.meshName,group);
                            }
                        }
                    }else {
                        // Here the parser's a field is used as the scene id, and c, d and e are
                        // copied into brightness, color and temperature.
                        GetSceneNotificationParser.SceneInfo sceneInfo = (GetSceneNotificationParser.SceneInfo) event.parse();
                        if(sceneInfo == null){
                            return;
                        }
                        // This local shadows the static field. It reads the value set by
                        // setGroupMeshAddress, and with none set the report is dropped.
                        int groupMeshAddress = getGroupMeshAddress();
                        if(groupMeshAddress == -1){
                            return;
                        }
                        Group group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
                        if(group == null){
                            return;
                        }
                        // A scene the group does not already hold is ignored; this branch only
                        // updates, never adds.
                        if(group.containsScene(sceneInfo.a)){
                            Scene scene = group.getSceneById(sceneInfo.a);
                            Light lightObj = scene.getLightBymesh(meshAddress);
                            SceneSocket sceneSocketObj = scene.getSceneSocketBymesh(meshAddress);
                            if(lightObj == null && sceneSocketObj == null){
                               return;
                            }
                            // Mode, status and icon come from the sender's entry in Lights; the
                            // scene-specific values come from the report.
                            if(lightObj != null){
                                lightObj.mode = light.mode;
                                // For this mode, the relay status follows c: nonzero gives ON and
                                // zero gives OFF, e.g. c = 0 leads to OFF.
                                if(lightObj.mode == 81){
                                    if(sceneInfo.c != 0){
                                        lightObj.relaySceneStatus = ConnectionStatus.ON;
                                    }else {
                                        lightObj.relaySceneStatus = ConnectionStatus.OFF;
                                    }
                                }
                                lightObj.status = light.status;
                                lightObj.meshAddress = meshAddress;
                                lightObj.brightness = sceneInfo.c;
                                lightObj.color = sceneInfo.d;
                                lightObj.icon = light.icon;
                                System.out.println(" lightgetscene.icon === "+light.icon);
                                lightObj.temperature = sceneInfo.e;
                            }else {
                                System.out.println( " scenelistener ===  ");
                                if(sceneInfo.c != 0){
                                    System.out.println( " sclistener != 00");
                                    sceneSocketObj.relaySceneStatus = ConnectionStatus.ON;
                                }else {
                                    System.out.println( " sclistener == 00");
                                    sceneSocketObj.relaySceneStatus = ConnectionStatus.OFF;
                                }
                            }
                        }
                    }
                }
                if(sceneListener != null){
                    sceneListener.onGetScene();
                }
                break;
            case "com.telink.bluetooth.light.EVENT_GET_EA":
                // Only senders known in Lights are handled here; socket addresses are ignored.
                if(Lights.getInstance().getByMeshAddress(meshAddress) != null){
                    // 0x00 0x0a: scene added on the device
                    if((params[0] & 0xff) == 0x00 && (params[1] & 0xff) == 0x0a){
                        int addedSceneId = params[2] & 0xff;
                        // Locks the group list and then each group's light list, the same order
                        // the removal branch uses.
                        synchronized (Groups.getInstance().get()){
                            for(Group groupItem : Groups.getInstance().get()){
                                List<Light> lightList = groupItem.lightList;
                                synchronized (lightList){
                                    for(Light lightItem : lightList){
                                        // Adds the scene to every group that holds the light and
                                        // lacks it. Names and icons always come from index
                                        // defaults here, with a new SceneData row saved each time.
                                        // A light listed twice in one group adds once, because the
                                        // second pass sees the scene.
                                        if(lightItem.meshAddress == meshAddress && !groupItem.containsScene(addedSceneId)){
                                            Scene scene = new Scene();
                                            scene.id = addedSceneId;
                                            System.out.println(" scene id === : "+addedSceneId);
                                            scene.icon = Scene.getIconByIndex(addedSceneId);
                                            scene.iconId = Scene.getIconIndexByIcon(scene.icon);
                                            scene.name = Scene.getNameByIndex(addedSceneId);

                                            SceneData scens = new SceneData();
                                            scens.setAccountName(MainActivity.meshName);
                                            scens.setGroupMeshAddress(groupItem.meshAddress);
                                            scens.setSceneId(scene.id);
                                            scens.setName(scene.name);
                                            scens.setIcon(scene.icon);
                                            scens.save();

                                            groupItem.getSceneList().add(scene);
                                            ListUtils.sort(groupItem.getSceneList(),new String[]{"id"},new boolean[]{true});
                                            SqlDataSave.saveGroupOnlyScene(MainActivity.meshName,groupItem);
                                        }
                                    }
                                }
                            }
                        }
                        // Fires after any add report from a known light, even when no group
                        // changed.
                        if(sceneListener != null){
                            sceneListener.onGetScene();
                        }
                    // 0x00 0x0b: scene removed on the device
                    }else if((params[0] & 0xff) == 0x00 && (params[1] & 0xff) == 0x0b){
                        int removedSceneId = params[2] & 0xff;
                        synchronized (Groups.getInstance().get()){
                            for(Group groupItem : Groups.getInstance().get()){
                                List<Light> lightList = groupItem.lightList;
                                synchronized (lightList){
                                    for(Light lightItem : lightList){
                                        // Removal updates the in-memory scene list and then
                                        // persists the group's scenes.
                                        if(lightItem.meshAddress == meshAddress && groupItem.containsScene(removedSceneId)){
                                            List<Scene> sceneList = groupItem.getSceneList();
                                            synchronized (sceneList){
                                                // The iterator allows removal during the walk. The
                                                // break stops after the first scene with the id, so
                                                // one entry per group is removed.
                                                Iterator<Scene> iterator = sceneList.iterator();
                                                while(iterator.hasNext()){
                                                    if(iterator.next().id == removedSceneId){
                                                        iterator.remove();
                                                        SqlDataSave.saveGroupOnlyScene(MainActivity.meshName,groupItem);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if(sceneListener != null){
                            sceneListener.onGetScene();
                        }
                    }
                }
                break;
        }
    }

    /**
     * An instance getter for the static field, so every caller sees the same value.
     */
    public int getGroupMeshAddress() {
        return groupMeshAddress;
    }

    /**
     * Writes the static field; a value of -1 turns off single-scene updates.
     */
    public void setGroupMeshAddress(int groupMeshAddress) {
        SceneListener.groupMeshAddress = groupMeshAddress;
    }

    /**
     * Both event types go to one handler, and each must arrive as a NotificationEvent or the cast
     * throws.
     */
    @Override
    public void performed(Event<String> event) {
        switch (event.getType()){
            case "com.telink.bluetooth.light.EVENT_GET_EA":
                onOnlineStatusNotify((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_GET_SCENE":
                onOnlineStatusNotify((NotificationEvent) event);
                break;
        }
    }

    public void setOnSceneListener(OnSceneListener listener){
        this.sceneListener = listener;
    }

    @Override
    public void start() {
        // Registers for both event types; stop() removes them together.
        app.addEventListener("com.telink.bluetooth.light.EVENT_GET_SCENE",this);

        app.addEventListener("com.telink.bluetooth.light.EVENT_GET_EA",this);

    }

    @Override
    public void stop() {
        app.removeEventListener(this);
    }
}
