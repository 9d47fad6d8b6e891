/*
 * Starts a BLE search through ClientManager's shared client as soon as the screen opens, feeding
 * results via mSearchResponse into aListdevices and a DeviceListAdapter shown in the list view.
 * The ScanItem button is started alongside the search and stopped from onSearchStopped, and
 * pressing it restarts the search with an empty list. Each time the list grows the adapter is
 * replaced, so initClick runs again to attach the item-click listener to the new adapter. Choosing
 * a row hands that device's address and name to whatever receives the connect broadcast.
 */
package activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import bluetooth.ClientManager;
import bluetooth.DeviceBean;
import bluetooth.DeviceListAdapter;

import com.dsp.hy.R;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import comon.Define;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the BLE devices found by a search. When a device is chosen,
 * a broadcast asking to connect to it is sent and the activity closes.
 */
public class DeviceListActivity extends Activity {
    // Member fields
    private ListView newDeviceListView;

    private Context mcontext;
    private DeviceListAdapter deviceListAdapter;
    private ScanItem btn_serach = null;

    private List<DeviceBean> aListdevices = new ArrayList<>();
    private BluetoothAdapter mBtAdapter;

    private final int MsgWhat_FlashTime = 110;
    private int REQ_PERMISSION_CODE = 3;
    private int REQ_PERMISSION_CONNECT = 4;
    private int time_Current = 5;

    private final SearchResponse mSearchResponse = new SearchResponse() {

        @Override
        public void onSearchStarted() {
            aListdevices.clear();
            System.out.println("BUG  这个里面 的是值为 ---->");
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            System.out.println("BUG  这个里面 的值为 ---->" + device.getName());
            if (device.device.getName() != null && ConBlue(device.device.getName())) {
                if (aListdevices.size() > 0) {
                    for (int k = 0; k < aListdevices.size(); k++) {
                        if (aListdevices.get(k).device.getAddress().equals(device.device.getAddress())) {
                            return;
                        }
                    }
                }
                // Added unselected, then a fresh adapter is set and initClick re-registers the
                // item click on it, since that listener belongs to the adapter instance.
                aListdevices.add(new DeviceBean(false, device.device));
                deviceListAdapter = new DeviceListAdapter(mcontext, aListdevices);
                newDeviceListView.setAdapter(deviceListAdapter);
                initClick();
            }
        }


        @Override
        public void onSearchStopped() {
            btn_serach.Stop();
            System.out.println("BUG  停止这个里面 的是值为 ---->");
        }

        @Override
        public void onSearchCanceled() {
        }
    };

    /**
     * True only when the name contains both Define.DSP_NAME and Define.DSP_BLEAPP, anywhere in it;
     * the caller screens out null names before calling.
     */
    private Boolean ConBlue(String deviceName) {
        if (deviceName.contains(Define.DSP_NAME) && deviceName.contains(Define.DSP_BLEAPP)) {
            return  true;
        }
        return  false;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup the window
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.clb_device_list);
        mcontext = this;
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        initView();

        // The search is requested before the scan button is put in its started state;
        // onSearchStopped later calls Stop on it.
        searchDevice();
        btn_serach.Start();
    }


    //开始扫描页面按钮监听
    private void initClick() {

        //开始扫描按钮
        btn_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("BUG 开始烧苗为");
                // onSearchStarted clears the list as well, but clearing here and setting a fresh
                // adapter empties the screen at once.
                searchDevice();
                aListdevices.clear();
                deviceListAdapter = new DeviceListAdapter(mcontext, aListdevices);
                newDeviceListView.setAdapter(deviceListAdapter);
                btn_serach.Start();

            }
        });

        deviceListAdapter.setOnAdpterOnItemClick(new DeviceListAdapter.setAdpterOnItemClick() {
            @SuppressLint("MissingPermission")
            @Override
            public void onAdpterClick(int id, int position, View v) {
                // position indexes aListdevices, the same list the current adapter was built from.
                BluetoothDevice device = aListdevices.get(position).device;
                sendMsgToConnectBluetooth(Define.DSP_NAME, device);
            }
        });

    }

    private void initView() {

        newDeviceListView = (ListView) findViewById(R.id.deviceRecyclerView);
        deviceListAdapter = new DeviceListAdapter(mcontext, aListdevices);
        newDeviceListView.setAdapter(deviceListAdapter);
        btn_serach = (ScanItem) findViewById(R.id.button_scan);
        //开始扫描按钮监听事件
        initClick();

    }

    /**
     * Starts a BLE device search through the shared client
     */
    private void searchDevice() {

        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(2000, 2)   // 先扫BLE设备2次，每次2s
                .searchBluetoothLeDevice(2000)      // 再扫BLE设备2s
                .build();

        ClientManager.getClient().search(request, mSearchResponse);
    }


    /**
     * Stops the search, broadcasts the connect request with the type, device address and device
     * name under fixed extra keys, then closes the screen. If anything throws, the stack trace is
     * printed and the activity stays open.
     */
    @SuppressLint("MissingPermission")
    private void sendMsgToConnectBluetooth(String type, BluetoothDevice device) {

        try {
            ClientManager.getClient().stopSearch();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.Connect_Broad_BroadcastReceiver");
            intent.putExtra("msg", "BoardCast_ConnectToSomeoneDevice");
            intent.putExtra("type", type);
            intent.putExtra("address", device.getAddress());
            intent.putExtra("device", device.getName());
            mcontext.sendBroadcast(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // a search still running would go on filling this closed list
        ClientManager.getClient().stopSearch();
    }

}
