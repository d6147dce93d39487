/*
 * Each instance is a LitePal row with five columns taken from the private fields; nothing here
 * makes account, group address and scene id unique together.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

/**
 * LitePal record of one scene's name and icon, keyed in use by account name, group mesh address
 * and scene id. icon is the drawable name the Scene bean holds.
 */
public class SceneData extends DataSupport {

    private String AccountName;
    private int groupMeshAddress;
    private int sceneId;
    private String name;
    /**
     * Holds a drawable name as text rather than a resource id, so the stored value does not depend
     * on ids assigned at build time.
     */
    private String icon;

    public String getAccountName() {
        return AccountName;
    }

    public int getGroupMeshAddress() {
        return groupMeshAddress;
    }

    public int getSceneId() {
        return sceneId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setGroupMeshAddress(int groupMeshAddress) {
        this.groupMeshAddress = groupMeshAddress;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
