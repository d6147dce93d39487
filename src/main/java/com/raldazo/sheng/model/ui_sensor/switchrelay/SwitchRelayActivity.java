/*
 * Shows one relay device taken from the intent extras and lets the user choose between a light
 * mode and a power mode, then sends the chosen mode as a custom command on save. On create,
 * initview wires the title bar, the overscroll and the radio listener, and only then does macinfo
 * resolve the light (and its group outside the default room). checkrelay runs only when a light
 * was found, copying light.relayMode into the radio group, the image and the info text.
 * shownModeId remembers the mode last pushed into the radio group, so device notifications set up
 * in onStart refresh the view without overwriting a choice the user has not saved yet. A popup
 * menu offers renaming and a reset confirmation, and the locator button switches the device on and
 * off three times.
 */
package com.raldazo.sheng.model.ui_sensor.switchrelay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.ui_main.ac.LightChangeNameActivity;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class SwitchRelayActivity extends BaseActivity {
    static final String logTag="SwitchRelayActivity === ";
    @BindView(R.id.id_tv_ac_activity_switchrelay_modeinfo)
    public TextView modeinfotxt;
    @BindView(R.id.id_iv_modeinfoimg)
    public ImageView modeshowview;
    @BindView(R.id.id_rg_relay_mode)
    RadioGroup relaymodegroup;
    @BindView(R.id.id_sbx_open)
    public SwitchButtonX idSbxOpen;
    @BindView(R.id.id_tv_relayaslightcontrol)
    TextView controlinfotv;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_ac_switchrelay_scrollview)
    ScrollView scrollView;
    private PopupWindow popupWindow;
    /**
     * Read from the "isInDefaultRoom" extra, defaulting to true; it decides whether the light is
     * looked up through its group or directly in Lights, and it is passed on to the rename screen.
     */
    private boolean inDefaultRoom;
    /**
     * Selector from the "index" extra: 0 and 1 pick a mesh address for targetMeshAddress, 2 picks
     * 0xFFFF, and any other value leaves targetMeshAddress at 0.
     */
    private int index;
    private int groupMeshAddress;
    private int lightMeshAddress;
    private Group group;
    private Light light;
    @BindView(R.id.id_ll_locator_btn)
    public LinearLayout locatorbtn;
    private int targetMeshAddress;
    ComTitleBar titleBar;
    int reserved=0;
    /**
     * Radio button id last applied by checkrelay. It stays -1 until the first sync, so
     * onLightNotify refreshes only after a sync has happened and only while the user has not moved
     * away from that selection.
     */
    private int shownModeId=-1;
    /**
     * Attaches one shared listener to both popup rows. Any tap first dismisses the popup; item1
     * then opens the rename screen with the same room, group and light extras this screen
     * received, and item2 opens a reset confirmation dialog.
     */
    private void menuClick(View contentView) {
        LinearLayout item1=contentView.findViewById(R.id.id_ll_pop_lightsetting_menu_1),
                item2=contentView.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
        View.OnClickListener onItemClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (view==item1){
                    Intent intent=new Intent(SwitchRelayActivity.this, LightChangeNameActivity.class);
                    intent.putExtra("isInDefaultRoom",inDefaultRoom);
                    intent.putExtra("GroupMeshAddress",groupMeshAddress);
                    intent.putExtra("LightMeshAddress",lightMeshAddress);
                    startActivity(intent);
                }else if (view==item2){
                    Dialog dialog1= DialogUtils.getDialog(SwitchRelayActivity.this, R.layout.reset_dialog_layout,
                            DialogUtils.gravity,DialogUtils.animStyle, AppCache.screenTwoThirdsWidth,DialogUtils.height);
                    ((TextView)dialog1.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1)).setText(getString(R.string.dialog_ac_light_setting_please_confirm_reset));
                    ((TextView)dialog1.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2)).setText(getString(R.string.dialog_ac_light_setting_are_you_sure_you_want_to_reset_this_lamp));
                    dialog1.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog1.dismiss();
                            // The reset goes only to lightMeshAddress and only after confirmation;
                            // cancel just closes the dialog.
                            Command.setCommReset(lightMeshAddress);
                        }
                    });
                    dialog1.findViewById(R.id.dialogcancelbtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();
                }
            }
        };
        item1.setOnClickListener(onItemClickListener);
        item2.setOnClickListener(onItemClickListener);
    }
    /**
     * Builds the popup on the first call and reuses it after that. Each call then overlays a copy
     * of the menu label at idTvMenu's screen position, shows the dimmed full-window wrapper, and
     * opens the popup at half the screen width minus 70dp and one eighth of the screen height. For
     * example, a 1080 px wide screen at density 3 gives x = 540 - 210 = 330.
     */
    private void showPop() {
        if (popupWindow ==null){
            View contentView= LayoutInflater.from(this).inflate(R.layout.ppw_ac_lightsetting_menu,null);
            TextView tv=contentView.findViewById(R.id.editnametxt);
            // measure(0,0) measures with an unspecified size, and the widths it yields are only
            // printed.
            tv.measure(0,0);
            LinearLayout item1=contentView.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
            item1.measure(0,0);
            System.out.println( " === "+item1.getMeasuredWidth()+"\n"+tv.getMeasuredWidth());
            popupWindow =new PopupWindow(ScreenUtils.dp2px(this,155),ViewGroup.LayoutParams.WRAP_CONTENT);
            menuClick(contentView);
            System.out.println( " ===2 "+item1.getMeasuredWidth()/3);
            popupWindow.setContentView(contentView);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A non-null background drawable, here transparent, lets the popup close on outside
            // taps on older Android releases.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            LinearLayout item2=contentView.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
            setRadiusBoundBackgroundOnlyNormal(item1,2,com.dalvora.widget.R.color.white,com.dalvora.widget.R.color.white);
            setRadiusBoundBackgroundOnlyNormal(item2,2,com.dalvora.widget.R.color.white,com.dalvora.widget.R.color.white);
            popupWindow.setAnimationStyle(R.style.LightSettingMenuAnim);
        }

        int[] location = new int[2];
        // The real label is hidden and its on-screen position is read so that the overlay added
        // below sits exactly over it while the popup is open.
        idTvMenu.setVisibility(View.INVISIBLE);
        idTvMenu.getLocationOnScreen(location);
        TextView mainMenuTv=new TextView(this);
        mainMenuTv.setTextColor(getResources().getColor(com.dalvora.widget.R.color.white));
        mainMenuTv.setText(R.string.ac_light_setting_back);
        mainMenuTv.setGravity(Gravity.CENTER);
        int d5=ScreenUtils.dp2px(this,5);
        mainMenuTv.setPadding(d5,d5,d5,d5);
        setRadiusBoundBackgroundOnlyNormal(mainMenuTv,ScreenUtils.dp2px(this,1),com.dalvora.widget.R.color.white,R.color.transparent);
        FrameLayout.LayoutParams t_params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        t_params.topMargin=location[1];
        t_params.leftMargin=location[0];
        rootContent.addView(mainMenuTv,t_params);

        this.getWindow().
                getDecorView().findViewById(R.id.id_fl_base_all_wrap).
                setVisibility(View.VISIBLE);
        this.getWindow().
                getDecorView().findViewById(R.id.id_fl_base_all_wrap).
                setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        // The listener is replaced on every call, so it always captures this call's overlay label:
        // dismissing removes it, shows idTvMenu again and hides the dimmed wrapper.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootContent.removeView(mainMenuTv);
                idTvMenu.setVisibility(View.VISIBLE);
                SwitchRelayActivity.this.getWindow().
                        getDecorView().findViewById(R.id.id_fl_base_all_wrap).
                        setVisibility(View.GONE);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.NO_GRAVITY,
                (ScreenUtils.widthPixels(this)/2-ScreenUtils.dp2px(this,70)),
                ScreenUtils.heightPixels(this)/8);
    }
    /***
     * 检测继电器状态
     */
    public void checkrelay(){
        // Any relayMode other than Light maps to the power mode button. The tip texts are not set
        // here; they follow from the radio listener, which fires when check changes the selection.
        shownModeId=light.relayMode== Light.RelayMode.Light?R.id.id_rb_relay_light_mode:R.id.id_rb_relay_power_mode;
        relaymodegroup.check(shownModeId);
        modeshowview.setImageResource(light.relayMode== Light.RelayMode.Light?R.drawable.ic_scene_color_sc:R.drawable.ic_scene_color_relay_power);
        controlinfotv.setText(light.relayMode== Light.RelayMode.Light? R.string.ac_switchrelay_info_light_txt:R.string.ac_switchrelay_info_relay_txt);
    }
    public void initview(){
        // INVISIBLE rather than GONE, so the switch keeps its layout space.
        idSbxOpen.setVisibility(View.INVISIBLE);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar=getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(com.dalvora.widget.R.color.white);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                // Only the left title item reacts; other title items are ignored.
                if(v.getId()==R.id.id_tv_base_titleleft){
                    ActivityUtils.closeActivity(SwitchRelayActivity.this);
                }
            }
        });
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        relaymodegroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                System.out.println(logTag+ " radioGroup === "+radioGroup+" i ==== "+i);
                // only the two relay mode buttons update the view
                if (i!= R.id.id_rb_relay_light_mode && i!= R.id.id_rb_relay_power_mode) return;
                modeshowview.setImageResource(i== R.id.id_rb_relay_light_mode?R.drawable.ic_scene_color_sc:R.drawable.ic_scene_color_relay_power);
                controlinfotv.setText(i== R.id.id_rb_relay_light_mode? R.string.ac_switchrelay_info_light_txt:R.string.ac_switchrelay_info_relay_txt);
                // The two tip texts are shown one at a time, matching the selected mode.
                findViewById(R.id.tipe1txt).
                        setVisibility(i== R.id.id_rb_relay_light_mode?View.VISIBLE:View.GONE);
                findViewById(R.id.tipe2txt).
                        setVisibility(i== R.id.id_rb_relay_power_mode?View.VISIBLE:View.GONE);
            }
        });
    }
    /**
     * Reads the intent extras and resolves the device. Outside the default room, a missing group
     * or a missing light finishes the screen and returns before any view is filled in. In the
     * default room the light comes straight from Lights, the group stays null, and index 1 also
     * targets the light address.
     */
    public void macinfo(){
        inDefaultRoom = getIntent().getBooleanExtra("isInDefaultRoom", true);
        index=getIntent().getIntExtra("index",0);
        System.out.println(" index ==== "+index);
        if (!inDefaultRoom) {
            groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", 0);
            lightMeshAddress = getIntent().getIntExtra("LightMeshAddress", 0);
            if (index == 0) {
                targetMeshAddress = lightMeshAddress;
                System.out.println(" 0 ==== " + index + "===== " + lightMeshAddress);
            } else if (index == 1) {
                targetMeshAddress = groupMeshAddress;
                System.out.println(" 1 ==== " + index + "===== " + lightMeshAddress + "===== " + groupMeshAddress);
            } else if (index == 2) {
                targetMeshAddress = 0xFFFF;
            }
            group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
            if (group == null) {
                finish();
                return;
            }
            light = group.getLightBymesh(lightMeshAddress);
            if (light == null) {
                finish();
                return;
            }
            idTvName.setText(light.getName());
            // Gives the menu label a 1dp gray border with a transparent fill, only in the
            // non-default-room branch.
            setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1),R.color.gray, R.color.transparent);
        }else{
            lightMeshAddress = getIntent().getIntExtra("LightMeshAddress", 0);
            light= Lights.getInstance().getByMeshAddress(lightMeshAddress);
            if (index==0)targetMeshAddress=lightMeshAddress;
            else if (index==1)targetMeshAddress=lightMeshAddress;
            else if (index==2)targetMeshAddress=0xFFFF;
            if (light == null) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_switchrelay);
        initview();
        macinfo();
        if (light == null) {
            return;
        }
        checkrelay();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back key press the screen is closed through ActivityUtils, and the event is still
        // passed on to the base class.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN){
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }
    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop();
    }


    @OnClick(R.id.id_ll_locator_btn)
    public void onLocatorModeClciked(){
        loading_Show();
        loading_setMessage(getString(com.dalvora.widget.R.string.findingdevice));
        for (int i = 0; i <3 ; i++) {
            Command.setCommOpenBlePlug(lightMeshAddress,600);
            Command.setCommCloseBlePlug(lightMeshAddress,600);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_Dismiss();
                Command.setCommOpenLight(lightMeshAddress,500);
            }
        },3900L);
        System.out.println(" locatorbtn clicked === ");
    }
    @Override
    protected void onStart() {
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onMeshOffline() {

            }

            @Override
            public void onLogining() {

            }

            @Override
            public void onLogined() {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onSensorNotify() {

            }

            @Override
            public void onGetData() {

            }

            @Override
            public void onPasswordError() {

            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnected() {

            }

            @Override
            public void onLightNotify() {
                runOnUiThread(()->{
                    // An unsaved selection made by the user is kept.
                    if (relaymodegroup.getCheckedRadioButtonId()==shownModeId) checkrelay();
                });
            }
        });
        idTvName.setText(light.getName());
        super.onStart();
    }
    @OnClick(R.id.id_bt_save)
    public void savebtnclick(){
        if (relaymodegroup.getCheckedRadioButtonId()==R.id.id_rb_relay_power_mode){
            System.out.println(" switchrelay power mode ==== : ");
            Command.setDiyCommand(0xD7,light.meshAddress,0xab,1,1);
        }else{
            System.out.println(" switchrelay light mode ==== : ");
            Command.setDiyCommand(0xD7,light.meshAddress,0xab,1,2);
        }
        ActivityUtils.closeActivity(this);
    }
}
