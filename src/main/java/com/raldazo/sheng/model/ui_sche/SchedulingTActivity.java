/*
 * Lets the user edit one stored lighting schedule, chosen by the "ScheId" intent extra, and push
 * it to the mesh devices. Setup loads the Scheduling from the Schedulings singleton and fills the
 * name, the repeat box, the matching picker and the weekday boxes. It also copies the chosen
 * groups, their on/off flags and their scene ids into the BackUp fields. The choice dialog edits
 * those BackUp copies as a draft: its second button copies the draft into the live fields, and its
 * first drops the draft. Saving reads the visible picker and writes the time into the Scheduling.
 * It then sends a change packet to every light and scene socket of each chosen group and a delete
 * to every other group's devices, persists the list, and closes after a delay that grows with the
 * light count.
 */
package com.raldazo.sheng.model.ui_sche;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_comview.AllShowListView;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_wheelpicker.base.DateTimePicker2;
import com.dalvora.widget.s_wheelpicker.base.TimePicker;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.ScheAction;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.sqldata.ScheNameData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * State lives in scheduling (the live object, edited in place), weeks (the draft weekday mask) and
 * the two pickers. The inner adapters read scheduling directly, so they are only usable after
 * onActivityCreate has loaded it.
 */
public class SchedulingTActivity extends BaseActivity {
    public static final String TAG = SchedulingTActivity.class.getSimpleName();
    @BindView(R.id.id_iv_edit_action)
    public ImageView idIvEditAction;
    @BindView(R.id.id_iv_add_new_actions)
    public ImageView idIvAddNewActions;
    @BindView(R.id.id_ll_add_new_actions)
    public LinearLayout idLlAddNewActions;
    @BindView(R.id.id_ll_actions)
    public LinearLayout idLlActions;
    @BindView(R.id.id_lv_action)
    public AllShowListView idLvAction;
    @BindView(R.id.id_et_ac_sche)
    public EditText idEtName;
    @BindView(R.id.id_cb_ac_sche)
    public CheckBox idCbRepeat;
    @BindView(R.id.id_fl_ac_sche_time)
    public FrameLayout idFlTime;
    @BindView(R.id.id_bt_ac_sche)
    public Button idBtSave;
    @BindView(R.id.id_ll_inscheone_week)
    public LinearLayout idLlWeek;
    @BindView(R.id.id_cb_fm_inscheone_sun)
    public CheckBox idCbSun;
    @BindView(R.id.id_cb_fm_inscheone_mon)
    public CheckBox idCbMon;
    @BindView(R.id.id_cb_fm_inscheone_tues)
    public CheckBox idCbTues;
    @BindView(R.id.id_cb_fm_inscheone_wed)
    public CheckBox idCbWed;
    @BindView(R.id.id_cb_fm_inscheone_thur)
    public CheckBox idCbThur;
    @BindView(R.id.id_cb_fm_inscheone_fri)
    public CheckBox idCbFri;
    @BindView(R.id.id_cb_fm_inscheone_sat)
    public CheckBox idCbSat;

    /**
     * Both pickers are built once and kept. The repeat box swaps which picker's content view sits
     * in idFlTime, so switching modes keeps each picker's selection.
     */
    private TimePicker timePicker;
    private View timePickerView;
    private DateTimePicker2 dateTimePicker;
    private View dateTimePickerView;

    private ComTitleBar titleBar;

    /**
     * Read from the "ScheId" intent extra; -1 means the extra was absent, and the activity then
     * finishes at once. The id also keys the ScheNameData row and the delete packets.
     */
    private int scheId;// 该定时的Id

    /**
     * Bit 0 is Sunday and bit 6 is Saturday, matching onViewCheckedByWeek. For example, Monday
     * plus Wednesday gives 0b0001010 = 10, and all seven days give 127. It stays 0 when a one-shot
     * schedule is opened, so repeat days are then built up from nothing.
     */
    private int weeks;// 重复的天数 | Mean :the repeat days.

    private Scheduling scheduling;

