/*
 * Edits and sends the settings of one HclDsc device, found by the mesh address passed in the
 * intent, in one of two modes: an HCL schedule of 24 time slots, or a DSC effect. Each HCL slot
 * has an on/off switch, a brightness and a 0..255 colour temperature value. A DSC effect is made
 * of a control mode, a speed and a set of enabled colours. onActivityCreate normalises the stored
 * values and builds both panels, and the radio group decides which panel is visible and which
 * branch saveData takes. The HCL rows are the same TimeBarSet objects held in the HclDsc's slot
 * map, so the list adapter, the preset dialog and saveData all edit and read shared state. The
 * kelvin range is kept per mesh address in the account's SettingData record; it only changes how
 * slot values are labelled and is stored when HCL settings are saved.
 */
package com.raldazo.sheng.model.ui_sensor.HclDsc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.adapter.rv.ComAdapter;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.utils.ToastUtil;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.dalvora.widget.s_wheelpicker.base.WheelView;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uiutils.HclUtils;
import com.raldazo.sheng.model.bean.hcl.HclData;
import com.raldazo.sheng.model.bean.hcl.HclDataList;
import com.raldazo.sheng.model.bean.light.ColorBean;
import com.raldazo.sheng.model.bean.light.HclDsc;
import com.raldazo.sheng.model.bean.light.HclDscs;
import com.raldazo.sheng.model.bean.light.HclDsc.TimeBarSet;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.bean.sqldata.SettingData.Hcl24Setting;
import com.raldazo.sheng.model.ui_sensor.adapter.SimpleItemTouchHelperCallback;
import com.sheng.lib.BubbleViewHelper;
import com.sheng.lib.EasySeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Implements the colour grid click callback; each tap on a grid cell toggles one ColorBean on or
 * off.
 */
