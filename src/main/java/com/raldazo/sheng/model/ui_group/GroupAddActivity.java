/*
 * Builds a new light group on screen and stores it. On creation the screen takes a group mesh
 * address from MeshUtils.allocGroupAddress, given the addresses of the stored groups, and names
 * the group after that address. The add button opens a pop-up grid of online lights and scene
 * sockets that are in no stored group. The pop-up's own save button copies the chosen devices into
 * the in-memory group, which the main list then shows. The page's save button registers the group
 * in Groups, writes it to storage and sends an add-to-group command for each light and scene
 * socket on an io thread, then closes the screen after a delay. A row's swipe menu item sends a
 * delete-from-group command and drops that device from the group.
 */
package com.raldazo.sheng.model.ui_group;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ListUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_comview.FixNPopWindow;
import com.dalvora.widget.s_swipelayout.SwipeMenuLayout;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Curtain;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.SceneSocket;
import com.raldazo.sheng.model.bean.light.SceneSockets;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.util.MeshUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one Group under construction in the group field. The main list, the pop-up filter, the row
 * delete menu and the final save all read or change that same object.
 */
public class GroupAddActivity extends BaseActivity {
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_et_name)
    public EditText idEtName;
    @BindView(R.id.id_lv_ac_group)
    public ListView idLvLight;
    @BindView(R.id.id_v_top_line)
    public View idVLine;
    /**
     * Created in onActivityCreate with the allocated address. The pop-up save and the row delete
     * menu change its lists, and onViewClickedBySave stores it.
     */
    private Group group;
    /**
     * 选中的设备
     */
    private Map<Integer, IDevice> selectedDevices;
    /**
     * Used to show the second right title item when the pop-up opens and again when it is
     * dismissed.
     */
    private ComTitleBar titleBar;
    /**
     * Set once in onActivityCreate. It is the target group of every add and delete command sent
     * from this screen.
     */
    private int groupMeshAddress;
    /**
     * Reused by each pop-up opening: cleared, refilled with devices in no stored group and not
     * already in this group, sorted, then handed to the grid adapter.
     */
    private List<IDevice> selectableDevices;
    /**
     * Scratch list rebuilt by notifyAdapter from the group's lights and scene sockets. Curtains
     * put into group.curtainList are not copied into it.
     */
    private List<IDevice> adapterDevices;
    private SceneLightAdapter sceneLightAdapter;
    /**
     * Rebuilds the main list from the group, lights first and then scene sockets. The null check
     * skips the refresh before onActivityCreate has built the adapter. adapterDevices is also
     * created there, so this must not run earlier.
     */
    private void notifyAdapter()
    {
        if(sceneLightAdapter!=null){
            adapterDevices.clear();
            adapterDevices.addAll(group.lightList);
            adapterDevices.addAll(group.sceneSocketList);
            sceneLightAdapter.setData(adapterDevices);
        }
    }
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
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
                    ActivityUtils.closeActivity(GroupAddActivity.this);
                } else if (view.getId() == R.id.id_tv_base_titleright_2) {
                    ActivityUtils.closeActivity(GroupAddActivity.this);
                }
            }
        });
        // Starts with no data; rows appear only after notifyAdapter runs.
        sceneLightAdapter = new SceneLightAdapter(
                this, R.layout.adapter_item_scene_light_lv, null);
        idLvLight.setAdapter(sceneLightAdapter);
        // The loop variable shadows the group field, which is only assigned after this loop. So
        // the loop reads only the stored groups, and their addresses are the input to the
        // allocator.
        List<Integer> groupsAddresses = new ArrayList<>();
        for (Group group : Groups.getInstance().get()) {
            groupsAddresses.add(group.meshAddress);
        }
        groupMeshAddress = MeshUtils.allocGroupAddress(groupsAddresses);
        group = new Group();
        group.meshAddress = groupMeshAddress;
        group.isLightExpandable = false;
        // The default name appends the address minus 0x8000, so an allocated address of 0x8003
        // gives the default name followed by " 3".
        group.name = getString(R.string.group_default_name) + " " + (groupMeshAddress - 0x8000);
        idEtName.setText(group.name);
        // Puts the cursor after the default name so typing extends it.
        idEtName.setSelection(group.name.length());
        setRadiusBoundLinearBackgroundOnlyNormal(idEtName, 1,
                R.color.ac_login_bt_bg_start_press_color,
                R.color.ac_login_bt_bg_center_press_color,
                R.color.ac_login_bt_bg_end_press_color,false);
        // These three lists are created last. Nothing reads them until a click, and clicks can
        // only arrive after this method returns.
        adapterDevices = new ArrayList<>();
        selectableDevices = new ArrayList<>();
        selectedDevices = new HashMap<>();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes the screen on the back key's down event. super.onKeyDown still runs afterwards
        // with the same event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(GroupAddActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the listener on the shared LoginListener each time the screen starts, so mesh
        // progress drives this screen's loading dialog. Connecting shows the dialog, connected and
        // login steps update its message, getting data dismisses it with success, and mesh offline
        // or a password error dismisses it with failure.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onLightNotify() {
            }
            @Override
            public void onSensorNotify() {
            }
            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }
            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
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
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }
            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
            }
            @Override
            public void onLogout(){
            }
            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }
        });
    }
    @OnClick(R.id.id_ib_add)
    public void onViewClickedByAdd() {
        // Shows the second right title item, whose click closes the screen through the title
        // listener. The dismiss listener shows it again.
        titleBar.getTitleRight2Tv().setVisibility(View.VISIBLE);
        // The pop-up takes the laid-out width of the top line view it drops down from.
        int screenWidth = idVLine.getWidth();
        View view = LayoutInflater.from(this).inflate(R.layout.ppw_com_light_no_in_gv, null);
        // Focusable and outside-touchable with a transparent background, so a tap outside the
        // pop-up dismisses it.
        final FixNPopWindow fixNPopWindow = new FixNPopWindow();
        fixNPopWindow.setContentView(view);
        fixNPopWindow.setWidth(screenWidth);
        fixNPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        fixNPopWindow.setFocusable(true);
        fixNPopWindow.setOutsideTouchable(true);
        fixNPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        fixNPopWindow.setAnimationStyle(R.style.LightNoInAnim);
        // A full-window overlay is made visible in the window background colour while the pop-up
        // is open, and hidden again in onDismiss.
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        fixNPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBar.getTitleRight2Tv().setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        fixNPopWindow.showAsDropDown(idVLine, 0, 0, Gravity.BOTTOM);
        GridView gridView = view.findViewById(R.id.id_ac_groupsetting_pop_gv);

        int item = 100;
        // The column count is the screen width less 40dp and 34dp, divided by 100dp with integer
        // division. On a screen 360dp wide that is 286dp / 100dp = 2 columns.
        int w = ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40) - ScreenUtils.dp2px(this, 34);
        int numColumns = w / ScreenUtils.dp2px(this, item);

        gridView.setPadding(ScreenUtils.dp2px(this, 20), 0, ScreenUtils.dp2px(this, 20), 0);
        gridView.setNumColumns(numColumns);
        // A new adapter is made for each opening, so its own selected map starts empty; setData
        // below fills it.
        final DeviceSelectAdapter deviceSelectAdapter = new DeviceSelectAdapter(this, R.layout.adapter_item_com_gv, null);
        gridView.setAdapter(deviceSelectAdapter);

        // Both lists are cleared so a reopened pop-up starts with no candidates carried over and
        // no selection.
        selectableDevices.clear();
        selectedDevices.clear();
        // Candidates are all stored lights followed by all stored scene sockets.
        List<IDevice> allDevice = new ArrayList<>();
        allDevice.addAll(Lights.getInstance().get());
        allDevice.addAll(SceneSockets.getInstance().get());
        //筛选出未在群组中的设备
        for (Iterator<IDevice> allDeviceI = allDevice.iterator();allDeviceI.hasNext(); ) {
            // Drops a candidate whose mesh address matches any light or scene socket of any stored
            // group. After a match the inner loops keep comparing, so a second match calls
            // remove() again on the same element. That throws IllegalStateException, which the
            // empty catch blocks absorb. The inner loop variable shadows the group field, so only
            // stored groups are checked.
            IDevice allDevi = allDeviceI.next();
            for(Group group: Groups.getInstance().get()){
                for(Iterator<SceneSocket> it = group.getSceneSocketList().iterator();it.hasNext();){
                    SceneSocket socket = it.next();
                    if(allDevi.getMeshAddress() == socket.meshAddress){
                        try {
                            allDeviceI.remove();
                        } catch (Exception ignore) {

                        }
                    }
                }
                for(Iterator<Light> its = group.getLightList().iterator();its.hasNext(); ){
                    Light light = its.next();
                    if(allDevi.getMeshAddress() == light.meshAddress){
                        try {
                            allDeviceI.remove();
                        } catch (Exception ignore) {

                        }
                    }
                }
            }
        }
        // This also leaves out scene sockets and lights already added to the group being built in
        // an earlier pop-up session. Scene-socket and light membership of that group is checked here.
        for (IDevice device : allDevice) {
            if (!group.containsSceneSocket(device.getMeshAddress())
                    && !group.containsLight(device.getMeshAddress())) {
                selectableDevices.add(device);
            }
        }
        // Sorted by the meshAddress field. Lights.clearOffLineIDevice is then applied to the same
        // list before it reaches the grid.
        ListUtils.sort(selectableDevices, new String[]{"meshAddress"}, new boolean[]{true});
        Lights.clearOffLineIDevice(selectableDevices);
        deviceSelectAdapter.setData(selectableDevices);
        // This is the pop-up's own save button, found in the inflated pop-up view. It is not the
        // page's save button, even though both use the same id.
        Button button = view.findViewById(R.id.id_bt_save);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fixNPopWindow.dismiss();
                // Reads the adapter's copy of the selection, which onItemClick keeps equal to
                // selectedDevices. Each device is routed by its mode: 201 is looked up in
                // SceneSockets, 48 in Curtains, and any other mode in Lights. A lookup that
                // returns null adds nothing.
                Map<Integer, IDevice> selectedMap = deviceSelectAdapter.getSelectedMap();
                for (Integer key : selectedMap.keySet()) {
                    IDevice device = selectedMap.get(key);
                    int deviceMode = device.getMode();
                    if (deviceMode == 201) {
                        SceneSocket light = SceneSockets.getInstance().getByMeshAddress(device.getMeshAddress());
                        if (light != null) {
                            group.sceneSocketList.add(light);
                        }
                    } else if(deviceMode == 48){
                        Curtain light = Curtains.getInstance().getByMeshAddress(device.getMeshAddress());
                        if (light != null) {
                            group.curtainList.add(light);
                        }
                    }else{
                        Light light = Lights.getInstance().getByMeshAddress(device.getMeshAddress());
                        if (light != null) {
                            group.lightList.add(light);
                        }
                    }
                }
                // Redraws the main list from the group so the newly added lights and scene sockets
                // show up.
                notifyAdapter();

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped device in selectedDevices, keyed by mesh address. It then
                // copies the whole map into the adapter, which redraws every cell's highlight.
                IDevice device = (IDevice) deviceSelectAdapter.getItem(position);
                if (selectedDevices.containsKey(device.getMeshAddress())) {
                    selectedDevices.remove(device.getMeshAddress());
                } else {
                    selectedDevices.put(device.getMeshAddress(), device);
                }
                deviceSelectAdapter.setSelectedMap(selectedDevices);
                if (!selectedDevices.isEmpty()) {
                } else {
                }
            }
        });
    }
    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        // The name is trimmed, so an empty or all-whitespace name only shows a snackbar and keeps
        // the screen open.
        String name = idEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showSnackBar(R.string.snack_ac_group_add_the_name_is_not_empty);
        } else {
            // The loading dialog shown here is dismissed only by the delayed success callback
            // below.
            loading_Show();
            loading_setMessage(getString(R.string.loading_ac_group_adding_lamp_to_room));
            group.name = name;
            // The group enters the shared Groups list before storage or commands run. That list is
            // then re-sorted in place by meshAddress.
            Groups.getInstance().add(group);
            ListUtils.sort(Groups.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
            // Storage and mesh commands run on an io thread, and the single true value is handled
            // on the main thread. Each light and then each scene socket in the group receives an
            // add-to-group command, with the group address and 200 as the last argument.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) {
                    SqlDataSave.saveGroupOnlyLight(MainActivity.meshName, group);
                    for (Light light : group.getLightList()) {
                        Command.setCommAddGroup(light.meshAddress, groupMeshAddress, 200);
                    }
                    for (SceneSocket socket : group.getSceneSocketList()) {
                        Command.setCommAddGroup(socket.meshAddress, groupMeshAddress, 200);
                    }
                    e.onNext(true);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    // The success message appears after 1000 ms plus 250 ms per light, so four
                    // lights wait 2000 ms. Scene sockets do not lengthen the wait. The screen then
                    // finishes 1000 ms later.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading_DismissWithSuccess(getString(R.string.loading_ac_group_lamp_successfully_added_to_room));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000L);
                        }
                    }, 1000 + group.getLightList().size() * 250);
                }
            });
        }
    }
    /**
     * Rows of the main list. Each row shows a device's name, a main icon and a badge picked from
     * its mode, and a swipe menu item that takes the device out of the group.
     */
    class SceneLightAdapter extends ComGvAdapter<IDevice> {
        public SceneLightAdapter(Context context, int layoutId, List<IDevice> lists) {
            super(context, layoutId, lists);
        }
        @Override
        public void setData(List<IDevice> lights) {
            // A null list leaves the rows unchanged. Any other list replaces them, and
            // Lights.clearOffLineIDevice is then applied to the adapter's own copy.
            if (lights != null && lights.size() >= 0) {
                this.data.clear();
                data.addAll(lights);
                Lights.clearOffLineIDevice(data);
                notifyDataSetChanged();
            }
        }
        @Override
        protected void convert(ComGvViewHolder holder, IDevice light, int position) {
            // Two per-row controls are hidden for every row in this list.
            holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.GONE);
            holder.getView(R.id.id_sbx_adapter_ac_scene_item_4).setVisibility(View.GONE);
            holder.setTextColor(R.id.id_tv_adapter_ac_scene_item_1, com.dalvora.widget.R.color.black);
            holder.setText(R.id.id_tv_adapter_ac_scene_item_1, light.getName());//名字

            // Captured as finals for the delete listener below. Each row's click therefore acts on
            // the device that convert last bound to that row.
            final int meshAddress = light.getMeshAddress();
            final int mode = light.getMode();
            // Modes 41, 81, 82 and 201 hide the badge and set only the main icon. Mode 41 gets the
            // socket icon and mode 81 the k icon.
            if (mode == 41 || mode == 81) {//插座图标隐身
                holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                        mode != 81 ? R.drawable.icon_scene_z_socket : R.drawable.icon_scene_k);
            } else if (mode == 82) {
                holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                        R.drawable.icon_scene_m);
            } else if (mode == 201) {
                holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                        R.drawable.icon_scene_z_socket);
            } else if (mode == 83) {
                // Mode 83 reads the stored Light for this address and picks the badge from its
                // relayMode. The main icon is g either way, and this branch does not set the
                // badge's visibility.
                Light lightCurrent = Lights.getInstance().getByMeshAddress(light.getMeshAddress());
                if (lightCurrent.relayMode == Light.RelayMode.Light) {
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_2,
                            R.drawable.ic_scene_color_sc);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                            R.drawable.icon_scene_g);
                } else {
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_2,
                            R.drawable.ic_scene_color_relay_power);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                            R.drawable.icon_scene_g);
                }
            } else {//灯图标可用
                // The badge is made visible explicitly, because a recycled row may have had it
                // hidden by one of the branches above.
                holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.VISIBLE);
                // scene icon chosen by the mode's group of four
                switch (mode / 4) {
                    // Worked cases: mode 5 gives 5 / 4 = 1 and 5 & 0xFF = 5, so icon b. Mode 4
                    // gives 1 and 4, so icon a. Mode 100 gives 25 and 100, so icon a. Through the
                    // paired cases, modes 96 to 111 share the branches of modes 0 to 15.
                    case 0:
                    case 24: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                R.drawable.icon_scene_a);
                        break;
                    }
                    case 1:
                    case 25: {
                        if ((mode & 0xFF) == 4 || (mode & 0xFF) == 100) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                    R.drawable.icon_scene_a);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                    R.drawable.icon_scene_b);
                        }
                        break;
                    }
                    case 2:
                    case 26: {
                        if ((mode & 0xFF) == 8 || (mode & 0xFF) == 104) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                    R.drawable.icon_scene_b);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                    R.drawable.icon_scene_c);
                        }
                        break;
                    }
                    case 3:
                    case 27: {
                        if ((mode & 0xFF) == 12 || (mode & 0xFF) == 108) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                    R.drawable.icon_scene_c);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                    R.drawable.icon_scene_d);
                        }
                        break;
                    }
                    case 4: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                mode == 16 ? R.drawable.icon_scene_d : R.drawable.icon_scene_e);
                        break;
                    }
                    case 5: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                mode == 20 ? R.drawable.icon_scene_e : R.drawable.icon_scene_f);
                        break;
                    }
                    // Only mode 24 sets an icon in this group of four; modes 25 to 27 get no icon
                    // from this switch.
                    case 6: {
                        if (mode == 24) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                    R.drawable.icon_scene_f);
                        }
                        break;
                    }
                    case 16: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                R.drawable.icon_scene_g);
                        break;
                    }
                    case 17: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                mode == 68 ? R.drawable.icon_scene_g : R.drawable.icon_scene_h);
                        break;
                    }
                    case 18: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                mode == 72 ? R.drawable.icon_scene_h : R.drawable.icon_scene_i);
                        break;
                    }
                    case 19: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                mode == 76 ? R.drawable.icon_scene_i : R.drawable.icon_scene_j);
                        break;
                    }
                    case 20: {
                        if (mode == 80) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                    R.drawable.icon_scene_j);
                        } else if (mode == 81) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1,
                                    R.drawable.icon_scene_k);
                        }
                        break;
                    }
                    // Any other quotient, such as 7 to 15 or anything above 27, sets no main icon.
                    default:
                        break;
                }
                // color type badge chosen by mode % 4
                switch (mode % 4) {
                    // Mode 5 gives 5 % 4 = 1, the sc badge; mode 100 gives 0, the rgbcx badge.
                    case 0: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2,
                                R.drawable.ic_scene_color_rgbcx);
                        break;
                    }
                    case 1: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2,
                                R.drawable.ic_scene_color_sc);
                        break;
                    }
                    case 2: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2,
                                R.drawable.ic_scene_color_cx);
                        break;
                    }
                    case 3: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2,
                                R.drawable.ic_scene_color_rgb);
                        break;
                    }
                }
            }

            //group list item menus
            (holder.getView(R.id.id_tv_adapter_scene_item_2))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The menu item's parent is the row's SwipeMenuLayout, which is closed
                            // at once. The delete-from-group command is sent immediately, while
                            // add commands go out only on page save. Removal then follows the
                            // mode: 41 from the socket and light lists, 48 from curtains, 201 from
                            // scene sockets, and any other mode from lights.
                            SwipeMenuLayout swipeMenuLayout = ((SwipeMenuLayout) holder.getView(R.id.id_tv_adapter_scene_item_2).getParent());
                            swipeMenuLayout.quickClose();
                            //access delete.
                            Command.setCommDeleteGroup(meshAddress, groupMeshAddress);
                            if(mode == 41){
                                if(group.containsSocket(meshAddress)){
                                    Socket socket = group.getSocketBymesh(meshAddress);
                                    if(socket != null){
                                        group.getSocketList().remove(socket);
                                    }
                                }
                                if(group.containsLight(meshAddress)){
                                    Light light = group.getLightBymesh(meshAddress);
                                    if(light != null){
                                        group.getLightList().remove(light);
                                    }
                                }
                            }else if(mode == 48){
                                if(group.containsCurtain(meshAddress)){
                                    Curtain curtain = group.getCurtainBymesh(meshAddress);
                                    if(curtain != null){
                                        group.getCurtainList().remove(curtain);
                                    }
                                }
                            }else if(mode== 201){
                                if(group.containsSceneSocket(meshAddress)){
                                    SceneSocket sceneSocket = group.getSceneSocketBymesh(meshAddress);
                                    if(sceneSocket!= null){
                                        group.getSceneSocketList().remove(sceneSocket);
                                    }
                                }
                            }else{
                                if(group.containsLight(meshAddress)){
                                    //change groups dataset.

                                    System.out.println(" light go === : ");

                                    Light light = group.getLightBymesh(meshAddress);
                                    if(light != null){
                                        group.getLightList().remove(light);
                                    }
                                }
                            }
                            // Rebuilds the list from the group, so the removed device disappears
                            // from it.
                            notifyAdapter();
                        }
                    });

        }
    }
    /**
     * Grid cells of the pop-up. A cell is drawn as chosen when its device's mesh address is a key
     * of selectedMap.
     */
    class DeviceSelectAdapter extends ComGvAdapter<IDevice> {
        /**
         * Owned by the adapter and changed only in bulk through setSelectedMap.
         */
        private Map<Integer, IDevice> selectedMap = new HashMap<>();
        public DeviceSelectAdapter(Context context, int layoutId, List<IDevice> deviceLists) {
            super(context, layoutId, deviceLists);
        }
        @Override
        protected void convert(ComGvViewHolder holder, IDevice data, int position) {
            TextView textView = holder.getView(R.id.id_tv_adapter_com);
            textView.setText(data.getName());
            holder.setImageResource(R.id.id_iv_adapter_com, data.getIcon());
            ImageView ivChoose = holder.getView(R.id.id_iv_adapter_com_choose);
            if (selectedMap.containsKey(data.getMeshAddress())) {//区分颜色
                // Chosen cells get fegreen text and the check image. Other cells get gainsboro
                // text and the check image set to GONE, so a recycled cell never keeps an old
                // mark.
                textView.setTextColor(GroupAddActivity.this.getResources().getColor(R.color.fegreen));
                holder.getView(R.id.id_tv_adapter_com);
                ivChoose.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(GroupAddActivity.this.getResources().getColor(com.dalvora.widget.R.color.gainsboro));
                ivChoose.setVisibility(View.GONE);
            }
        }
        /**
         * Copies the entries instead of keeping the caller's map, so later changes to
         * selectedDevices appear only after the next call. It then redraws all cells.
         */
        void setSelectedMap(Map<Integer, IDevice> selectedMap) {
            this.selectedMap.clear();
            this.selectedMap.putAll(selectedMap);
            notifyDataSetChanged();
        }
        /**
         * Returns the internal map itself, not a copy. The pop-up save iterates it after
         * dismissing.
         */
        Map<Integer, IDevice> getSelectedMap() {
            return this.selectedMap;
        }
    }
}