    /**
     * Shows one row per chosen group and is refilled by updateAdapter from the live selection.
     */
    private ActionAdapter actionAdapter;
    /**
     * If the id extra is missing or no Scheduling has that id, this finishes and returns before
     * any view is filled, so nothing below runs with a null scheduling.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sche);
        System.out.println(" 0 === ");
        // The action list starts visible; updateAdapter at the end sets the final visibility from
        // the real selection.
        idLlAddNewActions.setVisibility(View.GONE);
        idLlActions.setVisibility(View.VISIBLE);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleRight2(getString(R.string.ac_sche_delete));
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.id_tv_base_titleleft:
                        ActivityUtils.closeActivity(SchedulingTActivity.this);
                        break;
                    case R.id.id_tv_base_titleright_2:
                    {
                        showDelete();
                    }
                    break;
                }
            }
        });
        setRadiusBoundBackgroundOnlyNormal(idEtName,0,R.color.ac_sche_setting_et_bg_box_color,R.color.ac_sche_setting_et_bg_inner_color);
        setRadiusBoundBackgroundOnlyNormal(idBtSave,2,R.color.ac_sche_setting_bt_bg_box_color,R.color.ac_sche_setting_bt_bg_inner_color);
        timePicker = new TimePicker(this, 3);
        timePicker.setTextColor(getResources().getColor(com.dalvora.widget.R.color.black));
        timePicker.setDividerVisible(false);
        dateTimePicker = new DateTimePicker2(this, 2, 3);
        dateTimePicker.setTextColor(getResources().getColor(com.dalvora.widget.R.color.black));
        dateTimePicker.setDividerVisible(false);
        timePickerView = timePicker.getContentView();
        dateTimePickerView = dateTimePicker.getContentView();
        scheId = getIntent().getIntExtra("ScheId", -1);
        if (scheId == -1) {
            finish();
            return;
        }
        scheduling = Schedulings.getInstance().getById(scheId);
        if (scheduling == null) {
            finish();
            return;
        }
        idEtName.setText(scheduling.name);
        // Places the cursor after the last character of the loaded name.
        idEtName.setSelection(scheduling.name.length());
        //第一步获得所有的组,并且备份
        scheduling.groupList.clear();
        synchronized (Groups.getInstance()) {
            for (int i = 0; i < Groups.getInstance().get().size(); i++) {
                Group group =  Groups.getInstance().get(i);
                group.mScheSceneIdBackUp = group.mScheSceneId;
            }
        }
        // groupList is refilled from the current Groups list, so updateAdapter shows its rows in
        // that order.
        scheduling.groupList.addAll(Groups.getInstance().get());

        //第二步，备份对应的设置
        scheduling.mScheGroupBackUp.clear();
        // GroupAdapter reads only the BackUp fields, so copying the live choices in here makes the
        // dialog start from the saved selection.
        scheduling.mScheGroupBackUp.addAll(scheduling.mScheGroup);

        scheduling.mScheIsOnOrOffBackUp.clear();
        scheduling.mScheIsOnOrOffBackUp.putAll(scheduling.mScheIsOnOrOff);

        // A dayOrWeek of 0 is a one-shot date schedule: it shows the date-time picker and hides
        // the week row. Any other value is treated as weekly. Both pickers are preset in either
        // branch, so toggling repeat shows the stored time.
        if (scheduling.dayOrWeek == 0) {
            idFlTime.removeAllViews();
            idFlTime.addView(dateTimePickerView, new ViewGroup.LayoutParams(-1, -1));
            idLlWeek.setVisibility(View.GONE);
            idCbRepeat.setChecked(false);
            dateTimePicker.setSelectedItem(scheduling.month, scheduling.day, scheduling.hour, scheduling.min);
            timePicker.setSelectedItem(scheduling.hour, scheduling.min);
        }else{
            idFlTime.removeAllViews();
            idFlTime.addView(timePickerView, new ViewGroup.LayoutParams(-1, -1));
            idLlWeek.setVisibility(View.VISIBLE);
            idCbRepeat.setChecked(true);
            timePicker.setSelectedItem(scheduling.hour, scheduling.min);
            dateTimePicker.setSelectedItem(scheduling.month, scheduling.day, scheduling.hour, scheduling.min);
            weeks = scheduling.weeks;
            // 127 is the low seven bits all set, meaning every day. The per-bit checks below set
            // each box whose bit is 1 in any case.
            if ((weeks & 0xff) == 127) {
                idCbSun.setChecked(true);
                idCbMon.setChecked(true);
                idCbTues.setChecked(true);
                idCbWed.setChecked(true);
                idCbThur.setChecked(true);
                idCbFri.setChecked(true);
                idCbSat.setChecked(true);
            }
            // Each test shifts the day's bit down to bit 0. For example, weeks = 10 (0b0001010)
            // checks only Monday (bit 1) and Wednesday (bit 3). Boxes are only ever checked here,
            // never unchecked.
            if ((weeks & 1) == 1) {
                idCbSun.setChecked(true);
            }
            if (((weeks >> 1) & 1) == 1) {
                idCbMon.setChecked(true);
            }
            if (((weeks >> 2) & 1) == 1) {
                idCbTues.setChecked(true);
            }
            if (((weeks >> 3) & 1) == 1) {
                idCbWed.setChecked(true);
            }
            if (((weeks >> 4) & 1) == 1) {
                idCbThur.setChecked(true);
            }
            if (((weeks >> 5) & 1) == 1) {
                idCbFri.setChecked(true);
            }
            if (((weeks >> 6) & 1) == 1) {
                idCbSat.setChecked(true);
            }
        }
        // The edit icon, the add icon and a tap on any action row all open the same choice dialog.
        idIvEditAction.setOnClickListener(view -> {
            showScheChoice();
        });
        idIvAddNewActions.setOnClickListener(v -> {
            showScheChoice();
        });

        // Created with null data; updateAdapter fills it right away.
        actionAdapter = new ActionAdapter(this,R.layout.adapter_item_ac_sche_action_lv,null);
        idLvAction.setAdapter(actionAdapter);
        updateAdapter();
    }

    /**
     * True when at least one group is in the live selection; on/off flags and scenes are not
     * checked.
     */
    public boolean isCanSave(){
        if(scheduling.mScheGroup.size()>0)
            return true;
        return false;
    }

