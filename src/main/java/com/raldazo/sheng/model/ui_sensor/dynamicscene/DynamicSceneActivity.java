/*
 * Edits the dynamic scene whose mesh address arrives in the launching intent. It looks the scene
 * up, shows its name, and lets the user pick a mode and a speed on two touch buttons. It also
 * offers a grid of groups whose first cell means every group. Tapping a cell writes the chosen
 * address into the scene's ctrAddress and mirrors it into the adapter, which redraws the
 * highlight. saveData sends nothing while ctrAddress is -1; otherwise it sends two commands and
 * closes the screen after two one-second delays.
 */
package com.raldazo.sheng.model.ui_sensor.dynamicscene;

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

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.List;

//动态场景传感器
public class DynamicSceneActivity extends BaseSensorActivity {
    public final static String TAG = DynamicSceneActivity.class.getSimpleName();
    @BindView(R.id.id_tv_name)
    public TextView idTvName;

    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;

    @BindView(R.id.id_tb_ac_controller_mode)
    public TouchButton idTbMode;

    @BindView(R.id.id_tb_ac_controller_speed)
    public TouchButton idTbSpeed;

    @BindView(R.id.id_gv_ac_control_group)
    public GridView idGvGroup;   //用于绑定房间的

    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    /**
     * Scene being edited; its ctrAddress holds the room choice, where -1 means none, 0xFFFF means
     * every group and any other value is a group's mesh address.
     */
    private DynamicScene dynamicScene;
    /**
     * Taken from the intent extra, or -1 when the extra is absent, and used as the target of both
     * commands in saveData.
     */
    private int sceneMeshAddress;
    private ComTitleBar titleBar;
    private GroupChoiceAdapter groupAdapter;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_dynamic_scene_old);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The back item opens the save dialog instead of closing at once; choosing save there
        // comes back through onDialogClickToSaveData.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                //noinspection SwitchIntDef
                switch (view.getId()) {
                    case R.id.id_tv_base_titleleft:
                        showSaveDialog();
                        break;
                }
            }
        });
        //不展示开关
        goneWidget(R.id.id_sbx_open);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1), R.color.gray, R.color.transparent);
        //设置模式
        idTbMode.setItems(getResources().getStringArray(R.array.ac_controller_mode));
        idTbSpeed.setItems(getResources().getStringArray(R.array.ac_controller_speed));
        //设置gridView根据item动态改变分列数量
        int width = ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40) - ScreenUtils.dp2px(this, 34);
        int itemWidth = ScreenUtils.dp2px(this, 100);
        int numColumn = width / itemWidth;
        int paddingStart = ScreenUtils.dp2px(this, 20);
        int paddingTop = ScreenUtils.dp2px(this, 15);
        idGvGroup.setPadding(paddingStart, paddingTop, paddingStart, paddingTop);
        idGvGroup.setNumColumns(numColumn);
        // The adapter starts without data because the scene has to be found before the groups are
        // loaded.
        groupAdapter = new GroupChoiceAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);
        //设置确定按钮样式
        setRadiusBoundLinearBackgroundOnlyNormal(idBtSave, 1,
                R.color.ac_all_bt_bg_start_press_color,
                R.color.ac_all_bt_bg_center_press_color,
                R.color.ac_all_bt_bg_end_press_color);

        Intent intent = getIntent();
        sceneMeshAddress = intent.getIntExtra("DynamicSceneMeshAddress", -1);
        dynamicScene = DynamicScenes.getInstance().getByMeshAddress(sceneMeshAddress);
        // With no matching scene the screen finishes before the sensor fields and the grid data
        // are set, so dynamicScene stays null from then on.
        if (dynamicScene == null) {
            finish();
            return;
        }
        // These inherited fields are pointed at this scene's address and mode.
        sensorMeshAddress = sceneMeshAddress;
        sensorType = dynamicScene.mode;
        idTvName.setText(dynamicScene.name);
        groupAdapter.setData(Groups.getInstance().get());
    }

    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop(idTvMenu);
    }

    /**
     * 在对话框中点击保存时的回调
     */
    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The name is set again each time the screen becomes visible; the null check covers the
        // case where creation ended early with finish.
        if (idTvName != null && dynamicScene != null)
            idTvName.setText(dynamicScene.name);
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave(View view) {
        saveData();
    }

    @OnItemClick(R.id.id_gv_ac_control_group)
    public void onViewItemClicked(int position) {
        // Cell 0 stands for every group (0xFFFF). Tapping the cell that is already chosen clears
        // the choice: with the choice at 0xFFFF, tapping cell 0 makes the new value equal the
        // current one, so it becomes -1 and the highlight goes away.
        if (position == 0) {
            dynamicScene.ctrAddress = 0xFFFF;
            if (dynamicScene.ctrAddress == groupAdapter.getChoiceAddress()) {
                dynamicScene.ctrAddress = -1;
            }
            groupAdapter.setChoiceAddress(dynamicScene.ctrAddress);
        } else {
            // getItem subtracts one from the position, because cell 0 has no Group behind it.
            Group group = groupAdapter.getItem(position);
            dynamicScene.ctrAddress = group.meshAddress;
            if (dynamicScene.ctrAddress == groupAdapter.getChoiceAddress()) {
                dynamicScene.ctrAddress = -1;
            }
            groupAdapter.setChoiceAddress(dynamicScene.ctrAddress);
        }
    }

    public void saveData() {
        // With no room chosen, the loading view is shown only so it can be dismissed with the
        // failure message, and nothing is sent.
        if (dynamicScene.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_controller_please_select_a_room));
            return;
        }
        // Both choose indexes start at 0; the command adds 1, so the first mode or speed is sent
        // as 1.
        dynamicScene.ctrMode = idTbMode.getChooseIndex();
        dynamicScene.ctrSpeed = idTbSpeed.getChooseIndex();
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        Command.setCommSetDataToControl(sceneMeshAddress, (dynamicScene.ctrMode + 1), (dynamicScene.ctrSpeed + 1), 200);
        Command.setCommController(sceneMeshAddress, dynamicScene.ctrAddress, 200);
        // Success is shown one second after the commands go out, whatever the device answers, and
        // the screen finishes one second after that.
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

    /**
     * Adds a leading "all" cell in front of the group list: the count grows by one and positions
     * shift down by one in getItem.
     */
    class GroupChoiceAdapter extends ComGvAdapter<Group> {
        /**
         * Starts at -1 and changes only through setChoiceAddress, which also triggers a redraw.
         */
        private int choiceAddress = -1;

        public GroupChoiceAdapter(Context context, int layoutId, List<Group> datas) {
            super(context, layoutId, datas);
        }

        public int getChoiceAddress() {
            return choiceAddress;
        }

        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ComGvViewHolder holder, Group group, int position) {
            if (position == 0) {
                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(DynamicSceneActivity.this, "xml_group_on_or_off"));
                if (choiceAddress == 0xFFFF) {
                    holder.setImgSelected(R.id.id_iv_adapter_com, true);
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            } else {
                holder.setText(R.id.id_tv_adapter_com, group.name);
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(DynamicSceneActivity.this, group.icon));
                // Highlighting a cell changes three things together: the image's selected state,
                // the text color and the visibility of the check view.
                if (group.meshAddress == choiceAddress) {
                    holder.setImgSelected(R.id.id_iv_adapter_com, true);
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public Group getItem(int position) {
            // Returns null for the all cell; callers have to handle position 0 separately, as
            // onViewItemClicked does.
            if (position == 0) {
                return null;
            }
            return (Group) super.getItem(position - 1);
        }
    }
}
