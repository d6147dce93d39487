/*
 * Edits the time bars of one device chosen by mesh address. Each bar has an enable flag, a
 * brightness and a temperature, shown as 13 rows in mode 35 and as 24 rows otherwise. On create
 * the bars are read back one key at a time, and each request is resent every 500 ms until
 * sensorHcmGetData answers for it. List rows, presets and a QR import through onActivityResult all
 * change the same TimeBarSet objects. lowTemp and highTemp turn raw temperatures into Kelvin.
 * saveData sends every bar and closes after a timed wait, while exportData builds a share URL that
 * ExportFinishTask and QrCodeShowTask show as a QR code.
 */
package com.raldazo.sheng.model.ui_sensor.hcl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcl;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls;
import com.raldazo.sheng.model.ui_share.ShareAmazonActivity;
import com.sheng.lib.EasySeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.litepal.crud.DataSupport;

/**
 * hcl 这里支持 12 24两种 需要区分开
 */

public class PirHclSettingActivity extends BaseActivity {
    public static final String LOG_TAG = "PirHclSettingActivity === ";
    /**
     * Taken from the launching intent. It keys the model lookup, every device command and the
     * stored Kelvin range for this device.
     */
    int meshAddress;
    private ComTitleBar titleBar;
    /**
     * Rows in display order. They are the same TimeBarSet objects held in hcl's table, so a change
     * made through the list, a preset or an import shows up in both.
     */
    private List<PirGen2Hcl.TimeBarSet> timeBarSets;
    /**
     * Device model from PirGen2Hcls. Its mode chooses the 13-bar or 24-bar table, the read-back's
     * last key and the save delay. Its ctrAddress is sent by saveData as the final command.
     */
    PirGen2Hcl hcl;
    private TimeBarAdapter adapter;

    /**
     * The ends of the Kelvin range, with 2700 and 5000 as the defaults when nothing is stored. The
     * row labels and slider bubble use them to map a raw temperature value to K, and in mode 54
     * saveData stores them under this mesh address.
     */
    private int lowTemp;
    private int highTemp;
    /**
     * The radio choice in the preset dialog: 0 to 2, or -1 before any choice. It is a field, so it
     * keeps its value between dialogs, and pressing OK without a new pick applies the last preset
     * again.
     */
    private int presetIndex = -1;

    /**
     * Assigned by exportDataName from its dialog and filled in later by QrCodeShowTask. Both stay
     * null until that dialog has been built.
     */
    ImageView qrCodeImage;
    LinearLayout qrCodeLayout;
    //查询的下标
    private boolean polling = false;
    /**
     * The key being read back. It runs from 1 up to 13 or 24 during the read-back and is -1 before
     * it starts and after it ends. A reply is accepted only when its index equals this value. The
     * polling field above controls whether pollRunnable keeps resending.
     */
    private int pollIndex = -1;
    /**
     * A separate handler for the resend loop, so that removeCallbacksAndMessages(null) cancels
     * only the read-back and leaves the loading and save timers on handler untouched.
     */
    private Handler pollHandler = new Handler();
    /**
     * Resends the request for the current pollIndex every 500 ms while polling is true. Setting
     * polling to false stops the chain at its next run, and removing the callbacks stops it at
     * once.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (polling) {
                Command.setCommGetDataFromHcm(meshAddress, pollIndex);
                pollHandler.postDelayed(this, 500);
            }
        }
    };
    boolean isFirst = true;
    int count = 0;

    @BindView(R.id.id_lv_ac_hcm_setting)
    public ListView idLv;

    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_bt_cct)
    public Button idBtCct;

    @BindView(R.id.id_tv_lum_show)
    public TextView idTvLumShow;
    @BindView(R.id.id_tv_temp_show)
    public TextView idTvTempShow;
    /**
     * The range panel, visible only for the 24-row layout (any mode other than 35).
     */
    @BindView(R.id.id_ll)
    public LinearLayout idLl24;
    @BindView(R.id.id_iv_ac_pirhclsetting_qrsetting)
    public ImageView id_iv_ac_pirhclsetting_qrsetting;