    /**
     * A back press closes the activity through ActivityUtils and still passes the event on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On each start, connection and login progress is routed to the loading overlay. Connecting
     * opens it, later stages update its message, and fetching data dismisses it as a success. A
     * password error or an offline mesh dismisses it as a failure; logout and notify events do
     * nothing here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //设置监听
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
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
            public void onLogout() {
            }
            @Override
            public void onLightNotify() {
            }
            @Override
            public void onSensorNotify() {
            }
            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }
            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }
        });
    }

    /**
     * Checked shows the hour-minute picker with the weekday row, and unchecked shows the date-time
     * picker without it. Only the views change; weeks and dayOrWeek are written at save time.
     */
    @OnCheckedChanged(R.id.id_cb_ac_sche)
    public void onViewCheckedByRepeat(CompoundButton compoundButton, boolean b) {
        if (b) {
            idFlTime.removeAllViews();
            idFlTime.addView(timePickerView, new ViewGroup.LayoutParams(-1, -1));
            idLlWeek.setVisibility(View.VISIBLE);
        }else{
            idFlTime.removeAllViews();
            idFlTime.addView(dateTimePickerView, new ViewGroup.LayoutParams(-1, -1));
            idLlWeek.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps weeks in step with the seven day boxes by setting or clearing one bit per box, in the
     * same layout the loader reads.
     */
    @OnCheckedChanged({R.id.id_cb_fm_inscheone_fri, R.id.id_cb_fm_inscheone_mon, R.id.id_cb_fm_inscheone_sat, R.id.id_cb_fm_inscheone_sun, R.id.id_cb_fm_inscheone_thur, R.id.id_cb_fm_inscheone_tues, R.id.id_cb_fm_inscheone_wed})
    public void onViewCheckedByWeek(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()){
            case R.id.id_cb_fm_inscheone_fri:{
                if(b){
                    weeks |= 1 << 5;
                }else{
                    // Setting ORs in 1 << day, and clearing ANDs with a mask whose day bit is 0.
                    // For example, 0x5f = 0b1011111 clears bit 5 (Friday), so weeks 0b0100010
                    // (Mon, Fri) becomes 0b0000010.
                    weeks &= 0x5f;
                }
            }break;
            case R.id.id_cb_fm_inscheone_mon:{
                if(b){
                    weeks |= 1 << 1;
                }else{
                    weeks &= 0xfd;
                }
            }break;
            case R.id.id_cb_fm_inscheone_sat:{
                if(b){
                    weeks |= 1 << 6;
                }else{
                    weeks &= 0x3f;
                }
            }break;
            case R.id.id_cb_fm_inscheone_sun:{
                if(b){
                    weeks |= 1 << 0;
                }else{
                    weeks &= 0xfe;
                }
            }break;
            case R.id.id_cb_fm_inscheone_thur:{
                if(b){
                    weeks |= 1 << 4;
                }else{
                    weeks &= 0x6f;
                }
            }break;
            case R.id.id_cb_fm_inscheone_tues:{
                if(b){
                    weeks |= 1 << 2;
                }else{
                    weeks &= 0xfb;
                }
            }break;
            case R.id.id_cb_fm_inscheone_wed:{
                if(b){
                    weeks |= 1 << 3;
                }else{
                    weeks &= 0xf7;
                }
            }break;
        }
    }

    /**
     * Tapping any row opens the dialog for the whole selection; the position is not used.
     */
    @OnItemClick(R.id.id_lv_action)
    public void onViewItemClicked(int i) {
        showScheChoice();
    }

    /**
     * The checks run in order: with repeat on, at least one day box; then at least one chosen
     * group; then a non-blank name after trimming, so "  " counts as empty. Each failure shows a
     * snack bar and sends nothing.
     */
    @OnClick(R.id.id_bt_ac_sche)
    public void onViewClickedBySave() {
        String name = idEtName.getText().toString().trim();
        if (idCbRepeat.isChecked()) {
            if(!idCbSun.isChecked() && !idCbMon.isChecked() && !idCbThur.isChecked() && !idCbWed.isChecked() && !idCbTues.isChecked() && !idCbFri.isChecked() && !idCbSat.isChecked()){
                showSnackBar(R.string.snack_ac_sche_please_choose_one_day);
                return;
            }
        }
        if(!isCanSave()){
            showSnackBar(R.string.snack_ac_sche_please_choose_a_scheduling_action);
            return;
        }
        if(!TextUtils.isEmpty(name)) {
            loading_Show();
            loading_setMessage(getString(R.string.loading_ac_sche_saving_schedule));
            // The trimmed name goes into the live object first, so both the persisted list and the
            // ScheNameData row receive it.
            scheduling.name = name;
            sendComm();
            // The schedule list is persisted after sendComm has set the picked time. The name is
            // also kept in ScheNameData, keyed by account and scheId; only an existing row is
            // updated, and none is created here.
            SqlDataSave.saveSche(MainActivity.meshName);
            List<ScheNameData> scheNameDatas = DataSupport.where("AccountName = ? and scheId = ?", MainActivity.meshName, String.valueOf(scheId)).find(ScheNameData.class);
            ScheNameData scheNameData = null;
            if (scheNameDatas != null && scheNameDatas.size() > 0) {
                scheNameData = scheNameDatas.get(0);
            }
            if (scheNameData != null) {
                scheNameData.setName(scheduling.name);
                scheNameData.save();
            }
            // lightNum counts the lights of every group, chosen or not, with scene sockets
            // excluded. The success message waits 1000 ms plus 200 ms per light (5 lights give
            // 2000 ms), and the activity finishes 1000 ms after that.
            List<Group> groups = Groups.getInstance().get();
            int lightNum = 0;
            for(int i =0;i<groups.size();i++){
                Group group = groups.get(i);
                lightNum += group.getLightList().size();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading_DismissWithSuccess(getString(R.string.loading_ac_sche_schedule_saved_successfully));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            },1000 + lightNum*200);

        }else{
            showSnackBar(R.string.snack_ac_sche_the_name_is_not_empty);
        }
    }

