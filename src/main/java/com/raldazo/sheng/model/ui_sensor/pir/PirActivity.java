/*
 * Lets the user assign a PIR motion sensor to one light group, or to all groups, and send that
 * choice to the device. The sensor is found in the Pirs registry through the "PirMeshAddress"
 * intent extra. The screen reads the sensor's current settings with a delayed read command, and
 * the sensor listener registered in onStart writes the reply into the shared pir object and the
 * grid's highlight. Taps on the grid change pir.ctrAddress, and saving sends it with
 * Command.setCommPir before closing. A long press opens PirGroupActivity for one group, carrying
 * the sensor's time and brightness values.
 */
package com.raldazo.sheng.model.ui_sensor.pir;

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
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Pir;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class PirActivity extends BaseSensorActivity {

    public final static String TAG = PirActivity.class.getSimpleName();
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;

    private ComTitleBar titleBar;

    /**
     * Its choiceAddress mirrors pir.ctrAddress after every tap or sensor reply and decides which
     * cell is highlighted.
     */
    private PirGroupAdapter groupAdapter;

    /**
     * Shared by the sensor callback, the grid handlers and saveData. Its ctrAddress is -1 for no
     * group, 0xFFFF for all groups, and otherwise a group's mesh address.
     */
    private Pir pir;
    private int pirMeshAddress;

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
        // Only the left title item reacts. It asks whether to save instead of leaving directly,
        // the same as the back key.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.id_tv_base_titleleft:
                        showSaveDialog();
                        break;
                }
            }
        });
        goneWidget(R.id.id_sbx_open);
        //设置Menu按钮的属性
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(PirActivity.this, 1),
                R.color.gray, R.color.transparent);
        //初始化GridView
        int idGvScreenWidth = ScreenUtils.widthPixels(PirActivity.this) - ScreenUtils.dp2px(PirActivity.this, 20 * 2)
                - ScreenUtils.dp2px(PirActivity.this, 17 * 2);
        int idGvItemWidth = ScreenUtils.dp2px(PirActivity.this, 100);
        int idGvColumns = idGvScreenWidth / idGvItemWidth;
        int idGvPadding = ScreenUtils.dp2px(PirActivity.this, 20);
        int idGvPaddingTop = ScreenUtils.dp2px(PirActivity.this, 15);
        idGvGroup.setPadding(idGvPadding, idGvPaddingTop, idGvPadding, idGvPaddingTop);
        idGvGroup.setNumColumns(idGvColumns);
        // Starts with no data. Groups are supplied once the sensor is known, and again on each
        // onResume.
        groupAdapter = new PirGroupAdapter(PirActivity.this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);

        // If Pirs has no sensor for this address, the screen finishes before any command is sent.
        pirMeshAddress = getIntent().getIntExtra("PirMeshAddress", -1);
        this.pir = Pirs.getInstance().getByMeshAddress(pirMeshAddress);
        if (this.pir == null) {
            finish();
            return;
        }
        // Copies the address and mode into fields inherited from BaseSensorActivity.
        this.sensorMeshAddress = this.pirMeshAddress;
        this.sensorType = this.pir.mode;

        System.out.println(" sensormode ==== : " + sensorType + "& pir.mod === : " + pir.mode);
        idTvName.setText(this.pir.name);
        groupAdapter.setData(Groups.getInstance().get());

        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500 ms the read request is sent three times back to back. The loading dialog is
        // then dismissed as successful 2 s later, whatever has arrived. Any reply reaches the
        // screen through sensorPirTimeAndBrightness.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Command.setCommReadPirTimeAndBrightness(pirMeshAddress);
                Command.setCommReadPirTimeAndBrightness(pirMeshAddress);
                Command.setCommReadPirTimeAndBrightness(pirMeshAddress);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                    }
                }, 2000);
            }
        }, 500);
    }

    /**
     * Called from the base class's save dialog, which the back key and the title's left item open.
     */
    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    private void saveData() {
        // -1 means no group is chosen, either after a second tap on the selected cell or after a
        // sensor reply of 0. The screen then shows a failure and sends nothing.
        if (pir.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_pir_please_select_a_room));
            return;
        }

        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));

        //传感器组地址
        Command.setCommPir(pirMeshAddress, pir.ctrAddress);
        // Success is shown 1 s after sending, not on any acknowledgement, and the activity closes
        // 1 s after that.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtils.closeActivity(PirActivity.this);
                    }
                }, 1000);
            }
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are intercepted so the user is asked about saving. Returning true stops the
        // activity from closing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop(idTvMenu);
    }

    @OnItemClick({R.id.id_gv_ac_pir_group})
    public void onViewItemClicked(int position) {
        // Position 0 is the extra All cell and maps to 0xFFFF. Other positions go through the
        // adapter's shifted getItem.
        if (position == 0) {
            pir.ctrAddress = 0xFFFF;
        } else {
            Group group = groupAdapter.getItem(position);
            pir.ctrAddress = group.meshAddress;
        }

        //重复添加到相同的组，移除
        if (pir.ctrAddress == groupAdapter.getChoiceAddress()) {
            // Tapping the cell that is already highlighted clears the choice. For example, with a
            // group at address 5 selected, another tap on it sets -1 and no cell stays
            // highlighted.
            pir.ctrAddress = -1;
        }
        // setChoiceAddress refreshes the grid so the highlight follows the new value.
        groupAdapter.setChoiceAddress(pir.ctrAddress);
    }


    @OnItemLongClick({R.id.id_gv_ac_pir_group})
    public boolean onViewItemLongClicked(int position) {
        // The defaults describe the All cell. Other positions replace them with the group's
        // address and name.
        int groupMeshAddress = 0xFFFF;
        String groupNameStr = getString(R.string.ac_assessories_all);
        if (position == 0) {
            groupMeshAddress = 0xFFFF;
        } else {
            Group group = groupAdapter.getItem(position);
            groupMeshAddress = group.meshAddress;
            groupNameStr = group.name;
        }
        // Turns the pressed group's lights on before opening its detail screen.
        Command.setCommOpenLight(groupMeshAddress);
        Intent intent = new Intent(PirActivity.this, PirGroupActivity.class);
        Bundle bundle = new Bundle();
        // The bundle carries the sensor's current time and on/off brightness, as last written by a
        // sensor reply, under the "PirChoiceInfo" extra.
        bundle.putInt("PirMeshAddress", pir.meshAddress);
        bundle.putInt("GroupMeshAddress", groupMeshAddress);
        bundle.putInt("PirChoiceTime", pir.time);
        bundle.putInt("PirONPro", pir.OnProgress);
        bundle.putInt("PirOFFPro", pir.OffProgress);
        bundle.putString("PirGroupName", groupNameStr);
        intent.putExtra("PirChoiceInfo", bundle);
        startActivity(intent);

        // Returning true consumes the long press, so the item-click handler does not also change
        // the selection.
        return true;
    }

    /**
     * Reloads groups from the Groups registry. The null check covers calls made before the adapter
     * exists.
     */
    public void notifyAdapter() {
        if (groupAdapter != null)
            groupAdapter.setData(Groups.getInstance().get());
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reads pir.name on every start, so a change to the shared object shows when the user
        // returns.
        if (idTvName != null && pir != null)
            idTvName.setText(pir.name);
        //设置登录监听
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onConnecting() {
                // Only the connecting stage opens the dialog. The later stages change its text,
                // and the data or failure events close it.
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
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

            @Override
            public void onLightNotify() {

            }
        });
        //设置传感器监听
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorPirTimeAndBrightness(int ctrAddr, int onPro, int offPro, int time, int extra) {
                // Replies are applied on the UI thread, where taps also change pir and the
                // adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pir == null) return;
                        // A reported address of 0 is stored as -1, so saving is refused until a
                        // group is picked. A reply with ctrAddr 0 and time 30 leaves no cell
                        // highlighted but keeps time 30 for the long-press bundle.
                        pir.ctrAddress = ctrAddr == 0 ? -1 : ctrAddr;
                        pir.OnProgress = onPro;
                        pir.OffProgress = offPro;
                        pir.time = time;
                        groupAdapter.setChoiceAddress(pir.ctrAddress);
                    }
                });
            }

            // The remaining callbacks serve other sensor kinds and do nothing on this screen.
            @Override
            public void sensorDynamicSceneGetData(int dynamicSceneID, int playMode, int groupAddress, List<DynamicScene.ColorBean> colors) {

            }

            @Override
            public void sensorVoiceGetData(int meshAddress) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {

            }

            @Override
            public void sensorSceneSwitchGetData(int meshAddress, List<Integer> sceneIDs, int picture) {

            }

            @Override
            public void sensorHcmGetData(int groupAddr, int state, boolean isDayOrNight, int onProDay, int offProDay, int onProNight) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int meshAddr) {

            }

            @Override
            public void sensorSwitchCheckStatus(int onOff, int deviceType, int op2, int op3) {

            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int delayTime, int dayOnProgress, int nightOnProgress, int dayOffProgress, int nightOffProgress) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int todayHighAmbientLight, int todayLowAmbientLight, int ligntluxOnOFF, int mode) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int daylightspeed) {

            }

            @Override
            public void sensorPhotoCellluxandgroup(int op0, int luxmax, int luxmin, int gnstate) {

            }
        });
    }

    /**
     * Grid adapter that puts an All cell before the groups and highlights the cell whose address
     * equals choiceAddress.
     */
    class PirGroupAdapter extends ComGvAdapter<Group> {

        /**
         * Starts at -1, so nothing is highlighted until a tap or a sensor reply sets it.
         */
        private int choiceAddress = -1;

        public int getChoiceAddress() {
            return choiceAddress;
        }

        public PirGroupAdapter(Context context, int layoutId, List<Group> values) {
            super(context, layoutId, values);

        }

        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One extra cell for All, so three groups give four cells.
            return super.getCount() + 1;
        }

        @Override
        public Group getItem(int position) {
            // Shifts by one for the All cell. Position 2 returns the group at index 1, and
            // position 0 returns null.
            if (position == 0) {
                return null;
            } else {
                return super.getItem(position - 1);
            }
        }

        @Override
        protected void convert(ComGvViewHolder holder, Group item, int position) {
            // Branches on position rather than on item, because the All cell has no Group.
            if (position == 0) {
                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com,
                        ResourcesUtils.getDrawableId(PirActivity.this, "xml_group_on_or_off"));

                if(choiceAddress == 0xFFFF){
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                }else{
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            } else {
                holder.setText(R.id.id_tv_adapter_com, item.name);
                holder.setImageResource(R.id.id_iv_adapter_com,
                        ResourcesUtils.getDrawableId(PirActivity.this, item.icon));
                // Selection is matched by mesh address, not position, so the highlight survives a
                // reload that reorders the groups.
                if (item.meshAddress == choiceAddress) {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                }else{
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            }
        }
    }
}
