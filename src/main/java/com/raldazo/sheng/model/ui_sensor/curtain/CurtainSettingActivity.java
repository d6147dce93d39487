/*
 * Shows a control page for one curtain, chosen by the mesh address passed in the intent, and turns
 * taps on five buttons into curtain commands. onActivityCreate sets up the title bar and gathers
 * the five button views into selectableViews. It then looks the curtain up in the shared Curtains
 * store and closes the page when none matches. Each click handler first clears the selected state
 * of every button, then marks its own button and calls the matching Command method with
 * meshAddress, so at most one button shows as selected. onStart refreshes the name and registers a
 * login listener that drives the loading dialog while the connection is rebuilt.
 */
package com.raldazo.sheng.model.ui_sensor.curtain;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.Curtain;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.ArrayList;
import java.util.List;

public class CurtainSettingActivity extends BaseSensorActivity {
    public static final String TAG = CurtainSettingActivity.class.getSimpleName();
    /**
     * Buttons that share the single-selection highlight; filled once in onActivityCreate in the
     * order open, close, left, pause, right.
     */
    private List<View> selectableViews = new ArrayList<View>();

    private ComTitleBar titleBar;

    /**
     * Mesh address read from the intent extra; it is -1 when the extra is missing, and every
     * command handler sends to this value.
     */
    private int meshAddress;

    /**
     * Curtain found for meshAddress; it stays null when none matches, which is why onStart checks
     * it before use.
     */
    private Curtain curtain;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_curtain);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);

        //initCompent
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Only the left title item is handled, and it closes the page.
                    case R.id.id_tv_base_titleleft:
                        finish();
                        break;
                }
            }
        });
        goneWidget(R.id.id_sbx_open);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1),
                R.color.gray, R.color.transparent);

        //initData
        selectableViews.add(idIvOpen);
        // These adds need the button views bound already, since a null entry would make
        // setAllViewNormal throw on the first click.
        selectableViews.add(idIvClose);
        selectableViews.add(idIvLeft);
        selectableViews.add(idIvPause);
        selectableViews.add(idIvRight);

        meshAddress = getIntent().getIntExtra("CurtainMeshAddress", -1);
        curtain = Curtains.getInstance().getByMeshAddress(meshAddress);
        // With no matching curtain the page finishes, and the inherited sensor fields and the name
        // are not set here.
        if (curtain == null) {
            finish();
        } else {
            // Copies the address and the curtain's mode into the fields inherited from
            // BaseSensorActivity.
            this.sensorMeshAddress = meshAddress;
            this.sensorType = curtain.mode;
            idTvName.setText(curtain.name);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each return to the page, so a name changed elsewhere shows up; the null checks
        // cover a page that onActivityCreate finished without a curtain.
        if (idTvName != null && curtain != null) {
            idTvName.setText(curtain.name);
        }
        // A new listener object is set on every onStart. onConnecting shows the loading dialog and
        // the later stages change its text. onGetData closes it as a success, while a password
        // error or an offline mesh closes it as a failure. The notify and logout callbacks do
        // nothing here.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onLightNotify() {

            }

            @Override
            public void onSensorNotify() {

            }

            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }
        });
    }

    /**
     * Opens the shared popup menu anchored to the menu text view.
     */
    @OnClick({R.id.id_tv_menu})
    public void onViewClickedByMenu() {
        showPop(idTvMenu);
    }


    /**
     * The close, open, pause, left and right handlers all follow the same three steps: clear the
     * highlight, select this button, then call the Command method for meshAddress.
     */
    @OnClick({R.id.id_iv_ac_curtain_off})
    public void onViewClickedByClose() {
        setAllViewNormal();
        idIvClose.setSelected(true);
        Command.setCommCloseCurtain(meshAddress);
    }

    @OnClick({R.id.id_iv_ac_curtain_on})
    public void onViewClickedByOpen() {
        setAllViewNormal();
        idIvOpen.setSelected(true);
        Command.setCommOpenCurtain(meshAddress);
    }

    @OnClick({R.id.id_iv_ac_curtain_pause})
    public void onViewClickedByPause() {
        setAllViewNormal();
        idIvPause.setSelected(true);
        Command.setCommCurtainPause(meshAddress);
    }

    @OnClick({R.id.id_iv_ac_curtain_left})
    public void onViewClickedByLeft() {
        setAllViewNormal();
        idIvLeft.setSelected(true);
        Command.setCommCurtainTurnLeft(meshAddress);
    }

    @OnClick({R.id.id_iv_ac_curtain_right})
    public void onViewClickedByRight() {
        setAllViewNormal();
        idIvRight.setSelected(true);
        Command.setCommCurtainTurnRight(meshAddress);
    }

    /**
     * Clears the selected state of every button in selectableViews; each click handler calls it
     * before selecting its own button.
     */
    public void setAllViewNormal() {
        if (selectableViews == null) return;
        for (View view : selectableViews) {
            view.setSelected(false);
        }

    }

    @Override
    protected void onDialogClickToSaveData() {

    }

    /**
     * Bound by CurtainSettingActivity_ViewBinding; the ids differ from the field names, for
     * example id_iv_ac_curtain_on goes to idIvOpen and id_iv_ac_curtain_off goes to idIvClose.
     */
    @BindView(R.id.id_iv_ac_curtain_on)
    public ImageView idIvOpen;
    @BindView(R.id.id_iv_ac_curtain_off)
    public ImageView idIvClose;
    @BindView(R.id.id_iv_ac_curtain_pause)
    public ImageView idIvPause;
    @BindView(R.id.id_iv_ac_curtain_left)
    public ImageView idIvLeft;
    @BindView(R.id.id_iv_ac_curtain_right)
    public ImageView idIvRight;
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;

}