    /**
     * Weekly variant, building one 9-byte packet: byte 0 is 2, byte 1 the id's low byte, byte 2
     * flags, byte 3 zero, byte 4 the day mask, bytes 5 and 6 hour and minute, byte 8 the scene.
     * Only the low 8 bits of each value are kept.
     */
    private void SendComm(int scheId, int sceneAddr, int enable, int weeks, int hour, int min, int id) {
        byte[] scheParams = new byte[9];
        scheParams[0] = (byte) 2;
        scheParams[1] = (byte) (scheId & 0xFF);
        // Byte 2 holds enable in bit 7, id in the low nibble and 0x10 for weekly. sendComm passes
        // enable 1 and id 0, giving 0x90 before the per-group action bits are added.
        scheParams[2] = (byte) (enable << 7);
        scheParams[2] |= (byte) ((id & 0x0f) | 0x10);// 按周重复
        scheParams[3] = 0;
        // The & 0x7F keeps only the seven day bits.
        scheParams[4] = (byte) (weeks & 0x7F);
        scheParams[5] = (byte) (hour & 0xFF);
        scheParams[6] = (byte) (min & 0xFF);
        scheParams[7] = 0;
        scheParams[8] = (byte) (sceneAddr & 0xFF);

        // scheParams is one array shared by all chosen groups. Its action bits are reset for each
        // group, and then that group's lights and scene sockets are sent the packet.
        for (Integer meshAddress : scheduling.mScheGroup) {
            Group group = Groups.getInstance().getByMeshAddress(meshAddress);
            if (group == null) continue;
            boolean isOn = false;
            // A group missing from mScheIsOnOrOff is sent as off.
            if(scheduling.mScheIsOnOrOff.containsKey(group.meshAddress)){
                isOn = scheduling.mScheIsOnOrOff.get(group.meshAddress).booleanValue();
            }

            // For a group with no scene, the action bits of byte 2 are 1 for on and 0 for off, and
            // byte 8 takes sceneAddr. For a group with a scene, they are 2 for on and 0 for off,
            // and byte 8 takes the scene id. For example, weekly and on with no scene gives 0x91;
            // on with scene 3 gives 0x92 and byte 8 = 3. The 0xF0 mask first clears the previous
            // group's bits, since the array is reused.
            if(group.mScheSceneId <= 0) {
                scheParams[2] &= 0xF0;
                scheParams[2] |= isOn? 1:0;
                scheParams[8] = (byte) (sceneAddr & 0xFF);
            }else{
                scheParams[2] &= 0xF0;
                scheParams[2] |= isOn? 2:0;
                scheParams[8] = (byte) group.mScheSceneId;
            }

            for(int i = 0 ;i < group.getLightList().size() ;i++) {
                Command.setCommChangeSche(group.getLightList().get(i).getMeshAddress(), scheParams, 200);
            }

            for(int j = 0 ;j < group.getSceneSocketList().size();j++){
                Command.setCommChangeSche(group.getSceneSocketList().get(j).getMeshAddress(), scheParams, 200);
            }
        }
        // otherGroupAddresses starts with every known group address. The chosen ones are removed,
        // so every other group's devices get a delete for this scheId.
        List<Integer> otherGroupAddresses = new ArrayList<>();
        for(int i = 0 ; i < Groups.getInstance().size() ;i++){
            otherGroupAddresses.add(Groups.getInstance().get(i).meshAddress);
        }
        otherGroupAddresses.removeAll(scheduling.mScheGroup);
        for(Integer meshAddress :otherGroupAddresses){
            Group group = Groups.getInstance().getByMeshAddress(meshAddress);
            if (group == null) continue;
            for(int i = 0 ;i < group.getLightList().size() ;i++) {
                Command.setCommDeleteSche(group.getLightList().get(i).getMeshAddress(), scheId, 200);
            }

            for(int j = 0 ;j < group.getSceneSocketList().size();j++){
                Command.setCommDeleteSche(group.getSceneSocketList().get(j).getMeshAddress(), scheId, 200);
            }
        }

    }

