/*
 * Controls one PIR sensor, found by the mesh address in the launching intent. It shows the
 * sensor's name and opens PirSceneActivity in choose mode 1 or 2. A locate button flashes the
 * device, then sends an open-light command. A popup menu renames or resets the sensor.
 * onActivityCreate copies the sensor's address and mode into inherited fields that the menu
 * actions read later. The popup is built once and reused, and each showing places a temporary back
 * label over the menu button until dismissal.
 */
package com.raldazo.sheng.model.ui_sensor.pirscene;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.model.bean.light.PirScene;
import com.raldazo.sheng.model.bean.light.PirScenes;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.raldazo.sheng.model.ui_sensor.SensorChangeNameActivity;

public class PirSceneSelectActivity extends BaseSensorActivity {
    /**
     * Cached from getComTitleBar after showComTitleBar runs in onActivityCreate.
     */
    private ComTitleBar titleBar;
    /**
     * The sensor looked up by meshAddress; null means the lookup failed and the activity finished
     * early.
     */
    private PirScene pirScene;
    /**
     * Read from the "PirMeshAddress" extra, which defaults to -1 when absent.
     */
    private int meshAddress;
    /**
     * Created lazily on the first showPop and reused for every later showing.
     */
    private PopupWindow popupWindow7;

    /**
     * The dimming and scene buttons differ only in the "PirChooseMode" value, 1 here and 2 below,
     * sent with the sensor's mesh address.
     */
    @OnClick(R.id.dimmingbtn)
    public void dimmingbtnclick() {
        System.out.println("dimming"+" click ==== : ");
        Bundle bundle=new Bundle();
        // Dereferences pirScene, which is non-null only when the lookup in onActivityCreate
        // succeeded.
        bundle.putInt("PirMeshAddress",pirScene.getMeshAddress());
        bundle.putInt("PirChooseMode",1);
        ActivityUtils.gotoActivityforbundle(PirSceneSelectActivity.this,PirSceneActivity.class,ActivityUtils.TRANSITION_SLIDE_IN_RIGHT,true,bundle);

    }

    @OnClick(R.id.scenebtn)
    public void scenebtnclick() {
        System.out.println("scenebtn"+" click ==== : ");
        Bundle bundle=new Bundle();
        bundle.putInt("PirMeshAddress",pirScene.getMeshAddress());
        bundle.putInt("PirChooseMode",2);
        ActivityUtils.gotoActivityforbundle(PirSceneSelectActivity.this,PirSceneActivity.class,ActivityUtils.TRANSITION_SLIDE_IN_RIGHT,true,bundle);

    }

