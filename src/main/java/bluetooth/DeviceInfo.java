package bluetooth;

import android.view.View;
import android.widget.TextView;

import com.dsp.hy.R;

/**
 * The views of one row of the device list: the address (ID), the name and the row layout (LY).
 */
public class DeviceInfo {

    public TextView ID;
    public TextView Name;
    public View LY;

    public DeviceInfo(View view) {
        ID = (TextView) view.findViewById(R.id.clb_item_address);
        Name = (TextView) view.findViewById(R.id.clb_item_name);
        LY = view.findViewById(R.id.clb_item_ly);
    }
}
