/*
 * Lets the user choose what music should drive, then pick a music mode, and opens the next screen
 * with a mesh address in a bundle. A three-item TouchButton picks the target. Tab 0 fills the grid
 * with online lights from a LightAdapter, tab 1 with rooms from a GroupAdapter, and tab 2 hides
 * the grid. Each adapter keeps its own selected mesh address, with -1 meaning none. Save checks
 * the current tab's selection and then shows a dialog. Its confirm button asks for audio and
 * storage permissions before opening VoiceActivity, and its cancel button opens MusicActivity
 * directly. Both send the address under "MusicMeshAddress".
 */
package com.raldazo.sheng.model.ui_music;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.ToastUtil;
import com.dalvora.utils.app_permission.PermissionReq;
import com.dalvora.utils.app_permission.PermissionResult;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 音乐选择 界面
 */
public class MusicChooseActivity extends BaseActivity {
    String tag = " MusicChooseActivity === ";
    private ComTitleBar titleBar;
    @BindView(R.id.id_tb_ac_music_choose)
    public TouchButton idTbChoose;
    @BindView(R.id.id_tv_ac_music_choose_info)
    public TextView idTvChooseInfo;
    @BindView(R.id.id_gv_ac_music_choose)
    public GridView idGvChoose;
    private LightAdapter lightAdapter;
    private GroupAdapter groupAdapter;

    /**
     * Reloads both adapters from the shared Lights and Groups singletons. Tab switches call it so
     * that the grid shows current devices. The null checks allow calls before onActivityCreate has
     * created the adapters.
     */
    private void notifyAdapter() {
        if (lightAdapter != null) {
            List<Light> lights = new ArrayList<>();
            List<Light> lights1 = Lights.getInstance().get();
            Light light = null;
            for (int i = 0; i < lights1.size(); i++) {
                light = lights1.get(i);
                // Keeps a light only when its mode is a multiple of 4 and it is not OFFLINE: mode
                // 8 passes (8 % 4 = 0), mode 6 is dropped (6 % 4 = 2). Groups below are passed
                // through unfiltered.
                if (light.mode % 4 == 0 && light.status != ConnectionStatus.OFFLINE) {
                    lights.add(light);
                }
            }
            lightAdapter.setData(lights);
        }
        if (groupAdapter != null)
            groupAdapter.setData(Groups.getInstance().get());
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_music_choose);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();

