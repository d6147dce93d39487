/*
 * Shows one socket's list of time settings, found by the mesh address passed in the intent, and
 * lets the user add, retime, toggle and swipe-delete entries before sending them with Save.
 * Shortly after creation it asks the socket for its alarms, and the scheduling listener registered
 * in onStart refreshes the list when that data arrives. All edits change the Socket object held by
 * Sockets directly, while deleted entries are queued in deletedSettings. Saving sends a delete
 * command for each queued entry, then an add command for each remaining entry, and closes the
 * screen on a timer rather than on any reply.
 */
package com.raldazo.sheng.model.ui_sensor.socket;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createsnackbar.SnackBarUtils;
import com.dalvora.widget.s_swipelayout.SwipeMenuLayout;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.dalvora.widget.s_wheelpicker.base.TimePicker;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SchedulingListener;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.telink.util.MeshUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SocketActivity extends BaseSensorActivity {
    public static final String TAG = SocketActivity.class.getSimpleName();


    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_lv_ac_bleplug)
    public ListView idLvTime;

    private ComTitleBar titleBar;
    private TimeSettingAdapter adapter;

    private Socket currentSocket;
    private int meshAddress;
    // 保存积攒的需要删除的sche
    private List<Socket.TimeSetting> deletedSettings;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_socket);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.id_tv_base_titleleft) {
                    finish();
                }
            }
        });

        // The adapter starts with no data; the socket's list is handed to it only after the socket
        // has been looked up below.
        adapter = new TimeSettingAdapter(this, R.layout.adapter_item_bleplug, null);
        idLvTime.setAdapter(adapter);

        goneWidget(R.id.id_sbx_open);

        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1.0F), R.color.gray, R.color.transparent);

        // The mesh address is -1 when the intent lacks the extra; if Sockets has no match, the
        // activity finishes and returns before any field below is set, so deletedSettings stays
        // null.
        meshAddress = getIntent().getIntExtra("SocketMeshAddress", -1);
        currentSocket = Sockets.getInstance().getByMeshAddress(meshAddress);
        if (currentSocket == null) {
            finish();
            return;
        }
        sensorMeshAddress = meshAddress;
        sensorType = currentSocket.mode;
        idTvName.setText(currentSocket.name);
        // The adapter gets the socket's own timeSettingList, and notifyAdapter hands that same
        // list back, so adds and removes made through currentSocket are what the list shows.
        adapter.setData(currentSocket.timeSettingList);
        deletedSettings = new ArrayList<>();

        // The spinner is dismissed with a success message 3000 ms after the request, i.e. 3500 ms
        // after creation, whether or not any alarm data came back; the rows themselves update
        // through the listener set in onStart.
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SchedulingListener.getIntance().setIsCallByBlePlug(true);
                Command.setCommGetAlarmFromBlePlug(meshAddress);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                    }
                }, 3000);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback on the shared SchedulingListener so a later onScheGetData no longer
        // refreshes this destroyed screen's adapter.
        SchedulingListener.getIntance().setScheBlelugListener(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (idTvName != null && currentSocket != null)
            idTvName.setText(currentSocket.name);

        // Login and connection events only drive the loading dialog's text and dismissal; the
        // logout and notify callbacks are ignored here.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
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
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onSensorNotify() {

            }

            @Override
            public void onLightNotify() {

            }
        });

        SchedulingListener.getIntance().setScheBlelugListener(new SchedulingListener.OnSchedulingFromBlePlug() {
            @Override
            public void onScheGetData() {
                // The refresh is posted with runOnUiThread, so the adapter is updated on the UI
                // thread whichever thread calls onScheGetData.
                SocketActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyAdapter();
                    }
                });
            }
        });
    }

    @Override
    protected void onDialogClickToSaveData() {

    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop(idTvMenu);
    }


    @OnClick(R.id.id_iv_ac_bleplug_add)
    public void onViewClickedByAdd() {
        // With six or more entries the add is refused with a snackbar, so adding can bring the
        // list to at most six: at size 5 the check passes and the picker may add a sixth.
        if (currentSocket.timeSettingList.size() > 5) {
            SnackBarUtils.shortSnackBar(getWindow().findViewById(R.id.id_ll_base_wrap),
                    getString(R.string.snack_ac_socket_alarm_count_must_be_6),
                    getResources().getColor(com.dalvora.widget.R.color.red),
                    getResources().getColor(com.dalvora.widget.R.color.black)).show();
            return;
        }
        TimePicker picker = new TimePicker(SocketActivity.this, 3);
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based, so one is added to give 1 to 12; March is stored
                // as 3.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DATE);
                List<Integer> hasScheIds = new ArrayList<>();
                for (Socket.TimeSetting ts : currentSocket.timeSettingList) {
                    hasScheIds.add(ts.index);
                }
                // allocBlePlugIndex is given every index already used by this socket's entries,
                // and its result becomes the new entry's index.
                int scheId = MeshUtils.allocBlePlugIndex(hasScheIds);
                Socket.TimeSetting timeSetting = new Socket.TimeSetting(1, month, day, Integer.valueOf(hour), Integer.valueOf(minute), scheId);
                // The entry exists only in memory until Save sends it to the device.
                currentSocket.timeSettingList.add(timeSetting);
                notifyAdapter();
            }
        });
        picker.show();
        Calendar calendar = Calendar.getInstance();
        // The picker is preset to the current hour and minute after it is shown.
        picker.setSelectedItem(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }


    private void notifyAdapter() {
        if (null != adapter) {
            adapter.setData(currentSocket.timeSettingList);
        }
    }

    private void saveData() {
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // The entry count is read once; it sets both the number of add commands and the length of
        // the closing delay.
        int size = currentSocket.timeSettingList.size();
        // Queued deletions are sent before the adds, each with the same 200 argument that
        // setChangeAlarmDataToBle passes.
        for (Socket.TimeSetting ts : deletedSettings) {
            Command.setCommDeleteAlarmFromBlePlug(meshAddress, ts.index, 200);
        }
        for (int i = 0; i < size; i++) {
            setChangeAlarmDataToBle(currentSocket.timeSettingList.get(i));
        }
        // The delay grows with the entry count: with 4 entries the success message shows after
        // 1000 + 4 * 300 = 2200 ms and the activity finishes 1000 ms later; queued deletions do
        // not add to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }, 1000 + size * 300);
    }

    /**
     * 修改闹钟
     */
    private void setChangeAlarmDataToBle(Socket.TimeSetting ts) {
        // Of the ten bytes, only 0 to 6 are filled; bytes 7 to 9 stay zero.
        byte[] params = new byte[10];
        params[0] = 0x02;
        params[1] = (byte) (ts.index & 0xff);
        // Byte 2 is 0x81 for an enabled entry and 0x80 otherwise, so only its lowest bit follows
        // the enable flag.
        if (ts.enable == 1)
            params[2] = (byte) (0x81 & 0xff);
        else
            params[2] = (byte) (0x80 & 0xff);
        params[3] = (byte) (ts.month & 0xff);
        params[4] = (byte) (ts.day & 0xff);
        params[5] = (byte) (ts.hour & 0xff);
        params[6] = (byte) (ts.min & 0xff);
        Command.setCommAddAlarmToBlePlug(meshAddress, params, 200);
    }

    /**
     * Binds each time setting to a swipeable row: a time label, an enable switch, a tap target
     * that opens a time picker and a delete button; every change edits the Socket's objects in
     * place.
     */
    class TimeSettingAdapter extends ComGvAdapter<Socket.TimeSetting> {

        /**
         * @param context   上下文
         * @param resLayout item的Layout
         * @param data      数据
         */
        public TimeSettingAdapter(Context context, int resLayout, List<Socket.TimeSetting> data) {
            super(context, resLayout, data);
        }

        @Override
        protected void convert(final ComGvViewHolder holder, final Socket.TimeSetting setting, int position) {
            // Hour and minute are zero-padded, so 7 and 5 show as 07:05.
            holder.setText(R.id.id_tv_adapter_bleplug_2, formatTwoDigits(setting.hour) + ":" + formatTwoDigits(setting.min));
            SwitchButtonX sbx = holder.getView(R.id.id_sb_adapter_bleplug);
            // The tag is updated to this row's position before setChecked, so a listener left on
            // this reused switch from an earlier binding writes to the current item, with the
            // value it already has.
            sbx.setTag(position);
            sbx.setBackColor(getResources().getColorStateList(R.drawable.xml_all_sbx_bg));
            if (setting.enable == 1) {
                sbx.setChecked(true);
            } else {
                sbx.setChecked(false);
            }
            holder.getView(R.id.id_tv_adapter_bleplug_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePicker picker = new TimePicker(SocketActivity.this, 3);
                    picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                        @Override
                        public void onTimePicked(String hour, String minute) {
                            Calendar calendar = Calendar.getInstance();
                            // MONTH is zero-based here too; the +1 below stores months as 1 to 12,
                            // matching entries created by onViewClickedByAdd.
                            int month = calendar.get(Calendar.MONTH);
                            int day = calendar.get(Calendar.DATE);
                            setting.month = month + 1;
                            setting.day = day;
                            setting.hour = Integer.valueOf(hour);
                            setting.min = Integer.valueOf(minute);
                            // The retimed entry keeps its index and is sent to the device only
                            // when Save is pressed.
                            notifyAdapter();
                        }
                    });
                    picker.show();
                    picker.setSelectedItem(setting.hour, setting.min);
                }
            });
            sbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The item is looked up through the position stored in the tag, not the
                    // setting captured at bind time, since the switch view can be reused for
                    // another row.
                    int clickPosition = (int) buttonView.getTag();
                    Socket.TimeSetting ts = (Socket.TimeSetting) adapter.getItem(clickPosition);
                    if (isChecked) {
                        ts.enable = 1;
                    } else {
                        ts.enable = 0;
                    }
                }
            });
            holder.getView(R.id.id_tv_adapter_bleplug_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SwipeMenuLayout) holder.getView(R.id.id_tv_adapter_bleplug_3).getParent()).quickClose();
                    // The row's swipe menu is closed first; the entry is then removed only if the
                    // socket still holds one with this index, and is queued so Save sends a delete
                    // for it.
                    int iniIndex = setting.index;
                    if (currentSocket.containsScheId(iniIndex)) {
                        Socket.TimeSetting ts = currentSocket.getByScheIndex(iniIndex);
                        if (ts != null) {
                            deletedSettings.add(ts);
                            currentSocket.timeSettingList.remove(ts);
                            notifyAdapter();
                        }
                    }
                }
            });
        }

        /*
         * 格式化2位前补0*/
        private String formatTwoDigits(int num) {
            // Numbers below ten get a leading zero: 9 becomes "09", while 10 and above are
            // returned unchanged.
            if (num < 10) {
                return "0" + num;
            }
            return String.valueOf(num);
        }
    }
}
