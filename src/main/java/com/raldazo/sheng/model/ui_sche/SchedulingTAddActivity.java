/*
 * Lets the user create one lighting schedule for the id passed in the "ScheId" intent extra and
 * push it to the mesh devices. The user picks either a one-time date and time or a repeating time
 * with weekdays, then chooses groups in a dialog; each chosen group gets an on/off action or one
 * of its scenes. The dialog edits only the BackUp copies on Scheduling and Group, and Confirm or
 * Cancel copies them one way or the other. On save, sendComm reads the pickers and calls one of
 * the two SendComm overloads. Each overload sends a 9-byte change packet to every light and scene
 * socket of the confirmed groups, and a delete to the devices of all other groups. The name is
 * then stored through LitePal, and the screen closes after a delay that grows with the light
 * count.
 */
package com.raldazo.sheng.model.ui_sche;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.GridView;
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
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.ScheAction;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.sqldata.ScheNameData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SchedulingTAddActivity extends BaseActivity {


    public static final String TAG = SchedulingTAddActivity.class.getSimpleName();

    private ComTitleBar titleBar;

    @BindView(R.id.id_et_ac_sche)
    public EditText idEtName;

    @BindView(R.id.id_fl_ac_sche_time)
    public FrameLayout idFlTime;

    @BindView(R.id.id_cb_ac_sche)
    public CheckBox idCbRepeat;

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

    @BindView(R.id.id_bt_ac_sche)
    public Button idBtSave;
    @BindView(R.id.id_lv_action)
    public AllShowListView idLvAction;
    @BindView(R.id.id_ll_add_new_actions)
    public LinearLayout idLlAddNewActions;
    @BindView(R.id.id_ll_actions)
    public LinearLayout idLlActions;
    @BindView(R.id.id_iv_add_new_actions)
    public ImageView idIvAddNewActions;
    @BindView(R.id.id_iv_edit_action)
    public ImageView idIvEditAction;

    /**
     * Read from the intent; -1 closes the screen at once. It goes into byte 1 of each change
     * packet (only the low 8 bits, so 300 becomes 44), is the id in every delete command, and keys
     * the ScheNameData lookup.
     */
    private int scheId;
    /**
     * Created fresh in onActivityCreate. mScheGroup and mScheIsOnOrOff hold the confirmed
     * selection that is sent and listed. mScheGroupBackUp and mScheIsOnOrOffBackUp are the working
     * copy edited by the group dialog.
     */
    private Scheduling scheduling;

    /**
     * Both pickers are built once and kept. The repeat checkbox only swaps their content views in
     * idFlTime, so each keeps its selection across switches.
     */
    private TimePicker timePicker;
    private DateTimePicker2 dateTimePicker;

    private View timePickerView;
    private View dateTimePickerView;

    private ActionAdapter actionAdapter;

    /**
     * Weekday bitmask kept in step with the seven day checkboxes: Sun 0x01, Mon 0x02, Tue 0x04,
     * Wed 0x08, Thu 0x10, Fri 0x20, Sat 0x40. It is used only by the repeating branch of sendComm.
     */
    private int weeks;

    // Weekly schedule packet; byte 2 packs the repeat flag, bit 4 and the action bits
    private void SendComm(int scheduleAddress, int action, int isrepeat, int weeks, int hour, int min, int weelt) {

        // Packet layout: byte 0 is a fixed 2, byte 1 the schedule id, byte 2 the flags, byte 4 the
        // 7-bit week mask, bytes 5 and 6 hour and minute, byte 8 the action or scene id. Bytes 3
        // and 7 are zero here.
        byte params[] = new byte[9];

        params[0] = 2;
        params[1] = (byte) (scheduleAddress & 0xFF);
        // With isrepeat 1 and weelt 0 this gives 0x80 | 0x10 = 0x90. The low nibble is overwritten
        // per group below.
        params[2] = (byte) (0 | (isrepeat << 7) | (1 << 4) | (weelt & 0xF));
        params[3] = (byte) ((0) & 0x7F);
        params[4] = (byte) (weeks & 0x7F);
        params[5] = (byte) (hour & 0xFF);
        params[6] = (byte) (min & 0xFF);
        params[7] = 0;
        params[8] = (byte) (action & 0xFF);


        // Walks the confirmed mScheGroup, not the dialog's working copy. Addresses with no
        // matching group are skipped.
        for (Integer group_id : scheduling.mScheGroup) {


            Group group = Groups.getInstance().getByMeshAddress(group_id);
            if (group == null) continue;

            int isOn = 0;

            // A group with no entry in the on/off map is sent as off (isOn 0).
            if (scheduling.mScheIsOnOrOff.containsKey(group.meshAddress)) {
                isOn = scheduling.mScheIsOnOrOff.get(group.meshAddress) ? 1 : 0;
            }

            // Only the low nibble of byte 2 is replaced, so the high flags survive. Without a
            // scene: 0x90 becomes 0x91 for on, 0x90 for off, and byte 8 gets action. With a scene:
            // 0x92 for on, 0x90 for off, and byte 8 gets the scene id. Both bytes are rewritten on
            // every pass so one group's values never carry into the next.
            if (group.mScheSceneId <= 0) {
                params[2] = (byte) ((params[2] & 0xF0) | isOn);
                params[8] = (byte) (action & 0xFF);
            } else {
                params[2] = (byte) ((params[2] & 0xF0) | (isOn > 0 ? 0x02 : 0x00));
                params[8] = (byte) (group.mScheSceneId & 0xFF);
            }

            // One command per device: every light, then every scene socket of the group, each
            // called with 200 as the last argument.
            for (int i = 0; i < group.getLightList().size(); i++) {
                Command.setCommChangeSche(((IDevice) group.getLightList().get(i)).getMeshAddress(), params, 200);
            }
            for (int i = 0; i < group.getSceneSocketList().size(); i++) {
                Command.setCommChangeSche(((IDevice) group.getSceneSocketList().get(i)).getMeshAddress(), params, 200);
            }

        }


        // Groups not in the schedule get the schedule deleted
        List<Integer> mScheGroup_left = new ArrayList<>();

        // Collects every known group address, then removeAll leaves those not scheduled. Example:
        // groups {1, 2, 3} with mScheGroup {2} sends deletes to the devices of groups 1 and 3.
        for (int i = 0, size = Groups.getInstance().size(); i < size; i++) {
            mScheGroup_left.add(Groups.getInstance().get(i).meshAddress);
        }

        mScheGroup_left.removeAll(scheduling.mScheGroup);

        for (Integer id : mScheGroup_left) {
            Group group = Groups.getInstance().getByMeshAddress(id);
            if (group == null) continue;

            for (int i = 0; i < group.getLightList().size(); i++) {
                Command.setCommDeleteSche(((IDevice) group.getLightList().get(i)).getMeshAddress(), scheId, 200);
            }
            for (int i = 0; i < group.getSceneSocketList().size(); i++) {
                Command.setCommDeleteSche(((IDevice) group.getSceneSocketList().get(i)).getMeshAddress(), scheId, 200);
            }
        }


    }

    private void sendComm() {


        // Forces the schedule enabled on every save.
        scheduling.enable = 1;


        // Repeating mode: hour and minute come from the time-only picker as strings and are
        // parsed, and the weekday mask comes from weeks.
        if (idCbRepeat.isChecked()) {
            int hour = Integer.parseInt(timePicker.getSelectedHour());
            int min = Integer.parseInt(timePicker.getSelectedMinute());
            scheduling.hour = hour;
            scheduling.min = min;
            scheduling.weeks = weeks;
            scheduling.dayOrWeek = 1;
            scheduling.icon = Scheduling.getIconBySche(scheduling);
            // Seven arguments select the weekly overload above. Action 0 and isrepeat 1 give a
            // base flag byte of 0x90.
            SendComm(scheId, 0, 1, weeks, scheduling.hour, scheduling.min, 0);
        } else {
            // The picker gives a zero-based month index, so index 0 becomes month 1.
            int month = dateTimePicker.getSelectedMonthIndex() + 1;
            int day = Integer.parseInt(dateTimePicker.getSelectedDay());
            int hour = Integer.parseInt(dateTimePicker.getSelectedHour());
            int min = Integer.parseInt(dateTimePicker.getSelectedMinute());


            scheduling.dayOrWeek = 0;
            scheduling.month = month;
            scheduling.day = day;
            scheduling.hour = hour;
            scheduling.min = min;
            scheduling.icon = Scheduling.getIconBySche(scheduling);
            // Eight arguments select the one-time overload below, which puts month in byte 3 and
            // day in byte 4.
            SendComm(scheId, 0, 1, scheduling.month, scheduling.day, scheduling.hour, scheduling.min, 0);
        }


    }

    private void showScheChoice() {

        // Dialog width is the screen width minus 40 dp. Height is two thirds of the screen,
        // divided first: 1920 px gives 1920 / 3 * 2 = 1280.
        Dialog ppw = DialogUtils.getDialog(this,
                R.layout.ppw_sche_choice,
                DialogUtils.gravity,
                R.style.LightNoInAnim,
                ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40.0F),
                ScreenUtils.heightPixels(this) / 3 * 2);

        Button btCancel = ppw.findViewById(R.id.id_bt_pop_1);
        Button btConfirm = ppw.findViewById(R.id.id_bt_pop_2);

        setRadiusBoundBackgroundOnlyNormal(btCancel, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
        setRadiusBoundBackgroundOnlyNormal(btConfirm, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);

        ListView lv = ppw.findViewById(R.id.id_lv);
        // Built with no list, then filled with the shared group list. Each row reads only the
        // BackUp state, so the dialog shows the working copy.
        ComGvAdapter<Group> comLvAdapter = new GroupChooseAdapter(this, R.layout.adapter_item_ac_sche_ppw_lv, null);
        comLvAdapter.setData(Groups.getInstance().get());
        lv.setAdapter(comLvAdapter);


        btCancel.setOnClickListener(v -> {



            // Cancel throws away the dialog's edits by copying the live selection back over the
            // backup copies, including the per-group scene ids in mScheSceneIdBackUp.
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

            updateAdapter();

            ppw.dismiss();
        });

        // Confirm commits the working copy. Backup scene ids go into each group's mScheSceneId,
        // and the backup group list and on/off map replace the live ones.
        btConfirm.setOnClickListener(v -> {

            // Locks the Groups singleton, the same monitor used by Cancel and by the reset in
            // onActivityCreate.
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

            // Rebuilds the action list from the newly committed live state.
            updateAdapter();

            ppw.dismiss();
        });


        // Back only dismisses; it copies nothing either way. The working copies keep their edits
        // and are shown again the next time the dialog opens.
        ppw.setOnKeyListener((dialog, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                dialog.dismiss();
                return true;
            }
            return false;
        });

        ppw.show();
    }


    /**
     * Tapping any action row opens the whole group dialog, not an editor for that one row.
     */
    @OnItemClick(R.id.id_lv_action)
    public void onViewItemClicked(int position) {
        showScheChoice();
    }


    @OnClick(R.id.id_bt_ac_sche)
    public void onViewClickedBySave() {
        String name = idEtName.getText().toString().trim();

        if (idCbRepeat.isChecked()) {  //循环
            // In repeating mode at least one weekday checkbox must be ticked. The checkboxes are
            // tested here, not the weeks mask.
            if (!idCbSun.isChecked() && !idCbMon.isChecked() && !idCbThur.isChecked() && !idCbWed.isChecked() &&
                    !idCbTues.isChecked() && !idCbFri.isChecked() && !idCbSat.isChecked()) {
                showSnackBar(R.string.snack_ac_sche_please_choose_one_day);
                return;
            }
        }

        // Checks run in this order: weekday, then at least one group, then a non-empty name. The
        // user sees only the first failing message.
        if (!isCanSave()) {
            showSnackBar(R.string.snack_ac_sche_please_choose_a_scheduling_action);
            return;
        }

        if (!TextUtils.isEmpty(name)) {

            loading_Show();
            loading_setMessage(getString(R.string.loading_ac_sche_saving_schedule));

            scheduling.name = name;

            // Adds the schedule to the shared list only when its id is not already there, so a
            // repeated save does not add it twice.
            if (!Schedulings.getInstance().contains(scheId)) Schedulings.getInstance().add(scheduling);

            // sendComm runs before saveSche, so scheduling's time, week, enable and icon fields
            // are already filled in when it is stored.
            sendComm();

            SqlDataSave.saveSche(MainActivity.meshName);

            // Looks up the stored name for this mesh account and schedule id. The first match is
            // updated; with no match a new row is inserted.
            List<ScheNameData> scheNameDataTemp =
                    DataSupport.where("AccountName = ? and scheId = ?", MainActivity.meshName, String.valueOf(scheId))
                            .find(ScheNameData.class);

            ScheNameData scheNameData = null;

            if (scheNameDataTemp != null && scheNameDataTemp.size() > 0)
                scheNameData = scheNameDataTemp.get(0);

            if (scheNameData != null) {

                scheNameData.setName(scheduling.name);
                scheNameData.save();

            } else {
                ScheNameData newData = new ScheNameData();
                newData.setAccountName(MainActivity.meshName);
                newData.setScheId(scheduling.id);
                newData.setName(scheduling.name);
                newData.save();
            }

            // lightCount counts lights across every group, not only scheduled ones. Scene sockets are
            // not counted.
            int lightCount = 0;

            List<Group> groups = Groups.getInstance().get();

            for (int i = 0; i < groups.size(); i++) {
                Group group = groups.get(i);
                lightCount += group.getLightList().size();
            }


            // The success message waits 1000 ms plus 200 ms per light, then the screen closes 1000
            // ms later. Example: 5 lights shows success after 2000 ms and finishes at 3000 ms.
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
            }, 1000 + lightCount * 200);
        } else {
            showSnackBar(R.string.snack_ac_sche_the_name_is_not_empty);
        }
    }

    /**
     * Checked shows the time-only picker and the weekday row. Unchecked shows the date-and-time
     * picker and hides the weekday row.
     */
    @OnCheckedChanged(R.id.id_cb_ac_sche)
    public void onViewCheckedByRepeat(CompoundButton compoundButton, boolean isChecked) {

        if (isChecked) {
            idFlTime.removeAllViews();
            idFlTime.addView(timePickerView, new ViewGroup.LayoutParams(-1, -1));
            idLlWeek.setVisibility(View.VISIBLE);
        } else {
            idFlTime.removeAllViews();
            idFlTime.addView(dateTimePickerView, new ViewGroup.LayoutParams(-1, -1));
            idLlWeek.setVisibility(View.GONE);
        }

    }

    @OnCheckedChanged({R.id.id_cb_fm_inscheone_fri, R.id.id_cb_fm_inscheone_mon, R.id.id_cb_fm_inscheone_sat, R.id.id_cb_fm_inscheone_sun, R.id.id_cb_fm_inscheone_thur, R.id.id_cb_fm_inscheone_tues, R.id.id_cb_fm_inscheone_wed})
    public void onViewCheckedByWeek(CompoundButton compoundButton, boolean isChecked) {
        // Each day sets or clears its own bit. Ticking Mon then Wed gives 0x02 | 0x08 = 0x0A;
        // unticking Mon leaves 0x08. The clear masks also drop bit 7, and some drop higher bits.
        switch (compoundButton.getId()) {
            case R.id.id_cb_fm_inscheone_fri:

                if (isChecked) weeks |= 0x20;
                else weeks &= 0x5F;

                break;
            case R.id.id_cb_fm_inscheone_mon:

                if (isChecked) weeks |= 0x02;
                else weeks &= 0xFD;

                break;
            case R.id.id_cb_fm_inscheone_sat:

                if (isChecked) weeks |= 0x40;
                else weeks &= 0x3F;

                break;
            case R.id.id_cb_fm_inscheone_sun:

                if (isChecked) weeks |= 0x01;
                else weeks &= 0xFE;
                break;
            case R.id.id_cb_fm_inscheone_thur:

                if (isChecked) weeks |= 0x10;
                else weeks &= 0x6F;

                break;
            case R.id.id_cb_fm_inscheone_tues:
                if (isChecked) weeks |= 0x04;
                else weeks &= 0xFB;

                break;
            case R.id.id_cb_fm_inscheone_wed:

                if (isChecked) weeks |= 0x08;
                else weeks &= 0xF7;

                break;
        }

    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sche);


        System.out.println("  1  === ");
        // Starts in the empty state with the add-actions panel showing. updateAdapter at the end
        // of this method sets the final visibility.
        idLlAddNewActions.setVisibility(View.VISIBLE);
        idLlActions.setVisibility(View.GONE);

        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);


        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        // The left and the second right title item both just close the screen.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.id_tv_base_titleleft) {
                    ActivityUtils.closeActivity(SchedulingTAddActivity.this);
                } else if (v.getId() == R.id.id_tv_base_titleright_2) {
                    ActivityUtils.closeActivity(SchedulingTAddActivity.this);
                }
            }
        });


        setRadiusBoundBackgroundOnlyNormal(idEtName, 0, R.color.ac_sche_setting_et_bg_box_color, R.color.ac_sche_setting_et_bg_inner_color);
        setRadiusBoundBackgroundOnlyNormal(idBtSave, 2, R.color.ac_sche_setting_bt_bg_box_color, R.color.ac_sche_setting_bt_bg_inner_color);

        timePicker = new TimePicker(this, 3);
        timePicker.setTextColor(getResources().getColor(com.dalvora.widget.R.color.black));
        timePicker.setDividerVisible(false);

        dateTimePicker = new DateTimePicker2(this, 2, 3);
        dateTimePicker.setTextColor(getResources().getColor(com.dalvora.widget.R.color.black));
        dateTimePicker.setDividerVisible(false);


        timePickerView = timePicker.getContentView();
        dateTimePickerView = dateTimePicker.getContentView();

        // A missing extra yields -1. The screen closes before any schedule is built, so nothing
        // after this runs.
        scheId = getIntent().getIntExtra("ScheId", -1);

        if (scheId == -1) {
            finish();
            return;
        }

        // A new schedule uses the stored name for its id, if any, and defaults to the current date
        // and time. Calendar.MONTH is zero-based, hence the +1.
        scheduling = new Scheduling();
        scheduling.enable = 0;
        scheduling.dayOrWeek = 0;
        scheduling.id = scheId;
        scheduling.enable = 1;
        scheduling.name = Scheduling.getNameById(scheduling.id);
        scheduling.icon = Scheduling.getIconBySche(scheduling);

        final Calendar localCalendar = Calendar.getInstance();
        scheduling.month = localCalendar.get(Calendar.MONTH) + 1;
        scheduling.day = localCalendar.get(Calendar.DAY_OF_MONTH);
        scheduling.hour = localCalendar.get(Calendar.HOUR_OF_DAY);
        scheduling.min = localCalendar.get(Calendar.MINUTE);


        System.out.println(" mscheid === " + scheId);

        idEtName.setText(scheduling.name);
        // Puts the cursor after the prefilled name.
        idEtName.setSelection(scheduling.name.length());

        scheduling.groupList.clear();


        // Clears the scene choice and its backup on every group under the Groups lock, so no scene
        // left from earlier editing is sent or shown.
        synchronized (Groups.getInstance()) {
            for (int i = 0; i < Groups.getInstance().get().size(); i++) {
               Group group = Groups.getInstance().get(i);
               group.mScheSceneId = 0;
               group.mScheSceneIdBackUp = group.mScheSceneId;
            }
        }

        // groupList is the list updateAdapter walks to build action rows.
        scheduling.groupList.addAll(Groups.getInstance().get());


        // Seeds the working copies from the live selection, so the first dialog opens showing the
        // current state.
        scheduling.mScheGroupBackUp.clear();
        scheduling.mScheGroupBackUp.addAll(scheduling.mScheGroup);

        scheduling.mScheIsOnOrOffBackUp.clear();
        scheduling.mScheIsOnOrOffBackUp.putAll(scheduling.mScheIsOnOrOff);

        // dayOrWeek is set to 0 just above, so a new schedule opens in one-time mode. The date
        // picker shows the current month, day and time, and the repeat box is unchecked.
        if (scheduling.dayOrWeek == 0) {
            idFlTime.removeAllViews();
            idFlTime.addView(dateTimePickerView, new ViewGroup.LayoutParams(-1, -1));
            idLlWeek.setVisibility(View.GONE);
            idCbRepeat.setChecked(false);
            dateTimePicker.setSelectedItem(scheduling.month, scheduling.day, scheduling.hour,
                    scheduling.min);
            timePicker.setSelectedItem(scheduling.hour, scheduling.min);
        } else {
            idFlTime.removeAllViews();
            idFlTime.addView(timePickerView, new ViewGroup.LayoutParams(-1, -1));
            idLlWeek.setVisibility(View.VISIBLE);
            idCbRepeat.setChecked(true);
            timePicker.setSelectedItem(scheduling.hour, scheduling.min);
            dateTimePicker.setSelectedItem(scheduling.month, scheduling.day, scheduling.hour,
                    scheduling.min);

            weeks = scheduling.weeks;
            if ((weeks & 0xFF) == 0x7F) {
                idCbSun.setChecked(true);
                idCbMon.setChecked(true);
                idCbTues.setChecked(true);
                idCbWed.setChecked(true);
                idCbThur.setChecked(true);
                idCbFri.setChecked(true);
                idCbSat.setChecked(true);
            }
            if ((weeks & 0x01) == 0x01)
                idCbSun.setChecked(true);
            if (((weeks >> 1) & 0x01) == 0x01)
                idCbMon.setChecked(true);
            if (((weeks >> 2) & 0x01) == 0x01)
                idCbTues.setChecked(true);
            if (((weeks >> 3) & 0x01) == 0x01)
                idCbWed.setChecked(true);
            if (((weeks >> 4) & 0x01) == 0x01)
                idCbThur.setChecked(true);
            if (((weeks >> 5) & 0x01) == 0x01)
                idCbFri.setChecked(true);
            if (((weeks >> 6) & 0x01) == 0x01)
                idCbSat.setChecked(true);
        }

        // Both the edit and the add icons open the same group dialog.
        idIvEditAction.setOnClickListener(v -> showScheChoice());
        idIvAddNewActions.setOnClickListener(v -> showScheChoice());

        // Created with no list; updateAdapter fills it and picks which panel and the save button
        // are visible.
        actionAdapter = new ActionAdapter(this, R.layout.adapter_item_ac_sche_action_lv, null);
        updateAdapter();

        idLvAction.setAdapter(actionAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes through ActivityUtils, and the key is still passed to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered on every onStart. Connection and login progress drives the loading indicator,
        // and getting data or a failure dismisses it.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLightNotify() {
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
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLogout() {
            }

        });
    }

    /**
     * Builds one row per group in groupList whose address is in the confirmed mScheGroup, in
     * groupList order. A row with no on/off entry keeps ScheAction's default isOn.
     */
    public void updateAdapter() {

        List<ScheAction> scheActions = new ArrayList<>();
        List<Integer> mScheGroup = scheduling.mScheGroup;
        List<Group> groups = scheduling.groupList;
        for (Group group : groups) {
            if (mScheGroup.contains(group.meshAddress)) {

                ScheAction scheAction = new ScheAction();
                scheAction.group = group;
                scheActions.add(scheAction);

                if (scheduling.mScheIsOnOrOff.containsKey(group.meshAddress)) {
                    if (scheduling.mScheIsOnOrOff.get(group.meshAddress)) {
                        scheAction.isOn = true;

                        // A scene is looked up only for groups set to on with a non-zero scene id.
                        // Off groups and on groups without a scene show the group icon.
                        if (group.mScheSceneId == 0) continue;
                        scheAction.scene = group.getSceneById(group.mScheSceneId);
                    } else {
                        scheAction.isOn = false;
                    }
                }
            }
        }

        actionAdapter.setData(scheActions);

        // With at least one row, the save button and action list show. With none, only the
        // add-actions panel is visible.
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

    // One-time schedule packet carrying month and day
    private void SendComm(int scheduleAddress, int action, int isrepeat, int month, int day, int hour, int min, int weelt) {
        // Same layout as the weekly packet, but byte 3 is the month, byte 4 the day, and bit 4 of
        // byte 2 is clear. With isrepeat 1 the base flag byte is 0x80, then 0x81 or 0x82 for on
        // without or with a scene.
        byte params[] = new byte[9];

        params[0] = 2;
        params[1] = (byte) (scheduleAddress & 0xFF);
        params[2] = (byte) (0 | (isrepeat << 7) | (0 << 4) | (weelt & 0xF));
        params[3] = (byte) ((month) & 0xFF);
        params[4] = (byte) (day & 0xFF);
        params[5] = (byte) (hour & 0xFF);
        params[6] = (byte) (min & 0xFF);
        params[7] = 0;
        params[8] = (byte) (action & 0xFF);


        // Same per-group step as the weekly version: low nibble and byte 8 rewritten per group,
        // then sent to each light and scene socket.
        for (Integer group_id : scheduling.mScheGroup) {


            Group group = Groups.getInstance().getByMeshAddress(group_id);
            if (group == null) continue;

            int isOn = 0;

            if (scheduling.mScheIsOnOrOff.containsKey(group.meshAddress)) {
                isOn = scheduling.mScheIsOnOrOff.get(group.meshAddress) ? 1 : 0;
            }

            if (group.mScheSceneId <= 0) {
                params[2] = (byte) ((params[2] & 0xF0) | isOn);
                params[8] = (byte) (action & 0xFF);
            } else {
                params[2] = (byte) ((params[2] & 0xF0) | (isOn > 0 ? 0x02 : 0x00));
                params[8] = (byte) (group.mScheSceneId & 0xFF);
            }

            for (int i = 0; i < group.getLightList().size(); i++) {
                Command.setCommChangeSche(((IDevice) group.getLightList().get(i)).getMeshAddress(), params, 200);
            }
            for (int i = 0; i < group.getSceneSocketList().size(); i++) {
                Command.setCommChangeSche(((IDevice) group.getSceneSocketList().get(i)).getMeshAddress(), params, 200);
            }

        }


        // Same cleanup: every group not in mScheGroup gets a delete for this schedule id on all
        // its devices.
        List<Integer> mScheGroup_left = new ArrayList<>();

        for (int i = 0, size = Groups.getInstance().size(); i < size; i++) {
            mScheGroup_left.add(Groups.getInstance().get(i).meshAddress);
        }

        mScheGroup_left.removeAll(scheduling.mScheGroup);

        for (Integer id : mScheGroup_left) {
            Group group = Groups.getInstance().getByMeshAddress(id);
            if (group == null) continue;

            for (int i = 0; i < group.getLightList().size(); i++) {
                Command.setCommDeleteSche(((IDevice) group.getLightList().get(i)).getMeshAddress(), scheId, 200);
            }
            for (int i = 0; i < group.getSceneSocketList().size(); i++) {
                Command.setCommDeleteSche(((IDevice) group.getSceneSocketList().get(i)).getMeshAddress(), scheId, 200);
            }
        }
    }

    /**
     * One dialog row per group: a name row that toggles selection, on/off icons, and a grid of
     * that group's scenes. Every change goes into the BackUp fields and calls notifyDataSetChanged
     * to redraw.
     */
    class GroupChooseAdapter extends ComGvAdapter<Group> {
        public GroupChooseAdapter(Context context, int layoutId, List<Group> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void convert(ComGvViewHolder holder, Group x, int position) {
            LinearLayout llGroup = holder.getView(R.id.id_ll_group_choose);
            LinearLayout llActions = holder.getView(R.id.id_ll_bottom_action);
            ImageView ivOpen = holder.getView(R.id.id_iv_open);
            ImageView ivClose = holder.getView(R.id.id_iv_close);
            TextView tv1 = holder.getView(R.id.id_tv_group_choose);
            TextView tv2 = holder.getView(R.id.id_tv_group_name);
            GridView lv = holder.getView(R.id.id_lv_scene);

            tv2.setText(x.name);

            SceneChooseAdapter sceneChooseAdapter = new SceneChooseAdapter(SchedulingTAddActivity.this,
                    R.layout.adapter_item_ac_sche_ppw_inner_lv, x, null);
            sceneChooseAdapter.setData(x.sceneList);
            lv.setAdapter(sceneChooseAdapter);

            // A selected group shows its action bar. With no on/off entry it shows off. Its name
            // is highlighted only when no scene is chosen, so the highlight moves to the scene
            // grid when one is.
            if (scheduling.mScheGroupBackUp.contains(x.meshAddress)) {
                if (scheduling.mScheIsOnOrOffBackUp.containsKey(x.meshAddress)) {
                    if (scheduling.mScheIsOnOrOffBackUp.get(x.meshAddress)) {
                        ivOpen.setSelected(true);
                        ivClose.setSelected(false);
                    } else {
                        ivOpen.setSelected(false);
                        ivClose.setSelected(true);
                    }
                } else {
                    ivOpen.setSelected(false);
                    ivClose.setSelected(true);
                }

                llActions.setVisibility(View.VISIBLE);
                if (x.mScheSceneIdBackUp <= 0) {
                    tv1.setSelected(true);
                    tv2.setSelected(true);
                } else {
                    tv1.setSelected(false);
                    tv2.setSelected(false);
                }
            } else {
                llActions.setVisibility(View.GONE);
                tv1.setSelected(false);
                tv2.setSelected(false);
            }

            // The on/off icons write only the working map, so a group that is not selected can
            // still get an entry.
            ivOpen.setOnClickListener(v -> {
                ivOpen.setSelected(true);
                ivClose.setSelected(false);
                scheduling.mScheIsOnOrOffBackUp.put(x.meshAddress, true);
            });

            ivClose.setOnClickListener(v -> {
                ivOpen.setSelected(false);
                ivClose.setSelected(true);
                scheduling.mScheIsOnOrOffBackUp.put(x.meshAddress, false);
            });

            // Tapping the name cycles the state. A group that is not selected becomes selected,
            // set to on, with no scene. A selected group with a scene loses the scene but stays
            // selected. A selected group without a scene is deselected, leaving its on/off entry
            // in place.
            llGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (scheduling.mScheGroupBackUp.contains(x.meshAddress)) {
                        if (x.mScheSceneIdBackUp != 0) {
                            x.mScheSceneIdBackUp = 0;
                        } else {
                            scheduling.mScheGroupBackUp.remove((Integer) x.meshAddress);
                        }
                    } else {
                        scheduling.mScheGroupBackUp.add(x.meshAddress);
                        scheduling.mScheIsOnOrOffBackUp.put(x.meshAddress, true);
                        x.mScheSceneIdBackUp = 0;
                    }

                    GroupChooseAdapter.this.notifyDataSetChanged();

                }
            });


            // Tapping the chosen scene of a selected group deselects the group and clears the
            // scene. Tapping any other scene selects the group, set to on if newly added, and
            // makes that scene the choice.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Scene scene = (Scene) sceneChooseAdapter.getItem(position);

                    if (sceneChooseAdapter.group.mScheSceneIdBackUp == scene.id) {
                        if (scheduling.mScheGroupBackUp.contains(sceneChooseAdapter.group.meshAddress)) {
                            scheduling.mScheGroupBackUp.remove((Integer) sceneChooseAdapter.group.meshAddress);
                            sceneChooseAdapter.group.mScheSceneIdBackUp = 0;
                        }
                    } else {
                        if (!scheduling.mScheGroupBackUp.contains(sceneChooseAdapter.group.meshAddress)) {
                            scheduling.mScheGroupBackUp.add(sceneChooseAdapter.group.meshAddress);
                            // x is the same group passed to sceneChooseAdapter when it was built,
                            // so this writes the row's own address.
                            scheduling.mScheIsOnOrOffBackUp.put(x.meshAddress, true);
                        }
                        sceneChooseAdapter.group.mScheSceneIdBackUp = scene.id;
                    }

                    GroupChooseAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Scene grid for one group; group is the group whose backup scene id and selection decide
     * which scene tile is highlighted.
     */
    class SceneChooseAdapter extends ComGvAdapter<Scene> {
        public Group group;

        public SceneChooseAdapter(Context context, int layoutId, Group g, List<Scene> list) {
            super(context, layoutId, list);
            this.group = g;
        }

        @Override
        protected void convert(ComGvViewHolder holder, Scene data, int position) {
            TextView tv1 = holder.getView(R.id.id_tv_1);
            ImageView iv1 = holder.getView(R.id.id_iv);
            TextView tv2 = holder.getView(R.id.id_tv_2);

            tv2.setText(data.name);
            iv1.setImageResource(ResourcesUtils.getDrawableId(SchedulingTAddActivity.this, data.icon));
            // The icon is reset on every bind and only the matching tile selects it, so a reused
            // view drops an old highlight.
            iv1.setSelected(false);

            if (scheduling.mScheGroupBackUp.contains(group.meshAddress)) {

                if (group.mScheSceneIdBackUp == data.id) {
                    tv1.setSelected(true);
                    iv1.setSelected(true);
                    tv2.setSelected(true);
                } else {
                    tv1.setSelected(false);

                    tv2.setSelected(false);
                }
            } else {
                tv1.setSelected(false);

                tv2.setSelected(false);
            }

        }
    }

    /**
     * Renders a confirmed action: the group name, an on or off bulb, and the chosen scene's name
     * and icon when there is one.
     */
    class ActionAdapter extends ComGvAdapter<ScheAction> {

        public ActionAdapter(Context context, int layoutId, List<ScheAction> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void convert(ComGvViewHolder holder, ScheAction x, int position) {
            ImageView iv1 = holder.getView(R.id.id_iv_scene_icon);
            ImageView iv2 = holder.getView(R.id.id_iv_action);
            TextView tv2 = holder.getView(R.id.id_tv_group_name);
            TextView tv3 = holder.getView(R.id.id_tv_scene_name);

            tv2.setText(x.group.name);

            if (x.isOn) {
                iv2.setImageResource(R.drawable.xml_ac_sche_light_on);
                iv2.setSelected(true);
            } else {
                iv2.setImageResource(R.drawable.xml_ac_sche_light_off);
                iv2.setSelected(true);
            }

            if (x.scene != null) {
                tv3.setText(x.scene.name);
                tv2.setTextSize(12f);
                tv3.setTextSize(14f);
                iv1.setImageResource(ResourcesUtils.getDrawableId(SchedulingTAddActivity.this, x.scene.icon));
                iv1.setSelected(true);

                // With a scene, the group name is dimmed to alpha (int)(255 * 0.3) = 76 and
                // shrunk, and the scene name is shown larger.
                tv2.setTextColor(Color.argb((int) (255 * 0.3), 89, 87, 87));
                tv3.setTextColor(Color.rgb(89, 87, 87));
                tv3.setVisibility(View.VISIBLE);
            } else {
                tv3.setText("");
                tv2.setTextSize(14);
                tv3.setTextSize(12);
                iv1.setImageResource(ResourcesUtils.getDrawableId(SchedulingTAddActivity.this, x.group.icon));
                iv1.setSelected(true);
                tv2.setTextColor(Color.rgb(89, 87, 87));
                tv3.setTextColor(Color.argb((int) (255 * 0.3), 89, 87, 87));
                tv3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks only at the dialog's working group list, so a group picked and then dismissed with
     * Back still counts.
     */
    public boolean isCanSave() {
        return scheduling.mScheGroupBackUp.size() > 0;
    }
}