    /**
     * One-shot variant with the same layout, except that byte 2 has no 0x10 flag and bytes 3 and 4
     * carry month and day. With enable 1 and id 0, byte 2 starts at 0x80, so an on group without a
     * scene sends 0x81.
     */
    private void SendComm(int scheId, int sceneAddr, int enable, int month, int day, int hour, int min, int id) {
        byte[] scheParams = new byte[9];
        scheParams[0] = (byte) 2;
        scheParams[1] = (byte) (scheId & 0xFF);
        scheParams[2] = (byte) (enable << 7);
        scheParams[2] |= (byte) (id & 0x0f);
        scheParams[3] = (byte) (month & 0xFF);
        scheParams[4] = (byte) (day & 0xFF);
        scheParams[5] = (byte) (hour & 0xFF);
        scheParams[6] = (byte) (min & 0xFF);
        scheParams[7] = 0;
        scheParams[8] = (byte) (sceneAddr & 0xFF);

        // The per-group action bits and the fan-out to lights and scene sockets work as in the
        // weekly variant.
        for (Integer meshAddress : scheduling.mScheGroup) {
            Group group = Groups.getInstance().getByMeshAddress(meshAddress);
            // A chosen address with no matching group is skipped. The delete pass only walks
            // addresses taken from Groups, so such an address gets neither a change nor a delete.
            if (group == null) continue;
            boolean isOn = false;
            if(scheduling.mScheIsOnOrOff.containsKey(group.meshAddress)){
                isOn = scheduling.mScheIsOnOrOff.get(group.meshAddress).booleanValue();
            }

            if(group.mScheSceneId <= 0) {
                scheParams[2] &= 0xF0;
                scheParams[2] |= isOn? 1:0;
                scheParams[8] = (byte) (sceneAddr & 0xFF);
            }else{
                scheParams[2] &= 0xF0;
                scheParams[2] |= isOn? 2:0;
                scheParams[8] = (byte) group.mScheSceneId;
            }

            for(int i = 0 ;i < group.getLightList().size() ;i++) {
                Command.setCommChangeSche(group.getLightList().get(i).getMeshAddress(), scheParams, 200);
            }

            for(int j = 0 ;j < group.getSceneSocketList().size();j++){
                Command.setCommChangeSche(group.getSceneSocketList().get(j).getMeshAddress(), scheParams, 200);
            }
        }
        // removeAll drops every address that is in mScheGroup, so within one save a chosen group
        // only ever receives the change packet, never a delete.
        List<Integer> otherGroupAddresses = new ArrayList<>();
        for(int i = 0 ; i < Groups.getInstance().size() ;i++){
            otherGroupAddresses.add(Groups.getInstance().get(i).meshAddress);
        }
        otherGroupAddresses.removeAll(scheduling.mScheGroup);
        for(Integer meshAddress :otherGroupAddresses){
            Group group = Groups.getInstance().getByMeshAddress(meshAddress);
            if (group == null) continue;
            for(int i = 0 ;i < group.getLightList().size() ;i++) {
                Command.setCommDeleteSche(group.getLightList().get(i).getMeshAddress(), scheId, 200);
            }

            for(int j = 0 ;j < group.getSceneSocketList().size();j++){
                Command.setCommDeleteSche(group.getSceneSocketList().get(j).getMeshAddress(), scheId, 200);
            }
        }

    }