    /**
     * Shows the QR import and export button. onActivityCreate calls this for every mode.
     */
    public void checkVersion(){
        id_iv_ac_pirhclsetting_qrsetting.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        setContentView(R.layout.activity_sensor_pirgen2_hcl_setting);

        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        //设置状态栏
        setStatusColor(com.aurora.uk.ConnectControl.R.color.transparent);
        //设置顶部导航栏
        showComTitleBar();
        // The left title item asks whether to save before leaving. The second right item opens the
        // presets, and it gets its text only in the 24-row layout.
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.id_tv_base_titleleft) {
                    showSaveDialog();
                }else  if (v.getId() == R.id.id_tv_base_titleright_2) {
                    showPresetChoice();
                }
            }
        });

        // The overlay is shown for a fixed 2 s, separately from the read-back. When the read-back
        // finishes, it dismisses the overlay again with a success message.
        loading_Show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_Dismiss();
            }
        }, 2000);

        // The adapter starts with no data. The rows are set at the end of setup, once the bar list
        // has been built.
        adapter = new TimeBarAdapter(this, R.layout.adapter_item_pir_gen2_hcl_setting_lv, null);
        idLv.setAdapter(adapter);

        // The default is -1 if the extra is missing; in that case the lookup below decides whether
        // the screen stays open.
        meshAddress = getIntent().getIntExtra("HclMeshAddress", -1);
        hcl = PirGen2Hcls.getInstance().getByMeshAddress(meshAddress);
        // Without a device model there is nothing to edit, so the screen closes before polling is
        // scheduled and before the list is filled.
        if (hcl == null) {
            finish();
            return;
        }
        // The read-back starts 500 ms later at key 1. The first request is sent directly, and the
        // resend loop starts 800 ms after it.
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
//hcl12/24两种设置
        if (hcl.mode == 35) {
            // Mode 35 shows 13 rows, taken from mTimeSetMaps keys 1 to 13, with no range panel and
            // no preset button text.
            idLl24.setVisibility(View.GONE);
            for (int i = 1; i < 14; i++) {
                PirGen2Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps.get(i);
                timeBarSets.add(timeBarSet);
            }
        } else {
            System.out.println(LOG_TAG+ " hcl - 24 === " );
            // In every other mode the title gets the preset button, the range panel is shown, and
            // the 24 rows come from mTimeSetMaps24 keys 1 to 24.
            titleBar.setTitleRight2("" + getString(R.string.ac_hcl_setting_preset));
            idLl24.setVisibility(View.VISIBLE);
            for (int i = 1; i < 25; i++) {
                PirGen2Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps24.get(i);
                timeBarSets.add(timeBarSet);
            }
//显示上次选中的色温 range
            try {
                // The stored range is looked up under the logged-in account name, and the first
                // matching record is used.
                List<SettingData> settingDatas = DataSupport.where("AccountName = ?", SpUtils.getString("mesh_data", "LoginName")).find(SettingData.class);
                if (settingDatas != null && settingDatas.size() > 0){
                    System.out.println(LOG_TAG + " settingDatas != null && settingDatas.size() > 0 === " );

                    System.out.println(LOG_TAG+" meshadress === : " + meshAddress);
                    SettingData  settingData = settingDatas.get(0);

                    if (settingData != null ){
                        System.out.println(LOG_TAG +" settingData != null === " );

                        String json = settingData.getHclCCTSettingMapJson();
                        if (!TextUtils.isEmpty(json)) {
                            System.out.println(LOG_TAG + " !TextUtils.isEmpty(hclCCTSettingMapJson === " );
                            // The JSON maps each mesh address to its saved range. A device without
                            // an entry gets the default 2700 K to 5000 K, just as when the account
                            // has no record or no JSON.
                            Map<Integer, SettingData.Hcl24Setting> integerHcl24SettingMap = SettingData.MapFromJson(json);
                            if (integerHcl24SettingMap.containsKey(meshAddress)) {
                                System.out.println(LOG_TAG + " integerHcl24SettingMap.containsKey(Integer.valueOf(mHclMeshAddress)) === " );
                                SettingData.Hcl24Setting hcl24Setting = integerHcl24SettingMap.get(meshAddress);
                                lowTemp = hcl24Setting.getLowProgress();
                                highTemp = hcl24Setting.getHeightProgress();
                            }else {
                                System.out.println(LOG_TAG + " integerHcl24SettingMap.containsKey(Integer.valueOf(mHclMeshAddress)) === " +"else ");
                                lowTemp = 2700;
                                highTemp = 5000;
                            }
                        } else {
                            System.out.println(LOG_TAG + " !TextUtils.isEmpty(hclCCTSettingMapJson === " + "else ");
                            lowTemp = 2700;
                            highTemp = 5000;
                        }
                    }

                } else{
                    System.out.println(LOG_TAG + " settingDatas != null && settingDatas.size() > 0 ===  else ");
                    lowTemp = 2700;
                    highTemp = 5000;
                }
            } catch (Exception e) {
                // A failure during the lookup or the parsing also falls back to the default range.
                lowTemp = 2700;
                highTemp = 5000;
            } finally {
                // The finally block fills both labels whichever path set the range, for example
                // "…2700K ~ 5000K".
                idTvLumShow.setText(getString(R.string.ac_hcl_setting_brightness_range));
                idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + lowTemp + "K" + " ~ " + highTemp + "K");
            }
        }

        // The rows show the model's current values until each read-back reply changes its bar and
        // redraws the list.
        adapter.setData(timeBarSets);
        OverScrollDecoratorHelper.setUpOverScroll(idLv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the import result is handled, recognised by resultCode 1002 whatever the
        // requestCode is. The scanned text arrives in the "url" extra.
        if (resultCode == 1002) {
            Bundle bundle = data.getExtras();
            String url = bundle.getString("url", null);
            // The share prefix is stripped, the rest is split on "_" into items, and each item is
            // split on "-" into index, enable, brightness and temperature. This is the format
            // exportData writes.
            String urlString = url.replace("AUSPEC://HCL24/v1/","");
            ArrayList<String> list = new ArrayList<String> (Arrays.asList(urlString.split("_")));
                System.out.println(LOG_TAG + " url === : " + url);
                System.out.println(LOG_TAG + " url === : " + urlString);
            System.out.println(LOG_TAG + " url === : " + list);
            System.out.println(LOG_TAG + " url === : " + list.size());
            for (int i  = 0 ;i< list.size();i++){
                System.out.println(LOG_TAG + " url === : " + list.get(i));
                // For example, "4-1-80-128" gives key 5, enabled, brightness 80 and temperature
                // 128.
                ArrayList<String> itemString = new ArrayList<String>(Arrays.asList(list.get(i).toString().trim().split("-")));
                System.out.println(LOG_TAG + " itemstring == " + itemString.toString().trim());
                // Each item is parsed in its own try block. An item that is short, not numeric, or
                // names a key missing from the table throws, is logged and is skipped, while the
                // other items still apply.
                try {
                    System.out.println(LOG_TAG + " try run == " );
                    System.out.println(LOG_TAG + " itemstring.get(0) == " + itemString.get(0));

                    // The URL index is 0-based and the map key is 1-based. Imports go into the
                    // table the list shows: mTimeSetMaps in mode 35, else the 24-bar table.
                    int hclIndex = Integer.valueOf(itemString.get(0).toString())+1;
                    PirGen2Hcl.TimeBarSet timeBarSet = (hcl.mode == 35 ? hcl.mTimeSetMaps : hcl.mTimeSetMaps24).get(hclIndex);
                    System.out.println(LOG_TAG + " enable === : " + itemString.get(1));

                    // Only the text "1" enables the bar; any other value disables it.
                    if (itemString.get(1).equals("1")){
                        timeBarSet.setEnable(true);
                    }else {
                        timeBarSet.setEnable(false);
                    }
                    int barLum = Integer.valueOf(itemString.get(2).toString());
                    int temp = Integer.valueOf(itemString.get(3).toString());
                    System.out.println(LOG_TAG + " lum == "+barLum +" temp === " + temp);
                    timeBarSet.setBarLumSet(barLum);
                    timeBarSet.setBarTempSet(temp);

                }catch (Exception e){
                    System.out.println(LOG_TAG + " catch run == " + e.toString());
                }

            }
            // Redraws the rows so the imported bars are shown.
            adapter.notifyDataSetChanged();

            // The imported bars exist only in memory at this point and reach the device when
            // saveData sends them. The time command is sent, and the overlay is held for 3.5 s.
            Command.setTime();// 直接设置时间
            loading_Show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading_Dismiss();
                }
            }, 3500);

        }

    }
