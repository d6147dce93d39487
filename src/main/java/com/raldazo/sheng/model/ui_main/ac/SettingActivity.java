/*
 * Edits one account's light settings: a brightness value from a seek bar, and a low and a high
 * colour temperature picked from two wheels. On creation it reads a page choice that decides
 * whether the brightness block or the colour temperature block is shown. It then loads the first
 * SettingData row whose AccountName matches the stored login name, and pushes its values into the
 * seek bar, the label and, after a short delay, the wheels. The seek bar listener keeps
 * lowProgress in step, and the save button writes all three values back to that row or to a new
 * one, then closes the screen.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_wheelpicker.base.WheelView;
import com.raldazo.sheng.appconfig.PrefsHelper;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.sheng.lib.EasySeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SettingActivity extends BaseActivity implements EasySeekBar.OnSeekBarProgressChangeListener {
    @BindView(R.id.id_bsb_choose)
    public EasySeekBar idEsbSeekbar;
    @BindView(R.id.id_tv_show_result)
    public TextView idTvShowResult;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_fl_temp)
    public FrameLayout idFlTemp;
    @BindView(R.id.lightluxlayout)
    LinearLayout lightluxlayout;
    @BindView(R.id.colortemperaturelayout)
    LinearLayout colortemperaturelayout;
    /**
     * The wheels come from a layout inflated in onActivityCreate, not from ButterKnife, so they
     * stay null until that layout has been added to idFlTemp.
     */
    private WheelView heightTempWheel;
    private WheelView lowTempWheel;
    private ComTitleBar titleBar;
    /**
     * These hold values from storage or the defaults; lowProgress also follows the seek bar, while
     * the two temperature fields are used only to preselect wheel entries.
     */
    private int lowProgress = 0;
    private int heightTempProgress = 0;
    private int lowTempProgress = 0;
    /**
     * The wheel choices are strings: preselection compares them against String.valueOf of the
     * loaded number, and saving parses the selected entry back to an int, so every entry must be a
     * plain integer.
     */
    private List<String> lowTempItems = new ArrayList<>();
    private List<String> heightTempItems = new ArrayList<>();
    String settingPageSelect;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);

        // The returned choice picks the block: "0" makes the brightness block visible, and any
        // other value makes the colour temperature block visible. The other block keeps whatever
        // visibility the layout gives it.
        settingPageSelect = PrefsHelper.setSettingpageSelect(getApplicationContext());

        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        if (settingPageSelect.equals("0")){
            titleBar.setTitleCenter(getString(R.string.ac_setting_lightlux_txt));
            lightluxlayout.setVisibility(View.VISIBLE);
        }else{
            titleBar.setTitleCenter(getString(R.string.ac_setting_lightcx_txt));
            colortemperaturelayout.setVisibility(View.VISIBLE);
        }


        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.id_tv_base_titleleft:
                        ActivityUtils.closeActivity(SettingActivity.this);
                        break;
                }
            }
        });


        //设置背景渐变
        setRadiusBoundBackgroundOnlyNormal(idTvShowResult, 0, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
        setRadiusBoundLinearBackgroundOnlyNormal(idBtSave, 1, R.color.ac_all_bt_bg_start_press_color,
                R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);
        idBtSave.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));
        setRadiusBoundLinearBackgroundOnlyNormal(idTvShowResult, 1, R.color.ac_all_bt_bg_start_press_color,
                R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_tb_bg_end_normal_color, false);

        // The login name stored under mesh_data selects the account's rows, and only the first
        // match is used.
        List<SettingData> settingDatas = DataSupport.where("AccountName = ?",
                SpUtils.getString("mesh_data", "LoginName")).find(SettingData.class);
        Log.d("Nosy ==== : ", settingDatas.toString());

        if (null != settingDatas && settingDatas.size() > 0) {
            SettingData settingData = settingDatas.get(0);
            if (null != settingData) {
                lowProgress = settingData.getLowProgress();
                // Loaded temperatures are floored. A stored low of 0 or 2200 becomes 2200, while
                // 3000 stays 3000. A stored high of 5000 or less becomes 5000, so 0 gives 5000 and
                // 6500 stays 6500.
                lowTempProgress = settingData.getLowTempProgress() > 2200 ? settingData.getLowTempProgress() : 2200;
                heightTempProgress = settingData.getHeightTempProgress() > 5000 ? settingData.getHeightTempProgress() : 5000;

            }
        } else {
            // With no row for the account, the defaults are brightness 0, low 2700 and high 5000,
            // and each of these appears in the wheel lists below.
            lowProgress = 0;
            lowTempProgress = 2700;
            heightTempProgress = 5000;
        }
        idEsbSeekbar.setProgress(lowProgress);
        idTvShowResult.setText(lowProgress + "");

        // The listener is attached only after the initial setProgress, so loading the stored value
        // cannot reach onProgressStop.
        idEsbSeekbar.setSeekBarProgressListener(this);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.df_hcl_cct, idFlTemp, false);
        idFlTemp.addView(dialog_view);
        lowTempWheel = dialog_view.findViewById(R.id.id_wv_temp_low);
        heightTempWheel = dialog_view.findViewById(R.id.id_wv_temp_height);
        lowTempWheel.setVisibleItemCount(5);
        heightTempWheel.setVisibleItemCount(5);
        lowTempWheel.setCycleDisable(false);
        lowTempWheel.setTextColor(getResources().getColor(R.color.ac_electrician_mode_set_color_temperature_select_tx_color));
        heightTempWheel.setTextColor(getResources().getColor(R.color.ac_electrician_mode_set_color_temperature_select_tx_color));
        heightTempWheel.setCycleDisable(false);
        lowTempWheel.setDividerColor(getResources().getColor(R.color.fegreen));
        heightTempWheel.setDividerColor(getResources().getColor(R.color.fegreen));
        lowTempItems.addAll(Arrays.asList("2200", "2700", "3000"));
        lowTempWheel.setItems(lowTempItems);
        heightTempItems.addAll(Arrays.asList("5000", "6000", "6500"));
        heightTempWheel.setItems(heightTempItems);


        System.out.println(" lowtemp ==== : " + lowTempProgress);
        // Selection is deferred by 300 ms on the inherited handler, after the wheels have their
        // items. A loaded value of 2700 selects index 1. A value not in its list, such as 2500,
        // matches no entry and leaves that wheel's selection unchanged.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < lowTempItems.size(); j++) {
                    if (lowTempItems.get(j).equals(String.valueOf(lowTempProgress))) {
                        lowTempWheel.setSelectedIndex(j);
                        break;
                    }
                }
                for (int i = 0; i < heightTempItems.size(); i++) {
                    if (heightTempItems.get(i).equals(String.valueOf(heightTempProgress))) {
                        heightTempWheel.setSelectedIndex(i);
                        break;
                    }
                }
            }
        }, 300);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press closes the screen through ActivityUtils and still passes the event on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onProgressStart(EasySeekBar seekBar, float progress) {
    }

    @Override
    public void onProgressChange(EasySeekBar seekBar, float progress) {
    }

    /**
     * Only the end of a drag is recorded. The float is truncated, so 37.8 stores 37 and shows
     * "37".
     */
    @Override
    public void onProgressStop(EasySeekBar seekBar, float progress) {
        lowProgress = (int) progress;
        idTvShowResult.setText(lowProgress + "");
    }

    /**
     * Saving uses the current seek bar value and the wheels' selected entries, never the loaded
     * temperature fields. A loaded value that matched no entry is therefore replaced by whatever
     * the wheel shows.
     */
    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        String loginName = SpUtils.getString("mesh_data", "LoginName");
        List<SettingData> settingDatas = DataSupport.where("AccountName = ?", loginName).find(SettingData.class);
        // An existing row for the account is updated in place; otherwise a new row is built with
        // the same values. Both branches mark the brightness setting as enabled before saving, and
        // the screen closes afterwards.
        if (null != settingDatas && settingDatas.size() > 0) {
            System.out.println(" not null lowprogress === : " + lowProgress + "& setLowTempProgress === :  " + Integer.parseInt(lowTempItems.get(lowTempWheel.getSelectedIndex()))
                    + "&  setHeightTempProgress ====" + Integer.parseInt(heightTempItems.get(heightTempWheel.getSelectedIndex())));
            SettingData settingData = settingDatas.get(0);
            settingData.setAccountName(loginName);
            settingData.setLowProgress(lowProgress);
            settingData.setLowTempProgress(Integer.parseInt(lowTempItems.get(lowTempWheel.getSelectedIndex())));
            settingData.setHeightTempProgress(Integer.parseInt(heightTempItems.get(heightTempWheel.getSelectedIndex())));
            settingData.setLowProgressEnable(true);
            settingData.save();
        } else {
            System.out.println(" else lowprogress === : " + lowProgress + "& setLowTempProgress === :  " + Integer.parseInt(lowTempItems.get(lowTempWheel.getSelectedIndex()))
                    + "&  setHeightTempProgress ====" + Integer.parseInt(heightTempItems.get(heightTempWheel.getSelectedIndex())));
            SettingData settingData = new SettingData();
            settingData.setAccountName(loginName);
            settingData.setLowProgress(lowProgress);
            settingData.setLowTempProgress(Integer.parseInt(lowTempItems.get(lowTempWheel.getSelectedIndex())));
            settingData.setHeightTempProgress(Integer.parseInt(heightTempItems.get(heightTempWheel.getSelectedIndex())));
            settingData.setLowProgressEnable(true);
            settingData.save();
        }
        ActivityUtils.closeActivity(this);
    }
}
