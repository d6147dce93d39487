/*
 * Lets the user choose the mesh credentials to return to the calling screen. The save button
 * checks the typed name and password and hands them back. The factory-default button hands back
 * fixed literals instead. Both paths finish with result code 1005 and the extras "oldMeshName" and
 * "oldPassword", so the caller cannot tell them apart by code. Leaving through the title bar's
 * left item or the back key clears the cached devices and closes the screen without setting a
 * result.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Mesh;

public class AddLightEditActivity extends BaseActivity {

    public static final String TAG = AddLightEditActivity.class.getSimpleName();

    @BindView(R.id.id_et_ac_add_light_edit_name)
    public EditText idEtName;
    @BindView(R.id.id_et_ac_add_light_edit_password)
    public EditText idEtPass;
    @BindView(R.id.id_bt_ac_add_light_edit_save)
    public Button idBtSave;
    @BindView(R.id.id_bt_ac_add_light_edit_factory_default)
    public Button idBtDefault;

    private ComTitleBar titleBar;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        setContentView(R.layout.activity_addlight_edit);

        setBaseWrapBackground(R.drawable.xml_ac_main_bg);

        setStatusColor(R.color.transparent);
        showComTitleBar();

        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                // Only the left title item reacts; a click with any other id is ignored.
                if (view.getId() == R.id.id_tv_base_titleleft) {
                    AppCache.clearAllDevices();
                    ActivityUtils.closeActivity(AddLightEditActivity.this);
                }
            }
        });

        setRadiusBoundLinearBackgroundOnlyNormal(idEtName, 1, R.color.ac_login_bt_bg_start_press_color, R.color.ac_login_bt_bg_center_press_color, R.color.ac_login_bt_bg_end_press_color, false);
        setRadiusBoundLinearBackgroundOnlyNormal(idEtPass, 1, R.color.ac_login_bt_bg_start_press_color, R.color.ac_login_bt_bg_center_press_color, R.color.ac_login_bt_bg_end_press_color, false);
        setRadiusBoundLinearBackgroundOnlyNormal(idBtSave, 1, R.color.ac_all_bt_bg_start_press_color, R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);
        setRadiusBoundLinearBackgroundOnlyNormal(idBtDefault, 1, R.color.ac_all_bt_bg_start_press_color, R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the press-down event runs the cleanup, so the matching key-up does not repeat
            // it. The event is still forwarded to super in every case.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                AppCache.clearAllDevices();
                ActivityUtils.closeActivity(AddLightEditActivity.this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // Hands the factory-default mesh credentials back to the caller
    @OnClick({R.id.id_bt_ac_add_light_edit_factory_default})
    public void onViewClickedByFactoryDefault() {
        Intent intent = new Intent();
        intent.putExtra("oldMeshName", "Radiant");
        intent.putExtra("oldPassword", "123");
        // Uses the same code, 1005, as the save path, so the caller reads the same two extras
        // either way.
        setResult(1005, intent);
        finish();
    }

    // Hands the entered mesh credentials back to the caller
    @OnClick({R.id.id_bt_ac_add_light_edit_save})
    public void onViewClickedBySave() {
        // Trimming means input made only of spaces counts as empty. For example, "  " fails the
        // emptiness check below.
        String name = idEtName.getText().toString().trim();
        String password = idEtPass.getText().toString().trim();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            showSnackBar(R.string.snack_ac_add_light_edit_please_input_name_or_password);
            return;
        } else if (name.equals(password)) {
            showSnackBar(R.string.ac_main_account_password_cannot_be_the_same);
            return;
        }

        // The typed name is compared with the string stored under "LoginName" in "mesh_data". If
        // nothing is stored (null or empty), the check is skipped and the name is allowed.
        String meshName = SpUtils.getString("mesh_data", "LoginName");
        System.out.println("addlighteditactivity mesh name ==== : " + meshName);
        if (!TextUtils.isEmpty(meshName) && meshName.equals(name)) {
            showSnackBar(R.string.ac_add_light_edit_cannot_add_devices_from_the_original_network);
            return;
        }

        // This swap runs after every check, so the checks above see the name exactly as typed.
        if (name.equals(Mesh.AURORA_NAME)) {
            name = Mesh.RADIANT_NAME;
        }

        Intent intent = new Intent();
        intent.putExtra("oldMeshName", name);
        intent.putExtra("oldPassword", password);
        setResult(1005, intent);
        finish();
    }

}
