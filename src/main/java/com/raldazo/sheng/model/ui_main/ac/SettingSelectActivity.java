/*
 * Presents a settings menu of five buttons, each of which opens another screen. onActivityCreate
 * sets up the title bar and registers the activity itself as the click listener for all five
 * buttons. onClick then dispatches on the view id. The two light setting buttons first pass a page
 * choice to PrefsHelper, and SettingActivity reads that choice back to decide which block it
 * shows.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.PrefsHelper;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.ui_share.ShareAmazonActivity;

public class SettingSelectActivity extends BaseActivity implements View.OnClickListener {
    private ComTitleBar titleBar;
    @BindView(R.id.setcolortemperaturebtn)
    Button setcolortemperaturebtn;
    @BindView(R.id.settinglightluxbtn)
    Button setlightlunbtn;
    @BindView(R.id.ipduplicatebtn)
    Button ipduplicatebtn;
    @BindView(R.id.outputqrcodebtn)
    Button outputqrcodebtn;
    @BindView(R.id.id_bt_ac_settingselect_autocolor)
    Button id_bt_ac_settingselect_autocolor;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_settingselect);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleCenter(getString(R.string.drawer_menu_setting));
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left title item is handled, and it closes the screen; other title items do
        // nothing.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.id_tv_base_titleleft:
                        ActivityUtils.closeActivity(SettingSelectActivity.this);
                        break;
                }
            }
        });
        // The clicks are wired here by hand, since the binding class attaches no listeners. These
        // calls must therefore run after the @BindView fields are filled, or they would hit null.
        setcolortemperaturebtn.setOnClickListener(this);
        setlightlunbtn.setOnClickListener(this);
        ipduplicatebtn.setOnClickListener(this);
        id_bt_ac_settingselect_autocolor.setOnClickListener(this);
        outputqrcodebtn.setOnClickListener(this);
        outputqrcodebtn.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press closes the screen through ActivityUtils and the event is still handed
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setcolortemperaturebtn:
                // "1" leads SettingActivity to its colour temperature block, and the "0" below
                // leads it to its brightness block; both buttons open the same activity.
                PrefsHelper.getSettingpageSelect(getApplicationContext(), "1");
                ActivityUtils.gotoActivity(this, SettingActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
                break;
            case R.id.settinglightluxbtn:
                PrefsHelper.getSettingpageSelect(getApplicationContext(), "0");
                ActivityUtils.gotoActivity(this, SettingActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
                break;
            case R.id.ipduplicatebtn:
                ActivityUtils.gotoActivity(this, IpActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
                break;
            case R.id.outputqrcodebtn:
                // This is the only destination opened with extras; the other buttons start their
                // screens without a bundle.
                Bundle shareclickpagebundle = new Bundle();
                shareclickpagebundle.putInt("shareclickpage",4);
                ActivityUtils.gotoActivityforbundle(this, ShareAmazonActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false,shareclickpagebundle);

                break;
            case R.id.id_bt_ac_settingselect_autocolor:
                ActivityUtils.gotoActivity(this, CColorActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
                break;
            default:
                break;
        }

    }
}
