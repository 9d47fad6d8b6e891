/*
 * Describes one Bluetooth device in a list; the two constructors fill separate fields, so an entry
 * holds either a name and address or a BluetoothDevice with a selection flag, with the rest left
 * at empty strings, null or false.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 搜索到的蓝牙设备实体
 */
public class DeviceBean {

    public String name = ""; // 设备名称

    public String Address = ""; // 设备地址

    public BluetoothDevice device = null;
    public boolean sel = false;

    public DeviceBean(String name, String address) {
        this.name = name;
        Address = address;
    }

    public DeviceBean(Boolean sel, BluetoothDevice device) {
        this.sel = sel;
        this.device = device;
    }

    public String getAddress() {
        return Address;
    }

    public String getName() {
        return name;
    }

    public boolean isSel() {
        return sel;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
