/*
 * Shows and edits the hold time, on brightness and start and end scenes of one PIR scene sensor
 * for a single group, then sends them to the mesh. onActivityCreate reads the launch bundle, looks
 * up the PirScene by mesh address, and seeds the time pickers, the brightness bar and the two
 * scene cards. After that, the picker, seek-bar and dialog callbacks keep minutes, seconds,
 * pirScene.OnProgress, onScene and offScene current. saveData then writes that state into pirScene
 * and issues one of two Command calls, chosen by the mode switch index. Dragging the bar also
 * sends live brightness to the group, at most once per 200 ms.
 */
package com.raldazo.sheng.model.ui_sensor.pirscene;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.rv.ComAdapter;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.PirScene;
import com.raldazo.sheng.model.bean.light.PirScenes;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.raldazo.sheng.model.ui_sensor.adapter.SensorSceneChooseAdapter;
import com.raldazo.sheng.model.ui_sensor.adapter.SensorSceneChooseHasNAdapter;
import com.sheng.lib.EasySeekBar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Settings of a scene PIR for one group (or all groups, 0xFFFF). Dimming mode sets hold time and
 * on brightness; scene mode sets hold time plus the scene started on motion and the scene (or
 * None, id 0xFF) started when the time runs out. Opened by a long press in PirSceneActivity with
 * the "PirChoiceInfo" bundle; PirChooseMode 2 opens in scene mode.
 */
