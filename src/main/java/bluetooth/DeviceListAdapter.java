/*
 * Feeds DeviceBean entries to an Android list view: each row shows the wrapped BluetoothDevice's
 * address and name, is tinted by the entry's selection flag, and passes taps to the registered
 * setAdpterOnItemClick listener with the row position.
 */
package bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dsp.hy.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    /**
     * Filled once in the constructor by copying the caller's list, so later changes to that list
     * do not reach the adapter.
     */
    private List<DeviceBean> mDeviceList = new ArrayList<DeviceBean>();
    private setAdpterOnItemClick myAdpterOnclick;

    public void setOnAdpterOnItemClick(setAdpterOnItemClick mAdpterOnclick) {
        myAdpterOnclick = mAdpterOnclick;
    }


    public interface setAdpterOnItemClick {
        public abstract void onAdpterClick(int id, int cureeentitem, View view);
    }

    private LayoutInflater mLayoutInflater;
    private Context context;

    public DeviceListAdapter(Context context, List<DeviceBean> list) {
        this.context = context;
        mDeviceList.addAll(list);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDeviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return mDeviceList.get(i).hashCode();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeviceInfo deviceInfo;
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's defaults.
        convertView = mLayoutInflater.inflate(R.layout.clb_device_list_item, null);
        deviceInfo = new DeviceInfo(convertView);
        // Reads from device, so every entry must have been built with the BluetoothDevice
        // constructor; a name-and-address entry has device null and would throw
        // NullPointerException here.
        deviceInfo.ID.setText(mDeviceList.get(position).device.getAddress());
        deviceInfo.Name.setText(mDeviceList.get(position).device.getName());
        if(mDeviceList.get(position).sel){
            deviceInfo.LY.setBackgroundColor(context.getResources().getColor(R.color.blue));
        }else{
            deviceInfo.LY.setBackgroundColor(context.getResources().getColor(R.color.ly_normal));
        }
        deviceInfo.LY.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnAdpterOnItemClick has been called; position is
                // captured from the enclosing call so the listener learns which row was tapped.
                if (myAdpterOnclick != null) {
                    int id = v.getId();
                    myAdpterOnclick.onAdpterClick(id, position, v);
                }
            }
        });
        return convertView;
    }
}
