/*
 * Renames one light chosen by intent extras, taken either from a group or from the global Lights
 * list, and offers an address-change dialog from the title bar. onActivityCreate resolves the
 * light and finishes at once if the group or light is missing, so later handlers can rely on light
 * being set. Saving writes the trimmed name into the in-memory light and into the first matching
 * LightData row, and also into the Lights entry and the stored group when in a group, then closes.
 * The address dialog packs a typed number and four MAC bytes into a six-byte payload sent with
 * command 0xE0 to the light.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.MacUtil;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.sqldata.LightData;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LightChangeNameActivity extends BaseActivity {

    public final static String TAG = LightChangeNameActivity.class.getSimpleName();
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_et_name)
    public EditText idEtName;

    private ComTitleBar titleBar;


    /**
     * True when the light is looked up in the Lights list rather than in a group; it picks both
     * the lookup path and the save path.
     */
    private boolean isInDefaultRoom;
    /**
     * Read from the intent only when the light is not in the default room.
     */
    private int groupMeshAddress;
    private Group group;
    private Light light;

    /**
     * -1 when the intent lacks the extra.
     */
    private int lightMeshAddress;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_light_change_name);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar=getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.id_tv_base_titleleft)
                    finish();
                else if (view.getId() == R.id.id_tv_base_titleright_2) {
                    View content = LayoutInflater.from(LightChangeNameActivity.this).inflate(R.layout.alertdialog_et_layout, null, false);
                    final EditText et = content.findViewById(R.id.id_et);

                    new AlertDialog.Builder(LightChangeNameActivity.this)
                            .setView(content)
                            .setTitle("Change Address")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The payload needs the light's MAC from LoginListener's map;
                                    // without an entry the dialog only shows an error toast.
                                    if (!LoginListener.getIntance().macByAddress.containsKey(lightMeshAddress)) {
                                        Toast.makeText(LightChangeNameActivity.this, "set address error", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // Indexes 2 to 5 are read below, so the converted MAC must
                                    // have at least six bytes.
                                    byte[] mac = MacUtil.StringToBytes(LoginListener.getIntance().macByAddress.get(lightMeshAddress));
                                    String address = et.getText().toString().trim();

                                    if (TextUtils.isEmpty(address)) {
                                        Toast.makeText(LightChangeNameActivity.this, "set address error", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    System.out.println(" light change name activity ==== : " + address);
                                    int addr;
                                    try {
                                        // Non-numeric input stops here with the same error toast.
                                        addr = Integer.parseInt(address);
                                    } catch (NumberFormatException e) {
                                        Toast.makeText(LightChangeNameActivity.this, "set address error", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The address goes low byte first and only its low 16 bits
                                    // survive: 300 (0x012C) gives 0x2C then 0x01, while 70000
                                    // (0x11170) gives 0x70 then 0x11.
                                    byte byte_11 = (byte) (addr & 0xFF);
                                    byte byte_12 = (byte) ((addr >> 8) & 0xFF);

                                    // The next four payload bytes are MAC bytes 5, 4, 3 and 2, in
                                    // that reversed order.
                                    byte byte_13 = (byte) ((mac[5]) & 0xFF);
                                    byte byte_14 = (byte) ((mac[4]) & 0xFF);
                                    byte byte_15 = (byte) ((mac[3]) & 0xFF);
                                    byte byte_16 = (byte) ((mac[2]) & 0xFF);

                                    System.out.println(" light change name activity byte_11 ==== : " + byte_11 + " 12 == " + byte_12);


                                    byte[] params = new byte[]{
                                            byte_11,
                                            byte_12,
                                            byte_13,
                                            byte_14,
                                            byte_15,
                                            byte_16
                                    };

                                    System.out.println(" light change name activity params ==== : " + params);

                                    // Sent to the light's current mesh address, which was read
                                    // from the intent.
                                    ComLightService.getInstance().sendCommand((byte) 0xE0, lightMeshAddress, params);
                                }
                            }).show();
                }

            }
        });

        // Defaults to true, so a missing extra takes the Lights path.
        isInDefaultRoom = getIntent().getBooleanExtra("isInDefaultRoom", true);
        lightMeshAddress = getIntent().getIntExtra("LightMeshAddress", -1);
        if (!isInDefaultRoom) {
            groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
            group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
            if (group == null) {
                finish();
                return;
            }
            light = group.getLightBymesh(lightMeshAddress);
        } else {
            light = Lights.getInstance().getByMeshAddress(lightMeshAddress);
        }
        // The return stops the remaining setup from reading name on a null light.
        if (light == null) {
            finish();
            return;
        }
        setRadiusBoundLinearBackgroundOnlyNormal(idBtSave, 1,
                R.color.ac_all_bt_bg_start_press_color, R.color.ac_all_bt_bg_center_press_color,
                R.color.ac_all_bt_bg_end_press_color);
        idEtName.setText(light.name);
        // Places the cursor after the existing name.
        idEtName.setSelection(light.name.length());
        setRadiusBoundLinearBackgroundOnlyNormal(idEtName, 1,
                R.color.ac_all_et_bg_inner_color, R.color.ac_all_et_bg_inner_color,
                R.color.ac_all_et_bg_inner_color, true);
    }

    /**
     * 监听安卓物理键盘
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode){
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }




    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the previous login listener; here connection stages only drive the loading
        // dialog, and light notifications are ignored.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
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
            public void onLightNotify() {

            }

            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onSensorNotify() {

            }
        });
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        // A blank or whitespace-only name is refused with a snackbar, and the screen stays open.
        String name = idEtName.getText().toString().trim();
        if(TextUtils.isEmpty(name)) {
            showSnackBar(R.string.snack_ac_light_change_name_the_name_is_not_empty);
            return;

        }

        light.name=name;
        if(!isInDefaultRoom){
            // The group's light and the Lights entry are looked up separately, so both get the new
            // name; if Lights has no entry, only the group's copy changes.
            Light light1=Lights.getInstance().getByMeshAddress(lightMeshAddress);
            if(light1!=null){
                light1.name=light.name;
                System.out.println(" light change name activity ==== name === : "+light.name);
            }

            System.out.println(" light change name activity === group : "+group.name+" meshaddress === : "+light.meshAddress);
            // Persists the group, keyed by MainActivity.meshName.
            SqlDataSave.saveGroupOnlyLight(MainActivity.meshName,group);
        }


        // Finds the rows for the account name stored under "mesh_data"/"LoginName" and for this
        // mesh address. Only the first match is renamed, and with no match the database is left
        // unchanged.
        List<LightData> dataList = DataSupport.where("AccountName = ? and meshAddress = ?",
                SpUtils.getString("mesh_data", "LoginName"),String.valueOf(light.meshAddress)).find(LightData.class);

        System.out.println(" changename ==== : "+MainActivity.meshName+" ==== "+lightMeshAddress+"   ===    ");

        if(dataList!=null&&dataList.size()>0){
                    LightData data=dataList.get(0);
                    data.setName(light.name);
                    data.save();
        }
        ActivityUtils.closeActivity(this);
    }
}
