/*
 * Test screen that scans for nearby Bluetooth devices, keeps those whose name contains POWEI
 * together with their signal strength, and posts the result to Firebase Realtime Database. The
 * test button writes "scan" to device/nosy. The value listener on that node responds by writing
 * "start scan" to the other nodes and starting discovery. The broadcast receiver collects devices;
 * when discovery finishes, it writes the address-to-RSSI map under the node chosen by scanTarget
 * and writes "finish" back to device/nosy. The mainRef and rightRef fields are repointed as the
 * flow moves on, so listener registrations keep their own references for onDestroy.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.bean.light.Lights;
import com.telink.bluetooth.light.LightAdapter;
import com.telink.bluetooth.light.LightController;
import com.telink.bluetooth.light.LightPeripheral;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The LightAdapter.Callback methods below only print what they receive.
 */
public class NTestActivity extends BaseActivity implements LightAdapter.Callback  {

    @BindView(R.id.rightbtn) Button rightbtn;
    @BindView(R.id.fbpostbtn) Button fbpostbtn;
    @BindView(R.id.fbtesttv) TextView fbtesttv;
    @BindView(R.id.fbtestbtn) Button fbtestbtn;
    /**
     * Chooses where a finished scan's map is written: "main", "right" or "left", set by the
     * buttons. Any other value, or null, writes only the finish marker.
     */
    String scanTarget;
    String logTag = " NTestActivity === : ";
    BluetoothAdapter bluetoothAdapter;
    private final static int requestEnableBluetooth = 1;
    /**
     * foundDevices, rssiList and addresses are kept index-aligned, so entry i of each describes
     * the same device.
     */
    private ArrayList<BluetoothDevice> foundDevices = new ArrayList<>();
    ArrayList<Integer> rssiList = new ArrayList<>();
    ArrayList<String> addresses = new ArrayList<>();
    List<IDevice> devices;
    /**
     * Maps each address to its RSSI in dBm. It is refilled from the aligned lists whenever a new
     * device is accepted and is written to Firebase as a whole when discovery finishes.
     */
    private HashMap<String, Integer> rssiMap = new HashMap<>();
    LightAdapter lightAdapter;
    Group group;

    FirebaseDatabase database;
    DatabaseReference mainRef;
    DatabaseReference rightRef;
    DatabaseReference leftRef;
    Query leftQuery;
    /**
     * nosyRef and rightNosyRef keep the nodes the listeners were attached to, because mainRef and
     * rightRef are later repointed to other nodes; onDestroy removes the listeners through these.
     */
    private DatabaseReference nosyRef;
    private DatabaseReference rightNosyRef;
    private ValueEventListener nosyListener;
    private ValueEventListener rightListener;
    private ChildEventListener leftListener;


