/*
 * Gives sensor screens a shared popup menu, a reset confirmation and an unsaved-changes dialog. A
 * subclass sets sensorMeshAddress and sensorType, then calls showPop with the view that opened the
 * menu. The popup's first item hands both values to SensorChangeNameActivity. The second item
 * sends a reset command for that address once the user confirms. showSaveDialog sends its two
 * buttons to onDialogClickToSaveData, which every subclass must supply, and to the optional
 * onDialogClickToCancel hook.
 */
package com.raldazo.sheng.model.ui_sensor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;

public abstract class BaseSensorActivity extends BaseActivity {
    /**
     * Mesh address of the sensor this screen controls. Subclasses must set it before the menu is
     * used, because both the rename extra and the reset command read it when clicked.
     */
    protected int sensorMeshAddress;
    /**
     * Sent on as the "SensorType" extra. SensorChangeNameActivity picks its device registry from
     * this value and finishes if it is -1 or not one of its listed codes.
     */
    public int sensorType;

    /**
     * Created on the first showPop call and reused afterwards, so menuClick wires the menu items
     * only once.
     */
    private PopupWindow popupWindow;

    /**
     * Wires both popup items to one listener that tells them apart by identity. It reads the
     * fields at click time, not at wiring time, so later changes to the address or type are seen.
     */
    private void menuClick(View view) {
        LinearLayout layoutMenu1 = view.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
        LinearLayout layoutMenu2 = view.findViewById(R.id.id_ll_pop_lightsetting_menu_2);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also runs the dismiss listener set in showPop, which restores
                // the anchor view and hides the overlay before the next screen or dialog appears.
                popupWindow.dismiss();
                if (v == layoutMenu1) {
                    Intent intent = new Intent(BaseSensorActivity.this, SensorChangeNameActivity.class);
                    intent.putExtra("SensorMeshAddress", sensorMeshAddress);
                    intent.putExtra("SensorType", sensorType);
                    System.out.println(" editclick base sensorac ==== :  = sensormeshaddress === : "+ sensorMeshAddress +"= sensortype ===  : "+ sensorType);

                    startActivity(intent);
                } else if (v == layoutMenu2) {
                    BaseSensorActivity aty = BaseSensorActivity.this;
                    final Dialog dialog = DialogUtils.getDialog(aty, R.layout.reset_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(aty, 150));
                    TextView top = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
                    top.setText(getString(R.string.dialog_ac_assessories_please_confirm_reset));
                    TextView bottom = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
                    bottom.setText(getString(R.string.dialog_ac_assessories_are_you_sure_you_want_to_reset_this_sensor));
                    dialog.setCanceledOnTouchOutside(false);
                    // The back key only closes this dialog and is consumed, so it never reaches
                    // the activity. Other keys return false and keep their default handling.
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
                            // The reset goes out only after confirmation. This screen then
                            // finishes because the sensor it shows is being reset.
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
        layoutMenu1.setOnClickListener(onClickListener);
        layoutMenu2.setOnClickListener(onClickListener);
    }

    protected void showPop(View positionView) {
        System.out.println(" basesensorac positionview === : "+ positionView);
        if (popupWindow == null) {
            // The popup is 140 dp wide, and showAtLocation below subtracts half of that, 70 dp,
            // from the screen midpoint to centre it. For example, on a 1080 px wide screen at
            // density 3, w is 420 px and x is 540 − 210 = 330, so the popup spans 330 to 750. Its
            // y is one eighth of the screen height, 240 px on a 1920 px screen.
            int w = ScreenUtils.dp2px(this, 140);
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;
            popupWindow = new PopupWindow(w, h);

            View view = LayoutInflater.from(this).inflate(R.layout.ppw_ac_lightsetting_menu, null);
            menuClick(view);

            popupWindow.setContentView(view);

            // 设置popupWindow 获得焦点
            popupWindow.setFocusable(true);
            // 设置popupWindow 点击外面关闭
            popupWindow.setOutsideTouchable(true);
            // 使弹出的popupWindow，返回键关闭
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Both menu items get the same white rounded background, radius 2, through the base
            // class helper.
            LinearLayout ll1 = view.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
            LinearLayout ll2 = view.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
            setRadiusBoundBackgroundOnlyNormal(ll1, 2, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
            setRadiusBoundBackgroundOnlyNormal(ll2, 2, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);

            popupWindow.setAnimationStyle(R.style.LightSettingMenuAnim);
        }

        int[] location = new int[2];
        // Invisible rather than gone keeps the view's space in the layout, so its screen position
        // stays valid and nothing shifts while the menu is open.
        positionView.setVisibility(View.INVISIBLE);  // 将View隐藏在布局中
        positionView.getLocationOnScreen(location);

        // A placeholder back label is drawn where the anchor view was while the popup is open. A
        // new one is made on each call and removed again on dismiss.
        final TextView another = new TextView(this);
        another.setTextColor(getResources().getColor(com.dalvora.widget.R.color.white));
        another.setText(R.string.ac_light_setting_back);
        another.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dp2px(this, 5);
        another.setPadding(padding, padding, padding, padding);
        setRadiusBoundBackgroundOnlyNormal(another, ScreenUtils.dp2px(this, 1), com.dalvora.widget.R.color.white, R.color.transparent);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The anchor's screen coordinates are used directly as margins inside rootContent.
        lp.topMargin = location[1];
        lp.leftMargin = location[0];
        rootContent.addView(another, lp);

        // The full-screen wrap is shown with a tinted background behind the popup. onDismiss hides
        // it again.
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));

        // Set on every call so the listener captures this call's placeholder and anchor view.
        // Dismissing reverses the three changes made above.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootContent.removeView(another);
                positionView.setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });

        // 在指定位置显示PopupWindow。
        popupWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.NO_GRAVITY,
                ScreenUtils.widthPixels(this) / 2 - ScreenUtils.dp2px(this, 70),
                ScreenUtils.heightPixels(this) / 8);
    }

    /**
     * Asks whether to keep edits. Confirm dismisses and calls onDialogClickToSaveData. Cancel
     * calls onDialogClickToCancel and then closes the activity, so the hook runs while the screen
     * is still open.
     */
    protected void showSaveDialog() {
        final Dialog dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout,
                DialogUtils.gravity, DialogUtils.animStyle,
                AppCache.screenThreeQuartersWidth,
                DialogUtils.height);
        TextView top = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        top.setText(R.string.custom_error_back_show_title);

        TextView bottom = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        bottom.setText(R.string.custom_error_back_show_info);
        // Touching outside does not close the dialog, so one of its two buttons has to decide.
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        onDialogClickToSaveData();
                    }
                });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogClickToCancel();
                ActivityUtils.closeActivity(BaseSensorActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * Empty by default. Subclasses may override it to run work just before a cancel closes the
     * activity.
     */
    protected void onDialogClickToCancel() {
    }

    /**
     * Called after the dialog is dismissed. The activity is left open, so the subclass decides
     * whether to close it.
     */
    protected abstract void onDialogClickToSaveData();
}
