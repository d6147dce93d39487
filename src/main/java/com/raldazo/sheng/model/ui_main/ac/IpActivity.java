/*
 * Shows the online mesh devices in a grid so the user can pick one whose MAC address is known and,
 * after confirming, send it a mesh-address change. onActivityCreate builds the grid and adapter
 * and asks for MAC addresses. onStart fills the grid and registers login and MAC listeners, whose
 * callbacks hop to the UI thread to refresh it. DeviceGridAdapter holds the shared state: the
 * selected mesh address (-1 for none) and its own copy of the MAC map keyed by mesh address. Item
 * taps change the selection, the OK button checks it and opens the confirm dialog, and onDestroy
 * clears the MAC listener.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.bean.light.Lights;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 故障修复操作
 */

public class IpActivity extends BaseActivity implements AdapterView.OnItemClickListener ,View.OnClickListener{
    @BindView(R.id.id_tv_show)
    public TextView idTvShow;
    @BindView(R.id.id_bt_ok)
    public Button idBtOk;
    @BindView(R.id.id_gv)
    public GridView idGvLight;

    /**
     * Owns the selection and MAC map that onClick, onItemClick and the confirm dialog read; it is
     * null until onActivityCreate assigns it, which is why notifyAdapter and the MAC callback test
     * it first.
     */
    private DeviceGridAdapter adapter;

    /**
     * 标题栏
     */
    private ComTitleBar titleBar;