//qr code设置
    @OnClick(R.id.id_iv_ac_pirhclsetting_qrsetting)
    public void onCick(){
        qrsettingshow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSaveDialog();
        }
        return false;
    }

    /**
     * The read-back ends with the screen: the pending resend is dropped, and a late reply matches
     * no index, so nothing more is queried.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pollIndex = -1;
        pollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The login callbacks only drive the loading overlay: progress messages while connecting
        // and logging in, failure on a wrong password or an offline mesh, and success when data
        // arrives.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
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
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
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
            public void onSensorNotify() {

            }

            @Override
            public void onLightNotify() {

            }
        });


        // Of the sensor callbacks, only sensorHcmGetData does any work here; it drives the bar
        // read-back started in onActivityCreate.
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorPirTimeAndBrightness(int meshAddr, int power, int lumMin, int lumMax, int sensorType) {
            }

            @Override
            public void sensorLightLuxGroupAddress(int meshAddr, int lum, int switchIndex, int groupIndex) {
            }

            @Override
            public void sensorSwitchCheckStatus(int meshAddr, int status, int bat, int cct) {
            }

            @Override
            public void sensorPhotoCellluxandgroup(int meshAddress, int lux, int lumAddr, int sensorType) {
            }

            @Override
            public void sensorSceneSwitchGetData(int meshAddr, List<Integer> addrs, int power) {
            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {
            }

            @Override
            public void sensorDynamicSceneGetData(int index, int type, int count, List<DynamicScene.ColorBean> colorBeans) {
            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int meshAddr) {
            }

            @Override
            public void sensorPirgen2Daylightspeed(int meshAddress) {
            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int meshAddr, int group, int moduleGroupAddr, int time, int lum) {
            }

            @Override
            public void sensorVoiceGetData(int type) {

            }

            @Override
            public void sensorHcmGetData(int ctrAddr, int index, boolean enable, int time, int barLumSet, int barTempSet) {
                // A reply for any other index is ignored. This includes a reply that arrives after
                // the read-back ended and pollIndex went back to -1.
                if (pollIndex == index) {
                    polling = false;
                    // Resending stops as soon as the awaited reply arrives. The request for the
                    // next key is sent only after the UI block below has run.
                    pollHandler.removeCallbacksAndMessages(null);

                    // The reply index is used directly as a table key, so it runs from 1 to 13 in
                    // mode 35 and from 1 to 24 otherwise.
                    PirGen2Hcl.TimeBarSet timeBarSet;
                    if (hcl.mode == 35) {
                        timeBarSet = hcl.mTimeSetMaps.get(index);
                    } else {
                        timeBarSet = hcl.mTimeSetMaps24.get(index);
                    }
                    // If the index has no bar in the table, handling ends here. Polling is already
                    // stopped, so no further key is requested.
                    if (timeBarSet == null) {
                        return;
                    }

                    timeBarSet.setEnable(enable);
                    // The device's time value is kept on the model, but saveData sets hcl.time to
                    // 5 before it sends anything.
                    hcl.time = time;
                    timeBarSet.setBarLumSet(barLumSet);
                    timeBarSet.setBarTempSet(barTempSet);
                    // The model update, the redraw and the next request run on the UI thread
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A control address of 0 is stored as -1. saveData passes this value
                            // to setCommHcm when it finishes.
                            hcl.ctrAddress = ctrAddr == 0 ? -1 : ctrAddr;
                            // Redraws the rows so the bar read back is shown as saveData sends it.
                            adapter.notifyDataSetChanged();
                            // pollIndex is checked again because this block runs later than the
                            // callback; the read-back only advances when it still matches.
                            if (pollIndex == index) {
                                if (hcl.mode == 35) {
                                    // In mode 35 the read-back ends after key 13: the index
                                    // returns to -1, resending stops and success is shown. A reply
                                    // for key 7, for example, moves the read-back on to key 8.
                                    if (pollIndex >= 13) {
                                        pollIndex = -1;
                                        polling = false;
//取消循环查询
                                        pollHandler.removeCallbacksAndMessages(null);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                                            }
                                        });
                                        return;
                                    }
//未结束，继续查询
                                    pollIndex++;
                                } else {
                                    // Every other mode ends the same way after key 24.
                                    if (pollIndex >= 24) {
                                        pollIndex = -1;
                                        polling = false;
// 取消循环查询

                                        pollHandler.removeCallbacksAndMessages(null);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                                            }
                                        });
                                        return;
                                    }
//未结束，继续查询
                                    pollIndex++;
                                }
                            }
//未结束，继续查询
                            polling = true;
                            // Sends the request for the next key, then restarts the 500 ms resend
                            // loop after an initial 800 ms.
                            Command.setCommGetDataFromHcm(meshAddress, pollIndex);
                            pollHandler.postDelayed(pollRunnable, 800);
                        }
                    });
                }
            }
        });

    }

    @OnClick(R.id.id_bt_cct)
    public void onViewClickedByCCT() {
        showCCTChoice();
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // The overlay shows the sending message until the timed success below replaces it.
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // Only mode 54 stores the chosen Kelvin range, under this mesh address in the account's
        // SettingData JSON map. An existing entry is updated, a missing entry is added, and a new
        // record is created when the account has none.
        if (hcl.mode == 54) {
            System.out.println(" " + LOG_TAG + "run == " );

            System.out.println(LOG_TAG + " savedata meshadress === : " + meshAddress);

            try {
                System.out.println(LOG_TAG + " 保存当前的CCT范围 === : " );

                String name = SpUtils.getString("mesh_data", "LoginName");
                List<SettingData> settingDatas = DataSupport.where("AccountName = ?", name).find(SettingData.class);
                if (settingDatas != null && settingDatas.size() > 0) {
                    System.out.println(LOG_TAG + " settingDatas != null && settingDatas.size() > 0 === " );
                    SettingData settingData = settingDatas.get(0);
                    String hclCCTSettingMapJson = settingData.getHclCCTSettingMapJson();
                    Map<Integer, SettingData.Hcl24Setting> integerHcl24SettingMap = null;
                    if (!TextUtils.isEmpty(hclCCTSettingMapJson)) {
                        System.out.println(LOG_TAG + " !TextUtils.isEmpty(hclCCTSettingMapJson) " );
                        integerHcl24SettingMap = SettingData.MapFromJson(hclCCTSettingMapJson);
                        if (integerHcl24SettingMap != null) {
                            System.out.println(LOG_TAG + " map != null ==== " );
                            if (integerHcl24SettingMap.containsKey(meshAddress)) {
                                System.out.println(LOG_TAG + " map.containsKey(Integer.valueOf(mHclMeshAddress)) ==== " );
                                SettingData.Hcl24Setting hcl24Setting = integerHcl24SettingMap.get(meshAddress);
                                hcl24Setting.setLowProgress(lowTemp);
                                hcl24Setting.setHeightProgress(highTemp);
                            } else {
                                System.out.println(LOG_TAG + " map.containsKey(Integer.valueOf(mHclMeshAddress)) ==== " + "else ");
                                SettingData.Hcl24Setting hcl24Setting = new SettingData.Hcl24Setting();
                                hcl24Setting.setLowProgress(lowTemp);
                                hcl24Setting.setHeightProgress(highTemp);
                                integerHcl24SettingMap.put(meshAddress, hcl24Setting);
                            }
                        }
                    } else {
                        System.out.println(LOG_TAG + " !TextUtils.isEmpty(hclCCTSettingMapJson) == " + "else ");
                        integerHcl24SettingMap = new HashMap<>();
                        SettingData.Hcl24Setting hcl24Setting = new SettingData.Hcl24Setting();
                        hcl24Setting.setLowProgress(lowTemp);
                        hcl24Setting.setHeightProgress(highTemp);
                        integerHcl24SettingMap.put(meshAddress, hcl24Setting);
                    }
                    // The whole map is written back as JSON, so the ranges stored for other
                    // devices keep their values.
                    settingData.setHclCCTSettingMapJson(SettingData.MapToJson(integerHcl24SettingMap));
                    settingData.save();
                } else {
                    System.out.println(LOG_TAG + " settingDatas != null && settingDatas.size() > 0 === " +"else "  );
                    SettingData settingData = new SettingData();
                    settingData.setAccountName(name);
                    Map<Integer, SettingData.Hcl24Setting> integerHcl24SettingMap = new HashMap<>();
                    SettingData.Hcl24Setting hcl24Setting = new SettingData.Hcl24Setting();
                    hcl24Setting.setLowProgress(lowTemp);
                    hcl24Setting.setHeightProgress(highTemp);
                    integerHcl24SettingMap.put(meshAddress, hcl24Setting);
                    settingData.setHclCCTSettingMapJson(SettingData.MapToJson(integerHcl24SettingMap));
                    settingData.save();
                }
            } catch (Exception e) {
                // Storage errors are only logged, so the bars below are still sent.
                System.out.println(LOG_TAG + " catch  " + e.toString() );
                e.printStackTrace();
            }
        }

        // Sends every row in list order, which is 13 or 24 commands, each with the time fixed at 5
        // and the row's enable flag, brightness, temperature, index and number.
        int size = timeBarSets.size();
        hcl.time = 5;
        for (int i = 0; i < size; i++) {
            PirGen2Hcl.TimeBarSet timeBarSet = timeBarSets.get(i);
            System.out.println(LOG_TAG + " TIMEBARSET ==== " + meshAddress + " " + timeBarSet.isEnable() + "  " + hcl.time + "  " + timeBarSet.getBarLumSet() + "  " + timeBarSet.getBarTempSet() + "  " + timeBarSet.getIndex() + "  " + timeBarSet.getNumber() );

            Command.setCommSetDataToHcm(meshAddress, timeBarSet.isEnable(), hcl.time, timeBarSet.getBarLumSet(), timeBarSet.getBarTempSet(), timeBarSet.getIndex(), timeBarSet.getNumber(), 13, 200);
        }
        // Completion is timed, not acknowledged. The delay is 4250 ms in mode 54 and 7000 ms
        // otherwise; then success is shown, and 1 s later the control-address command is sent and
        // the screen closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
System.out.println(LOG_TAG + " === " + meshAddress + "   " + hcl.ctrAddress);
                        // ctrAddress holds what the read-back set, or the model's earlier value if
                        // no reply changed it.
                        Command.setCommHcm(meshAddress, hcl.ctrAddress);
//返回前一页

                        ActivityUtils.closeActivity(PirHclSettingActivity.this);
                    }
                }, 1000);
            }
        }, (hcl.mode == 54 ? 3250 : 6000) + 1000);
    }

//色温选择 高/低
    private void showCCTChoice() {
        // The dialog is a square three quarters of the screen width on each side.
        Dialog dialog = DialogUtils.getDialog(PirHclSettingActivity.this, R.layout.pirgen2hcl_setting_color_setting_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);

        TextView tvTitle = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_4_1);
        tvTitle.setTextColor(getResources().getColor(R.color.ac_about_ota_tv_message_title_text_color));
        tvTitle.setText(getString(R.string.dialog_ac_hcl_setting_color_temp_range_selection));

        FrameLayout flCustom = dialog.findViewById(com.dalvora.widget.R.id.id_fl_base_dialog_item_4_1);
        View portrait = LayoutInflater.from(PirHclSettingActivity.this).inflate(R.layout.df_hcl_cct, flCustom, false);
        flCustom.addView(portrait);
        WheelView lowTempWheelView = portrait.findViewById(R.id.id_wv_temp_low);
        WheelView heightTempWheelView = portrait.findViewById(R.id.id_wv_temp_height);
        lowTempWheelView.setTextColor(getResources().getColor(R.color.ac_electrician_mode_set_color_temperature_select_tx_color));
        heightTempWheelView.setTextColor(getResources().getColor(R.color.ac_electrician_mode_set_color_temperature_select_tx_color));
        lowTempWheelView.setVisibleItemCount(5);
        heightTempWheelView.setVisibleItemCount(5);
        lowTempWheelView.setCycleDisable(false);
        heightTempWheelView.setCycleDisable(false);
        List<String> lowTempList = new ArrayList<>();
        List<String> heightTempList = new ArrayList<>();
        // These are the only values offered: three low ends and three high ends. A stored value
        // that is not in these lists leaves its wheel at the default position.
        String[] values = {"2200", "2700", "3000"};
        String[] values2 = {"5000", "6000", "6500"};
        List<String> lowlist = Arrays.asList(values);
        List<String> heightlist = Arrays.asList(values2);
        lowTempList.addAll(lowlist);
        lowTempWheelView.setItems(lowTempList);
        heightTempList.addAll(heightlist);
        heightTempWheelView.setItems(heightTempList);


        // The current range is selected 300 ms after the wheels are built, by matching each
        // wheel's items to lowTemp and highTemp by value. For example, lowTemp 2700 selects index
        // 1 and highTemp 6500 selects index 2.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < lowlist.size(); i++) {
                    String lowIndex = lowlist.get(i);
                    if (lowTemp == Integer.valueOf(lowIndex)) {
                        lowTempWheelView.setSelectedIndex(i);
                    }
                }

                for (int y = 0; y < heightlist.size(); y++) {
                    String heightIndex = heightlist.get(y);
                    if (highTemp == Integer.valueOf(heightIndex)) {
                        heightTempWheelView.setSelectedIndex(y);
                    }
                }
            }
        }, 300);


        Button bt_ok = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_1);
        Button bt_cancel = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_2);
        Window window = dialog.getWindow();
        window.setLayout(com.raldazo.sheng.appconfig.AppCache.screenThreeQuartersWidth, com.raldazo.sheng.appconfig.AppCache.screenThreeQuartersWidth);
        dialog.setCanceledOnTouchOutside(false);
// 屏蔽系统菜单
        dialog.setOnKeyListener((dia, keyCode, event) -> {

            /*
             * 屏蔽back
             *
             */
            return true;
        });

        // OK reads both wheels into lowTemp and highTemp and redraws the rows so the Kelvin labels
        // use the new range. Nothing is sent or stored until saveData runs.
        bt_ok.setOnClickListener(v -> {
            dialog.dismiss();
//hcl 的色温选择区间 目前先定 低色温 2200 2700 3000
//高色温 5000 6000 6500
            lowTemp = Integer.valueOf(lowTempList.get(lowTempWheelView.getSelectedIndex()));
            highTemp = Integer.valueOf(heightTempList.get(heightTempWheelView.getSelectedIndex()));
            idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + lowTemp + " ~ " + highTemp);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        });