public class PirSceneGroupActivity extends BaseSensorActivity implements NumChoiceTime.OnNumChoiceTime,
        EasySeekBar.OnSeekBarProgressChangeListener {
    public static final String TAG = PirSceneGroupActivity.class.getSimpleName();

    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_et_name)
    public EditText idEtName;
    @BindView(R.id.id_nct_ac_pir_group)
    public NumChoiceTime idNct;
    @BindView(R.id.id_sbd_ac_pir_group)
    public EasySeekBar idSbd;
    @BindView(R.id.id_tv_dark)
    public TextView idTvDark;
    @BindView(R.id.id_tv_light)
    public TextView idTvLight;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_tb_ac_scene)
    public TouchButton idTbChoose;
    @BindView(R.id.id_ll_layout_scene)
    public LinearLayout idLlLayoutScene;
    @BindView(R.id.id_ll_ac_pir_group)
    public LinearLayout idLlLayoutNormal;
    @BindView(R.id.id_cv_beginscene_btn)
    public CardView beginscenebtn;
    @BindView(R.id.id_cv_endscene_btn)
    public CardView endscenebtn;
    @BindView(R.id.id_iv_scene_img)
    public ImageView idIvSceneOnIcon;
    @BindView(R.id.id_tv_scene_name)
    public TextView idTvSceneOnName;
    @BindView(R.id.id_tv_end_scene_name)
    public TextView idTvSceneOffName;
    @BindView(R.id.id_iv_end_scene_img)
    public ImageView idIvSceneOffIcon;

    /**
     * Scene id the sensor stores for "no scene when the time runs out", the None entry of
     * SensorSceneChooseHasNAdapter.
     */
    private static final int NONE_SCENE_ID = 0xFF;

    private ComTitleBar titleBar;
    private PirScene pirScene;
    private Group group;
    /**
     * pirMeshAddress addresses the sensor in every save command; groupMeshAddress is used for the
     * Groups lookup and for live brightness sends.
     */
    private int pirMeshAddress, groupMeshAddress;
    /**
     * Hold time in seconds from the bundle, read only by initTime.
     */
    private int choiceTime;
    /**
     * Brightness percentages from the bundle; after clamping they are copied into pirScene, whose
     * fields saveData sends.
     */
    private int onProgressValue, offProgressValue;
    /**
     * Only 2 starts the screen in scene mode; -1 (key absent) and every other value start in
     * dimming.
     */
    private int chooseMode;
    /**
     * Picker state in whole minutes and real seconds (not a picker index); saveData adds them up.
     */
    private int minutes, seconds;
    private String groupName;
    /**
     * A null onScene means no start scene is chosen; a null offScene is treated like None.
     */
    private Scene onScene, offScene;

    /**
     * Index 0 is dimming mode, index 1 is scene mode.
     */
    private String[] modeOptions = {"Dimming", "Scene"};

    /**
     * The seconds picker offers only multiples of 5 from 5 to 55. The picker reports an index into
     * this array, not the number itself.
     */
    private String[] secondOptions = {"5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    /**
     * Runs in a fixed order: bundle, PirScene lookup, time, brightness, scenes, then mode. The
     * picker and bar listeners are attached only at the end, after their starting values are set.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_pir_scene_group);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The title-bar back arrow goes to showSaveDialog, the same path as onActivityBack,
        // instead of closing at once.
        titleBar.setOnTitleItemListener((v) -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                showSaveDialog();
            }
        });

        // 拿焦点
        getFocuFromEditText(idEtName);
        // The group name is shown but cannot be edited here.
        idEtName.setEnabled(false);

        Bundle bundle = getIntent().getBundleExtra("PirChoiceInfo");
        // Without the bundle, every field stays 0 and the lookup below uses mesh address 0.
        if (bundle != null) {
            pirMeshAddress = bundle.getInt("PirMeshAddress");
            groupMeshAddress = bundle.getInt("GroupMeshAddress");
            choiceTime = bundle.getInt("PirChoiceTime");
            onProgressValue = bundle.getInt("PirONPro");
            offProgressValue = bundle.getInt("PirOFFPro");
            groupName = bundle.getString("PirGroupName");
            chooseMode = bundle.getInt("PirChooseMode", -1);
        }

        // Closes the screen when no sensor has this address, because every later step reads
        // pirScene.
        pirScene = PirScenes.getInstance().getByMeshAddress(pirMeshAddress);
        if (pirScene == null) {
            finish();
            return;
        }
        // These inherited fields are filled from the sensor that was found.
        sensorMeshAddress = pirMeshAddress;
        sensorType = pirScene.mode;
        // null for the all-groups entry (0xFFFF), which has no scenes of its own.
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);

        idTvName.setText(pirScene.name);
        idEtName.setText(groupName);
        // Puts the cursor after the last character of the name.
        idEtName.setSelection(groupName.length());

        initTime();

        // In scene mode the sensor reports scene ids instead of brightness values, so those are
        // not put on the bar.
        if (pirScene.normalOrOtherMode == 5) {
            onProgressValue = 100;
            offProgressValue = 0;
        }
        // Clamps the on brightness to 5..100, the same floor the seek-bar callbacks apply; for
        // example 3 becomes 5 and 120 becomes 100.
        if (onProgressValue > 100) {
            onProgressValue = 100;
        }
        if (onProgressValue < 5) {
            onProgressValue = 5;
        }
        // The dimming branch of saveData sends these two fields, so they are seeded here before
        // any drag.
        pirScene.OnProgress = onProgressValue;
        pirScene.OffProgress = offProgressValue;
        // Posting runs setProgress later on the UI thread, once the bar is attached, rather than
        // during setup.
        idSbd.post(() -> idSbd.setProgress(onProgressValue));

        initScenes();

        idTbChoose.setItems(modeOptions);
        idTbChoose.setOnChooseItemListener(new TouchButton.OnChooseItemListener() {
            @Override
            public void onChooseItem(int index, String text) {
                showMode(index);
            }
        });
        // Scene mode needs a group with scenes; otherwise only dimming is offered.
        if (group == null || group.getSceneList().size() == 0) {
            goneWidget(R.id.id_tb_ac_scene);
            // Setting chooseMode to 1 makes the index below 0, so dimming is shown even if the
            // bundle asked for scene mode.
            chooseMode = 1;
        }
        // Maps chooseMode to a switch index: only 2 gives 1 (scene); 0, 1, -1 and anything else
        // give 0 (dimming).
        int modeIndex = chooseMode == 2 ? 1 : 0;
        idTbChoose.setIndex(modeIndex);
        showMode(modeIndex);

        idNct.setOnNumChoiceTime(this);
        idSbd.setSeekBarProgressListener(this);
    }

    /**
     * Splits choiceTime into the minute and second pickers, for example 125 gives 2 min 5 s.
     */
    private void initTime() {
        // For example 125 s gives minutes 2 and seconds 5.
        minutes = choiceTime / 60;
        seconds = choiceTime % 60;
        // 不能出现 00 值，至少5秒
        if (minutes == 0 && seconds == 0) {
            seconds = 5;
        }

        // The seconds wheel holds indexes 0..10 and shows the labels from secondOptions.
        NumberPicker secNumberPicker = idNct.getSecView();
        secNumberPicker.setMinValue(0);
        secNumberPicker.setMaxValue(secondOptions.length - 1);
        secNumberPicker.setDisplayedValues(secondOptions);
        // Falls back to index 0, which shows 5, when seconds is not a listed value such as 7.
        secNumberPicker.setValue(0);
        for (int i = 0; i < secondOptions.length; i++) {
            if (secondOptions[i].equals(String.valueOf(seconds))) {
                secNumberPicker.setValue(i);
                break;
            }
        }
        // Reads seconds back from the label the wheel now shows, so the field always matches the
        // display after any fallback.
        seconds = Integer.parseInt(secondOptions[secNumberPicker.getValue()]);
        NumberPicker minNumberPicker = idNct.getMinView();
        // The minute wheel value is the minute count itself, unlike the seconds wheel, which holds
        // an index.
        minNumberPicker.setValue(minutes);
        // Keeps the seconds wheel from wrapping from 55 back to 5.
        secNumberPicker.setWrapSelectorWheel(false);
    }

    /**
     * Preselects the scenes the sensor last reported (ctrSceneId / endSceneId) when they belong to
     * this group.
     */
    private void initScenes() {
        if (group != null) {
            // Matches by id. A reported id that is not in this group leaves the scene null, so the
            // card shows blank or None.
            for (Scene scene : group.getSceneList()) {
                if (scene.id == pirScene.ctrSceneId) {
                    onScene = scene;
                }
                if (scene.id == pirScene.endSceneId) {
                    offScene = scene;
                }
            }
        }
        updateSceneUI();
    }

    /**
     * index 0 shows the dimming views, index 1 the two scene cards.
     */
    private void showMode(int index) {
        // Index 1 shows the scene cards and uses the end colour for the switch; any other index
        // shows the dimming views with the start colour.
        if (index == 1) {
            idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_end_color));
            idLlLayoutNormal.setVisibility(View.GONE);
            idLlLayoutScene.setVisibility(View.VISIBLE);
        } else {
            idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_start_color));
            idLlLayoutNormal.setVisibility(View.VISIBLE);
            idLlLayoutScene.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws both cards from onScene and offScene. It is called after every change to them, so
     * the cards never lag behind the fields.
     */
    private void updateSceneUI() {
        if (onScene == null) {
            idTvSceneOnName.setText("");
            idIvSceneOnIcon.setImageResource(R.drawable.ic_scene_default_off);
        } else {
            idTvSceneOnName.setText(onScene.name);
            // The scene's icon field is resolved to a drawable id through
            // ResourcesUtils.getDrawableId.
            idIvSceneOnIcon.setImageResource(ResourcesUtils.getDrawableId(this, onScene.icon));
        }
        if (offScene == null || offScene.id == NONE_SCENE_ID) {
            idTvSceneOffName.setText("None");
            idIvSceneOffIcon.setImageResource(R.drawable.ic_scene_default_off);
        } else {
            idTvSceneOffName.setText(offScene.name);
            idIvSceneOffIcon.setImageResource(ResourcesUtils.getDrawableId(this, offScene.icon));
        }
    }

    /**
     * Grid picker over the group's scenes. onOrOff 1 picks the scene started on motion (tapping the
     * chosen scene again clears it); any other value picks the end scene, whose list ends with
     * None (id 0xFF).
     */
    private void showSceneChoice(final int onOrOff) {
        // The dialog is the screen width minus 40 dp wide and two thirds of the screen height
        // tall.
        final Dialog dialog = DialogUtils.getDialog(this, R.layout.ppw_piruniversal_scene_choice, DialogUtils.gravity, R.style.SchedulingSettingAnim,
                ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40), ScreenUtils.heightPixels(this) / 3 * 2);
        Button idBtPop1 = dialog.findViewById(R.id.id_bt_pop_1);
        Button idBtPop2 = dialog.findViewById(R.id.id_bt_pop_2);
        setRadiusBoundBackgroundOnlyNormal(idBtPop1, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
        setRadiusBoundBackgroundOnlyNormal(idBtPop2, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
        RecyclerView idRcv = dialog.findViewById(R.id.id_rcv);
        // For example, 1080 px at density 3 gives (1080 - 120 - 102) / 300 = 2 columns.
        int spanCount = (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40) - ScreenUtils.dp2px(this, 34)) / ScreenUtils.dp2px(this, 100);
        // Padding is given in dp and converted to pixels, so it scales with density.
        idRcv.setPadding(ScreenUtils.dp2px(this, 20), ScreenUtils.dp2px(this, 15), ScreenUtils.dp2px(this, 20), ScreenUtils.dp2px(this, 15));
        idRcv.setLayoutManager(new GridLayoutManager(this, spanCount));

        if (onOrOff == 1) {
            final SensorSceneChooseAdapter adapter = new SensorSceneChooseAdapter(this);
            // The adapter highlights items by scene id; an empty list highlights nothing.
            adapter.setChoooseList(onScene == null ? new ArrayList<>() : Collections.singletonList(onScene.id));
            // group is non-null here because the cards sit in the scene layout, which is only
            // shown when the group has scenes.
            adapter.setData(group.getSceneList());
            idRcv.setAdapter(adapter);
            adapter.setItemClickListener(new ComAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Scene scene = adapter.getItem(position);
                    // Any other tap replaces the choice, so at most one start scene is ever
                    // chosen.
                    onScene = scene == onScene ? null : scene;
                    // The adapter is re-marked after each tap so its highlight stays in step with
                    // onScene.
                    adapter.setChoooseList(onScene == null ? new ArrayList<>() : Collections.singletonList(onScene.id));
                    updateSceneUI();
                }
            });
        } else {
            final SensorSceneChooseHasNAdapter adapter = new SensorSceneChooseHasNAdapter(this);
            // With no end scene chosen yet, the None entry (0xFF) is highlighted.
            adapter.setChoooseList(Collections.singletonList(offScene == null ? NONE_SCENE_ID : offScene.id));
            adapter.setData(group.getSceneList());
            idRcv.setAdapter(adapter);
            adapter.setItemClickListener(new ComAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Unlike the start picker, a tap always sets offScene; choosing None stores
                    // the 0xFF entry, never null.
                    offScene = adapter.getItem(position);
                    adapter.setChoooseList(Collections.singletonList(offScene.id));
                    updateSceneUI();
                }
            });
        }
        // Both buttons close the dialog. Choices already took effect on each tap, so the first
        // button does not undo them.
        idBtPop1.setOnClickListener(v -> dialog.dismiss());
        idBtPop2.setOnClickListener(v -> {
            dialog.dismiss();
            updateSceneUI();
        });
        // Back closes only this dialog, not the screen underneath.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    @OnClick(R.id.id_cv_beginscene_btn)
    public void onViewClickBybeginscenebtn() {
        showSceneChoice(1);
    }

    @OnClick(R.id.id_cv_endscene_btn)
    public void onViewClickByendscenebtn() {
        // Any argument other than 1 opens the end-scene picker; 2 is used here.
        showSceneChoice(2);
    }

    /**
     * Base-class hook for the save dialog; it saves the same way as the Save button.
     */
    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    @Override
    protected void onActivityBack() {
        showSaveDialog();
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    // 保存数据
    private void saveData() {
        // For example, 1 minute 30 seconds gives 90.
        int time = minutes * 60 + seconds;
        // Rejects hold times under 5 s with a message and sends nothing.
        if (time < 5) {
            showSnackBar(R.string.snack_ac_pir_group_pir_time_must_be_5s);
            return;
        }
        // The current switch index, not chooseMode, decides which settings are sent.
        if (idTbChoose.getChooseIndex() == 1) {
            // A start scene is required; the end scene may stay None.
            if (onScene == null) {
                showSnackBar(R.string.snack_ac_scene_add_please_choose_one_scene);
                return;
            }
            pirScene.time = time;
            pirScene.ctrSceneId = onScene.id;
            pirScene.endSceneId = offScene == null ? NONE_SCENE_ID : offScene.id;
            // onActivityCreate tests for this same 5 to ignore the reported brightness values.
            pirScene.normalOrOtherMode = 5;
            // Scene mode (5): the two brightness bytes carry the start and end scene ids.
            Command.setCommPirTimeAndBrightnessWithLuxByPDHScene(pirMeshAddress, time, pirScene.ctrSceneId, pirScene.endSceneId, 0, 200);
        } else {
            pirScene.time = time;
            pirScene.normalOrOtherMode = 0;
            // Sends the last bar value stored in OnProgress and the OffProgress from the bundle,
            // or 0 if the sensor was in scene mode.
            Command.setCommScenePirNormalTimeAndBrightness(pirMeshAddress, time, pirScene.OnProgress, pirScene.OffProgress);
        }
        //保存成功提示
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // Loading shows for 1 s and success for 1 s, then the screen closes. No reply is awaited.
        handler.postDelayed(() -> {
            loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 登录监听
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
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
                // Only the connecting event opens the overlay; the other events update its message
                // or close it.
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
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
            public void onSensorNotify() {

            }

            @Override
            public void onLightNotify() {

            }
        });
    }

    @Override
    public void onHourChange(int hour) {

    }

    @Override
    public void onMinChange(int min) {
        // Stores the minute count as is; onSecChange, by contrast, gets an index.
        minutes = min;
    }

    @Override
    public void onSecChange(int sec) {
        // Converts the picker index to seconds, for example index 2 gives 15.
        seconds = Integer.parseInt(secondOptions[sec]);
    }

    /**
     * Millisecond timestamps used to limit live brightness sends during a drag.
     */
    long lastChangeTime = 0;
    long lastSendTime = 0;

    @Override
    public void onProgressStart(EasySeekBar easySeekBar, float progress) {

    }

    @Override
    public void onProgressChange(EasySeekBar easySeekBar, float progress) {
        // The on brightness is floored at 5.
        if (progress < 5) {
            progress = 5;
        }
        lastChangeTime = System.currentTimeMillis();
        // Limits sends to one per 200 ms while dragging; the group shows the value as a preview.
        if (lastChangeTime - lastSendTime > 200) {
            lastSendTime = lastChangeTime;
            // Mid-drag, OnProgress changes only when a value is actually sent; onProgressStop
            // stores the final one.
            pirScene.OnProgress = (int) progress;
            Command.setCommLum(groupMeshAddress, (int) progress);
        }
    }

    @Override
    public void onProgressStop(EasySeekBar easySeekBar, float progress) {
        // Applies the same floor of 5 as onProgressChange, so the stored value stays within
        // 5..100.
        if (progress < 5) {
            progress = 5;
        }
        pirScene.OnProgress = (int) progress;
        // Sends without throttling, so the final position is never lost to the 200 ms limit.
        Command.setCommLum(groupMeshAddress, (int) progress);
    }
}
