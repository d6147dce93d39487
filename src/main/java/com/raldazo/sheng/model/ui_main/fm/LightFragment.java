/*
 * Shows the lighting home screen: a list of rooms whose rows expand into device grids. Unless the
 * saved login type is "1", an unassigned-lights bar and an accessories bar built from the device
 * singletons follow the rooms. Grid taps send on/off or enable commands through Command, with the
 * choose bar's index picking the device, the room or 0xFFFF as a light command's target in room
 * rows, and long presses open settings activities. Switch pairing runs a polling thread that ends
 * on a POST_SWITCH_PAIR event or after ten checks, sharing pairMeshAddress, switchType,
 * pairingMode and the synchronized switchPairFlag with the event handler. MessageEvents reload the
 * list from Groups through a throttled refreshRunnable posted on handler.
 */
package com.raldazo.sheng.model.ui_main.fm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvAdapterHasAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.adapter.gvlv.ComGvViewHolderHasAdapter;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ListUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_comview.AllShowGridView;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.uibase.BaseFragment;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.eventbus.DeviceSizeEvent;
import com.raldazo.sheng.model.bean.eventbus.MessageEvent;
import com.raldazo.sheng.model.bean.eventbus.SwitchPairEvent;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.bean.light.Detector;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.FanControls;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Hcl;
import com.raldazo.sheng.model.bean.light.HclDsc;
import com.raldazo.sheng.model.bean.light.HclDscs;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.LightSensor;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.MicrowavePir;
import com.raldazo.sheng.model.bean.light.MicrowavePirs;
import com.raldazo.sheng.model.bean.light.PhotoCell;
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.bean.light.PhotoCells;
import com.raldazo.sheng.model.bean.light.Pir;
import com.raldazo.sheng.model.bean.light.PirScene;
import com.raldazo.sheng.model.bean.light.PirScenes;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.bean.light.Repeater;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.bean.light.SceneSocket;
import com.raldazo.sheng.model.bean.light.SceneSockets;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.SwitchDirect;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.ui_group.GroupActivity;
import com.raldazo.sheng.model.ui_group.GroupAddActivity;
import com.raldazo.sheng.model.ui_main.ac.AddLightActivity;
import com.raldazo.sheng.model.ui_main.ac.AddLocatorLightActivity;
import com.raldazo.sheng.model.ui_main.ac.LightSettingActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.HclDsc.HclDscJActivity;
import com.raldazo.sheng.model.ui_sensor.PhotoCell.PhotoChellActivity;
import com.raldazo.sheng.model.ui_sensor.comboswitch.ComboSwitchActivity;
import com.raldazo.sheng.model.ui_sensor.curtain.CurtainSettingActivity;
import com.raldazo.sheng.model.ui_sensor.detector.DetectorActivity;
import com.raldazo.sheng.model.ui_sensor.detector.DetectorWifiActivity;
import com.raldazo.sheng.model.ui_sensor.dynamicscene.DynamicSceneActivity;
import com.raldazo.sheng.model.ui_sensor.dynamicscene.DynamicSceneNewActivity;
import com.raldazo.sheng.model.ui_sensor.hcl.HclActivity;
import com.raldazo.sheng.model.ui_sensor.lightsensor.LightSensorActivity;
import com.raldazo.sheng.model.ui_sensor.photocellpir.PhotoCellPirActivity;
import com.raldazo.sheng.model.ui_sensor.pir.PirActivity;
import com.raldazo.sheng.model.ui_sensor.pirgen2helan.PirGen2HeLanActivity;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcl;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls;
import com.raldazo.sheng.model.ui_sensor.pirmicro.PirMicroSelectActivity;
import com.raldazo.sheng.model.ui_sensor.pirscene.PirSceneSelectActivity;
import com.raldazo.sheng.model.ui_sensor.remote.RemoteControlActivity;
import com.raldazo.sheng.model.ui_sensor.repeater.RepeaterActivity;
import com.raldazo.sheng.model.ui_sensor.scenesocket.SceneSocketActivity;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.SceneSwitchActivity;
import com.raldazo.sheng.model.ui_sensor.socket.SocketActivity;
import com.raldazo.sheng.model.ui_sensor.switchdirect.SwitchDirectActivity;
import com.raldazo.sheng.model.ui_sensor.switchrelay.SwitchRelayActivity;
import com.raldazo.sheng.model.ui_sensor.voice.VoiceActivity;
import com.raldazo.sheng.model.ui_sensor.walkswitch.SwitchActivity;
import com.telink.bluetooth.light.LightService;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onCreateView does the setup: it binds the views, builds the list adapter, registers this
 * fragment with EventBus and recreates the static defaultGroup. onResume asks the devices for
 * group data again each time the fragment returns to the foreground.
 */
public class LightFragment extends BaseFragment {
    /**
     * Created in onCreateView. The event handlers and refresh callbacks check it for null because
     * an event or delayed runnable can arrive when no view has been built.
     */
    private GroupAdapter groupAdapter;
    @BindView(R.id.id_tv_fm_light_titlecenter)
    public TextView titletxt;

    /**
     * Filled from the default display's metrics at the end of onCreateView. Grid column and popup
     * tile sizes are computed from ScreenUtils.widthPixels instead.
     */
    int screenWidth, screenHeight;


    //defaultgroup is for device without group
    public static Group defaultGroup;

    /**
     * Shown until a POST_CONNECTED event with content "connected" arrives. Tapping it opens the
     * same add menu as the title's add button.
     */
    @BindView(R.id.id_iv_fm_light_no_group)
    public ImageView idIvNoGroup;
    /**
     * Wraps the choose bar and the group list. It is hidden at creation and made visible by a
     * POST_CONNECTED "connected" event, and hidden again for any other POST_CONNECTED content.
     */
    @BindView(R.id.id_ll_has_group)
    public RelativeLayout idllHasGroup;
    @BindView(R.id.id_iv_fm_light_titleleft)
    public ImageView idIvOpen;
    /**
     * Set to INVISIBLE for login type "1", so that mode has no add menu. It is also made invisible
     * while either add popup is open, and a close icon is placed over its position.
     */
    @BindView(R.id.id_iv_fm_light_titleright)
    public ImageView idIvAdd;

    /**
     * Tapping it runs onRefreshGroup. Its rotate animation is restarted on creation, on resume and
     * on each tap.
     */
    @BindView(R.id.id_iv_fm_light_titleright_refresh)
    public ImageView idIvRefresh;

    /**
     * The group list. Its adapter's getCount decides whether the two trailing bar rows exist.
     */
    @BindView(R.id.id_lv_fm_light)
    public ListView idLvGroup;
    /**
     * Holds three entries from fm_touchbutton_select. Its current index is read at tap time by
     * every device grid: 0 addresses the tapped device, 1 addresses the room in room rows, and 2
     * uses 0xFFFF for light commands. Long presses also pass this index to the settings activities
     * as "index".
     */
    @BindView(R.id.id_tb_fm_light)
    public TouchButton idTbChoose;
    private ComTitleBar titleBar;

    /**
     * A spacer whose height is set to the status bar height in onCreateView, so the content starts
     * below the status bar.
     */
    @BindView(R.id.id_v_fm_light_status)
    public View mStateView;

    /**
     * Prefix for the console prints in this class and its inner adapters.
     */
    public final String tag = LightFragment.class.getSimpleName();

    /**
     * Address of the switch currently being paired. It is set by an accessories tap on modes 0x1F,
     * 0x21 or 0x22 and read by the combo dialog's buttons. The POST_SWITCH_PAIR handler also reads
     * it when it sends the stop-pair command.
     */
    private int pairMeshAddress;
    /**
     * True while pairing or unpairing is in progress. PairCheckThread keeps polling as long as it
     * stays true. It is cleared by the thread after ten checks or by a POST_SWITCH_PAIR event with
     * status 1. POST_MESH_OFF_LINE and POST_LOGOUT set it to true.
     */
    private boolean switchPairFlag = false;

    /**
     * Synchronized on the fragment, like the setter, so that PairCheckThread's background loop
     * sees writes made on the main thread.
     */
    synchronized private boolean getSwitchPairFlag() {
        return switchPairFlag;
    }

    /**
     * Each write goes through this synchronized setter. The main thread starts and ends pairing
     * with it, and the polling thread clears it on timeout.
     */
    synchronized private void setSwitchPairFlag(boolean flag) {
        switchPairFlag = flag;
    }

    /**
     * Plain factory with no arguments; the fragment takes no bundle.
     */
    public static LightFragment newInstance() {
        return new LightFragment();
    }


    /**
     * The kind of switch whose pairing was started last. The timeout and success messages differ
     * only when it is ComboSwitch, where pairingMode also decides between pairing and unpairing
     * wording.
     */
    public SwitchType switchType;
    public enum SwitchType {
        WallSwitch,
        SceneSwitch,
        ComboSwitch
    }

    /**
     * True only after the combo dialog's pair button, and false after either unpair button. Wall
     * and scene switch taps leave it unchanged, but their message paths check switchType first and
     * never read it.
     */
    private boolean pairingMode = false;
    /**
     * Decides how a combo switch result is reported. When true, the device's returned number is
     * shown and the loading view is dismissed after one second. When false, a single
     * LOADING_SHOW_SUCCESS message is posted instead.
     */
    private boolean pairNotifyEnabled = true;
    /**
     * Set when an unpair result carries 0xEE, the case shown with the "no paired" strings. The
     * delayed runnable in the POST_SWITCH_PAIR handler then clears it and opens the combo dialog
     * again.
     */
    private boolean noPairedFlag;