//取消按钮
        bt_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
//显示弹窗
        dialog.show();
    }

//hcm 预设
    private void showPresetChoice() {
        int gravity = DialogUtils.gravity;
        int animStyle = DialogUtils.animStyle;
        int width = com.raldazo.sheng.appconfig.AppCache.screenThreeQuartersWidth;
        int height = com.raldazo.sheng.appconfig.AppCache.screenThreeQuartersWidth;
        Dialog dialog = DialogUtils.getDialog(PirHclSettingActivity.this, com.dalvora.widget.R.layout.base_dialog_item_4, gravity, animStyle, width, height);
        TextView tvTitle = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_4_1);
        tvTitle.setTextColor(getResources().getColor(R.color.ac_about_ota_tv_message_title_text_color));
        tvTitle.setText(getString(R.string.dialog_ac_hcl_setting_preset_selection));
        FrameLayout fl_item = dialog.findViewById(com.dalvora.widget.R.id.id_fl_base_dialog_item_4_1);
        View portrait = LayoutInflater.from(PirHclSettingActivity.this).inflate(R.layout.df_hcl_preset, fl_item, false);
        TextView rb_preset1 = portrait.findViewById(R.id.id_rb_hcl_preset_1);
        TextView rb_preset2 = portrait.findViewById(R.id.id_rb_hcl_preset_2);
        TextView rb_preset3 = portrait.findViewById(R.id.id_rb_hcl_preset_3);
