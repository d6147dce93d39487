/*
 * Holds one socket's entry within a scene: its mesh address, mode, icon drawable id, name and two
 * connection statuses. It implements IDevice with plain accessors over public fields, and
 * IDeepClone through copyNew.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.deviceInfos.IDeepClone;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

public class SceneSocket implements Serializable, IDevice, IDeepClone<SceneSocket> {

    private static final long serialVersionUID = 1L;
    /**
     * Reflective lookups in Scene and SceneSockets find this field by the literal name
     * "meshAddress". Renaming it makes them silently skip every socket.
     */
    public int meshAddress;
    public int mode;
    public int icon;
    public String name;
    public ConnectionStatus status; //当前状态
    public ConnectionStatus relaySceneStatus = ConnectionStatus.OFFLINE; //故事情节的状态

    public SceneSocket() {
    }

    public SceneSocket(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public int getMeshAddress() {
        return meshAddress;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConnectionStatus getStatus() {
        return status;
    }

    @Override
    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setStatus(ConnectionStatus status) {
        this.status = status;
    }

    /**
     * Chooses the drawable from status. OFFLINE, OFF and ON each get their own icon; any other
     * value, including null, leaves icon unchanged.
     */
    @Override
    public void updateIcon() {
        if (this.status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_accessories_offline;
        } else if (this.status == ConnectionStatus.OFF) {
            this.icon = R.drawable.ic_accessories_socket_off;
        } else if (this.status == ConnectionStatus.ON) {
            this.icon = R.drawable.ic_accessories_socket_on;
        }
    }

    /**
     * Copies every field into a new instance. The name String and the enum statuses are shared
     * references, which is harmless because both are immutable.
     */
    @Override
    public SceneSocket copyNew() {
        SceneSocket sceneSocket = new SceneSocket();
        sceneSocket.meshAddress = this.meshAddress;
        sceneSocket.mode = this.mode;
        sceneSocket.status = this.status;
        sceneSocket.relaySceneStatus = this.relaySceneStatus;
        sceneSocket.name = this.name;
        sceneSocket.icon = this.icon;
        return sceneSocket;
    }
}
