/*
 * Shows a non-cancelable dialog in which the user picks up to five of a group's scenes for one
 * combo switch, drags them into order, and sends the chosen ids to the device. newInstance stores
 * the group and switch addresses, and onCreate resolves them to the Group and ComboSwitch.
 * onCreateView builds the list with the switch's current scenes first and the rest of the group
 * after them. The fragment's sceneCheckedMap and checkedCount track the selection, and each change
 * is copied into the adapter. saveData reads the adapter's data order and checked map when OK is
 * pressed.
 */
package com.raldazo.sheng.model.df;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.rv.ComAdapter;
import com.dalvora.adapter.rv.ComViewHolder;
import com.dalvora.drawable.CircleButtonLinearDrawable;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_createsnackbar.SnackBarUtils;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.model.bean.light.ComboSwitch;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.CustomItemTouchHelperCallback;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.OnItemTouchCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DfComboSwitchSceneManager extends DialogFragment implements ComAdapter.OnItemClickListener {

    @BindView(R.id.id_bt_ok)
    public Button idBtOk;
    @BindView(R.id.id_bt_cancel)
    public Button idBtCancel;
    @BindView(R.id.id_id_rcv_scene)
    public RecyclerView idRcvScene;
    public OnSceneChooseListener sceneChooseListener;
    private int groupAddress;
    private int meshAddress;
    private ComboSwitch comboSwitch;
    private Group group;
    private SceneAdapter sceneAdapter;
    private Map<Integer, Boolean> sceneCheckedMap;
    private volatile int checkedCount = 0;
    private List<Scene> displayedScenes;

    /**
     * Linear search by scene id, used to skip scenes already placed in the display list; it
     * returns false for an empty list.
     */
    private boolean isHas(List<Scene> list, int id) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts both addresses in the arguments Bundle, which Android restores when it re-creates the
     * fragment, so onCreate can read them back there.
     */
    public static DfComboSwitchSceneManager newInstance(int groupAddress, int meshAddress) {

        Bundle args = new Bundle();
        args.putInt("GroupAddress", groupAddress);
        args.putInt("MeshAddress", meshAddress);
        DfComboSwitchSceneManager fragment = new DfComboSwitchSceneManager();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects checked ids in the adapter's current display order, so the drag order becomes the
     * order sent. For example, display [4, 2, 7] with 2 and 7 checked sends [2, 7]. The
     * containsKey test stops an id with no entry from unboxing null.
     */
    private void saveData() {
        Map<Integer, Boolean> adapterMap = sceneAdapter.getCheckedMap();
        List<Scene> scenes = sceneAdapter.getData();
        List<Integer> ids = new ArrayList<>();
        int size = scenes.size();
        for (int i = 0; i < size; i++) {
            Scene scene = scenes.get(i);
            if (adapterMap.containsKey(scene.id) && adapterMap.get(scene.id)) {
                ids.add(scene.id);
            }
        }
        Command.setCommSceneSwitch(meshAddress, ids);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches can't close the dialog, so it ends only through OK,
        // Cancel or the dismiss below.
        setCancelable(false);

        Bundle bundle = getArguments();
        groupAddress = bundle.getInt("GroupAddress");
        meshAddress = bundle.getInt("MeshAddress");

        comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(meshAddress);
        group = Groups.getInstance().getByMeshAddress(groupAddress);

        // onCreateView repeats this check and returns null, so no layout is inflated when either
        // lookup fails.
        if (comboSwitch == null || group == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        if (comboSwitch == null || group == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_ac_combo_switch_setting, container, false);
        ButterKnife.bind(this, view);

        idBtOk.setBackground(new CircleButtonLinearDrawable(ScreenUtils.dp2px(getActivity(), 1),
                getResources().getColor(R.color.ac_all_bt_bg_start_press_color),
                getResources().getColor(R.color.ac_all_bt_bg_center_press_color),
                getResources().getColor(R.color.ac_all_bt_bg_end_press_color)));
        idBtCancel.setBackground(new CircleButtonLinearDrawable(ScreenUtils.dp2px(getActivity(), 1),
                getResources().getColor(R.color.ac_all_bt_bg_start_press_color),
                getResources().getColor(R.color.ac_all_bt_bg_center_press_color),
                getResources().getColor(R.color.ac_all_bt_bg_end_press_color)));

        // Divides the dialog width set in onStart (6/7 of the screen) by a 100dp cell, using
        // integer division at each step. For example, a 1080px screen gives 1080/7 = 154, then
        // 154*6 = 924, and if 100dp is 300px, 924/300 = 3 columns.
        int cols = ScreenUtils.widthPixels(getActivity()) / 7 * 6 / ScreenUtils.dp2px(getActivity(), 100);
        int padSpace = ScreenUtils.dp2px(getActivity(), 0);
        int padSpaceV = ScreenUtils.dp2px(getActivity(), 10);
        idRcvScene.setPadding(padSpace, padSpaceV, padSpace, padSpaceV);
        idRcvScene.setLayoutManager(new GridLayoutManager(getActivity(), cols));
        CustomItemTouchHelperCallback callback = new CustomItemTouchHelperCallback(new OnItemTouchCallbackListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {

                // Moves the dragged item by swapping neighbours one step at a time, which shifts
                // every item in between rather than exchanging only the two ends. For example,
                // moving position 0 to 3 in [A, B, C, D] gives [B, C, D, A]. Because saveData
                // reads this same adapter data, the new order is what gets sent.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(sceneAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(sceneAdapter.getData(), i, i - 1);
                    }
                }
                sceneAdapter.notifyItemMoved(fromPosition, toPosition);

                return true;
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(idRcvScene);

        // Created without data; the list and the checked map are supplied below once the display
        // order is known.
        sceneAdapter = new SceneAdapter(getActivity(), R.layout.adapter_item_com_gv_in_rv, null);
        idRcvScene.setAdapter(sceneAdapter);
        sceneCheckedMap = new HashMap<>();
        displayedScenes = new ArrayList<>();

        displayedScenes.clear();
        // Every group scene first gets an unchecked entry, so a lookup by any displayed scene id
        // finds a value to unbox.
        int size = group.getSceneList().size();
        for (int i = 0; i < size; i++) {
            Scene scene = group.getSceneList().get(i);
            sceneCheckedMap.put(scene.id, false);
        }
        // Walks the switch's stored ids in order, placing each scene the group has at the front of
        // the list. The guard counts an id only if the group has it and it is not yet checked, so
        // a repeated id counts once. For example, ids [3, 3] give checkedCount 1.
        int csize = comboSwitch.mCtrSceneIndexList.size();
        for (int i = 0; i < csize; i++) {
            int sceneId = comboSwitch.mCtrSceneIndexList.get(i);
            Scene scene = group.getSceneById(sceneId);
            if (scene != null) {
                displayedScenes.add(scene);
            }
            if (sceneCheckedMap.containsKey(sceneId) && !sceneCheckedMap.get(sceneId)) {
                sceneCheckedMap.put(sceneId, true);
                checkedCount++;
            }
        }

        // Appends the group's remaining scenes, in group order, after the switch's own ones.
        for (Scene scene : group.getSceneList()) {
            if (!isHas(displayedScenes, scene.id)) {
                displayedScenes.add(scene);
            }
        }
        sceneAdapter.setData(displayedScenes);
        // setCheckedMap copies the entries into the adapter's own map, so later edits to
        // sceneCheckedMap show only after calling it again, as onItemClick does.
        sceneAdapter.setCheckedMap(sceneCheckedMap);
        sceneAdapter.setItemClickListener(this);

        idBtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveData reads the adapter rather than the views, so it still runs after
                // dismiss.
                dismiss();
                saveData();

            }
        });
        idBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Unchecking always succeeds. Checking is refused once five scenes are checked: it shows a
        // snackbar and leaves the map and count unchanged. For example, with five checked, tapping
        // a sixth only shows the snackbar.
        Scene scene = sceneAdapter.getItem(position);

        if (sceneCheckedMap.get(scene.id)) {
            sceneCheckedMap.put(scene.id, false);
            checkedCount--;
        } else {
            if (checkedCount == 5) {
                SnackBarUtils.shortSnackBar(getActivity().getWindow().findViewById(R.id.id_ll_base_wrap), getString(R.string.snack_ac_sceneswitch_setting_its_too_match_scene), getResources().getColor(com.dalvora.widget.R.color.red), getResources().getColor(com.dalvora.widget.R.color.black)).show();
                return;
            }
            sceneCheckedMap.put(scene.id, true);
            checkedCount++;
        }
        sceneAdapter.setCheckedMap(sceneCheckedMap);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizes the window to 6/7 of the screen's width and height, centred, over a transparent
        // background so only the inflated layout is drawn. The column count in onCreateView is
        // based on this width.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ScreenUtils.widthPixels(getActivity()) / 7 * 6;
        params.height = ScreenUtils.heightPixels(getActivity()) / 7 * 6;

        window.setAttributes(params);
    }

    public void setOnSceneChooseListener(OnSceneChooseListener listener) {
        this.sceneChooseListener = listener;
    }

    public interface OnSceneChooseListener {
        void onOk();

        void onCancel();
    }

    /**
     * Renders each scene with its name and icon and marks it selected when its id maps to true. It
     * keeps its own copy of the checked map, which setCheckedMap replaces entirely.
     */
    class SceneAdapter extends ComAdapter<Scene> {
        private Map<Integer, Boolean> checkedMap;

        protected SceneAdapter(Context context, int layoutId, List<Scene> datas) {
            super(context, layoutId, datas);
            this.checkedMap = new HashMap<>();
        }

        public void setCheckedMap(Map<Integer, Boolean> map) {
            checkedMap.clear();
            checkedMap.putAll(map);
            notifyDataSetChanged();
        }

        @Override
        public void convert(ComViewHolder holder, Scene scene, int position) {
            holder.setText(R.id.id_tv_adapter_com, scene.name);
            holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(getActivity(), scene.icon));
            // Unboxes the map value directly, so every scene in the data needs an entry; the
            // fragment adds one for each group scene before setData.
            if (checkedMap.get(scene.id)) {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.setImgSelected(R.id.id_iv_adapter_com, true);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);

            } else {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.setImgSelected(R.id.id_iv_adapter_com, false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);

            }

        }

        /**
         * Returns the adapter's live map rather than a copy; saveData only reads it.
         */
        public Map<Integer, Boolean> getCheckedMap() {
            return this.checkedMap;
        }
    }
}