//12和24两种 版本区分开
        if (hcl.mode == 35) {
            rb_preset1.setVisibility(View.GONE);
            rb_preset2.setVisibility(View.GONE);
        }
        rb_preset1.setText(getString(R.string.ac_hcl_setting_preset) + "1");
        rb_preset2.setText(getString(R.string.ac_hcl_setting_preset) + "2");
        rb_preset3.setText("Preset for FR");
        rb_preset3.setVisibility(View.VISIBLE);
        RadioGroup rg_preset = portrait.findViewById(R.id.id_rg_hcl_preset);
        // The radio choice is recorded in presetIndex as it changes, and the OK handler reads it
        // later.
        rg_preset.setOnCheckedChangeListener((group, checkedId) -> {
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
        fl_item.addView(portrait);

        Button bt_ok = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_1);
        Button bt_cancel = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_2);
        Window window = dialog.getWindow();
        window.setLayout(com.raldazo.sheng.appconfig.AppCache.screenThreeQuartersWidth, com.raldazo.sheng.appconfig.AppCache.screenThreeQuartersWidth);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dia, keyCode, event) -> {
            /*
             * 屏蔽back
             */
            return true;
        });
        bt_ok.setOnClickListener(v -> {
            dialog.dismiss();
            // Nothing is applied if no preset has ever been picked.
            if (presetIndex < 0 || presetIndex > 2)
                return;
            String json = "";

            // Each preset sets its own range: 0 uses hclPresetOne with 3000 to 5000 K, 1 uses
            // hclPresetTwo with 3000 to 6000 K, and 2 uses hclPresetFour with 2700 to 6500 K. The
            // label is updated to match.
            switch (presetIndex) {
                case 0:
                    json = HclUtils.hclPresetOne;
                    lowTemp = 3000;
                    highTemp = 5000;
                    idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + lowTemp + " ~ " + highTemp);
                    break;
                case 1:
                    json = HclUtils.hclPresetTwo;
                    lowTemp = 3000;
                    highTemp = 6000;
                    idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + lowTemp + " ~ " + highTemp);
                    break;
                case 2:
                    json = HclUtils.hclPresetFour;
                    lowTemp = 2700;
                    highTemp = 6500;
                    idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + lowTemp + " ~ " + highTemp);
                    break;
            }
            try {
//hcl 12/24的preset也要区分开 数据格式都是hcmdata
                if (hcl.mode != 35) {
                    // As in the list, mode 35 writes into mTimeSetMaps and every other mode, 54
                    // included, into the 24-bar table. Preset indexes are 0-based and keys are
                    // 1-based; entries whose key is absent are skipped.
                    HclDataList hclDataList = HclUtils.getHclDataFromJson(json);
                    for (int i = 0; i < hclDataList.data.size(); i++) {
                        HclData hclData = hclDataList.data.get(i);
                        if (hcl.mTimeSetMaps24.containsKey(hclData.index + 1)) {
                            PirGen2Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps24.get(hclData.index + 1);
                            timeBarSet.setBarLumSet(hclData.barLumSet);
                            timeBarSet.setBarTempSet(hclData.barTempSet);
                            timeBarSet.setEnable(hclData.enable);
                        }
                    }
                } else {
                    // The same copy goes into the 13-bar table, with the index shifted by one to
                    // the table key.
                    HclDataList hclDataList = HclUtils.getHclDataFromJson(json);
                    for (int i = 0; i < hclDataList.data.size(); i++) {
                        HclData hclData = hclDataList.data.get(i);
                        if (hcl.mTimeSetMaps.containsKey(hclData.index + 1)) {
                            PirGen2Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps.get(hclData.index + 1);
                            timeBarSet.setBarLumSet(hclData.barLumSet);
                            timeBarSet.setBarTempSet(hclData.barTempSet);
                            timeBarSet.setEnable(hclData.enable);
                        }
                    }
                }

            } catch (Exception ex) {
            }
            // A preset that fails to parse is dropped silently, but the range and label set above
            // stay changed. The rows are redrawn in every case.
            adapter.notifyDataSetChanged();
        });
        bt_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Applies hclPresetTwo with a 2700 to 6000 K range to the 24-bar table only, skipping keys the
     * table lacks. The list is not redrawn here.
     */
    private void resetdata2() {
//预设值
        String json = HclUtils.hclPresetTwo;
        lowTemp = 2700;
        highTemp = 6000;
        System.out.println(LOG_TAG + " === json2 ==== : " + json);
        idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + lowTemp + " ~ " + highTemp);

        try {
            HclDataList hclDataList = HclUtils.getHclDataFromJson(json);
            for (int i = 0; i < hclDataList.data.size(); i++) {
                HclData hclData = hclDataList.data.get(i);
                if (hcl.mTimeSetMaps24.containsKey(hclData.index + 1)) {
                    PirGen2Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps24.get(hclData.index + 1);
                    timeBarSet.setBarLumSet(hclData.barLumSet);
                    timeBarSet.setBarTempSet(hclData.barTempSet);
                    timeBarSet.setEnable(hclData.enable);
                }
            }

        } catch (Exception ex) {
        }

    }

    /**
     * Works like resetdata2, but uses hclPresetOne with a 2700 to 5000 K range.
     */
    private void resetdata1() {
        String json = HclUtils.hclPresetOne;
        lowTemp = 2700;
        highTemp = 5000;
        idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + lowTemp + " ~ " + highTemp);
        try {
            HclDataList hclDataList = HclUtils.getHclDataFromJson(json);
            for (int i = 0; i < hclDataList.data.size(); i++) {
                HclData hclData = hclDataList.data.get(i);
                if (hcl.mTimeSetMaps24.containsKey(hclData.index + 1)) {
                    PirGen2Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps24.get(hclData.index + 1);
                    timeBarSet.setBarLumSet(hclData.barLumSet);
                    timeBarSet.setBarTempSet(hclData.barTempSet);
                    timeBarSet.setEnable(hclData.enable);
                }
            }
        } catch (Exception ex) {
        }
    }

    private void exportData() {
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        int size = timeBarSets.size();
        // hcl.time is set to 5 as in saveData, although the time is not written into the URL.
        hcl.time = 5;
        System.out.println(LOG_TAG + " size OUT ==== " + size);
        String shareUrl = "AUSPEC://HCL24/v1/";
        for (int i = 0; i < size; i++) {
            System.out.println(LOG_TAG + " size FOR ==== " + i + " size ==== " + size);

            PirGen2Hcl.TimeBarSet timeBarSet = timeBarSets.get(i);
            System.out.println(LOG_TAG + " TIMEBARSET ==== " + meshAddress + " " + timeBarSet.isEnable() + "  " + hcl.time + "  " + timeBarSet.getBarLumSet() + "  " + timeBarSet.getBarTempSet() + "  " + timeBarSet.getIndex() + "  " + timeBarSet.getNumber());

            // Position 23, the last of 24 rows, is written without the trailing "_" separator.
            if (i == 23) {
                if (timeBarSet.isEnable())
                    shareUrl = shareUrl.concat(i + "-1-" + timeBarSet.getBarLumSet() + "-" + timeBarSet.getBarTempSet());
                else
                    shareUrl = shareUrl.concat(i + "-0-" + timeBarSet.getBarLumSet() + "-" + timeBarSet.getBarTempSet());

            } else {
                if (timeBarSet.isEnable())
                    shareUrl = shareUrl.concat(i + "-1-" + timeBarSet.getBarLumSet() + "-" + timeBarSet.getBarTempSet() + "_");
                else
                    shareUrl = shareUrl.concat(i + "-0-" + timeBarSet.getBarLumSet() + "-" + timeBarSet.getBarTempSet() + "_");
            }

        }

        // Nothing is sent to the device here. After the same delay as saveData (4250 or 7000 ms),
        // ExportFinishTask shows success and queues the QR code.
        handler.postDelayed(new ExportFinishTask(this, shareUrl),
                (hcl.mode == 54 ? 3250 : 6000) + 1000);
    }

    private void exportDataName() {
        Dialog dialog = DialogUtils.getDialog(PirHclSettingActivity.this, R.layout.dialog_pirgen2hcl_setting_editname_layout, DialogUtils.gravity, DialogUtils.animStyle, com.raldazo.sheng.appconfig.AppCache.screenThreeQuartersWidth, DialogUtils.height);
//输入编辑框
        TextView id_tv_dialog_hcl_setting_infotxt = dialog.findViewById(R.id.id_tv_dialog_hcl_setting_cinfotxt);
        EditText et_dialog_hcl_setting_txt = dialog.findViewById(R.id.id_et_dilog_hcl_setting_txt);
        // The login name is offered as the hint, and it is also shown when the field is left
        // blank.
        et_dialog_hcl_setting_txt.setHint(SpUtils.getString("mesh_data", "LoginName"));

        // The QR image and its container are kept on the activity because QrCodeShowTask fills
        // them after the export delay, while this dialog is still open.
        qrCodeLayout = dialog.getWindow().findViewById(R.id.id_ly_dialog_pirgen2hcl_setting_layout2);
        qrCodeImage = dialog.getWindow().findViewById(R.id.id_im_dialog_pirgen2hcl_setting_qrcode);
        LinearLayout bar = dialog.findViewById(R.id.id_ll_dialog_hclsetting_buttonbar);
//title
        TextView title = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        setRadiusBoundBackgroundOnlyNormal(et_dialog_hcl_setting_txt, 1, R.color.ac_login_et_bg_box_color, R.color.ac_login_et_bg_inner_color);


        dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the editor and the buttons are hidden and the note, or the login
                // name if the note is empty, is shown. The note is only displayed; exportData
                // builds the URL from the bars alone.
                String chcl_note = et_dialog_hcl_setting_txt.getText().toString().trim();
                //判断输入的hcl_note 为空 即用默认值 分享用login name
                if (!chcl_note.equals("")) {
                    title.setText(R.string.dialog_ac_pirhclsetting_clicked_title);
                    et_dialog_hcl_setting_txt.setVisibility(View.GONE);
                    bar.setVisibility(View.GONE);
                    id_tv_dialog_hcl_setting_infotxt.setText(et_dialog_hcl_setting_txt.getText().toString().trim());
                    id_tv_dialog_hcl_setting_infotxt.setVisibility(View.VISIBLE);

                } else {
                    title.setText(R.string.dialog_ac_pirhclsetting_clicked_title);
                    bar.setVisibility(View.GONE);
                    et_dialog_hcl_setting_txt.setVisibility(View.GONE);
                    id_tv_dialog_hcl_setting_infotxt.setText(SpUtils.getString("mesh_data", "LoginName"));
                    id_tv_dialog_hcl_setting_infotxt.setVisibility(View.VISIBLE);
                }

                exportData();

            }

        });