        titleBar.setTitleCenter(getString(R.string.ac_light_setting_music));
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);

        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                // Only the left title item reacts; clicks on the other title items are ignored.
                if (view.getId() == R.id.id_tv_base_titleleft) {
                    ActivityUtils.closeActivity(MusicChooseActivity.this);
                }
            }
        });
        String arr[] = getResources().getStringArray(R.array.fm_touchbutton_select);
        idTbChoose.setItems(arr);
        // Each branch sets the highlight colour and info text. Tabs 0 and 1 also refresh the data
        // before swapping the grid's adapter. choiceAddress lives in each adapter and is not
        // touched here, so each tab's selection survives switching away and back.
        idTbChoose.setOnChooseItemListener(new TouchButton.OnChooseItemListener() {
            @Override
            public void onChooseItem(int position, String item) {
                if (position == 0) {
                    idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_start_color));
                    notifyAdapter();
                    idGvChoose.setAdapter(lightAdapter);
                    idTvChooseInfo.setText(getString(R.string.ac_pir_please_choose_an_device));
                    idGvChoose.setVisibility(View.VISIBLE);

                } else if (position == 1) {
                    idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_center_color));
                    notifyAdapter();
                    idGvChoose.setAdapter(groupAdapter);
                    idTvChooseInfo.setText(getString(R.string.ac_pir_please_select_a_room));
                    idGvChoose.setVisibility(View.VISIBLE);

                } else if (position == 2) {
                    idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_end_color));
                    idTvChooseInfo.setText(getString(R.string.music_async));
                    // Tab 2 needs no selection, so the grid is hidden and save goes straight to
                    // the dialog.
                    idGvChoose.setVisibility(View.GONE);
                }
            }
        });


        /*
         *
         * 针对gridView 的自定义设置
         * */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.heightPixels;
        int columnNum;
        // Item width used to work out how many grid columns fit.
        int ac_main_fm_light_gv_item_width = ScreenUtils.dp2px(MusicChooseActivity.this, 100);//gv 每个adapter的宽度
        int width = ScreenUtils.widthPixels(MusicChooseActivity.this) - ScreenUtils.dp2px(MusicChooseActivity.this, 40) - ScreenUtils.dp2px(MusicChooseActivity.this, 34);
        // Integer division truncates. If dp2px gives 1080 px of screen width, 120 and 102 for the
        // two margins and 300 for the item, then width = 858 and 858 / 300 = 2 columns.
        columnNum = width / ac_main_fm_light_gv_item_width;

        int padingh = ScreenUtils.dp2px(MusicChooseActivity.this, 20);
        int padingv = ScreenUtils.dp2px(MusicChooseActivity.this, 15);
        idGvChoose.setPadding(padingh, padingv, padingh, padingv);
        idGvChoose.setNumColumns(columnNum);

        // Both adapters start with null data and are filled by notifyAdapter. The light adapter is
        // attached first to match tab 0.
        lightAdapter = new LightAdapter(this, R.layout.adapter_item_com_gv, null);
        groupAdapter = new GroupAdapter(this, R.layout.adapter_item_com_gv, null);
        notifyAdapter();
        idGvChoose.setAdapter(lightAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Closes on key down but still returns the superclass result, so the base back
                // handling runs as well.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    ActivityUtils.closeActivity(MusicChooseActivity.this);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionReq so that the request made from the dialog's confirm
        // button can reach its onGranted or onDenied callback.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnItemClick({R.id.id_gv_ac_music_choose})
    public void onViewItemClicked(int position) {
        // The attached adapter's type decides which selection to toggle. Clicks only come from
        // tabs 0 and 1, because tab 2 hides the grid.
        if (idGvChoose.getAdapter() instanceof LightAdapter) {
            Light light = lightAdapter.getItem(position);
            // Tapping the selected item again clears the choice to -1; tapping another item
            // replaces it, so each adapter remembers at most one address.
            if (light.meshAddress == lightAdapter.getChoiceAddress()) {
                lightAdapter.setChoiceAddress(-1);
            } else {
                lightAdapter.setChoiceAddress(light.meshAddress);
            }
        } else {
            Group group = groupAdapter.getItem(position);
            if (group.meshAddress == groupAdapter.getChoiceAddress()) {
                groupAdapter.setChoiceAddress(-1);
            } else {
                groupAdapter.setChoiceAddress(group.meshAddress);
            }
        }
    }

    /**
     * 选择 文件音乐 还是 语音音乐
     */
    @OnClick({R.id.id_bt_save})
    public void onViewClickedBySave() {
        // The light and room tabs insist on a selection; -1 means none.
        if (idTbChoose.getChooseIndex() == 0) {
            System.out.println("choose adress === " + lightAdapter.getChoiceAddress());
            if (lightAdapter.getChoiceAddress() == -1) {
                Toast.makeText(getApplicationContext(),R.string.selectadressinfotip,Toast.LENGTH_SHORT).show();
            } else {
                showselectview();
            }
        } else if (idTbChoose.getChooseIndex() == 1 && groupAdapter.getChoiceAddress() == -1) {
            Toast.makeText(getApplicationContext(),R.string.selectadressinfotip,Toast.LENGTH_SHORT).show();
        } else {
            // Tab 2 opens the dialog without checking for a selection; tab 1 gets here with a room chosen.
            showselectview();
        }
    }

    /**
     * Builds the two-choice mode dialog. Each button dismisses it first and then reads the current
     * tab at click time to decide which address to send.
     */
    public void showselectview() {


        final Dialog dialog =DialogUtils.getDialog(MusicChooseActivity.this, R.layout.reset_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, DialogUtils.height);

        ((TextView) (dialog).getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1)).setText(getString(R.string.music_dialog_title));
        ((TextView) (dialog).getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2)).setText("  ");
        ((TextView) (dialog).getWindow().findViewById(R.id.dialoglefttxt)).setText(getString(R.string.music_dialog_file));
        ((TextView) (dialog).getWindow().findViewById(R.id.dialogrighttxt)).setText(getString(R.string.music_dialog_mic));



        // Back dismisses the dialog and consumes the key; every other key returns false and is
        // left to default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                switch(i)
                {
                    case KeyEvent.KEYCODE_BACK:
                        dialogInterface.dismiss();
                        return  true;
                }
                return  false;
            }
        });

        // This button's path asks for permissions before opening VoiceActivity.
        dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                int address = 0xFFFF; /*0xFFFF 所有灯 */
                // Address stays 0xFFFF on tab 2. Tabs 0 and 1 send the chosen adapter's address,
                // which save only lets through once a light or room is picked.
                if (idTbChoose.getChooseIndex() == 0) {
                    // 选择灯
                    address = lightAdapter.getChoiceAddress();

                } else if (idTbChoose.getChooseIndex() == 1) {
                    address = groupAdapter.getChoiceAddress();
                }

                // Declared final because the anonymous PermissionResult below captures it and uses
                // it later.
                final Bundle bundle = new Bundle();
                bundle.putInt("MusicMeshAddress", address);

                // Requests four permissions. When they are granted, VoiceActivity opens with the
                // address. When they are denied, only a toast appears and the user stays here with
                // the dialog already closed.
                PermissionReq.with(MusicChooseActivity.this)
                        .permissions("android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .result(new PermissionResult() {
                            @Override
                            public void onGranted() {
                                // PERMISSIONS GRANTED
                                ActivityUtils.gotoActivityforbundle(MusicChooseActivity.this, VoiceActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true, bundle);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtil.showToast("Sorry, you must open the permissions, \n otherwise music function cannot be used ");
                            }
                        }).request();


            }
        });


        // Computes the address the same way as the confirm button, but opens MusicActivity at once
        // with no permission request.
        dialog.findViewById(R.id.dialogcancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                int address = 0xFFFF; /*0xFFFF 所有灯 */
                if (idTbChoose.getChooseIndex() == 0) {
                    // 选择灯
                    address = lightAdapter.getChoiceAddress();

                } else if (idTbChoose.getChooseIndex() == 1) {
                    address = groupAdapter.getChoiceAddress();
                }

                Bundle bundle = new Bundle();
                bundle.putInt("MusicMeshAddress", address);

                ActivityUtils.gotoActivityforbundle(MusicChooseActivity.this, MusicActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true, bundle);

            }
        });

        dialog.show();

    }


    /**
     * Grid adapter for lights. It remembers one selected mesh address and redraws so that the
     * matching cell looks selected.
     */
    class LightAdapter extends ComGvAdapter<Light> {

        /**
         * -1 means no light is selected. save and onViewItemClicked compare against this value,
         * and convert matches it against meshAddress.
         */
        private int choiceAddress = -1;

        public int getChoiceAddress() {
            return choiceAddress;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        /**
         * notifyDataSetChanged makes the grid call convert again for visible cells, so the
         * highlight moves as soon as the choice changes.
         */
        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            notifyDataSetChanged();
        }

        @Override
        public Light getItem(int position) {
            // Narrows the base class's item to Light for the callers in this activity.
            return (Light) super.getItem(position);
        }

        public LightAdapter(Context context, int layoutId, List<Light> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ComGvViewHolder holder, Light light, int position) {
            holder.setText(R.id.id_tv_adapter_com, light.name);
            // light.icon is used directly as a drawable resource id.
            holder.setImageResource(R.id.id_iv_adapter_com, light.icon);


            // Both branches set the text colour, image state and check mark, so a reused cell
            // never keeps the previous item's selected look.
            if (light.meshAddress == choiceAddress) {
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
     * Grid adapter for rooms. It follows the same selection pattern as LightAdapter, with its own
     * separate choiceAddress.
     */
    class GroupAdapter extends ComGvAdapter<Group> {

        /**
         * -1 means no room is selected; it is independent of the light adapter's choice.
         */
        private int choiceAddress = -1;

        public int getChoiceAddress() {
            return choiceAddress;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            notifyDataSetChanged();
        }

        @Override
        public Group getItem(int position) {
            return (Group) super.getItem(position);
        }

        public GroupAdapter(Context context, int layoutId, List<Group> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ComGvViewHolder holder, Group group, int position) {
            holder.setText(R.id.id_tv_adapter_com, group.name);
            // group.icon is turned into a drawable id through ResourcesUtils with this activity as
            // context, unlike light.icon, which is used as an id directly.
            holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(MusicChooseActivity.this, group.icon));

            // Matches by meshAddress, as in LightAdapter. Every branch resets all three cell
            // properties so recycled cells stay consistent.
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
