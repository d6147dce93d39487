package com.raldazo.sheng.model.ui_sensor.pirgen2helan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.dalvora.widget.s_wheelpicker.base.WheelView;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.appconfig.uiutils.HclUtils;
import com.raldazo.sheng.model.bean.hcl.HclData;
import com.raldazo.sheng.model.bean.hcl.HclDataList;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.ui_sensor.hcl.HclSettingActivity;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcl;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls;
import com.raldazo.sheng.model.ui_share.ShareAmazonActivity;
import com.sheng.lib.EasySeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.litepal.crud.DataSupport;

public class PirGen2HeLanHclSettingActivity extends BaseActivity {
    /**
     * The tag takes HclSettingActivity's simple name, so every log line from this screen is
     * printed under that class's name.
     */
    public static final String TAG = HclSettingActivity.class.getSimpleName();

    /**
     * Read from the "HclMeshAddress" extra, with -1 when the extra is absent. It is the target of
     * every command sent from here and the key for this sensor's entry in the stored Kelvin-range
     * map. QrCodeRunnable also reads it.
     */
    int meshAddress;
    /**
     * Index of the preset picked in the preset dialog, from 0 to 2. It stays -1 until a radio
     * button is checked, and the confirm handler ignores any value outside 0..2.
     */
    private int presetIndex = -1;
    private ComTitleBar titleBar;
    /**
     * The sensor model found by mesh address. timeBarSets holds the very TimeBarSet objects taken
     * from its maps, so any edit made through the list also changes this model.
     */
    PirGen2Hcl pirHcl;
    /**
     * Slots in display order: list position i holds the map entry with key i + 1. That is 13
     * entries in mode 0x23 and 24 otherwise.
     */
    private List<PirGen2Hcl.TimeBarSet> timeBarSets;
    private HclTimeBarAdapter adapter;
    /**
     * True while a slot request is outstanding. Once it turns false, a pollRunnable that was
     * already posted returns without posting itself again.
     */
    private boolean polling = false;//正在请求数据
    /**
     * Map key of the slot being read, starting at 1. It is -1 when no read is running, and replies
     * carrying any other index are ignored.
     */
    private int pollIndex = -1;
    /**
     * Lower end of the Kelvin range that maps temperature progress 0..255 to a Kelvin label in
     * mode 0x36. Both ends fall back to 2700 and 5000 when no stored value is found.
     */
    private int colorTempLow;
    private int colorTempHigh;
    /**
     * Kept apart from handler so that removeCallbacksAndMessages(null) drops only the pending slot
     * requests, not the loading and closing steps posted on handler.
     */
    private Handler pollHandler = new Handler();
    //qrcode
    LinearLayout qrLayout;
    ImageView qrImage;
    @BindView(R.id.id_tv_temp_show)
    public TextView idTvTempShow;
    @BindView(R.id.id_tv_lum_show)
    public TextView idTvLumShow;
    @BindView(R.id.id_lv_ac_hcm_setting)
    public ListView idLv;
    @BindView(R.id.id_ll)
    public LinearLayout idLl24;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_bt_cct)
    public Button idBtCct;

    @BindView(R.id.id_iv_ac_pirhclsetting_qrsetting)
    public ImageView id_iv_ac_pirhclsetting_qrsetting;

    /**
     * Builds the title bar and the list, checks that the sensor exists, then schedules the slot
     * read before choosing the 13-slot or 24-slot list. Because the read is only posted here, the
     * list is filled and given to the adapter before the first reply can arrive. In 24-slot mode
     * it also loads this sensor's Kelvin range for the temperature label and enables the
     * right-hand Preset item, which opens the reset dialog.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_pirgen2_hcl_setting);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();//显示标题栏
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);

        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                //判断点击的是哪个View
                if (v.getId() == R.id.id_tv_base_titleleft) {
                    // The back arrow does not close the screen directly; it asks whether to save
                    // first.
                    showSaveDialog();
                } else if (v.getId() == R.id.id_tv_base_titleright_2) {//预设

                    showresetdialog();
                    //弹框
                }

            }
        });
        // The adapter starts with no data. setData at the end of this method hands it timeBarSets
        // once the slots for the mode are known.
        adapter = new HclTimeBarAdapter(this, R.layout.adapter_item_pir_gen2_hcl_helan_setting_lv, null);
        idLv.setAdapter(adapter);
        meshAddress = getIntent().getIntExtra("HclMeshAddress", -1);
        pirHcl = PirGen2Hcls.getInstance().getByMeshAddress(meshAddress);
        // No model for this address, which includes the -1 default, ends the screen before any
        // code below can use pirHcl.
        if (pirHcl == null) {
            finish();
            return;
        }
        //开始获取数据的时候 进行
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                polling = true;
                pollIndex = 1;
                Command.setCommGetDataFromHcm(meshAddress, pollIndex);
                pollHandler.postDelayed(pollRunnable, 800);
            }
        }, 500);
        checkVersion();
        timeBarSets = new ArrayList<>();
        // Mode 0x23 uses keys 1 to 13 of mTimeSetMaps and hides the 24-slot panel. Every other
        // mode uses keys 1 to 24 of mTimeSetMaps24.
        if (pirHcl.mode == 0x23) {
            idLl24.setVisibility(View.GONE);
            for (int l = 1; l < 14; l++) {
                PirGen2Hcl.TimeBarSet barSet = pirHcl.mTimeSetMaps.get(l);
                timeBarSets.add(barSet);
            }
        } else {
            System.out.println(TAG + " hcl - 24 === ");
            titleBar.setTitleRight2("" + getString(R.string.ac_hcl_setting_preset));
            idLl24.setVisibility(View.VISIBLE);
            for (int i = 1; i < 25; i++) {
                PirGen2Hcl.TimeBarSet barSet = pirHcl.mTimeSetMaps24.get(i);
                timeBarSets.add(barSet);
            }
            // The range comes from the first SettingData row for the logged-in account name. No
            // row, an empty JSON string, no entry for this address, or any exception all give
            // 2700K to 5000K.
            try {
                List<SettingData> settingDatas = DataSupport.where("AccountName = ?", SpUtils.getString("mesh_data", "LoginName"))
                        .find(SettingData.class);
                if (settingDatas != null && settingDatas.size() > 0) {
                    System.out.println(TAG + " settingDatas != null && settingDatas.size() > 0 === ");
                    System.out.println(TAG + " meshadress === : " + meshAddress);
                    SettingData settingData = settingDatas.get(0);
                    if (settingData != null) {
                        System.out.println(TAG + " settingData != null === ");
                        String hclCCTSettingMapJson = settingData.getHclCCTSettingMapJson();
                        if (!TextUtils.isEmpty(hclCCTSettingMapJson)) {
                            System.out.println(TAG + " !TextUtils.isEmpty(hclCCTSettingMapJson === ");
                            // The JSON holds one entry per mesh address, so each sensor on the
                            // account keeps its own range.
                            Map<Integer, SettingData.Hcl24Setting> integerHcl24SettingMap = SettingData.MapFromJson(hclCCTSettingMapJson);
                            if (integerHcl24SettingMap.containsKey(meshAddress)) {
                                System.out.println(TAG + " integerHcl24SettingMap.containsKey(Integer.valueOf(mHclMeshAddress)) === ");

                                SettingData.Hcl24Setting hcl24Setting = integerHcl24SettingMap.get(meshAddress);
                                colorTempLow = hcl24Setting.getLowProgress();
                                colorTempHigh = hcl24Setting.getHeightProgress();
                            } else {
                                System.out.println(TAG + " integerHcl24SettingMap.containsKey(Integer.valueOf(mHclMeshAddress)) === else ");
                                colorTempLow = 2700;
                                colorTempHigh = 5000;
                            }
                        } else {
                            System.out.println(TAG + " !TextUtils.isEmpty(hclCCTSettingMapJson === else ");
                            colorTempLow = 2700;
                            colorTempHigh = 5000;
                        }
                    }
                } else {
                    System.out.println(TAG + " settingDatas != null && settingDatas.size() > 0 ===  else ");
                    colorTempLow = 2700;
                    colorTempHigh = 5000;
                }
            } catch (Exception e) {
                colorTempLow = 2700;
                colorTempHigh = 5000;
            } finally {
                // The finally block runs on every path above, so the label always shows the range
                // picked there, and the brightness label is always hidden in this mode.
                this.idTvLumShow.setVisibility(View.GONE);
                idTvLumShow.setText(getString(R.string.ac_hcl_setting_brightness_range));
                this.idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + "" + colorTempLow + "K ~ " + colorTempHigh + "K");
            }
        }
        adapter.setData(timeBarSets);
        OverScrollDecoratorHelper.setUpOverScroll(idLv);
    }

    /**
     * Shows a preset picker inside a dialog that is three quarters of the screen wide. On confirm
     * it copies each HclData entry onto the slot whose map key is the entry's index + 1, using the
     * 24-slot map in mode 0x2b and the 13-slot map otherwise.
     */
    private void showPresetChoice() {
        Dialog dialog = DialogUtils.getDialog(this, com.dalvora.widget.R.layout.base_dialog_item_4, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);
        TextView presettitle_tv = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_4_1);
        presettitle_tv.setTextColor(getResources().getColor(R.color.ac_about_ota_tv_message_title_text_color));
        presettitle_tv.setText(getString(R.string.dialog_ac_hcl_setting_preset_selection));
        FrameLayout frameLayout = dialog.findViewById(com.dalvora.widget.R.id.id_fl_base_dialog_item_4_1);
        View viewcctChoice = LayoutInflater.from(this).inflate(R.layout.df_hcl_preset, frameLayout, false);
        TextView presettx_1 = viewcctChoice.findViewById(R.id.id_rb_hcl_preset_1);
        TextView presettx_2 = viewcctChoice.findViewById(R.id.id_rb_hcl_preset_2);
        TextView presettx_3 = viewcctChoice.findViewById(R.id.id_rb_hcl_preset_3);
        if (pirHcl.mode == 0x23) {
            presettx_1.setVisibility(View.GONE);
            presettx_2.setVisibility(View.GONE);
        }
        presettx_1.setText(getString(R.string.ac_hcl_setting_preset) + 1);
        presettx_2.setText(getString(R.string.ac_hcl_setting_preset) + 2);
        // The third option is hidden in every mode; in mode 0x23 the first two are hidden as well.
        presettx_3.setVisibility(View.GONE);
        RadioGroup preCustomRG = viewcctChoice.findViewById(R.id.id_rg_hcl_preset);
        // Each radio id maps to a fixed presetIndex. Since checking an option only records the
        // index, nothing changes until confirm is pressed.
        preCustomRG.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.id_rb_hcl_preset_1:
                    presetIndex = 0;
                    break;
                case R.id.id_rb_hcl_preset_2:
                    presetIndex = 1;
                    break;
                case R.id.id_rb_hcl_preset_3:
                    presetIndex = 2;
                    break;
                default:
                    break;
            }
        });
        frameLayout.addView(viewcctChoice);
        Button presetselect = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_1);
        Button presetunselect = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_2);
        dialog.getWindow().setLayout(AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true consumes every key, back included, so only the two buttons can close this
        // dialog.
        dialog.setOnKeyListener((di, keyCode, event) -> {
            // 按键无效果
            return true;
        });
        presetselect.setOnClickListener(view -> {
            dialog.dismiss();
            // If no option was checked, presetIndex is still -1, so the dialog closes and the
            // slots stay as they were.
            if (presetIndex < 0 || presetIndex > 2) {
                return;
            }
            try {
                if (pirHcl.mode == 0x2b) {
                    HclDataList hclDataFromJson = HclUtils.getHclDataFromJson("");
                    for (int i = 0; i < hclDataFromJson.data.size(); i++) {
                        HclData hclData = hclDataFromJson.data.get(i);
                        // Data entries whose index + 1 has no slot in the map are skipped instead
                        // of creating new slots.
                        if (pirHcl.mTimeSetMaps24.containsKey(hclData.index + 1)) {
                            PirGen2Hcl.TimeBarSet timeBarSet = pirHcl.mTimeSetMaps24.get(hclData.index + 1);
                            timeBarSet.setBarLumSet(hclData.barLumSet);
                            timeBarSet.setBarTempSet(hclData.barTempSet);
                            timeBarSet.setEnable(hclData.enable);
                        }
                    }
                } else {
                    HclDataList hclDataFromJson = HclUtils.getHclDataFromJson("");
                    for (int i = 0; i < hclDataFromJson.data.size(); i++) {
                        HclData hclData = hclDataFromJson.data.get(i);
                        if (pirHcl.mTimeSetMaps.containsKey(hclData.index + 1)) {
                            PirGen2Hcl.TimeBarSet timeBarSet = pirHcl.mTimeSetMaps.get(hclData.index + 1);
                            timeBarSet.setBarLumSet(hclData.barLumSet);
                            timeBarSet.setBarTempSet(hclData.barTempSet);
                            timeBarSet.setEnable(hclData.enable);
                        }
                    }
                }
            } catch (Exception ignored) {

            }
            adapter.notifyDataSetChanged();

        });
        presetunselect.setOnClickListener(view -> {
            // 取消
            dialog.dismiss();
        });
        dialog.show();
    }

    // 轮询读取数据，直到收到回复
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // A run that starts after polling was cleared stops here. Otherwise it sends the
            // request for the current pollIndex again and posts itself 500 ms later. The loop ends
            // only when polling is cleared or pollHandler's callbacks are removed.
            if (!polling) return;
            Command.setCommGetDataFromHcm(meshAddress, pollIndex);
            pollHandler.postDelayed(this, 500);
        }
    };

    /**
     * Lets the user pick the Kelvin range from two wheels, a low end of 2200, 2700 or 3000 and a
     * high end of 5000, 6000 or 6500. Confirm stores the pair in colorTempLow and colorTempHigh
     * and redraws the list, so the Kelvin labels are computed again with the new range.
     */
    private void showCCTChoice() {
        Dialog dialog = DialogUtils.getDialog(this, R.layout.pirgen2hcl_setting_color_setting_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);
        TextView presettitle_tv = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_4_1);
        presettitle_tv.setTextColor(getResources().getColor(R.color.ac_about_ota_tv_message_title_text_color));
        presettitle_tv.setText(getString(R.string.dialog_ac_hcl_setting_color_temp_range_selection));
        FrameLayout frameLayout = dialog.findViewById(com.dalvora.widget.R.id.id_fl_base_dialog_item_4_1);
        View viewcctChoice = LayoutInflater.from(this).inflate(R.layout.df_hcl_cct, frameLayout, false);
        frameLayout.addView(viewcctChoice);
        WheelView wheelViewLow = viewcctChoice.findViewById(R.id.id_wv_temp_low);
        WheelView wheelViewHeight = viewcctChoice.findViewById(R.id.id_wv_temp_height);
        wheelViewLow.setTextColor(getResources().getColor(R.color.ac_electrician_mode_set_color_temperature_select_tx_color));
        wheelViewHeight.setTextColor(getResources().getColor(R.color.ac_electrician_mode_set_color_temperature_select_tx_color));
        wheelViewLow.setVisibleItemCount(5);
        wheelViewHeight.setVisibleItemCount(5);
        wheelViewLow.setCycleDisable(false);
        wheelViewHeight.setCycleDisable(false);
        List<String> titemsTempLow = new ArrayList<>();
        List<String> titemsTempHigh = new ArrayList<>();
        List<String> tTempLow = Arrays.asList("2200", "2700", "3000");
        List<String> tTempHeight = Arrays.asList("5000", "6000", "6500");
        titemsTempLow.addAll(tTempLow);
        wheelViewLow.setItems(titemsTempLow);

        titemsTempHigh.addAll(tTempHeight);
        wheelViewHeight.setItems(titemsTempHigh);
        // The current range is selected 300 ms after this call, which is after dialog.show() below
        // has run. A current value not on a wheel, such as 0, leaves that wheel at its starting
        // index.
        handler.postDelayed(() -> {
            for (int i = 0; i < tTempLow.size(); i++) {
                String s = tTempLow.get(i);
                int valueTemp = Integer.valueOf(s);
                if (colorTempLow == valueTemp) {
                    wheelViewLow.setSelectedIndex(i);
                }
            }
            for (int i = 0; i < tTempHeight.size(); i++) {
                String s = tTempHeight.get(i);
                int valueTemp = Integer.valueOf(s);
                if (colorTempHigh == valueTemp) {
                    wheelViewHeight.setSelectedIndex(i);
                }
            }
        }, 300);
        Button presetselect = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_1);
        Button presetunselect = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_2);
        dialog.getWindow().setLayout(AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((di, keyCode, event) -> {
            // 按键无效果
            return true;
        });
        presetselect.setOnClickListener(view -> {
            dialog.dismiss();
            // The selected indexes are read back through the same lists that fed the wheels, so
            // each index maps back to its Kelvin string.
            colorTempLow = Integer.valueOf(titemsTempLow.get(wheelViewLow.getSelectedIndex()));
            colorTempHigh = Integer.valueOf(titemsTempHigh.get(wheelViewHeight.getSelectedIndex()));
            idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + colorTempLow + " ~ " + colorTempHigh);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
        presetunselect.setOnClickListener(view -> {
            // 取消
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Resets to the second built-in preset. The range goes back to 2700–5000, and
     * HclUtils.hclPresetTwo is copied into the 24-slot map, with entry index + 1 used as the map
     * key. Only the 24-slot map is written, so the shown list changes only where it is built from
     * that map. A parse failure keeps whatever entries were already copied.
     */
    private void resetdata() {
        String tempStr = HclUtils.hclPresetTwo;
        colorTempLow = 2700;
        colorTempHigh = 5000;
        this.idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + colorTempLow + " ~ " + colorTempHigh);
        try {
            HclDataList hclDataFromJson = HclUtils.getHclDataFromJson(tempStr);
            for (int i = 0; i < hclDataFromJson.data.size(); i++) {
                HclData hclData = hclDataFromJson.data.get(i);
                if (pirHcl.mTimeSetMaps24.containsKey(hclData.index + 1)) {
                    PirGen2Hcl.TimeBarSet timeBarSet = pirHcl.mTimeSetMaps24.get(hclData.index + 1);
                    timeBarSet.setBarLumSet(hclData.barLumSet);
                    timeBarSet.setBarTempSet(hclData.barTempSet);
                    timeBarSet.setEnable(hclData.enable);
                }
            }
        } catch (Exception ignored) {

        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 保存数据
    private void saveData() {
        // The loading indicator opened here is closed by the delayed success step below, just
        // before the screen shuts.
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // Only mode 0x36 saves its Kelvin range. It updates this address's entry in the account's
        // map, adds an entry if none exists, or creates the map or the whole SettingData row when
        // they are missing. The whole map is then written back as JSON.
        if (pirHcl.mode == 0x36) {
            System.out.println(" PirHclSettingActivity === run == ");
            System.out.println(TAG + " savedata meshadress === : " + meshAddress);
            try {
                System.out.println(TAG + " 保存当前的CCT范围 === : ");
                String accountName = SpUtils.getString("mesh_data", "LoginName");
                List<SettingData> settingDatas = DataSupport.where("AccountName = ?", accountName).find(SettingData.class);
                if (settingDatas != null && settingDatas.size() > 0) {
                    System.out.println(TAG + " settingDatas != null && settingDatas.size() > 0 === ");
                    SettingData settingData = settingDatas.get(0);
                    String hclCCTSettingMapJson = settingData.getHclCCTSettingMapJson();
                    Map<Integer, SettingData.Hcl24Setting> integerHcl24SettingMap;
                    if (!TextUtils.isEmpty(hclCCTSettingMapJson)) {
                        System.out.println(TAG + " !TextUtils.isEmpty(hclCCTSettingMapJson) ");
                        integerHcl24SettingMap = SettingData.MapFromJson(hclCCTSettingMapJson);
                        if (integerHcl24SettingMap != null) {
                            System.out.println(TAG + " map != null ==== ");
                            if (integerHcl24SettingMap.containsKey(meshAddress)) {
                                System.out.println(TAG + " map.containsKey(Integer.valueOf(mHclMeshAddress)) ==== ");
                                // The existing entry is changed in place; MapToJson further down
                                // writes the whole map, with this change, back into the row.
                                SettingData.Hcl24Setting hcl24Setting = integerHcl24SettingMap.get(meshAddress);
                                hcl24Setting.setLowProgress(colorTempLow);
                                hcl24Setting.setHeightProgress(colorTempHigh);
                            } else {
                                System.out.println(TAG + " map.containsKey(Integer.valueOf(mHclMeshAddress)) ==== else ");
                                SettingData.Hcl24Setting hcl24Setting = new SettingData.Hcl24Setting();
                                hcl24Setting.setLowProgress(colorTempLow);
                                hcl24Setting.setHeightProgress(colorTempHigh);
                                integerHcl24SettingMap.put(meshAddress, hcl24Setting);
                            }
                        }
                    } else {
                        System.out.println(TAG + " !TextUtils.isEmpty(hclCCTSettingMapJson) == else ");
                        integerHcl24SettingMap = new HashMap<>();
                        SettingData.Hcl24Setting hcl24Setting = new SettingData.Hcl24Setting();
                        hcl24Setting.setLowProgress(colorTempLow);
                        hcl24Setting.setHeightProgress(colorTempHigh);
                        integerHcl24SettingMap.put(meshAddress, hcl24Setting);

                    }
                    settingData.setHclCCTSettingMapJson(SettingData.MapToJson(integerHcl24SettingMap));
                    settingData.save();
                } else {
                    System.out.println(TAG + " settingDatas != null && settingDatas.size() > 0 === else ");
                    SettingData settingData = new SettingData();
                    settingData.setAccountName(accountName);
                    Map<Integer, SettingData.Hcl24Setting> integerHcl24SettingMap = new HashMap<>();
                    SettingData.Hcl24Setting hcl24Setting = new SettingData.Hcl24Setting();
                    hcl24Setting.setLowProgress(colorTempLow);
                    hcl24Setting.setHeightProgress(colorTempHigh);
                    integerHcl24SettingMap.put(meshAddress, hcl24Setting);
                    settingData.setHclCCTSettingMapJson(SettingData.MapToJson(integerHcl24SettingMap));
                    settingData.save();
                }
            } catch (Exception e) {
                System.out.println(TAG + " catch  " + e.toString());
                e.printStackTrace();

            }
        }
        int size = timeBarSets.size();
        // time is forced to 5 before sending, overriding any value read from the device;
        // exportData does the same.
        pirHcl.time = 5;
        for (int i = 0; i < size; i++) {
            PirGen2Hcl.TimeBarSet pirTimeBarSet = timeBarSets.get(i);
            System.out.println(TAG + " TIMEBARSET ==== " + meshAddress + " " + pirTimeBarSet.isEnable() + "  " + pirHcl.time + "  " + pirTimeBarSet.getBarLumSet() + "  " + pirTimeBarSet.getBarTempSet() + "  " +
                    pirTimeBarSet.getIndex() + "  " + pirTimeBarSet.getNumber());
            // One command per slot, in list order, sending that slot's enable, brightness,
            // temperature, index and number. The last two arguments are the same for every slot.
            Command.setCommSetDataToHcm(meshAddress, pirTimeBarSet.isEnable(), pirHcl.time, pirTimeBarSet.getBarLumSet(), pirTimeBarSet.getBarTempSet(), pirTimeBarSet.getIndex(), pirTimeBarSet.getNumber(), 13, 200);
        }
        // The success step waits 4250 ms in mode 0x36 ((500 * 6) + 250 + 1000) and 7000 ms
        // otherwise (1000 * 5 + 1000 + 1000). One second after that it sends setCommHcm with
        // ctrAddress and closes the screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println(TAG + " === " + meshAddress + "   " + pirHcl.ctrAddress);
                        Command.setCommHcm(meshAddress, pirHcl.ctrAddress);
                        ActivityUtils.closeActivity(PirGen2HeLanHclSettingActivity.this);
                    }
                }, 1000);
            }
        }, (pirHcl.mode == 0x36 ? (500 * 6) + 250 : 1000 * 5 + 1000) + 1000);
    }

    /**
     * Shows the QR menu. Export hides the first panel, opens the name dialog and closes this menu.
     * Import opens the scan screen for a result. Cancel only closes the menu.
     */
    public void qrsettingshow() {
        Dialog dialog = DialogUtils.getDialog(this, R.layout.dialog_pirgen2hcl_setting_qrcode_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, DialogUtils.height);
        LinearLayout layout1 = dialog.getWindow().findViewById(R.id.id_ly_dialog_pirgen2hcl_setting_layout1);
        // These fields point at views in this menu's window until exportDataName looks them up
        // again in its own dialog.
        qrLayout = dialog.getWindow().findViewById(R.id.id_ly_dialog_pirgen2hcl_setting_layout2);
        qrImage = dialog.getWindow().findViewById(R.id.id_im_dialog_pirgen2hcl_setting_qrcode);
        //导出
        dialog.findViewById(R.id.id_rl_dialog_pirgen2hclsetting_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout1.setVisibility(View.GONE);
                exportDataName();
                dialog.dismiss();
            }
        });
        //导入
        dialog.findViewById(R.id.id_rl_dialog_pirgen2hclsetting_inport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("shareclickpage", 2);
                // The stored default-login flag is set to "0" before the scan screen opens.
                SpUtils.putString("mesh_data", "SP_KEY_CCUSER_DEFAULT_LOGIN", "0");
                //打开扫码界面
                dialog.dismiss();
                // Request code 1001 with "shareclickpage" set to 2. The scanned text comes back in
                // onActivityResult under result code 1002.
                ActivityUtils.gotoactivityforbundleandresult(PirGen2HeLanHclSettingActivity.this, ShareAmazonActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle, 1001);


            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1002) {
            String url = data.getExtras().getString("url", null);
            String uelStr = url.replace("AUSPEC://HCL24/v1/", "");
            ArrayList<String> itemlist = new ArrayList<>(Arrays.asList(uelStr.split("_")));
            System.out.println(TAG + " url === : " + url);
            System.out.println(TAG + " url === : " + uelStr);
            System.out.println(TAG + " url === : " + itemlist);
            System.out.println(TAG + " url === : " + itemlist.size());
            for (int p = 0; p < itemlist.size(); p++) {
                System.out.println(TAG + " url === : " + itemlist.get(p));
                // Each entry splits on "-" into its four fields, in the order listed in the
                // comment below.
                ArrayList<String> itemstring = new ArrayList<>(Arrays.asList(itemlist.get(p).toString().trim().split("-")));
                System.out.println(TAG + " itemstring == " + itemstring.toString().trim());

                //参数排序 时间[0-23]，enable【0-1】，lum，temp
                try {
                    System.out.println(TAG + " try run == ");
                    System.out.println(TAG + " itemstring.get(0) == " + itemstring.get(0));
                    // Entry 0 becomes map key 1 of the map the list shows, as exportData
                    // numbers the rows: hour 0 in the 24-slot layout, 07:00 in the 13-slot one.
                    int indexTime = Integer.valueOf(itemstring.get(0).toString()) + 1;
                    // The same mode test as in onActivityCreate picks the map, so each entry lands
                    // on the slot object shown in the list.
                    PirGen2Hcl.TimeBarSet timeBarSet = pirHcl.mode == 0x23 ? pirHcl.mTimeSetMaps.get(indexTime) : pirHcl.mTimeSetMaps24.get(indexTime);
                    System.out.println(TAG + " enable === : " + itemstring.get(1));
                    // Only the exact text "1" enables the slot; any other value disables it.
                    if (itemstring.get(1).equals("1")) {
                        timeBarSet.setEnable(true);
                    } else {
                        timeBarSet.setEnable(false);
                    }
                    int lum = Integer.valueOf(itemstring.get(2).toString());
                    int temp = Integer.valueOf(itemstring.get(3).toString());
                    System.out.println(TAG + " lum == " + lum + " temp === " + temp);
                    timeBarSet.setBarLumSet(lum);
                    timeBarSet.setBarTempSet(temp);
                } catch (Exception e) {
                    System.out.println(TAG + " catch run == " + e.toString());
                }
            }
            // The list is redrawn at once, and the loading indicator stays up for 3 seconds
            // whatever happens.
            adapter.notifyDataSetChanged();
            loading_Show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading_Dismiss();
                }
            }, 3000);
        }
    }

    /**
     * Makes the QR settings icon visible in every case.
     */
    public void checkVersion() {
        id_iv_ac_pirhclsetting_qrsetting.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the export string from timeBarSets, with no device traffic. Each list position i adds
     * "i-enable-lum-temp", where enable is "1" or "0", so i is the map key minus one. Every entry
     * except the one at position 23 is followed by "_". In 13-slot mode position 23 never occurs,
     * so the string ends with "_", and String.split drops that trailing empty piece when the
     * string is imported. For example, an enabled slot at position 0 with brightness 80 and
     * temperature 120 gives "0-1-80-120_".
     */
    private void exportData() {
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        int size = timeBarSets.size();
        pirHcl.time = 5;
        System.out.println(TAG + " size OUT ==== " + size);
        String exeurl = "AUSPEC://HCL24/v1/";
        for (int i = 0; i < size; i++) {
            System.out.println(TAG + " size FOR ==== " + i + " size ==== " + size);
            PirGen2Hcl.TimeBarSet pirTimeBarSet = timeBarSets.get(i);
            System.out.println(TAG + " TIMEBARSET ==== " + meshAddress + " " + pirTimeBarSet.isEnable() + "  " + pirHcl.time + "  " + pirTimeBarSet.getBarLumSet() + "  " + pirTimeBarSet.getBarTempSet() + "  " +
                    pirTimeBarSet.getIndex() + "  " + pirTimeBarSet.getNumber());
            if (i == 23) {
                if (pirTimeBarSet.isEnable()) {
                    exeurl = exeurl + i + "-" + "1" + "-" + pirTimeBarSet.getBarLumSet() + "-" + pirTimeBarSet.getBarTempSet();
                } else {
                    exeurl = exeurl + i + "-" + "0" + "-" + pirTimeBarSet.getBarLumSet() + "-" + pirTimeBarSet.getBarTempSet();

                }
            } else {
                if (pirTimeBarSet.isEnable()) {
                    exeurl = exeurl + i + "-" + "1" + "-" + pirTimeBarSet.getBarLumSet() + "-" + pirTimeBarSet.getBarTempSet() + "_";
                } else {
                    exeurl = exeurl + i + "-" + "0" + "-" + pirTimeBarSet.getBarLumSet() + "-" + pirTimeBarSet.getBarTempSet() + "_";

                }
            }
        }
        // The string is handed over after the same mode-dependent wait as saveData: 4250 ms in
        // mode 0x36, 7000 ms otherwise.
        handler.postDelayed(new ExportFinishRunnable(this, exeurl), (pirHcl.mode == 0x36 ? (500 * 6) + 250 : 1000 * 5 + 1000) + 1000);

    }

    /**
     * Asks for a name to show with the code. Confirm replaces the input and its buttons with the
     * typed name, or with the login name when the input is blank, then starts exportData. The
     * dialog is not dismissed here, so it stays open while the export runs.
     */
    private void exportDataName() {
        Dialog dialog = DialogUtils.getDialog(this, R.layout.dialog_pirgen2hcl_setting_editname_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, DialogUtils.height);
        TextView info_tv = dialog.findViewById(R.id.id_tv_dialog_hcl_setting_cinfotxt);
        EditText editText = dialog.findViewById(R.id.id_et_dilog_hcl_setting_txt);
        editText.setHint(SpUtils.getString("mesh_data", "LoginName"));
        // The QR fields are looked up again in this dialog's window; QrCodeRunnable later draws
        // into whatever these lookups return.
        qrLayout = dialog.getWindow().findViewById(R.id.id_ly_dialog_pirgen2hcl_setting_layout2);
        qrImage = dialog.getWindow().findViewById(R.id.id_im_dialog_pirgen2hcl_setting_qrcode);
        LinearLayout linearLayout = dialog.findViewById(R.id.id_ll_dialog_hclsetting_buttonbar);

        TextView infotv = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        setRadiusBoundBackgroundOnlyNormal(editText, 1, R.color.ac_login_et_bg_box_color, R.color.ac_login_et_bg_inner_color);
        dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {//确认
            @Override
            public void onClick(View v) {

                // The name is trimmed, so a name of only spaces counts as blank and the login name
                // is shown.
                if (!editText.getText().toString().trim().equals("")) {//输入了名称

                    infotv.setText(R.string.dialog_ac_pirhclsetting_clicked_title);
                    editText.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    info_tv.setText(editText.getText().toString().trim());
                    info_tv.setVisibility(View.VISIBLE);

                } else {//未输入则使用登录名
                    infotv.setText(R.string.dialog_ac_pirhclsetting_clicked_title);
                    linearLayout.setVisibility(View.GONE);
                    editText.setVisibility(View.GONE);
                    info_tv.setText(SpUtils.getString("mesh_data", "LoginName"));
                    info_tv.setVisibility(View.VISIBLE);

                }
                exportData();

            }
        });
        dialog.findViewById(R.id.dialogcancelbtn).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.id_bt_cct)
    public void onViewClickedByCCT() {
        showCCTChoice();
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        // Unlike the back arrow and the back key, this button saves without asking first.
        saveData();
    }

    /**
     * On back key down it shows the save prompt instead of closing, and does not call super. It
     * returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSaveDialog();
        }
        return false;
    }

    /**
     * The slot read ends with the screen: the pending retry is dropped, and a late reply matches
     * no index, so nothing more is requested.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pollIndex = -1;
        pollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Registers two listeners each time the screen starts. The connection listener only drives the
     * loading indicator. On the sensor listener, sensorHcmGetData is the only callback with a
     * body, and it moves the slot read forward.
     */
    @Override
    protected void onStart() {
        super.onStart();
        /* 连接相关监听*/
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onLogout() {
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
            public void onConnecting() {
                // Only connecting opens the indicator; the callbacks below change its text or
                // close it.
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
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
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLightNotify() {
            }

            @Override
            public void onSensorNotify() {
            }
        });
        /* 传感器数据监听*/
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {//传递数据监听

            @Override
            public void sensorVoiceGetData(int value) {
            }

            @Override
            public void sensorSceneSwitchGetData(int address, List<Integer> valueList, int value) {

            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int address, int groupAddress, int time, int lightnessPercent, int temp) {

            }

            @Override
            public void sensorPirTimeAndBrightness(int address, int groupAddress, int time, int lightness, int temp) {

            }

            @Override
            public void sensorPhotoCellluxandgroup(int address, int groupAddress, int mode, int valueCur) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int address, int groupAddress, int lux, int temp) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int groupAddress) {

            }

            @Override
            public void sensorSwitchCheckStatus(int address, int has, int value, int setState) {

            }

            @Override
            public void sensorDynamicSceneGetData(int address, int value, int lightNub, List<DynamicScene.ColorBean> colorBeans) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {
            }

            // Handles one slot reply. It stops the retries for that slot, writes the enable,
            // brightness and temperature into the TimeBarSet, and stores time on the model. It
            // then switches to the UI thread, either to finish the read or to request the next
            // slot. Replies whose index is not pollIndex change nothing, which covers late
            // duplicates and replies after the read has ended.
            @Override
            public void sensorHcmGetData(int ctrAddress, int index, boolean isEnable, int time, int barLumSet, int barTempSet) {
                if (pollIndex == index) {
                    polling = false;
                    // Retries for this slot are dropped before storing, so no request for it is
                    // sent again once its reply has arrived.
                    pollHandler.removeCallbacksAndMessages(null);
                    PirGen2Hcl.TimeBarSet timeBarSet = null;
                    if (pirHcl.mode == 0x23) {
                        timeBarSet = pirHcl.mTimeSetMaps.get(index);
                    } else {
                        timeBarSet = pirHcl.mTimeSetMaps24.get(index);
                    }
                    // If the map has no slot for this index, the read stops here, with polling
                    // cleared and no further request.
                    if (timeBarSet == null) return;
                    timeBarSet.setEnable(isEnable);
                    pirHcl.time = time;
                    timeBarSet.setBarLumSet(barLumSet);
                    timeBarSet.setBarTempSet(barTempSet);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A controller address of 0 is stored as -1; saveData later sends
                            // ctrAddress with setCommHcm.
                            pirHcl.ctrAddress = ctrAddress == 0x00 ? -1 : ctrAddress;
                            // Checked again because this runs later on the UI thread, after other
                            // replies may already have been handled.
                            if (pollIndex == index) {
                                if (pirHcl.mode == 0x23) {
                                    // Mode 0x23 ends after key 13 and other modes after key 24.
                                    // For example, the reply for slot 13 in mode 0x23 sets
                                    // pollIndex to -1 and shows the success message.
                                    if (pollIndex >= 13) {
                                        pollIndex = -1;
                                        polling = false;
                                        pollHandler.removeCallbacksAndMessages(null);
                                        //读取结束
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                                            }
                                        });
                                        return;
                                    } else {
                                        pollIndex++;
                                    }
                                } else {
                                    if (pollIndex >= 24) {
                                        pollIndex = -1;
                                        polling = false;
                                        pollHandler.removeCallbacksAndMessages(null);
                                        //读取结束
                                        handler.post(() -> loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success)));
                                        return;
                                    } else {
                                        pollIndex++;
                                    }
                                }
                            }
                            // The next slot is requested at once, and the retry loop starts again
                            // with its first resend 800 ms later.
                            polling = true;
                            Command.setCommGetDataFromHcm(meshAddress, pollIndex);
                            pollHandler.postDelayed(pollRunnable, 800);

                        }
                    });
                }
            }

            @Override
            public void sensorPirgen2Daylightspeed(int address) {
            }
        });
    }

    /**
     * Shows a confirm dialog for resetting to the built-in preset. Its height depends on the
     * language: 135 dp for "zh", 165 dp for "en", 140 dp otherwise. The first button calls
     * resetdata and the second only closes the dialog.
     */
    private void showresetdialog() {
        Dialog dialog = null;
        if (Locale.getDefault().getLanguage().equals("zh")) {
            dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 135));
        } else if (Locale.getDefault().getLanguage().equals("en")) {
            dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 165));
        } else {
            dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 140));
        }
        TextView infotv = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        infotv.setText(R.string.custom_error_back_show_title);
        TextView info2tv = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        info2tv.setText(R.string.dialog_ac_pirgen2hclsetting_info);
        TextView confirmtv = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1);
        confirmtv.setText("Confirm");
        dialog.setCanceledOnTouchOutside(false);
        // The back key is swallowed; every other key is left to the dialog.
        dialog.setOnKeyListener((di, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 返回键无效果
                return true;
            }
            return false;
        });

        Dialog finalDialog = dialog;
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {//重置
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                resetdata();
            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks whether to save before leaving. The first button runs saveData, which closes the screen
     * after its delays. The second closes at once without sending anything. The height is chosen
     * as in showresetdialog, but 167 dp for other languages.
     */
    protected void showSaveDialog() {
        Dialog dialog = null;
        if (Locale.getDefault().getLanguage().equals("zh")) {
            dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 135));
        } else if (Locale.getDefault().getLanguage().equals("en")) {
            dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 165));
        } else {
            dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 167));
        }
        TextView infotv = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        infotv.setText(R.string.custom_error_back_show_title);
        TextView info2tv = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        info2tv.setText(R.string.custom_error_back_show_info);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((di, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 返回键无效果
                return true;
            }
            return false;
        });

        Dialog finalDialog = dialog;
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {//使用
            @Override
            public void onClick(View v) {

                finalDialog.dismiss();
                saveData();

            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {//不使用
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                ActivityUtils.closeActivity(PirGen2HeLanHclSettingActivity.this);

            }
        });
        dialog.show();
    }

    /**
     * The QR icon made visible by checkVersion opens the export/import menu.
     */
    @OnClick(R.id.id_iv_ac_pirhclsetting_qrsetting)
    public void onclik() {
        qrsettingshow();
    }

    /**
     * Binds each TimeBarSet to a row with an on/off switch and two seek bars. The row listeners
     * write straight back into the item at the row's tagged position, so changes reach pirHcl with
     * no separate save step. Only mode 0x36 shows the Kelvin and percent labels and the Kelvin
     * bubble.
     */
    class HclTimeBarAdapter extends ComGvAdapter<PirGen2Hcl.TimeBarSet> {

        public HclTimeBarAdapter(Context context, int layoutId, List<PirGen2Hcl.TimeBarSet> data) {
            super(context, layoutId, data);
        }

        /**
         * Called for every bind, including recycled views, so tags, values and listeners are all
         * set again each time.
         */
        @Override
        protected void convert(ComGvViewHolder holder, PirGen2Hcl.TimeBarSet set, int position) {
            holder.setText(R.id.id_tv_adapter_hcm_showtime, set.getTimeShow());
            SwitchButtonX sbx = holder.getView(R.id.id_sb_adapter_hcm);
            TextView lumTv = holder.getView(R.id.id_tv_adapter_hcm_lum);
            TextView tempTv = holder.getView(R.id.id_tv_adapter_hcm_temp);
            EasySeekBar lumESB = holder.getView(R.id.id_esb_adapter_hcm_lum);
            EasySeekBar tempESB = holder.getView(R.id.id_esb_adapter_hcm_temp);
            if (pirHcl.mode == 0x36) {
                // 将0-255的进度换算为色温显示
                tempESB.setBubbleViewHelper(progress -> {
                    // The Kelvin step is ceil((high - low) / 255), rounded up to a whole number
                    // before it is multiplied. With 2700–5000 the step is ceil(9.02) = 10, so
                    // progress 100 shows 3700K, and progress 255 gives 5250, which is clamped to
                    // 5000K.
                    int cur = (int) Math.ceil(((colorTempHigh - colorTempLow) * 1F / 255)) * progress + colorTempLow;
                    if (cur > colorTempHigh) {
                        cur = colorTempHigh;
                    }
                    if (cur < colorTempLow) {
                        cur = colorTempLow;
                    }
                    // The value is cut down to a multiple of 10. With 2200–6500 the step is 17, so
                    // progress 1 gives 2217, which shows as 2210K.
                    int fix = cur % 10;
                    if (fix != 0) {
                        cur -= fix;
                    }
                    return cur + "K";
                });
            }
            lumTv.setVisibility(View.GONE);
            tempTv.setVisibility(View.GONE);
            tempESB.setShowBubble(true);
            // Recycled views keep their old listeners, so the tag is set first. A listener then
            // always finds the item for the row's current position.
            sbx.setTag(position);
            lumESB.setTag(position);
            tempESB.setTag(position);
            sbx.setBackColor(getResources().getColorStateList(R.drawable.xml_all_sbx_bg));
            // Because the tag was already updated, a switch listener left from an earlier bind
            // that fires here writes this item's own value back into this item.
            sbx.setChecked(set.isEnable());
            if (pirHcl.mode == 0x36) {
                tempESB.setShowBubble(true);
                // The same conversion as the bubble, applied to the stored progress, so the label
                // matches what the bubble would show for that value.
                int tempValue = (int) Math.ceil(((colorTempHigh - colorTempLow) * 1F / 255)) * set.getBarTempSet() + colorTempLow;
                if (tempValue > colorTempHigh) {
                    tempValue = colorTempHigh;
                }
                if (tempValue < colorTempLow) {
                    tempValue = colorTempLow;
                }
                int fix = tempValue % 10;
                if (fix != 0) {
                    tempValue -= fix;
                }
                lumTv.setVisibility(View.VISIBLE);
                tempTv.setVisibility(View.VISIBLE);
                // Brightness is shown as the raw stored value with a percent sign; it is not
                // scaled.
                lumTv.setText(set.getBarLumSet() + "%");
                tempTv.setText(tempValue + "K");
            } else {
                // Outside mode 0x36 no Kelvin conversion applies, so the bubble is turned off and
                // the labels stay hidden.
                tempESB.setShowBubble(false);
            }
            lumESB.setProgress(set.getBarLumSet());
            tempESB.setProgress(set.getBarTempSet());
            lumESB.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
                @Override
                public void onProgressStart(EasySeekBar easySeekBar, float progress) {
                }

                @Override
                public void onProgressChange(EasySeekBar easySeekBar, float progress) {
                }

                @Override
                public void onProgressStop(EasySeekBar easySeekBar, float progress) {
                    // Only the release of the thumb is stored, truncated to an int. The list is
                    // then redrawn so that every label is computed again.
                    int position = (int) easySeekBar.getTag();
                    PirGen2Hcl.TimeBarSet timeBarSet = (PirGen2Hcl.TimeBarSet) adapter.getItem(position);
                    timeBarSet.setBarLumSet((int) progress);
                    adapter.notifyDataSetChanged();
                }
            });
            tempESB.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
                @Override
                public void onProgressStart(EasySeekBar easySeekBar, float progress) {
                }

                @Override
                public void onProgressChange(EasySeekBar easySeekBar, float progress) {
                }

                @Override
                public void onProgressStop(EasySeekBar easySeekBar, float progress) {
                    // The temperature is stored as raw progress; the Kelvin text appears only
                    // after the redraw runs the conversion above.
                    int position = (int) easySeekBar.getTag();
                    PirGen2Hcl.TimeBarSet timeBarSet = (PirGen2Hcl.TimeBarSet) adapter.getItem(position);
                    timeBarSet.setBarTempSet((int) progress);
                    adapter.notifyDataSetChanged();
                }
            });
            sbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = (int) buttonView.getTag();
                    PirGen2Hcl.TimeBarSet timeBarSet = (PirGen2Hcl.TimeBarSet) adapter.getItem(position);
                    // A toggle only updates the item. Nothing else in the row depends on it, so
                    // the list is not redrawn.
                    timeBarSet.setEnable(isChecked);
                }
            });

        }

    }

}
