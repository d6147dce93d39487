/*
 * Reacts to group-report notifications from the mesh: after start() registers it, each
 * EVENT_GET_GROUP event names a device by mesh address and lists group addresses it belongs to.
 * The device is looked up in the light, socket, scene-socket and curtain registries, then added to
 * each existing group or to a newly created group, with lists re-sorted and some groups saved
 * through SqlDataSave. One OnGroupListener, set through setOnGroupListener, is told afterward; the
 * work and the callback run on whatever thread delivers the event, since no Handler is used.
 */
package com.raldazo.sheng.appconfig.uilistener;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ListUtils;
import com.dalvora.utils.SpUtils;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Curtain;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.SceneSocket;
import com.raldazo.sheng.model.bean.light.SceneSockets;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.TelinkApplication;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;
import com.telink.util.eventbus.Event;
import com.telink.util.eventbus.EventListener;

import java.util.List;

public class GroupListener implements EventListener<String>, IBaseListener {

    private static final String TAG = "GroupListener";

    private ComLightApplication application;

    private OnGroupListener groupChangeListener;

    /**
     * The holder class builds the single instance on first call; the constructor casts the
     * application to ComLightApplication, so another application class would throw
     * ClassCastException here.
     */
    public static GroupListener getIntance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {

        private static GroupListener INSTANCE = new GroupListener();
    }


    private GroupListener() {
        this.application = (ComLightApplication) TelinkApplication.getInstance();
    }

