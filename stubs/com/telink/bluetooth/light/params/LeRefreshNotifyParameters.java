// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// settings of autoRefreshNotify: how many status refreshes, and the interval in ms.
package com.telink.bluetooth.light.params;

public class LeRefreshNotifyParameters extends Parameters {

    public void setRefreshRepeatCount(int count) {
        values.put("refreshRepeatCount", count);
    }

    public void setRefreshInterval(int interval) {
        values.put("refreshInterval", interval);
    }
}
