/*
 * Shows one voice controller's settings screen and lets the user pick which group, or all of them,
 * it controls. onActivityCreate looks up the Voice by the mesh address passed in the intent, fills
 * the grid from the shared Groups list and asks the device for its current target. The reply
 * arrives in the sensorVoiceGetData callback registered in onStart, which marks that group in the
 * grid. Grid taps and that callback both write voice.ctrAddress and mirror it into GroupAdapter's
 * choiceAddress, where -1 means nothing is chosen. saveData sends the chosen address to the device
 * and closes the screen about two seconds later.
 */
package com.raldazo.sheng.model.ui_sensor.voice;

import android.content.Context;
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
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Voice;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class VoiceActivity extends BaseSensorActivity {

    public static final String LOG_TAG = VoiceActivity.class.getSimpleName();

    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    /**
     * Address read from the intent extra; it is also copied into sensorMeshAddress and used for
     * every command this screen sends.
     */
    private int meshAddress;
    /**
     * The Voice entry found in the shared Voices list by meshAddress; its ctrAddress holds the
     * current choice and is the value saveData sends.
     */
    private Voice voice;
    private ComTitleBar titleBar;
    private GroupAdapter groupAdapter;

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
        // Only the left title item is handled here: the back arrow opens the save dialog, and
        // other title items are ignored.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.id_tv_base_titleleft) {
                    showSaveDialog();
                }
            }
        });

        goneWidget(R.id.id_sbx_open);

        setRadiusBoundBackgroundOnlyNormal(idTvMenu,
                ScreenUtils.dp2px(this, 1),
                R.color.gray,
                R.color.transparent);

        // Columns are fitted at 100dp each after taking 40dp and 34dp off the screen width, with
        // integer division; e.g. 1080px wide at 3px per dp gives 1080-120-102=858, and 858/300=2
        // columns.
        int width = ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40) - ScreenUtils.dp2px(this, 34);

        int columnNum = width / ScreenUtils.dp2px(this, 100);
        int px20 = ScreenUtils.dp2px(this, 20);
        int px15 = ScreenUtils.dp2px(this, 15);
        idGvGroup.setPadding(px20, px15, px20, px15);
        idGvGroup.setNumColumns(columnNum);

        // The adapter starts with no list; setData fills it once the voice has been found.
        groupAdapter = new GroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);

        // With no extra, -1 is looked up; if no Voice matches, the screen closes before any
        // loading dialog is shown or any command is sent.
        meshAddress = getIntent().getIntExtra("VoiceMeshAddress", -1);
        voice = Voices.getInstance().getByMeshAddress(meshAddress);
        if (voice == null) {
            finish();
            return;
        }
        // Hands the address and the voice's mode to the base class fields.
        sensorMeshAddress = meshAddress;
        sensorType = voice.mode;
        idTvName.setText(voice.name);
        groupAdapter.setData(Groups.getInstance().get());

        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500ms the read request is sent three times; the device's reply comes back through
        // sensorVoiceGetData, not through this runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Command.setCommReadVoiceInfo(meshAddress);
                Command.setCommReadVoiceInfo(meshAddress);
                Command.setCommReadVoiceInfo(meshAddress);

                // The loading dialog is closed with a success message on a 2-second timer, whether
                // or not a reply has arrived.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                    }
                }, 2000);
            }
        }, 500);
    }

    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // voice can be null when onActivityCreate found no match, hence the check.
        if (idTvName != null && voice != null) {
            idTvName.setText(voice.name);
        }

        // Registers login and connection callbacks with the shared LoginListener instance each
        // time the screen starts; they only show, update or dismiss the loading dialog.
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
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLightNotify() {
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
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onSensorNotify() {
            }
        });

        // Registers sensor callbacks with the shared SensorListener instance; only
        // sensorVoiceGetData does anything on this screen, and the other callbacks are empty.
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorVoiceGetData(int address) {
                // setChoiceAddress calls notifyDataSetChanged, which has to run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (voice != null) {
                            // A reported address of 0 is stored as -1, the no-choice value, so
                            // saveData refuses until the user picks a cell; a reply of 3 selects
                            // the group whose meshAddress is 3.
                            voice.ctrAddress = (address == 0 ? -1 : address);
                            groupAdapter.setChoiceAddress(voice.ctrAddress);
                        }
                    }
                });
            }

            @Override
            public void sensorSwitchCheckStatus(int sensorAddress, int isOpenOrClose, int dim, int red) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int sensorAddress, int lux, int lightAddress, int groupAddress) {

            }

            @Override
            public void sensorPirTimeAndBrightness(int sensorAddress, int brightness, int time, int mcBrightness, int status) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int groupAddress) {

            }

            @Override
            public void sensorPhotoCellluxandgroup(int sensorAddress, int lux, int lightAddress, int groupAddress) {

            }

            @Override
            public void sensorHcmGetData(int hw, int on0bri, boolean b0, int on1Bri, int on1Time, int timing) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {

            }

            @Override
            public void sensorSceneSwitchGetData(int sceneAddress, List<Integer> ledAddrss, int model) {

            }

            @Override
            public void sensorDynamicSceneGetData(int sceneAddress, int sceneId, int runMode, List<DynamicScene.ColorBean> colorBeans) {

            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int secondUnit, int timing,int switchState, int state, int sensorAddress) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int datalight) {

            }
        });
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    @OnItemClick(R.id.id_gv_ac_pir_group)
    public void onViewItemClicked(int position) {
        // Position 0 is the extra all cell added by GroupAdapter; getItem returns null there, so
        // it is handled by a fixed value rather than through a Group.
        if (position == 0) {
            // 65535 is the address stored for the all cell; convert checks the same value to mark
            // that cell.
            voice.ctrAddress = 65535;
            if (voice.ctrAddress == groupAdapter.getChoiceAddress()) {
                voice.ctrAddress = -1;
            }
            groupAdapter.setChoiceAddress(voice.ctrAddress);
        } else {
            Group group = groupAdapter.getItem(position);
            voice.ctrAddress = group.meshAddress;
            if (voice.ctrAddress == groupAdapter.getChoiceAddress()) {
                voice.ctrAddress = -1;
            }
            groupAdapter.setChoiceAddress(voice.ctrAddress);
        }
    }

    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop(idTvMenu);
    }

    /**
     * Refuses to save while ctrAddress is -1, showing the select-a-room message instead; otherwise
     * it sends the choice and closes the screen about two seconds later.
     */
    private void saveData() {
        if (voice.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_voicecontroller_please_select_a_room));
            return;
        }

        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // Sent once; success is shown after one second on a timer rather than on a device reply,
        // and finish follows one second after that.
        Command.setCommSwitch(meshAddress, voice.ctrAddress);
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
     * Reloads the grid from the shared Groups instance; groupAdapter is null until
     * onActivityCreate has built it, hence the check.
     */
    public void notifyAdapter() {
        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid on each resume so it shows the current contents of Groups.
        notifyAdapter();
    }

    /**
     * Grid adapter that puts an all cell at position 0 before the groups, shifting every group one
     * position down, and highlights the cell whose address equals choiceAddress.
     */
    class GroupAdapter extends ComGvAdapter<Group> {

        /**
         * Address of the highlighted cell: 65535 for the all cell, a group's meshAddress, or -1
         * for none.
         */
        private int choiceAddress = -1;

        public int getChoiceAddress() {
            return choiceAddress;
        }

        public GroupAdapter(Context context, int layoutId, List<Group> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public int getCount() {
            // One extra cell for all; with three groups the grid shows four cells.
            return super.getCount() + 1;
        }

        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            // Redraws the grid so the highlight follows the new value at once.
            notifyDataSetChanged();
        }


        @Override
        protected void convert(ComGvViewHolder holder, Group group, int position) {
            // group is not read in this branch, since getItem gives null at position 0.
            if (position == 0) {
                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(VoiceActivity.this, "xml_group_on_or_off"));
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
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(VoiceActivity.this, group.icon));
                // Matching is by meshAddress, so if two groups shared an address both would be
                // highlighted.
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

        @Override
        public Group getItem(int position) {
            // Undoes the shift from getCount: position 1 maps to the first group and position 3 to
            // the third, while position 0 has no Group.
            return position == 0 ? null : (Group) super.getItem(position - 1);
        }
    }

}