    /**
     * Opens the combo switch dialog with three buttons: pair, unpair and unpair all. Each button
     * dismisses the dialog, sets pairingMode, raises switchPairFlag and sends its start command to
     * pairMeshAddress. It then posts a loading message and starts a PairCheckThread.
     * pairMeshAddress and switchType must already be set; the 0x21 tap and the no-paired re-open
     * path both do that first.
     */
    private void showComboSwitchDialog() {
        final Dialog dialog = DialogUtils.getDialog(getActivity(), R.layout.ppw_ac_sensor_switch, R.style.LightNoInAnim2);
        Button btnPair = dialog.findViewById(R.id.id_bt_pop_1);
        Button btnUnpair = dialog.findViewById(R.id.id_bt_pop_2);
        Button btnUnpairAll = dialog.findViewById(R.id.id_bt_pop_3);

        // All three buttons get the same pressed-style gradient and text color, so none of them
        // looks preselected.
        setRadiusBoundLinearBackgroundOnlyNormal(btnPair, 1, R.color.ac_all_bt_bg_start_press_color, R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);
        btnPair.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));

        setRadiusBoundLinearBackgroundOnlyNormal(btnUnpair, 1, R.color.ac_all_bt_bg_start_press_color, R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);
        btnUnpair.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));

        setRadiusBoundLinearBackgroundOnlyNormal(btnUnpairAll, 1, R.color.ac_all_bt_bg_start_press_color, R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);
        btnUnpairAll.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));


        // The dialog is shown before the listeners are attached. Clicks are handled later on the
        // main thread, so the listeners are in place by then.
        dialog.show();

        btnPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown in this block is discarded, so a failure here leaves no
                // loading message and may leave no thread running.
                try {
                    // Makes the timeout message and the POST_SWITCH_PAIR handler use pairing
                    // wording for this run.
                    pairingMode = true;
                    dialog.dismiss();
                    // The flag must be raised before the thread starts. Otherwise the thread's
                    // while loop would test false and exit before sending any check.
                    setSwitchPairFlag(true);
                    Command.setCommStartPairSwitch(pairMeshAddress);
                    EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_device_pairing_mode_initiated)));
                    // Each press starts a new thread. Threads that run at the same time share
                    // switchPairFlag, so whichever one reaches ten checks first clears it and
                    // stops the others at their next loop test.
                    new PairCheckThread(pairMeshAddress).start();
                } catch (Exception e) {
                }
            }
        });

        btnUnpair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Selects unpairing wording for both the timeout message and the success
                    // message.
                    pairingMode = false;
                    dialog.dismiss();
                    setSwitchPairFlag(true);
                    Command.setCommStartDeletePairSwitch(pairMeshAddress);
                    EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_device_unpairing_mode_initiated)));
                    new PairCheckThread(pairMeshAddress).start();
                } catch (Exception e) {
                }
            }
        });

        btnUnpairAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pairingMode = false;
                    dialog.dismiss();
                    setSwitchPairFlag(true);
                    // Uses the delete-all command but the same check loop and message as a single
                    // unpair, so the two cases end identically on timeout.
                    Command.setCommStartDeleteAllPairSwitch(pairMeshAddress);
                    EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_device_unpairing_mode_initiated)));
                    new PairCheckThread(pairMeshAddress).start();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Polls a switch once per second until switchPairFlag drops. On success, the POST_SWITCH_PAIR
     * handler clears the flag on the main thread, and the loop ends at its next test without
     * posting anything. If the flag is still raised after ten checks, the thread clears it, sends
     * the stop command and posts LOADING_SHOW_FAILURE. For example, checks go out at about 0, 1,
     * …, 9 seconds; on the eleventh pass count is 10, so the timeout branch runs at about ten
     * seconds.
     */
    class PairCheckThread extends Thread {
        /**
         * Per-thread counter, so a second thread starts again from zero.
         */
        int count = 0;
        /**
         * Shadows the fragment field. The thread keeps polling the address it was started with
         * even if a later tap changes the fragment's pairMeshAddress.
         */
        int pairMeshAddress;

        PairCheckThread(int pairMeshAddress) {
            this.pairMeshAddress = pairMeshAddress;
        }

        @Override
        public void run() {
            // Reads the flag through the synchronized getter on every pass. Clearing it anywhere
            // ends the loop within about one second.
            while (getSwitchPairFlag()) {
                if (count < 10) {
                    Command.setCommCheckPairSwitch(pairMeshAddress);
                    try {
                        // The one-second pause sets both the polling rate and the roughly
                        // ten-second timeout. An interrupt only prints its trace, and the count
                        // still advances.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count++;
                } else {
                    // Clears the flag first so that the while test fails after this branch and the
                    // thread ends.
                    setSwitchPairFlag(false);
                    Command.setCommStopPairSwitch(pairMeshAddress);
                    // switchType and pairingMode are read as they were set by the tap that started
                    // pairing. Combo switches get pairing or unpairing failure text; wall and
                    // scene switches always get the pairing failure text.
                    if (switchType == SwitchType.ComboSwitch) {
                        if (pairingMode == true) {
                            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_FAILURE", getString(R.string.ac_assessories_pairing_failure)));
                        } else {
                            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_FAILURE", getString(R.string.ac_assessories_un_pairing_failure)));
                        }
                    } else {
                        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_FAILURE", getString(R.string.ac_assessories_pairing_failure)));
                    }


                }
            }
        }
    }

    /**
     * Opens the add menu as a full-width popup with two square tiles. "Add area" opens
     * GroupAddActivity unless Groups already holds 8 or more rooms. "Add device" opens the second
     * menu from showselectPop. While the popup is open, the id_fl_base_all_wrap overlay is shown
     * and tinted, and the add icon is replaced by a close icon of the same size. Dismissing the
     * popup undoes all three changes.
     */
    private void showPop() {
        // The activity's content frame. The close icon is added here as a direct child, so
        // leftMargin and topMargin position it within this frame.
        final FrameLayout rootLayout = (FrameLayout) getActivity().getWindow().getDecorView()
                .findViewById(android.R.id.content);

        // The width is the full screen width in pixels and the height wraps the inflated menu.
        final PopupWindow popupWindow = new PopupWindow(ScreenUtils.widthPixels(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ppw_ac_addgroup_menu, null);

        popupWindow.setContentView(contentView);
        // Focusable, outside-touchable and given a transparent ColorDrawable background, so a
        // touch outside the popup dismisses it and the dismiss listener then runs.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.LightFragmentMenuAnim);

        // Tile side = (screen width − 80dp) / 2. For a 1080 px screen at density 3, 80dp is 240
        // px, so each tile is (1080 − 240) / 2 = 420 px, and the icon below is 420 / 3 = 140 px.
        int rlWH = (ScreenUtils.widthPixels(getActivity()) - (int) ScreenUtils.dp2px(getActivity(), 80)) / 2;
        ScreenUtils.setViewWidthAndHeight(contentView.findViewById(R.id.id_rl_add_device), rlWH, rlWH);
        ScreenUtils.setViewWidthAndHeight(contentView.findViewById(R.id.id_rl_add_area), rlWH, rlWH);

        int ivWH = rlWH / 3;
        ScreenUtils.setViewWidthAndHeight(contentView.findViewById(R.id.id_iv_add_device), ivWH, ivWH);
        ScreenUtils.setViewWidthAndHeight(contentView.findViewById(R.id.id_iv_add_area), ivWH, ivWH);


        RelativeLayout rlAddDevice = contentView.findViewById(R.id.id_rl_add_device);
        RelativeLayout rlAddArea = contentView.findViewById(R.id.id_rl_add_area);

        rlAddArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Rooms are capped at 8. With 7 groups the add-room screen opens; with 8 or more a
                // snackbar is shown instead.
                if (Groups.getInstance().size() >= 8) {
                    showSnackBar(R.string.snack_fm_light_you_have_too_match_room);
                } else {
                    ActivityUtils.gotoActivity(getActivity(), GroupAddActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);

                }
            }
        });

        rlAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showselectPop();
            }
        });

        //设置背景
        getActivity().getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        // The overlay was made visible just before; the tint is applied now and the overlay is set
        // to GONE again in onDismiss.
        getActivity().getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));

        int[] location = new int[2];
        // INVISIBLE, not GONE, keeps the button's layout slot. That lets getLocationOnScreen and
        // getWidth/getHeight below still report its real position and size.
        idIvAdd.setVisibility(View.INVISIBLE);
        idIvAdd.getLocationOnScreen(location);


        // Built fresh for each popup. It takes the add button's exact size and screen position,
        // with 12dp padding around its image.
        final ImageView closeDrawable = new ImageView(getActivity());

        int padding = (int) ScreenUtils.dp2px(getActivity(), 12);
        closeDrawable.setPadding(padding, padding, padding, padding);

        closeDrawable.setImageResource(R.drawable.ic_login_name_info_delete);
        // The width and height are copied from idIvAdd and the margins come from its on-screen
        // location, so the icon covers the hidden button.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(idIvAdd.getWidth(), idIvAdd.getHeight());
        params.topMargin = location[1];
        params.leftMargin = location[0];


        // Added before the popup is shown and removed in onDismiss. Each open adds a new view and
        // each dismiss removes that same view.
        rootLayout.addView(closeDrawable, params);

        // Restores the screen in reverse order: it removes the close icon, shows the add button
        // again and hides the tinted overlay.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootLayout.removeView(closeDrawable);
                idIvAdd.setVisibility(View.VISIBLE);
                getActivity().getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });

        // Anchored on idIvAdd only to reach its window token; Gravity.CENTER with zero offsets
        // centers the popup in that window.
        popupWindow.showAtLocation(idIvAdd, Gravity.CENTER, 0, 0);
    }

    /**
     * Second add menu, with the same popup mechanics as showPop but a different layout. The device
     * tile starts AddLightActivity with request code 1004. The area tile starts
     * AddLocatorLightActivity with request code 1005, and that tile is still gated by the 8-room
     * limit. Both are started for a result through the host activity, so the results reach the
     * activity and not this fragment.
     */
    private void showselectPop() {
        final FrameLayout rootLayout = (FrameLayout) getActivity().getWindow().getDecorView()
                .findViewById(android.R.id.content);

        final PopupWindow popupWindow = new PopupWindow(ScreenUtils.widthPixels(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ppw_ac_select_addgroup_menu, null);

        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.LightFragmentMenuAnim);

        // Same tile arithmetic as the first menu: (screen width − 80dp) / 2 per tile, with icons
        // one third of that.
        int rlWH = (ScreenUtils.widthPixels(getActivity()) - (int) ScreenUtils.dp2px(getActivity(), 80)) / 2;
        ScreenUtils.setViewWidthAndHeight(contentView.findViewById(R.id.id_rl_add_device), rlWH, rlWH);
        ScreenUtils.setViewWidthAndHeight(contentView.findViewById(R.id.id_rl_add_area), rlWH, rlWH);

        int ivWH = rlWH / 3;
        ScreenUtils.setViewWidthAndHeight(contentView.findViewById(R.id.id_iv_add_device), ivWH, ivWH);
        ScreenUtils.setViewWidthAndHeight(contentView.findViewById(R.id.id_iv_add_area), ivWH, ivWH);


        RelativeLayout rlAddDevice = contentView.findViewById(R.id.id_rl_add_device);
        RelativeLayout rlAddArea = contentView.findViewById(R.id.id_rl_add_area);

        rlAddArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Uses the same 8-room limit as the add-room tile, although this tile opens the
                // locator screen.
                if (Groups.getInstance().size() >= 8) {
                    showSnackBar(R.string.snack_fm_light_you_have_too_match_room);
                } else {
                    ActivityUtils.gotoActivityforResult(getActivity(), AddLocatorLightActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, 1005);

                }
            }
        });

        rlAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ActivityUtils.gotoActivityforResult(getActivity(), AddLightActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, 1004);
            }
        });
        //设置背景
        getActivity().getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getActivity().getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));

        int[] location = new int[2];
        // As in showPop, INVISIBLE keeps the button measurable while the close icon takes its
        // place.
        idIvAdd.setVisibility(View.INVISIBLE);
        idIvAdd.getLocationOnScreen(location);


        final ImageView closeDrawable = new ImageView(getActivity());

        int padding = (int) ScreenUtils.dp2px(getActivity(), 12);
        closeDrawable.setPadding(padding, padding, padding, padding);

        closeDrawable.setImageResource(R.drawable.ic_login_name_info_delete);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(idIvAdd.getWidth(), idIvAdd.getHeight());
        params.topMargin = location[1];
        params.leftMargin = location[0];


        rootLayout.addView(closeDrawable, params);

        // Undoes the overlay and the icon swap for this popup's own close icon instance.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootLayout.removeView(closeDrawable);
                idIvAdd.setVisibility(View.VISIBLE);
                getActivity().getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });

        popupWindow.showAtLocation(idIvAdd, Gravity.CENTER, 0, 0);
    }

    /**
     * Mode dialog for a microwave PIR, opened by an accessories long press on mode 0x3C. The three
     * mode buttons send setCommPirMicroMode with 0, 1 or 2 in the order of the buttons. Each one
     * shows a loading message, then after 2000 ms dismisses it and posts POST_LIGHT_NOTIFY. This
     * fragment's own subscriber turns that event into a throttled list refresh. The fourth button
     * opens PirMicroSelectActivity instead.
     */
    public void ShowMircoWavePirOption(final int meshAddress) {
        final Dialog dialog = DialogUtils.getDialog(getActivity(), R.layout.ppw_fm_light_microwavepir_option, R.style.LightNoInAnim2);
        Button btnPirMode = dialog.findViewById(R.id.id_bt_fm_light_microwavepir_option_pirmode);
        Button btnMicrowaveMode = dialog.findViewById(R.id.id_bt_fm_light_microwavepir_option_microwavemode);
        Button btnPirMicrowaveMode = dialog.findViewById(R.id.id_bt_fm_light_microwavepir_option_pir_microwavemode);
        Button btnSetting = dialog.findViewById(R.id.id_bt_fm_light_microwavepir_option_setting);

        btnPirMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(com.dalvora.widget.R.string.switchpirmode)));
                // The command is sent right away. The fixed two-second delay is the only wait
                // before the loading message is dismissed; no reply from the device is checked.
                Command.setCommPirMicroMode(meshAddress, 0);
                // Runs on handler after 2000 ms even if the dialog or fragment has since gone
                // away.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new MessageEvent("LOADING_DISMISS", getString(com.dalvora.widget.R.string.switchpirmode)));
                        EventBus.getDefault().post(new MessageEvent("POST_LIGHT_NOTIFY", ""));
                    }
                }, 2000);
            }
        });

        btnMicrowaveMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(com.dalvora.widget.R.string.switchmicromode)));
                // Value 1 for the second button; the other two mode buttons send 0 and 2.
                Command.setCommPirMicroMode(meshAddress, 1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new MessageEvent("LOADING_DISMISS", getString(com.dalvora.widget.R.string.switchmicromode)));
                        EventBus.getDefault().post(new MessageEvent("POST_LIGHT_NOTIFY", ""));
                    }
                }, 2000);
            }
        });

        btnPirMicrowaveMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(com.dalvora.widget.R.string.switchpirmicromode)));
                Command.setCommPirMicroMode(meshAddress, 2);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new MessageEvent("LOADING_DISMISS", getString(com.dalvora.widget.R.string.switchpirmicromode)));
                        EventBus.getDefault().post(new MessageEvent("POST_LIGHT_NOTIFY", ""));
                    }
                }, 2000);
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                // PirMicroSelectActivity receives the sensor under the key "PirMeshAddress", the
                // same key used for the other PIR screens.
                bundle.putInt("PirMeshAddress", meshAddress);
                ActivityUtils.gotoActivityforbundle(getActivity(), PirMicroSelectActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle);
            }
        });


        dialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root's own layout params are ignored and the fragment
        // container sizes it.
        View view = inflater.inflate(R.layout.fragment_light, null);
        // Every @BindView field is populated only after this call; the code below relies on it.
        unbinder = ButterKnife.bind(this, view);


        Groups.getInstance().get();

        System.out.println(tag + "creatview run === ");

        // Sizes the spacer to the status bar height so the title sits below it.
        ViewGroup.LayoutParams params = mStateView.getLayoutParams();
        params.height = ScreenUtils.getStatusHeight(getActivity());
        mStateView.setLayoutParams(params);
        mStateView.setVisibility(View.VISIBLE);

        // The listener gives every index the same highlight color. The chosen index only matters
        // when a grid tap or long press reads getChooseIndex.
        idTbChoose.setItems(getActivity().getResources().getStringArray(R.array.fm_touchbutton_select));
        idTbChoose.setOnChooseItemListener(new TouchButton.OnChooseItemListener() {
            @Override
            public void onChooseItem(int index, String item) {
                System.err.println(" 0125 litework else ==== : ");
                if (index == 0) {
                    idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_chooosebar_color));
                } else if (index == 1) {
                    idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_chooosebar_color));
                } else if (index == 2) {
                    idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_chooosebar_color));
                }
            }
        });
        // Outlines the choose bar with a 1-unit rounded border on a transparent fill.
        setRadiusBoundBackgroundOnlyNormal(idTbChoose, 1, R.color.app_main_welcome_center_color, R.color.transparent);


        // The adapter starts with no data and receives the Groups list two lines below.
        // GroupAdapter adds the two bar rows on top of that count.
        groupAdapter = new GroupAdapter(getActivity(), R.layout.adapter_item_fm_light_group_lv, null);
        idLvGroup.setAdapter(groupAdapter);
        // Adds an overscroll bounce effect to the list.
        OverScrollDecoratorHelper.setUpOverScroll(idLvGroup);

        groupAdapter.setData(Groups.getInstance().get());
        // Registered before the POST_CONNECTED posts below, so this fragment receives its own
        // events.
        EventBus.getDefault().register(this);

        // The no-group image is shown first; a POST_CONNECTED "connected" event swaps it for the
        // list.
        idllHasGroup.setVisibility(View.GONE);
        idIvNoGroup.setVisibility(View.VISIBLE);

        idIvNoGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });


        // Rebuilt on every view creation. As a static field it is shared by all instances.
        // GroupAdapter reads its isLightExpandable to decide whether the unassigned bar is open,
        // and the bar refills its light list. Its address 0xFFFF is the same value the grids use
        // for light commands under choose index 2.
        defaultGroup = new Group();
        defaultGroup.name = getString(R.string.group_default_unassignedlights);
        defaultGroup.meshAddress = 0xFFFF;
        defaultGroup.isLightExpandable = true;
        defaultGroup.isSceneExpandable = true;
        defaultGroup.groupSort = 0;

        // Posted on the main thread to a ThreadMode.MAIN subscriber, so onEventBusEvent runs
        // before this call returns and the list becomes visible straight away.
        EventBus.getDefault().post(new MessageEvent("POST_CONNECTED", "connected"));

        idIvRefresh.clearAnimation();
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.scene_rotate_refresh);
        idIvRefresh.startAnimation(rotate);

        // After five seconds POST_CONNECTED "connected" is posted twice more. Any subscriber that
        // reacts to it, this fragment included, runs twice at that point.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageEvent("POST_CONNECTED", "connected"));
                EventBus.getDefault().post(new MessageEvent("POST_CONNECTED", "connected"));

            }
        }, 5000);


        System.out.println(" lightfragment mode ==== :" + SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_"));


        // Login type "1" hides the add button. GroupAdapter checks the same preference to drop the
        // two bar rows and to turn off accessory long presses.
        if (SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1")) {
            idIvAdd.setVisibility(View.INVISIBLE);
        }

        // Reads the default display's metrics; only the pixel width and height are kept.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;     // 屏幕宽度（像素）

        screenHeight = metric.heightPixels;

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * POST_MESH_OFF_LINE and POST_LOGOUT raise switchPairFlag and then fall through to the same
     * refresh path as POST_LIGHT_NOTIFY and POST_RESET_DATA. That path batches bursts of events.
     * The first event with no refresh pending schedules refreshRunnable 200 ms later. Later events
     * inside 400 ms of lastEventTime only push the run back another 200 ms. An event more than 400
     * ms after lastEventTime refreshes immediately and schedules one more run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(MessageEvent event) {
        switch (event.getEventName()) {
            case "POST_MESH_OFF_LINE":
            case "POST_LOGOUT":
                setSwitchPairFlag(true);
            case "POST_LIGHT_NOTIFY":
            case "POST_RESET_DATA":
                // Example: events at 0, 100 and 250 ms. The first schedules a run for 200 ms; the
                // other two are within 400 ms, so they move it to 300 and then 450 ms, where one
                // refresh happens.
                if (refreshPending == false) {

                    refreshPending = true;
                    // This timestamp marks the start of a batch. Later events compare against it
                    // to decide whether to delay the refresh or force one.
                    lastEventTime = System.currentTimeMillis();    // 记录时间


                    // Any older scheduled run is dropped first, so at most one refreshRunnable is
                    // queued.
                    handler.removeCallbacks(refreshRunnable);

                    handler.postDelayed(refreshRunnable, 200);
                } else {
                    // 获取当前的时间戳
                    eventTime = System.currentTimeMillis();

                    // 如果距离上次事件的时间间隔超过400ms，则及时更新
                    if (eventTime - lastEventTime > 400) {
                        // With events every 150 ms, the one at 450 ms finds 450 − 0 > 400. It
                        // reloads at once and restarts the batch clock, so a steady stream still
                        // refreshes about every 450 ms.
                        lastEventTime = System.currentTimeMillis();    // 记录时间

                        handler.removeCallbacks(refreshRunnable);

                        // Cleared here as well as in refreshRunnable. The next event then starts a
                        // new batch even if the run scheduled below has not happened yet.
                        refreshPending = false;
                        if (groupAdapter != null) {
                            groupAdapter.setData(Groups.getInstance().get());
                        }
                        handler.postDelayed(refreshRunnable, 200);

                    } else {
                        // 如果事件发生的频率很高，不更新或者延迟更新
                        handler.removeCallbacks(refreshRunnable);
                        // Moves the pending run 200 ms past this event while refreshPending stays
                        // true.
                        handler.postDelayed(refreshRunnable, 200);

                    }
                }
                break;
            // Content "connected" shows the group list and hides the empty image. Any other
            // content does the opposite. The null checks cover events that arrive while the views
            // are not bound.
            case "POST_CONNECTED":
                String ok = event.getEventContent();
                if (ok.equals("connected")) {
                    if (idllHasGroup != null)
                        idllHasGroup.setVisibility(View.VISIBLE);
                    if (idIvNoGroup != null)
                        idIvNoGroup.setVisibility(View.GONE);


                } else {
                    if (idllHasGroup != null)
                        idllHasGroup.setVisibility(View.GONE);
                    if (idIvNoGroup != null)
                        idIvNoGroup.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Updates the title with device counts. Login type "1" shows only lights, as "<lights> (l:5)".
     * Other types show both, as "<lights> (l:5, s:2)". When getallsize is 0 the title shows "(l:0,
     * s:0)" for either type. The context check comes before getString, which needs the fragment
     * attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEventbyDeviceSizeEvent(DeviceSizeEvent event) {
        int getallsize = event.getallsize();
        int lightsize = event.getLightsize();
        int sensorsize = event.getSensorsize();
        if (getContext() == null) {
            return;
        }
        if (getallsize != 0) {
            if (SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1")) {
                titletxt.setText(getString(R.string.fm_light_lights) + " (l:" + lightsize + ")");
            } else {
                titletxt.setText(getString(R.string.fm_light_lights) + " (l:" + lightsize + ", s:" + sensorsize + ")");
            }
        } else {
            titletxt.setText(getString(R.string.fm_light_lights) + " (l:0, s:0)");

        }
    }

    /**
     * Time in milliseconds of the event that last started a batch or forced a refresh. Used only
     * for the 400 ms comparison in onEventBusEvent.
     */
    public long lastEventTime = 0;
    /**
     * True from the moment a batch schedules refreshRunnable until the run or a forced refresh
     * clears it.
     */
    public boolean refreshPending = false;
    /**
     * Holds the current event's timestamp during the 400 ms comparison; it has no meaning between
     * events.
     */
    public long eventTime = 0;


    /**
     * The deferred part of the event batching. It clears refreshPending so the next event starts a
     * new batch, then reloads the adapter from Groups if the adapter exists.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // 刷新适配器数据
            refreshPending = false;
            if (groupAdapter != null) {
                groupAdapter.setData(Groups.getInstance().get());

            }
        }
    };

    /**
     * Manual refresh. If the light service exists and reports mode 1, the code shows a loading
     * message, asks LoginListener to reconnect and stops there. Otherwise, a new thread empties
     * each group's light and scene-socket lists and saves each group under MainActivity.meshName.
     * Back on the main thread, the list is reloaded and group data is requested from address
     * 0xFFFF. Three seconds later LOADING_SHOW_SUCCESS is posted, whether or not any reply has
     * arrived.
     */
    public void onRefreshGroup() {
        LightService s = ComLightService.getInstance();
        if (s != null && s.getMode() == 1) {
            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.loading)));
            LoginListener.getIntance().autoConnect();
            System.out.println(" --- refresh --- === s != null && s.getMode() == LightAdapter.MODE_IDLE ");
            return;
        }
        System.out.println(" get group  ==== ");

        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.loading)));

        // Emits a single true and never completes. The consumer reacts only to that one onNext.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The group count is read once into j before the loop. Curtain and socket lists
                // are not emptied, so they keep their entries through the refresh.
                for (int i = 0, j = Groups.getInstance().size(); i < j; i++) {
                    Group deleteGroup = Groups.getInstance().get(i);
                    deleteGroup.getLightList().clear();

                    deleteGroup.getSceneSocketList().clear();

                    // Each group is written back after its lists are emptied, so the stored copy
                    // also loses its light and scene-socket members until new data arrives.
                    SqlDataSave.saveGroup(MainActivity.meshName, deleteGroup);
                }
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean s) {
                        // Reloads right after the clearing, so the rows briefly show rooms without
                        // lights until the group request's replies are processed elsewhere.
                        if (groupAdapter != null) {
                            groupAdapter.setData(Groups.getInstance().get());

                        }
                        // Sent on the main thread after the stored groups have been emptied, so
                        // the replies fill empty lists.
                        Command.setCommGetGroupFromLight(0xFFFF);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_SUCCESS", getString(R.string.loading_get_data_success)));
                            }
                        }, 3000);
                    }
                });
    }

    /**
     * Silent variant run on every resume. It clears the stored light and scene-socket lists and
     * requests group data from 0xFFFF in the same way, but it skips the service mode check, the
     * loading messages and the success message.
     */
    public void onRefreshGroupN() {
        ComLightService.getInstance();
        System.out.println(" get group  ==== ");

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                for (int i = 0, j = Groups.getInstance().size(); i < j; i++) {
                    Group deleteGroup = Groups.getInstance().get(i);
                    deleteGroup.getLightList().clear();

                    deleteGroup.getSceneSocketList().clear();

                    SqlDataSave.saveGroup(MainActivity.meshName, deleteGroup);
                }
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean s) {
                        if (groupAdapter != null) {
                            groupAdapter.setData(Groups.getInstance().get());

                        }
                        Command.setCommGetGroupFromLight(0xFFFF);
                    }
                });
    }

    /**
     * Restarts the refresh icon's rotation and starts the silent group refresh. It then reloads
     * the adapter at once with the current lists; the background clearing and its own reload
     * finish later.
     */
    @Override
    public void onResume() {
        super.onResume();
        idIvRefresh.clearAnimation();
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.scene_rotate_refresh);
        idIvRefresh.startAnimation(rotate);

        onRefreshGroupN();
        System.out.println(tag + " resume run === ");

        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());
        }
    }

    /**
     * Restarts the rotation and runs the full refresh with loading and success messages.
     */
    @OnClick(R.id.id_iv_fm_light_titleright_refresh)
    public void onViewClickedByTitleRighRefresh() {
        idIvRefresh.clearAnimation();
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.scene_rotate_refresh);
        idIvRefresh.startAnimation(rotate);
        onRefreshGroup();
        System.out.println(" --- refresh --- === ");
    }

    @OnClick(R.id.id_iv_fm_light_titleright)
    public void onViewClickedByTitleRight() {
        showPop();
    }

    /**
     * Only posts OPEN_MENU; another subscriber is expected to open the side menu.
     */
    @OnClick(R.id.id_iv_fm_light_titleleft)
    public void onViewClickerByTitleLeft() {
        EventBus.getDefault().post(new MessageEvent("OPEN_MENU", ""));
    }

    /**
     * Acts only on POST_SWITCH_PAIR events with newStatus 1. It lowers switchPairFlag so
     * PairCheckThread stops without a failure message and sends the stop command to
     * pairMeshAddress. Wall and scene switches then show plain pairing success. For combo
     * switches, type 0x01 reports controllerNum and type 0x10 reports switchNum. When pairing, 0
     * shows nothing, 0xFF and 0xCC show their own strings, and any other value is appended to the
     * success text. When unpairing, 0 shows plain success, 0xEE shows the no-paired text, and
     * other values append the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(SwitchPairEvent event) {
        switch (event.getEventName()) {
            case "POST_SWITCH_PAIR":
                int newStatus = event.getEventNewStatus();
                int type = event.getEventType();
                int controllerNum = event.getEventControllerNum();
                int switchNum = event.getEventswitchNum();
                // Reset on every event so that a no-paired result from an earlier run cannot
                // reopen the dialog now.
                noPairedFlag = false;
                if (newStatus == 1) {
                    setSwitchPairFlag(false);
                    // Uses the fragment's current pairMeshAddress, not the address stored in the
                    // polling thread.
                    Command.setCommStopPairSwitch(pairMeshAddress);
                    if (switchType == SwitchType.ComboSwitch) {
                        if (pairingMode) {
                            if (pairNotifyEnabled) {
                                // Example: pairing with type 0x01 and controllerNum 2 posts the
                                // controller-success string with "2" appended. Type 0x10 with
                                // switchNum 0 posts nothing, but the loading view is still
                                // dismissed one second later.
                                if (type == 0x01) {
                                    if (controllerNum != 0) {
                                        if (controllerNum == 0xFF) {
                                            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_the_remote_has_reached_the_maximum_number_of_pairs)));
                                        } else if (controllerNum == 0xCC) {
                                            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_the_remote_control_pairing_is_repeated)));
                                        } else {
                                            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_coltroller_pairing_successful) + controllerNum));
                                        }
                                    }
                                } else if (type == 0x10 && switchNum != 0) {
                                    if (switchNum == 0xFF) {
                                        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_the_switch_has_reached_the_maximum_number_of_pairs)));
                                    } else if (switchNum == 0xCC) {
                                        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_the_switch_pairing_is_repeated)));
                                    } else {
                                        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_switch_pairing_successful) + switchNum));
                                    }
                                }
                            } else {
                                EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_SUCCESS", getString(R.string.ac_assessories_pairing_successful)));
                            }
                        } else if (pairNotifyEnabled) {
                            if (type == 0x01) {
                                if (controllerNum != 0) {
                                    if (controllerNum == 0xEE) {
                                        // Marks the case where the device reports nothing to
                                        // unpair, so the delayed runnable below can offer pairing
                                        // again.
                                        noPairedFlag = true;
                                        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.sensor_combo_switch_controller_no_paired)));
                                    } else {
                                        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_un_pairing_successful) + "," + getString(R.string.ac_assessories_number_of_controller_pair) + controllerNum));
                                    }
                                } else {
                                    EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_un_pairing_successful)));
                                }
                            } else if (type == 0x10) {
                                if (switchNum != 0) {
                                    if (switchNum == 0xEE) {
                                        noPairedFlag = true;
                                        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.sensor_combo_switch_switch_no_paired)));
                                    } else {
                                        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_un_pairing_successful) + "," + getString(R.string.ac_assessories_number_of_switch_pair) + switchNum));
                                    }
                                } else {
                                    EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_un_pairing_successful)));
                                }
                            }
                        } else {
                            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_SUCCESS", getString(R.string.ac_assessories_un_pairing_successful)));
                        }
                        // Only the notify-enabled path schedules the one-second dismiss. The other
                        // branches post LOADING_SHOW_SUCCESS themselves.
                        if (pairNotifyEnabled) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new MessageEvent("LOADING_DISMISS", ""));
                                    // nothing was paired to unpair: offer the pairing dialog again
                                    if (noPairedFlag) {
                                        noPairedFlag = false;
                                        // Reopens the dialog with the same pairMeshAddress;
                                        // switchType is still ComboSwitch from the tap that
                                        // started this run.
                                        showComboSwitchDialog();
                                    }
                                }
                            }, 1000);
                        }
                    } else {
                        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_SUCCESS", getString(R.string.ac_assessories_pairing_successful)));
                    }
                }
                break;
        }
    }


    /**
     * Device grid inside one row of the group list. Text color shows state. The device at
     * LoginListener.lastConnectedMeshAddress is red. Other devices get the press or normal color from
     * their type's enable value or from their connection status.
     */
    class DeviceGridAdapter extends ComGvAdapter<IDevice> {
        public DeviceGridAdapter(Context context, int layoutId, List<IDevice> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ComGvViewHolder holder, IDevice item, final int position) {
            int mode = item.getMode();
            int meshAddress = item.getMeshAddress();
            TextView idv = holder.getView(R.id.id_tv_adapter_com);

            // The last-connected device is always red, before any mode check.
            if (meshAddress == LoginListener.lastConnectedMeshAddress) {
                idv.setTextColor(getResources().getColor(com.dalvora.widget.R.color.red));
            } else {
                System.out.println(" mode ==== : " + mode);
                if (mode == 0x20 || mode == 0x3A) {
                    Pir pir = Pirs.getInstance().getByMeshAddress(meshAddress);
                    if (pir != null) {
                        if (pir.enable == 0x0A) {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                        } else {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                        }
                    } else {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }

                    // For modes 0x20 and 0x3A both registries are consulted. The PirScenes result
                    // is applied second, so its color is the one that stays. A device found only
                    // in Pirs with enable 0x0A therefore ends up with the normal color.
                    PirScene pirScene = PirScenes.getInstance().getByMeshAddress(meshAddress);
                    if (pirScene != null) {
                        if (pirScene.enable == 0x0A) {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                        } else {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                        }
                    } else {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                } else if (mode == 0x3C) {
                    MicrowavePir microwavePir = MicrowavePirs.getInstance().getByMeshAddress(meshAddress);
                    if (microwavePir.enable == 0x0A) {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    } else {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                } else if (mode == 0x36) {
                    PirGen2Hcl pirGen2Hcl = PirGen2Hcls.getInstance().getByMeshAddress(meshAddress);
                    if (pirGen2Hcl != null) {
                        System.out.println(tag + " clicked pirGen2 != null ");

                        if (pirGen2Hcl.enable == 0x0A) {
                            System.out.println(tag + " == 0A == ");

                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                        } else {
                            System.out.println(tag + " == 0A ==  ELSE");

                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                        }
                    } else {
                        System.out.println(tag + " ==  ==  ELSE");

                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                } else if (mode == 0x37) {
                    HclDsc hclDsc = HclDscs.getInstance().getByMeshAddress(meshAddress);
                    if (hclDsc != null) {
                        if (hclDsc.enable == 0x0A) {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                        } else {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                        }
                    } else {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                } else if (mode == 0x1F || mode == 0x22 || mode == 0x21 || mode == 0x30 || mode == 0x31 || mode == 0x28 || mode == 0x2A) {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                } else if (mode == 0x23 || mode == 0x2B) {
                    Hcl hcl = Hcls.getInstance().getByMeshAddress(meshAddress);
                    if (hcl != null) {
                        if (hcl.enable == 0x0A) {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                        } else {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                        }
                    } else {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                } else if (mode == 0x24) {
                    LightSensor lightSensor = LightSensors.getInstance().getByMeshAddress(meshAddress);
                    if (lightSensor != null) {
                        // The light sensor compares enable with 0xFFFF, not 0x0A like most other
                        // sensor modes.
                        if (lightSensor.enable == 0xFFFF) {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                        } else {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                        }
                    } else {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                } else if (mode == 0x25 || mode == 0x27) {
                    DynamicScene dynamicScene = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
                    if (dynamicScene != null) {
                        if (dynamicScene.enable == 0x0A) {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                        } else {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                        }
                    } else {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                } else if (mode == 0x26 || mode == 0x33) {
                    Repeater repeater = Repeaters.getInstance().getByMeshAddress(meshAddress);
                    if (repeater != null) {
                        if (repeater.enable == 0x0A) {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                        } else {
                            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                        }
                    } else {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                } else if (mode == 0x2E) {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setText(R.id.id_tv_adapter_com, item.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, item.getIcon());
                } else if (mode == 0x2C) {
                    PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(item.getMeshAddress());
                    if (photoCellPir.enable == 0x0A) {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    } else {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                    holder.setText(R.id.id_tv_adapter_com, item.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, item.getIcon());
                } else if (mode == 0x3F) {
                    PhotoCell photoCell = PhotoCells.getInstance().getByMeshAddress(item.getMeshAddress());
                    if (photoCell.enable == 0xFFFF) {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    } else {
                        holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                    holder.setText(R.id.id_tv_adapter_com, item.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, item.getIcon());
                }  else if (mode == 0x2D || mode == 0x34 || mode == 0x35 || mode == 0x38) {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setText(R.id.id_tv_adapter_com, item.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, item.getIcon());
                } else if (mode == 0x31) {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setText(R.id.id_tv_adapter_com, item.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, item.getIcon());
                } else {
                    // For lights, plugs and any mode not listed above, only OFF gets the normal
                    // color. ON, OFFLINE and any other status get the press color.
                    if (item.getStatus() == ConnectionStatus.OFF) {
                        idv.setTextColor(getResources().getColor(R.color.ac_all_item_text_normal_color));
                    } else {
                        idv.setTextColor(getResources().getColor(R.color.ac_all_item_text_press_color));
                    }
                }
            }
            // Runs for every branch, so the few branches that already set the name and icon simply
            // set them again.
            holder.setText(R.id.id_tv_adapter_com, item.getName());
            holder.setImageResource(R.id.id_iv_adapter_com, item.getIcon());
        }

        @Override
        public void setData(List<IDevice> list) {
            if (list == null || list.size() < 0) {
                return;
            }
            data.clear();
            data.addAll(list);
            Lights.clearOffLineIDevice(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilt each time the expanded accessories row is bound. It is cleared, filled from the
     * device registries, sorted and filtered, then copied into that row's grid adapter. Being
     * static, it is shared by every fragment instance.
     */
    public static List<IDevice> defaultDevices = new ArrayList<>();

    /**
     * Rows are the groups, followed by two bar rows unless login type is "1". With 3 groups,
     * getCount is 5: positions 0–2 are rooms, 3 is the unassigned-lights bar and 4 is the
     * accessories bar.
     */
    class GroupAdapter extends ComGvAdapterHasAdapter<Group> {

        public GroupAdapter(Context context, int layoutId, List<Group> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Removes only the first entry with the given address, through the iterator so the list is
         * not modified behind a for-each. If an address appears twice, one copy stays.
         */
        void removeMeshAddress(List<IDevice> list, int meshAddress) {
            System.out.println(" lightfm removemeshaddress === :");
            Iterator<IDevice> iterator = list.iterator();
            while (iterator.hasNext()) {
                IDevice lightItem = iterator.next();
                if (lightItem.getMeshAddress() == meshAddress) {

                    iterator.remove();
                    break;
                }
            }
        }

        @Override
        public int getCount() {
            // The login type is read from preferences on every call, so a changed type takes
            // effect on the next redraw.
            if (SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1")) {
                return super.getCount();
            }
            return super.getCount() + 2;    //+2: the unassigned lights bar and the accessories bar
        }

        @Nullable
        @Override
        public Group getItem(int position) {
            if (SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1")) {
                return (Group) super.getItem(position);
            }
            // Returns null for the two bar positions. The bar branches in convert never read item,
            // and the bar rows hide the settings icon whose listener does read it.
            return (position != getCount() - 2 && position != getCount() - 1) ? (Group) super.getItem(position) : null;
        }

        /**
         * Expand state of the accessories bar. It is held by this adapter instance only, starts
         * expanded and is flipped by the header listener.
         */
        private boolean accessoriesExpanded = true;
        /**
         * Rebuilt on each bind of the expanded unassigned bar: every light in Lights, minus those
         * in any group's light list.
         */
        private List<IDevice> defaultLights = new ArrayList<>();
        private List<IDevice> tempSensors = new ArrayList<>();
        /**
         * sortDevicesByName appends to this list and does not clear it.
         */
        private List<IDevice> sortedDevices = new ArrayList<>();

        /**
         * Linear scan by mesh address. It is used before removeMeshAddress so the removal runs
         * only when a match exists.
         */
        boolean containsMeshAddress(List<IDevice> list, int meshAddress) {
            for (IDevice light : list) {
                if (light.getMeshAddress() == meshAddress) {
                    return true;
                }
            }
            return false;
        }

        @Override
        @SuppressLint("CheckResult")
        protected void convert(ComGvViewHolderHasAdapter holder, final Group item, final int position) {

            // The horizontal padding, vertical padding and nominal item width come from dimension
            // resources and size every grid in the list.
            int padding = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_left_and_right);
            int paddingTopAndBottom = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_top_and_bottom);
            int likeGvItemWidth = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_item_width);

            // Columns = (screen width − 2 × padding) / item width, using integer division. For
            // example, (1080 − 2 × 30) / 200 = 5 columns.
            int colums = (ScreenUtils.widthPixels(getActivity()) - 2 * padding) / likeGvItemWidth;

            RelativeLayout rlAdapter = holder.getView(R.id.id_rl_adapter);
            ImageView ivAdapterLeft = holder.getView(R.id.id_iv_adapter_left);
            LinearLayout llAdapterRight = holder.getView(R.id.id_ll_adapter_right);
            LinearLayout llAdapterLeftWrapper = holder.getView(R.id.id_ll_adapter_left_wrapper);

            // Login type "1" has no bar rows, so every position is a room, and the room settings
            // icon is hidden.
            if (SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1")) {
                holder.getView(R.id.id_iv_adapter_right).setVisibility(View.GONE);
                holder.setText(R.id.id_tv_adapter_left, item.name);
                if (item.isLightExpandable) {
                    holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_expandable);
                    ImageView ivAdapterNodata = holder.getView(R.id.id_iv_adapter_nodata);
                    GridView gvAdapterLight = (AllShowGridView) holder.getView(R.id.id_gv_adapter_light);

                    //list is light device in one group

                    List<IDevice> list = new ArrayList<>();
                    list.addAll(item.getLightList());
                    list.addAll(item.getCurtainList());
                    list.addAll(item.getSceneSocketList());

                    System.out.println(" scenesocketlist === : " + item.getSceneSocketList().size() + " ---- " + item.getSceneSocketList().toString());

                    boolean isLightAllOffline = true;

                    for (IDevice light : list) {
                        if (light.getStatus() != ConnectionStatus.OFFLINE) {
                            isLightAllOffline = false;
                            break;
                        }
                    }

                    if (list.size() > 0 && !isLightAllOffline) {
                        ivAdapterNodata.setVisibility(View.GONE);
                        gvAdapterLight.setVisibility(View.VISIBLE);
                        gvAdapterLight.setPadding(padding, paddingTopAndBottom, padding, paddingTopAndBottom);
                        gvAdapterLight.setNumColumns(colums);

                        // Each recycled row keeps one DeviceGridAdapter in its holder. It is
                        // reused and set on the grid again, so the row shows this group's devices
                        // after setData.
                        DeviceGridAdapter deviceAdapter;
                        if (holder.adapter == null) {
                            deviceAdapter = new DeviceGridAdapter(getActivity(), R.layout.adapter_item_com_gv, null);
                            gvAdapterLight.setAdapter(deviceAdapter);
                            holder.setAdapter(deviceAdapter);
                        } else {
                            deviceAdapter = (DeviceGridAdapter) holder.adapter;
                            gvAdapterLight.setAdapter(deviceAdapter);
                        }

                        deviceAdapter.setData(list);
                        final DeviceGridAdapter finalDeviceAdapter = deviceAdapter;
                        // Scene sockets (0xC9) open SceneSocketActivity. Every other device opens
                        // LightSettingActivity with its address, this room's address, the choose
                        // index and isInDefaultRoom set to false.
                        gvAdapterLight.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                IDevice item1 = (IDevice) finalDeviceAdapter.getItem(position);
                                Light light = Lights.getInstance().getByMeshAddress(item1.getMeshAddress());

                                if (item1.getMode() == 0xC9) {
                                    Intent intent = new Intent(getActivity(), SceneSocketActivity.class);
                                    intent.putExtra("SceneSocketMeshAddress", item1.getMeshAddress());
                                    startActivity(intent);
                                } else {
                                    Bundle bundlehas = new Bundle();
                                    bundlehas.putBoolean("isInDefaultRoom", false);
                                    bundlehas.putInt("LightMeshAddress", item1.getMeshAddress());
                                    bundlehas.putInt("GroupMeshAddress", item.meshAddress);
                                    bundlehas.putInt("index", idTbChoose.getChooseIndex());
                                    ActivityUtils.gotoActivityforbundle(getActivity(), LightSettingActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundlehas);

                                }
                                return true;
                            }
                        });
                        // OFFLINE devices ignore taps. The current status decides between open and
                        // close, and any status other than ON or OFF sends nothing. Choose index 0
                        // addresses the device itself. Plug-type modes use the BlePlug commands,
                        // and mode 0x53 picks the relay or light command by its relayMode.
                        gvAdapterLight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int posi, long id) {

                                int index_choose = idTbChoose.getChooseIndex();
                                IDevice item1 = (IDevice) finalDeviceAdapter.getItem(posi);
                                ConnectionStatus status = item1.getStatus();

                                int mode = item1.getMode();
                                int mesh = item1.getMeshAddress();
                                if (status == ConnectionStatus.OFFLINE) {
                                    return;
                                }

                                if (index_choose == 0) { //房间內單控

                                    System.out.println(" 913 000 === ");
                                    if (status == ConnectionStatus.OFF) {
                                        //开灯
                                        Light light = Lights.getInstance().getByMeshAddress(mesh);

                                        if (mode == 0x29 || mode == 0x51 || mode == 0x52 || mode == 0xC9) { //0x51 is smart plug
                                            Command.setCommOpenBlePlug(mesh);
                                        } else if (item1.getMode() == 0x53) {
                                            System.out.println(" lightfm 0x53 click ====== ");
                                            if (light.relayMode == Light.RelayMode.Relay) {
                                                System.out.println(" lightfm click relay ==== : ");

                                                Command.setCommOpenLight_Relay(mesh);
                                            } else if (light.relayMode == Light.RelayMode.Light) {
                                                System.out.println(" lightfm click power ==== : ");

                                                Command.setCommOpenLight(mesh);
                                            }

                                        } else {
                                            Command.setCommOpenLight(mesh);
                                        }
                                    } else if (status == ConnectionStatus.ON) {
                                        //close
                                        Light light = Lights.getInstance().getByMeshAddress(mesh);
                                        if (mode == 0x53) {
                                            if (light.relayMode == Light.RelayMode.Light) {
                                                Command.setCommCloseLight(mesh);
                                            } else {
                                                Command.setCommCloseLight_Relay(mesh);
                                            }
                                        }

                                        if (mode == 0x29 || mode == 0x51 || mode == 0x52 || mode == 0xC9) {
                                            Command.setCommCloseBlePlug(mesh);
                                        } else {
                                            Command.setCommCloseLight(mesh);
                                        }
                                    }
                                } else if (index_choose == 1) { //区域内单控
                                    System.out.println(" 111 === ");
                                    Light light = Lights.getInstance().getByMeshAddress(mesh);
                                    if (mode == 0x53) {
                                        if (light.relayMode == Light.RelayMode.Relay) {
                                            if (status == ConnectionStatus.OFF) {
                                                Command.setCommOpenLight_Relay(mesh);
                                            } else if (status == ConnectionStatus.ON) {
                                                Command.setCommCloseLight_Relay(mesh);
                                            }
                                            return;
                                        } else {
                                            if (status == ConnectionStatus.OFF) {
                                                System.out.println(" 區域 light click on ==== : ");

                                                Command.setCommOpenLight(mesh);
                                            } else if (status == ConnectionStatus.ON) {
                                                System.out.println(" 區域 light click off ==== : ");

                                                Command.setCommCloseLight(mesh);
                                            }
                                        }
                                    }

                                    if (status == ConnectionStatus.OFF) {
                                        if (mode == 0x51 || mode == 0xC9) {
                                            Command.setCommOpenBlePlug(mesh);
                                        } else {
                                            Command.setCommOpenLight(item.meshAddress);
                                        }
                                    } else if (status == ConnectionStatus.ON) {
                                        if (mode == 0x51 || mode == 0xC9) {
                                            Command.setCommCloseBlePlug(mesh);
                                        } else {
                                            Command.setCommCloseLight(item.meshAddress);
                                        }
                                    }
                                } else if (index_choose == 2) { //全域单控
                                    System.out.println(" 222 === ");

                                    Light light = Lights.getInstance().getByMeshAddress(mesh);
                                    if (mode == 0x53) {
                                        if (light.relayMode == Light.RelayMode.Relay) {
                                            if (status == ConnectionStatus.OFF) {
                                                Command.setCommOpenBlePlug(mesh);
                                            } else if (status == ConnectionStatus.ON) {
                                                Command.setCommCloseBlePlug(mesh);
                                            }
                                            return;
                                        } else {
                                            if (status == ConnectionStatus.OFF) {
                                                System.out.println("全域 Light click on ==== : ");
                                                Command.setCommOpenLight(0xFFFF);
                                            } else if (status == ConnectionStatus.ON) {
                                                System.out.println("全域 Light click off ==== : ");
                                                Command.setCommCloseLight(0xFFFF);
                                            }
                                        }
                                    }
                                    if (status == ConnectionStatus.OFF) {
                                        if (mode == 0x51 || mode == 0xC9) {
                                            Command.setCommOpenBlePlug(mesh);
                                        } else {
                                            Command.setCommOpenLight(0xFFFF);
                                        }
                                    } else if (status == ConnectionStatus.ON) {
                                        if (item1.getMode() == 0x51 || mode == 0xC9) {
                                            Command.setCommCloseBlePlug(mesh);
                                        } else {
                                            Command.setCommCloseLight(0xFFFF);
                                        }
                                    }
                                }

                            }
                        });
                    } else {
                        ivAdapterNodata.setVisibility(View.GONE);
                        gvAdapterLight.setVisibility(View.GONE);
                    }

                } else {
                    holder.getView(R.id.id_v_adapter_underline).setVisibility(View.GONE);
                    holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_collapse);
                    ImageView ivAdapterNodata = holder.getView(R.id.id_iv_adapter_nodata);
                    GridView gvAdapterLight = (AllShowGridView) holder.getView(R.id.id_gv_adapter_light);
                    ivAdapterNodata.setVisibility(View.GONE);
                    gvAdapterLight.setVisibility(View.GONE);
                }
            } else {
                System.out.println("light fragment 配件 ==== ");
                // Without login type "1", the last position is the accessories bar, the second
                // last is the unassigned-lights bar and every earlier position is a room.
                if (position == getCount() - 1) { //is the last item
                    holder.getView(R.id.id_iv_adapter_right).setVisibility(View.GONE);
                    if (accessoriesExpanded) {
                        holder.setText(R.id.id_tv_adapter_left, getString(R.string.fm_light_accessories));
                        holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_expandable);
                        ImageView ivAdapterNodata = holder.getView(R.id.id_iv_adapter_nodata);
                        GridView gvAdapterLight = (AllShowGridView) holder.getView(R.id.id_gv_adapter_light);

                        // Gathers accessories from twenty device registries. Room-less scene
                        // sockets, collected below, are added last.
                        defaultDevices.clear();
                        defaultDevices.addAll(Switchs.getInstance().get());
                        defaultDevices.addAll(Pirs.getInstance().get());
                        defaultDevices.addAll(PirGen2Hcls.getInstance().get());
                        defaultDevices.addAll(HclDscs.getInstance().get());
                        defaultDevices.addAll(PirScenes.getInstance().get());
                        defaultDevices.addAll(MicrowavePirs.getInstance().get());
                        defaultDevices.addAll(ComboSwitchs.getInstance().get());
                        defaultDevices.addAll(SceneSwitchs.getInstance().get());
                        defaultDevices.addAll(Hcls.getInstance().get());
                        defaultDevices.addAll(LightSensors.getInstance().get());
                        defaultDevices.addAll(DynamicScenes.getInstance().get());
                        defaultDevices.addAll(Repeaters.getInstance().get());
                        defaultDevices.addAll(Detectors.getInstance().get());
                        defaultDevices.addAll(Sockets.getInstance().get());
                        defaultDevices.addAll(Curtains.getInstance().get());
                        defaultDevices.addAll(Voices.getInstance().get());
                        defaultDevices.addAll(FanControls.getInstance().get());
                        defaultDevices.addAll(PhotoCellPirs.getInstance().get());
                        defaultDevices.addAll(PhotoCells.getInstance().get());
                        defaultDevices.addAll(SwitchDirects.getInstance().get());

                        // only scene sockets that are not assigned to any room are listed here
                        synchronized (SceneSockets.getInstance()) {
                            List<SceneSocket> sceneSockets = new ArrayList<>();

                            List<SceneSocket> tempScenes = SceneSockets.getInstance().get();

                            for (SceneSocket scene : tempScenes) {

                                System.out.println(" scenesocket === : " + scene.toString());
                                System.out.println(" localscenesocket === : " + tempScenes.toString());
                                synchronized (Groups.getInstance()) {
                                    boolean ishasinroom = false;
                                    for (int k = 0, j = Groups.getInstance().size(); k < j; k++) {
                                        System.out.println(" k === : " + k);

                                        Group group = Groups.getInstance().get(k);
                                        synchronized (group.getSceneSocketList()) {
                                            int size = group.getSceneSocketList().size();
                                            for (int i = 0; i < size; i++) {
                                                System.out.println(" KK === : ");
                                                System.out.println("size1 ==== : " + size);
                                                SceneSocket scene1 = (SceneSocket) group.getSceneSocketList().get(i);

                                                if (scene.meshAddress == scene1.meshAddress) {
                                                    System.out.println(" ishasinroom === : true === " + scene.meshAddress);
                                                    ishasinroom = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (ishasinroom) {
                                            System.out.println(" ishasinroom === ");

                                            break;
                                        }
                                    }
                                    if (ishasinroom == false) {
                                        System.out.println(" not have room === ");
                                        sceneSockets.add(scene);
                                    }
                                }
                            }

                            defaultDevices.addAll(sceneSockets);

                        }
                        synchronized (defaultDevices) {
                            // Orders accessories by mode, then by meshAddress, using the order
                            // flags given, so devices of one type sit together in the grid.
                            ListUtils.sort(defaultDevices, new String[]{"mode", "meshAddress"}, new boolean[]{true, true});
                        }


                        // Runs over the room positions only. Any socket that belongs to a room is
                        // taken out of the accessories list, one entry per address.
                        for (int i = 0, j = getCount() - 2; i < j; i++) {   //-2 skips the unassigned lights and accessories bars
                            Group groupItem = getItem(i);
                            List<Socket> sockets = groupItem.getSocketList();
                            for (int m = 0, l = sockets.size(); m < l; m++) {
                                int a = sockets.get(m).meshAddress;
                                if (containsMeshAddress(defaultDevices, a)) {
                                    removeMeshAddress(defaultDevices, a);
                                }
                            }
                        }

                        // Applied to the shared list itself, before setData runs the same call
                        // again on its own copy.
                        Lights.clearOffLineIDevice(defaultDevices);
                        System.out.println("mDefaultSensorList === " + defaultDevices.size());

                        // An empty result hides both the grid and the nodata image, leaving only
                        // the header.
                        if (defaultDevices.size() <= 0) {
                            ivAdapterNodata.setVisibility(View.GONE);
                            gvAdapterLight.setVisibility(View.GONE);
                        } else {
                            ivAdapterNodata.setVisibility(View.GONE);
                            gvAdapterLight.setVisibility(View.VISIBLE);
                            gvAdapterLight.setPadding(padding, paddingTopAndBottom, padding, paddingTopAndBottom);
                            gvAdapterLight.setNumColumns(colums);
                            DeviceGridAdapter deviceAdapter;
                            if (holder.adapter == null) {
                                deviceAdapter = new DeviceGridAdapter(getActivity(), R.layout.adapter_item_com_gv, null);
                                gvAdapterLight.setAdapter(deviceAdapter);
                                holder.setAdapter(deviceAdapter);
                            } else {
                                deviceAdapter = (DeviceGridAdapter) holder.adapter;
                                gvAdapterLight.setAdapter(deviceAdapter);
                            }
                            deviceAdapter.setData(defaultDevices);

                            final DeviceGridAdapter finalDeviceAdapter = deviceAdapter;
                            gvAdapterLight.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Login type "1" turns off accessory long presses. Other types
                                    // open the settings screen for each mode. Several modes first
                                    // send a close command (PIRs, HCL, dynamic scenes, light
                                    // sensors and photocells), so the device is disabled before
                                    // its settings open. Lookups that may return nothing are
                                    // wrapped in empty catch blocks.
                                    IDevice item = (IDevice) finalDeviceAdapter.getItem(position);
                                    int mode = item.getMode();
                                    int meshAddress = item.getMeshAddress();

                                    System.out.println(" lightfragment ==== : longclick === =: " + mode + "& mesharess === : " + meshAddress);
                                    if (SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1")) {
                                        return true;
                                    }

                                    switch (mode) {
                                        case 0x1F:
                                            System.out.println("1F open ==== ");
                                            Intent switchIntent = new Intent(getActivity(), SwitchActivity.class);
                                            switchIntent.putExtra("SwitchMeshAddress", meshAddress);
                                            startActivity(switchIntent);
                                            break;
                                        case 0x20:
                                            System.out.println("20 open ==== ");
                                            Command.setCommClosePir(meshAddress);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("PirMeshAddress", meshAddress);
                                            ActivityUtils.gotoActivityforbundle(getActivity(), PirActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle);
                                            break;
                                        case 0x21:
                                            System.out.println("21 open ==== ");
                                            Intent intentCommboSwitch = new Intent(getActivity(), ComboSwitchActivity.class);
                                            intentCommboSwitch.putExtra("ComboSwitchMeshAddress", meshAddress);
                                            startActivity(intentCommboSwitch);
                                            break;
                                        case 0x22:
                                            System.out.println("22 open ==== ");
                                            Intent intentSceneSwitch = new Intent(getActivity(), SceneSwitchActivity.class);
                                            intentSceneSwitch.putExtra("SceneSwitchMeshAddress", meshAddress);
                                            startActivity(intentSceneSwitch);
                                            break;
                                        case 0x23:
                                            System.out.println("23 open ==== ");
                                            // falls through
                                        case 0x2B:
                                            System.out.println("2B open ==== ");
                                            // Modes 0x23 and 0x2B share this path to HclActivity;
                                            // 0x23 only prints an extra line first.
                                            Command.setCommCloseControl(meshAddress);
                                            Bundle bundlehcl = new Bundle();
                                            bundlehcl.putInt("HclMeshAddress", meshAddress);
                                            ActivityUtils.gotoActivityforbundle(getActivity(), HclActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundlehcl);
                                            break;
                                        case 0x37:
                                            try {
                                                HclDsc hclDsc = HclDscs.getInstance().getByMeshAddress(meshAddress);
                                                hclDsc.reset();
                                                Command.setCommCloseControl(hclDsc.meshAddress);
                                                Bundle bundlehcldsc = new Bundle();
                                                bundlehcldsc.putInt("HclDscMeshAddress", meshAddress);
                                                ActivityUtils.gotoActivityforbundle(getActivity(), HclDscJActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundlehcldsc);
                                            } catch (Exception e) {
                                            }
                                            break;
                                        case 0x26:
                                        case 0x2E:
                                        case 0x33:
                                            System.out.println("26 open ==== ");
                                            Intent intents = new Intent(getActivity(), RepeaterActivity.class);
                                            intents.putExtra("RepeaterMeshAddress", meshAddress);
                                            startActivity(intents);
                                            break;
                                        case 0x25:
                                            System.out.println("25 open ==== ");
                                            // falls through
                                        case 0x27:
                                            System.out.println("27 open ==== ");
                                            Command.setCommCloseControl(meshAddress);
                                            Intent dynamicIntent = null;
                                            // Modes 0x25 and 0x27 share the close command; 0x25
                                            // opens DynamicSceneActivity and 0x27 opens
                                            // DynamicSceneNewActivity.
                                            if (mode == 0x25) {
                                                dynamicIntent = new Intent(getActivity(), DynamicSceneActivity.class);
                                            } else {
                                                dynamicIntent = new Intent(getActivity(), DynamicSceneNewActivity.class);
                                            }
                                            dynamicIntent.putExtra("DynamicSceneMeshAddress", meshAddress);
                                            startActivity(dynamicIntent);
                                            break;
                                        case 0x28:
                                            System.out.println("28 open ==== ");
                                            Intent intent = new Intent(getActivity(), DetectorActivity.class);
                                            intent.putExtra("DetectorMeshAddress", meshAddress);
                                            startActivity(intent);
                                            break;
                                        case 0x29:
                                            System.out.println("29 open ==== ");
                                            Intent socketIntent = new Intent(getActivity(), SocketActivity.class);
                                            socketIntent.putExtra("SocketMeshAddress", meshAddress);
                                            startActivity(socketIntent);
                                            break;
                                        case 0x2A:
                                            System.out.println("2A open ==== ");

                                            Intent remoteIntent = new Intent(getActivity(), RemoteControlActivity.class);
                                            remoteIntent.putExtra("RemoteMeshAddress", meshAddress);
                                            startActivity(remoteIntent);
                                            break;
                                        case 0x30:
                                            System.out.println("30 open ==== ");
                                            Intent intentcurtain = new Intent(getActivity(), CurtainSettingActivity.class);
                                            intentcurtain.putExtra("CurtainMeshAddress", meshAddress);
                                            startActivity(intentcurtain);
                                            break;
                                        case 0x31:
                                            System.out.println("31 open ==== ");
                                            Intent voiceIntent = new Intent(getActivity(), VoiceActivity.class);
                                            voiceIntent.putExtra("VoiceMeshAddress", meshAddress);
                                            startActivity(voiceIntent);
                                            break;
                                        case 0x2C:
                                            System.out.println(" photo cell pir open === : ");
                                            try {
                                                PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
                                                Command.setCommClosePir(photoCellPir.meshAddress);
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putInt("PhotoCellPirMeshAddress", photoCellPir.meshAddress);
                                                ActivityUtils.gotoActivityforbundle(getActivity(), PhotoCellPirActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle1);
                                            } catch (Exception e) {
                                            }

                                            break;
                                        case 0x2D:
                                            System.out.println(" switch direct open === : ");
                                            try {
                                                SwitchDirect photocell = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putInt("SwitchDirectMeshAddress", photocell.meshAddress);
                                                ActivityUtils.gotoActivityforbundle(getActivity(), SwitchDirectActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle1);
                                            } catch (Exception e) {
                                            }
                                            break;
                                        case 0x34:
                                            System.out.println(" switch direct2 open === : ");
                                            try {
                                                SwitchDirect photocell = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putInt("SwitchDirectMeshAddress", photocell.meshAddress);
                                                ActivityUtils.gotoActivityforbundle(getActivity(), SwitchDirectActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle1);
                                            } catch (Exception e) {
                                            }
                                            break;
                                        case 0x35:
                                        case 0x38:
                                            System.out.println(" SWITCH_DIRECT8_7SCENE open === : ");
                                            try {
                                                SwitchDirect photocell = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putInt("SwitchDirectMeshAddress", photocell.meshAddress);
                                                ActivityUtils.gotoActivityforbundle(getActivity(), SwitchDirectActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle1);
                                            } catch (Exception e) {
                                            }
                                            break;
                                        case 0x36:
                                            System.out.println(LightFragment.this.tag + "36 open === ");
                                            Command.setCommClosePir(meshAddress);
                                            Bundle bundlePirGen2 = new Bundle();
                                            bundlePirGen2.putInt("PirMeshAddress", meshAddress);
                                            ActivityUtils.gotoActivityforbundle(getActivity(), PirGen2HeLanActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundlePirGen2);
                                            break;
                                        case 0x3A:
                                            System.out.println(" 3A open ==== : ");
                                            Command.setCommClosePir(meshAddress);
                                            Bundle bundlePirScene = new Bundle();
                                            bundlePirScene.putInt("PirMeshAddress", meshAddress);
                                            ActivityUtils.gotoActivityforbundle(getActivity(), PirSceneSelectActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundlePirScene);
                                            break;
                                        case 0x3B:
                                            try {
                                                Detector detector = Detectors.getInstance().getByMeshAddress(meshAddress);
                                                Bundle bundleDetector = new Bundle();
                                                bundleDetector.putInt("DetectorMeshAddress", detector.meshAddress);
                                                ActivityUtils.gotoActivityforbundle(getActivity(), DetectorWifiActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundleDetector);
                                            } catch (Exception e) {
                                            }
                                            break;
                                        case 0x3C:
                                            System.out.println(LightFragment.this.tag + " 3C open ==== : ");
                                            Command.setCommClosePir(meshAddress);
                                            new Bundle().putInt("PirMeshAddress", meshAddress);
                                            // Mode 0x3C opens the microwave PIR mode dialog
                                            // instead of going straight to a settings activity.
                                            ShowMircoWavePirOption(meshAddress);
                                            break;
                                        case 0x24:
                                            System.out.println("24 open ==== ");
                                            Command.setCommCloseLightSensor(meshAddress);
                                            Intent intentLightSensor = new Intent(getActivity(), LightSensorActivity.class);
                                            intentLightSensor.putExtra("LightSensorMeshAddress", meshAddress);
                                            startActivity(intentLightSensor);
                                            break;
                                        case 0x3F:
                                            try {
                                                PhotoCell photocell = PhotoCells.getInstance().getByMeshAddress(meshAddress);
                                                Command.setCommCloseLightSensor(photocell.meshAddress);
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putInt("PhotoCellMeshAddress", photocell.meshAddress);
                                                ActivityUtils.gotoActivityforbundle(getActivity(), PhotoChellActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle1);
                                            } catch (Exception e) {
                                            }
                                            break;
                                        case 0xC9:
                                            Intent sceneSocketIntent = new Intent(getActivity(), SceneSocketActivity.class);
                                            sceneSocketIntent.putExtra("SceneSocketMeshAddress", SceneSockets.getInstance().getByMeshAddress(meshAddress).meshAddress);
                                            startActivity(sceneSocketIntent);
                                            break;
                                        default:
                                            break;
                                    }

                                    return true;
                                }
                            });
                            gvAdapterLight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int posi, long id) {
                                    // Taps toggle the device. Modes 0x1F and 0x22 start pairing
                                    // straight away, and 0x21 opens the combo dialog. Sensors
                                    // compare their enable value with 0x0A, or 0xFFFF for 0x24 and
                                    // 0x3F, and send close or open. Sockets and scene sockets
                                    // switch by status. OFFLINE entries and unlisted modes send
                                    // nothing.
                                    IDevice item = (IDevice) finalDeviceAdapter.getItem(posi);
                                    int mode = item.getMode();
                                    int meshAddress = item.getMeshAddress();
                                    ConnectionStatus status = ((IDevice) finalDeviceAdapter.getItem(posi)).getStatus();
                                    switch (mode) {
                                        case 0x1F:
                                            // pairMeshAddress and switchType are set before the
                                            // flag and the thread start. pairingMode is left as it
                                            // was, since the wall switch message paths never read
                                            // it.
                                            pairMeshAddress = meshAddress;
                                            switchType = SwitchType.WallSwitch;
                                            setSwitchPairFlag(true);
                                            Command.setCommStartPairSwitch(pairMeshAddress);
                                            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_device_pairing_mode_initiated)));
                                            new PairCheckThread(pairMeshAddress).start();
                                            break;
                                        case 0x20:
                                            Pir pir = Pirs.getInstance().getByMeshAddress(meshAddress);
                                            if (pir != null) {
                                                if (pir.status == ConnectionStatus.OFFLINE) {
                                                    return;
                                                }
                                                if (pir.enable == 0x0A) {
                                                    Command.setCommClosePir(pir.meshAddress);
                                                } else {
                                                    Command.setOpenPirComm(pir.meshAddress);
                                                }
                                            }
                                            break;
                                        // Only records the target and type here. The dialog's
                                        // buttons set pairingMode, raise the flag and start
                                        // polling.
                                        case 0x21:
                                            pairMeshAddress = meshAddress;
                                            switchType = SwitchType.ComboSwitch;
                                            showComboSwitchDialog();
                                            break;
                                        case 0x22:
                                            pairMeshAddress = meshAddress;
                                            switchType = SwitchType.SceneSwitch;
                                            setSwitchPairFlag(true);
                                            Command.setCommStartPairSwitch(pairMeshAddress);
                                            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW", getString(R.string.ac_assessories_device_pairing_mode_initiated)));
                                            new PairCheckThread(pairMeshAddress).start();
                                            break;
                                        case 0x3A:
                                            PirScene pirScene = PirScenes.getInstance().getByMeshAddress(meshAddress);
                                            if (pirScene != null) {
                                                if (pirScene.status == ConnectionStatus.OFFLINE) {
                                                    return;
                                                }
                                                if (pirScene.enable == 0x0A) {
                                                    Command.setCommClosePir(pirScene.meshAddress);
                                                } else {
                                                    Command.setOpenPirComm(pirScene.meshAddress);
                                                }
                                            }
                                            break;
                                        case 0x3C:
                                            MicrowavePir microwavePir = MicrowavePirs.getInstance().getByMeshAddress(meshAddress);
                                            if (microwavePir != null) {
                                                if (microwavePir.status == ConnectionStatus.OFFLINE) {
                                                    return;
                                                }
                                                if (microwavePir.enable == 0x0A) {
                                                    Command.setCommClosePir(microwavePir.meshAddress);
                                                } else {
                                                    Command.setOpenPirComm(microwavePir.meshAddress);
                                                }
                                            }
                                            break;
                                        case 0x29:
                                            Socket socket = Sockets.getInstance().getByMeshAddress(meshAddress);
                                            if (socket != null) {
                                                if (socket.status == ConnectionStatus.ON) {
                                                    Command.setCommCloseBlePlug(socket.meshAddress);
                                                } else if (socket.status == ConnectionStatus.OFF) {
                                                    Command.setCommOpenBlePlug(socket.meshAddress);
                                                }
                                            }
                                            break;
                                        case 0x2B:
                                        case 0x23:
                                            Hcl hcl = Hcls.getInstance().getByMeshAddress(meshAddress);
                                            if (hcl != null) {
                                                if (hcl.status != ConnectionStatus.OFFLINE) {
                                                    if (hcl.enable == 0x0A) {
                                                        Command.setCommCloseControl(hcl.meshAddress);
                                                    } else {
                                                        Command.setCommOpenControl(hcl.meshAddress);
                                                    }
                                                }
                                            }
                                            break;
                                        case 0x25:
                                        case 0x27:
                                            DynamicScene dynamicScene = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
                                            if (dynamicScene != null) {
                                                if (dynamicScene.status != ConnectionStatus.OFFLINE) {
                                                    if (dynamicScene.enable == 0x0A) {
                                                        Command.setCommCloseControl(dynamicScene.meshAddress);
                                                    } else {
                                                        Command.setCommOpenControl(dynamicScene.meshAddress);
                                                    }
                                                }
                                            }
                                            break;
                                        case 0x26:
                                        case 0x33:
                                            Repeater repeater = Repeaters.getInstance().getByMeshAddress(meshAddress);
                                            if (repeater != null && repeater.status != ConnectionStatus.OFFLINE) {
                                                if (repeater.enable == 0x0A) {
                                                    Command.setCommCloseControl(repeater.meshAddress);
                                                } else {
                                                    // When a repeater is enabled, the time is sent just
                                                    // before the open command.
                                                    Command.setTime(repeater.meshAddress);
                                                    Command.setCommOpenControl(repeater.meshAddress);
                                                }
                                            }
                                            break;
                                        case 0x36:
                                            PirGen2Hcl pirGen2Hcl = PirGen2Hcls.getInstance().getByMeshAddress(meshAddress);
                                            if (pirGen2Hcl != null) {
                                                if (pirGen2Hcl.status != ConnectionStatus.OFFLINE) {
                                                    if (pirGen2Hcl.enable == 0x0A) {
                                                        Command.setCommClosePir(pirGen2Hcl.meshAddress);
                                                    } else {
                                                        Command.setOpenPirComm(pirGen2Hcl.meshAddress);
                                                    }

                                                }
                                            }
                                            break;
                                        case 0x37:
                                            try {
                                                HclDsc hclDsc = HclDscs.getInstance().getByMeshAddress(meshAddress);

                                                if (hclDsc.status != ConnectionStatus.OFFLINE) {
                                                    if (hclDsc.enable == 0x0A) {
                                                        Command.setCommCloseControl(hclDsc.meshAddress);
                                                    } else {
                                                        Command.setCommOpenControl(hclDsc.meshAddress);
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                            break;
                                        case 0xC9:
                                            SceneSocket sceneSocket = SceneSockets.getInstance().getByMeshAddress(meshAddress);
                                            try {
                                                if (sceneSocket.status == ConnectionStatus.ON) {
                                                    Command.setCommCloseBlePlug(sceneSocket.meshAddress);
                                                } else if (sceneSocket.status == ConnectionStatus.OFF) {
                                                    Command.setCommOpenBlePlug(sceneSocket.meshAddress);
                                                }
                                            } catch (Exception e) {
                                            }
                                            break;
                                        case 0x24:
                                            LightSensor lightSensor = LightSensors.getInstance().getByMeshAddress(meshAddress);
                                            if (lightSensor != null) {
                                                if (lightSensor.status != ConnectionStatus.OFFLINE) {
                                                    if (lightSensor.enable == 0xFFFF) {
                                                        Command.setCommCloseLightSensor(lightSensor.meshAddress);
                                                    } else {
                                                        Command.setCommOpenLightSensor(lightSensor.meshAddress);
                                                    }
                                                }
                                            }
                                            break;

                                        case 0x2C:
                                            try {
                                                PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
                                                if (photoCellPir.status != ConnectionStatus.OFFLINE) {
                                                    if (photoCellPir.enable == 0x0A) {
                                                        Command.setCommClosePir(photoCellPir.meshAddress);
                                                    } else {
                                                        Command.setOpenPirComm(photoCellPir.meshAddress);
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }

                                            break;
                                        case 0x2D:
                                            // Mode 0x2D only performs a lookup; no command is
                                            // sent.
                                            SwitchDirects.getInstance().getByMeshAddress(meshAddress);
                                            break;
                                        case 0x3F:
                                            System.out.println(LightFragment.this.tag + " PHOTO_CELL CLICK === ");
                                            try {
                                                System.out.println(LightFragment.this.tag + " PHOTO_CELL try === ");
                                                PhotoCell photoCell = PhotoCells.getInstance().getByMeshAddress(meshAddress);
                                                if (photoCell.status != ConnectionStatus.OFFLINE) {
                                                    System.out.println(LightFragment.this.tag + " PHOTO_CELL != ConnectionStatus.OFFLINE === ");
                                                    if (photoCell.enable == 0xFFFF) {
                                                        System.out.println(LightFragment.this.tag + " PHOTO_CELL photoCell.enable == 0xFFFF === ");
                                                        Command.setCommCloseLightSensor(photoCell.meshAddress);
                                                    } else {
                                                        System.out.println(LightFragment.this.tag + " PHOTO_CELL else === ");
                                                        Command.setCommOpenLightSensor(photoCell.meshAddress);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                System.out.println(LightFragment.this.tag + "e === + " + e);
                                            }
                                            break;
                                        default:

                                            break;
                                    }


                                }
                            });
                        }
                    } else {
                        holder.setText(R.id.id_tv_adapter_left, getString(R.string.fm_light_accessories));
                        holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_collapse);
                        holder.getView(R.id.id_iv_adapter_nodata).setVisibility(View.GONE);
                        holder.getView(R.id.id_gv_adapter_light).setVisibility(View.GONE);
                    }
                } else if (position == getCount() - 2) { //is the second last item
                    holder.getView(R.id.id_iv_adapter_right).setVisibility(View.GONE);
                    // The unassigned-lights bar reads its expand state from the static
                    // defaultGroup, not from a row item.
                    if (defaultGroup.isLightExpandable) {
                        holder.setText(R.id.id_tv_adapter_left, getString(R.string.group_default_unassignedlights));
                        holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_expandable);
                        final ImageView ivAdapterNodata = holder.getView(R.id.id_iv_adapter_nodata);
                        final GridView gvAdapterLight = (AllShowGridView) holder.getView(R.id.id_gv_adapter_light);

                        defaultLights.clear();

                        defaultLights.addAll(Lights.getInstance().get());

                        // Example: Lights holds 1, 2 and 3, and one room contains 2, so the bar
                        // shows 1 and 3. A light in several rooms is removed once per room, which
                        // still removes it entirely when it appears only once in Lights.
                        for (int i = 0, j = getCount() - 2; i < j; i++) {   //-2 skips the unassigned lights and accessories bars
                            Group groupItem = getItem(i);

                            List<Light> lights = groupItem.getLightList();

                            for (int m = 0, l = lights.size(); m < l; m++) {
                                int a = lights.get(m).meshAddress;
                                if (containsMeshAddress(defaultLights, a)) {
                                    removeMeshAddress(defaultLights, a);
                                }
                            }
                        }
                        boolean isLightAllOffline = true;
                        for (IDevice light : defaultLights) {
                            if (light.getStatus() != ConnectionStatus.OFFLINE) {
                                isLightAllOffline = false;
                                break;
                            }
                        }

                        if (defaultLights.size() > 0 && !isLightAllOffline) {

                            // defaultGroup's light list is refilled from the full Lights list, and
                            // its scene-socket list is emptied. The grid itself shows
                            // defaultLights.
                            defaultGroup.getLightList().clear();
                            defaultGroup.getSceneSocketList().clear();

                            List<Light> all = new ArrayList<>();
                            System.out.println(" lightfragment ==== " + all.size());
                            for (Light light : Lights.getInstance().get()) {
                                all.add(light);
                            }
                            defaultGroup.getLightList().addAll(all);
                            System.out.println(" === mDefaultGroup === " + defaultGroup.getLightList().size() + "  all ===  " + all.size());
                            for (int i = 0; i < all.size(); i++) {
                                System.out.println(" all ==== " + all.get(i).name);
                            }

                            ivAdapterNodata.setVisibility(View.GONE);
                            gvAdapterLight.setVisibility(View.VISIBLE);
                            gvAdapterLight.setPadding(padding, paddingTopAndBottom, padding, paddingTopAndBottom);
                            gvAdapterLight.setNumColumns(colums);
                            DeviceGridAdapter deviceAdapter;
                            if (holder.adapter == null) {
                                deviceAdapter = new DeviceGridAdapter(getActivity(), R.layout.adapter_item_com_gv, null);
                                gvAdapterLight.setAdapter(deviceAdapter);
                                holder.setAdapter(deviceAdapter);
                            } else {
                                deviceAdapter = (DeviceGridAdapter) holder.adapter;
                                gvAdapterLight.setAdapter(deviceAdapter);
                            }

                            deviceAdapter.setData(defaultLights);

                            final DeviceGridAdapter finalDeviceAdapter1 = deviceAdapter;
                            gvAdapterLight.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Login type "1" turns off these long presses. Otherwise mode
                                    // 0x53 opens SwitchRelayActivity and other lights open
                                    // LightSettingActivity, both with isInDefaultRoom set to true
                                    // and no room address.
                                    if (SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1")) {
                                        return true;
                                    }
                                    IDevice item = (IDevice) finalDeviceAdapter1.getItem(position);
                                    if (item.getMode() == 0x53) {
                                        System.out.println(" 0x53 open  ==== : ");
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isInDefaultRoom", true);
                                        bundle.putInt("LightMeshAddress", item.getMeshAddress());
                                        bundle.putInt("index", idTbChoose.getChooseIndex());
                                        ActivityUtils.gotoActivityforbundle(getActivity(), SwitchRelayActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle);
                                    } else {
                                        Bundle bundlehas = new Bundle();
                                        bundlehas.putBoolean("isInDefaultRoom", true);
                                        bundlehas.putInt("LightMeshAddress", item.getMeshAddress());
                                        bundlehas.putInt("index", idTbChoose.getChooseIndex());
                                        ActivityUtils.gotoActivityforbundle(getActivity(), LightSettingActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundlehas);

                                    }

                                    return true;
                                }
                            });
                            gvAdapterLight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                    System.out.println(" NT ==== : ");

                                    IDevice item = (IDevice) finalDeviceAdapter1.getItem(position);
                                    ConnectionStatus status = item.getStatus();
                                    int meshAddress = item.getMeshAddress();
                                    int mode = item.getMode();

                                    Light light = Lights.getInstance().getByMeshAddress(meshAddress);
                                    if (status == ConnectionStatus.OFFLINE) {
                                        return;
                                    }
                                    // With no room to address, index 1 uses the device address.
                                    // Under indexes 1 and 2, modes 0x51, 0x52 and 0xC9 ignore
                                    // taps.
                                    int index_choose = idTbChoose.getChooseIndex();
                                    if (index_choose == 0) { //房間內單控
                                        if (status == ConnectionStatus.OFF) {
                                            if (mode == 0x51 || mode == 0x52 || mode == 0xC9) { //0x51 is smart plug
                                                Command.setCommOpenBlePlug(meshAddress);
                                            } else {
                                                System.out.println(" 開燈 LIGHT === :");
                                                Command.setCommOpenLight(meshAddress);
                                            }
                                            if (mode == 0x53) {
                                                if (light.relayMode() == Light.RelayMode.Light) {
                                                    Command.setCommOpenLight(meshAddress);
                                                } else {
                                                    Command.setCommOpenLight_Relay(meshAddress);
                                                }

                                            }

                                        } else if (status == ConnectionStatus.ON) {
                                            if (mode == 0x51 || mode == 0x52 || mode == 0xC9) { //0x51 is smart plug
                                                Command.setCommCloseBlePlug(meshAddress);
                                            } else {
                                                System.out.println(" 關燈 LIGHT === :");
                                                Command.setCommCloseLight(meshAddress);
                                            }
                                            if (mode == 0x53) {
                                                if (light.relayMode == Light.RelayMode.Light) {
                                                    Command.setCommCloseLight(meshAddress);
                                                } else {
                                                    Command.setCommCloseLight_Relay(meshAddress);
                                                }
                                            }

                                        }

                                    } else if (index_choose == 1) {
                                        System.out.println(" 1111111111112 === ");
                                        if (mode == 0x51 || mode == 0x52 || mode == 0xC9) { //0x51 is smart plug
                                            return;
                                        }
                                        if (mode == 0x53) {
                                            if (light.relayMode == Light.RelayMode.Relay) {
                                                if (status == ConnectionStatus.OFF) {
                                                    Command.setCommOpenLight_Relay(meshAddress);
                                                } else if (status == ConnectionStatus.ON) {
                                                    Command.setCommCloseLight_Relay(meshAddress);
                                                }
                                                return;
                                            } else {
                                                if (status == ConnectionStatus.OFF) {
                                                    System.out.println(" 區域 light click on ==== : ");

                                                    Command.setCommOpenLight(meshAddress);
                                                } else if (status == ConnectionStatus.ON) {
                                                    System.out.println(" 區域 light click off ==== : ");

                                                    Command.setCommCloseLight(meshAddress);
                                                }
                                            }
                                        }

                                        if (status == ConnectionStatus.OFF) {
                                            Command.setCommOpenLight(meshAddress);
                                        } else if (status == ConnectionStatus.ON) {
                                            Command.setCommCloseLight(meshAddress);
                                        }

                                    } else if (index_choose == 2) {
                                        if (mode == 0x51 || mode == 0x52 || mode == 0xC9) { //0x51 is smart plug
                                            return;
                                        }
                                        if (mode == 0x53) {
                                            if (light.relayMode == Light.RelayMode.Relay) {
                                                if (status == ConnectionStatus.OFF) {
                                                    Command.setCommOpenBlePlug(meshAddress);
                                                } else if (status == ConnectionStatus.ON) {
                                                    Command.setCommCloseBlePlug(meshAddress);
                                                }
                                                return;
                                            } else {
                                                if (status == ConnectionStatus.OFF) {
                                                    System.out.println("全域 Light click on ==== : ");
                                                    // Under index 2, light-mode 0x53 devices and
                                                    // ordinary lights send to 0xFFFF.
                                                    Command.setCommOpenLight(0xFFFF);
                                                } else if (status == ConnectionStatus.ON) {
                                                    System.out.println("全域 Light click off ==== : ");
                                                    Command.setCommCloseLight(0xFFFF);
                                                }
                                            }
                                        }
                                        if (status == ConnectionStatus.OFF) {
                                            System.out.println(" light click OPEN light === ");

                                            Command.setCommOpenLight(0xFFFF);
                                        } else if (status == ConnectionStatus.ON) {
                                            System.out.println(" light click close light === ");

                                            Command.setCommCloseLight(0xFFFF);
                                        }

                                    }

                                }
                            });
                        } else {
                            // Posted to the grid's queue, so the hiding runs after the current
                            // bind and layout pass.
                            gvAdapterLight.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ivAdapterNodata.setVisibility(View.GONE);
                                                        gvAdapterLight.setVisibility(View.GONE);
                                                    }
                                                }
                            );
                        }
                    } else {
                        holder.setText(R.id.id_tv_adapter_left, getString(R.string.group_default_unassignedlights));
                        holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_collapse);
                        ImageView ivAdapterNodata = holder.getView(R.id.id_iv_adapter_nodata);
                        GridView gvAdapterLight = (AllShowGridView) holder.getView(R.id.id_gv_adapter_light);
                        ivAdapterNodata.setVisibility(View.GONE);
                        gvAdapterLight.setVisibility(View.GONE);
                    }

                } else { //is a group row
                    // Room rows show the settings icon, which opens GroupActivity for this group.
                    holder.getView(R.id.id_iv_adapter_right).setVisibility(View.VISIBLE);
                    holder.setText(R.id.id_tv_adapter_left, item.name);
                    if (item.isLightExpandable) {
                        holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_expandable);
                        ImageView ivAdapterNodata = holder.getView(R.id.id_iv_adapter_nodata);
                        GridView gvAdapterLight = (AllShowGridView) holder.getView(R.id.id_gv_adapter_light);

                        //list is light device in one group
                        List<IDevice> list = new ArrayList<>();
                        list.addAll(item.getLightList());
                        list.addAll(item.getCurtainList());
                        list.addAll(item.getSceneSocketList());
                        System.out.println(" scenesocketlist === : " + item.getSceneSocketList().size() + " ---- " + item.getSceneSocketList().toString());
                        boolean isLightAllOffline = true;

                        for (IDevice light : list) {
                            if (light.getStatus() != ConnectionStatus.OFFLINE) {
                                isLightAllOffline = false;
                                break;
                            }
                        }
                        if (list.size() > 0 && !isLightAllOffline) {
                            ivAdapterNodata.setVisibility(View.GONE);
                            gvAdapterLight.setVisibility(View.VISIBLE);

                            gvAdapterLight.setPadding(padding, paddingTopAndBottom, padding, paddingTopAndBottom);
                            gvAdapterLight.setNumColumns(colums);

                            DeviceGridAdapter deviceAdapter;
                            if (holder.adapter == null) {
                                deviceAdapter = new DeviceGridAdapter(getActivity(), R.layout.adapter_item_com_gv, null);
                                gvAdapterLight.setAdapter(deviceAdapter);
                                holder.setAdapter(deviceAdapter);
                            } else {
                                deviceAdapter = (DeviceGridAdapter) holder.adapter;
                                gvAdapterLight.setAdapter(deviceAdapter);
                            }

                            deviceAdapter.setData(list);
                            final DeviceGridAdapter finalDeviceAdapter2 = deviceAdapter;
                            gvAdapterLight.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                    IDevice item1 = (IDevice) finalDeviceAdapter2.getItem(position);
                                    int mode = item1.getMode();
                                    // Scene sockets open SceneSocketActivity and 0x53 devices open
                                    // SwitchRelayActivity. Other devices open
                                    // LightSettingActivity. The last two carry this room's address
                                    // and the choose index.
                                    if (mode == 0xC9) {
                                        Intent intent = new Intent(getActivity(), SceneSocketActivity.class);
                                        intent.putExtra("SceneSocketMeshAddress", item1.getMeshAddress());
                                        startActivity(intent);
                                    } else if (mode == 0x53) {

                                        Bundle bundlehas = new Bundle();
                                        bundlehas.putBoolean("isInDefaultRoom", false);
                                        bundlehas.putInt("LightMeshAddress", item1.getMeshAddress());
                                        bundlehas.putInt("GroupMeshAddress", item.meshAddress);
                                        bundlehas.putInt("index", idTbChoose.getChooseIndex());
                                        ActivityUtils.gotoActivityforbundle(getActivity(), SwitchRelayActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundlehas);
                                    } else {

                                        Bundle bundlehas = new Bundle();
                                        bundlehas.putBoolean("isInDefaultRoom", false);
                                        bundlehas.putInt("LightMeshAddress", item1.getMeshAddress());
                                        bundlehas.putInt("GroupMeshAddress", item.meshAddress);
                                        bundlehas.putInt("index", idTbChoose.getChooseIndex());
                                        ActivityUtils.gotoActivityforbundle(getActivity(), LightSettingActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundlehas);
                                    }

                                    return true;
                                }
                            });
                            gvAdapterLight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                                    int index_choose = idTbChoose.getChooseIndex();

                                    IDevice item1 = (IDevice) finalDeviceAdapter2.getItem(posi);
                                    ConnectionStatus status = item1.getStatus();
                                    int mode = item1.getMode();
                                    int mesh = item1.getMeshAddress();

                                    Light light = Lights.getInstance().getByMeshAddress(mesh);
                                    if (status == ConnectionStatus.OFFLINE) {
                                        return;
                                    }

                                    // Index 0 addresses the device. Modes 0x29, 0x51, 0x52 and
                                    // 0xC9 use the BlePlug commands, and 0x53 chooses relay or
                                    // light commands by its relayMode.
                                    if (index_choose == 0) { //房間內單控
                                        System.out.println(" 房間內單控 000 === ");

                                        if (status == ConnectionStatus.OFF) {
                                            if (mode == 0x29 || mode == 0x51 || mode == 0x52 || mode == 0xC9) { //0x51 is smart plug
                                                Command.setCommOpenBlePlug(mesh);
                                            } else {
                                                Command.setCommOpenLight(mesh);
                                            }

                                            if (mode == 0x53) {
                                                System.out.println(" lightfm 0x53 click ====== ");
                                                if (light.relayMode == Light.RelayMode.Relay) {
                                                    System.out.println(" lightfm click relay ==== : ");
                                                    Command.setCommOpenLight_Relay(mesh);
                                                } else {
                                                    System.out.println(" lightfm click power ==== : ");
                                                    Command.setCommOpenLight(mesh);
                                                }
                                            }
                                        } else if (status == ConnectionStatus.ON) {
                                            if (mode == 0x29 || mode == 0x51 || mode == 0x52 || mode == 0xC9) { //0x51 is smart plug
                                                Command.setCommCloseBlePlug(mesh);
                                            } else {
                                                Command.setCommCloseLight(mesh);
                                            }
                                            if (mode == 0x53) {
                                                if (light.relayMode == Light.RelayMode.Relay) {
                                                    Command.setCommCloseLight_Relay(mesh);
                                                } else {
                                                    Command.setCommCloseLight(mesh);
                                                }
                                            }
                                        }
                                    } else if (index_choose == 1) {
                                        System.out.println(" 111 === ");
                                        // Under index 1, 0x53 in relay mode uses the BlePlug
                                        // commands on the device and returns. Other lights fall
                                        // through to the room-address commands below.
                                        if (mode == 0x53) {
                                            if (light.relayMode == Light.RelayMode.Relay) {
                                                if (status == ConnectionStatus.OFF) {
                                                    Command.setCommOpenBlePlug(mesh);
                                                } else if (status == ConnectionStatus.ON) {
                                                    Command.setCommCloseBlePlug(mesh);
                                                }
                                                return;
                                            } else {
                                                if (status == ConnectionStatus.OFF) {
                                                    Command.setCommOpenLight(mesh);
                                                } else if (status == ConnectionStatus.ON) {
                                                    Command.setCommCloseLight(mesh);
                                                }
                                            }
                                        }

                                        if (status == ConnectionStatus.OFF) {
                                            // Modes 0x51 and 0xC9 stay at device level; everything
                                            // else switches the whole room through
                                            // item.meshAddress.
                                            if (mode == 0x51 || mode == 0xC9) { //0x51 is smart plug
                                                Command.setCommOpenBlePlug(mesh);
                                            } else {
                                                Command.setCommOpenLight(item.meshAddress);
                                            }
                                        } else if (status == ConnectionStatus.ON) {
                                            if (mode == 0x51 || mode == 0xC9) { //0x51 is smart plug
                                                Command.setCommCloseBlePlug(mesh);
                                            } else {
                                                Command.setCommCloseLight(item.meshAddress);
                                            }
                                        }
                                    } else if (index_choose == 2) {
                                        System.out.println(" 222 === ");
                                        if (mode == 0x53) {
                                            if (light.relayMode == Light.RelayMode.Relay) {
                                                if (status == ConnectionStatus.OFF) {
                                                    Command.setCommOpenBlePlug(mesh);
                                                } else if (status == ConnectionStatus.ON) {
                                                    Command.setCommCloseBlePlug(mesh);
                                                }
                                                return;
                                            } else {
                                                if (status == ConnectionStatus.OFF) {
                                                    Command.setCommOpenLight(mesh);
                                                } else if (status == ConnectionStatus.ON) {
                                                    // 65535 is the same address as 0xFFFF used
                                                    // elsewhere.
                                                    Command.setCommCloseLight(65535);
                                                }
                                            }
                                        }
                                        if (status == ConnectionStatus.OFF) {
                                            if (mode == 0x51 || mode == 0xC9) { //0x51 is smart plug
                                                Command.setCommOpenBlePlug(mesh);
                                            } else {
                                                System.out.println(" 開燈 === ");

                                                Command.setCommOpenLight(65535);
                                            }
                                        } else if (status == ConnectionStatus.ON) {
                                            if (item1.getMode() == 0x51 || mode == 0xC9) { //0x51 is smart plug
                                                Command.setCommCloseBlePlug(mesh);
                                            } else {
                                                System.out.println(" 關燈 === ");

                                                Command.setCommCloseLight(65535);
                                            }
                                        }
                                    }

                                }
                            });
                        } else {
                            ivAdapterNodata.setVisibility(View.GONE);
                            gvAdapterLight.setVisibility(View.GONE);
                        }

                    } else {
                        holder.getView(R.id.id_v_adapter_underline).setVisibility(View.GONE);
                        holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_collapse);
                        ImageView ivAdapterNodata = holder.getView(R.id.id_iv_adapter_nodata);
                        GridView gvAdapterLight = (AllShowGridView) holder.getView(R.id.id_gv_adapter_light);
                        ivAdapterNodata.setVisibility(View.GONE);
                        gvAdapterLight.setVisibility(View.GONE);
                    }
                }
            }

            // A header tap flips one expand flag and redraws the whole list. When the bar rows
            // exist, position getCount() - 2 flips defaultGroup.isLightExpandable, getCount() - 1 flips accessoriesExpanded,
            // and any other row flips its group's own flag. position is captured when the listener
            // is created, so the listener is set again on every bind.
            llAdapterLeftWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bar check is read at click time, so it matches the login type used by
                    // getCount at that moment.
                    boolean hasBarRows = !SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1");
                    if (hasBarRows && position == getCount() - 2) {
                        defaultGroup.isLightExpandable = !defaultGroup.isLightExpandable;
                        notifyDataSetChanged();
                    } else if (hasBarRows && position == getCount() - 1) {
                        accessoriesExpanded = !accessoriesExpanded;
                        notifyDataSetChanged();
                    } else {
                        // In login type "1" every row lands here, and item is always a real group.
                        item.isLightExpandable = !item.isLightExpandable;
                        notifyDataSetChanged();
                    }
                }
            });

            holder.getView(R.id.id_iv_adapter_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips only the last position. The second-last bar row hides this icon, so
                    // its null item is not read here.
                    if (position != getCount() - 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("GroupMeshAddress", item.meshAddress);
                        ActivityUtils.gotoActivityforbundle(getActivity(), GroupActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle);
                    }
                }
            });
        }


        /**
         * Collects the names, sorts them, then for each sorted name appends every device with that
         * name to sortedDevices. Duplicate names are expanded: two devices named "Lamp" give two
         * "Lamp" entries, so each of those devices is appended twice. Results accumulate across
         * calls.
         */
        public void sortDevicesByName(List<IDevice> iDevices) {
            List<String> name = new ArrayList<String>();

            System.out.println(" list ==== : " + name.toString());
            for (int i = 0; i < iDevices.size(); i++) {

                name.add(iDevices.get(i).getName().toString());
                System.out.println(" list === : " + name);
                System.out.println(" idevice === :  " + iDevices.toString());
            }
            Collections.sort(name);
            System.out.println(" collectioned list === : " + name.toString());


            for (int i = 0; i < name.size(); i++) {
                for (int j = 0; j < iDevices.size(); j++) {
                    if (iDevices.get(j).getName().equals(name.get(i))) {
                        sortedDevices.add(iDevices.get(j));
                    }
                }
            }

            for (int i = 0; i < sortedDevices.size(); i++) {
                System.out.println(" xx ===== : " + sortedDevices.get(i).getName());
            }
            return;

        }

        /**
         * Masks the size bits of screenLayout and returns true for the large and xlarge size
         * classes.
         */
        public boolean isLargeScreen(Context context) {
            int screenLayout = context.getResources().getConfiguration().screenLayout;
            return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
    }

}
