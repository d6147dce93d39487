/*
 * Lets the user rename one mesh device and stores the new name. On creation it reads the mesh
 * address and type code sent by BaseSensorActivity. It uses the type to pick the registry
 * singleton that holds the device, and closes itself when the type is missing or the device is not
 * found. While visible it shows connection and login progress through the base loading methods.
 * Saving writes the name to the in-memory device, for two types also to the group holding it, and
 * then to the matching SensorData row before closing.
 */
package com.raldazo.sheng.model.ui_sensor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.FanControls;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.HclDscs;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.bean.light.MicrowavePirs;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.bean.light.PhotoCells;
import com.raldazo.sheng.model.bean.light.PirScenes;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.bean.light.SceneSockets;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.bean.sqldata.SensorData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SensorChangeNameActivity extends BaseActivity {
    public static final String simpleName = SensorChangeNameActivity.class.getSimpleName();

    private int sensorType;
    private int meshAddress;
    /**
     * Found in onActivityCreate. Saving uses it without a null check, which holds because creation
     * finishes the activity whenever no device is found.
     */
    private IDevice device;

    /**
     * Bound by SensorChangeNameActivity_ViewBinding, which also sends this button's clicks to
     * onViewClickedBySave.
     */
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_et_name)
    public EditText idEtName;

    /**
     * Kept to set the left icon, text colour and click listener during creation.
     */
    private ComTitleBar titleBar;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        System.out.println(" sensor change name open === : ");
        setContentView(R.layout.activity_light_change_name);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);

        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left title item is handled. It closes the screen without saving anything.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.id_tv_base_titleleft:
                        ActivityUtils.closeActivity(SensorChangeNameActivity.this);
                        break;
                }
            }
        });

        Intent intent = getIntent();
        // -1 marks a missing extra. Only the type is checked against it; the address is passed to
        // the registry lookup as it is.
        meshAddress = intent.getIntExtra("SensorMeshAddress", -1);
        sensorType = intent.getIntExtra("SensorType",-1);

        System.out.println(" snsorchangenameac === mtype === "+ sensorType);
        // Without a type no registry can be chosen, so the screen finishes before any view is
        // filled. The return stops the rest of this method from running after finish.
        if(sensorType == -1) { // 感应器类型为空
            System.out.println(" retrun === "+ sensorType);
            finish();
            return;
        }
        else {  // 支持的感应器
            // Each type code picks the registry singleton for that kind of device, and several
            // codes share one registry. For example, 52 goes to SwitchDirects and 43 to Hcls.
            // Codes not listed fall to default and leave device null.
            switch (sensorType) {
                case 31:
                    device = Switchs.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 45:
                case 52:
                case 53:
                case 56:
                    device = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 35:
                case 43:
                    device = Hcls.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 36:
                    device = LightSensors.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 32:
                    device = Pirs.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 54:
                    device = PirGen2Hcls.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 33:
                    device = ComboSwitchs.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 40:
                case 59:
                    device = Detectors.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 48:
                    device = Curtains.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 38:
                case 46:
                case 51:
                    device = Repeaters.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 41:
                    device = Sockets.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 49:
                    device = Voices.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 34:
                    device = SceneSwitchs.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 201:
                    device = SceneSockets.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 58:
                    device = PirScenes.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 60:
                    device = MicrowavePirs.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 37:
                case 39:
                    device = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 55:
                    device = HclDscs.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 42:
                    device = FanControls.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 63:
                    device = PhotoCells.getInstance().getByMeshAddress(meshAddress);
                    break;
                case 44:
                    device = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
                    break;
                default:
                    device = null;
                    break;
            }
            // Catches both an unlisted code and an address the chosen registry did not return a
            // device for. Finishing here keeps device non-null for onViewClickedBySave.
            if (device == null) {
                finish();
                return;
            }
            idEtName.setText(device.getName());
            // Places the cursor after the last character, for example index 4 for a four-letter
            // name, so typing adds to the end of the current name.
            idEtName.setSelection(device.getName().length());
        }
    }

    /**
     * Registers the login listener each time the screen starts, so connection events while it is
     * visible drive the loading dialog. Connecting shows the dialog and the middle steps update
     * its text. Data arrival closes it as success, and going offline or a password error closes it
     * as failure. Sensor and light notifications and logout do nothing here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onSensorNotify() {

            }

            @Override
            public void onLightNotify() {

            }

            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }
        });

    }

    /**
     * Checks the name, updates each place the code keeps it, then closes the screen.
     */
    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        // The name is trimmed before the check. A name of only spaces becomes empty and is
        // rejected with a snackbar, leaving all stored data unchanged.
        String name = idEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showSnackBar(R.string.snack_ac_light_change_name_the_name_is_not_empty);
            return;
        }

        // Updates the in-memory device from the registry before any storage is written.
        device.setName(name);
        // Types 41 and 48 are the codes looked up in Sockets and Curtains. Their name is also kept
        // inside a Group, which has to be updated and saved separately.
        if (sensorType == 41) {
            // Locks on the Groups singleton while walking its list, so other code that
            // synchronizes on the same object cannot change the groups during the loop.
            synchronized (Groups.getInstance()) {
                for (Group group : Groups.getInstance().get()) {
                    if (group.containsSocket(meshAddress)) {
                        group.getSocketBymesh(meshAddress).name = name;
                        // Saves only the socket part of this group under the current mesh name.
                        // The break stops at the first group holding the address, so a socket in
                        // several groups is renamed only in the first one.
                        SqlDataSave.saveGroupOnlySocket(MainActivity.meshName, group);
                        break;
                    }
                }
            }
        } else if (sensorType == 48) {
            synchronized (Groups.getInstance()) {
                for (Group group : Groups.getInstance().get()) {
                    if (group.containsCurtain(meshAddress)) {
                        // Same steps as the socket branch, using the curtain lookup and the
                        // curtain-only save.
                        group.getCurtainBymesh(meshAddress).name = name;
                        SqlDataSave.saveGroupOnlyCurtain(MainActivity.meshName, group);
                        break;
                    }
                }
            }
        }
        List<SensorData> list;

        System.out.println(" change name ==== : meshname = : "+ MainActivity.meshName +" & mMeshAddress = : "+ meshAddress +" & getMode = : "+device.getMode());
        // Finds the stored row by the login name from preferences, the mesh address and the device
        // mode, all passed as strings to the query placeholders. At least one row must match,
        // because only the first row is read and updated.
        list= DataSupport.where("AccountName = ? and meshAddress = ? and mode = ?",SpUtils.getString("mesh_data", "LoginName")
                , String.valueOf(meshAddress),String.valueOf(device.getMode())).find(SensorData.class);

        DataSupport.where("AccountName =?",MainActivity.meshName).find(SensorData.class);
        System.out.println(" changename ==== : "+ MainActivity.meshName +" ==== " + String.valueOf(meshAddress) + "   ===    "+String.valueOf(device.getMode()));
        System.out.println(" chanename ==== p2 ===  : "+ list +" === "+ list.size());
        SensorData sql =list.get(0);
        sql.setName(device.getName());
        // Writes the changed row back to the database through LitePal's save.
        sql.save();

        // Closes through ActivityUtils, the same way the title bar's back item does.
        ActivityUtils.closeActivity(this);
    }
}