    /**
     * Marks the schedule enabled, reads whichever picker the repeat box selects, and writes the
     * values and dayOrWeek into scheduling. It then recomputes the icon and calls the matching
     * SendComm with scene address 0 and id 0.
     */
    private void sendComm(){
        scheduling.enable = 1;
        int month = 0;
        int day = 0;
        int hour = 0;
        int min = 0;
        if(idCbRepeat.isChecked()) {
            // The pickers return strings, which are parsed to ints here.
            hour = Integer.parseInt(timePicker.getSelectedHour());
            min = Integer.parseInt(timePicker.getSelectedMinute());
            scheduling.hour = hour;
            scheduling.min = min;
            // In weekly mode, the month and day on scheduling are left as they were.
            scheduling.weeks = weeks;
            scheduling.dayOrWeek = 1;
            scheduling.icon = Scheduling.getIconBySche(scheduling);
            SendComm(scheId, 0x00, 1, weeks, scheduling.hour, scheduling.min, 0);
        }else{
            // The month picker is zero-based, so index 0 is stored as month 1.
            month = dateTimePicker.getSelectedMonthIndex() + 1;
            day = Integer.parseInt(dateTimePicker.getSelectedDay());
            hour = Integer.parseInt(dateTimePicker.getSelectedHour());
            min = Integer.parseInt(dateTimePicker.getSelectedMinute());
            scheduling.month = month;
            scheduling.day = day;
            scheduling.hour = hour;
            scheduling.min = min;
            scheduling.dayOrWeek = 0;
            scheduling.icon = Scheduling.getIconBySche(scheduling);
            SendComm(scheId, 0x00, 1, scheduling.month, scheduling.day, scheduling.hour, scheduling.min, 0);
        }
    }
    /**
     * 更新List
     */
    public void updateAdapter() {
        // Rebuilds the rows from the live selection, in groupList order, with one ScheAction per
        // group whose address is in mScheGroup. isOn is true only when the map holds true. A scene
        // is looked up only for an on group with a nonzero mScheSceneId, so an off group, or one
        // with no map entry, shows no scene.
        List<ScheAction> scheActions = new ArrayList<>();
        List<Integer> meshAddrs = scheduling.mScheGroup;
        for (Group group : scheduling.groupList) {
            if (meshAddrs.contains(group.meshAddress)) {
                ScheAction scheAction = new ScheAction();
                scheAction.group = group;
                scheActions.add(scheAction);
                if (scheduling.mScheIsOnOrOff.containsKey(group.meshAddress)) {
                    if(scheduling.mScheIsOnOrOff.get(group.meshAddress)){
                        scheAction.isOn = true;
                    }else{
                        scheAction.isOn = false;
                        continue;
                    }
                }else{
                    continue;
                }
                int sceneId = group.mScheSceneId;
                if (sceneId == 0)
                    continue;
                scheAction.scene = group.getSceneById(sceneId);

            }
        }
        actionAdapter.setData(scheActions);
        // With no rows, the save button hides and the add-actions prompt replaces the list.
        if (scheActions.size() > 0) {
            idBtSave.setVisibility(View.VISIBLE);
            idLlAddNewActions.setVisibility(View.GONE);
            idLlActions.setVisibility(View.VISIBLE);
        } else {
            idBtSave.setVisibility(View.GONE);
            idLlAddNewActions.setVisibility(View.VISIBLE);
            idLlActions.setVisibility(View.GONE);
        }

    }