    /**
     * 处理获取分组的通知，将设备加入对应分组
     *
     * @param notificationEvent
     */
    private void onOnlineStatusNotify(NotificationEvent notificationEvent) {
        final NotificationInfo info = (NotificationInfo) notificationEvent.getArgs();
        // The notification's v field is taken as the reporting device's mesh address.
        final int meshAddress = info.v;
        switch (notificationEvent.getType()) {
            case "com.telink.bluetooth.light.EVENT_GET_GROUP":

                Light light = Lights.getInstance().getByMeshAddress(meshAddress);
                Socket socket = Sockets.getInstance().getByMeshAddress(meshAddress);
                SceneSocket scoket = SceneSockets.getInstance().getByMeshAddress(meshAddress);
                Curtain curtain = Curtains.getInstance().getByMeshAddress(meshAddress);

                // An address unknown to all four registries ends handling with no callback.
                if (light == null && socket == null && curtain == null && scoket == null) {
                    break;
                }
                // A null list also ends without a callback, while an empty list skips the loop and
                // still calls onGroupChange.
                List<Integer> groupAddresses = (List<Integer>) notificationEvent.parse();
                if (groupAddresses == null) {
                    break;
                }

                int length = groupAddresses.size();
                for (int i = 0; i < length; i++) {
                    int groupAddress = groupAddresses.get(i);
                    if (Groups.getInstance().contains(groupAddress)) {
                        Group g = Groups.getInstance().getByMeshAddress(groupAddress);
                        if (g == null) {
                            // This return ends the whole notification: later group addresses are
                            // not processed and onGroupChange is not called.
                            return;
                        }
                        // Only one device kind is added per group even if several registries
                        // matched: light first, then socket, scene socket, curtain; the new-group
                        // branch below checks curtain before scene socket.
                        if (light != null) {
                            System.out.println(" light get group != null ==== ");
                            System.out.println(" light get group ==== : " + light.name);
                            // continue moves to the next group address, so a device already in the
                            // group changes nothing.
                            if (g.containsLight(meshAddress)) {
                                continue;
                            } else {
                                // Lights added to an existing group are sorted but not saved,
                                // whereas the socket and curtain branches save.
                                g.getLightList().add(light);

                                ListUtils.sort(g.getLightList(), new String[]{"mode", "name"}, new boolean[]{true, true});
                            }
                        } else if (socket != null) {
                            if (g.containsSocket(meshAddress)) {
                                continue;
                            } else {
                                g.getSocketList().add(socket);
                                ListUtils.sort(g.getSocketList(), new String[]{"mode", "name"}, new boolean[]{true, true});
                                // Saves under MainActivity.meshName, while new groups below are
                                // saved under the LoginName value from the mesh_data preferences.
                                SqlDataSave.saveGroupOnlySocket(MainActivity.meshName, g);
                            }
                        } else if (scoket != null) {
                            // The list is re-sorted either way and nothing is saved.
                            if (g.containsSceneSocket(meshAddress)) {

                            } else {
                                g.getSceneSocketList().add(scoket);
                            }
                            ListUtils.sort(g.getSceneSocketList(), new String[]{"mode", "name"}, new boolean[]{true, true});
                        } else if (curtain != null) {
                            if (g.containsCurtain(meshAddress)) {
                                continue;
                            } else {
                                g.getCurtainList().add(curtain);
                                ListUtils.sort(g.getCurtainList(), new String[]{"mode", "name"}, new boolean[]{true, true});
                                SqlDataSave.saveGroupOnlyCurtain(MainActivity.meshName, g);
                            }
                        }


                    } else {
                        //自定义添加
                        Group group = new Group();
                        group.meshAddress = groupAddress;
                        // For group address 0x8003 the name is the group_default_name string
                        // followed by 3; an address below 0x8000 gives a negative suffix.
                        group.name = application.getString(R.string.group_default_name) + (group.meshAddress - 0x8000);
                        group.isLightExpandable = true;
                        group.isSceneExpandable = true;
                        // The group is registered before a device is added; later additions go to
                        // the same object, so they show in Groups too.
                        Groups.getInstance().add(group);
                        if (light != null) {
                            System.out.println("grouplistener ====  lightgetgroup === : " + light.name);
                            group.getLightList().add(light);
                            ListUtils.sort(group.getLightList(), new String[]{"mode", "name"}, new boolean[]{true, true});
                            SqlDataSave.saveGroupOnlyLight(SpUtils.getString("mesh_data", "LoginName"), group);
                        } else if (socket != null) {
                            group.getSocketList().add(socket);
                            ListUtils.sort(group.getSocketList(), new String[]{"mode", "name"}, new boolean[]{true, true});
                            SqlDataSave.saveGroupOnlySocket(SpUtils.getString("mesh_data", "LoginName"), group);
                        } else if (curtain != null) {
                            group.getCurtainList().add(curtain);
                            ListUtils.sort(group.getCurtainList(), new String[]{"mode", "name"}, new boolean[]{true, true});
                            SqlDataSave.saveGroupOnlyCurtain(SpUtils.getString("mesh_data", "LoginName"), group);
                        } else if (scoket != null) {
                            group.getSceneSocketList().add(scoket);
                            // This scene-socket branch sorts the group list once here and again
                            // after the branch; it does not save.
                            ListUtils.sort(Groups.getInstance().get(), new String[]{"name"}, new boolean[]{true});
                            ListUtils.sort(group.getSceneSocketList(), new String[]{"mode", "name"}, new boolean[]{true, true});
                        }


                        // The full group list is re-sorted by name after each new group, so
                        // positions of existing groups may shift during the loop.
                        ListUtils.sort(Groups.getInstance().get(), new String[]{"name"}, new boolean[]{true});
                    }

                }
                // Fires once per notification after all group addresses, not per group.
                if (groupChangeListener != null) {
                    groupChangeListener.onGroupChange();
                }

                break;
        }
    }


    @Override
    public void performed(Event<String> event) {
        // Only EVENT_GET_GROUP is handled; the event must be a NotificationEvent or the cast
        // throws.
        switch (event.getType()) {
            case "com.telink.bluetooth.light.EVENT_GET_GROUP":
                onOnlineStatusNotify((NotificationEvent) event);
                break;
        }
    }

    /**
     * One listener slot: a new call replaces the old one, and null stops callbacks.
     */
    public void setOnGroupListener(OnGroupListener listener) {
        this.groupChangeListener = listener;
    }

    @Override
    public void start() {
        // Must run before any group reports are received; stop() removes the registration.
        application.addEventListener("com.telink.bluetooth.light.EVENT_GET_GROUP", this);
    }

    /**
     * 取消注册事件
     */
    public void stop() {
        application.removeEventListener(this);
    }

    public interface OnGroupListener {

        void onGroupChange();
    }
}
