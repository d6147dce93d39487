/*
 * Listens on the Telink application event bus for two schedule notifications and turns their byte
 * payloads into schedule state. A list reply takes one of two paths. When the BlePlug flag is set,
 * it fans out per-index detail requests to a plug. Otherwise it creates the missing Scheduling
 * entries, names them from the local database, and requests each new index's details once. A
 * detail reply (status 0xA5) fills in either a plug's time settings or a Scheduling and the groups
 * holding the sender, while the second event only flips a schedule's enable flag. Results are
 * saved through SqlDataSave and reported through two optional callback interfaces; start must run
 * before anything is received, and clearGetDataInfoCache resets the once-per-index request
 * bookkeeping.
 */
package com.raldazo.sheng.appconfig.uilistener;

import com.dalvora.utils.ListUtils;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.SceneSocket;
import com.raldazo.sheng.model.bean.light.SceneSockets;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.sqldata.ScheNameData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.TelinkApplication;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;
import com.telink.bluetooth.light.parsers.GetSceneNotificationParser;
import com.telink.util.Arrays;
import com.telink.util.ShengLog;
import com.telink.util.eventbus.Event;
import com.telink.util.eventbus.EventListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 单例:灯 插座 网关的定时播报
 */
public class SchedulingListener implements IBaseListener,EventListener<String> {
    /**
     * 服务与UI绑定相关接口
     */
    private OnSchedulingListener scheListener;

    /**
     * 单例模式获取实例
     */
    private static class InstanceHolder {
        /**
         * The instance is built when InstanceHolder is first initialised, on the first getIntance
         * call, and class initialisation makes that creation thread-safe without explicit locking.
         */
        private static SchedulingListener instance = new SchedulingListener();
    }

    /**
     * Returns the shared instance; the constructor is still public, and extra instances would
     * share the static groupMeshAddress and scheId but not the index lists or callbacks.
     */
    public static SchedulingListener getIntance() {
        return InstanceHolder.instance;
    }

    /**
     * APP操作
     */
    private ComLightApplication app;
    /**
     * 日志TAG
     */
    private final String tag = "SchedulingListener";


    /**
     * Casts the global application object, so a running application that is not a
     * ComLightApplication fails here with ClassCastException.
     */
    public SchedulingListener() {
        app = (ComLightApplication) TelinkApplication.getInstance();
    }

    @Override
    public void start() {
        // Registers this object for both event types; performed is never called before this runs.
        app.addEventListener("com.telink.bluetooth.light.EVENT_GET_ALARM", this);
        app.addEventListener("com.telink.bluetooth.light.EVENT_GET_EA", this);
    }

    @Override
    public void performed(Event<String> event) {
        // Both types go to the same handler, which switches on the type again to choose its
        // parsing path; any other type is ignored.
        switch (event.getType()) {
            case "com.telink.bluetooth.light.EVENT_GET_ALARM": {
                onOnlineStatusNotify((NotificationEvent) event);
                break;
            }
            case "com.telink.bluetooth.light.EVENT_GET_EA": {
                onOnlineStatusNotify((NotificationEvent) event);
                break;
            }
        }
    }

    @Override
    public void stop() {
        // Removes this object's registrations for both event types at once.
        app.removeEventListener(this);
    }


    /**
     * 是佛是由BlePlug调用的
     */
    private volatile boolean isCallByBlePlug = false;
    /**
     * The flag decides whether list and detail replies are treated as plug data or as shared
     * Scheduling data, so it must be set before the request whose replies it should steer.
     */
    public synchronized boolean getIsCallByBlePlug() {
        return isCallByBlePlug;
    }
    public synchronized void setIsCallByBlePlug(boolean isCallByBlePlug) {
        this.isCallByBlePlug = isCallByBlePlug;
    }



    /**
     * 当前定时对应的Group
     */
    private static int groupMeshAddress = -1;
    /**
     * Static field behind instance accessors: every instance sees the same value, -1 until set.
     */
    public int getGroupMeshAddress() {
        return groupMeshAddress;
    }
    public void setGroupMeshAddress(int groupMeshAddress) {
        SchedulingListener.groupMeshAddress = groupMeshAddress;
    }

    /**
     * 当前对应的sche ID
     */
    private static int scheId = -1;
    /**
     * Static like groupMeshAddress and -1 until set; the notification handling in this class
     * neither reads nor writes it.
     */
    public int getScheId() {
        return scheId;
    }
    public void setScheId(int scheId) {
        SchedulingListener.scheId = scheId;
    }


    /**
     * 接收过信息的的sche Index
     */
    private List<Integer> receivedScheIndexes = new ArrayList<>();
    /**
     * 已申请的sche Index
     */
    private List<Integer> requestedScheIndexes = new ArrayList<>();
    /**
     * After clearing, the next list reply treats every index as new and requests its details
     * again.
     */
    public void clearGetDataInfoCache() {
        receivedScheIndexes.clear();
        requestedScheIndexes.clear();
    }

