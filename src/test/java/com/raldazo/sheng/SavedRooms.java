/*
 * Seeds the store with one saved room and its two scenes, so a test can start from rooms the
 * person made earlier; a test calls kitchen() before building its AppHost, so the room is there
 * when the main screen loads.
 */
package com.raldazo.sheng;

import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Scene;

/**
 * Rooms the person made earlier, as the app stored them (SqlDataSave under the mesh account
 * "Radiant"): the main screen loads them at login.
 */
final class SavedRooms {

    private SavedRooms() {
    }

    /** Room "Kitchen" (0x8001) with the scenes 1 "Reading" and 2 "Dinner". */
    static void kitchen() {
        Group room = new Group();
        room.meshAddress = 0x8001;
        room.name = "Kitchen";
        // Scene ids 1 and 2 are the values SceneSwitchJobTest later reads back from the switch's
        // register.
        room.getSceneList().add(new Scene(1, Scene.getIconByIndex(1), "Reading", false));
        room.getSceneList().add(new Scene(2, Scene.getIconByIndex(2), "Dinner", false));
        SqlDataSave.saveGroup("Radiant", room);
    }
}
