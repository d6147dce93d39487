/*
 * Lets the user edit one dynamic scene, looked up in DynamicScenes by the mesh address in the
 * intent, and sends it with Command.setCommSetDataToControl. Setup clamps the scene's mode and
 * speed, shows the panel matching the mode, and fills a seven-column grid with the scene's color
 * list, which ColorAdapter draws and DragSwipeCallback lets the user reorder by long-press drag.
 * Seek bars, taps and drags write straight into the shared dynamicScene object and its list.
 * saveData reads the widgets again, requires two enabled colors in mode 2, sends the command and
 * closes the screen after two one-second delays.
 */
package com.raldazo.sheng.model.ui_sensor.dynamicscene;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.rv.ComAdapter;
import com.dalvora.adapter.rv.ComViewHolder;
import com.dalvora.utils.ToastUtil;
import com.dalvora.widget.s_circleview.CircleColorView;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.sheng.lib.EasySeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DynamicSceneNewSettingActivity extends BaseActivity implements ComAdapter.OnItemClickListener {
    public static final String TAG = DynamicSceneNewSettingActivity.class.getSimpleName();
    /**
     * Read from the intent with -1 when the extra is absent; used both to find the scene and as
     * the command target.
     */
    private int meshAddress;
    private String groupName;
    /**
     * The seek bar listeners, color taps and drags all edit this object directly, before any save.
     */
    private DynamicScene dynamicScene;
    private ComTitleBar titleBar;
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_et_name)
    public EditText idEtName;
    @BindView(R.id.id_tb_ac_controller_mode)
    public TouchButton idTbMode;
    @BindView(R.id.id_tv_choose_area_show)
    public TextView idTvShowInfo;
    @BindView(R.id.id_ll_breathing_mode)
    public LinearLayout idLlBreathingMode;
    @BindView(R.id.id_esb_breathing_lum)
    public EasySeekBar idEsbBreathingLum;
    @BindView(R.id.id_ll_loop_mode)
    public LinearLayout idLlLoopMode;
    @BindView(R.id.id_esb_loop_color)
    public EasySeekBar idEsbLoopColor;
    @BindView(R.id.id_rcv)
    public RecyclerView idRcv;
    private ColorAdapter colorAdapter;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    /**
     * Seven default ARGB values used to rebuild the palette when the scene's list does not hold
     * exactly seven entries; the grid's seven columns match this count.
     */
    public List<Integer> colors = new ArrayList<>(Arrays.asList(
            0xffff0000,
            0xffff7f00,
            0xffffff00,
            0xff00ff00,
            0xff0000ff,
            0xff4b0082,
            0xff9400d3
    ));
    /**
     * Holds the same list object as dynamicScene.ctrColorIndexs, so the reset below refills the
     * scene's own list.
     */
    private List<DynamicScene.ColorBean> colorBeans;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_dynamic_scene);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.id_tv_base_titleleft:
                        finish();
                        break;
                }
            }
        });
        getFocuFromEditText(idEtName);
        // The field is disabled, so the group name is shown but cannot be edited here.
        idEtName.setEnabled(false);
        idTbMode.setItems(getResources().getStringArray(R.array.ac_controller_mode2));
        setRadiusBoundLinearBackgroundOnlyNormal(idBtSave, 1, R.color.ac_all_bt_bg_start_press_color, R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);
        setRadiusBoundLinearBackgroundOnlyNormal(idEtName, 1, R.color.ac_login_bt_bg_start_press_color, R.color.ac_login_bt_bg_center_press_color, R.color.ac_login_bt_bg_end_press_color, false);
        meshAddress = getIntent().getIntExtra("DynamicSceneMeshAddress", -1);
        groupName = getIntent().getStringExtra("DynamicSceneGroupName");
        // With no scene for the address, including the -1 default, there is nothing to edit, so
        // the screen closes at once.
        dynamicScene = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
        if (dynamicScene == null) {
            finish();
            return;
        }
        idTvName.setText(dynamicScene.name);
        idEtName.setText(groupName);
        idEtName.setSelection(groupName.length());
        // Any mode other than 1 or 2 falls back to 1; speed is clamped to 1..10, so a stored 0
        // becomes 1 and 15 becomes 10.
        if (dynamicScene.ctrMode < 1 || dynamicScene.ctrMode > 2) dynamicScene.ctrMode = 1;
        if (dynamicScene.ctrSpeed < 1) {
            dynamicScene.ctrSpeed = 1;
        }
        if (dynamicScene.ctrSpeed > 10) {
            dynamicScene.ctrSpeed = 10;
        }
        // Mode 2 maps to TouchButton index 1 and the loop panel; every other mode maps to index 0
        // and the breathing panel.
        if (dynamicScene.ctrMode == 2) {
            idLlBreathingMode.setVisibility(View.GONE);
            idLlLoopMode.setVisibility(View.VISIBLE);
            idTbMode.setIndex(1);
            idEsbLoopColor.setProgress(dynamicScene.ctrSpeed);
            idTvShowInfo.setText(R.string.ac_controller_pleast_select_at_least_2_colors);
        } else {
            idLlBreathingMode.setVisibility(View.VISIBLE);
            idLlLoopMode.setVisibility(View.GONE);
            idTbMode.setIndex(0);
            idEsbBreathingLum.setProgress(dynamicScene.ctrSpeed);
            idTvShowInfo.setText(R.string.ac_controller_loop_speed);
        }
        idTbMode.setOnChooseItemListener(new TouchButton.OnChooseItemListener() {
            @Override
            public void onChooseItem(int index, String str) {
                //切换模式时显示对应的面板，并恢复当前速度
                if (index == 0) {
                    // Only the view changes here; dynamicScene.ctrMode is written from the chosen
                    // index in saveData.
                    idTbMode.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_start_color));
                    idLlBreathingMode.setVisibility(View.VISIBLE);
                    idLlLoopMode.setVisibility(View.GONE);
                    idEsbBreathingLum.setProgress(dynamicScene.ctrSpeed);
                    idTvShowInfo.setText(R.string.ac_controller_loop_speed);
                } else if (index == 1) {
                    idTbMode.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_end_color));
                    idLlBreathingMode.setVisibility(View.GONE);
                    idLlLoopMode.setVisibility(View.VISIBLE);
                    idEsbLoopColor.setProgress(dynamicScene.ctrSpeed);
                    idTvShowInfo.setText(R.string.ac_controller_pleast_select_at_least_2_colors);
                }
            }
        });
        idEsbLoopColor.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {

            @Override
            public void onProgressStart(EasySeekBar easySeekBar, float progress) {

            }

            @Override
            public void onProgressChange(EasySeekBar easySeekBar, float progress) {
                // The float is truncated, so 3.7 becomes 3; both bars write the same field, which
                // is why a panel switch can restore the speed set on the other bar.
                dynamicScene.ctrSpeed = (int) progress;
            }

            @Override
            public void onProgressStop(EasySeekBar easySeekBar, float progress) {

            }
        });
        idEsbBreathingLum.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
            @Override
            public void onProgressStart(EasySeekBar easySeekBar, float progress) {

            }

            @Override
            public void onProgressChange(EasySeekBar easySeekBar, float progress) {
                dynamicScene.ctrSpeed = (int) progress;
            }

            @Override
            public void onProgressStop(EasySeekBar easySeekBar, float progress) {

            }
        });
        // Seven columns put the seven colors in one row.
        idRcv.setLayoutManager(new GridLayoutManager(this, 7));
        colorAdapter = new ColorAdapter(this, R.layout.adapter_item_color_controll_gv, null);
        idRcv.setAdapter(colorAdapter);
        //如果颜色不是7个，重置为默认颜色
        colorBeans = dynamicScene.ctrColorIndexs;
        if (colorBeans.size() != 7) {
            colorBeans.clear();
            for (int i = 0; i < colors.size(); i++) {
                // The index is position plus one, giving 1 to 7; every bean starts disabled, so
                // loop mode needs at least two taps before it can be saved.
                DynamicScene.ColorBean colorBean = new DynamicScene.ColorBean(i + 1, colors.get(i), false);
                colorBeans.add(colorBean);
            }
        }
        // Attaching the helper enables long-press dragging; onMove forwards each step to
        // ColorAdapter.onItemMove.
        DragSwipeCallback dragSwipeCallback = new DragSwipeCallback(colorAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragSwipeCallback);
        itemTouchHelper.attachToRecyclerView(idRcv);
        colorAdapter.setData(colorBeans);
        colorAdapter.setItemClickListener(this);
    }

    @Override
    public void onItemClick(View v, int position) {
        // A tap toggles the bean's enabled flag; the whole grid is redrawn so the chosen marks
        // update.
        DynamicScene.ColorBean item = colorAdapter.getItem(position);
        item.enable = !item.enable;
        colorAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave(View view) {
        saveData();
    }

    public void saveData() {
        // The chosen index plus one gives the mode: index 0 saves mode 1 (breathing), index 1
        // saves mode 2 (loop).
        dynamicScene.ctrMode = idTbMode.getChooseIndex() + 1;
        if (dynamicScene.ctrMode == 1) {
            dynamicScene.ctrSpeed = (int) idEsbBreathingLum.getProgress();
        } else {
            dynamicScene.ctrSpeed = (int) idEsbLoopColor.getProgress();

            // The adapter's order is copied before ctrColorIndexs is cleared below, since the
            // adapter was given that same list through colorBeans.
            List<DynamicScene.ColorBean> data = new ArrayList<>(colorAdapter.getData());
            int count = 0;
            for (int i = 0; i < data.size(); i++) {
                DynamicScene.ColorBean colorBean = data.get(i);
                if (colorBean.enable) count++;
            }
            // With fewer than two enabled colors the save stops with a toast and no command is
            // sent, though mode and speed have already been written to the scene.
            if (count < 2) {
                ToastUtil.showToast(getString(R.string.ac_controller_pleast_select_at_least_2_colors));
                return;
            }
            // Replacing the list with the adapter's order keeps any reordering done by dragging.
            dynamicScene.ctrColorIndexs.clear();
            dynamicScene.ctrColorIndexs.addAll(data);
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // The color list is sent in both modes; in mode 1 it is the unchanged scene list.
        Command.setCommSetDataToControl(meshAddress, dynamicScene.ctrMode, dynamicScene.ctrSpeed, dynamicScene.ctrColorIndexs);
        // The success message shows one second after sending, and the screen closes one second
        // after that, about two seconds in all.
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
     * Draws each bean as a CircleColorView marked chosen when enabled, and applies the list
     * changes that DragSwipeCallback reports.
     */
    class ColorAdapter extends ComAdapter<DynamicScene.ColorBean> implements ItemTouchHelperAdapter {


        protected ColorAdapter(Context context, int layoutId, List<DynamicScene.ColorBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ComViewHolder holder, DynamicScene.ColorBean item, int position) {
            CircleColorView circleColorView = holder.getView(R.id.id_v);
            circleColorView.setCircleFullColor(item.color);
            circleColorView.setIsShowAlpha(true);
            circleColorView.setIsShowStroke(false);
            circleColorView.setIsChoose(item.enable);
        }

        @Override
        public void onItemDismiss(int position) {
            // Removes the bean from the list; DragSwipeCallback turns user swipes off, so the user
            // cannot trigger this by swiping.
            data.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // ItemTouchHelper calls onMove once per position crossed, so repeated neighbour swaps
            // carry a dragged bean along the row.
            Collections.swap(data, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Lets DragSwipeCallback change the list without knowing the adapter type.
     */
    public interface ItemTouchHelperAdapter {
        void onItemDismiss(int position);

        void onItemMove(int fromPosition, int toPosition);
    }

    class DragSwipeCallback extends ItemTouchHelper.Callback {

        public ItemTouchHelperAdapter adapter;

        public DragSwipeCallback(ItemTouchHelperAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;//禁用侧滑
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Dragging is limited to left and right, matching the single row of colors.
            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT; //拖动
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;// 滑动
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Adapter positions are used so the swap matches the list order at the moment of the
            // move.
            adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            adapter.onItemDismiss(viewHolder.getAdapterPosition());
        }
    }
}