//取消
        dialog.findViewById(R.id.dialogcancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

//导入按钮
    public void qrsettingshow() {
//取得dialog对象
        Dialog dialog = DialogUtils.getDialog(PirHclSettingActivity.this, R.layout.dialog_pirgen2hcl_setting_qrcode_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, DialogUtils.height);
//qrcode显示
        LinearLayout qrcodelayout = dialog.getWindow().findViewById(R.id.id_ly_dialog_pirgen2hcl_setting_layout1);
//输入编辑框
        EditText et_dialog_hcl_setting_txt = dialog.findViewById(R.id.id_et_dilog_hcl_setting_txt);
        setRadiusBoundBackgroundOnlyNormal(et_dialog_hcl_setting_txt, 1, R.color.ac_login_et_bg_box_color, R.color.ac_login_et_bg_inner_color);

//export
        dialog.findViewById(R.id.id_rl_dialog_pirgen2hclsetting_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export hides this dialog's QR layout, opens the name dialog and then dismisses
                // this dialog.
                qrcodelayout.setVisibility(View.GONE);
                exportDataName();

                dialog.dismiss();
            }
        });
//导入
        dialog.findViewById(R.id.id_rl_dialog_pirgen2hclsetting_inport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Import starts the share activity for result with request code 1001 and a page
                // code of 2. The result comes back through onActivityResult, which acts on
                // resultCode 1002.
                Bundle bundle = new Bundle();
                bundle.putInt("shareclickpage", 2);// pir hcl 的 import
// 导入时候 不用自动连接
                SpUtils.putString("mesh_data", "SP_KEY_CCUSER_DEFAULT_LOGIN", "0");
                dialog.dismiss();
                ActivityUtils.gotoactivityforbundleandresult(PirHclSettingActivity.this, ShareAmazonActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle, 1001);
            }
        });