    @Override
    protected void showSaveDialog() {
        final Dialog dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 140));
        ((TextView) dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1)).setText(R.string.custom_error_back_show_title);
        ((TextView) dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2)).setText(R.string.custom_error_back_show_info);
        dialog.setCanceledOnTouchOutside(false);
        //不写setOnkeyListener的话，不能屏蔽系统自带的back事件
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key is consumed while this dialog shows, and the dialog stays open;
                    // other keys pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    @Override
    protected void onDialogClickToSaveData() {

    }

    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;

    @BindView(R.id.id_tv_name)
    public TextView idTvName;//名字

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_pir_choose);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);

        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                // Only the left title item is handled: it cancels through the base class and then
                // closes this activity.
                if (v.getId() == R.id.id_tv_base_titleleft) {
                    onDialogClickToCancel();
                    ActivityUtils.closeActivity(PirSceneSelectActivity.this);
                }
            }
        });
        goneWidget(R.id.id_sbx_open);
        // Draws a 1 dp gray outline on a transparent fill around the menu text.
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1), R.color.gray, R.color.transparent);

        meshAddress = getIntent().getIntExtra("PirMeshAddress", -1);
        System.out.println(" pirSceneAcrivity ==== meshaddress ===  : "+meshAddress);
        pirScene = PirScenes.getInstance().getByMeshAddress(meshAddress);
        // An unknown address (including the -1 default) finishes the activity before any fields
        // that depend on the sensor are set.
        if (pirScene == null) {
            finish();
            return;
        }
        // The menu's rename and reset actions read these inherited fields, not meshAddress or
        // pirScene.
        sensorMeshAddress = meshAddress;
        sensorType = pirScene.mode;
        idTvName.setText(pirScene.name);
    }

    // 菜单
    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop();
        System.out.println(" pirpcac ==== : click ");
    }


    @OnClick(R.id.id_ll_locator_btn)
    public void onLocatorModeClciked() {
        // The loading overlay covers the flashing period and is dismissed by the delayed runnable
        // 3900 ms later, which then sends the open-light command.
        loading_Show();
        loading_setMessage(getString(com.dalvora.widget.R.string.findingdevice));
        Command.setCommFlashing(meshAddress,3,600);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_Dismiss();
                Command.setCommOpenLight(meshAddress,500);
            }
        },3900);

        System.out.println(" locatorbtn clicked === ");
    }

    @BindView(R.id.id_ll_locator_btn)
    public LinearLayout locatorbtn;

    @BindView(R.id.scenebtn)
    public Button scenebtn;

    @BindView(R.id.dimmingbtn)
    public Button dimmingbtn;


    /**
     * The first call builds the popup; every call then adds an overlay, shows the dimmed wrapper,
     * and re-sets the dismiss listener so it removes this call's label.
     */
    protected void showPop() {
        if (popupWindow7 == null) {
            // The popup width is fixed at 140 dp, which the x offset in showAtLocation relies on
            // to center it.
            popupWindow7 = new PopupWindow(ScreenUtils.dp2px(this, 140), ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(this).inflate(R.layout.ppw_ac_lightsetting_menu, null);
            menuClick(view);
            popupWindow7.setContentView(view);
            popupWindow7.setFocusable(true);
            // With a fully transparent background set below, outside touches dismiss the popup.
            popupWindow7.setOutsideTouchable(true);
            popupWindow7.setBackgroundDrawable(new ColorDrawable(0x00000000));
            LinearLayout linearLayout1 = view.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
            LinearLayout linearLayout2 = view.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
            setRadiusBoundBackgroundOnlyNormal(linearLayout1, 2, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
            setRadiusBoundBackgroundOnlyNormal(linearLayout2, 2, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
            popupWindow7.setAnimationStyle(R.style.LightSettingMenuAnim);
        }

        final int[] dims = new int[2];
        // The real menu text is hidden and a look-alike "back" label is drawn at its screen
        // coordinates, so the corner seems to switch while the popup is open.
        idTvMenu.setVisibility(View.INVISIBLE);
        idTvMenu.getLocationOnScreen(dims);
        final TextView backText = new TextView(this);
        backText.setTextColor(getResources().getColor(com.dalvora.widget.R.color.white));
        backText.setText(R.string.ac_light_setting_back);
        backText.setGravity(Gravity.CENTER);
        int dp = ScreenUtils.dp2px(this, 5);
        backText.setPadding(dp, dp, dp, dp);
        setRadiusBoundBackgroundOnlyNormal(backText, ScreenUtils.dp2px(this, 1), com.dalvora.widget.R.color.white, R.color.transparent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The screen position from getLocationOnScreen is used directly as margins inside
        // rootContent.
        layoutParams.topMargin = dims[1];
        layoutParams.leftMargin = dims[0];
        rootContent.addView(backText, layoutParams);

        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        // Registered on every showing so the closure captures the label created in this call;
        // dismissal removes it, shows the menu text again, and hides the wrapper.
        popupWindow7.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootContent.removeView(backText);
                idTvMenu.setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        // x is half the screen width minus 70 dp, which centers the 140 dp popup. For example, at
        // 1080 px wide and 3 px per dp: 540 − 210 = 330, so the popup spans 330 to 750. y is one
        // eighth of the screen height.
        popupWindow7.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, ScreenUtils.widthPixels(this) / 2 - ScreenUtils.dp2px(this, 70), ScreenUtils.heightPixels(this) / 8);
    }


    /**
     * One shared listener serves both menu rows and tells them apart by identity against the two
     * views found here.
     */
    private void menuClick(View contentView) {
        final LinearLayout item1 = contentView.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
        final LinearLayout item2 = contentView.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener's cleanup before either action
                // starts.
                popupWindow7.dismiss();
                if (v == item1) {
                    Intent intent = new Intent(PirSceneSelectActivity.this, SensorChangeNameActivity.class);
                    // Passes the address and type copied from pirScene in onActivityCreate.
                    intent.putExtra("SensorMeshAddress", sensorMeshAddress);
                    intent.putExtra("SensorType", sensorType);
                    System.out.println(" editclick base sensorac ==== :  = sensormeshaddress === : "+sensorMeshAddress+"= sensortype ===  : "+sensorType);
                    startActivity(intent);
                } else
                if (v == item2){
                    final Dialog dialog = DialogUtils.getDialog(PirSceneSelectActivity.this, R.layout.reset_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(PirSceneSelectActivity.this, 150));
                    ((TextView) dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1)).setText(getString(R.string.dialog_ac_assessories_please_confirm_reset));
                    ((TextView) dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2)).setText(getString(R.string.dialog_ac_assessories_are_you_sure_you_want_to_reset_this_sensor));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Unlike the save dialog, back here closes the reset dialog and is
                            // reported as handled.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                return true;
                            }else{
                                return false;
                            }
                        }
                    });

                    dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The reset command goes to sensorMeshAddress, and this screen is
                            // finished right after.
                            Command.setCommReset(sensorMeshAddress);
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
            }
        };
        item1.setOnClickListener(clickListener);
        item2.setOnClickListener(clickListener);
    }
    @Override
    protected void onStart() {
        // Both checks guard against a failed sensor lookup or unbound views. When they pass, the
        // name label is refreshed from pirScene.name every time the screen starts.
        if (idTvName != null && pirScene != null) {
            idTvName .setText(pirScene.name);
        }
        super.onStart();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event triggers the cancel-and-close path. The event is still
        // passed to super afterwards, and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onDialogClickToCancel();
            ActivityUtils.closeActivity(PirSceneSelectActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

}