    /**
     * Rebuilds the grid list from a copy of the Lights list with OFFLINE devices removed; copying
     * under the Lights lock means removal only touches the local list, and if every device is
     * offline the grid ends up empty.
     */
    public void notifyAdapter() {
        List<IDevice> deviceList = new ArrayList<>();
        synchronized (Lights.getInstance()) {
            deviceList.addAll(Lights.getInstance().get());
            Iterator<IDevice> iterator = deviceList.iterator();
            //      遍历所有元素之前调用hasNext()
                while (iterator.hasNext()) {
                    IDevice device = iterator.next();
                    if (device.getStatus() == ConnectionStatus.OFFLINE) {
                        iterator.remove();
                    }
                }
        }

        if (adapter != null) {
            adapter.setData(deviceList);
        }
    }


    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_ip);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        /**
         * 标题栏
         */
        showComTitleBar();
        titleBar=getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setTitleCenter(getString(R.string.ac_main_menu_address_help));
        titleBar.setOnTitleItemListener(view->{
                if (view.getId()==R.id.id_tv_base_titleleft)
                    ActivityUtils.closeActivity(IpActivity.this);

        });

        idTvShow.setText(getString(R.string.ac_ip_title_info));
        idBtOk.setOnClickListener(this);
        // Columns are (screen width minus 40 dp) divided by 100 dp with integer division; for
        // example, with a width of 1080 px, 40 dp = 120 px and 100 dp = 300 px, this gives 960 /
        // 300 = 3 columns.
        int lineSize = (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40)) / ScreenUtils.dp2px(this, 100);

        int paddingInt = ScreenUtils.dp2px(this, 20);
        int paddingIntL = ScreenUtils.dp2px(this, 20);
        idGvLight.setPadding(paddingIntL, paddingInt, paddingIntL, paddingInt);
        idGvLight.setNumColumns(lineSize);


        // Starts with no data; the notifyAdapter call in onStart supplies the device list.
        adapter = new DeviceGridAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvLight.setAdapter(adapter);
        idGvLight.setOnItemClickListener(this);


        //查询设备的mac地址
        Command.setCommGetMacAddress(0xFFFF);
    }

    @Override
    public void onClick(View v) {
        // -1 means nothing is selected.
        int  selectedAddress = adapter.getSelectedAddress();
        if (selectedAddress == -1) {
            Toast.makeText(this, getString(R.string.ac_ip_please_choose_device), Toast.LENGTH_SHORT).show();
            return;
        }


        // The selection was made while its MAC was known, but a later MAC reply replaces the whole
        // map without touching the selection, so the key is checked again before the dialog opens.
        if (!adapter.getMacAddresses().containsKey(selectedAddress)) {
            Toast.makeText(this, getString(R.string.ac_ip_this_device_can_no_repair), Toast.LENGTH_SHORT).show();
            return;
        }

        showSaveDialog(selectedAddress, adapter.getMacAddresses().get(selectedAddress));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the MAC callback so replies arriving after the screen is gone no longer reach
        // this activity; the login listener set in onStart is not cleared here.
        LoginListener.getIntance().setOnMacListener(null);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current list, which notifyAdapter has already filtered to
        // online devices.
        IDevice iDevice=adapter.getItem(position);

        // Devices with no known MAC cannot be selected; tapping them does nothing.
        if (!adapter.getMacAddresses().containsKey(iDevice.getMeshAddress())) {
            return;
        }
        // Tapping the selected device again deselects it (-1), tapping another moves the
        // selection, and each change redraws the grid through setSelectedAddress.
        if (adapter.getSelectedAddress() == iDevice.getMeshAddress()) {
            adapter.setSelectedAddress(-1);
        } else {
            adapter.setSelectedAddress(iDevice.getMeshAddress());
        }
    }

    /**
     * 监听安卓物理键盘
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode){
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes before the listeners are registered so the grid shows the current devices
        // right away.
        notifyAdapter();
        // Replaces whatever login listener was registered before; connection stages drive the
        // loading dialog and light notifications refresh the device list.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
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
            public void onLightNotify() {
                if (isFinishing())
                    return;

                // notifyAdapter changes the adapter's data, and Android views may only be touched
                // on the UI thread.
                runOnUiThread(() -> {
                    notifyAdapter();
                });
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
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onSensorNotify() {

            }
        });

        // Each MAC reply first refreshes the device list and then copies the map into the adapter,
        // whose setMacAddresses redraws the grid with the new set of selectable devices.
        LoginListener.getIntance().setOnMacListener(macByAddress -> {
            if (isFinishing())
                return;

            runOnUiThread(() -> {
                if (adapter != null) {
                    notifyAdapter();
                    adapter.setMacAddresses(macByAddress);
                }
            });
        });

    }


    /**
     * Draws each device's name and icon, highlights the device whose mesh address equals
     * selectedAddress and shows a badge on devices that have no known MAC.
     */
    class DeviceGridAdapter extends ComGvAdapter<IDevice> {
        private int selectedAddress = -1;
        /**
         * As a ConcurrentHashMap it rejects null keys and values, so putAll throws if the incoming
         * map holds either.
         */
        private Map<Integer, String> macAddresses = new ConcurrentHashMap<>();

        public DeviceGridAdapter(Context context, int layoutId, List<IDevice> datas) {
            super(context,layoutId, datas);

        }


        public void setMacAddresses(Map<Integer, String> macAddresses) {
            // The identity test stops clear() from emptying the incoming map before it is copied
            // when the adapter's own map is passed back in.
            if (this.macAddresses != macAddresses) {
                this.macAddresses.clear();
                this.macAddresses.putAll(macAddresses);
            }
            // Redraws even when the map instance was the same, so the badges always match the
            // current contents.
            notifyDataSetChanged();
        }

        public Map<Integer, String> getMacAddresses() {
            return this.macAddresses;
        }

        @Override
        protected void convert(ComGvViewHolder holder, IDevice device, int position) {
            holder.setText(R.id.id_tv_adapter_com, device.getName());
            holder.setImageResource(R.id.id_iv_adapter_com, device.getIcon());

            if (selectedAddress == device.getMeshAddress()) {
                holder.setTextColor(R.id.id_tv_adapter_com,R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColor(R.id.id_tv_adapter_com,R.color.ac_all_item_text_normal_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }


            // The no-MAC badge is shown exactly when the device's mesh address has no entry in the
            // map.
            if (macAddresses.containsKey(device.getMeshAddress())) {
                holder.getView(R.id.id_iv_adapter_com_no_macaddress).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.id_iv_adapter_com_no_macaddress).setVisibility(View.VISIBLE);
            }
        }


        /**
         * Redraws so the highlight and check mark follow the new selection.
         */
        void setSelectedAddress(int selectedAddress) {
            this.selectedAddress = selectedAddress;
            notifyDataSetChanged();
        }

        int getSelectedAddress() {
            return selectedAddress;
        }
    }





    /**
     * Confirm dialog for the address change; outside taps and the back key are both ignored, so
     * only its two buttons close it.
     */
    protected void showSaveDialog(int selectedAddress, String selectedMac) {
        Dialog mCameraDialog = DialogUtils.getDialog(this, com.dalvora.widget.R.layout.base_dialog_item_2,
                DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth,
                ScreenUtils.dp2px(this,180));
        TextView tvBaseDialogItem2_1=mCameraDialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        tvBaseDialogItem2_1.setText(getString(R.string.ac_ip_warning));
        TextView tvBaseDialogItem2_2=mCameraDialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        tvBaseDialogItem2_2.setText(getString(R.string.ac_ip_is_sure_repair_this_device));

        mCameraDialog.setCanceledOnTouchOutside(false);
        mCameraDialog.setOnKeyListener((DialogInterface.OnKeyListener) (dialog, keyCode, event) -> {
            // Returning true for the back key consumes it, which keeps the dialog open.
            return keyCode== KeyEvent.KEYCODE_BACK;
        });
        View.OnClickListener onclickListener = v -> {
            // Confirm clears the selection and sends the change for the selected address and MAC.
            // The new address comes from LoginListener's getDeviceAddress over its
            // allocatedAddresses. The MAC query is repeated one second later so the grid picks up
            // the result through the MAC listener.
            if (v.getId() == com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1) {
                    mCameraDialog.dismiss();
                    adapter.setSelectedAddress(-1);
                    Command.setCommChangeMeshAddress(selectedAddress, selectedMac,
                            LoginListener.getIntance().
                                    getDeviceAddress(LoginListener.getIntance().allocatedAddresses));
                    handler.postDelayed(() -> {
                        Command.setCommGetMacAddress(0xFFFF);
                    }, 1000L);
            } else if (v.getId() == com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2) {
                    // Cancel only closes the dialog; the selection is kept.
                    mCameraDialog.dismiss();
            }
        };

        mCameraDialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(onclickListener);
        mCameraDialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(onclickListener);

        mCameraDialog.show();
    }



}
