package com.raldazo.sheng.model.ui_sensor.pirmicro;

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
import com.raldazo.sheng.model.bean.light.MicrowavePir;
import com.raldazo.sheng.model.bean.light.MicrowavePirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.raldazo.sheng.model.ui_sensor.SensorChangeNameActivity;

public class PirMicroSelectActivity extends BaseSensorActivity {


    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.dimmingbtn)
    public Button dimmingbtn;
    @BindView(R.id.scenebtn)
    public Button scenebtn;
    private ComTitleBar titleBar;
    /**
     * Built once on the first showPop call and reused afterwards, so menuClick attaches the row
     * listeners only once.
     */
    private PopupWindow popupWindow5;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;

    /**
     * Taken from the "PirMeshAddress" extra, or -1 if it is missing; the locator commands use this
     * value.
     */
    private int meshAddress;
    @BindView(R.id.id_ll_locator_btn)
    public LinearLayout locatorbtn;
    /**
     * Stays null until the lookup in onActivityCreate, and the activity finishes if that lookup
     * fails. The button handlers read it without a null check.
     */
    private MicrowavePir microwavePir;

    /**
     * Gives both popup rows one shared listener, which picks its action by comparing the clicked
     * view with each row. The view passed in must be the inflated popup layout, so that both rows
     * are found.
     */
    private void menuClick(View view) {
        LinearLayout menu1 = view.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
        LinearLayout menu2 = view.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
        View.OnClickListener menuLinstener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow5.dismiss();
                if (v == menu1) {
                    Intent intent = new Intent(PirMicroSelectActivity.this, SensorChangeNameActivity.class);
                    intent.putExtra("SensorMeshAddress", sensorMeshAddress);
                    intent.putExtra("SensorType", sensorType);
                    System.out.println(" editclick base sensorac ==== : " + " = sensormeshaddress === : " + sensorMeshAddress + "= sensortype ===  : " + sensorType);
                    startActivity(intent);
                } else if (v == menu2) {
                    //重置
                    final Dialog dialog = DialogUtils.getDialog(PirMicroSelectActivity.this,
                            R.layout.reset_dialog_layout,
                            DialogUtils.gravity,
                            DialogUtils.animStyle,
                            AppCache.screenTwoThirdsWidth,
                            ScreenUtils.dp2px(PirMicroSelectActivity.this, 150));
                    ((TextView) (dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1))).setText(PirMicroSelectActivity.this.getString(R.string.dialog_ac_assessories_please_confirm_reset));
                    ((TextView) (dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2))).setText(PirMicroSelectActivity.this.getString(R.string.dialog_ac_assessories_are_you_sure_you_want_to_reset_this_sensor));
                    // A touch outside does not close the reset dialog; only the back key or the
                    // two buttons do.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });

                    dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The reset command goes to the sensor's mesh address, and then this
                            // page closes.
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
        menu1.setOnClickListener(menuLinstener);
        menu2.setOnClickListener(menuLinstener);
    }

    /**
     * Both mode buttons pass the same mesh address and differ only in the "PirChooseMode" value: 1
     * here, 2 for the scene button.
     */
    @OnClick(R.id.dimmingbtn)
    public void dimmingbtnclick() {
        System.out.println("dimming click ==== : ");
        Bundle bundle = new Bundle();
        bundle.putInt("PirMeshAddress", microwavePir.getMeshAddress());
        bundle.putInt("PirChooseMode", 1);
        ActivityUtils.gotoActivityforbundle(this, PirMicroActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true, bundle);
    }

    @OnClick(R.id.scenebtn)
    public void scenebtnclick() {
        System.out.println("scenebtn click ==== : ");
        Bundle bundle = new Bundle();
        bundle.putInt("PirMeshAddress", microwavePir.getMeshAddress());
        bundle.putInt("PirChooseMode", 2);
        ActivityUtils.gotoActivityforbundle(this, PirMicroActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true, bundle);
    }

    /**
     * The order matters here. The layout and title bar are set up before the lookup, and the base
     * fields are set only after the lookup returns a record.
     */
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
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.id_tv_base_titleleft:
                        // The title bar's back arrow runs the same cancel-then-close steps as the
                        // hardware back key in onKeyDown.
                        onDialogClickToCancel();
                        ActivityUtils.closeActivity(PirMicroSelectActivity.this);
                        break;
                }
            }
        });
        goneWidget(R.id.id_sbx_open);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu,
                ScreenUtils.dp2px(this, 1),
                R.color.gray,
                R.color.transparent);
        meshAddress = getIntent().getIntExtra("PirMeshAddress", -1);
        microwavePir = MicrowavePirs.getInstance().getByMeshAddress(meshAddress);
        // If no record exists for the address, the activity finishes and returns early, so
        // sensorMeshAddress, sensorType and the name are never set.
        if (microwavePir == null) {
            finish();
            return;
        }
        sensorMeshAddress = meshAddress;
        sensorType = microwavePir.mode;
        idTvName.setText(microwavePir.name);

    }


    /**
     * Back runs the cancel and close steps only on ACTION_DOWN. The event is then still passed to
     * super, so the default back handling also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    onDialogClickToCancel();
                    ActivityUtils.closeActivity(PirMicroSelectActivity.this);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing; this page has no data for the base class to save.
     */
    @Override
    protected void onDialogClickToSaveData() {

    }

    /**
     * Shows a loading message and sends a flashing command. After 3900 ms the message is hidden
     * and an open-light command is sent to the same address. The arguments 3, 600 and 500 are
     * passed through as given.
     */
    @OnClick(R.id.id_ll_locator_btn)
    public void onLocatorModeClciked() {
        loading_Show();
        loading_setMessage(getString(com.dalvora.widget.R.string.findingdevice));
        Command.setCommFlashing(meshAddress, 3, 600);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_Dismiss();
                Command.setCommOpenLight(meshAddress, 500);
            }
        }, 3900);
        System.out.println(" locatorbtn clicked === ");
    }

    @Override
    protected void onStart() {
        // Refreshes the name each time the page starts, so a new name on the same record shows
        // when the user returns. The null checks cover a start after a failed lookup.
        if (idTvName!=null && microwavePir!=null) {
            idTvName.setText(microwavePir.name);
        }
        super.onStart();
    }

    @Override
    protected void showSaveDialog() {
        final Dialog dialog = DialogUtils.getDialog(PirMicroSelectActivity.this,
                R.layout.save_dialog_layout,
                DialogUtils.gravity,
                DialogUtils.animStyle,
                AppCache.screenTwoThirdsWidth,
                ScreenUtils.dp2px(this, 140));

        TextView tv_info1 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        TextView tv_info2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        tv_info1.setText(R.string.custom_error_back_show_title);
        tv_info2.setText(R.string.custom_error_back_show_info);
        dialog.setCanceledOnTouchOutside(false);
        // The back key is consumed without dismissing, so only the two buttons, which both just
        // dismiss, can close this dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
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

    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop();
        System.out.println(" pirpcac ==== : click ");
    }

    /**
     * Each call reuses the popup but adds a fresh TextView copy of the menu label at the label's
     * screen position. It also hides the real label and shows the dimmed wrap view. The dismiss
     * listener is replaced on every call so that it removes the TextView created by this call.
     */
    protected void showPop() {
        if (popupWindow5 == null) {
            popupWindow5 = new PopupWindow(ScreenUtils.dp2px(this, 140), ViewGroup.LayoutParams.WRAP_CONTENT);
            View menuView = LayoutInflater.from(this).inflate(R.layout.ppw_ac_lightsetting_menu, null);
            menuClick(menuView);
            popupWindow5.setContentView(menuView);
            popupWindow5.setFocusable(true);
            popupWindow5.setOutsideTouchable(true);
            // A background drawable is set along with focus and outside touch, so a tap outside
            // the popup or the back key dismisses it.
            popupWindow5.setBackgroundDrawable(new ColorDrawable(0x00000000));
            LinearLayout menu1 = menuView.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
            LinearLayout menu2 = menuView.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
            setRadiusBoundBackgroundOnlyNormal(menu1, 2, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
            setRadiusBoundBackgroundOnlyNormal(menu2, 2, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
            popupWindow5.setAnimationStyle(R.style.LightSettingMenuAnim);
        }
        int[] location = new int[2];
        // INVISIBLE keeps the label in the layout, so getLocationOnScreen still reports where it
        // sits.
        idTvMenu.setVisibility(View.INVISIBLE);
        idTvMenu.getLocationOnScreen(location);
        final TextView tv = new TextView(this);
        tv.setTextColor(getResources().getColor(com.dalvora.widget.R.color.white));
        tv.setText(R.string.ac_light_setting_back);
        tv.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dp2px(this, 5);
        tv.setPadding(padding, padding, padding, padding);
        setRadiusBoundBackgroundOnlyNormal(tv,
                ScreenUtils.dp2px(this, 1),
                com.dalvora.widget.R.color.white,
                R.color.transparent);
        FrameLayout.LayoutParams tvParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label's screen coordinates become margins inside rootContent, which places the copy
        // over the hidden label.
        tvParams.topMargin = location[1];
        tvParams.leftMargin = location[0];

        rootContent.addView(tv, tvParams);
        final View wrap = getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap);
        wrap.setVisibility(View.VISIBLE);
        wrap.setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        popupWindow5.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootContent.removeView(tv);
                idTvMenu.setVisibility(View.VISIBLE);
                wrap.setVisibility(View.GONE);
            }
        });
        // The x offset subtracts 70 dp, half of the popup's 140 dp width, so the popup is centred
        // horizontally. For example, a screen 1080 px wide at 3 px per dp gives 540 - 210 = 330
        // px. The y offset is one eighth of the screen height.
        popupWindow5.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
                ScreenUtils.widthPixels(this) / 2 - ScreenUtils.dp2px(this, 70),
                ScreenUtils.heightPixels(this) / 8);
    }
}