//取消dialog
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    private void showresetdialog() {
        System.out.println(LOG_TAG + " show reset dialog show ===  " );
        Dialog dialog1 = DialogUtils.getDialog(PirHclSettingActivity.this, R.layout.dialog_pirgen2hcl_setting_layout, DialogUtils.gravity, DialogUtils.animStyle, com.raldazo.sheng.appconfig.AppCache.screenThreeQuartersWidth, DialogUtils.height);
// preset selection
        RadioGroup rg_usersetting = dialog1.getWindow().findViewById(R.id.id_rg_dialog_pirgen2hclsetting);
//ok ---- 确定

        TextView dialogok = dialog1.getWindow().findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1);
        dialogok.setText(R.string.ac_light_setting_dimmer_ok);
        dialog1.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // The first default choice applies resetdata1. Any other state, including no
                // choice at all, applies resetdata2.
                if (rg_usersetting != null) {
                    if (rg_usersetting.getCheckedRadioButtonId() == R.id.id_rb_dialog_defalut1) {
                        resetdata1();
                    } else {
                        resetdata2();
                    }
                }
            }

        });
//取消dialog
        dialog1.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

            }
        });

        dialog1.show();
    }

//show save
    protected void showSaveDialog() {
        Dialog dialog1 = DialogUtils.getDialog(PirHclSettingActivity.this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, DialogUtils.height);

//title
        TextView dialogok = dialog1.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        dialogok.setText(R.string.custom_error_back_show_title);
        TextView dialogmesssge = dialog1.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        dialogmesssge.setText(R.string.custom_error_back_show_info);

        dialog1.setCanceledOnTouchOutside(false);

        // Back (key code 4) is consumed, so the dialog can only be closed with one of its buttons.
        dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == 4) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // OK saves, and saveData closes the screen after its timed upload.
        dialog1.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                saveData();
            }

        });
