/*
 * Checks that a configuration exported by QrCodeUtil is restored by ShareData.updata only on the
 * mesh it came from. Each test starts from phoneWithLivingRoom, which sets the app's mesh, a saved
 * login type and the shared Groups singleton. The first test encrypts and decrypts the JSON with
 * one key, clears the rooms and checks that updata rebuilds them both in memory and in LitePal.
 * The second checks that a row of another account at the same address is kept. The third checks
 * that a configuration with another user name and password is refused and changes nothing.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalvora.utils.SpUtils;
import com.google.gson.Gson;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.raldazo.sheng.model.bean.share.ShareData;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.bean.sqldata.LightData;
import com.raldazo.sheng.model.ui_share.AES128;
import com.raldazo.sheng.model.ui_share.QrCodeUtil;
import com.telink.TelinkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The shared configuration's round trip: QrCodeUtil's JSON, encrypted as Data.json is, read back
 * by ShareData.updata into the rooms and LitePal of a phone on the same mesh; another mesh's
 * configuration is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDataRoundTripTest {

    /**
     * The same key both encrypts and decrypts, so the round trip needs no stored file.
     */
    private static final String KEY = "CHANGE_ME_AESKEY";

    /** A phone logged in to the mesh "Aurora" (stored as Radiant / 1234) with the room "Living" holding the light "Desk". */
    private static ComLightApplication phoneWithLivingRoom() {
        ComLightApplication app = (ComLightApplication) TelinkApplication.getInstance();
        Mesh mesh = new Mesh();
        mesh.name = Mesh.RADIANT_NAME;
        mesh.password = "1234";
        mesh.isUseAuroraNameLogin = true;
        app.setMesh(mesh);
        SpUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "5");
        // Groups is a singleton, so it is emptied before the room is added and the export holds
        // only "Living".
        Groups.getInstance().clear();
        Group living = new Group();
        // 0x8001 is 32769, the value the LitePal queries below match as a string.
        living.meshAddress = 0x8001;
        living.name = "Living";
        Light desk = new Light();
        desk.meshAddress = 1;
        desk.name = "Desk";
        living.getLightList().add(desk);
        Groups.getInstance().add(living);
        return app;
    }

    @Test
    public void aSharedConfigurationComesBackIntoTheRoomsOfTheSameMesh() throws Exception {
        ComLightApplication app = phoneWithLivingRoom();
        String dataJson = AES128.encrypt(QrCodeUtil.getJsonString(), KEY);
        ShareData imported = new Gson().fromJson(AES128.decrypt(dataJson, KEY), ShareData.class);
        // The exported user name is the login name "Aurora", while the mesh itself is stored under
        // Mesh.RADIANT_NAME.
        assertEquals("Aurora", imported.getUserName());
        // Shared twice, the same configuration is encrypted differently.
        assertNotEquals(dataJson.substring(0, 44), AES128.encrypt(QrCodeUtil.getJsonString(), KEY).substring(0, 44));
        // Emptied after the export so that the room found below can only have come from updata.
        Groups.getInstance().clear();

        assertTrue(imported.updata());
        assertEquals(Mesh.RADIANT_NAME, app.getMesh().name);
        assertEquals("Living", Groups.getInstance().getByMeshAddress(0x8001).name);
        // Rows are matched by both account and address, so a row of another account cannot satisfy
        // the check.
        List<GroupData> rooms = DataSupport.where("AccountName = ? and meshAddress = ?", Mesh.RADIANT_NAME, String.valueOf(0x8001)).find(GroupData.class);
        assertEquals(1, rooms.size());
        assertEquals("Living", rooms.get(0).getName());
        assertTrue(rooms.get(0).getStrJsonLight(), rooms.get(0).getStrJsonLight().contains("\"name\":\"Desk\""));
        List<LightData> lights = DataSupport.where("AccountName = ? and meshAddress = ?", Mesh.RADIANT_NAME, "1").find(LightData.class);
        assertEquals("Desk", lights.get(0).getName());
    }

    @Test
    public void aSharedConfigurationLeavesTheLightNamesOfAnotherMesh() {
        phoneWithLivingRoom();
        LightData lamp = new LightData();
        // The lamp shares mesh address 1 with "Desk" but belongs to another account, and the
        // import must leave its name alone.
        lamp.setAccountName("Kitchen");
        lamp.setMeshAddress(1);
        lamp.setName("Lamp");
        lamp.save();
        ShareData imported = new Gson().fromJson(QrCodeUtil.getJsonString(), ShareData.class);
        Groups.getInstance().clear();

        assertTrue(imported.updata());
        assertEquals("Lamp", DataSupport.where("AccountName = ? and meshAddress = ?", "Kitchen", "1").find(LightData.class).get(0).getName());
        List<LightData> lights = DataSupport.where("AccountName = ? and meshAddress = ?", Mesh.RADIANT_NAME, "1").find(LightData.class);
        // Exactly one row for this mesh at address 1, so the import added no duplicate.
        assertEquals(1, lights.size());
        assertEquals("Desk", lights.get(0).getName());
    }

    @Test
    public void theConfigurationOfAnotherMeshIsRefused() {
        phoneWithLivingRoom();
        ShareData other = new Gson().fromJson(QrCodeUtil.getJsonString(), ShareData.class);
        // With another user name and password, the configuration belongs to another mesh.
        other.setUserName("Kitchen");
        other.setPassword("9999");

        assertFalse(other.updata());
        assertEquals("Living", Groups.getInstance().getByMeshAddress(0x8001).name);
        // The refused import stores no room rows for this account, and the in-memory room above is
        // also untouched.
        assertTrue(DataSupport.where("AccountName = ?", Mesh.RADIANT_NAME).find(GroupData.class).isEmpty());
    }
}