    private final BroadcastReceiver discoveryReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        BluetoothDevice d = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Short.MIN_VALUE is the fallback when the broadcast carries no RSSI
                        // extra.
                        short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);

                        // rough distance estimate from the signal strength
                        float distance;
                        // Example: rssi -84 gives (84 - 59) / 25 = 1.0, so distance is 10^1 =
                        // 10.00; rssi -59 gives 10^0 = 1.00. The result is only printed.
                        double v0 = (double) (Math.abs(rssi) - 59) / (10 * 2.5);
                        // Formatting with Locale.US keeps a dot as the decimal separator, which
                        // Float.valueOf needs to parse the two-decimal text back into a number.
                        distance = Float.valueOf(new Formatter(Locale.US).format("%.2f", Math.pow(10, v0)).toString());

                        if (d != null){
                            System.out.println(" nt device found ===== : " + d.getName() + " = mac === : " + d.getAddress() + " = rssi === : " + rssi + " === d ==== : " + distance);

                            // A device is accepted only if its name and address are non-empty, its
                            // address is not yet listed and its name contains POWEI. Later
                            // ACTION_FOUND broadcasts for the same address are dropped, so the
                            // first RSSI seen is kept.
                            if (d.getName() != null && d.getAddress() != null && !d.getName().equals("") && !d.getAddress().equals("") && !addresses.contains(d.getAddress()) && d.getName().contains("POWEI")){
                                foundDevices.add(d);
                                rssiList.add((int) rssi);
                                addresses.add(d.getAddress());
                                // The new address was absent before, so the usual match is the
                                // entry just appended at the end, and moving it to the end leaves
                                // the order unchanged. Each pass also copies address i and its
                                // RSSI into rssiMap, so after the loop the map holds every listed
                                // device.
                                for (int i = 0; i < addresses.size(); i++) {
                                    if (foundDevices.get(i).getAddress().contains(d.getAddress())) {
                                        foundDevices.remove(i);
                                        foundDevices.add(d);
                                        rssiList.remove(i);
                                        rssiList.add((int) rssi);
                                        addresses.remove(i);
                                        addresses.add(d.getAddress());
                                    }
                                rssiMap.put(addresses.get(i), rssiList.get(i));
                                }
                            }
                        }
                    } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {

                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){

                        // Only logs the collected devices with their RSSI.
                        for (int i = 0; i < foundDevices.size(); i++) {
                            System.out.println("finish ==== : " + foundDevices.get(i).getName() + " == mac ==== : " + foundDevices.get(i).getAddress() + " rssi === : " + String.valueOf(rssiList.get(i)));
                        }

                        // trim lets a padded value still match a case, and null becomes an empty
                        // string that matches none.
                        String TAG = scanTarget == null ? "" : scanTarget.trim();

                        // Each case repoints the matching field at a result node and replaces that
                        // node's contents with the whole map. For example, after the test button
                        // the target is "main" and the map is stored at device/main.
                        switch (TAG){

                            case "main":
                                System.out.println("main run === : ");
                                mainRef = database.getReference("device").child("main");
                                mainRef.setValue(rssiMap);
                                break;

                            case "right":
                                System.out.println("right run === : ");
                                rightRef = database.getReference("rightdevice").child("rightdevice");
                                rightRef.setValue(rssiMap);
                                break;

                            case "left" :
                                System.out.println("left run === : ");
                                leftRef = database.getReference("leftdevice").child("leftdevice");
                                leftRef.setValue(rssiMap);
                                break;
                        }
                            // Runs for every target, including none. device/nosy becomes "finish",
                            // which the nosy listener ignores because it acts only on "scan", and
                            // mainRef is left pointing at device/nosy.
                            mainRef = database.getReference("device").child("nosy");
                            mainRef.setValue("finish");


                    } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)){

                    }
                }
            };

    /**
     * If Bluetooth is off, asks the user to enable it under request code requestEnableBluetooth.
     * Otherwise it puts ComLightService in idle mode, starts auto-connect and starts discovery. A null adapter means
     * no Bluetooth, and nothing happens.
     */
    private void initThing(){
        if (bluetoothAdapter != null){
            if (!bluetoothAdapter.isEnabled()){

                Intent intentbts = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intentbts, requestEnableBluetooth);

            } else {
                // The service is put in idle mode and auto-connect is started before discovery
                // begins, all inside the posted task.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ComLightService.getInstance().idleMode(true);
                        LoginListener.getIntance().autoConnect();
                        startDiscover();
                    }
                });
            }
        }
    }

    /**
     * Called only from onActivityCreate. The filter also admits discovery-start, bond-change and
     * pairing-request broadcasts, but only found devices and discovery-finished do work in the
     * receiver.
     */
    private void initfilter(){
        IntentFilter intentFilter =new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        this.registerReceiver(discoveryReceiver, intentFilter);
    }

    /**
     * Needs mainRef, rightRef and leftQuery already set, as initview does, because each
     * registration below dereferences them.
     */
    private void initlisterner(){

        nosyRef = mainRef;
        nosyListener = mainRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A value listener is called with the current value when registered and again on
                // every change. Only the exact value "scan", written by startscan, starts a scan,
                // so the "finish" written at the end of discovery does not start another.
                if (dataSnapshot.getValue().equals("scan")){
                    // The mainRef check guards only the reassignment on the next line. The mainRef
                    // write and initThing run for every "scan" value, while the right and left
                    // writes have their own null checks.
                    if (mainRef != null)
                        mainRef = database.getReference("device").child("main");
                        mainRef.setValue("start scan");
                        if (rightRef != null)
                            rightRef.setValue("start scan");
                        if (leftRef != null)
                            leftRef.setValue("start scan");
                        initThing();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                System.out.println("Failed to read value. ==== " + databaseError.toException());
            }
        });

        mainRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // rightRef still points at rightdevice/nosy here, so that is the node rightListener
        // watches and the node onDestroy detaches it from.
        rightNosyRef = rightRef;
        rightListener = rightRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                String value = dataSnapshot.getValue(String.class);

                System.out.println(" right VALUS IS ==== : " + value);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                System.out.println("Failed to read value. ==== " + error.toException());
            }
        });

        // Watches the children of leftdevice/nosy/left child test, ordered by their test child;
        // each callback only logs.
        leftListener = leftQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                System.out.println(" onchildadded ==== : " + snapshot + " previouschildename ==== : " + previousChildName);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                System.out.println(" onchildchanged ==== : " + snapshot + " === previouschildname ==== " + previousChildName);
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                System.out.println(" onchildremoved ==== : " + snapshot);
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                System.out.println("onchildmoved ==== : " + snapshot +" == previouschildname ==== : " + previousChildName);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                System.out.println(" oncancellde ==== " + error.getDetails());
            }
        });
    }

    /**
     * Works as a toggle: if discovery is already running, it is cancelled and the receiver is
     * unregistered, so that scan publishes nothing; otherwise discovery starts and results arrive
     * through discoveryReceiver. initfilter is the only place the receiver is registered.
     */
    private void startDiscover(){

        if (bluetoothAdapter.isDiscovering()){
            bluetoothAdapter.cancelDiscovery();
            unregisterReceiver(discoveryReceiver);
        }else {
            bluetoothAdapter.startDiscovery();
        }
    }

    /**
     * Writes a marker to leftdevice/leftdevice and makes "left" the target of the next finished
     * scan; it does not start a scan itself.
     */
    @OnClick(R.id.fbpostbtn) public void fbpostbtnclick(){
        leftRef = database.getReference("leftdevice").child("leftdevice");
        leftRef.setValue("i am lef ");
        scanTarget= "left";
    }

    /**
     * The scan request is written before the target is set, but the target is read only when
     * discovery finishes.
     */
    @OnClick(R.id.fbtestbtn) public void fbtestbtnclick(){
        startscan();
        scanTarget = "main";
    }

    public void initview(){


        HashMap<String, String> mm = new HashMap<>();
        mm.put("1", "nosy");
        mm.put("2","test");

        // The references are created and seeded before initlisterner, which attaches listeners to
        // mainRef, rightRef and leftQuery.
        database = FirebaseDatabase.getInstance();
        mainRef = database.getReference("device").child("nosy");
        mainRef.setValue("start main");

        rightRef = database.getReference("rightdevice").child("nosy");
        rightRef.setValue("start init");

        leftQuery = database.getReference("leftdevice").child("nosy").child("left child test").orderByChild("test");

        initlisterner();

        group = new Group();

        List<IDevice> in = new ArrayList<>();
        // Copies the shared light list. At least one light must be present, because the first
        // entry's mesh address is logged.
        in.addAll(Lights.getInstance().get());

        System.out.println(" lightperpial list ==== : " + in.get(0).getMeshAddress());

        // Null on hardware without Bluetooth; initThing checks for that before using it.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


    }

    /**
     * The order is layout, then Firebase setup and adapter lookup in initview, then receiver
     * registration.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.ntestlayou);
        initview();
        initfilter();
    }

    @Override
    public boolean onAlwaysScan(LightPeripheral light, int rssi, byte[] scanRecord) {
        // Only logs. Printing a byte array shows its identity, not its contents.
        System.out.println("ntac light === : " + light + "  mode ==== : " + rssi + " scanrecorde ==== : " + scanRecord);
        return true;
    }

    @Override
    public void onScanError() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes the activity through ActivityUtils, then still passes the key on to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onLeScan(LightPeripheral light, int mode, byte[] scanRecord) {
        System.out.println(" lightperipheral ===== : " + light + " -- mode ==== : " + mode + " ==== scanrecord ==== : " + scanRecord);
        return true;
    }

    @Override
    public void onNotify(LightPeripheral light, int mode, int opcode, int src, byte[] params) {
        System.out.println(" NTESTAC light ==== : " + light + " === mod === : " + mode + " === opcode === : " + opcode + " === src ===" + src + " === params ==== : " + params);
    }

    /**
     * Writes a marker to rightdevice/rightdevice and leaves rightRef pointing there, while
     * rightListener stays on the node saved in rightNosyRef.
     */
    public void rightbtn(){
        rightRef = database.getReference("rightdevice").child("rightdevice");
        rightRef.setValue("i am right");
    }

    @OnClick(R.id.rightbtn) public void rightbtnclick(){
        rightbtn();
        scanTarget= "right";
    }

    @Override
    public void onStatusChanged(LightController controller, int source, int tag, int status) {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // start runs and a fresh login listener is set on every onStart; each callback only prints
        // its event name after logTag.
        LoginListener.getIntance().start();
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onLogining() {
                System.out.println(logTag + " onLogining ===  ");
            }

            @Override
            public void onLogined() {
                System.out.println(logTag + " onLogined ===  ");
            }

            @Override
            public void onMeshOffline() {
                System.out.println(logTag + " onMeshOffline ===  ");
            }

            @Override
            public void onPasswordError() {
                System.out.println(logTag + " onPasswordError ===  ");
            }

            @Override
            public void onLogout() {
                System.out.println(logTag + " onLogout ===  ");
            }

            @Override
            public void onSensorNotify() {
                System.out.println(logTag + " onSensorNotify ===  ");
            }

            @Override
            public void onLightNotify() {
                System.out.println(logTag + " onLightNotify ===  ");
            }

            @Override
            public void onGetData() {
                System.out.println(logTag + " onGetData ===  ");
            }

            @Override
            public void onConnecting() {
                System.out.println(logTag + " onConnecting ===  ");
            }

            @Override
            public void onConnected() {
                System.out.println(logTag + " onConnected ===  ");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Detaches through the references saved at registration rather than mainRef and rightRef,
        // which may point at other nodes by now.
        nosyRef.removeEventListener(nosyListener);
        rightNosyRef.removeEventListener(rightListener);
        leftQuery.removeEventListener(leftListener);
        super.onDestroy();
    }

    /**
     * Clears all collected results so the next scan starts empty, then writes "scan" to
     * device/nosy; the nosy listener starts discovery when it sees that value.
     */
    public void startscan(){

        System.out.println(logTag + " startscan ==== : ");

        foundDevices.clear();
        addresses.clear();
        rssiList.clear();
        rssiMap.clear();
        mainRef = database.getReference("device").child("nosy");
        mainRef.setValue("scan");

    }

}
