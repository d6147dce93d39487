/*
 * Edits one HCL device from the Hcls store, chosen by the "HclMeshAddress" intent extra. A grid
 * shows an All tile plus each group from Groups, and tapping a tile sets the control address kept
 * in hcl.ctrAddress. On creation it reads the device's time slots one index at a time: each
 * request is sent three times and resent while polling is true, until a matching sensorHcmGetData
 * reply moves timeIndex on or the timeout closes the loading dialog. Saving sends the chosen
 * address with Command.setCommHcm and closes the screen about two seconds later. A long press
 * opens HclSettingActivity with the pressed tile's name.
 */
package com.raldazo.sheng.model.ui_sensor.hcl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Hcl;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class HclActivity extends BaseSensorActivity {

    private ComTitleBar titleBar;
    public static final String TAG = HclActivity.class.getSimpleName();
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    /**
     * Mesh address of the edited device, read from the intent. Every data request and the save
     * command are sent to it.
     */
    private int meshAddress;

    private Hcl hcl;

    private HclActivity.GroupAdapter groupAdapter;

    /**
     * True while a slot request is outstanding. pollRunnable resends only while it holds, and a
     * matching reply or the timeout clears it.
     */
    private boolean polling = false;
    /**
     * Slot index currently requested, starting at 1. -1 means no read is in progress. Replies
     * carrying any other index are ignored.
     */
    private int timeIndex = -1;

    /**
     * Kept apart from the inherited handler, so removeCallbacksAndMessages(null) on either one
     * clears only the resend loop or only the read timeout.
     */
    private Handler pollHandler = new Handler();
    private Handler timeoutHandler = new Handler();


    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.id_tv_base_titleleft) {
                    showSaveDialog();
                }
            }
        });
        goneWidget(R.id.id_sbx_open);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1), R.color.gray, R.color.transparent);

        // Columns are the usable width divided by 100dp, rounded down. At density 2 on a
        // 720px-wide screen: 720 - 80 - 68 = 572, and 572 / 200 = 2 columns.
        int menuWidth = ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40) - ScreenUtils.dp2px(this, 34);
        int gvWidth = ScreenUtils.dp2px(this, 100);
        int colnum = menuWidth / gvWidth;
        int gvPadding = ScreenUtils.dp2px(this, 20);
        int gvPaddingTB = ScreenUtils.dp2px(this, 15);
        idGvGroup.setPadding(gvPadding, gvPaddingTB, gvPadding, gvPaddingTB);
        idGvGroup.setNumColumns(colnum);
        // Created with no list; it is filled at the setData call below, once the device lookup has
        // succeeded.
        groupAdapter = new GroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);


        meshAddress = getIntent().getIntExtra("HclMeshAddress", -1);
        hcl = Hcls.getInstance().getByMeshAddress(meshAddress);
        // With no matching device the screen closes at once. onStart still runs afterwards, which
        // is why it checks hcl for null.
        if (hcl == null) {
            finish();
            return;
        }
        sensorMeshAddress = meshAddress;
        // Inherited fields; sensorType takes the device's mode value as it is.
        sensorType = hcl.mode;
        idTvName.setText(hcl.name);

        groupAdapter.setData(Groups.getInstance().get());
        Command.setTime();
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        // The first slot request waits 500 ms after Command.setTime. It asks for slot 1 three
        // times, and pollRunnable resends after 800 ms unless a reply has cleared polling.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                polling = true;
                timeIndex = 1;
                Command.setCommGetDataFromHcm(meshAddress, timeIndex);
                Command.setCommGetDataFromHcm(meshAddress, timeIndex);
                Command.setCommGetDataFromHcm(meshAddress, timeIndex);
                pollHandler.postDelayed(pollRunnable, 800);
            }
        }, 500);
        // Caps the whole read at 5000 ms for mode 0x23 and 6000 ms otherwise. When it fires it
        // stops polling and shows the success message however many slots arrived. A completed read
        // removes this timer first.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeIndex = -1;
                polling = false;
                pollHandler.removeCallbacksAndMessages(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                    }
                });
            }
        }, hcl.mode == 0x23 ? 5000 : 6000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending resend or timeout, so neither runs after the screen is destroyed.
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Hook from the base activity. It shares saveData with the Save button, so both paths make the
     * same room check.
     */
    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    private void saveData() {
        // -1 means no tile is chosen: the start state, a second tap on the chosen tile, or a reply
        // reporting address 0. The loading view is shown only to display the failure text.
        if (hcl.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_hcm_please_select_a_room));
            return;
        }

        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));

        // Success and finish() each follow a fixed 1000 ms timer; this method waits for no reply
        // from the device.
        Command.setCommHcm(meshAddress, hcl.ctrAddress);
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
        }, 1000);

    }


    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop(idTvMenu);
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    @OnItemClick(R.id.id_gv_ac_pir_group)
    public void onViewItemClicked(int position) {
        if (position == 0) {
            // The All tile is stored as 0xffff, the value GroupAdapter.convert checks to highlight
            // position 0.
            hcl.ctrAddress = 0xffff;
        } else {
            Group group = groupAdapter.getItem(position);
            hcl.ctrAddress = group.meshAddress;
        }
        if (hcl.ctrAddress == groupAdapter.getChoiceAddress()) {
            hcl.ctrAddress = -1;
        }
        groupAdapter.setChoiceAddress(hcl.ctrAddress);
    }

    @OnItemLongClick(R.id.id_gv_ac_pir_group)
    public boolean onViewItemLongClicked(int position) {
        String groupName;
        if (position == 0) {
            groupName = getString(R.string.ac_assessories_all);
        } else {
            groupName = groupAdapter.getItem(position).name;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("HclMeshAddress", meshAddress);
        bundle.putString("HclGroupName", groupName);
        ActivityUtils.gotoActivityforbundle(this, HclSettingActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle);
        // Returning true consumes the long press, so the grid does not also deliver an item click.
        return true;
    }

    /**
     * Grid adapter that puts an All tile at position 0 and shifts every group one place right.
     * choiceAddress is the highlighted address: -1 for none, 0xffff for All, otherwise a group's
     * mesh address.
     */
    class GroupAdapter extends ComGvAdapter<Group> {

        private int choiceAddress = -1;

        public GroupAdapter(Context context, int layoutId, List<Group> listBeans) {
            super(context, layoutId, listBeans);
        }


        public int getChoiceAddress() {
            return choiceAddress;
        }

        @Override
        public int getCount() {
            // Counts the extra All tile. With three groups the grid shows four tiles.
            return super.getCount() + 1;
        }

        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            // Redraws every tile, so the highlight moves as soon as the choice changes.
            notifyDataSetChanged();
        }

        @Override
        public Group getItem(int position) {
            if (position == 0) {
                return null;
            }
            // Undoes the one-place shift: position 2 reads list index 1.
            return (Group) super.getItem(position - 1);
        }

        @Override
        protected void convert(ComGvViewHolder holder, Group group, int position) {
            // Position 0 never reads group, because getItem returns null there.
            if (position == 0) {
                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(HclActivity.this, "xml_group_on_or_off"));
                if (choiceAddress == 0xffff) {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            } else {
                holder.setText(R.id.id_tv_adapter_com, group.name);
                // group.icon is passed to ResourcesUtils.getDrawableId as a drawable name, the
                // same way the All tile uses "xml_group_on_or_off".
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(HclActivity.this, group.icon));
                if (group.meshAddress == choiceAddress) {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back closes the activity directly, while the title bar's back item opens the
        // save dialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads groups on each resume, so changes made on another screen such as
        // HclSettingActivity appear. choiceAddress is kept because it lives in the adapter.
        notifyAdapter();
    }

    public void notifyAdapter() {
        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());
        }
    }

    /**
     * Resend loop: every 500 ms, while polling is true, it sends three more copies of the request
     * for the current timeIndex. Clearing polling, or removing pollHandler's callbacks, ends it.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (polling) {
                Command.setCommGetDataFromHcm(meshAddress, timeIndex);
                Command.setCommGetDataFromHcm(meshAddress, timeIndex);
                Command.setCommGetDataFromHcm(meshAddress, timeIndex);
                pollHandler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // hcl is null if onActivityCreate finished early. Otherwise the name is shown again
        // whenever the screen restarts.
        if (idTvName != null && hcl != null) {
            idTvName.setText(hcl.name);
        }

        // Registered on each onStart. Connection and login events only update or close the shared
        // loading dialog.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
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
            public void onLightNotify() {

            }

            @Override
            public void onSensorNotify() {

            }
        });

        // Registered on each onStart. Of all these callbacks, only sensorHcmGetData acts; it
        // drives the slot-by-slot read.
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorHcmGetData(int meshAddress, int index, boolean open, int groupAddress, int lum, int temp) {
                // Ignores replies for any slot other than the one requested, so late or repeated
                // answers cannot move the read forward.
                if (timeIndex != index) {
                    return;
                }
                // Stops resending before the reply is stored. If no slot entry exists below, the
                // read stops here and the timeout closes the dialog.
                polling = false;
                pollHandler.removeCallbacksAndMessages(null);
                // Mode 0x23 keeps its slots in mTimeSetMaps; every other mode uses mTimeSetMaps24.
                Hcl.TimeBarSet sbx = hcl.mode == 0x23 ? hcl.mTimeSetMaps.get(index) : hcl.mTimeSetMaps24.get(index);
                if (sbx == null ) {
                    return;
                }
                sbx.setEnable(open);
                // The reply's groupAddress value is stored into hcl.time unchanged.
                hcl.time = groupAddress;
                sbx.setBarLumSet(lum);
                sbx.setBarTempSet(temp);

                // Selection and next request run on the UI thread; the slot values above are
                // written on the caller's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Here meshAddress is the reply's parameter, not the field; the field is
                        // reached through HclActivity.this at the sends below. An address of 0 is
                        // mapped to -1, meaning no choice.
                        hcl.ctrAddress = meshAddress == 0 ? -1 : meshAddress;
                        groupAdapter.setChoiceAddress(hcl.ctrAddress);
                        // Checked again because timeIndex may have changed before this runnable
                        // ran. For mode 0x23 slots 1 to 13 are read, and the reply for slot 13
                        // ends the read; other modes read slots 1 to 24.
                        if (timeIndex == index) {
                            if (hcl.mode == 0x23) {
                                if (timeIndex < 13) {
                                    timeIndex = timeIndex + 1;
                                } else {
                                    timeIndex = -1;
                                    polling = false;
                                    timeoutHandler.removeCallbacksAndMessages(null);
                                    pollHandler.removeCallbacksAndMessages(null);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                                        }
                                    });

                                    return;
                                }
                            } else {
                                if (timeIndex < 24) {
                                    timeIndex = timeIndex + 1;
                                } else {
                                    timeIndex = -1;
                                    polling = false;
                                    timeoutHandler.removeCallbacksAndMessages(null);
                                    pollHandler.removeCallbacksAndMessages(null);
                                    handler.post(() -> loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success)));
                                    return;
                                }
                            }

                        }
                        // Requests the next slot the same way as the first: three copies now and a
                        // resend after 800 ms.
                        polling = true;
                        Command.setCommGetDataFromHcm(HclActivity.this.meshAddress, timeIndex);
                        Command.setCommGetDataFromHcm(HclActivity.this.meshAddress, timeIndex);
                        Command.setCommGetDataFromHcm(HclActivity.this.meshAddress, timeIndex);
                        pollHandler.postDelayed(pollRunnable, 800);
                    }
                });


            }

            @Override
            public void sensorVoiceGetData(int meshAddress) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar time2) {

            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int meshAddress, int groupAddress, int time, int brightness, int cmdNotify) {

            }

            @Override
            public void sensorPhotoCellluxandgroup(int meshAddress, int groupAddress, int lux, int cmdNotify) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int meshAddress, int groupAddress, int lux, int cmdNotfy) {

            }

            @Override
            public void sensorDynamicSceneGetData(int meshAddress, int sceneAddress, int groupAddress, List<DynamicScene.ColorBean> colorBean) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int groupAddress) {

            }

            @Override
            public void sensorSceneSwitchGetData(int meshAddress, List<Integer> scenes, int cmdNotify) {

            }

            @Override
            public void sensorSwitchCheckStatus(int meshAddress, int groupAddress, int time, int cmdNotify) {

            }

            @Override
            public void sensorPirTimeAndBrightness(int meshAddress, int groupAddress, int time, int brightness, int cmdNotify) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int speed) {

            }
        });

    }


}
