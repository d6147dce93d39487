/*
 * Lets the user pick one of five operating modes and hands the choice back to the caller as an
 * activity result. MODE_BUTTON_IDS ties each button to its mode index, onActivityCreate points all
 * buttons at one click handler, and onClick turns the tapped button's id back into that index.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2helan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;

/**
 * Mode picker of PirGen2HeLanActivity (request code 1001). Reads the extra PirGen2Mode (1 = the
 * sensor targets all groups, 2 = a single group); PirMeshAddress is passed too but not needed. A tap answers with result code 1002
 * and the extra "mode": 0 Dimming, 1 SceneMode, 2 Pir + Daylight, 3 Pir + HCL, 4 Daylight + HCL.
 * SceneMode needs the scenes of one group, so it is hidden for all groups. Leaving by back sets
 * no result, so the caller keeps its mode.
 */
public class PirGen2SelectModeHelanActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = PirGen2SelectModeHelanActivity.class.getSimpleName();

    /**
     * Button ids in mode order: the index is the mode sent back.
     */
    private static final int[] MODE_BUTTON_IDS = {
            R.id.id_bt_pirgen2helan_mode_dimming,
            R.id.id_bt_pirgen2helan_mode_scene,
            R.id.id_bt_pirgen2helan_mode_pir_daylight,
            R.id.id_bt_pirgen2helan_mode_pir_hcl,
            R.id.id_bt_pirgen2helan_mode_daylight_hcl
    };

    private ComTitleBar titleBar;
    /**
     * Defaults to 1, all groups, when the extra is missing, so SceneMode is hidden in that case.
     */
    private int pirGen2Mode;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_pirgen2_helan_select_mode);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener((v) -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                // Closes without setResult, so the caller receives no mode.
                ActivityUtils.closeActivity(this);
            }
        });

        pirGen2Mode = getIntent().getIntExtra("PirGen2Mode", 1);

        for (int id : MODE_BUTTON_IDS) {
            // Every button gets the listener, SceneMode included; hiding it later does not shift
            // the indices of the others.
            findViewById(id).setOnClickListener(this);
        }
        // Any value other than 2 is treated as all groups.
        if (pirGen2Mode != 2) {
            goneWidget(R.id.id_bt_pirgen2helan_mode_scene);
        }
    }

    @Override
    protected void onActivityBack() {
        ActivityUtils.closeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Linear search: the position of the matched id is the mode, so the Pir + HCL button sends
        // 3.
        for (int mode = 0; mode < MODE_BUTTON_IDS.length; mode++) {
            if (v.getId() == MODE_BUTTON_IDS[mode]) {
                Intent intent = new Intent();
                intent.putExtra("mode", mode);
                // The result is set before the activity closes, so it reaches the caller.
                setResult(1002, intent);
                ActivityUtils.closeActivity(this);
                return;
            }
        }
    }
}
