/*
 * Shows one photocell sensor, picked by the mesh address passed in the intent, and lets the user
 * choose which group, or the leading "all" cell, it controls. On create it looks the sensor up in
 * PhotoCells, fills the grid from Groups, and after 500 ms asks the device for its settings.
 * Replies come back through the SensorListener callbacks registered in onStart, which write into
 * photoCell and move the grid highlight. A tap toggles the choice, a long press opens
 * PhotoChellSettingActivity with the current values, and saving sends the choice and closes the
 * screen. photoCell.ctrAddress and the adapter's choiceAddress are kept in step: -1 means nothing
 * is chosen, 65535 means all, and any other value is a group mesh address.
 */
package com.raldazo.sheng.model.ui_sensor.PhotoCell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.PhotoCell;
import com.raldazo.sheng.model.bean.light.PhotoCells;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.raldazo.sheng.model.ui_sensor.photocellpir.PhotoCellPirActivity;

import java.util.Calendar;
import java.util.List;

public class PhotoChellActivity extends BaseSensorActivity {
    public final static String TAG = PhotoCellPirActivity.class.getSimpleName();


    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView tv_menu;
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_sbx_open)
    public SwitchButtonX sbxview;

    private int meshAddress;
    /**
     * Found by mesh address in onActivityCreate. The screen finishes early when the lookup fails,
     * so later handlers expect it to be non-null.
     */
    private PhotoCell photoCell;

    private PhotoChellActivity.GroupGridAdapter groupAdapter;
    private ComTitleBar titleBar;

    private int pendingValue;

    /**
     * Only a chosen target is sent, so -1 stops here. The loading dialog is shown first and then
     * dismissed at once, which just puts the failure text on screen.
     */
    private void saveData() {
        if (photoCell.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_pir_please_select_a_room));
            return;
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));

        // Success is reported after a fixed 1 s without waiting for any reply from the device. The
        // activity closes 1 s after that.
        Command.setCommSensor(meshAddress, photoCell.ctrAddress);

        handler.postDelayed(() -> {

            loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> ActivityUtils.closeActivity(PhotoChellActivity.this), 1000);
        }, 1000);
    }

    /**
     * Reloads the grid from the Groups singleton whenever the screen resumes. The null check
     * covers calls made before onActivityCreate has built the adapter.
     */
    public void notifyAdapter() {
        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());
        }
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.showContextMenu();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                showSaveDialog();
            }
        });
        // Columns are the usable width (screen minus 40 dp and 34 dp) divided by a 100 dp cell,
        // using integer division. Example: 1080 px at density 3 gives (1080 - 120 - 102) / 300 =
        // 858 / 300 = 2 columns.
        int space = (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40) - ScreenUtils.dp2px(this, 34)) / ScreenUtils.dp2px(this, 100);
        int gridSpace = ScreenUtils.dp2px(this, 20);
        int gridVerticalSpace = ScreenUtils.dp2px(this, 15);
        idGvGroup.setPadding(gridSpace, gridVerticalSpace, gridSpace, gridVerticalSpace);
        idGvGroup.setNumColumns(space);
        // Starts with no data. The rows are filled only after the sensor lookup below succeeds.
        groupAdapter = new GroupGridAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);
        setRadiusBoundBackgroundOnlyNormal(tv_menu, ScreenUtils.dp2px(this, 1), R.color.gray, R.color.transparent);
        Intent intent = getIntent();
        // A missing extra yields -1, and the lookup then returns null. finish plus return keeps
        // the rest of setup from running on a null photoCell.
        meshAddress = intent.getIntExtra("PhotoCellMeshAddress", -1);
        photoCell = PhotoCells.getInstance().getByMeshAddress(meshAddress);
        if (photoCell == null) {
            finish();
            return;
        }
        // These fields are inherited from BaseSensorActivity and are set from the sensor found
        // above.
        sensorMeshAddress = meshAddress;
        sensorType = photoCell.mode;
        idTvName.setText(photoCell.name);
        groupAdapter.setData(Groups.getInstance().get());
        // INVISIBLE hides the switch but keeps its space in the layout.
        sbxview.setVisibility(View.INVISIBLE);

        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));

        // The info request goes out three times in a row, 500 ms after setup. The loading dialog
        // reports success 2 s later whatever arrives; real values only show up through the
        // listeners set in onStart.
        handler.postDelayed(() -> {
            Command.setCommGetLightSensorInfo(meshAddress);
            Command.setCommGetLightSensorInfo(meshAddress);
            Command.setCommGetLightSensorInfo(meshAddress);
            handler.postDelayed(() -> {
                        loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                    }
                    , 2000);
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's photocell listener so the singleton stops calling into a destroyed
        // activity.
        SensorListener.getIntance().setSensorPhotoCellPirListener(null);
    }

    /**
     * Called by the base class; it runs the same save path as the save button.
     */
    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    /**
     * Returning true consumes Back, so the activity is not finished here; showSaveDialog handles
     * leaving instead.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSaveDialog();
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyAdapter();
    }

    /**
     * Runs on every start, so the name shown follows the current photoCell.name, and the listeners
     * below are registered again each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (idTvName != null && photoCell != null) {
            idTvName.setText(photoCell.name);
        }

        // Maps each mesh connection and login stage to the loading dialog. Going offline and a
        // password error both end it with the login-failure text.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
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
            public void onLightNotify() {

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
            public void onLogout() {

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
            public void onSensorNotify() {

            }
        });


        // Only sensorPhotoCellluxandgroup acts; every other callback is empty on this screen.
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
                                                          @Override
                                                          public void sensorSwitchCheckStatus(int alarmCode, int sw, int value, int sceneId) {

                                                          }

                                                          @Override
                                                          public void sensorSwitchCtrlGroupAddress(int groupAddress) {

                                                          }

                                                          @Override
                                                          public void sensorSceneSwitchGetData(int index, List<Integer> remoteAddress, int groupAddress) {

                                                          }

                                                          @Override
                                                          public void sensorLightLuxGroupAddress(int lightLevel, int interval, int groupAddress, int mode) {

                                                          }

                                                          @Override
                                                          public void sensorPirTimeAndBrightness(int timeType, int time, int brightness, int lightLevel, int interval) {

                                                          }

                                                          @Override
                                                          public void sensorPirGen2GroupAndTimeAndBrightness(int timeType, int groupAddress, int time, int brightness, int lightLevel) {

                                                          }

                                                          @Override
                                                          public void sensorPirgen2Daylightspeed(int daylightspeed) {

                                                          }

                                                          @Override
                                                          public void sensorVoiceGetData(int meshAddress) {

                                                          }

                                                          @Override
                                                          public void sensorRepeaterGetData(Calendar calendar) {

                                                          }

                                                          @Override
                                                          public void sensorDynamicSceneGetData(int interval, int group, int scene, List<DynamicScene.ColorBean> colorBeans) {

                                                          }

                                                          @Override
                                                          public void sensorHcmGetData(int close, int groupAddress, boolean isOpenMorn, int openar_Range, int openarts, int presence) {

                                                          }

                                                          @Override
                                                          public void sensorPhotoCellluxandgroup(int groupAddress, int sensitivity, int brightness, int mode) {
                                                              // The change is posted to the UI thread because it
                                                              // updates the adapter and triggers a redraw.
                                                              runOnUiThread(new Runnable() {
                                                                  @Override
                                                                  public void run() {
                                                                      // The device reports 0 when no group is set, and
                                                                      // this becomes -1, the "nothing chosen" value used
                                                                      // everywhere else here.
                                                                      photoCell.ctrAddress = groupAddress == 0 ? -1 : groupAddress;
                                                                      groupAdapter.setChoiceAddress(photoCell.ctrAddress);
                                                                  }
                                                              });

                                                          }
                                                      }
        );

        // This reply carries group, on/off progress, time and lux, and all of them are copied into
        // photoCell. The same 0 to -1 mapping applies to the group.
        SensorListener.getIntance().setSensorPhotoCellPirListener(new SensorListener.OnSensorListener.OnPhotoCellPirListener() {
            @Override
            public void sensorPhotoCellPirTimeAndBrightnessAndLux(int groupAddress, int OnPro, int OffPro, int time, int Lux) {
                runOnUiThread(() -> {
                    System.out.println(" sensorlistener ==== : time ===== " + time);
                    if (photoCell != null) {
                        photoCell.ctrAddress = groupAddress == 0 ? -1 : groupAddress;
                        photoCell.OnProgress = OnPro;
                        photoCell.OffProgress = OffPro;
                        photoCell.time = time;
                        photoCell.setLux = Lux;
                        groupAdapter.setChoiceAddress(photoCell.ctrAddress);
                    }
                });
            }
        });
    }

    @OnClick(R.id.id_tv_menu)
    public void onViewClickbymenu() {
        showPop(tv_menu);
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }


    /**
     * Cell 0 is the "all" cell, mapped to 65535; any other cell uses its group's mesh address.
     * Tapping the cell already chosen clears the choice: with choice 5, tapping the group whose
     * address is 5 sets it to -1.
     */
    @OnItemClick(R.id.id_gv_ac_pir_group)
    public void onViewItemClicked(int position) {
        if (position == 0) {
            photoCell.ctrAddress = 65535;
        } else {
            Group group = groupAdapter.getItem(position);
            photoCell.ctrAddress = group.meshAddress;
        }
        if (photoCell.ctrAddress == groupAdapter.getChoiceAddress()) {
            photoCell.ctrAddress = -1;
        }
        groupAdapter.setChoiceAddress(photoCell.ctrAddress);
    }

    /**
     * Works out the target address and label in the same way as a tap, but leaves the saved choice
     * alone. It also turns on the lights at that address.
     */
    @OnItemLongClick(R.id.id_gv_ac_pir_group)
    public boolean onViewItemLongClicked(int position) {
        int address;
        String groupName = getString(R.string.ac_assessories_all);
        if (position == 0) {
            address = 65535;
        } else {
            Group group = groupAdapter.getItem(position);
            address = group.meshAddress;
            groupName = group.name;
        }
        // When both progress values are 0 they are set to on 100 / off 0 on photoCell itself
        // before being passed on.
        if (photoCell.OnProgress == 0 && photoCell.OffProgress == 0) {
            photoCell.OnProgress = 100;
            photoCell.OffProgress = 0;
        }
        Command.setCommOpenLight(address);
        Intent intent = new Intent(this, PhotoChellSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("PhotoCellMeshAddress", photoCell.meshAddress);
        bundle.putInt("GroupMeshAddress", address);
        bundle.putInt("PhotoCellChoiceTime", photoCell.time);
        bundle.putInt("PhotoCellONPro", photoCell.OnProgress);
        bundle.putInt("PhotoCellOFFPro", photoCell.OffProgress);
        bundle.putString("PhotoCellGroupName", groupName);
        // The values are nested in a Bundle under one extra, "PhotoCellChoiceInfo", rather than
        // set as separate intent extras.
        intent.putExtra("PhotoCellChoiceInfo", bundle);
        startActivity(intent);
        return true;
    }

    /**
     * Puts a synthetic "all" cell in front of the groups. getCount adds one, and getItem shifts
     * the positions back by one.
     */
    class GroupGridAdapter extends ComGvAdapter<Group> {
        public GroupGridAdapter(Context context, int layoutId, List<Group> data) {
            super(context, layoutId, data);
        }

        /**
         * -1 highlights nothing, 65535 highlights the "all" cell, and any other value highlights
         * the group with that mesh address.
         */
        private int choiceAddress = -1;

        public int getChoiceAddress() {
            return choiceAddress;
        }

        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        /**
         * Redraws every cell, since the old and new highlights may sit anywhere in the grid.
         */
        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ComGvViewHolder holder, Group group, int position) {
            // Cell 0 ignores the group argument and uses a fixed label and drawable. It is
            // selected only when choiceAddress is 65535.
            if (position == 0) {
                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(PhotoChellActivity.this, "xml_group_on_or_off"));
                if (choiceAddress == 65535) {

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
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(PhotoChellActivity.this, group.icon));
                // A group cell is highlighted only when its mesh address equals the current
                // choice.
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

        /**
         * Returns null for the "all" cell. Both click handlers test for position 0 before calling
         * this, so they never read a null group.
         */
        @Override
        public Group getItem(int position) {
            if (position == 0) {
                return null;
            }
            return super.getItem(position - 1);
        }
    }

}
