/*
 * Holds one group's record as a LitePal row. Extending DataSupport lets the framework map these
 * fields to table columns, so adding, renaming or retyping a field changes what is stored. The
 * light, socket, curtain and scene members are each kept as a single JSON string rather than as
 * related rows. This class never parses those strings, so whatever code writes a string decides
 * its format and must read it back the same way.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

public class GroupData extends DataSupport {

    /**
     * Stored as given, with no check for null or empty values.
     */
    private String AccountName;
    private int meshAddress;
    private String name;
    private String icon;
    private String strJsonLight;
    private String strJsonSocket;
    private String strJsonCurtain;
    private String strJsonScene;
    /**
     * The three flags are stored independently. No setter here keeps them consistent with each
     * other or with the JSON fields, and a fresh object reads false.
     */
    private boolean isScheExpandable;
    private boolean isLightExpandable;
    private boolean isSceneExpandable;

    public String getAccountName() {
        return AccountName;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getStrJsonLight() {
        return strJsonLight;
    }

    public String getStrJsonSocket() {
        return strJsonSocket;
    }

    public String getStrJsonCurtain() {
        return strJsonCurtain;
    }

    public String getStrJsonScene() {
        return strJsonScene;
    }

    public boolean isScheExpandable() {
        return isScheExpandable;
    }

    public boolean isLightExpandable() {
        return isLightExpandable;
    }

    public boolean isSceneExpandable() {
        return isSceneExpandable;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStrJsonLight(String strJsonLight) {
        this.strJsonLight = strJsonLight;
    }

    public void setStrJsonSocket(String strJsonSocket) {
        this.strJsonSocket = strJsonSocket;
    }

    public void setStrJsonCurtain(String strJsonCurtain) {
        this.strJsonCurtain = strJsonCurtain;
    }

    public void setStrJsonScene(String strJsonScene) {
        this.strJsonScene = strJsonScene;
    }

    public void setScheExpandable(boolean scheExpandable) {
        isScheExpandable = scheExpandable;
    }

    public void setLightExpandable(boolean lightExpandable) {
        isLightExpandable = lightExpandable;
    }

    public void setSceneExpandable(boolean sceneExpandable) {
        isSceneExpandable = sceneExpandable;
    }
}
