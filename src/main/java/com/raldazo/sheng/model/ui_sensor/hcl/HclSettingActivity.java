/*
 * Edits the timed brightness and colour-temperature slots of one HCL device, found by the mesh
 * address passed in the intent, and either sends them to the device or packs them into a URL shown
 * as a QR code. The rows come from the device's 13-slot map in mode 35 and from its 24-slot map in
 * every other mode. The adapter's switches and seek bars edit the TimeBarSet objects taken from
 * that map. Presets, QR import and device replies update the same map entries and then redraw the
 * list. saveData sends one command per slot, while exportData builds a URL that ExportRunnable and
 * ShowQrRunnable turn into a QR image. In mode 43 a Kelvin range, stored per mesh address in the
 * account's SettingData, converts temperature progress into the Kelvin values shown.
 */
package com.raldazo.sheng.model.ui_sensor.hcl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.raldazo.sheng.model.bean.light.Hcl;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.ui_share.ShareAmazonActivity;
import com.sheng.lib.EasySeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Screen state lives in fields shared by the adapter, the dialogs, the listeners and the two
 * runnables of this package; the runnables read hcl, meshAddress, qrImage and qrLayout directly.
 */
public class HclSettingActivity extends BaseActivity {

    public static final String TAG = HclSettingActivity.class.getSimpleName();
    @BindView(R.id.id_lv_ac_hcm_setting)
    public ListView           idLv;
    @BindView(R.id.id_tv_lum_show)
    public  TextView idTvLumShow;
    @BindView(R.id.id_tv_temp_show)
    public TextView idTvTempShow;
    @BindView(R.id.id_bt_cct)
    public Button idBtCct;
    @BindView(R.id.id_ll)
    public LinearLayout idLl24;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_iv_ac_pirhclsetting_qrsetting)
    public ImageView id_iv_ac_pirhclsetting_qrsetting;

    /**
     * Preset chosen in the preset dialog: -1 means none, and 0 to 2 pick hclPresetOne,
     * hclPresetTwo and hclPresetFour. It is only written by the radio group, so a choice made in
     * an earlier opening of the dialog is still in effect when the dialog is confirmed again.
     */
    private int presetIndex = -1;

    /**
     * Device settings looked up by mesh address; package-private because ShowQrRunnable reads it.
     * Mode 35 selects the 13-slot map, mode 43 the Kelvin display, and other modes the 24-slot
     * map.
     */
    Hcl                                  hcl;
    /**
     * Rows in key order 1 to 13 or 1 to 24, filled once in onActivityCreate from the map the mode
     * selects; its size drives the loops in saveData and exportData.
     */
    private List<Hcl.TimeBarSet>         timeBarSets;
    private TimeBarAdapter               adapter;
    private ComTitleBar                  titleBar;
    /**
     * Kelvin bounds used for the mode 43 display. They default to 2700 and 5000 when nothing
     * usable is stored, are changed by the range and preset dialogs, and are written to storage
     * only by saveData in mode 43.
     */
    private int colorTempLow;
    private int colorTempHigh;
    /**
     * Taken from the HclMeshAddress extra, -1 when absent; it keys the device lookup, the stored
     * range and every command sent.
     */
    int meshAddress;
    /**
     * Assigned by the QR dialogs and read by ShowQrRunnable when export finishes, so they must
     * point at views of the dialog that is still showing.
     */
    ImageView qrImage;
    LinearLayout qrLayout;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_hcl);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);

        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The left title item asks about saving before leaving, as the back key does. The right
        // item opens the preset choice, whose text is only set outside mode 35.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.id_tv_base_titleleft) {
                    showSaveDialog();
                } else if (view.getId() == R.id.id_tv_base_titleright_2) {
                    showPresetChoice();
                }
            }
        });

        // The adapter starts with no data and receives timeBarSets once the rows are built below.
        adapter = new TimeBarAdapter(this, R.layout.adapter_item_hcm_setting_lv, null);
        idLv.setAdapter(adapter);

        meshAddress = getIntent().getIntExtra("HclMeshAddress", -1);
        String hclGroupName = getIntent().getStringExtra("HclGroupName");
        // Without a device for this address the screen closes at once, before the list or range is
        // set up, so later code may assume hcl is not null.
        hcl = Hcls.getInstance().getByMeshAddress(meshAddress);
        if (hcl == null) {
            finish();
            return;
        }
        // Runs before the list is built; it only makes the QR settings button visible.
        checkVersion();
        timeBarSets = new ArrayList<>();
        // Mode 35 hides the range row and lists keys 1 to 13 of mTimeSetMaps. Every other mode
        // shows the range row and the preset title button and lists keys 1 to 24 of
        // mTimeSetMaps24.
        if (hcl.mode == 35) {
            idLl24.setVisibility(View.GONE);
            for (int i = 1; i < 14; i++) {
                Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps.get(i);
                timeBarSets.add(timeBarSet);
            }
        } else {
            titleBar.setTitleRight2(getString(R.string.ac_hcl_setting_preset)+"");
            idLl24.setVisibility(View.VISIBLE);
            for (int i = 1; i < 25; i++) {
                Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps24.get(i);
                timeBarSets.add(timeBarSet);
            }
            try {
                // Reads the stored range for this device from the first SettingData row of the
                // logged-in account. A missing row, empty JSON, no entry for this mesh address or
                // any exception falls back to 2700 K to 5000 K.
                List<SettingData> settingDataList = DataSupport.where("AccountName = ?", SpUtils.getString("mesh_data", "LoginName")).find(SettingData.class);
                if (settingDataList != null && settingDataList.size()>0) {
                    SettingData settingData = settingDataList.get(0);
                    if (settingData != null) {
                        String hclCCTSettingMapJson = settingData.getHclCCTSettingMapJson();
                        if (!TextUtils.isEmpty(hclCCTSettingMapJson)) {
                            Map<Integer, SettingData.Hcl24Setting> hcl24SettingMap = SettingData.MapFromJson(hclCCTSettingMapJson);
                            if (hcl24SettingMap.containsKey(meshAddress)) {
                                SettingData.Hcl24Setting hcl24Setting = hcl24SettingMap.get(meshAddress);
                                colorTempLow = hcl24Setting.getLowProgress();
                                colorTempHigh = hcl24Setting.getHeightProgress();
                            } else {
                                colorTempLow = 2700;
                                colorTempHigh = 5000;
                            }
                        } else {
                            // 初始化默认值
                            colorTempLow = 2700;
                            colorTempHigh = 5000;
                        }
                    }
                } else {
                    colorTempLow = 2700;
                    colorTempHigh = 5000;
                }
            } catch (Exception e) {
                colorTempLow = 2700;
                colorTempHigh = 5000;
            }finally {
                idTvLumShow.setText(getString(R.string.ac_hcl_setting_brightness_range));
                idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range)+""+colorTempLow+"K ~ "+ colorTempHigh+"K");
            }
        }
        adapter.setData(timeBarSets);

    }

    /**
     * Binds one TimeBarSet per row: a time label, an enable switch, and brightness and temperature
     * seek bars. Each listener finds its item through the position stored in the view's tag, which
     * is set again on every bind, rather than through the item captured at bind time.
     */
    class TimeBarAdapter extends ComGvAdapter<Hcl.TimeBarSet> {

        public TimeBarAdapter(Context context, int layoutID, @Nullable List<Hcl.TimeBarSet> mDatas) {
            super(context, layoutID, mDatas);
        }

        @Override
        protected void convert(ComGvViewHolder viewHolder, Hcl.TimeBarSet item, final int position) {
            viewHolder.setText(R.id.id_tv_adapter_hcm_showtime, item.getTimeShow());

            SwitchButtonX switchButtonX = viewHolder.getView(R.id.id_sb_adapter_hcm);
            TextView lumTv = viewHolder.getView(R.id.id_tv_adapter_hcm_lum);
            TextView tempTv = viewHolder.getView(R.id.id_tv_adapter_hcm_temp);
            EasySeekBar lumSb = viewHolder.getView(R.id.id_esb_adapter_hcm_lum);
            EasySeekBar tempSb = viewHolder.getView(R.id.id_esb_adapter_hcm_temp);

            if (hcl.mode == 43) {
                // 色温气泡按所选范围换算显示
                tempSb.setBubbleViewHelper(progress -> {
                    // The step is the range over 255, rounded up to a whole number. For 2700 to
                    // 5000 that is 2300 / 255 = 9.02, giving a step of 10, so progress 100 reads
                    // 3700K and progress 255 gives 5250, which is clamped to 5000K.
                    int showValue = (int) Math.ceil((colorTempHigh -colorTempLow) * 1.0f / 255) * progress + colorTempLow;
                    if (showValue > colorTempHigh) {
                        showValue = colorTempHigh;
                    }
                    if (showValue < colorTempLow) {
                        showValue = colorTempLow;
                    }
                    // Drops the ones digit. For example, with 2200 to 6500 the step is 17, so
                    // progress 3 gives 2251 and is shown as 2250K.
                    int mod = showValue % 10;
                    if (mod != 0) {
                        showValue = showValue - mod;
                    }
                    return showValue + "K";
                });
            }

            // Labels start hidden and the bubble starts on; only mode 43 turns the labels back on
            // and keeps the bubble, while other modes switch the bubble off below.
            lumTv.setVisibility(View.GONE);
            tempTv.setVisibility(View.GONE);
            tempSb.setShowBubble(true);

            // Tags are set before setChecked, so if setChecked fires a listener left from an
            // earlier binding of this view, that listener reads this row's position and writes the
            // item's own value back.
            switchButtonX.setTag(position);
            lumSb.setTag(position);
            tempSb.setTag(position);

            switchButtonX.setBackColor(HclSettingActivity.this.getResources().getColorStateList(R.drawable.xml_all_sbx_bg));
            switchButtonX.setChecked(item.isEnable());
            if (hcl.mode == 43) {
                tempSb.setShowBubble(true);

                // Applies the same Kelvin conversion as the bubble to the stored progress for the
                // static label; the brightness label shows the stored level followed by a percent
                // sign.
                int showValue = (int) Math.ceil((colorTempHigh -colorTempLow) * 1.0f / 255) * item.getBarTempSet() + colorTempLow;
                if (showValue > colorTempHigh) {
                    showValue = colorTempHigh;
                }
                if (showValue < colorTempLow) {
                    showValue = colorTempLow;
                }
                int mod = showValue % 10;
                if (mod != 0) {
                    showValue = showValue - mod;
                }

                lumTv.setVisibility(View.VISIBLE);
                tempTv.setVisibility(View.VISIBLE);
                lumTv.setText(item.getBarLumSet() + "%");
                tempTv.setText(showValue+"K");
            } else {
                tempSb.setShowBubble(false);
            }

            lumSb.setProgress(item.getBarLumSet());
            tempSb.setProgress(item.getBarTempSet());

            lumSb.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
                @Override
                public void onProgressStart(EasySeekBar easySeekBar, float newProgress) {

                }

                @Override
                public void onProgressChange(EasySeekBar easySeekBar, float newProgress) {
                }

                @Override
                public void onProgressStop(EasySeekBar easySeekBar, float newProgress) {
                    // Only the value at release is stored. The redraw refreshes this row's percent
                    // and Kelvin labels, which are computed from the item in convert.
                    int index = (int) easySeekBar.getTag();
                    Hcl.TimeBarSet item = (Hcl.TimeBarSet) adapter.getItem(index);
                    item.setBarLumSet((int) newProgress);
                    notifyDataSetChanged();
                }
            });

            tempSb.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
                @Override
                public void onProgressStart(EasySeekBar easySeekBar, float newProgress) {

                }

                @Override
                public void onProgressChange(EasySeekBar easySeekBar, float newProgress) {
                }

                @Override
                public void onProgressStop(EasySeekBar easySeekBar, float newProgress) {
                    // Stores the released temperature progress as is; the Kelvin conversion is
                    // used only for display, so the device and the URL receive the progress value.
                    int index = (int) easySeekBar.getTag();
                    Hcl.TimeBarSet item = (Hcl.TimeBarSet) adapter.getItem(index);
                    item.setBarTempSet((int) newProgress);
                    notifyDataSetChanged();
                }
            });


            // The switch state is stored without a redraw, because nothing else in the row depends
            // on the enable flag.
            switchButtonX.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int index = (int) buttonView.getTag();
                    Hcl.TimeBarSet item = (Hcl.TimeBarSet) adapter.getItem(index);
                    item.setEnable(isChecked);
                }
            });
        }
    }


    /**
     * Builds the share URL from every row and hands it to ExportRunnable after a delay. Nothing is
     * sent to the device here. The loading overlay shown at the start is dismissed by
     * ExportRunnable.
     */
    private void exportData() {
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        int size = timeBarSets.size();
        hcl.time = 5;
        System.out.println(TAG+" size OUT ==== " + size);

        // Each row adds "position-enable-lum-temp", with the position counted from 0 and enable
        // written as 1 or 0. For example, an enabled first slot at brightness 80 and temperature
        // 120 adds "0-1-80-120_". onActivityResult reads this same format back.
        String qrurl = "AUSPEC://HCL24/v1/";

        for (int i = 0; i < size; i++) {
            System.out.println(TAG+" size FOR ==== " + i+" size ==== " + size);
            Hcl.TimeBarSet item = timeBarSets.get(i);
            System.out.println(TAG + " TIMEBARSET ==== " + meshAddress+" "+item.isEnable()+"  "+hcl.time+"  "+item.getBarLumSet()+"  "+item.getBarTempSet()+"  "+item.getIndex()+"  "+item.getNumber());

            // Only position 23 is written without the trailing underscore, so with 24 rows the URL
            // ends on the last entry's temperature.
            if (i == 23) {
                if (item.isEnable()) {
                    qrurl = qrurl.concat(i + "-" + 1 + "-" + item.getBarLumSet() + "-" + item.getBarTempSet());
                }else {
                    qrurl = qrurl.concat(i + "-" + 0 + "-" + item.getBarLumSet() + "-" + item.getBarTempSet());
                }
            }else {
                if (item.isEnable()) {
                    qrurl = qrurl.concat(i + "-" + 1 + "-" + item.getBarLumSet() + "-" + item.getBarTempSet()+"_");
                }else {
                    qrurl = qrurl.concat(i + "-" + 0 + "-" + item.getBarLumSet() + "-" + item.getBarTempSet()+"_");
                }
            }
        }

        // Waits 3250 + 1000 = 4250 ms in mode 54 and 6000 + 1000 = 7000 ms otherwise.
        handler.postDelayed(new ExportRunnable(this,qrurl),(hcl.mode == 54 ? 3250 : 6000) + 1000);
    }

    @OnClick(R.id.id_bt_cct)
    public void onViewClickedByCCT() {
        showCCTChoice();
    }

    // Hcl CCT 色温范围选择
    private void showCCTChoice() {
        // Offers fixed lows of 2200, 2700 and 3000 K and highs of 5000, 6000 and 6500 K on two
        // wheels. Confirming only changes the fields, the label and the rows; the range is stored
        // later by saveData, and only in mode 43.
        Dialog dialog = DialogUtils.getDialog(this, R.layout.pirgen2hcl_setting_color_setting_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);
        TextView tv4_1 = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_4_1);
        tv4_1.setTextColor(getResources().getColor(R.color.ac_about_ota_tv_message_title_text_color));
        tv4_1.setText(getString(R.string.dialog_ac_hcl_setting_color_temp_range_selection));
        FrameLayout flLayout = dialog.findViewById(com.dalvora.widget.R.id.id_fl_base_dialog_item_4_1);

        View inflate = LayoutInflater.from(this).inflate(R.layout.df_hcl_cct, flLayout, false);
        flLayout.addView(inflate);
        WheelView lowWheelView = inflate.findViewById(R.id.id_wv_temp_low);
        WheelView heightWheelView = inflate.findViewById(R.id.id_wv_temp_height);
        lowWheelView.setVisibleItemCount(5);
        heightWheelView.setVisibleItemCount(5);
        lowWheelView.setCycleDisable(false);
        heightWheelView.setCycleDisable(false);

        List<String> lowItems = new ArrayList<>();
        List<String> heightItems1 = new ArrayList<>();
        final List<String> temp1 = Arrays.asList("2200", "2700", "3000");
        final List<String> temp2 = Arrays.asList("5000", "6000", "6500");
        lowItems.addAll(temp1);
        lowWheelView.setItems(lowItems);

        heightItems1.addAll(temp2);
        heightWheelView.setItems(heightItems1);

        // Preselects each wheel 300 ms later with the entry equal to the current bound. A bound
        // that is not in the list, such as 0, leaves that wheel where setItems put it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < temp1.size(); i++) {
                    final String item = temp1.get(i);
                    if (colorTempLow == Integer.valueOf(item)) {
                        lowWheelView.setSelectedIndex(i);
                    }
                }
                for (int i = 0; i < temp2.size(); i++) {
                    final String item = temp2.get(i);
                    if (colorTempHigh == Integer.valueOf(item)) {
                        heightWheelView.setSelectedIndex(i);
                    }
                }
            }
        }, 300);

        Button comfirm = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_1);
        Button cancel = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_2);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);

        // Outside touches are ignored and the key listener consumes every key, including back, so
        // only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> true);


        comfirm.setOnClickListener(view -> {
            dialog.dismiss();
            // Reads the texts at the selected indices, so the bounds always become listed values.
            // The redraw then reconverts the mode 43 bubbles and labels with the new range.
            colorTempLow = Integer.valueOf(lowItems.get(lowWheelView.getSelectedIndex()));
            colorTempHigh = Integer.valueOf(heightItems1.get(heightWheelView.getSelectedIndex()));
            idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range)+colorTempLow+" ~ "+ colorTempHigh);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
        cancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    // Hcl 预设值选择
    private void showPresetChoice() {
        // Lets the user pick one of three preset slot tables; in mode 35 the first two choices are
        // hidden, leaving only the third. Confirming applies the preset JSON to the device's slot
        // map and sets a matching Kelvin range.
        Dialog dialog = DialogUtils.getDialog(this, com.dalvora.widget.R.layout.base_dialog_item_4, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);
        TextView tv4_1 = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_4_1);
        tv4_1.setTextColor(getResources().getColor(R.color.ac_about_ota_tv_message_title_text_color));
        tv4_1.setText(getString(R.string.dialog_ac_hcl_setting_preset_selection));

        FrameLayout flLayout = dialog.findViewById(com.dalvora.widget.R.id.id_fl_base_dialog_item_4_1);

        View inflate = LayoutInflater.from(this).inflate(R.layout.df_hcl_preset, flLayout, false);
        TextView id_rb_hcl_preset_1 = inflate.findViewById(R.id.id_rb_hcl_preset_1);
        TextView id_rb_hcl_preset_2 = inflate.findViewById(R.id.id_rb_hcl_preset_2);
        TextView id_rb_hcl_preset_3 = inflate.findViewById(R.id.id_rb_hcl_preset_3);


        if (hcl.mode == 35) {
            id_rb_hcl_preset_1.setVisibility(View.GONE);
            id_rb_hcl_preset_2.setVisibility(View.GONE);
        }

        id_rb_hcl_preset_1.setText(getString(R.string.ac_hcl_setting_preset) + "1");
        id_rb_hcl_preset_2.setText(getString(R.string.ac_hcl_setting_preset) + "2");
        id_rb_hcl_preset_3.setText("Preset for FR");
        id_rb_hcl_preset_3.setVisibility(View.VISIBLE);

        RadioGroup rggroup = inflate.findViewById(R.id.id_rg_hcl_preset);
        // Maps the checked radio button to presetIndex; no other code writes the field.
        rggroup.setOnCheckedChangeListener((group, checkedId) -> {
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
            }
        });

        flLayout.addView(inflate);

        Button comfirm = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_1);
        Button cancel = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_2);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> true);

        comfirm.setOnClickListener(view -> {
            dialog.dismiss();
            // While presetIndex is still -1, confirming only closes the dialog.
            if (presetIndex < 0 || presetIndex > 2) {
                return;
            }
            String jsonData = "";
            // Each preset also fixes the range: 2700 K up to 5000, 6000 or 6500 K respectively.
            switch (presetIndex) {
                case 0:
                    jsonData = HclUtils.hclPresetOne;
                    colorTempLow = 2700;
                    colorTempHigh = 5000;
                    idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range)+colorTempLow+" ~ "+ colorTempHigh);
                    break;
                case 1:
                    jsonData = HclUtils.hclPresetTwo;
                    colorTempLow = 2700;
                    colorTempHigh = 6000;
                    idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range)+colorTempLow+" ~ "+ colorTempHigh);
                    break;
                case 2:
                    jsonData = HclUtils.hclPresetFour;
                    colorTempLow = 2700;
                    colorTempHigh = 6500;
                    idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range)+colorTempLow+" ~ "+ colorTempHigh);
                    break;
            }

            int mode = hcl.mode;
            // Preset entries carry 0-based indices while the maps are keyed from 1, hence + 1.
            // Entries without a matching key are skipped. As in the list, mode 35 updates the
            // 13-slot map and every other mode the 24-slot map. A parse error is swallowed, keeping
            // whatever entries were already applied.
            if (mode != 35) {
                try {
                    HclDataList hclDataList = HclUtils.getHclDataFromJson(jsonData);
                    for (int i = 0; i < hclDataList.data.size(); i++) {
                        HclData data = hclDataList.data.get(i);
                        if (hcl.mTimeSetMaps24.containsKey(data.index + 1)) {
                            Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps24.get(data.index + 1);
                            timeBarSet.setBarLumSet(data.barLumSet);
                            timeBarSet.setBarTempSet(data.barTempSet);
                            timeBarSet.setEnable(data.enable);
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                try{
                HclDataList hclDataList = HclUtils.getHclDataFromJson(jsonData);
                for (int i = 0; i < hclDataList.data.size(); i++) {
                    HclData data = hclDataList.data.get(i);
                    if (hcl.mTimeSetMaps.containsKey(data.index + 1)) {
                        Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps.get(data.index + 1);
                        timeBarSet.setBarLumSet(data.barLumSet);
                        timeBarSet.setBarTempSet(data.barTempSet);
                        timeBarSet.setEnable(data.enable);
                    }
                }
            } catch (Exception e) {
            }
            }
            // Redraws from timeBarSets, which onActivityCreate filled from these same maps.
            adapter.notifyDataSetChanged();
        });
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Stores the Kelvin range in mode 43, sends every slot to the device, then waits, reports
     * success and closes the screen. The range is written before any command, and a storage error
     * is printed without stopping the send.
     */
    private void saveData() {
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));

        if (hcl.mode == 43) {
            try {
                // Ranges are kept as one JSON map from mesh address to Hcl24Setting inside the
                // account's first SettingData row, so the ranges of other devices are read back
                // and written along with this one.
                String loginName = SpUtils.getString("mesh_data", "LoginName");
                List<SettingData> all = DataSupport.where("AccountName = ?", loginName).find(SettingData.class);
                Map<Integer, SettingData.Hcl24Setting> hcl24SettingMap = null;
                if (all != null && all.size()>0) {
                    SettingData settingData = all.get(0);
                    String hclCCTSettingMapJson = settingData.getHclCCTSettingMapJson();
                    if (!TextUtils.isEmpty(hclCCTSettingMapJson)) {
                        hcl24SettingMap = SettingData.MapFromJson(hclCCTSettingMapJson);
                        if (hcl24SettingMap != null) {
                            // An existing entry is updated in place, a new address gets a new
                            // entry, and an empty JSON starts a fresh map.
                            if (hcl24SettingMap.containsKey(meshAddress)) {
                                SettingData.Hcl24Setting hcl24Setting = hcl24SettingMap.get(meshAddress);
                                hcl24Setting.setLowProgress(colorTempLow);
                                hcl24Setting.setHeightProgress(colorTempHigh);
                            } else {
                                SettingData.Hcl24Setting hcl24Setting = new SettingData.Hcl24Setting();
                                hcl24Setting.setLowProgress(colorTempLow);
                                hcl24Setting.setHeightProgress(colorTempHigh);
                                hcl24SettingMap.put(meshAddress, hcl24Setting);
                            }
                        }
                    } else {
                        hcl24SettingMap = new HashMap<>();
                        SettingData.Hcl24Setting hcl24Setting = new SettingData.Hcl24Setting();
                        hcl24Setting.setLowProgress(colorTempLow);
                        hcl24Setting.setHeightProgress(colorTempHigh);
                        hcl24SettingMap.put(meshAddress, hcl24Setting);
                    }
                    settingData.setHclCCTSettingMapJson(SettingData.MapToJson(hcl24SettingMap));
                    settingData.save();
                }else {
                    SettingData settingData = new SettingData();
                    settingData.setAccountName(loginName);
                    Map<Integer, SettingData.Hcl24Setting> hcl24SettingMapsave = new HashMap<>();
                    SettingData.Hcl24Setting hcl24Setting = new SettingData.Hcl24Setting();
                    hcl24Setting.setLowProgress(colorTempLow);
                    hcl24Setting.setHeightProgress(colorTempHigh);
                    hcl24SettingMapsave.put(meshAddress, hcl24Setting);
                    settingData.setHclCCTSettingMapJson(SettingData.MapToJson(hcl24SettingMapsave));
                    settingData.save();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int size = timeBarSets.size();
        // Every slot is sent with time 5, which also stays in hcl.time; the trailing 13 and 200
        // are the same for each call.
        hcl.time = 5;
        for (int i = 0; i < size; i++) {
            Hcl.TimeBarSet item = timeBarSets.get(i);
            Command.setCommSetDataToHcm(meshAddress, item.isEnable(), hcl.time, item.getBarLumSet(), item.getBarTempSet(), item.getIndex(), item.getNumber(), 13, 200);
        }

        // After 4250 ms in mode 35 or 7000 ms otherwise, the overlay reports success, and one
        // second later the screen closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtils.closeActivity(HclSettingActivity.this);
                    }
                }, 1000);
            }
        }, (hcl.mode == 35 ? 3250 : 6000) + 1000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1002 is handled, whatever the request code. The import started in
        // qrsettingshow uses request 1001 and returns the URL in the "url" extra.
        if (resultCode == 1002) {
            Bundle bundle = data.getExtras();
            String content = bundle.getString("url", null);

            // Removing the prefix leaves the entries exportData wrote, which are then split on
            // underscores.
            content = content.replace("AUSPEC://HCL24/v1/", "");
            ArrayList<String> list = new ArrayList<>(Arrays.asList(content.split("_")));
            for (int i = 0; i < list.size(); i++) {
                System.out.println(TAG + " url === : " + list.get(i));
                // Each entry is "position-enable-lum-temp", and position + 1 is the key in the
                // map the list shows (mTimeSetMaps in mode 35, else mTimeSetMaps24). A bad entry
                // only skips itself: an unknown position or a missing or non-numeric field throws
                // into the catch. An enable flag read before the failure stays applied.
                ArrayList<String> itemstring = new ArrayList<>(Arrays.asList(list.get(i).toString().trim().split("-")));
                System.out.println(TAG + " itemstring == " + itemstring.toString().trim());
                try {
                    System.out.println(TAG + " try run == ");
                    System.out.println(TAG + " itemstring.get(0) == " + itemstring.get(0));
                    Hcl.TimeBarSet timeBarSet = (hcl.mode == 35 ? hcl.mTimeSetMaps : hcl.mTimeSetMaps24).get(Integer.valueOf(itemstring.get(0).toString()) + 1);
                    System.out.println(TAG + " enable === : " + itemstring.get(1));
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
            // Redraws the rows so the imported slots are shown.
            adapter.notifyDataSetChanged();

            // After the redraw the loading overlay is shown for 3 seconds, then dismissed by the
            // posted runnable.
            loading_Show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading_Dismiss();
                }
            }, 3000);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks about saving instead of closing, and the key is consumed; the screen then
        // closes only through the save dialog's buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers the listeners each time the screen starts. The login callbacks only drive the
        // loading overlay: offline and password errors report failure, connection steps update its
        // message, and onGetData reports success.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLightNotify() {
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onSensorNotify() {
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
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }
        });

        // Of the sensor callbacks, only sensorHcmGetData acts; all the others are empty.
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {

            @Override
            public void sensorSwitchCtrlGroupAddress(int groupAddress) {
            }

            @Override
            public void sensorSceneSwitchGetData(int mode, List<Integer> sceneAddrs, int switchAddr) {
            }

            @Override
            public void sensorSwitchCheckStatus(int mode, int groupAddr, int status, int gesture) {
            }

            @Override
            public void sensorDynamicSceneGetData(int frameLength, int dynamicMode, int sceneId, List<DynamicScene.ColorBean> colorBeanList) {
            }

            @Override
            public void sensorPirTimeAndBrightness(int mode, int actionType, int highLum, int time, int delayTime) {
            }

            @Override
            public void sensorLightLuxGroupAddress(int opCode, int groupAddress, int periodTime, int luxLum) {
            }

            @Override
            public void sensorPirgen2Daylightspeed(int mSpeed) {
            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {
            }

            // Device reply for one slot, posted to the UI thread because the adapter is touched.
            // The index is used as the key directly, unlike the preset and QR paths, which add 1
            // to a 0-based index. Only the map the list shows is searched (the 13-slot map in mode
            // 35), and unknown indices are ignored.
            @Override
            public void sensorHcmGetData(int mode, int index, boolean enable, int time, int barLumSet, int barTempSet) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Hcl.TimeBarSet timebarSet = (hcl.mode == 35 ? hcl.mTimeSetMaps : hcl.mTimeSetMaps24).get(index);
                        if (timebarSet == null) {
                            return;
                        }
                        timebarSet.setEnable(enable);
                        // The reply's time and mode are stored on the device object rather than on
                        // the slot; ctrAddress is later printed by ShowQrRunnable.
                        hcl.time = time;
                        timebarSet.setBarLumSet(barLumSet);
                        timebarSet.setBarTempSet(barTempSet);
                        hcl.ctrAddress = mode;
                        // Passes the same list again so the rows redraw with the reply's values.
                        adapter.setData(timeBarSets);
                    }
                });
            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int mode, int actionType, int groupAddr, int highLum, int dlTime) {
            }

            @Override
            public void sensorPhotoCellluxandgroup(int groupaddress, int luxsensitivity, int gearfctorlux, int period) {
            }

            @Override
            public void sensorVoiceGetData(int voiceSwitch) {
            }
        });
    }

    protected void showSaveDialog() {
        // Asks whether to save before leaving. Confirming runs saveData, which closes the screen
        // after sending; cancelling closes at once without sending anything. Back is consumed and
        // outside touches are ignored, so one of the two buttons must be chosen.
        Dialog dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, DialogUtils.width);

        TextView tvDiaLogTitle = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        tvDiaLogTitle.setText(R.string.custom_error_back_show_title);
        TextView tvDiaLogMessage = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        tvDiaLogMessage.setText(R.string.custom_error_back_show_info);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        View bt_sure = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveData();
            }
        });
        View bt_cancle = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityUtils.closeActivity(HclSettingActivity.this);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        // Takes the same path as confirming the save dialog, but without asking first.
        saveData();
    }

    @OnClick(R.id.id_iv_ac_pirhclsetting_qrsetting)
    public void onclik() {
        qrsettingshow();
    }

    public void qrsettingshow() {
        // Choice dialog for QR sharing. Export opens the name dialog and closes this one; import
        // opens the share screen for request 1001, whose result comes back through
        // onActivityResult.
        Dialog dialog = DialogUtils.getDialog(this, R.layout.dialog_pirgen2hcl_setting_qrcode_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, DialogUtils.height);
        LinearLayout editarea = dialog.getWindow().findViewById(R.id.id_ly_dialog_pirgen2hcl_setting_layout1);
        // These assignments are replaced by exportDataName before any export runs, so the QR is
        // drawn into the name dialog rather than this one.
        qrLayout = dialog.getWindow().findViewById(R.id.id_ly_dialog_pirgen2hcl_setting_layout2);
        qrImage = dialog.getWindow().findViewById(R.id.id_im_dialog_pirgen2hcl_setting_qrcode);
        View export = dialog.findViewById(R.id.id_rl_dialog_pirgen2hclsetting_export);
        export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editarea.setVisibility(View.GONE);
                exportDataName();
                dialog.dismiss();
            }
        });
        View inport = dialog.findViewById(R.id.id_rl_dialog_pirgen2hclsetting_inport);
        inport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("shareclickpage", 2);
                SpUtils.putString("mesh_data", "SP_KEY_CCUSER_DEFAULT_LOGIN", "0");
                dialog.dismiss();
                // Passes shareclickpage = 2 with request code 1001; the import result is expected
                // back with result code 1002.
                ActivityUtils.gotoactivityforbundleandresult(HclSettingActivity.this, ShareAmazonActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, mBundle, 1001);
            }
        });
        View cancle = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void exportDataName() {
        // Asks for a label, with the login name shown as hint. Confirming replaces the input and
        // buttons with the chosen text and starts exportData. The dialog stays open, and its QR
        // views, stored in qrImage and qrLayout, receive the code when ShowQrRunnable runs.
        Dialog dialog = DialogUtils.getDialog(this, R.layout.dialog_pirgen2hcl_setting_editname_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, DialogUtils.height);
        TextView cinfotxt = dialog.findViewById(R.id.id_tv_dialog_hcl_setting_cinfotxt);
        EditText infotxt = dialog.findViewById(R.id.id_et_dilog_hcl_setting_txt);
        infotxt.setHint(SpUtils.getString("mesh_data", "LoginName"));
        qrLayout = dialog.getWindow().findViewById(R.id.id_ly_dialog_pirgen2hcl_setting_layout2);
        qrImage = dialog.getWindow().findViewById(R.id.id_im_dialog_pirgen2hcl_setting_qrcode);
        LinearLayout buttonbar = dialog.findViewById(R.id.id_ll_dialog_hclsetting_buttonbar);
        TextView tvDiaLogTitle = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        setRadiusBoundBackgroundOnlyNormal(infotxt, 1, R.color.ac_login_et_bg_box_color, R.color.ac_login_et_bg_inner_color);

        dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank entry falls back to the login name. In either case the label is only
                // shown in this dialog and is not part of the URL.
                if (!infotxt.getText().toString().trim().equals("")) {
                    tvDiaLogTitle.setText(R.string.dialog_ac_pirhclsetting_clicked_title);
                    infotxt.setVisibility(View.GONE);
                    buttonbar.setVisibility(View.GONE);
                    cinfotxt.setText(infotxt.getText().toString().trim());
                    cinfotxt.setVisibility(View.VISIBLE);
                } else {
                    tvDiaLogTitle.setText(R.string.dialog_ac_pirhclsetting_clicked_title);
                    buttonbar.setVisibility(View.GONE);
                    infotxt.setVisibility(View.GONE);
                    cinfotxt.setText(SpUtils.getString("mesh_data", "LoginName"));
                    cinfotxt.setVisibility(View.VISIBLE);
                }
                exportData();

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


    /**
     * Only logs and reveals the QR settings button; onActivityCreate calls it once, after the
     * device is found.
     */
    public void checkVersion() {
        System.out.println(TAG + " checkVersion == : acmeeu");
        id_iv_ac_pirhclsetting_qrsetting.setVisibility(View.VISIBLE);
    }
}