//取消
        dialog1.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {
            // Cancel closes the screen without sending the edited bars.
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                ActivityUtils.closeActivity(PirHclSettingActivity.this);
            }
        });

        dialog1.show();
    }

//Hcl12 or 24
    class TimeBarAdapter extends ComGvAdapter<PirGen2Hcl.TimeBarSet> {
        /**
         * Binds one TimeBarSet to each row: a time label, an enable switch, and brightness and
         * temperature sliders. Changes are written straight into the item, which is the same
         * object held in hcl's table.
         */
        public TimeBarAdapter(Context context, int resource, List<PirGen2Hcl.TimeBarSet> mDatas) {
            super(context, resource, mDatas);
        }

        @Override
        protected void convert(ComGvViewHolder holder, PirGen2Hcl.TimeBarSet data, int position) {
            holder.setText(R.id.id_tv_adapter_hcm_showtime, data.getTimeShow());
            SwitchButtonX sb = holder.getView(R.id.id_sb_adapter_hcm);
            TextView tv_lum = holder.getView(R.id.id_tv_adapter_hcm_lum);
            TextView tv_temp = holder.getView(R.id.id_tv_adapter_hcm_temp);
            EasySeekBar esb_lum = holder.getView(R.id.id_esb_adapter_hcm_lum);
            EasySeekBar esb_temp = holder.getView(R.id.id_esb_adapter_hcm_temp);
            if (hcl.mode == 54) {
                // In mode 54 the bubble shows the slider value in Kelvin: the step is (highTemp -
                // lowTemp) / 255 rounded up, and the value is step times raw plus lowTemp. For
                // example, 2700 to 5000 K gives a step of 10, so raw 128 shows 3980K, and raw 255
                // gives 5250, which is clamped to 5000K.
                esb_temp.setBubbleViewHelper(value -> {
//计算出range ---- y=kx+b
                    int tempRange = (int) Math.ceil(highTemp - lowTemp) * 1;
//计算出temp数值
                    int temp = (int)Math.ceil((float) tempRange / 255) * value + lowTemp;
//限制高和低的临界值
                    if (temp > highTemp) {
                        temp = highTemp;
                    }
                    if (temp < lowTemp) {
                        temp = lowTemp;
                    }
//判断最后一位数 不为0 把他变为0 方便数值显示 以10结尾
                    int llast = temp % 10;
                    if (llast != 0) {
                        temp = temp - llast;
                    }


                    return temp + "K";
                });
            }

            // Labels start hidden and the bubble starts on. Mode 54 rows then show brightness in %
            // and temperature in Kelvin, while other rows turn the bubble off.
            tv_lum.setVisibility(View.GONE);
            tv_temp.setVisibility(View.GONE);
            esb_temp.setShowBubble(true);

            // The tags are set before setChecked, so if a listener still attached from a recycled
            // row fires, it writes the value the item already has to this row's item.
            sb.setTag(position);
            esb_lum.setTag(position);
            esb_temp.setTag(position);

            sb.setBackColor(getResources().getColorStateList(R.drawable.xml_all_sbx_bg));
            sb.setChecked(data.isEnable());
//若是24 需要显示数值
            if (hcl.mode == 54) {
                esb_temp.setShowBubble(true);
//计算出range ---- y=kx+b
                int tempRange = (int) Math.ceil(highTemp - lowTemp) * 1;
//计算出temp数值
                int temp = (int)Math.ceil((float) tempRange / 255) * data.getBarTempSet() + lowTemp;
//限制高和低的临界值
                if (temp > highTemp) {
                    temp = highTemp;
                }
                if (temp < lowTemp) {
                    temp = lowTemp;
                }
//判断最后一位数 不为0 把他变为0 方便数值显示 以10结尾
                int llast = temp % 10;
                // The last digit is cut to 0. For example, 2200 to 6500 K gives a step of 17, so
                // raw 3 gives 2251, which is shown as 2250K.
                if (llast != 0) {
                    temp = temp - llast;
                }
                tv_lum.setVisibility(View.VISIBLE);
                tv_temp.setVisibility(View.VISIBLE);
                tv_lum.setText(data.getBarLumSet() + "%");
                tv_temp.setText(temp + "K");
            } else {
                esb_temp.setShowBubble(false);
            }

            // The sliders take the raw stored values, not Kelvin.
            esb_lum.setProgress(data.getBarLumSet());
            esb_temp.setProgress(data.getBarTempSet());

            // Listeners are attached again on every bind, and the tag gives the row's current
            // position, so a reused view writes to the right item.
            esb_lum.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
                @Override
                public void onProgressChange(EasySeekBar easySeekBar, float progress) {

                }

                @Override
                public void onProgressStart(EasySeekBar easySeekBar, float progress) {

                }

                @Override
                public void onProgressStop(EasySeekBar easySeekBar, float progress) {
                    // Brightness is written only when the drag stops, then the rows redraw so
                    // their labels follow.
                    int index = (int) easySeekBar.getTag();
                    PirGen2Hcl.TimeBarSet item = (PirGen2Hcl.TimeBarSet) adapter.getItem(index);
                    item.setBarLumSet((int) progress);
                    TimeBarAdapter.this.notifyDataSetChanged();
                }
            });

            esb_temp.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
                @Override
                public void onProgressChange(EasySeekBar easySeekBar, float progress) {
                }

                @Override
                public void onProgressStart(EasySeekBar easySeekBar, float progress) {
                }

                @Override
                public void onProgressStop(EasySeekBar easySeekBar, float progress) {
                    // The temperature is stored raw; the redraw recomputes the Kelvin label from
                    // it.
                    int index = (int) easySeekBar.getTag();
                    PirGen2Hcl.TimeBarSet item = (PirGen2Hcl.TimeBarSet) adapter.getItem(index);
                    item.setBarTempSet((int) progress);
                    TimeBarAdapter.this.notifyDataSetChanged();
                }
            });

            // Switch changes are written without a redraw, because nothing else on the row depends
            // on the enable flag.
            sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int index = (int) buttonView.getTag();

                    PirGen2Hcl.TimeBarSet item = (PirGen2Hcl.TimeBarSet) adapter.getItem(index);
                    item.setEnable(isChecked);
                }
            });
        }
    }
}
