/*
 * Edits one light group, found by the mesh address passed in the launching intent: it lists the
 * group's lights and scene sockets, lets the user add ungrouped devices from a popup grid, remove
 * members by swiping, rename and save, or delete the whole group. The group object from the Groups
 * singleton is edited in place, with copies of its two member lists taken on open so that leaving
 * without saving can put them back. Adding only changes memory until the save button persists the
 * group and sends an add-group command to every member on an IO thread. Removing a member and
 * deleting the group send their commands at once.
 */
package com.raldazo.sheng.model.ui_group;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_swipelayout.SwipeMenuLayout;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Curtain;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.SceneSocket;
import com.raldazo.sheng.model.bean.light.SceneSockets;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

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

public class GroupActivity extends BaseActivity {

    public static final String TAG = GroupActivity.class.getSimpleName();

    @BindView(R.id.id_et_name)
    public EditText idEtName;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_v_top_line)
    public View idVLine;
    @BindView(R.id.id_lv_ac_group)
    public ListView idLvLight;
    /**
     * The Groups entry being edited; adds and removes change its lists directly, so other holders
     * of the same object see unsaved edits until they are rolled back.
     */
    private Group group;

    private int groupMeshAddress;
    private ComTitleBar titleBar;
    /**
     * Snapshots of the group's light and scene-socket lists taken in onActivityCreate; the back
     * paths copy them back into the group to undo unsaved adds.
     */
    private List<Light> lightListBackup;
    private List<SceneSocket> socketListBackup;
    private List<Socket> sockets;
    private List<Curtain> curtains;

    /**
     * Shows the current members (lights first, then scene sockets) in the main list.
     */
    private DeviceSceneAdapter lightAdapter;

    /**
     * Asks for confirmation before deleting the group; the dialog ignores outside touches and
     * consumes the back key, so only its two buttons close it.
     */
    private void showDelete() {
        Dialog dialog = DialogUtils.getDialog(this, R.layout.reset_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 140));
        ((TextView) dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1)).setText(R.string.dialog_ac_group_warning);
        ((TextView) dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2)).setText(R.string.dialog_ac_group_do_you_want_to_delete_this_room);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true for the back key marks it handled, which keeps the dialog open.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the delete command to the device network first, then drops the group from
                // the in-memory Groups list and from the database for the current mesh, and
                // finally closes both dialog and activity.
                Command.setCommDeleteGroup(65535, groupMeshAddress);
                Groups.getInstance().remove(group);
                SqlDataSave.deleteGroup(MainActivity.meshName, group);
                dialog.dismiss();
                finish();
            }
        });
        dialog.findViewById(R.id.dialogcancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        // Sets up the title bar and list, loads the group and takes the rollback snapshots; the
        // order matters because the snapshots must hold the lists as they were before any edit.
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);

        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleRight2(getString(R.string.ac_group_title_right));
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                // The left title item acts like back: it puts the snapshot lists back into the
                // group before closing, so devices added but not saved disappear again.
                if (view.getId() == R.id.id_tv_base_titleleft) {
                    group.getLightList().clear();
                    group.getLightList().addAll(lightListBackup);
                    group.getSceneSocketList().clear();
                    group.getSceneSocketList().addAll(socketListBackup);
                    ActivityUtils.closeActivity(GroupActivity.this);
                } else if (view.getId() == R.id.id_tv_base_titleright_2) {
                    showDelete();
                }
            }
        });

        // The adapter is created before the group is loaded; its rows are filled by setData below
        // once the members are known.
        lightAdapter = new DeviceSceneAdapter(this, R.layout.adapter_item_scene_light_lv, null);
        idLvLight.setAdapter(lightAdapter);

        // A missing extra gives -1, which is then looked up like any other address.
        groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);

        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);

        // Without a matching group there is nothing to edit, so the activity closes and skips the
        // rest of the setup.
        if (group == null) {
            finish();
            return;
        }
        idEtName.setText(group.name);
        // Puts the cursor after the last character of the loaded name.
        idEtName.setSelection(group.name.length());


        // groupDevices is the combined list handed to the adapter; notifyAdapter rebuilds it the
        // same way after every change.
        groupDevices = new ArrayList<>();
        groupDevices.addAll(group.lightList);
        groupDevices.addAll(group.sceneSocketList);

        lightAdapter.setData(groupDevices);
        System.out.println(" light g === : " + groupDevices.toString());

        // New lists with the same elements, so later adds and removes on the group's lists do not
        // change these snapshots.
        lightListBackup = new ArrayList<>();
        socketListBackup = new ArrayList<>();
        lightListBackup.addAll(group.lightList);
        socketListBackup.addAll(group.sceneSocketList);

        System.out.println(" scenesocket ==== : " + socketListBackup.size());
        System.out.println(" group scenesocket === : " + group.sceneSocketList);

        // Created here because onViewClickedByAdd clears both before each use.
        candidateDevices = new ArrayList<>();
        selectedDevices = new HashMap<>();

    }

    /**
     * Rebuilds the shown list from the group's current light and scene-socket lists. Reusing
     * groupDevices works because setData copies it into the adapter's own list rather than keeping
     * it.
     */
    private void notifyAdapter() {

        if (lightAdapter != null) {
            groupDevices.clear();
            groupDevices.addAll(group.lightList);
            groupDevices.addAll(group.sceneSocketList);
            lightAdapter.setData(groupDevices);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: same rollback as the left title item, then the event still goes on to the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            group.getLightList().clear();
            group.getLightList().addAll(lightListBackup);
            group.getSceneSocketList().clear();
            group.getSceneSocketList().addAll(socketListBackup);
            ActivityUtils.closeActivity(GroupActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each onStart registers a listener on the shared LoginListener that turns connection
        // stages into loading-dialog messages: connecting opens the dialog, later stages change
        // its text, received data closes it with success, and offline or password errors close it
        // with failure.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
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
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLightNotify() {
            }

            @Override
            public void onSensorNotify() {
            }
        });

    }

    /**
     * Devices offered in the add popup, rebuilt each time it opens.
     */
    private List<IDevice> candidateDevices;
    /**
     * Current members as shown in the main list; see notifyAdapter.
     */
    private List<IDevice> groupDevices;
    /**
     * Popup selection keyed by mesh address; item clicks toggle entries and push a copy to the
     * popup adapter.
     */
    private Map<Integer, IDevice> selectedDevices;

    /**
     * Opens the add popup under the top line. It hides the delete title item and shows a tinted
     * full-window overlay while open, and its dismiss listener undoes both. Chosen devices are
     * added to the group in memory only; nothing is sent until the main save.
     */
    @OnClick(R.id.id_bt_add)
    public void onViewClickedByAdd() {
        titleBar.getTitleRight2Tv().setVisibility(View.GONE);
        int w = idVLine.getWidth();
        View popView = LayoutInflater.from(this).inflate(R.layout.ppw_com_light_no_in_gv, null);
        FixNPopWindow popWindow = new FixNPopWindow();
        popWindow.setContentView(popView);
        // The popup takes the width of the top line view and the full height.
        popWindow.setWidth(w);
        popWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setAnimationStyle(R.style.LightNoInAnim);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);

        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBar.getTitleRight2Tv().setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        popWindow.showAsDropDown(idVLine, 0, 0, Gravity.BOTTOM);
        GridView idMGvAcGroupsettingPop = popView.findViewById(R.id.id_ac_groupsetting_pop_gv);
        // Column count is the screen width less 40dp and 34dp of margins, divided by 100dp per
        // cell with integer division. Example at density 3 on a 1080px screen: 1080 - 120 - 102 =
        // 858, and 858 / 300 = 2 columns.
        int w2 = ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40) - ScreenUtils.dp2px(this, 34);
        int number_gv = (w2 / ScreenUtils.dp2px(this, 100));
        int padding = ScreenUtils.dp2px(this, 20);
        idMGvAcGroupsettingPop.setPadding(padding, 0, padding, 0);
        idMGvAcGroupsettingPop.setNumColumns(number_gv);
        final CheckableDeviceAdapter adapter = new CheckableDeviceAdapter(this, R.layout.adapter_item_com_gv, null);
        idMGvAcGroupsettingPop.setAdapter(adapter);
        candidateDevices.clear();
        selectedDevices.clear();
        // Starts from every known light and scene socket.
        List<IDevice> list = new ArrayList<>();
        list.addAll(Lights.getInstance().get());
        list.addAll(SceneSockets.getInstance().get());

        // drop devices that already belong to a group; a second remove of the same device throws and is ignored
        Iterator<IDevice> deviceIterator = list.iterator();
        // Each device is checked against the sockets and lights of every group, this group
        // included, so anything already grouped is dropped.
        while (deviceIterator.hasNext()) {
            IDevice d = deviceIterator.next();
            for (Group g :
                    Groups.getInstance().get()) {
                Iterator<Light> lightIterator = g.getLightList().iterator();
                List<SceneSocket> socketList = g.getSceneSocketList();
                for (SceneSocket s :
                        socketList) {
                    if (d.getMeshAddress() == s.meshAddress) {
                        try {
                            deviceIterator.remove();
                        } catch (Exception e) {
                        }
                    }
                }
                while (lightIterator.hasNext()) {
                    Light light = lightIterator.next();
                    if (d.getMeshAddress() == light.meshAddress) {
                        try {
                            deviceIterator.remove();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }


        // Also leaves out any device whose mesh address this group already lists as a scene
        // socket.
        for (IDevice d : list) {
            if (!group.containsSceneSocket(d.getMeshAddress()))
                candidateDevices.add(d);
        }
        // Candidates are ordered on their meshAddress field and passed through
        // Lights.clearOffLineIDevice before the grid shows them.
        ListUtils.sort(candidateDevices, new String[]{"meshAddress"}, new boolean[]{true});
        Lights.clearOffLineIDevice(candidateDevices);
        adapter.setData(candidateDevices);

        // This save button is inside the popup and differs from the activity's id_bt_save handled
        // by onViewClickedBySave.
        Button btSave = popView.findViewById(R.id.id_bt_save);
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                // Reads the adapter's own copy of the selection, which setCheckedDevices keeps in
                // step with selectedDevices.
                Map<Integer, IDevice> checkedDevices = adapter.getCheckedDevices();
                Iterator<Integer> iterator = checkedDevices.keySet().iterator();
                while (iterator.hasNext()) {
                    Integer next = iterator.next();
                    IDevice device = checkedDevices.get(next);
                    // A mesh address known to SceneSockets joins the socket list unless it is
                    // already there. Any other address is looked up in Lights and appended to the
                    // light list. Addresses found in neither registry are skipped.
                    SceneSocket item = SceneSockets.getInstance().getByMeshAddress(next);
                    device.getMode();
                    if (item != null) {
                        if (!group.containsSceneSocket(next)) {
                            group.getSceneSocketList().add(item);
                        }
                    } else {
                        Light item1 = Lights.getInstance().getByMeshAddress(device.getMeshAddress());
                        if (item1 != null) {
                            group.lightList.add(item1);
                        }
                    }
                }

                // Refreshes the main list so newly added devices appear at once, even though they
                // are not saved yet.
                notifyAdapter();
            }
        });
        idMGvAcGroupsettingPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a cell toggles its device in selectedDevices by mesh address, then
                // copies the whole map into the adapter so it can redraw the checked state.
                IDevice item = (IDevice) adapter.getItem(i);
                if (selectedDevices.containsKey(item.getMeshAddress()))
                    selectedDevices.remove(item.getMeshAddress());
                else
                    selectedDevices.put(item.getMeshAddress(), item);
                adapter.setCheckedDevices(selectedDevices);
                selectedDevices.isEmpty();
            }
        });
    }


    /**
     * Saves the name and membership. An empty or blank name shows a snackbar and stops before any
     * change is made.
     */
    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {

        String name = idEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showSnackBar(R.string.snack_ac_group_the_name_is_not_empty);
            return;
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_group_adding_lamp_to_room));

        // The name is set on the shared group before the background work, so the database save
        // below picks it up.
        group.name = name;
        Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        // Runs on an IO thread: stores the group for the current mesh, then sends
                        // an add-group command for each light and then each scene socket, all with
                        // 200 as the third argument.
                        SqlDataSave.saveGroupOnlyLight(MainActivity.meshName, group);
                        for (Light light :
                                group.getLightList()) {
                            Command.setCommAddGroup(light.meshAddress, groupMeshAddress, 200);
                        }
                        for (SceneSocket s : group.getSceneSocketList()) {
                            Command.setCommAddGroup(s.getMeshAddress(), groupMeshAddress, 200);
                        }
                        System.out.println(" groupactivity getscenesocket list === : " + group.getSceneSocketList().size() + " ==== " + group.getSceneSocketList().toString());

                        // Only one value is emitted and the stream is never completed; the
                        // consumer below only needs that signal.
                        emitter.onNext(true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) {
                        // Waits 1000 ms plus 250 ms per light before reporting success; only
                        // lights are counted, not sockets. Example: 4 lights gives 1000 + 250 * 4
                        // = 2000 ms, then the success message shows and the activity finishes 1000
                        // ms after that.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loading_DismissWithSuccess(getString(R.string.loading_ac_group_lamp_successfully_added_to_room));
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                        }, 1000 + 250 * group.getLightList().size());
                    }
                });
    }

    /**
     * Row adapter for the main list: shows each member's name and icons chosen from its mode, and
     * gives each row a swipe action that removes that device from the group.
     */
    class DeviceSceneAdapter extends ComGvAdapter<IDevice> {
        public DeviceSceneAdapter(Context context, int layoutId, List<IDevice> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ComGvViewHolder holder, final IDevice l, int position) {

            // These two views are hidden on every row, so this list shows only the name, the two
            // images and the swipe action.
            holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.GONE);
            holder.getView(R.id.id_sbx_adapter_ac_scene_item_4).setVisibility(View.GONE);

            holder.setTextColor(R.id.id_tv_adapter_ac_scene_item_1, com.dalvora.widget.R.color.black);

            holder.setText(R.id.id_tv_adapter_ac_scene_item_1, l.getName());
            // Captured as finals so the row's click listener below uses this row's device.
            final int meshAddress = l.getMeshAddress();
            final int mode = l.getMode();


            // A few exact mode values hide the second image and set a fixed icon. 0x53 picks its
            // colour image from the matching Light's relayMode. Every other mode shows the second
            // image, with the first icon chosen from mode / 4 and the second from mode % 4.
            switch (mode) {
                case 0x29:
                    holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_z_socket);
                    break;
                case 0x51:
                    holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                    break;
                case 0x52:
                    holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_m);
                    break;
                case 0xc9:
                    holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_z_socket);
                    break;
                case 0x53:
                    Light light = Lights.getInstance().getByMeshAddress(l.getMeshAddress());
                    System.out.println("item mode ==== : " + light.relayMode);
                    if (light.relayMode == Light.RelayMode.Light) {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_sc);
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                    } else {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_relay_power);
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                    }

                    break;
                default:
                    holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.VISIBLE);
                    // Each quotient range usually means the next icon, but the first value of some
                    // ranges keeps the previous range's icon. Example: mode 69 gives 69 / 4 = 17;
                    // it is not 68, so icon_scene_h; mode 68 gets icon_scene_g.
                    switch (mode / 4) {
                        case 0:
                        case 24:
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                            break;
                        case 1:
                        case 25:
                            // Example: mode 4 or 100 keeps icon_scene_a, while mode 5 (5 / 4 = 1)
                            // gets icon_scene_b.
                            if ((mode & 0xff) == 4 || (mode & 0xff) == 100)
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                            else
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                            break;
                        case 2:
                        case 26:
                            if ((mode & 0xff) == 8 || (mode & 0xff) == 104)
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                            else
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                            break;
                        case 3:
                        case 27:
                            if ((mode & 0xff) == 12 || (mode & 0xff) == 108)
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                            else
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                            break;
                        case 4:
                            if (mode == 16)
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                            else
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                            break;
                        case 5:
                            if (mode == 20)
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                            else
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                            break;
                        case 6:
                            if (mode == 24) {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                            }
                            break;
                        case 16:
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                            break;
                        case 17:
                            if (mode == 68)
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                            else
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                            break;
                        case 18:
                            if (mode == 72)
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                            else
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                            break;
                        case 19:
                            if (mode == 76)
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                            else
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                            break;
                        case 20:
                            if (mode == 80)
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                            else if (mode == 81)
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                            break;
                        default:
                            break;
                    }

                    // Example: mode 69 gives 69 % 4 = 1, so ic_scene_color_sc; mode 70 gives 2, so
                    // ic_scene_color_cx.
                    switch (mode % 4) {
                        case 0:// rgbcx
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgbcx);
                            break;
                        case 1://sc
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_sc);
                            break;
                        case 2://cx
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_cx);
                            break;
                        case 3://rgb
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgb);
                            if (mode == 0x53) {
                                System.out.println("switch relay ===== : 0x03 ==== ");
                                System.out.println("mode %4 === : " + String.valueOf(mode % 4) + "& mode ==== : " + mode);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }


            // Swipe-menu action: closes the menu, sends the leave-group command to the device
            // right away, then removes it from the group. It is also removed from the matching
            // snapshot list, so backing out afterwards does not bring back a device the network
            // was already told to drop.
            holder.getView(R.id.id_tv_adapter_scene_item_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SwipeMenuLayout) holder.getView(R.id.id_tv_adapter_scene_item_2).getParent()).quickClose();
                    Command.setCommDeleteGroup(meshAddress, groupMeshAddress);
                    // Only mode 0xc9 is handled as a scene socket here; any other mode is looked
                    // up among the group's lights.
                    if (mode == 0xc9) {
                        if (group.containsSceneSocket(meshAddress)) {
                            SceneSocket sceneSocket = group.getSceneSocketBymesh(meshAddress);
                            if (sceneSocket != null) {
                                group.getSceneSocketList().remove(sceneSocket);
                                if (socketListBackup.contains(sceneSocket)) socketListBackup.remove(sceneSocket);
                                notifyAdapter();
                            }
                        }
                    } else {
                        if (group.containsLight(meshAddress)) {
                            Light light = group.getLightBymesh(meshAddress);
                            if (light != null) {
                                group.getLightList().remove(light);
                                if (lightListBackup.contains(light)) lightListBackup.remove(light);
                            }
                        }
                    }

                    notifyAdapter();
                }
            });
        }

        @Override
        public void setData(List<IDevice> datas) {
            if (datas == null || datas.size() < 0) return;
            this.data.clear();
            this.data.addAll(datas);
            Lights.clearOffLineIDevice(this.data);
            notifyDataSetChanged();
        }

    }

    /**
     * Grid adapter for the add popup; each cell shows a device's name and icon, with a green name
     * and visible tick when its mesh address is checked.
     */
    class CheckableDeviceAdapter extends ComGvAdapter<IDevice> {
        /**
         * Checked devices keyed by mesh address; the popup save reads this map directly.
         */
        private Map<Integer, IDevice> checkedDevices;

        public CheckableDeviceAdapter(Context context, int layoutId, List<IDevice> data) {
            super(context, layoutId, data);
            checkedDevices = new HashMap<>();
        }

        @Override
        protected void convert(ComGvViewHolder holder, IDevice item, int position) {
            TextView tvName = holder.getView(R.id.id_tv_adapter_com);
            tvName.setText(item.getName());
            holder.setImageResource(R.id.id_iv_adapter_com, item.getIcon());
            ImageView ivSelect = holder.getView(R.id.id_iv_adapter_com_choose);
            // Checked cells get a green name and a visible tick; unchecked cells get a grey name
            // and a hidden tick. Both branches set both views, so recycled cells never keep an old
            // state.
            if (checkedDevices.containsKey(item.getMeshAddress())) {
                tvName.setTextColor(getResources().getColor(R.color.fegreen));
                holder.getView(R.id.id_tv_adapter_com);
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                tvName.setTextColor(getResources().getColor(com.dalvora.widget.R.color.gainsboro));
                ivSelect.setVisibility(View.GONE);
            }
        }

        /**
         * Replaces the selection with a copy of the given map, so later changes to the caller's
         * map have no effect until this is called again.
         */
        void setCheckedDevices(Map<Integer, IDevice> map) {
            checkedDevices.clear();
            checkedDevices.putAll(map);
            notifyDataSetChanged();
        }

        /**
         * Returns the live internal map, not a copy.
         */
        Map<Integer, IDevice> getCheckedDevices() {
            return checkedDevices;
        }
    }


}