public class HclDscSettingJActivity extends BaseActivity implements ComAdapter.OnItemClickListener {
    public static final String TAG = HclDscSettingJActivity.class.getSimpleName();
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_et_name)
    public EditText idEtName;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    private ComTitleBar titleBar;


    @BindView(R.id.id_ll_second)
    public LinearLayout idLlHCL;
    @BindView(R.id.id_bt_cct)
    public Button idBtCct;
    @BindView(R.id.id_tv_lum_show)
    public TextView idTvLumShow;
    @BindView(R.id.id_lv_ac_hcm_setting)
    public ListView idLv;
    @BindView(R.id.id_tv_temp_show)
    public TextView idTvTempShow;

    @BindView(R.id.id_rg_mode_chooose)
    public RadioGroup idRgModeChoose;
    /**
     * Selected mode, 0 for HCL and 1 for DSC. It is set from hclDsc.hclDscMode, changed by the
     * radio group, and read by saveData to choose what to send.
     */
    private int modeIndex = 0;
    @BindView(R.id.id_ll_first)
    public LinearLayout idLlDSC;
    @BindView(R.id.id_rcv)
    public RecyclerView idRcv;



    /**
     * The HCL slots in key order 1..24, taken from hclDsc.mTimeSetMaps24. Edits made through this
     * list change the HclDsc's own slot objects.
     */
    private List<TimeBarSet> timeBarSets;
    private TimeBarSetAdapter timeBarAdapter;
    /**
     * Kelvin range used to turn a 0..255 slot value into a label. It defaults to 2700 and 5000
     * when nothing is stored, and is replaced by the range dialog or a preset.
     */
    private int colorTempLow, colorTempHigh;


    private HclDsc hclDsc;
    private String groupName;

    @BindView(R.id.id_ll_mode_choose)
    public LinearLayout idLlModeChoose;
    @BindView(R.id.id_tb_ac_controller_mode)
    public TouchButton idTbMode;
    @BindView(R.id.id_ll_breathing_mode)
    public LinearLayout idLlBreathingMode;
    @BindView(R.id.id_esb_breathing_lum)
    public EasySeekBar idEsbBreathingLum;
    @BindView(R.id.id_ll_loop_mode)
    public LinearLayout idLlLoopMode;
    @BindView(R.id.id_esb_loop_color)
    public EasySeekBar idEsbLoopColor;
    @BindView(R.id.id_tv_choose_area_show)
    public TextView idTvShowInfo;


    private DSCColorBeanAdapter colorAdapter;
    private List<ColorBean> colorBeans;
    /**
     * Seven-colour default palette used to rebuild the DSC colour list when the stored list does
     * not hold exactly seven entries; its size matches the seven-column grid.
     */
    public List<Integer> colorValues = new ArrayList<>(Arrays.asList(Color.RED, 0xffff7f00, Color.YELLOW, Color.GREEN,
            Color.BLUE, 0xff4b0082, 0xff9400d3));
    @BindView(R.id.id_iv_ac_pirhclsetting_qrsetting)
    public ImageView id_iv_ac_pirhclsetting_qrsetting;
    @BindView(R.id.id_et_test_one_send)
    public EditText idEtTestOneSend;
    @BindView(R.id.id_bt_test_one_send)
    public Button idBtTestOneSend;
    @BindView(R.id.id_ll_test_one)
    public LinearLayout idLlTestOne;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_hcldsc);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();

        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);

        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The left title item closes the screen, and the second right item opens the preset
        // dialog; that item is hidden further down whenever DSC mode is shown.
        titleBar.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                ActivityUtils.closeActivity(HclDscSettingJActivity.this);
            } else if (v.getId() == R.id.id_tv_base_titleright_2) {
                //Set preset number selection
                showPresetChoice();
            }
        });


        // The name field is disabled right after, so the group name is shown but cannot be edited
        // here.
        getFocuFromEditText(idEtName);
        idEtName.setEnabled(false);

        // Item 0 of this array is treated below as the breathing mode and item 1 as the loop mode.
        idTbMode.setItems(getResources().getStringArray(R.array.ac_controller_mode_new));

        // -1 is used when the extra is missing, so no device is found and the screen closes. The
        // group name extra is expected as well, since its length is read below to place the
        // cursor.
        int meshAddress = getIntent().getIntExtra("HclDscMeshAddress", -1);
        groupName = getIntent().getStringExtra("HclDscGroupName");

        hclDsc = HclDscs.getInstance().getByMeshAddress(meshAddress);
        // The return after closing keeps the rest of the setup from running for a missing device.
        if (hclDsc == null) {
            ActivityUtils.closeActivity(HclDscSettingJActivity.this);
            return;
        }
        idLlModeChoose.setVisibility(View.GONE);

        idTvName.setText(hclDsc.name);
        idEtName.setText(groupName);
        idEtName.setSelection(groupName.length());

        // Normalises stored DSC values before they reach the widgets. Any control mode other than
        // 1 or 2 becomes 1, and the speed is clamped to 1..10, so a stored speed of 0 shows as 1
        // and a speed of 15 shows as 10.
        if (hclDsc.ctrMode < 1 || hclDsc.ctrMode > 2) {
            hclDsc.ctrMode = 1;
        }
        if (hclDsc.ctrSpeed < 1) {
            hclDsc.ctrSpeed = 1;
        }
        if (hclDsc.ctrSpeed > 10) {
            hclDsc.ctrSpeed = 10;
        }
        // Control mode 2 shows the loop panel and selects TouchButton item 1; mode 1 shows the
        // breathing panel and selects item 0. The TouchButton index is always one less than
        // ctrMode, which saveData relies on when it rebuilds ctrMode.
        if (hclDsc.ctrMode == 2) {
            idLlBreathingMode.setVisibility(View.GONE);
            idLlLoopMode.setVisibility(View.VISIBLE);
            idTbMode.setIndex(1);
            idEsbLoopColor.setProgress(hclDsc.ctrSpeed);
            idTvShowInfo.setText(R.string.ac_controller_pleast_select_at_least_2_colors);
        } else {
            idLlBreathingMode.setVisibility(View.VISIBLE);
            idLlLoopMode.setVisibility(View.GONE);
            idTbMode.setIndex(0);
            idEsbBreathingLum.setProgress(hclDsc.ctrSpeed);
            idTvShowInfo.setText(R.string.ac_controller_loop_speed);
        }

        // Switching the TouchButton only swaps panels and shows the shared speed. hclDsc.ctrMode
        // itself stays unchanged until saveData reads the chosen index.
        idTbMode.setOnChooseItemListener((idx, value) -> {
            if (idx == 0) {
                idLlBreathingMode.setVisibility(View.VISIBLE);
                idLlLoopMode.setVisibility(View.GONE);
                idEsbBreathingLum.setProgress(hclDsc.ctrSpeed);
                idTvShowInfo.setText(R.string.ac_controller_loop_speed);
            } else if (idx == 1) {
                idLlBreathingMode.setVisibility(View.GONE);
                idLlLoopMode.setVisibility(View.VISIBLE);
                idEsbLoopColor.setProgress(hclDsc.ctrSpeed);
                idTvShowInfo.setText(R.string.ac_controller_pleast_select_at_least_2_colors);
            }
        });

        // Both speed bars write straight into hclDsc.ctrSpeed while dragging. The two modes
        // therefore share one speed value, and moving either bar changes what the other shows
        // after a switch.
        idEsbLoopColor.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
            @Override
            public void onProgressStart(EasySeekBar bar, float progress) {

            }

            @Override
            public void onProgressChange(EasySeekBar bar, float progress) {
                hclDsc.ctrSpeed = (int) progress;
            }

            @Override
            public void onProgressStop(EasySeekBar bar, float progress) {

            }
        });
        idEsbBreathingLum.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
            @Override
            public void onProgressStart(EasySeekBar bar, float progress) {

            }

            @Override
            public void onProgressChange(EasySeekBar bar, float progress) {
                hclDsc.ctrSpeed = (int) progress;
            }

            @Override
            public void onProgressStop(EasySeekBar bar, float progress) {

            }
        });

        //Recyclerview对象设置
        idRcv.setLayoutManager(new GridLayoutManager(HclDscSettingJActivity.this, 7));
        // The adapter starts with no data; setData below gives it the colour list once that list
        // is known to hold seven beans.
        colorAdapter = new DSCColorBeanAdapter(HclDscSettingJActivity.this, R.layout.adapter_item_color_controll_gv, null);
        idRcv.setAdapter(colorAdapter);

        //Set DSC initialization color setting
        colorBeans = hclDsc.ctrColorIndexs;
        // colorBeans is the HclDsc's own ctrColorIndexs list, so this reset rewrites the stored
        // list. Any size but seven is replaced by the seven default colours, numbered 1..7 and all
        // disabled.
        if (colorBeans.size() != 7) {
            colorBeans.clear();
            for (int i = 0; i < colorValues.size(); i++) {
                ColorBean colorBean = new ColorBean(i + 1, colorValues.get(i), false);
                colorBeans.add(colorBean);
            }
        }
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(colorAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        // Attaches the gesture handling built from SimpleItemTouchHelperCallback, which wraps the
        // colour adapter, to the colour grid.
        mItemTouchHelper.attachToRecyclerView(idRcv);
        colorAdapter.setData(colorBeans);
        colorAdapter.setItemClickListener(HclDscSettingJActivity.this);

        //Show the HCL or DSC settings depending on the stored mode; the preset entry is only shown in HCL mode
        modeIndex = hclDsc.hclDscMode;
        // Only 0 counts as HCL; any other stored value shows the DSC panel and checks the DSC
        // radio button.
        idLlDSC.setVisibility(modeIndex == 0 ? View.GONE : View.VISIBLE);
        idLlHCL.setVisibility(modeIndex == 0 ? View.VISIBLE : View.GONE);
        titleBar.getTitleRight2Tv().setVisibility(modeIndex == 0 ? View.VISIBLE : View.GONE);
        titleBar.setTitleRight2(getString(R.string.ac_hcl_setting_preset));
        idRgModeChoose.check(modeIndex == 0 ? R.id.id_rb_hcl_mode : R.id.id_rb_dsc_mode);
        // The listener is attached after check(), so the initial check does not run it. Every
        // later change updates modeIndex, swaps the panels and shows the preset entry only for
        // HCL.
        idRgModeChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.id_rb_hcl_mode) {
                    modeIndex = 0;
                    idLlDSC.setVisibility(View.GONE);
                    idLlHCL.setVisibility(View.VISIBLE);
                } else {
                    modeIndex = 1;
                    idLlDSC.setVisibility(View.VISIBLE);
                    idLlHCL.setVisibility(View.GONE);
                }
                titleBar.getTitleRight2Tv().setVisibility(modeIndex == 0 ? View.VISIBLE : View.GONE);
            }
        });

        // Slots are read by keys 1 through 24, so list position p holds key p+1. Presets use the
        // same offset, with data index 0 filling key 1.
        timeBarSets = new ArrayList<TimeBarSet>();
        for (int i = 1; i < 25; i++) {
            TimeBarSet timeBarSet = hclDsc.mTimeSetMaps24.get(i);
            timeBarSets.add(timeBarSet);
        }

        // Loads the stored range for this mesh address from the first SettingData row of the
        // account whose name is read from SpUtils. A missing row, an empty JSON string, no entry
        // for this address, or any exception all fall back to 2700..5000. The finally block writes
        // both labels even after a failure.
        try {
            List<SettingData> list = DataSupport.where("AccountName = ?", SpUtils.getString(
                    "mesh_data", "LoginName")).find(SettingData.class);
            if (list != null && list.size() > 0) {
                SettingData data = list.get(0);
                if (data != null) {
                    String cctSettingMapJson = data.getHclCCTSettingMapJson();
                    if (!TextUtils.isEmpty(cctSettingMapJson)) {
                        Map<Integer, Hcl24Setting> stringHcl24SettingMap = SettingData.MapFromJson(cctSettingMapJson);
                        if (stringHcl24SettingMap.containsKey(hclDsc.meshAddress)) {
                            Hcl24Setting hcl24Setting = stringHcl24SettingMap.get(hclDsc.meshAddress);
                            colorTempLow = hcl24Setting.getLowProgress();
                            colorTempHigh = hcl24Setting.getHeightProgress();
                        } else {
                            colorTempLow = 2700;
                            colorTempHigh = 5000;
                        }
                    } else {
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
        } finally {
            idTvLumShow.setText(getString(R.string.ac_hcl_setting_brightness_range));
            idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + colorTempLow + "K ~ " + colorTempHigh + "K");
        }

        //Show color temperature adjustment of each time period
        timeBarAdapter = new TimeBarSetAdapter(HclDscSettingJActivity.this, R.layout.adapter_item_hcm_setting_lv, null);
        // The adapter is created after the range is loaded, because each row's kelvin label is
        // computed from colorTempLow and colorTempHigh when the row is bound.
        idLv.setAdapter(timeBarAdapter);
        timeBarAdapter.setData(timeBarSets);
    }


    @Override
    public void onItemClick(View v, int position) {
        // Toggles the tapped colour's enable flag in place and redraws the grid. saveData counts
        // this flag when it requires at least two colours in loop mode.
        ColorBean colorBean = (ColorBean) colorAdapter.getItem(position);
        colorBean.enable = !colorBean.enable;
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Binds one HCL slot per row: a time label, an on/off switch, and brightness and temperature
     * bars with text values. Rows are recycled, so each widget carries the row position as its
     * tag, and the listeners look up the slot by that tag.
     */
    class TimeBarSetAdapter extends ComGvAdapter<TimeBarSet> {
        public TimeBarSetAdapter(Context context, int layoutId, List<TimeBarSet> listData) {
            super(context, layoutId, listData);
        }

        @Override
        protected void convert(ComGvViewHolder holder, TimeBarSet item, int position) {
            holder.setText(R.id.id_tv_adapter_hcm_showtime, item.getTimeShow());
            SwitchButtonX sbHCM = holder.getView(R.id.id_sb_adapter_hcm);
            TextView tvSBHCM_Lum = holder.getView(R.id.id_tv_adapter_hcm_lum);
            TextView tvSBHCM_Temp = holder.getView(R.id.id_tv_adapter_hcm_temp);
            EasySeekBar esbSBHCM_Lum = holder.getView(R.id.id_esb_adapter_hcm_lum);
            EasySeekBar esbSBHCM_Temp = holder.getView(R.id.id_esb_adapter_hcm_temp);
            // The bubble text is only customised when hclDsc.mode is 43; for other values the bar
            // keeps its own bubble text.
            if (hclDsc.mode == 43) {
                //Map the 0..255 progress onto the color temperature range, rounded down to tens
                esbSBHCM_Temp.setBubbleViewHelper(new BubbleViewHelper() {
                    @Override
                    public String getDiyTextByProgress(int progress) {
                        String showText;
                        // The kelvin step is (high - low) / 255 rounded up, then multiplied by the
                        // progress and clamped to the range. With 2700..5000 the step is
                        // ceil(9.02) = 10, so progress 128 gives 3980 K and progress 230 already
                        // reaches 5000 K. With 2200..6500 the step is 17, so progress 3 gives 2251
                        // K, which is trimmed below.
                        int colorTemp = (int) Math.ceil((colorTempHigh - colorTempLow) * 1.0f / 255) * progress + colorTempLow;
                        if (colorTemp > colorTempHigh) {
                            colorTemp = colorTempHigh;
                        }
                        if (colorTemp < colorTempLow) {
                            colorTemp = colorTempLow;
                        }
                        // Trims downward to a multiple of ten, so 2251 becomes 2250. Values
                        // already on a ten, such as those from a 2700 low with a 10 K step, pass
                        // through unchanged.
                        int remainder = colorTemp % 10;
                        if (remainder != 0) {
                            colorTemp = colorTemp - remainder;
                        }
                        showText = colorTemp + "K";
                        return showText;
                    }
                });
            }
            tvSBHCM_Lum.setVisibility(View.GONE);
            tvSBHCM_Temp.setVisibility(View.GONE);
            esbSBHCM_Temp.setShowBubble(true);
            sbHCM.setTag(position);
            esbSBHCM_Lum.setTag(position);
            esbSBHCM_Temp.setTag(position);

            // A disabled slot shows its switch off and both bars greyed. Its values are still
            // shown, and saveData still sends them along with the disabled flag.
            sbHCM.setChecked(item.isEnable());
            esbSBHCM_Lum.setEnabled(item.isEnable());
            esbSBHCM_Temp.setEnabled(item.isEnable());
            esbSBHCM_Temp.setShowBubble(true);
            // Applies the same kelvin mapping as the bubble text to the stored temperature value,
            // so the row label matches what the bubble shows at that position.
            int colorTemp = (int) Math.ceil((colorTempHigh - colorTempLow) * 1.0f / 255) * item.getBarTempSet() + colorTempLow;
            if (colorTemp > colorTempHigh) {
                colorTemp = colorTempHigh;
            }
            if (colorTemp < colorTempLow) {
                colorTemp = colorTempLow;
            }
            int remainder = colorTemp % 10;
            if (remainder != 0) {
                colorTemp = colorTemp - remainder;
            }

            tvSBHCM_Lum.setVisibility(View.VISIBLE);
            tvSBHCM_Temp.setVisibility(View.VISIBLE);
            // Brightness is shown as the stored value with a percent sign, without any scaling.
            tvSBHCM_Lum.setText(item.getBarLumSet() + "%");
            tvSBHCM_Temp.setText(colorTemp + "K");

            esbSBHCM_Lum.setProgress(item.getBarLumSet());
            esbSBHCM_Temp.setProgress(item.getBarTempSet());
            // Brightness is written only when dragging stops. onProgressStop finds the slot by the
            // bar's tag, stores the truncated float progress and refreshes the list so the text
            // labels follow.
            esbSBHCM_Lum.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
                @Override
                public void onProgressStart(EasySeekBar bar, float progress) {
                }

                @Override
                public void onProgressChange(EasySeekBar bar, float progress) {
                }

                @Override
                public void onProgressStop(EasySeekBar bar, float progress) {
                    int tag = (int) bar.getTag();
                    TimeBarSet item = (TimeBarSet) timeBarAdapter.getItem(tag);
                    item.setBarLumSet((int) progress);
                    notifyDataSetChanged();
                }
            });
            // Stores the raw 0..255 value, not kelvin. The refresh rebuilds the kelvin label from
            // that value, so a later range change relabels the same stored value.
            esbSBHCM_Temp.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
                @Override
                public void onProgressStart(EasySeekBar bar, float progress) {
                }

                @Override
                public void onProgressChange(EasySeekBar bar, float progress) {
                }

                @Override
                public void onProgressStop(EasySeekBar bar, float progress) {
                    int tag = (int) bar.getTag();
                    TimeBarSet item = (TimeBarSet) timeBarAdapter.getItem(tag);
                    item.setBarTempSet((int) progress);
                    notifyDataSetChanged();
                }
            });

            // The switch updates the slot's enable flag and enables or disables this row's two
            // bars directly, without refreshing the list.
            sbHCM.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int tag = (int) buttonView.getTag();
                TimeBarSet timeBarSet = (TimeBarSet) timeBarAdapter.getItem(tag);
                timeBarSet.setEnable(isChecked);
                if (isChecked) {
                    esbSBHCM_Lum.setEnabled(true);
                    esbSBHCM_Temp.setEnabled(true);
                } else {
                    esbSBHCM_Lum.setEnabled(false);
                    esbSBHCM_Temp.setEnabled(false);
                }
            });
        }
    }

    /**
     * Butter Knife routes clicks on the colour temperature button to the range dialog.
     */
    @OnClick(R.id.id_bt_cct)
    public void onViewClickedByCCT() {
        showCCTChoice();
    }

    /**
     * Color temperature range selection dialog
     */
    private void showCCTChoice() {
        // Builds a dialog with two wheels of fixed kelvin choices: 2200, 2700 or 3000 for the low
        // end and 5000, 6000 or 6500 for the high end. Confirming only changes the in-memory range
        // and relabels the slots; the range is stored when HCL settings are saved.
        Dialog dialog = DialogUtils.getDialog(HclDscSettingJActivity.this, com.dalvora.widget.R.layout.base_dialog_item_4,
                DialogUtils.gravity, DialogUtils.animStyle,
                AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);
        TextView tvTitle = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_4_1);
        tvTitle.setTextColor(getResources().getColor(R.color.ac_about_ota_tv_message_title_text_color));
        tvTitle.setText(getString(R.string.dialog_ac_hcl_setting_color_temp_range_selection));
        FrameLayout flContent = dialog.findViewById(com.dalvora.widget.R.id.id_fl_base_dialog_item_4_1);
        final View contentView = LayoutInflater.from(HclDscSettingJActivity.this).inflate(
                R.layout.df_hcl_cct, flContent, false);
        flContent.addView(contentView);

        WheelView wvTempLow = contentView.findViewById(R.id.id_wv_temp_low);
        WheelView wvTempHeight = contentView.findViewById(R.id.id_wv_temp_height);
        wvTempLow.setVisibleItemCount(5);
        wvTempHeight.setVisibleItemCount(5);
        wvTempLow.setCycleDisable(false);
        wvTempHeight.setCycleDisable(false);
        List<String> listTempLow = new ArrayList<>();
        List<String> listTempHeight = new ArrayList<>();
        String[] arrysTempLow = new String[]{"2200", "2700", "3000"};
        String[] arrysTempHeight = new String[]{"5000", "6000", "6500"};
        // These fixed lists are parsed back on confirm, and the wheel's selected index points into
        // them.
        final List<String> listTempLow_nc = Arrays.asList(arrysTempLow);
        final List<String> listTempHeight_nc = Arrays.asList(arrysTempHeight);
        listTempLow.addAll(listTempLow_nc);
        wvTempLow.setItems(listTempLow);
        listTempHeight.addAll(listTempHeight_nc);
        wvTempHeight.setItems(listTempHeight);

        // Preselection is posted through the activity handler 300 ms later. If the current value
        // is not in a list, for example a stored 2500, that wheel stays at its default position.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listTempLow_nc.size(); i++) {
                    String s = listTempLow_nc.get(i);
                    int temp = Integer.valueOf(s);
                    if (colorTempLow == temp) {
                        wvTempLow.setSelectedIndex(i);
                    }
                }
                for (int i = 0; i < listTempHeight_nc.size(); i++) {
                    String s = listTempHeight_nc.get(i);
                    int temp = Integer.valueOf(s);
                    if (colorTempHigh == temp) {
                        wvTempHeight.setSelectedIndex(i);
                    }
                }
            }
        }, 300);

        Button btLeft = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_1);
        Button btRight = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_2);
        dialog.getWindow().setLayout(AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true consumes every key, including back, and outside touches are ignored too,
        // so the dialog closes only through its buttons.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        // The left button confirms the choice. The selected indices are looked up in the fixed
        // lists, and the label is rewritten. The slot list is then refreshed so every row's kelvin
        // label is recomputed with the new range.
        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                int tempLowIndex = wvTempLow.getSelectedIndex();
                int tempHeightIndex = wvTempHeight.getSelectedIndex();

                colorTempLow = Integer.valueOf(listTempLow_nc.get(tempLowIndex));
                colorTempHigh = Integer.valueOf(listTempHeight_nc.get(tempHeightIndex));

                idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + colorTempLow + " ~ " + colorTempHigh);

                if (timeBarAdapter != null) {
                    timeBarAdapter.notifyDataSetChanged();
                }

            }
        });
        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Preset picked in the preset dialog, -1 until one is chosen. As a field it is not reset when
     * the dialog reopens, so confirming a reopened dialog without a new choice applies the last
     * preset again.
     */
    private int presetIndex = -1;

    /**
     * Select the preset number dialog
     */
    private void showPresetChoice() {
        // Offers three presets; each sets both the kelvin range and every listed slot from preset
        // JSON held in HclUtils.
        Dialog dialog = DialogUtils.getDialog(HclDscSettingJActivity.this, com.dalvora.widget.R.layout.base_dialog_item_4,
                DialogUtils.gravity, DialogUtils.animStyle,
                AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);
        TextView tvTitle = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_4_1);
        tvTitle.setTextColor(getResources().getColor(R.color.ac_about_ota_tv_message_title_text_color));
        tvTitle.setText(getString(R.string.dialog_ac_hcl_setting_preset_selection));
        FrameLayout flContent = dialog.findViewById(com.dalvora.widget.R.id.id_fl_base_dialog_item_4_1);
        final View contentView = LayoutInflater.from(HclDscSettingJActivity.this).inflate(
                R.layout.df_hcl_preset, flContent, false);
        // The preset options are read as TextViews; the group listener maps them to indices 0..2
        // by view id.
        TextView rbPre1 = contentView.findViewById(R.id.id_rb_hcl_preset_1);
        TextView rbPre2 = contentView.findViewById(R.id.id_rb_hcl_preset_2);
        TextView rbPre3 = contentView.findViewById(R.id.id_rb_hcl_preset_3);
        rbPre1.setText(getString(R.string.ac_hcl_setting_preset) + "1");
        rbPre2.setText(getString(R.string.ac_hcl_setting_preset) + "2");
        //The third preset has a fixed label
        rbPre3.setText("Preset for FR");
        rbPre3.setVisibility(View.VISIBLE);

        RadioGroup rgPre = contentView.findViewById(R.id.id_rg_hcl_preset);
        rgPre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
            }
        });
        flContent.addView(contentView);

        Button btLeft = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_1);
        Button btRight = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_2);
        dialog.getWindow().setLayout(AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String preset = "";
                dialog.dismiss();
                // Confirming with no preset chosen only closes the dialog; nothing else changes.
                if (presetIndex < 0 || presetIndex > 2) {
                    return;
                }
                // Each preset pairs a JSON string with a fixed range. Index 0 gives 3000..5000,
                // index 1 gives 3000..6000, and index 2 uses hclPresetFour with 2700..6500.
                switch (presetIndex) {
                    case 0:
                        preset = HclUtils.hclPresetOne;
                        colorTempLow = 3000;
                        colorTempHigh = 5000;
                        idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + colorTempLow + " ~ " + colorTempHigh);
                        break;
                    case 1:
                        preset = HclUtils.hclPresetTwo;
                        colorTempLow = 3000;
                        colorTempHigh = 6000;
                        idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + colorTempLow + " ~ " + colorTempHigh);
                        break;
                    case 2:

                        preset = HclUtils.hclPresetFour;
                        colorTempLow = 2700;
                        colorTempHigh = 6500;
                        idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + colorTempLow + " ~ " + colorTempHigh);
                        break;

                }
                // A HclData index is zero-based against slot keys 1..24, and entries whose key is
                // absent are skipped. A parse failure is swallowed after the range has already
                // changed, and the list is refreshed either way. Because timeBarSets holds the
                // same objects as the map, the rows show the new values without a rebuild.
                try {
                    HclDataList hclDataList = HclUtils.getHclDataFromJson(preset);
                    for (int i = 0; i < hclDataList.data.size(); i++) {
                        HclData hclData = hclDataList.data.get(i);
                        if (hclDsc.mTimeSetMaps24.containsKey(hclData.index + 1)) {
                            TimeBarSet timeBarSet = hclDsc.mTimeSetMaps24.get(hclData.index + 1);
                            timeBarSet.setBarLumSet(hclData.barLumSet);
                            timeBarSet.setBarTempSet(hclData.barTempSet);
                            timeBarSet.setEnable(hclData.enable);
                        }
                    }
                } catch (Exception e) {

                }
                timeBarAdapter.notifyDataSetChanged();
            }
        });
        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Butter Knife calls this for the save button; the View parameter is not used.
     */
    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave(View easySeekBar) {
        saveData();
    }

    @OnClick(R.id.id_bt_test_one_send)
    public void onViewClickedByTestOneSend() {
        String trim = idEtTestOneSend.getText().toString().trim();
        int meshAddr = 0;
        try {
            meshAddr = Integer.parseInt(trim);
            saveData(meshAddr);
        } catch (Exception e) {

        }
    }

    public void checkVersion() {
        // Only reveals the image view; no version is checked here.
        id_iv_ac_pirhclsetting_qrsetting.setVisibility(View.VISIBLE);
    }

    private void saveData(int addr) {
        // Sends every slot as its own Command call with the enable flag, brightness, raw
        // temperature value, the slot's index and number, and the total slot count. The fixed
        // arguments 5 and 200 are the same as in the HCL save. The loading dialog reports success
        // after a fixed 7 s, whatever happens to the commands.
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        int size = timeBarSets.size();
        for (int i = 0; i < size; i++) {
            TimeBarSet timeBarSet = timeBarSets.get(i);
            Command.setCommSetDataToHcm(addr,
                    timeBarSet.isEnable(), 5,
                    timeBarSet.getBarLumSet(), timeBarSet.getBarTempSet(),
                    timeBarSet.getIndex(), timeBarSet.getNumber(), size,
                    200);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
            }
        }, 7000);
    }

    /**
     * The branch is chosen by modeIndex, the radio selection, not by the mode stored in hclDsc.
     * HCL stores the range, sends all slots, then switches the device to HCL mode. DSC rebuilds
     * the effect from the widgets, sends it, then switches to DSC mode. Both close the screen one
     * second after the switch command.
     */
    public void saveData() {

        if (modeIndex == 0) {
            loading_Show();
            loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
            //Save the color temperature range setting
            try {
                // The range is saved under this device's mesh address inside the account's JSON
                // map, so entries for other addresses in the same record are kept. An existing
                // entry is updated, a missing one is added, and an empty JSON string starts a new
                // map. When the account has no row, a new SettingData is created.
                List<SettingData> list = DataSupport.where("AccountName = ?", SpUtils.getString("mesh_data", "LoginName")).find(SettingData.class);
                if (list != null && list.size() > 0) {
                    SettingData data = list.get(0);
                    String cctSettingMapJson = data.getHclCCTSettingMapJson();
                    Map<Integer, Hcl24Setting> stringHcl24SettingMap;
                    if (!TextUtils.isEmpty(cctSettingMapJson)) {
                        stringHcl24SettingMap = SettingData.MapFromJson(cctSettingMapJson);
                        if (stringHcl24SettingMap != null) {
                            if (stringHcl24SettingMap.containsKey(hclDsc.meshAddress)) {
                                Hcl24Setting hcl24Setting = stringHcl24SettingMap.get(hclDsc.meshAddress);
                                hcl24Setting.setLowProgress(colorTempLow);
                                hcl24Setting.setHeightProgress(colorTempHigh);
                            } else {
                                Hcl24Setting hcl24Setting = new Hcl24Setting();
                                hcl24Setting.setLowProgress(colorTempLow);
                                hcl24Setting.setHeightProgress(colorTempHigh);
                                stringHcl24SettingMap.put(hclDsc.meshAddress, hcl24Setting);
                            }
                        }
                    } else {
                        stringHcl24SettingMap = new HashMap<>();
                        Hcl24Setting hcl24Setting = new Hcl24Setting();
                        hcl24Setting.setLowProgress(colorTempLow);
                        hcl24Setting.setHeightProgress(colorTempHigh);
                        stringHcl24SettingMap.put(hclDsc.meshAddress, hcl24Setting);
                    }
                    data.setHclCCTSettingMapJson(SettingData.MapToJson(stringHcl24SettingMap));
                    data.save();
                } else {
                    SettingData data = new SettingData();
                    data.setAccountName(SpUtils.getString("mesh_data", "LoginName"));
                    Map<Integer, Hcl24Setting> stringHcl24SettingMap = new HashMap<>();
                    Hcl24Setting hcl24Setting = new Hcl24Setting();
                    hcl24Setting.setLowProgress(colorTempLow);
                    hcl24Setting.setHeightProgress(colorTempHigh);
                    stringHcl24SettingMap.put(hclDsc.meshAddress, hcl24Setting);
                    data.setHclCCTSettingMapJson(SettingData.MapToJson(stringHcl24SettingMap));
                    data.save();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Send the settings of every time slot
            int size = timeBarSets.size();
            // Each slot goes out as a separate command to this device, in list order from key 1 to
            // key 24.
            for (int i = 0; i < size; i++) {
                TimeBarSet timeBarSet = timeBarSets.get(i);
                Command.setCommSetDataToHcm(hclDsc.meshAddress,
                        timeBarSet.isEnable(), 5,
                        timeBarSet.getBarLumSet(), timeBarSet.getBarTempSet(),
                        timeBarSet.getIndex(), timeBarSet.getNumber(), size,
                        200);
            }
            // The fixed 7 s wait comes before the HCL mode switch, so the switch follows every
            // slot command issued in the loop above. The screen closes 1 s after the switch.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
                    //Switch the device to HCL mode
                    Command.setCommSwitchHCLMode(hclDsc.meshAddress, 200);
                    handler.postDelayed(() -> {
                        ActivityUtils.closeActivity(HclDscSettingJActivity.this);
                    }, 1000);
                }
            }, 7000);
        } else {

            // TouchButton index 0 becomes ctrMode 1 and index 1 becomes ctrMode 2, which reverses
            // the mapping used in onActivityCreate.
            hclDsc.ctrMode = idTbMode.getChooseIndex() + 1;
            // In breathing mode only the speed is taken from the widgets; the colour list is not
            // rebuilt in this branch.
            if (hclDsc.ctrMode == 1) {
                hclDsc.ctrSpeed = (int) idEsbBreathingLum.getProgress();
            } else {
                hclDsc.ctrSpeed = (int) idEsbLoopColor.getProgress();
                // The adapter data is copied first, so clearing ctrColorIndexs cannot empty the
                // source even when both are the same list.
                List<ColorBean> data = new ArrayList<>(colorAdapter.getData());
                int selectSize = 0;
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).enable) {
                        ++selectSize;
                    }
                }
                // With fewer than two enabled colours a toast is shown, and the method returns
                // before the loading dialog appears, leaving ctrColorIndexs untouched.
                if (selectSize < 2) {
                    ToastUtil.showToast(getString(R.string.ac_controller_pleast_select_at_least_2_colors));
                    return;
                }
                hclDsc.ctrColorIndexs.clear();
                hclDsc.ctrColorIndexs.addAll(data);
            }
            loading_Show();
            loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
            // One command carries the mode, speed and colour list. Success is shown after 1 s, the
            // DSC mode switch follows, and the screen closes 1 s later.
            Command.setCommSetDataToControlByHclDsc(hclDsc.meshAddress,
                    hclDsc.ctrMode, hclDsc.ctrSpeed, hclDsc.ctrColorIndexs);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
                    //Switch the device to DSC mode
                    Command.setCommSwitchDSCMode(hclDsc.meshAddress);
                    handler.postDelayed(() -> {
                        ActivityUtils.closeActivity(HclDscSettingJActivity.this);
                    }, 1000);
                }
            }, 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down closes the screen through ActivityUtils, like the title bar back item.
        // false is returned for every key, so each event is reported as unhandled.
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(HclDscSettingJActivity.this);
        }
        return false;
    }
}
