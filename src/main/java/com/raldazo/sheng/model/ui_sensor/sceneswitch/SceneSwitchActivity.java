/*
 * Shows the groups in a grid for one scene switch and lets the user pick at most one of them as
 * its controlled group. The switch is looked up by the mesh address passed in the intent. On
 * creation the screen requests the switch's current setting, and a sensor callback later writes
 * the reported group into the shared SceneSwitch object and highlights it. Taps toggle the
 * selection, long presses open the per-group settings screen, and saving sends the chosen address
 * with Command and closes the screen after fixed delays. The callbacks, click handlers and
 * saveData all share the SceneSwitch object, and -1 in its ctrAddress means no group is chosen.
 */
package com.raldazo.sheng.model.ui_sensor.sceneswitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.SceneSwitch;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class SceneSwitchActivity extends BaseSensorActivity {
    public static final String TAG = SceneSwitchActivity.class.getSimpleName();

    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    private GroupAdapter adapter;

    private int meshAddress;
    private SceneSwitch sceneSwitch;
    private ComTitleBar titleBar;



    /**
     * Refuses to send while no group is chosen; the loading dialog is shown first so the failure
     * message has a dialog to appear in.
     */
    private void saveData() {
        if(sceneSwitch.ctrAddress==-1){
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_sceneswitch_please_select_a_room));
            return;
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        Command.setCommSceneSwitch(meshAddress,sceneSwitch.ctrAddress);
        // The success message appears 1 s after sending and the activity finishes 1 s after that;
        // no reply from the device is awaited here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
            }
        },1000);
    }



    /**
     * Refills the grid from the shared Groups list; it does nothing until onActivityCreate has
     * built the adapter.
     */
    public  void notifyAdapter(){
        if(adapter!=null){
            adapter.setData(Groups.getInstance().get());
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
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);

        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.id_tv_base_titleleft:
                        showSaveDialog();
                        break;
                }
            }
        });
        goneWidget(R.id.id_sbx_open);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this,1),
                R.color.gray, R.color.transparent);


        int parentWidth = ScreenUtils.widthPixels(this);
        int parentMargWidth = ScreenUtils.dp2px(this, 40);
        int items = ScreenUtils.dp2px(this, 34);
        int itemsWidth = ScreenUtils.dp2px(this, 100);
        // Subtracting the margins and dividing by the item width, with integer division flooring
        // the result. For example, a 1080 px wide screen at 3 px per dp gives (1080 - 120 - 102) /
        // 300 = 858 / 300 = 2 columns.
        int columns = (parentWidth - parentMargWidth - items) / itemsWidth;

        int gvPadding = ScreenUtils.dp2px(this, 20);
        int gvpadding_tb = ScreenUtils.dp2px(this, 15);
        idGvGroup.setPadding(gvPadding,gvpadding_tb,gvPadding,gvpadding_tb);
        idGvGroup.setNumColumns(columns);
        // The adapter starts with no data; the group list is supplied by setData once the scene
        // switch has been found.
        adapter = new GroupAdapter(this, R.layout.adapter_item_com_gv,null);
        idGvGroup.setAdapter(adapter);

        meshAddress = getIntent().getIntExtra("SceneSwitchMeshAddress",-1);
        sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(meshAddress);
        // If no SceneSwitch matches the address, the screen closes at once and nothing below runs,
        // so the rest of this method can rely on sceneSwitch being set.
        if(sceneSwitch==null){
            finish();
            return;
        }

        // Stores the address and mode in fields inherited from BaseSensorActivity.
        sensorMeshAddress = meshAddress;
        sensorType = sceneSwitch.mode;
        idTvName.setText(sceneSwitch.name);
        adapter.setData(Groups.getInstance().get());

        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        // The read request goes out 500 ms after the loading dialog appears, and the dialog is
        // dismissed as successful 2 s later on a timer. The reported values arrive separately,
        // through sensorSceneSwitchGetData registered in onStart.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Command.setCommReadSceneSwitchInfo(meshAddress);
                Command.setCommReadSceneSwitchInfo(meshAddress);
                // 这里弹出一个加载等正在获取传感器数据,延迟2s,之后,设置成功;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                    }
                },2000);
            }
        },500);
    }

    /**
     * Overrides a base-activity hook and saves through the same path as the save button.
     */
    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    /**
     * 刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the shared group list each time the screen returns to the foreground, so the
        // grid reflects the current groups.
        notifyAdapter();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Refreshes the name on each start, so it follows any change to the shared object's name;
        // both references are checked because either may be unset.
        if(idTvName != null &&sceneSwitch != null){
            idTvName.setText(sceneSwitch.name);
        }

        // These handlers are registered on the shared LoginListener instance at each start and
        // only drive the loading dialog through the connection and login stages. A password error
        // and a mesh going offline both end the dialog with the same failure message.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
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
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }
            @Override
            public void onLightNotify() {
            }
            @Override
            public void onSensorNotify() {
            }
            @Override
            public void onLogout() {
            }
        });

        // Of these sensor callbacks only sensorSceneSwitchGetData does anything; the others are
        // left empty.
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorSceneSwitchGetData(final int ctrAddress, final List<Integer> index, int sceneSwitchMeshAddress) {
                // 数据
                SceneSwitchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the UI thread because it changes the adapter, which redraws
                        // views.
                        if(sceneSwitch!=null){
                            // The device reports 0 for no group, which is mapped to -1 so it
                            // matches the "none" value used by the adapter and saveData. For
                            // example, a report of 0 gives -1, nothing is highlighted and saving
                            // is refused; a report of 5 highlights group 5.
                            sceneSwitch.ctrAddress = (ctrAddress == 0 ? -1 : ctrAddress);
                            adapter.setChoiceAddress(sceneSwitch.ctrAddress);
                            // The stored scene index list is replaced by the reported one, not
                            // merged with it.
                            sceneSwitch.mCtrSceneIndexList.clear();
                            sceneSwitch.mCtrSceneIndexList.addAll(index);
                        }
                    }
                });
            }
            @Override
            public void sensorSwitchCtrlGroupAddress(int ctrAddress) {
            }
            @Override
            public void sensorSwitchCheckStatus(int ctrAddress, int ctrSwitchIndex, int ctrSwitchOnOff, int sensorAddress) {
            }
            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int ctrAddress, int seconds, int light, int sensorAddress, int sensorType) {
            }
            @Override
            public void sensorLightLuxGroupAddress(int ctrAddress, int lux, int light, int sensorAddress) {
            }
            @Override
            public void sensorPhotoCellluxandgroup(int lux, int ctrAddress, int mode, int sensorAddress) {
            }
            @Override
            public void sensorHcmGetData(int ctrAddress, int seconds, boolean isOnOff, int state, int light, int sensorAddress) {
            }
            @Override
            public void sensorDynamicSceneGetData(int ctrAddress, int direction, int mode, List<DynamicScene.ColorBean> colorList) {
            }
            @Override
            public void sensorPirgen2Daylightspeed(int seconds) {
            }
            @Override
            public void sensorPirTimeAndBrightness(int ctrAddress, int seconds, int light, int sensorAddress, int sensorType) {
            }
            @Override
            public void sensorVoiceGetData(int sensorAddress) {
            }
            @Override
            public void sensorRepeaterGetData(Calendar calendar) {
            }
        });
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
        // Tapping toggles the selection. If group 5 is chosen, tapping group 5 again sets -1 and
        // clears it, while tapping group 7 selects 7 instead.
        Group group=adapter.getItem(position);
        sceneSwitch.ctrAddress = group.meshAddress;
        if(sceneSwitch.ctrAddress==adapter.getChoiceAddress()){
            sceneSwitch.ctrAddress=-1;
        }
        // Passes the same value to the adapter so the highlight matches the stored address.
        adapter.setChoiceAddress(sceneSwitch.ctrAddress);
    }

    @OnItemLongClick(R.id.id_gv_ac_pir_group)
    public boolean onViewItemLongClicked(int position) {
        Group group=adapter.getItem(position);
        int groupMeshAddress = group.meshAddress;
        // Opens the settings screen for this switch and the long-pressed group, passing both mesh
        // addresses.
        Intent intent= new Intent(this, SceneSwitchSettingActivity.class);
        intent.putExtra("SceneSwitchMeshAddress",meshAddress);
        intent.putExtra("GroupMeshAddress",groupMeshAddress);
        startActivity(intent);
        // Returning true consumes the long press, so the item click does not also toggle the
        // selection.
        return true;
    }



    /**
     * Draws each group with its name and icon and marks the one whose meshAddress equals
     * choiceAddress. choiceAddress starts at -1, so nothing is marked until a selection is set.
     */
    class GroupAdapter extends ComGvAdapter<Group> {
        private int choiceAddress=-1;
        public GroupAdapter(Context mContext, int mLayoutId, List<Group> mData) {
            super(mContext, mLayoutId, mData);
        }

        public int getChoiceAddress() {
            return choiceAddress;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            // Every cell is redrawn, because both the previously selected cell and the new one
            // change.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ComGvViewHolder holder, Group group, int position) {
            holder.setText(R.id.id_tv_adapter_com, group.name);
            holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(SceneSwitchActivity.this,group.icon));
            // Both branches set the text color, image state and check mark, because grid cells are
            // recycled; a cell reused from a selected item would otherwise keep its highlight.
            if(group.meshAddress==choiceAddress) {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.setImgSelected(R.id.id_iv_adapter_com,true);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            }else{
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.setImgSelected(R.id.id_iv_adapter_com,false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        @Override
        public Group getItem(int position) {
            // The cast assumes every item in the data list is a Group, which the generic adapter
            // type ensures.
            return (Group) super.getItem(position);
        }


    }
}