    /**
     * Before the dialog shows, the live scene ids, chosen groups and on/off map are copied into
     * the BackUp fields, which GroupAdapter and SceneAdapter then read and change as a draft.
     */
    private void showScheChoice(){
        System.out.println(" SHOW SCHE CHOICE ==== : " );
        synchronized (Groups.getInstance()) {
            List<Group> groups = Groups.getInstance().get();
            for (int i = 0; i < groups.size(); i++) {
                Group group = groups.get(i);
                group.mScheSceneIdBackUp = group.mScheSceneId;
            }
        }
        scheduling.mScheGroupBackUp.clear();
        scheduling.mScheGroupBackUp.addAll(scheduling.mScheGroup);
        scheduling.mScheIsOnOrOffBackUp.clear();
        scheduling.mScheIsOnOrOffBackUp.putAll(scheduling.mScheIsOnOrOff);

        // The dialog is the screen width less 40 dp wide and two thirds of the screen height tall.
        Dialog dialog = DialogUtils.getDialog(this, R.layout.ppw_sche_choice, DialogUtils.gravity, R.style.LightNoInAnim, ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40), ScreenUtils.heightPixels(this) /3 *2);
        Button bt1 = dialog.findViewById(R.id.id_bt_pop_1);
        Button bt2 = dialog.findViewById(R.id.id_bt_pop_2);
        setRadiusBoundBackgroundOnlyNormal(bt1,2,R.color.ac_all_bt_bg_box_press_color,R.color.ac_all_bt_bg_inner_press_color);
        setRadiusBoundBackgroundOnlyNormal(bt2,2,R.color.ac_all_bt_bg_box_press_color,R.color.ac_all_bt_bg_inner_press_color);
        ListView listView = dialog.findViewById(R.id.id_lv);
        ComGvAdapter groupAdapter = new GroupAdapter(this, R.layout.adapter_item_ac_sche_ppw_lv,null);
        groupAdapter.setData(Groups.getInstance().get());
        listView.setAdapter(groupAdapter);
        // Overwrites the draft group list and map with the live ones, so the dialog's group and
        // on/off edits are dropped. The scene-id drafts stay, but they are copied again the next
        // time the dialog opens; live state is unchanged.
        bt1.setOnClickListener(view -> {
            scheduling.mScheGroupBackUp.clear();
            scheduling.mScheGroupBackUp.addAll(scheduling.mScheGroup);
            scheduling.mScheIsOnOrOffBackUp.clear();
            scheduling.mScheIsOnOrOffBackUp.putAll(scheduling.mScheIsOnOrOff);
            updateAdapter();
            dialog.dismiss();
        });
        // Commits the draft: each group's mScheSceneIdBackUp goes back into mScheSceneId, and the
        // BackUp list and map go into the live ones, before the rows are redrawn.
        bt2.setOnClickListener(view -> {
            synchronized (Groups.getInstance()) {
                List<Group> groups = Groups.getInstance().get();
                for (int i = 0; i < groups.size(); i++) {
                    Group group = groups.get(i);
                    group.mScheSceneId = group.mScheSceneIdBackUp;
                }
            }
            scheduling.mScheGroup.clear();
            scheduling.mScheGroup.addAll(scheduling.mScheGroupBackUp);
            scheduling.mScheIsOnOrOff.clear();
            scheduling.mScheIsOnOrOff.putAll(scheduling.mScheIsOnOrOffBackUp);
            updateAdapter();
            dialog.dismiss();
        });
        // Back closes the dialog without either copy, so the live selection keeps its old values.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if(keyCode == KeyEvent.KEYCODE_BACK){
                dialog1.dismiss();
                return true;
            }
            return false;
        });

        dialog.show();
    }

    /**
     * Back and outside taps cannot close this confirmation; only its two buttons can.
     */
    private void showDelete() {
        final Dialog dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, DialogUtils.height);
        TextView textView1 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        textView1.setText(R.string.dialog_ac_sche_warning);
        TextView textView2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        textView2.setText(R.string.dialog_ac_sche_do_you_want_to_delete_this_scheduling);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this account's ScheNameData rows for the id. If Schedulings still knows
                // the id, it is removed from the list, the list is persisted, and a delete is sent
                // with address 0xffff. The activity closes in either case.
                DataSupport.deleteAll(ScheNameData.class, "AccountName = ? and scheId = ?", MainActivity.meshName, String.valueOf(scheId));
                if (Schedulings.getInstance().contains(scheId)) {
                    Scheduling scheduling = Schedulings.getInstance().getById(scheId);
                    Schedulings.getInstance().remove(scheduling);
                    SqlDataSave.saveSche(MainActivity.meshName);
                    Command.setCommDeleteSche(0xffff, scheId);
                }
                dialog.dismiss();
                ActivityUtils.closeActivity(SchedulingTActivity.this);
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
     * Each row shows the group name and an on or off icon. When a scene is set, it also shows the
     * scene name and icon, with the group name smaller and faded.
     */
    class ActionAdapter extends ComGvAdapter<ScheAction> {
        public ActionAdapter(Context context, int itemLayoutId, List<ScheAction> data) {
            super(context, itemLayoutId, data);
        }

        @Override
        protected void convert(ComGvViewHolder holder, ScheAction item, int position) {
            ImageView idIvSceneIcon = holder.getView(R.id.id_iv_scene_icon);
            ImageView idIvAction = holder.getView(R.id.id_iv_action);
            TextView idTvGroupName = holder.getView(R.id.id_tv_group_name);
            TextView idTvSceneName = holder.getView(R.id.id_tv_scene_name);
            idTvGroupName.setText(item.group.name);
            if (item.isOn) {
                idIvAction.setImageResource(R.drawable.xml_ac_sche_light_on);
                idIvAction.setSelected(true);
            } else {
                idIvAction.setImageResource(R.drawable.xml_ac_sche_light_off);
                idIvAction.setSelected(true);
            }
            if (item.scene != null) {
                idTvSceneName.setText(item.scene.name);
                idTvGroupName.setTextSize(12);
                idTvSceneName.setTextSize(14);
                idIvSceneIcon.setImageResource(ResourcesUtils.getDrawableId(SchedulingTActivity.this, item.scene.icon));
                idIvSceneIcon.setSelected(true);
                // Alpha is (int)(0.3 * 255) = 76, so the secondary line is the same grey at about
                // 30% opacity.
                idTvGroupName.setTextColor(Color.argb((int) (0.3 * 255), 89, 87, 87));
                idTvSceneName.setTextColor(Color.rgb(89, 87, 87));
                idTvSceneName.setVisibility(View.VISIBLE);
            } else {
                idTvSceneName.setText("");
                idTvGroupName.setTextSize(14);
                idTvSceneName.setTextSize(12);
                idIvSceneIcon.setImageResource(ResourcesUtils.getDrawableId(SchedulingTActivity.this, item.group.icon));
                idIvSceneIcon.setSelected(true);
                idTvGroupName.setTextColor(Color.rgb(89, 87, 87));
                idTvSceneName.setTextColor(Color.argb((int) (0.3 * 255), 89, 87, 87));
                idTvSceneName.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Binds each group in the dialog from the draft fields only. A chosen group shows its on/off
     * row and is highlighted when no scene is picked; an unchosen group hides that row.
     */
    class GroupAdapter extends ComGvAdapter<Group> {
        public GroupAdapter(Context context, int itemLayoutId, List<Group> data) {
            super(context, itemLayoutId, data);
        }

        @Override
        protected void convert(ComGvViewHolder holder, Group item, int position) {
            LinearLayout idLlGroupChoose = holder.getView(R.id.id_ll_group_choose);
            LinearLayout idLlBottomAction = holder.getView(R.id.id_ll_bottom_action);
            ImageView idIvOpen = holder.getView(R.id.id_iv_open);
            ImageView idIvClose = holder.getView(R.id.id_iv_close);
            TextView idTvChoose = holder.getView(R.id.id_tv_group_choose);
            TextView idTvGroupName = holder.getView(R.id.id_tv_group_name);
            AllShowListView idLvScene = holder.getView(R.id.id_lv_scene);
            idTvGroupName.setText(item.name);
            // A new SceneAdapter is built on every bind, tied to this row's group, so
            // notifyDataSetChanged also refreshes the nested scene list.
            SceneAdapter sceneAdapter = new SceneAdapter(SchedulingTActivity.this, R.layout.adapter_item_ac_sche_ppw_inner_lv, item, null);
            sceneAdapter.setData(item.sceneList);
            idLvScene.setAdapter(sceneAdapter);

            if(scheduling.mScheGroupBackUp.contains(item.meshAddress)){
                // A chosen group with no map entry is shown as off, matching how SendComm sends
                // it.
                if(scheduling.mScheIsOnOrOffBackUp.containsKey(item.meshAddress)){
                    if(scheduling.mScheIsOnOrOffBackUp.get(item.meshAddress)){
                        idIvOpen.setSelected(true);
                        idIvClose.setSelected(false);
                    }else{
                        idIvOpen.setSelected(false);
                        idIvClose.setSelected(true);
                    }
                }else{
                    idIvOpen.setSelected(false);
                    idIvClose.setSelected(true);
                }
                idLlBottomAction.setVisibility(View.VISIBLE);
                if(item.mScheSceneIdBackUp <= 0){
                    idTvChoose.setSelected(true);
                    idTvGroupName.setSelected(true);
                }else{
                    idTvChoose.setSelected(false);
                    idTvGroupName.setSelected(false);
                }
            }else{
                idLlBottomAction.setVisibility(View.GONE);
                idTvChoose.setSelected(false);
                idTvGroupName.setSelected(false);
            }

            // The on and off icons only change the draft map and the two icons; nothing is sent
            // until save.
            idIvOpen.setOnClickListener(view -> {
                idIvOpen.setSelected(true);
                idIvClose.setSelected(false);
                scheduling.mScheIsOnOrOffBackUp.put(item.meshAddress,true);
            });
            idIvClose.setOnClickListener(view -> {
                idIvOpen.setSelected(false);
                idIvClose.setSelected(true);
                scheduling.mScheIsOnOrOffBackUp.put(item.meshAddress,false);
            });


            // Tapping the group line cycles its state. An unchosen group becomes chosen, on, with
            // no scene. A chosen group with a scene loses the scene, and a chosen group without
            // one is unchosen. The Integer cast makes remove drop the address value rather than
            // the element at that index.
            idLlGroupChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(scheduling.mScheGroupBackUp.contains(item.meshAddress)){
                        if (item.mScheSceneIdBackUp != 0) {
                            item.mScheSceneIdBackUp = 0;
                        }else{
                            scheduling.mScheGroupBackUp.remove((Integer) item.meshAddress);
                        }
                    }else{
                        scheduling.mScheGroupBackUp.add(item.meshAddress);
                        scheduling.mScheIsOnOrOffBackUp.put(item.meshAddress,true);
                        item.mScheSceneIdBackUp = 0;
                    }
                    notifyDataSetChanged();
                }
            });
            // Tapping the group's current scene unchooses the whole group and clears its scene.
            // Tapping another scene chooses the group if needed, marking it on only when newly
            // added, and selects that scene.
            idLvScene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Scene scene = (Scene) sceneAdapter.getItem(position);
                    if(sceneAdapter.x.mScheSceneIdBackUp == scene.id){
                        if(scheduling.mScheGroupBackUp.contains(sceneAdapter.x.meshAddress)) {
                            scheduling.mScheGroupBackUp.remove((Integer) sceneAdapter.x.meshAddress);
                            sceneAdapter.x.mScheSceneIdBackUp = 0;
                        }
                    }else {
                        if(!scheduling.mScheGroupBackUp.contains(sceneAdapter.x.meshAddress)) {
                            scheduling.mScheGroupBackUp.add(sceneAdapter.x.meshAddress);
                            scheduling.mScheIsOnOrOffBackUp.put(item.meshAddress,true);
                        }
                        sceneAdapter.x.mScheSceneIdBackUp = scene.id;
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
    /**
     * x is the owning group, used to test whether this scene is that group's draft choice.
     */
    class SceneAdapter extends ComGvAdapter<Scene> {
        public Group x;
        public SceneAdapter(Context context, int itemLayoutId, Group x ,List<Scene> data) {
            super(context, itemLayoutId, data);
            this.x = x;
        }
        @Override
        protected void convert(ComGvViewHolder holder, Scene item, int position) {
            TextView idTv1 = holder.getView(R.id.id_tv_1);
            ImageView idIv = holder.getView(R.id.id_iv);
            TextView idTv2 = holder.getView(R.id.id_tv_2);
            idTv2.setText(item.name);
            idIv.setImageResource(ResourcesUtils.getDrawableId(SchedulingTActivity.this, item.icon));
            idIv.setSelected(false);
            idTv2.setSelected(false);
            // The marker, icon and name are highlighted only when the group is chosen and its
            // draft scene id equals this scene's id. Otherwise the icon and name stay unselected
            // from the reset above.
            if (scheduling.mScheGroupBackUp.contains(x.meshAddress)) {
                if (x.mScheSceneIdBackUp == item.id) {
                    idTv1.setSelected(true);
                    idIv.setSelected(true);
                    idTv2.setSelected(true);
                }else{
                    idTv1.setSelected(false);
                }
            }else{
                idTv1.setSelected(false);
            }
        }
    }


}
