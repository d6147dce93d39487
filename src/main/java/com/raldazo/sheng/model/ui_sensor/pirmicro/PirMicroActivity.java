/*
 * Screen for setting up one microwave PIR sensor, chiefly which light group (or the "all" entry)
 * it controls. It loads the sensor object from MicrowavePirs using the mesh address in the intent,
 * shows the groups in a grid, and asks the device for its current settings. The reply comes in
 * through the SensorListener callback registered in onStart, which fills the shared pir object and
 * marks the chosen group in the adapter. Item taps change pir.ctrAddress; saving sends it with
 * Command.setCommPir and closes the screen after fixed delays. chooseMode decides which of two
 * adapters exists, and every adapter access branches on it.
 */
package com.raldazo.sheng.model.ui_sensor.pirmicro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.MicrowavePir;
import com.raldazo.sheng.model.bean.light.MicrowavePirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.raldazo.sheng.model.ui_sensor.SensorChangeNameActivity;
import com.raldazo.sheng.model.ui_sensor.adapter.SensorGroupChooseAdapter;
import com.raldazo.sheng.model.ui_sensor.adapter.SensorGroupChooseHasAllAdapter;
import com.raldazo.sheng.model.ui_sensor.pir.PirActivity;
import com.raldazo.sheng.model.ui_sensor.pirscene.PirSceneSelectActivity;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PirMicroActivity extends BaseSensorActivity {

    /**
     * Built from PirActivity's simple name, not this class's, and used only as a prefix in one
     * console print.
     */
    public static final String logTag = PirActivity.class.getSimpleName();
    /**
     * Created lazily by the first showPop call and reused afterwards; the menu listener dismisses
     * it before acting.
     */
    private PopupWindow popupWindow4;
    private ComTitleBar titleBar;
    /**
     * Shared model object for this sensor, changed in place by grid taps and by the sensor
     * callback; saveData sends its ctrAddress.
     */
    private MicrowavePir pir;
    /**
     * Read from the intent extra "PirMeshAddress" with -1 as the default, and used as the target
     * of every command this screen sends.
     */
    private int pirMeshAddress;
    /**
     * A value of 2 shows groups only, through SensorGroupChooseAdapter. Any other value, including
     * the -1 used when the extra is missing, uses the has-all adapter, whose position 0 is the
     * "all" entry. The initializer of 1 is always overwritten in onActivityCreate.
     */
    int chooseMode = 1;

    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    /**
     * Only the adapter that matches chooseMode is created; the other stays null, so every access
     * to one of them must sit behind a chooseMode check.
     */
    private SensorGroupChooseHasAllAdapter hasAllAdapter;
    private SensorGroupChooseAdapter chooseAdapter;



    /**
     * Wires the two rows of the popup's content view to one shared listener. It is called once,
     * from showPop, when the popup is first built. The listener tells the rows apart by comparing
     * view identity.
     */
    private void menuClick(View v) {
        LinearLayout menu1 = v.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
        LinearLayout menu2 = v.findViewById(R.id.id_ll_pop_lightsetting_menu_2);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the popup first triggers its dismiss listener, which restores the menu
                // view and hides the dim layer before the next screen or dialog appears.
                popupWindow4.dismiss();

                if (v == menu1) {

                    Intent intent = new Intent(PirMicroActivity.this, SensorChangeNameActivity.class);
                    // sensorMeshAddress and sensorType are inherited fields set in
                    // onActivityCreate from pirMeshAddress and pir.mode.
                    intent.putExtra("SensorMeshAddress", sensorMeshAddress);
                    intent.putExtra("SensorType", sensorType);
                    System.out.println(" editclick base sensorac ==== :  = sensormeshaddress === : " + sensorMeshAddress + "= sensortype ===  : " + sensorType);
                    startActivity(intent);
                } else if (v == menu2) {

                    // Reset path: a confirm dialog two-thirds of the screen wide and 150dp tall,
                    // with its text filled from string resources.
                    final Dialog dialog = DialogUtils.getDialog(PirMicroActivity.this, R.layout.reset_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(PirMicroActivity.this, 150));
                    TextView t = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
                    t.setText(PirMicroActivity.this.getString(R.string.dialog_ac_assessories_please_confirm_reset));
                    t = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
                    t.setText(PirMicroActivity.this.getString(R.string.dialog_ac_assessories_are_you_sure_you_want_to_reset_this_sensor));
                    dialog.setCanceledOnTouchOutside(false);
                    // The back key closes only this dialog and is consumed here, so the key press
                    // does not also reach the activity.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Sends the reset command and finishes this screen at once, without
                            // waiting for any reply from the sensor.
                            Command.setCommReset(sensorMeshAddress);
                            PirMicroActivity.this.finish();
                        }
                    });
                    dialog.findViewById(R.id.dialogcancelbtn).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }

                    });
                    dialog.show();
                }
            }
        };
        menu1.setOnClickListener(listener);
        menu2.setOnClickListener(listener);

    }

    /**
     * Sends the chosen group to the sensor and closes the screen about two seconds later. No reply
     * is checked; success is shown on a timer alone.
     */
    private void saveData() {
        // A value of -1 means no group is selected. The loading overlay is shown only so it can
        // close at once with the "select a room" failure text, and no command is sent.
        if (pir.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_pir_please_select_a_room));
            return;
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // The command carries the sensor address and the selected address, which is 0xffff when
        // the "all" entry is chosen in has-all mode.
        Command.setCommPir(pirMeshAddress, pir.ctrAddress);
        // The first 1000 ms delay is followed by the success text, and a second 1000 ms delay by
        // closing the activity, about 2 s in total.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ActivityUtils.closeActivity(PirMicroActivity.this);
                    }
                }, 1000);
            }
        }, 1000);
    }

    /**
     * notify adapter
     */
    public void notifyAdapter() {
        // Pushes the current Groups list into the adapter for the active mode. The null checks
        // skip the call if that adapter has not been created yet.
        if (chooseMode == 2) { // only show has group
            if (chooseAdapter != null) {
                chooseAdapter.setData(Groups.getInstance().get());
            }
        } else {
            if (hasAllAdapter != null) {
                hasAllAdapter.setData(Groups.getInstance().get());
            }
        }
    }

    /**
     * Order matters here. Views and the title bar are set up first, then the intent is read and
     * pir is looked up. The adapter depends on chooseMode, and the delayed read commands depend on
     * pirMeshAddress.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page);

        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);


        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The title's left button goes through showSaveDialog, the same as the hardware back key.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.id_tv_base_titleleft) {
                    showSaveDialog();
                }
            }


        });
        goneWidget(R.id.id_sbx_open);
        // Gives the menu view a 1dp gray border; the view is hidden a few lines below with
        // goneWidget.
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1), R.color.gray, R.color.transparent);

        int padding = ScreenUtils.dp2px(PirMicroActivity.this, 40);
        int gvPadding = ScreenUtils.dp2px(PirMicroActivity.this, 34);
        // Column count is the usable width divided by a 100dp cell, using integer division.
        // Example at density 3 on a 1080px screen: (1080 - 120 - 102) / 300 = 858 / 300, which
        // gives 2 columns.
        int colum = (ScreenUtils.widthPixels(PirMicroActivity.this) - padding - gvPadding) / ScreenUtils.dp2px(PirMicroActivity.this, 100); // 100 is item width
        int px = ScreenUtils.dp2px(PirMicroActivity.this, 20);
        int py = ScreenUtils.dp2px(PirMicroActivity.this, 15);
        idGvGroup.setPadding(px, py, px, py);
        idGvGroup.setNumColumns(colum);
        OverScrollDecoratorHelper.setUpOverScroll(idGvGroup);
        goneWidget(R.id.id_tv_menu);




        // The mode is read here, before any adapter is created, because the adapter choice below
        // depends on it.
        pirMeshAddress = getIntent().getIntExtra("PirMeshAddress", -1);
        chooseMode = getIntent().getIntExtra("PirChooseMode", -1);
        pir = MicrowavePirs.getInstance().getByMeshAddress(pirMeshAddress);
        // No sensor is known for this address, so the screen closes. The return keeps the rest of
        // the method from dereferencing a null pir.
        if (pir == null) {
            finish();
            return;
        }
        System.out.println(logTag + "mpir.mode === typedevice.scene === ");

        if (chooseMode == 2) {
            System.out.printf(" choose ==== 2");
            chooseAdapter = new SensorGroupChooseAdapter(this, R.layout.adapter_item_com_gv, null);
            idGvGroup.setAdapter(chooseAdapter);
             // The adapter was built with null data, so the group list is filled right after it is
             // attached.
             notifyAdapter();

        } else {
            hasAllAdapter = new SensorGroupChooseHasAllAdapter(this, R.layout.adapter_item_com_gv, null);
            idGvGroup.setAdapter(hasAllAdapter);
            notifyAdapter();

        }

        // Copies the address and pir.mode into the inherited fields that the rename intent in
        // menuClick sends.
        sensorMeshAddress = pirMeshAddress;
        sensorType = pir.mode;
        idTvName.setText(pir.name);

        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500 ms the read command is sent three times in a row. Replies arrive through
        // sensorPirTimeAndBrightness, registered in onStart. The overlay closes with success 2 s
        // later, whether or not a reply has come.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Command.setCommReadPirTimeAndBrightness(pirMeshAddress);
                Command.setCommReadPirTimeAndBrightness(pirMeshAddress);
                Command.setCommReadPirTimeAndBrightness(pirMeshAddress);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                    }
                }, 2000);
            }
        }, 500);
    }

    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a key-down of the back key opens the save dialog. This method returns false for
        // every key and does not call super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSaveDialog();
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid from Groups every time the screen returns to the front.
        notifyAdapter();
    }

    /**
     * Registers new listeners on the shared LoginListener and SensorListener instances each time
     * the activity starts. The login callbacks only drive the loading overlay's text and
     * visibility.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Reapplies pir.name on each start, so a name changed on the shared pir object while
        // another screen was in front shows up here.
        if (idTvName != null && pir != null) {
            idTvName.setText(pir.name);
        }

        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {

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
            public void onSensorNotify() {

            }
        });
        // Of the sensor callbacks, only sensorPirTimeAndBrightness has a body; the others are left
        // empty.
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {

            @Override
            public void sensorSwitchCtrlGroupAddress(int mSensorAddress) {

            }

            @Override
            public void sensorDynamicSceneGetData(int mSensorAddress, int scence, int brightness, List<DynamicScene.ColorBean> l) {

            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int groupAddress, int time, int lightness, int dayLight, int mode) {

            }

            @Override
            public void sensorSwitchCheckStatus(int productID, int mMeshAddress, int lampOne, int lampTwo) {

            }

            @Override
            public void sensorHcmGetData(int mSensorAddress, int HCMType, boolean open, int smoothTransition, int colorMode, int colorControlMode) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int mSensorAddress, int luxValue, int groupCommunicationAddress, int localGroupCommunicationAddress) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {

            }

            @Override
            public void sensorSceneSwitchGetData(int mSensorAddress, List<Integer> sceneList, int rc_value) {

            }

            @Override
            public void sensorPhotoCellluxandgroup(int productID, int mMeshAddress, int photocell_group, int luxvalue) {

            }

            @Override
            public void sensorPirTimeAndBrightness(final int pirSceneAddress, final int pirOnlightness, final int pirOfflightness, final int pirTime, final int mode) {
                // The callback may arrive off the main thread. pir and the adapters are also read
                // and changed by UI handlers, so all updates are posted to the UI thread.
                PirMicroActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (pir != null) {
                            // An address of 0 from the sensor becomes -1, meaning nothing is
                            // selected, so saveData refuses until a group is tapped. Any nonzero
                            // address is kept as it is.
                            pir.ctrAddress = pirSceneAddress == 0 ? -1 : pirSceneAddress;
                            pir.OnProgress = pirOnlightness;
                            pir.OffProgress = pirOfflightness;
                            pir.time = pirTime;
                            pir.normalOrOtherMode = mode;
                            // Highlights the reported address in whichever adapter the current
                            // mode uses; -1 highlights nothing.
                            if (chooseMode == 2)
                                chooseAdapter.setChoiceAddress(pir.ctrAddress);
                            else
                                hasAllAdapter.setChoiceAddress(pir.ctrAddress);
                            // in scene mode (5) the on/off values carry the scene ids
                            pir.ctrSceneId = mode == 5 ? pirOnlightness : -1;
                            // For any mode other than 5, both scene ids are set to -1.
                            pir.endSceneId = mode == 5 ? pirOfflightness : -1;
                        }
                    }
                });

            }

            @Override
            public void sensorVoiceGetData(int productUUID) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int daylight) {

            }
        });
    }



    /**
     * Opens the rename/reset popup. This is reachable only while the menu view is visible, and
     * onActivityCreate hides it.
     */
    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop();
        System.out.println(" pirpcac ==== : click ");
    }



    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    /**
     * Resolves the group address and name for the pressed cell, turns that group's lights on, and
     * opens PirMicroGroupActivity with the sensor's time and on/off values in a bundle under
     * "PirChoiceInfo". Returning true consumes the long press, so the item click handler does not
     * also run.
     */
    @OnItemLongClick(R.id.id_gv_ac_pir_group)
    public boolean onViewItemLongClicked(int position) {
        System.out.println(" psac click === : time === : "+pir.time);
        int groupAddress;
        String name = getString(R.string.ac_assessories_all);
        Group group = null;
        if (chooseMode == 2) {
            group = chooseAdapter.getItem(position);
            groupAddress = group.meshAddress;
            name = group.name;
            System.out.println(" group list ==== : " + group.getSceneList().size());
        } else {
            // The "all" cell has no Group behind it. It uses address 0xffff and the default "all"
            // name, and group stays null.
            if (position == 0) {
                groupAddress = 0xffff;
            } else {
                group = hasAllAdapter.getItem(position);
                groupAddress = group.meshAddress;
                name = group.name;
            }
        }

        if (chooseMode == 2) {
            // group is non-null here, since in mode 2 it was always taken from the adapter above.
            // A group with no scenes gets an explanatory dialog instead of the editor.
            if (group.getSceneList().size() == 0) {
                shownoscenehint();
            } else {
                // The target group's lights are turned on before the editor opens.
                Command.setCommOpenLight(groupAddress);
                Intent intent = new Intent(PirMicroActivity.this, PirMicroGroupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("PirMeshAddress", pir.meshAddress);
                bundle.putInt("GroupMeshAddress", groupAddress);
                bundle.putInt("PirChoiceTime", pir.time);
                bundle.putInt("PirONPro", pir.OnProgress);
                bundle.putInt("PirOFFPro", pir.OffProgress);
                bundle.putString("PirGroupName", name);
                bundle.putString("PirType", "PirScene");
                bundle.putInt("PirChooseMode", chooseMode);
                intent.putExtra("PirChoiceInfo", bundle);
                startActivity(intent);
            }

        } else {
            // In has-all mode there is no scene check, and the "all" entry opens the editor with
            // address 0xffff.
            Command.setCommOpenLight(groupAddress);
            Intent intent = new Intent(PirMicroActivity.this, PirMicroGroupActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("PirMeshAddress", pir.meshAddress);
            bundle.putInt("GroupMeshAddress", groupAddress);
            bundle.putInt("PirChoiceTime", pir.time);
            bundle.putInt("PirONPro", pir.OnProgress);
            bundle.putInt("PirOFFPro", pir.OffProgress);
            bundle.putString("PirGroupName", name);
            bundle.putString("PirType", "PirScene");
            bundle.putInt("PirChooseMode", chooseMode);
            intent.putExtra("PirChoiceInfo", bundle);
            startActivity(intent);
        }
        System.out.println(" longclick === : ");
        return true;
    }


    /**
     * Tapping a cell selects its group, and tapping the selected cell again clears the selection
     * to -1. Example: if the choice is 3, tapping group 3 gives -1 and tapping group 4 gives 4. In
     * has-all mode, position 0 stands for 0xffff.
     */
    @OnItemClick(R.id.id_gv_ac_pir_group)
    public void onViewItemClicked(int position) {
        if (chooseMode == 2) {
            Group g = chooseAdapter.getItem(position);
            pir.ctrAddress = g.meshAddress;
            // The comparison is against the adapter's current choice, so a second tap on the same
            // cell toggles it off.
            if (pir.ctrAddress == chooseAdapter.getChoiceAddress())
                pir.ctrAddress = -1;
            chooseAdapter.setChoiceAddress(pir.ctrAddress);
        } else {
            if (position == 0)
                pir.ctrAddress = 0xffff;
            else {
                Group g = hasAllAdapter.getItem(position);
                pir.ctrAddress = g.meshAddress;
            }
            if (pir.ctrAddress == hasAllAdapter.getChoiceAddress())
                pir.ctrAddress = -1;
            hasAllAdapter.setChoiceAddress(pir.ctrAddress);
        }
    }

    /********************************************************
     * Popup Window
     ********************************************************/

    protected void showPop() {


        if (popupWindow4 == null) {
            popupWindow4 = new PopupWindow(ScreenUtils.dp2px(PirMicroActivity.this, 140), ViewGroup.LayoutParams.WRAP_CONTENT);
            // 最外层LinearLayout
            View v = LayoutInflater.from(this).inflate(R.layout.ppw_ac_lightsetting_menu_locatormode, null);
            // menuClick is wired only once here, inside the lazy creation block, so repeated calls
            // to showPop do not add more listeners.
            menuClick(v);
            popupWindow4.setContentView(v);
            popupWindow4.setFocusable(true);
            popupWindow4.setOutsideTouchable(true);
            // A background drawable is set so the outside-touch setting can close the popup when
            // the user taps outside it.
            popupWindow4.setBackgroundDrawable(new ColorDrawable(0));
            //设置边框
            LinearLayout menu1 = v.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
            LinearLayout menu2 = v.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
            setRadiusBoundBackgroundOnlyNormal(menu1, 2, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
            setRadiusBoundBackgroundOnlyNormal(menu2, 2, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
            popupWindow4.setAnimationStyle(R.style.LightSettingMenuAnim);
        }

        int[] location = new int[2];
        // The menu view is hidden first and its on-screen coordinates are read, so the added label
        // lands in the same place.
        idTvMenu.setVisibility(View.INVISIBLE);
        idTvMenu.getLocationOnScreen(location);

        final TextView tv = new TextView(this);
        tv.setTextColor(getResources().getColor(com.dalvora.widget.R.color.white));
        tv.setText(R.string.ac_light_setting_back);
        tv.setGravity(Gravity.CENTER);
        int textpadding = ScreenUtils.dp2px(PirMicroActivity.this, 5);
        tv.setPadding(textpadding, textpadding, textpadding, textpadding);
        setRadiusBoundBackgroundOnlyNormal(tv, ScreenUtils.dp2px(PirMicroActivity.this, 1), com.dalvora.widget.R.color.white, R.color.transparent);
        FrameLayout.LayoutParams attrs = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Top and left margins set to the screen coordinates assume rootContent starts at the
        // screen origin.
        attrs.topMargin = location[1];
        attrs.leftMargin = location[0];
        rootContent.addView(tv, attrs);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));

        // A new dismiss listener is set on every show, replacing the old one, so it removes this
        // show's label and not an earlier one.
        popupWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                rootContent.removeView(tv);
                idTvMenu.setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        // x is half the screen width minus 70dp, which is half of the popup's 140dp width, so the
        // popup is centered. Example: at 1080px and density 3, x = 540 - 210 = 330. y is one
        // eighth of the screen height.
        popupWindow4.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, ScreenUtils.widthPixels(this) / 2 - ScreenUtils.dp2px(PirMicroActivity.this, 70), ScreenUtils.heightPixels(PirMicroActivity.this) / 8);
    }


    @Override
    public void showSaveDialog() {
        Dialog dialog;
        final Dialog finalDialog;
        // Dialog height depends on the locale's language: 135dp for zh, 165dp for en, and 167dp
        // for any other language.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 135));
        } else if (Locale.getDefault().getLanguage().equals("en")) {
            dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 165));
        } else {
            dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 167));
        }

        TextView t = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        t.setText(R.string.custom_error_back_show_title);
        t = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        t.setText(R.string.custom_error_back_show_info);
        dialog.setCanceledOnTouchOutside(false);
        // The back key is consumed and does nothing, so the dialog can only be closed with one of
        // its two buttons.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // The branches above assign dialog, so it is not effectively final; this copy lets the
        // anonymous listeners capture it.
        finalDialog = dialog;
        dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                saveData();
            }
        });
        dialog.findViewById(R.id.dialogcancelbtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                Bundle b = new Bundle();
                b.putInt("PirMeshAddress", pirMeshAddress);

                // Leaving without saving opens the scene selection screen for this sensor instead
                // of simply finishing.
                ActivityUtils.gotoActivityforbundle(PirMicroActivity.this, PirSceneSelectActivity.class, ActivityUtils.TRANSITION_SLIDE_LEFT, true, b);
            }
        });
        dialog.show();
    }

    /**
     * Shown when a group chosen in mode 2 has no scenes. It is a single-button notice that only
     * its confirm row can close, because the back key is consumed and outside touches are ignored.
     */
    public void shownoscenehint() {
        Dialog dialog;
        dialog = DialogUtils.getDialog(this, R.layout.singleconfirmdialoglayout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, DialogUtils.width);
        TextView editTitle1 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
        editTitle1.setTextSize(12);
        TextView editTitle2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);

        editTitle1.setText(getString(R.string.dialog_ac_pirscene_singledialog_title_txt));
        editTitle2.setText(getString(R.string.dialog_ac_pirscene_singledialog_info_txt));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // Only the button's label is set through this view; the click listener is attached to the
        // surrounding row below.
        TextView btconfim = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2);
        btconfim.setText(R.string.main_iknowtxt);

        RelativeLayout rlconfim = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1);
        rlconfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        if (dialog != null) {
            dialog.show();
        }
    }

}
