/*
 * Holds a shared scene's name, index and icon index, all as strings, set through the constructor
 * or the setters.
 */
package com.raldazo.sheng.model.bean.share;

import java.io.Serializable;

public class ShareScene implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The index and icon index are strings, not ints, so callers must parse them before using them
     * as numbers; all three start null.
     */
    private String sceneName,sceneIndex,sceneIconIndex;

    public String getSceneIconIndex() {
        return sceneIconIndex;
    }

    public String getSceneIndex() {
        return sceneIndex;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneIconIndex(String sceneIconIndex) {
        this.sceneIconIndex = sceneIconIndex;
    }

    public void setSceneIndex(String sceneIndex) {
        this.sceneIndex = sceneIndex;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    /**
     * Leaves all three fields null until the setters are called.
     */
    public ShareScene() {
    }

    public ShareScene(String sceneName, String sceneIndex, String sceneIconIndex) {
        this.sceneName = sceneName;
        this.sceneIndex = sceneIndex;
        this.sceneIconIndex = sceneIconIndex;
    }
}