    /**
     * 定时相关通知的处理
     */
    private void onOnlineStatusNotify(NotificationEvent event) {

        // The handler reads up to data[9], so it expects a payload of at least ten bytes; a
        // shorter one throws ArrayIndexOutOfBoundsException.
        NotificationInfo info = event.getArgs();
        int src = info.src;
        byte[] data = info.params;

        ShengLog.setLog("i",tag + "--->","online --" + "opcode->"
                + Integer.toHexString(info.opcode & 0xFF).toUpperCase()
                + "->" + "src->"+ src + "-->" + Arrays.bytesToHexString(data,","));

        switch (event.getType()) {
            /**
             * 获取所有定时的列表
             */
            case "com.telink.bluetooth.light.EVENT_GET_ALARM": {
                /**
                 * 该数据包的总状态
                 */
                int status = data[0] & 0xff;
                int group = data[9] & 0xff;
                /**
                 * 获取到MessageSchedule的回复
                 * 单灯 ／ 网关 ／ 插座 的情况：
                 * 网关 和 网关下的灯(群组回为0xfe)
                 * 群组回 0xff 群组不在线的情况
                 */
                if(getIsCallByBlePlug() && status != 0xA5 && status != 0 && group != 0xff && group != 0xfe) {
                    List<Integer> indexs = new ArrayList<>();
                    // Collects every nonzero byte from offset 0 (the status byte included) up to
                    // the first zero byte; for example, [3,5,0,...] yields 3 and 5.
                    for(int i=0; i<data.length; i++) {
                        if(data[i] != 0) {
                            indexs.add(data[i] & 0xFF);
                        } else {
                            break;
                        }
                    }
                    for(int i=0; i<indexs.size(); i++) {
                        // One detail request per collected index, addressed to the replying
                        // device; the method then returns without touching Schedulings.
                        Command.setCommGetAlarmInfoFromBlePlugByIndex(src, indexs.get(i), 200);
                    }
                    return;
                }
                /**
                 * 灯，sockets为空 ; 插座 lights && groups为空
                 */
                Light light = Lights.getInstance().getByMeshAddress(src);
                SceneSocket socket = SceneSockets.getInstance().getByMeshAddress(src);
                // The list path runs only when src is a known light or scene socket and the group
                // byte is 0xff, 0xfe or 0.
                if(light != null || socket != null){
                    if(status != 0xA5 &&
                            (group == 0xff || group == 0xfe || group == 0)){
                        List<Integer> indexs = GetSceneNotificationParser.parseAllIndex(info);
                        for(int i : indexs) {
                            ShengLog.setLog("d","手机发送与接收 收 ->","index = " + i);
                            // Only indexes not yet in Schedulings create entries, so existing
                            // entries keep their details.
                            if(!Schedulings.getInstance().contains(i)){
                                Scheduling selSch = new Scheduling();
                                selSch.id = i;
                                selSch.enable = 0;
                                selSch.dayOrWeek = 0;
                                // Holds the buffer map's lock while reading it: a buffered entry
                                // supplies name, enable and dayOrWeek, otherwise the name comes
                                // from the id.
                                synchronized (Schedulings.getInstance().getBufferMap()) {
                                    if(Schedulings.getInstance().getBufferMap().containsKey(selSch.id)) {
                                        Scheduling scheBuffer = Schedulings.getInstance().getBufferMap().get(selSch.id);
                                        selSch.name = scheBuffer.name;
                                        selSch.enable = scheBuffer.enable;
                                        selSch.dayOrWeek = scheBuffer.dayOrWeek;
                                    } else {
                                        selSch.name = Scheduling.getNameById(selSch.id);
                                    }
                                }
                                /**
                                 * 获取SQL中对定时的命名
                                 */
                                List<ScheNameData> dataList = DataSupport.where("AccountName = ? and scheId = ?",
                                        MainActivity.meshName, String.valueOf(i)).find(ScheNameData.class);
                                ScheNameData scheNameData = null;
                                if(dataList != null && dataList.size() > 0){
                                    scheNameData = dataList.get(0);
                                }
                                if(scheNameData != null){
                                    selSch.name = scheNameData.getName();
                                } else {
                                    // 存在新的定时,则需要保存到数据库中
                                    scheNameData = new ScheNameData();
                                    scheNameData.setAccountName(MainActivity.meshName);
                                    scheNameData.setScheId(selSch.id);
                                    scheNameData.setName(selSch.name);
                                    scheNameData.save();
                                }
                                selSch.icon = Scheduling.getIconBySche(selSch);
                                Schedulings.getInstance().add(selSch);
                                // The list is re-sorted on the id field and saved in full after
                                // each new entry.
                                ListUtils.sort(Schedulings.getInstance().get(),new String[]{"id"},new boolean[]{true});
                                SqlDataSave.saveSche(MainActivity.meshName);
                            }
                        }
                        // Merges the reply's indexes into receivedScheIndexes without adding
                        // duplicates.
                        for(int i : indexs){
                            if(!receivedScheIndexes.contains(i)){
                                receivedScheIndexes.add(i);
                            }
                        }
                        // Dropping already-requested indexes leaves only new ones, each requested
                        // once from address 0xffff and then recorded. For example, received {1,2}
                        // with requested {1} sends a request for 2 only.
                        receivedScheIndexes.removeAll(requestedScheIndexes);
                        if(receivedScheIndexes.size() > 0){
                            for(int i=0; i< receivedScheIndexes.size(); i++) {
                                Integer index = receivedScheIndexes.get(i);
                                Command.setCommGetLightFromSche(0xffff,index, 200);
                                requestedScheIndexes.add(index);
                            }
                        }
                        // Fired for every accepted list reply, even when no index was new.
                        if(scheListener != null){
                            scheListener.onScheSizeChange();
                        }
                        return;
                    }
                }
                /**
                 * 单个定时的详细信息(0xA5)
                 */
                if(status != 0xA5){
                    break;
                }
                int scheIndex = data[1] & 0xff;
                int type = data[2] & 0x0f;
                // Example: data[2] = 0x91 gives type 1, dayOrWeek 1 and enable 1; sign extension
                // of the byte does not matter because every shift is masked.
                int dayOrWeek = data[2] >> 4 & 7;
                int enable = data[2] >> 7 & 1;
                int month;
                int day;
                int weeks;
                if(dayOrWeek == 0){
                    month = data[3] & 0xff;
                    day = data[4] & 0xff;
                    // A date-based schedule with a zero month or day is discarded.
                    if(month == 0 || day == 0){
                        break;
                    }
                    weeks = 0;
                } else {
                    // Weekdays are read only when dayOrWeek is 1; any other nonzero value leaves
                    // month, day and weeks at zero.
                    weeks = dayOrWeek == 1 ? data[4] & 0xff : 0;
                    month = 0;
                    day = 0;
                }
                int hour = data[5] & 0xff;
                int min = data[6] & 0xff;
                int sceneId = data[8] & 0xff;
                if(getIsCallByBlePlug()) {
                    // Index 0 and unknown plugs are ignored. A new index is appended as a
                    // TimeSetting and only the plug callback fires, because break skips the
                    // callbacks below. An index the plug already holds falls through to the
                    // scheListener callbacks.
                    if(scheIndex == 0){
                        break;
                    }
                    Socket plug = Sockets.getInstance().getByMeshAddress(src);
                    if(plug == null){
                        break;
                    }
                    if(!plug.containsScheId(scheIndex)){
                        Socket.TimeSetting setting = new Socket.TimeSetting(type, month, day, hour, min, scheIndex);
                        plug.timeSettingList.add(setting);
                        if(scheBlePlugListener != null){
                            scheBlePlugListener.onScheGetData();
                        }
                        break;
                    }
                } else {
                    // On this path, replies from sockets and unknown indexes are ignored.
                    if(Sockets.getInstance().contains(src)){
                        break;
                    }
                    Scheduling selSch = Schedulings.getInstance().getById(scheIndex);
                    if(selSch == null){
                        break;
                    }
                    selSch.scene_id = sceneId;
                    selSch.enable = enable;
                    selSch.type = type;
                    selSch.dayOrWeek = dayOrWeek;
                    selSch.icon = Scheduling.getIconBySche(selSch);
                    // Date fields are copied only for dayOrWeek 0 and weekly fields only for 1;
                    // other values keep the previous time fields.
                    if(selSch.dayOrWeek == 0){
                        selSch.month = month;
                        selSch.day = day;
                        selSch.hour = hour;
                        selSch.min = min;
                    } else if(selSch.dayOrWeek == 1){
                        selSch.hour = hour;
                        selSch.min = min;
                        selSch.weeks = weeks;
                    }
                    // For on/off schedules, every group containing src is added to mScheGroup once
                    // and its scene id is reset to 0; the on/off map gets true for type 1 and
                    // false for type 0.
                    if(selSch.type == 0 || selSch.type == 1){
                        // 开关类定时: 记录包含该设备的群组及开关状态
                        for(int i=0; i<Groups.getInstance().size(); i++) {
                            Group lightGroup = Groups.getInstance().get(i);
                            Light lightByMesh = lightGroup.getLightBymesh(src);
                            SceneSocket socketByMesh = lightGroup.getSceneSocketBymesh(src);
                            if(lightByMesh != null || socketByMesh != null){
                                if(!selSch.mScheGroup.contains(lightGroup.meshAddress)){
                                    selSch.mScheGroup.add(lightGroup.meshAddress);
                                }
                                lightGroup.mScheSceneId = 0;
                                if(selSch.type == 0){
                                    selSch.mScheIsOnOrOff.put(lightGroup.meshAddress, false);
                                } else {
                                    selSch.mScheIsOnOrOff.put(lightGroup.meshAddress, true);
                                }
                            }
                        }
                    } else if(selSch.type == 2){
                        // 场景类定时: 记录包含该设备的群组及对应场景
                        for(int i=0; i<Groups.getInstance().size(); i++) {
                            Group lightGroup = Groups.getInstance().get(i);
                            Light lightByMesh = lightGroup.getLightBymesh(src);
                            SceneSocket socketByMesh = lightGroup.getSceneSocketBymesh(src);
                            if(lightByMesh != null || socketByMesh != null){
                                if(!selSch.mScheGroup.contains(lightGroup.meshAddress)){
                                    selSch.mScheGroup.add(lightGroup.meshAddress);
                                }
                                // Every group containing src is marked on and takes the reply's
                                // scene id; other types leave the groups untouched.
                                selSch.mScheIsOnOrOff.put(lightGroup.meshAddress, true);
                                lightGroup.mScheSceneId = sceneId;
                            }
                        }
                    }
                    // Saves the whole schedule list after applying the detail.
                    SqlDataSave.saveSche(MainActivity.meshName);
                }
                // Both callbacks fire after a Scheduling update, and also when a plug already held
                // the index.
                if(scheListener != null){
                    scheListener.onScheGetData();
                }
                if(scheListener != null){
                    scheListener.onScheSizeChange();
                }
                break;
            }
            /**
             * 获取单个定时的状态
             */
            case "com.telink.bluetooth.light.EVENT_GET_EA": {
                /**
                 * 灯，sockets为空 ; 插座 lights && groups为空
                 */
                Light light = Lights.getInstance().getByMeshAddress(src);
                SceneSocket socket = SceneSockets.getInstance().getByMeshAddress(src);
                if(light != null || socket != null){
                    // Only replies whose first two bytes are 0 and 0x0c are handled, with the
                    // command at offset 2 and the schedule index at offset 3.
                    if((data[0] & 0xff) == 0 && (data[1] & 0xff) == 0x0c) {
                        int index = data[3] & 0xFF;
                        Scheduling selSch = Schedulings.getInstance().getById(index);
                        if(selSch == null){
                            break;
                        }
                        int cmd = data[2] & 0xff;
                        // Command 3 sets enable to 1 and command 4 sets it to 0; when the flag
                        // already has that value, nothing is saved or reported, and other commands
                        // are ignored.
                        if(cmd == 3){
                            if(selSch.enable == 1){ // 已经是On
                                break;
                            }
                            selSch.enable = 1;
                            selSch.icon = Scheduling.getIconBySche(selSch);
                            SqlDataSave.saveSche(MainActivity.meshName);
                            if(scheListener != null){
                                scheListener.onScheChange();
                            }
                        } else if(cmd == 4){
                            if(selSch.enable == 0){
                                break;
                            }
                            selSch.enable = 0;
                            selSch.icon = Scheduling.getIconBySche(selSch);
                            SqlDataSave.saveSche(MainActivity.meshName);
                            if(scheListener != null){
                                scheListener.onScheChange();
                            }
                        }
                    }
                }
                break;
            }
        }

    }

    /**
     * 由上层BlePlug回调
     */
    private OnSchedulingFromBlePlug scheBlePlugListener;
    /**
     * Holds a single callback: setting a new one replaces the previous one, and null stops plug
     * notifications.
     */
    public void setScheBlelugListener(OnSchedulingFromBlePlug scheBlePlugListener) {
        this.scheBlePlugListener = scheBlePlugListener;
    }
    public interface OnSchedulingFromBlePlug{
        /**
         * Called only when a detail reply appends a new TimeSetting to a plug.
         */
        public void onScheGetData();
    }

    /**
     * 获取到的定时信息回调
     */
    public interface OnSchedulingListener{
        /**
         * Called after each accepted list reply and after each Scheduling detail is applied.
         */
        public void onScheSizeChange();
        /**
         * Called only when an enable flag actually changes.
         */
        public void onScheChange();
        /**
         * Called after a detail reply is applied, and also when a plug already held the reported
         * index.
         */
        public void onScheGetData();
    }

    /**
     * Only one listener is kept; passing null silences all three callbacks.
     */
    public void setScheListener(OnSchedulingListener scheListener) {
        this.scheListener = scheListener;
    }
}
