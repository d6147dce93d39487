/*
 * Screen for controlling one mesh light, its group, or the 0xFFFF address when index is 2. It
 * finds the light from intent extras, picks a control address, and turns switch, seek bar and
 * colour picker input into Command calls. onActivityCreate runs first: it loads per-account limits
 * from SettingData, sets light and controlAddress, and finishes the activity if the group or light
 * cannot be found. changeStatus maps the light's status and mode to which of the brightness bar,
 * temperature bar and colour picker are visible, and it runs again after a power toggle, a logout
 * or a light notification. Colour sends are rate-limited through lastColorSendTime and
 * sendColorRunnable, and temperature changes cancel any deferred colour send. onStart wires the
 * sensor and login callbacks that update the dimmer row, the name text and the loading dialog, and
 * onDestroy stops the sensor listener.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.utils.app_permission.PermissionReq;
import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.dalvora.widget.s_colorpicker.ColorPickerView.OnColorListener;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.ntest.NLightTest;
import com.sheng.lib.EasySeekBar;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LightSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, EasySeekBar.OnSeekBarProgressChangeListener, OnColorListener, NLightTest {

    public static final String TAG = LightSettingActivity.class.getSimpleName();

    // region 封装UI
    private ComTitleBar titleBar;

    /**
     * Looked up by id in initView, which must run after setContentView; changeStatus and the mode_
     * methods dereference brightnessBar, temperatureBar and colorPicker, so those must be non-null
     * by then.
     */
    public TextView nameText;
    public EasySeekBar brightnessBar;
    public SwitchButtonX powerSwitch;
    public EasySeekBar temperatureBar;
    public ColorPickerView colorPicker;
    // endregion


    // 区别模式的开关 灯
    private Light light;
    // 菜单弹窗
    private PopupWindow menuPopup;

    /**
     * ButterKnife-bound rows. idLlim holds the dimmer controls and is visible only for mode 0x52,
     * and mLlCom is hidden only for mode 0x51.
     */
    @BindView(R.id.id_ll_com)
    public LinearLayout mLlCom;
    @BindView(R.id.id_ll_dim)
    public LinearLayout idLlim;
    @BindView(R.id.id_bt_dim)
    public Button idBtDim;
    @BindView(R.id.id_tv_dim)
    public TextView idTvDim;
    @BindView(R.id.id_esb_dim)
    public EasySeekBar idEsbDim;


    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;


    /**
     * Target chosen by the "index" extra. 0 is the light, 1 is its group (or the light itself in
     * the default room), and 2 is 0xFFFF. Any other value leaves controlAddress at its default of
     * 0.
     */
    private int index;
    /**
     * Defaults to true when the extra is absent. It decides whether the light is looked up through
     * Groups or through Lights, and it is passed on to the rename screen.
     */
    private boolean isInDefaultRoom;
    private Group group;
    private int lightMeshAddress;
    private int groupMeshAddress;
    /**
     * Last seek bar values. They are seeded from the light in onActivityCreate, updated by drags,
     * and written back into the bars by the mode_ methods each time changeStatus runs.
     */
    private int brightness;
    private int temperature;
    /**
     * Address for brightness, temperature and colour commands, and for on/off light commands. Plug
     * on/off, reset and the dimmer commands use lightMeshAddress instead.
     */
    private int controlAddress;


    /**
     * Shows the dimmer value after the resource title, zero-padded to two digits: 7 becomes "07"
     * and 23 stays "23". The characters after the first colon are drawn red at 24dp. Any exception
     * while building the text leaves the label as it was.
     */
    private void changeDimmerValue(int value) {
        String valueStr;
        if (value <= 9) {
            valueStr = "0" + value;
        } else {
            valueStr = value + "";
        }
        try {
            String arcDimmerShowTitle = getString(R.string.ac_light_setting_dimmer_show_value);
            String
                    showValue = arcDimmerShowTitle + valueStr;

            // The span starts right after the first colon and is as long as the value. If the
            // colon is at position 6 and the value is "07", positions 7 to 9 are styled. With no
            // colon, index is -1 and the span covers the first characters of the title.
            int index = showValue.indexOf(":");
            SpannableString spannableString = new SpannableString(showValue);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            // Size 24 is in density-independent units because the second argument is true.
            AbsoluteSizeSpan sizeSpan48 = new AbsoluteSizeSpan(24, true);

            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end of the span takes the same
            // colour and size.
            spannableString.setSpan(foregroundColorSpan, index + 1, index + valueStr.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(sizeSpan48, index + 1, index + valueStr.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            idTvDim.setText(spannableString);
        } catch (Exception e) {
        }
    }


    /**
     * Minimum for brightnessBar. It is taken from settings only when low progress is enabled
     * there, and otherwise stays 0.
     */
    private int lowProgress = 0;
    /**
     * Kelvin range used only for labelling the temperature bar. The bar still sends raw progress,
     * not kelvin.
     */
    private int lowTempProgress = 0;
    private int highTempProgress = 0;

    /**
     * 更改状态
     */
    private void changeStatus() {
        // The catch covers nameText not being set. A null light shows as noName.
        try {
            String lightName = (light != null) ? light.name : "noName";
            nameText.setText(lightName);

        } catch (NullPointerException npe) {
        }

        // The switch is updated through setCheckedNoEvent. onCheckedChanged, registered on this
        // switch, sends an on or off command whenever it fires. Any status other than ON leaves
        // the switch unchecked.
        if (light != null) {

            if (light.status.getValue() == ConnectionStatus.ON.getValue()) {
                if (powerSwitch != null) {
                    powerSwitch.setCheckedNoEvent(true);
                }
            } else {
                if (powerSwitch != null) {
                    powerSwitch.setCheckedNoEvent(false);
                }
            }
        }


        // 灯开启时按模式显示控件，否则全部隐藏
        if (light != null && !(light.status.getValue() == ConnectionStatus.OFF.getValue() || light.status.getValue() == ConnectionStatus.OFFLINE.getValue())) {
            // mode % 4 picks the layout. Remainder 0 shows everything, 1 shows brightness only, 2
            // shows brightness and temperature, and 3 shows brightness and colour. For example,
            // 0x51 is 81, which leaves remainder 1, so such a light shows only the brightness bar
            // while on. A negative mode gives a negative remainder and reaches default.
            switch (light.mode % 4) {
                // 虚拟灯
                case 0:
                    System.out.println("lightsetting  0x00 ==== : ");
                    mode_4();
                    break;
                // 亮度
                case 1:
                    System.out.println("lightsetting  0x01 ==== : ");
                    mode_1();
                    break;
                // 色温
                case 2:
                    System.out.println("lightsetting  0x02 ==== : ");
                    // 82 is 0x52, the mode with the dimmer row. Its remainder is 2, but it gets
                    // the brightness-only layout instead of brightness and temperature.
                    if (light.mode == 82) {
                        mode_1();
                    } else {
                        mode_2();
                    }
                    break;
                // 彩光
                case 3:
                    System.out.println("lightsetting  0x03 ==== : ");
                    // 继电器型号
                    if (light.mode == 83) {
                        if (light.relayMode == Light.RelayMode.Light) {
                            System.out.println(" lightsetting sr === islight == ");
                            mode_1();
                        } else if (light.relayMode == Light.RelayMode.Relay) {
                            System.out.println(" lightsetting sr === ispower == ");
                            brightnessBar.setVisibility(View.INVISIBLE);
                            temperatureBar.setVisibility(View.INVISIBLE);
                            colorPicker.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        mode_3();
                    }
                    break;
                default:
                    System.out.println("lightsetting  default ==== : ");
                    mode_4();
                    break;
            }
        } else {
            // A missing, OFF or OFFLINE light hides all three controls. The power switch is not
            // hidden here.
            brightnessBar.setVisibility(View.INVISIBLE);
            temperatureBar.setVisibility(View.INVISIBLE);
            colorPicker.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 弹窗的处理
     *
     * @param root 弹窗的根布局
     */
    private void menuClick(View root) {

        LinearLayout item_1 = root.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
        LinearLayout item_2 = root.findViewById(R.id.id_ll_pop_lightsetting_menu_2);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                menuPopup.dismiss();
                // Rename passes the room flag and both mesh addresses so the next screen can
                // resolve the same light the same way this one did.
                if (view == item_1) {
                    // 修改名称
                    Intent intent = new Intent(LightSettingActivity.this, LightChangeNameActivity.class);
                    intent.putExtra("isInDefaultRoom", isInDefaultRoom);
                    intent.putExtra("GroupMeshAddress", groupMeshAddress);
                    intent.putExtra("LightMeshAddress", lightMeshAddress);
                    startActivity(intent);
                } else if (view == item_2) {
                    // 重置
                    final Dialog dialog = DialogUtils.getDialog(LightSettingActivity.this, R.layout.reset_dialog_layout
                            , DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, DialogUtils.width);

                    // The reset dialog fills the library's two-line dialog ids with its own title
                    // and message.
                    TextView s1 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
                    s1.setText(getString(R.string.dialog_ac_light_setting_please_confirm_reset));
                    TextView s2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
                    s2.setText(getString(R.string.dialog_ac_light_setting_are_you_sure_you_want_to_reset_this_lamp));


                    // Only confirm sends the reset, and it always goes to lightMeshAddress, even
                    // when controlAddress is a group or 0xFFFF. Cancel only closes the dialog.
                    dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            Command.setCommReset(lightMeshAddress);
                        }
                    });
                    dialog.findViewById(R.id.dialogcancelbtn).setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        };
        item_1.setOnClickListener(listener);
        item_2.setOnClickListener(listener);
    }

    /**
     * Brightness-only layout. INVISIBLE rather than GONE keeps the hidden controls' space, so the
     * layout does not shift between modes.
     */
    private void mode_1() {
        brightnessBar.setVisibility(View.VISIBLE);
        temperatureBar.setVisibility(View.INVISIBLE);
        colorPicker.setVisibility(View.INVISIBLE);

        brightnessBar.setProgress(brightness);
    }

    /**
     * Brightness and temperature layout; both bars get their stored progress back.
     */
    private void mode_2() {
        brightnessBar.setVisibility(View.VISIBLE);
        temperatureBar.setVisibility(View.VISIBLE);
        colorPicker.setVisibility(View.INVISIBLE);

        brightnessBar.setProgress(brightness);
        temperatureBar.setProgress(temperature);
    }

    /**
     * Brightness and colour layout. Only brightness is restored; the picker keeps whatever colour
     * it last had.
     */
    private void mode_3() {
        brightnessBar.setVisibility(View.VISIBLE);
        temperatureBar.setVisibility(View.INVISIBLE);
        colorPicker.setVisibility(View.VISIBLE);

        brightnessBar.setProgress(brightness);

    }

    /**
     * Layout with all controls, used for remainder 0 and for the default branch.
     */
    private void mode_4() {
        brightnessBar.setVisibility(View.VISIBLE);
        temperatureBar.setVisibility(View.VISIBLE);
        colorPicker.setVisibility(View.VISIBLE);

        brightnessBar.setProgress(brightness);
        temperatureBar.setProgress(temperature);
    }

    // 弹出菜单
    private void showPop() {
        // The popup is built only on the first call and reused afterwards. The show steps below
        // run on every call.
        if (menuPopup == null) {

            View ppw_ac_lightsetting_menu = LayoutInflater.from(LightSettingActivity.this).inflate(R.layout
                    .ppw_ac_lightsetting_menu, null);
            TextView editnametxt = ppw_ac_lightsetting_menu.findViewById(R.id.editnametxt);
            // Measuring with 0, 0 is an UNSPECIFIED measure spec, which gives the view its natural
            // size before it is attached to a window.
            editnametxt.measure(0, 0);
            LinearLayout item_1 = ppw_ac_lightsetting_menu.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
            TextView editnametxt1 = ppw_ac_lightsetting_menu.findViewById(R.id.editnametxt);


            System.out.println(" linearlayout weight === : " + item_1.getWidth());
            item_1.measure(0, 0);

            System.out.println(" linearlayout weight === : " + item_1.getMeasuredWidth() + " \n " + item_1.getMeasuredWidthAndState());
            // The width is dp2px of half the row's measured pixel width. For a row measuring 300
            // px, this asks for 150 dp converted back to pixels.
            menuPopup = new PopupWindow(ScreenUtils.dp2px(this, item_1.getMeasuredWidth() / 2)
                    , ViewGroup.LayoutParams.WRAP_CONTENT);

            // click
            menuClick(ppw_ac_lightsetting_menu);

            menuPopup.setContentView(ppw_ac_lightsetting_menu);
            // Focusable, outside-touchable and a non-null background together let a tap outside
            // the popup or the back key dismiss it, which runs the dismiss listener set below.
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
            menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 定义颜色
            LinearLayout item_2 = ppw_ac_lightsetting_menu.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
            // Both rows get the same white rounded background.
            setRadiusBoundBackgroundOnlyNormal(item_1, 2, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
            setRadiusBoundBackgroundOnlyNormal(item_2, 2, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);


            // 动画弹出
            menuPopup.setAnimationStyle(R.style.LightSettingMenuAnim);
        }

        // show
        int[] local = new int[2];
        // The menu label is hidden and its screen position is read, so the Back label can be laid
        // over the same spot.
        idTvMenu.setVisibility(View.INVISIBLE);
        idTvMenu.getLocationOnScreen(local);

        // A new Back label is created on every call. The dismiss listener, replaced on each call,
        // removes this latest label.
        final TextView menubackbg = new TextView(LightSettingActivity.this);
        menubackbg.setTextColor(getResources().getColor(com.dalvora.widget.R.color.white));
        menubackbg.setText(R.string.ac_light_setting_back);
        menubackbg.setGravity(Gravity.CENTER);
        int padding5 = ScreenUtils.dp2px(this, 5);
        menubackbg.setPadding(padding5, padding5, padding5, padding5);

        setRadiusBoundBackgroundOnlyNormal(menubackbg, ScreenUtils.dp2px(this, 1), com.dalvora.widget.R.color.white, R.color
                .transparent);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = local[1];
        // Screen coordinates are used directly as margins inside rootContent.
        params.leftMargin = local[0];
        rootContent.addView(menubackbg, params);


        // The full-window wrap is shown with the dim colour while the popup is open, and set back
        // to GONE on dismiss.
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources()
                .getColor(R.color.ac_all_window_bg_color));


        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootContent.removeView(menubackbg);
                idTvMenu.setVisibility(View.VISIBLE);

                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });


        // The popup's x is half the screen width minus 70dp, and its y is one eighth of the screen
        // height. On a 1080 x 1920 px screen at 3x density, that is 540 - 210 = 330 px across and
        // 240 px down.
        menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, ScreenUtils.widthPixels(this) / 2 -
                ScreenUtils.dp2px(this, 70), ScreenUtils.heightPixels(this) / 8);
    }


    /**
     * Must run after setContentView; onActivityCreate calls it right after setting the layout.
     */
    public void initView() {
        nameText = findViewById(R.id.id_tv_name);
        brightnessBar = findViewById(R.id.id_esb_ac_lightsetting_lum);
        powerSwitch = findViewById(R.id.id_sbx_open);
        temperatureBar = findViewById(R.id.id_esb_ac_lightsetting_temp);
        colorPicker = findViewById(R.id.id_cpv_ac_lightsetting_color);
    }

    /**
     * Time of the last colour command, shared by the throttled listener and sendColorRunnable. It
     * starts at 0, so the first colour is always sent at once.
     */
    private long lastColorSendTime = 0;
    private long nowTime = 0;
    /**
     * Reads the picker's colour when it runs, not the colour of the event that scheduled it, and
     * stamps the send time so the throttle counts from here.
     */
    private final Runnable sendColorRunnable = () -> {
        lastColorSendTime = System.currentTimeMillis();
        Command.setCommColor(controlAddress, colorPicker.getColor());
    };

    /* bubble view */
    private TextView progressBubble;
    /**
     * FrameLayout parameters whose margins are filled from brightnessBar's screen position in
     * onProgressChange.
     */
    private LayoutParams bubbleParams;


    /**
     * activity 创建
     *
     * @param savedInstanceState 管理数据
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_light_setting);
        initView();


        // 自定义
        progressBubble = new TextView(LightSettingActivity.this);
        progressBubble.setGravity(Gravity.CENTER);
        progressBubble.setTextColor(getResources().getColor(R.color.ac_light_setting_progress_text_color_color));
        setRadiusBoundBackgroundOnlyNormal(progressBubble, 1, 20, R.color
                .ac_light_setting_progress_bg_color, R.color.ac_light_setting_progress_bg_color);
        int padding = ScreenUtils.dp2px(this, 20);
        progressBubble.setPadding(padding, padding, padding, padding);
        bubbleParams = new LayoutParams(ScreenUtils.dp2px(this, 100)
                , ScreenUtils.dp2px(this, 100));

        // 外层框
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        // 状态栏
        setStatusColor(R.color.transparent);
        // title
        showComTitleBar();
        // Only the left title item is handled, and it closes the activity.
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(com.dalvora.widget.R.color.white);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                int i = view.getId();
                if (i == R.id.id_tv_base_titleleft) {
                    ActivityUtils.closeActivity(LightSettingActivity.this);
                }
            }
        });
        invisibleWidget(R.id.id_v_top_line);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1), R.color
                        .ac_all_include_name_and_menu_tv_bg_box_color
                , R.color.ac_all_include_name_and_menu_tv_bg_inner_color);


        // 根据登录帐号的名字
        List<SettingData> settingDatas = DataSupport.where("AccountName = ?", SpUtils.getString("mesh_data", "LoginName")).find(SettingData.class);

        // Only the first SettingData row for the stored login name is used. With no row, all three
        // limits keep their 0 defaults and the clamps below apply.
        if (settingDatas != null && settingDatas.size() > 0) {
            SettingData data = settingDatas.get(0);
            if (data.isLowProgressEnable()) {
                lowProgress = data.getLowProgress();
            }
            lowTempProgress = data.getLowTempProgress();
            highTempProgress = data.getHeightTempProgress();
        }

        // A stored low of 2200 or less becomes 2700, and a high of 5000 or less becomes 5000. With
        // no settings, the range is therefore 2700 to 5000 K, and a stored low of 2500 is kept.
        if (lowTempProgress <= 2200) {
            lowTempProgress = 2700;
        }
        if (highTempProgress <= 5000) {
            highTempProgress = 5000;
        }

        // Brightness cannot be dragged below lowProgress.
        brightnessBar.setMin(lowProgress);


        // 获取
        isInDefaultRoom = getIntent().getBooleanExtra("isInDefaultRoom", true);
        index = getIntent().getIntExtra("index", 0);

        System.out.println(" index ==== " + index);

        // 不在默认房间
        if (!isInDefaultRoom) {
            // Outside the default room, the light must be found inside its group. A missing group
            // or light finishes the activity and returns before any listener is set.
            groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", 0);
            lightMeshAddress = getIntent().getIntExtra("LightMeshAddress", 0);


            if (index == 0) {
                controlAddress = lightMeshAddress;
                System.out.println(" 0 ==== " + index + "===== " + lightMeshAddress);
            } else if (index == 1) {
                controlAddress = groupMeshAddress;
                System.out.println(" 1 ==== " + index + "===== " + lightMeshAddress + "===== " + groupMeshAddress);
            } else if (index == 2) {
                controlAddress = 0xFFFF;
            }

            group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
            if (group == null) {
                finish();
                return;
            }

            light = group.getLightBymesh(lightMeshAddress);
            if (light == null) {
                finish();
                return;
            }
        }
        // 在默认房间
        else {
            // In the default room only the light address is read, so index 1 also controls the
            // light itself. A missing light finishes the activity, just as in the branch above.
            lightMeshAddress = getIntent().getIntExtra("LightMeshAddress", 0);
            light = Lights.getInstance().getByMeshAddress(lightMeshAddress);
            if (index == 0) {
                controlAddress = lightMeshAddress;
            } else if (index == 1) {
                controlAddress = lightMeshAddress;
            } else if (index == 2) {
                controlAddress = 0xFFFF;
            }

            if (light == null) {
                finish();
                return;
            }
        }


        // 0x51 always controls the light itself, whatever index asked for, and hides both the
        // dimmer row and mLlCom.
        if (light.mode == 0X51) {
            controlAddress = lightMeshAddress;
            idLlim.setVisibility(View.GONE);
            mLlCom.setVisibility(View.GONE);
        } else if (light.mode == 0X52) {
            idLlim.setVisibility(View.VISIBLE);
            mLlCom.setVisibility(View.VISIBLE);
            idEsbDim.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
                @Override
                public void onProgressStart(EasySeekBar seekBar, float progress) {

                }

                @Override
                public void onProgressChange(EasySeekBar seekBar, float progress) {
                    changeDimmerValue((int) progress);
                }

                @Override
                public void onProgressStop(EasySeekBar seekBar, float progress) {
                    changeDimmerValue((int) progress);
                }
            });
            idBtDim.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (idEsbDim.getVisibility() == View.VISIBLE) {
                        idEsbDim.setVisibility(View.GONE);
                        idBtDim.setText(getString(R.string.ac_light_setting_dimmer_change));
                        int value = (int) idEsbDim.getProgress();
                        Command.setDiyCommand(0xD7, lightMeshAddress,
                                0xAB, value, 0, 0, 0, 0, 0, 0, 0, 0);
                    } else {
                        idEsbDim.setVisibility(View.VISIBLE);
                        idBtDim.setText(getString(R.string.ac_light_setting_dimmer_ok));
                    }

                }
            });
            // A fixed command with these arguments is sent once, when the screen opens for a 0x52
            // light.
            Command.setDiyCommand(0xEA, lightMeshAddress,
                    0x10, 0xBC, 0, 0, 0, 0, 0, 0, 0, 0);

        } else {
            idLlim.setVisibility(View.GONE);
            mLlCom.setVisibility(View.VISIBLE);
        }

        // Seeded before changeStatus, which pushes these values into the bars through the mode_
        // methods.
        brightness = (int) light.brightness;
        temperature = (int) light.temperature;
        changeStatus();
        // seek 滑动
        brightnessBar.setSeekBarProgressListener(this);
        temperatureBar.setSeekBarProgressListener(this);
        // colorpicker
        colorPicker.setOnColorListener(this);
        // check
        powerSwitch.setOnCheckedChangeListener(this);

        // The label maps progress to kelvin in steps of ceil(range / 255), clamps to the range,
        // and rounds down to a multiple of 10. With 2700 to 5000 K, the step is ceil(2300 / 255) =
        // 10, so progress 100 shows 3700 K and progress 255 gives 5250, which is shown as 5000 K.
        temperatureBar.setBubbleViewHelper(progress -> {
            int step = highTempProgress - lowTempProgress;
            int temp = lowTempProgress + (int) Math.ceil(1f * step / 255) * progress;
            if (temp > highTempProgress) {
                temp = highTempProgress;
            }
            if (temp < lowTempProgress) {
                temp = lowTempProgress;
            }
            // Rounding down only matters when a stored bound is not a multiple of 10; for example,
            // a computed 2714 is shown as 2710 K.
            int remain = temp % 10;
            if (remain != 0) {
                temp -= remain;
            }
            return temp + " K";
        });
        // Colour sends are throttled. A selection within 200 ms of the last sent one is deferred
        // until the 200 ms have passed, so the final colour of a fast drag is always sent.
        colorPicker.setOnColorListener(new OnColorListener() {
            @Override
            public void onColorSelected(int color) {
                nowTime = System.currentTimeMillis();
                long delay = nowTime - lastColorSendTime;
                // Any pending deferred send is cancelled first, so at most one is queued. Because
                // the runnable reads the picker when it runs, that send carries the latest colour.
                colorPicker.removeCallbacks(sendColorRunnable);
                if (delay > 200) {
                    lastColorSendTime = nowTime;
                    Command.setCommColor(controlAddress, color);
                } else {
                    colorPicker.postDelayed(sendColorRunnable, 200);
                }
            }
        });

        // Login type "1" in mesh_data hides the menu label, so neither rename nor reset can be
        // reached.
        if(SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1"))
        {
            idTvMenu.setVisibility(View.GONE);
        }

        // The brightness bubble shows the raw progress followed by a percent sign.
        brightnessBar.setBubbleViewHelper(progress -> progress + " %");
    }


    /**
     * ui开关
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 0x51 lights use the plug commands on lightMeshAddress, and all others use the light
        // commands on controlAddress. The local status and icon are set without waiting for a
        // reply. changeStatus then updates the layout, so switching off hides all three controls.
        if (isChecked) {
            // 开关
            if (light.mode == 0X51) {
                Command.setCommOpenBlePlug(lightMeshAddress);
            } else {
                Command.setCommOpenLight(controlAddress);
            }
            light.status = ConnectionStatus.ON;
            light.updateIcon();
        } else {
            // 开关
            if (light.mode == 0X51) {
                Command.setCommCloseBlePlug(lightMeshAddress);
            } else {
                Command.setCommCloseLight(controlAddress);
            }
            light.status = ConnectionStatus.OFF;
            light.updateIcon();
        }

        changeStatus();
    }

    /**
     * 颜色选择器触发
     */
    @Override
    public void onColorSelected(int color) {
        nowTime = System.currentTimeMillis();
        long delay = nowTime - lastColorSendTime;
        if (delay > 200) {
            lastColorSendTime = nowTime;
            Command.setCommColor(controlAddress, color);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared SensorListener started in onStart and clears its dimmer listener.
        super.onDestroy();

        // 销毁
        SensorListener.getIntance().stop();
        SensorListener.getIntance().setOnDimmerListener(null);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back press closes through ActivityUtils and is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(LightSettingActivity.this);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Nothing is sent when a drag starts; commands go out on change and on stop.
     */
    @Override
    public void onProgressStart(EasySeekBar seekBar, float progress) {

    }


    @Override
    public void onProgressChange(EasySeekBar seekBar, float progress) {
        // Every change event sends a brightness command with no throttling, and records the value
        // so the next changeStatus restores it.
        if (seekBar == brightnessBar) {
            brightness = (int) progress;
            Command.setCommLum(controlAddress, brightness);

            if (progressBubble != null && progressBubble.getParent() == null) {
                int[] location = new int[2];
                brightnessBar.getLocationOnScreen(location);
                // While the bubble is detached, its top is set 60dp below the brightness bar's
                // screen y, and its left edge to half the screen width minus 40dp.
                bubbleParams.topMargin = location[1] + ScreenUtils.dp2px(this, 60);
                bubbleParams.leftMargin = (int) (ScreenUtils.widthPixels(this) / 2f - ScreenUtils.dp2px(this, 40));
            }

        } else if (seekBar == temperatureBar) {
            temperature = (int) progress;
            // A deferred colour send is cancelled so it cannot arrive after, and override, the
            // temperature just sent.
            colorPicker.removeCallbacks(sendColorRunnable);
            Command.setCommTemp(controlAddress, temperature);
            System.out.println("=== mtempProgress === " + temperature);

            if (progressBubble != null) {
                System.out.println(" !NULL == ");
                if (progressBubble.getParent() == null) {
                    System.out.println(" NULL === ");
                    // 气泡位置以亮度条为准
                    int[] location = new int[2];
                    // The bubble is positioned against the brightness bar even for temperature
                    // drags, and the method returns while the bubble is detached.
                    brightnessBar.getLocationOnScreen(location);
                    bubbleParams.topMargin = location[1] + ScreenUtils.dp2px(this, 60);
                    bubbleParams.leftMargin = (int) (ScreenUtils.widthPixels(this) / 2f - ScreenUtils.dp2px(this, 40));
                    return;
                }
                System.out.println(" else === ");
                // Same kelvin mapping as the temperature bubble helper in onActivityCreate.
                int step = highTempProgress - lowTempProgress;
                int temp = (int) Math.ceil(1f * step / 255) * temperature + lowTempProgress;
                if (temp > highTempProgress) {
                    System.out.println(" I >>> ");
                    temp = highTempProgress;
                }
                if (temp < lowTempProgress) {
                    System.out.println("I <<<< ");
                    temp = lowTempProgress;
                }
                if (temp % 10 != 0) {
                    System.out.println(" I %% 10 != 0 ");
                }
                System.out.println("set ==== ");
            }
        }
    }


    @Override
    public void onProgressStop(EasySeekBar seekBar, float progress) {
        // On stop, the final value is sent again, so the last position is applied even after a run
        // of change events. The bubble is detached if it is attached.
        if (seekBar == brightnessBar) {
            brightness = (int) progress;
            Command.setCommLum(controlAddress, brightness);

            if (progressBubble != null && progressBubble.getParent() != null) {
                rootContent.removeView(progressBubble);
            }

        } else if (seekBar == temperatureBar) {
            // Temperature stop sends the final value but does not cancel a pending colour send,
            // unlike onProgressChange.
            temperature = (int) progress;
            Command.setCommTemp(controlAddress, temperature);

            if (progressBubble != null && progressBubble.getParent() != null) {
                rootContent.removeView(progressBubble);
            }


        }
    }

    /**
     * @param requestCode  请求码
     * @param permissions  权限组
     * @param grantResults 结果集
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to PermissionReq after the base class has seen them.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The name is refreshed on every start, including on return from the rename screen this
        // one opens.
        if (nameText != null && light != null) {
            nameText.setText(light.name);
        }

        // 传感器
        SensorListener.getIntance().start();
        // Sensor dimmer values are ignored once the activity is finishing. Otherwise they are
        // posted to the UI thread and clamped to 1..50, so 72 shows as 50 and 0 as 1, then written
        // to the dimmer bar and its label.
        SensorListener.getIntance().setOnDimmer2Listener(new SensorListener.OnDimmer2Listener() {
            @Override
            public void onDimmer(int value) {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int dimValue = value;
                        if (dimValue > 50) {
                            dimValue = 50;
                        } else if (dimValue < 1) {
                            dimValue = 1;
                        }
                        idEsbDim.setProgress(dimValue);
                        changeDimmerValue(dimValue);
                    }
                });


            }
        });
        // Each reading from this listener replaces the name text with the sensor value, on the UI
        // thread.
        SensorListener.getIntance().setLightMListener(new SensorListener.OnLightMListener() {
            @Override
            public void onLightM(final Float value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nameText.setText(value.toString());
                    }
                });
            }
        });
        // 监听
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            // The login callbacks drive the loading dialog: onConnecting shows it, the
            // intermediate steps change its message, and onGetData, onPasswordError and
            // onMeshOffline dismiss it with success or failure.
            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLogining() {

                loading_setMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onConnected() {

                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onLogined() {

                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onLogout() {
                // onLogout calls changeStatus directly, while onLightNotify posts it to the UI
                // thread.
                changeStatus();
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
            public void onLightNotify() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeStatus();
                    }
                });
            }

            @Override
            public void onSensorNotify() {

            }

            @Override
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }
        });


    }

    /**
     * 带的 sensor 值
     *
     * @return float  not use
     */
    @Override
    public float getlight() {
        // Always returns 0.
        return 0;
    }


    /**
     * ButterKnife click binding that opens the menu popup.
     */
    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop();
    }

    /**
     * 焦点发生改变
     *
     * @param hasFocus 焦点状态
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
