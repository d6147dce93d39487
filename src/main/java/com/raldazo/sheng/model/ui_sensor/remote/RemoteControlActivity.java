/*
 * Screen that controls one fan-and-light device through its remote, found by the mesh address
 * passed in the Intent. Setup looks the device up in FanControls and closes the screen if it is
 * not found. Otherwise it loads the device's saved index, brightness and speed into a TouchButton
 * and two seek bars, which send Command messages when used. The up-light buttons send on/off, and
 * two study buttons open a confirm dialog. Remote study starts a PairCheckThread that polls the
 * device, and the remote-status listener registered in onStart ends it; both sides share the
 * pairing flag through synchronized accessors.
 */
package com.raldazo.sheng.model.ui_sensor.remote;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.FanControl;
import com.raldazo.sheng.model.bean.light.FanControls;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.sheng.lib.EasySeekBar;

public class RemoteControlActivity extends BaseSensorActivity {


    public static final String TAG = RemoteControlActivity.class.getSimpleName();
    @BindView(R.id.id_tb)
    public TouchButton idTb;
    @BindView(R.id.id_bt_ac_remote_study_1)
    public Button idBtRemoteStudy1;
    @BindView(R.id.id_bt_ac_remote_study_2)
    public Button idBtRemoteStudy2;
    @BindView(R.id.id_bt_ac_remote_up_open)
    public Button idBtRemoteUpLightOpen;
    @BindView(R.id.id_bt_ac_remote_up_close)
    public Button idBtRemoteUpLightClose;
    @BindView(R.id.id_esb_dim)
    public EasySeekBar idEsbDim;
    @BindView(R.id.id_esb_speed)
    public EasySeekBar idEsbSpeed;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    private ComTitleBar titleBar;
    /**
     * One floating label is shared by both seek bars. While a bar is dragged it is attached to
     * rootContent, and it is removed when the drag stops. getParent() == null tells the listeners
     * whether it is currently shown.
     */
    private TextView progressTip;
    /**
     * Sized 80x80dp and reused on every drag; only the margins are recalculated each time the
     * label is attached.
     */
    private FrameLayout.LayoutParams progressParams;
    /**
     * Holds -1 when the Intent carries no "RemoteMeshAddress" extra.
     */
    private int remoteMeshAddress;
    private FanControl fanControl;
    /**
     * Read and written by the UI thread, PairCheckThread and the remote-status callback. Every
     * access goes through the synchronized pair below, so each thread sees the latest value.
     */
    private boolean pairing=false;
    private synchronized boolean getSwitchPairFlag(){
        return pairing;
    }
    private synchronized void setSwitchPairFlag(boolean flag){
        pairing =flag;
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_remote);
        progressTip = new TextView(this);
        progressTip.setGravity(Gravity.CENTER);
        progressTip.setTextColor(getResources().getColor(R.color.ac_light_setting_progress_text_color_color));
        setRadiusBoundBackgroundOnlyNormal(progressTip, 1, 20f,
                R.color.ac_light_setting_progress_bg_color, R.color.ac_light_setting_progress_bg_color);
        // With 20dp of padding on each side of the 80dp box, 40dp is left for the text.
        int padding = ScreenUtils.dp2px(this, 20);
        progressTip.setPadding(padding,padding,padding,padding);
        progressParams = new FrameLayout.LayoutParams(
                ScreenUtils.dp2px(this, 80),ScreenUtils.dp2px(this,80));
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                switch (id) {
                    case R.id.id_tv_base_titleleft:
                        RemoteControlActivity.this.finish();
                        break;
                }
            }
        });
        goneWidget(R.id.id_sbx_open);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu,
                ScreenUtils.dp2px(this,1), R.color.gray,
                R.color.transparent);
        remoteMeshAddress = getIntent().getIntExtra("RemoteMeshAddress", -1);
        fanControl = FanControls.getInstance().getByMeshAddress(remoteMeshAddress);
        // Returning before the widgets are set up also leaves fanControl null, which onStart
        // checks before using it.
        if (fanControl == null) {
            finish();
            return;
        }
        // Fills the inherited sensor fields from the device just found.
        sensorMeshAddress = remoteMeshAddress;
        sensorType=fanControl.mode;
        idTvName.setText(fanControl.name);
        idTb.setItems(getResources().getStringArray(R.array.ac_remote_type));
        setButtonBackground(idBtRemoteUpLightOpen);
        setButtonBackground(idBtRemoteUpLightClose);
        setButtonBackground(idBtRemoteStudy1);
        setButtonBackground(idBtRemoteStudy2);
        // A choice sends the new index together with the dim bar's progress cut to an int. For
        // example, index 2 with progress 37.6 sends (address, 2, 37).
        idTb.setOnChooseItemListener(new TouchButton.OnChooseItemListener() {
            @Override
            public void onChooseItem(int index, String text) {
                Command.setCommDataToRemoteDownLight(remoteMeshAddress, index, (int) idEsbDim.getProgress());
            }
        });
        idEsbDim.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
            @Override
            public void onProgressStart(EasySeekBar easySeekBar, float v) {

            }

            @Override
            public void onProgressChange(EasySeekBar easySeekBar, float v) {
                if (progressTip == null) {
                    return;
                }
                // On the first change event the label is only attached, and its text is set from
                // the next event onward.
                if (progressTip.getParent() == null) {
                    int[] location = new int[2];
                    idEsbDim.getLocationOnScreen(location);
                    // Places the label 60dp below the bar's top edge and centres it across the
                    // screen. Left = half the screen width minus 40dp (half of the 80dp box): a
                    // 1080px screen at density 3 gives 540 − 120 = 420px.
                    progressParams.topMargin = location[1] + ScreenUtils.dp2px(RemoteControlActivity.this, 60);
                    progressParams.leftMargin = (int) (ScreenUtils.widthPixels(RemoteControlActivity.this) / 2f - ScreenUtils.dp2px(RemoteControlActivity.this, 40));
                    rootContent.addView(progressTip, progressParams);
                } else {
                    progressTip.setText((int) v + "");
                }
            }

            @Override
            public void onProgressStop(EasySeekBar easySeekBar, float v) {
                // The command is sent on release with the current index and final brightness,
                // before the label is removed, so it goes out even when the label was never
                // attached.
                Command.setCommDataToRemoteDownLight(remoteMeshAddress, idTb.getChooseIndex(), (int) v);
                if (progressTip == null) {
                    return;
                }
                if (progressTip.getParent() == null) {
                    return;
                } else {
                    rootContent.removeView(progressTip);
                }
            }
        });
        // Speed uses the same floating label as brightness; on release it sends only the speed
        // value, through setCommDataToRemote.
        idEsbSpeed.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
            @Override
            public void onProgressStart(EasySeekBar easySeekBar, float v) {

            }

            @Override
            public void onProgressChange(EasySeekBar easySeekBar, float v) {
                if (progressTip == null) {
                    return;
                }
                if (progressTip.getParent() == null) {
                    int[] location = new int[2];
                    idEsbDim.getLocationOnScreen(location);
                    progressParams.topMargin = location[1] + ScreenUtils.dp2px(RemoteControlActivity.this, 60);
                    progressParams.leftMargin = (int) (ScreenUtils.widthPixels(RemoteControlActivity.this) / 2f - ScreenUtils.dp2px(RemoteControlActivity.this, 40));
                    rootContent.addView(progressTip, progressParams);
                } else {
                    progressTip.setText((int) v + "");
                }
            }

            @Override
            public void onProgressStop(EasySeekBar easySeekBar, float v) {
                Command.setCommDataToRemote(remoteMeshAddress, (int) v);
                if (progressTip == null) {
                    return;
                }
                if (progressTip.getParent() == null) {
                    return;
                } else {
                    rootContent.removeView(progressTip);
                }
            }
        });
        // Loads the stored device state into the widgets after their listeners are in place.
        idTb.setIndex(fanControl.downSpeed);
        idEsbDim.setProgress(fanControl.downLum);
        idEsbSpeed.setProgress(fanControl.fanSpeed);
    }

    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        // Opens the popup anchored to the menu text.
        showPop(idTvMenu);
    }

    @OnClick(R.id.id_bt_ac_remote_study_1)
    public void onViewClickedByStudyByControlForControl() {
        // Type 0 selects the remote study; it is the only type that starts pair polling.
        showSaveDialog(0);
    }

    @OnClick(R.id.id_bt_ac_remote_study_2)
    public void onViewClickedByStudyByFanForControl() {
        // Type 1 selects the fan study, which sends a single command without polling.
        showSaveDialog(1);
    }

    @OnClick(R.id.id_bt_ac_remote_up_close)
    public void onViewClickedByUpLightClose() {
        Command.setCommCloseRemoteUpLight(remoteMeshAddress);
    }

    @OnClick(R.id.id_bt_ac_remote_up_open)
    public void onViewClickedByUpLightOpen() {
        Command.setCommOpenRemoteUpLight(remoteMeshAddress);
    }

    public void setButtonBackground(View view) {
        setRadiusBoundBackground(view, 2, 5.0F,
                R.color.ac_all_bt_bg_box_normal_color, R.color.ac_all_bt_bg_inner_normal_color,
                R.color.ac_all_sbx_press_color, R.color.ac_all_sbx_press_color);
    }

    /**
     * Builds a two-button confirm dialog, two-thirds of the screen wide and 180dp tall. Type 0
     * gets the remote title and text and type 1 the fan ones. Any other type gets the fan title
     * and leaves the info text unset.
     */
    protected void showSaveDialog(int type) {
        Dialog dialog = DialogUtils.getDialog(RemoteControlActivity.this,
                com.dalvora.widget.R.layout.base_dialog_item_2, DialogUtils.gravity, DialogUtils.animStyle,
                AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 180));
        TextView title = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        if (type == 0) {
            title.setText(R.string.ac_remote_control_remote_study_title);
        } else {
            title.setText(R.string.ac_remote_control_fan_study_title);
        }
        TextView info = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        if (type == 0) {
            info.setText(R.string.ac_remote_control_remote_study_info);
        } else if (type == 1) {
            info.setText(R.string.ac_remote_control_fan_study_info);
        }
        // The dialog ignores outside taps, and the key listener consumes Back, so only the two
        // buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm always closes the dialog first. Type 0 then shows loading and starts
                // polling before sending the study command three times in a row. Every other type
                // sends the fan study command once.
                dialog.dismiss();
                if (type == 0) {
                    loading_Show();
                    // The flag must be true before the thread starts; otherwise the thread's loop
                    // condition fails on its first check and no polling happens.
                    setSwitchPairFlag(true);
                    new PairCheckThread(remoteMeshAddress).start();
                    Command.setCommDataToRemoteStudyByControlForControl(remoteMeshAddress);
                    Command.setCommDataToRemoteStudyByControlForControl(remoteMeshAddress);
                    Command.setCommDataToRemoteStudyByControlForControl(remoteMeshAddress);
                } else {
                    Command.setCommDataToRemoteStudyByFanForControl(remoteMeshAddress);
                }
            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the remote for its pairing status once a second while pairing is on,
     * and reports failure after ten unanswered checks.
     */
    class PairCheckThread extends Thread{
        /**
         * Each thread keeps its own address and attempt counter, so a new study run starts
         * counting from zero.
         */
        int meshAddress;
        int count=0;
        PairCheckThread(int address){
            meshAddress=address;
        }

        @Override
        public void run() {
            // Each pass while pairing is on sends one status check, sleeps about a second and
            // counts it. On the pass after the tenth check, roughly ten seconds in, the thread
            // clears the flag and reports failure, which ends the loop. If the status callback
            // clears the flag first, the loop ends at its next check without reporting failure.
            while (getSwitchPairFlag()){
                if(count<10){
                    Command.setCommCheckPairRemote(meshAddress);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the wait short; the attempt is still counted and
                        // polling goes on.
                        e.printStackTrace();
                    }
                    count++;
                }else {
                    setSwitchPairFlag(false);
                    loading_DismissWithFailure(getString(R.string.ac_assessories_pairing_failure));
                }

            }
        }
    }

    @Override
    protected void onDialogClickToSaveData() {

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the name on every start; fanControl is null here when setup closed the screen
        // early.
        if (idTvName != null && fanControl != null) {
            idTvName.setText(this.fanControl.name);
        }
        // Listeners are registered again on the shared singletons each time the screen starts.
        // Connecting opens the loading dialog, and later stages change its message. Fetched data
        // closes it with success, while mesh-offline or a password error closes it with failure.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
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
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onSensorNotify() {

            }

            @Override
            public void onLightNotify() {

            }
        });
        SensorListener.getIntance().setSensorRemoteListener(new SensorListener.OnSensorRemoteListener() {
            @Override
            public void onCheckStatus(int meshAddress) {
                // The flag change and dialog dismissal run on the UI thread, whichever thread
                // delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a reported value of 1 counts as paired. Any other value leaves the
                        // flag set, so PairCheckThread keeps polling until success or its
                        // ten-check limit.
                        if (meshAddress == 1) {
                            setSwitchPairFlag(false);
                            loading_DismissWithSuccess(getString(R.string.ac_assessories_pairing_successful));
                        }
                    }
                });
            }

        });
    }
}
