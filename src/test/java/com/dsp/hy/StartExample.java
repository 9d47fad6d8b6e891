/*
 * Builds the start activity and creates ServiceConn from the very intent the activity queued. It
 * then registers a Bluetooth LE scan result for one address and gives DspStandIn.putInAir an
 * instance under that same address. The main looper is idled so posted work runs before the screen
 * is captured. NATIVE graphics mode makes draw() render real pixels into the bitmap.
 */
package com.dsp.hy;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import dsp.DspStandIn;
import service.ServiceConn;

/**
 * The start example (README): the host's part only. It starts the app's start activity and its
 * service under Robolectric, puts the stand-in DSP in the air, writes the screen to
 * target/start.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create() calls only the service's onCreate; no onStartCommand is delivered.
        Robolectric.buildService(ServiceConn.class, started).create();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("HY DSP BLE");
        // The result carries no scan record, an RSSI of -60 and a timestamp of 0.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
        DspStandIn.putInAir("00:11:22:33:44:55", new DspStandIn());
        shadowOf(Looper.getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(screen);
    }

    /**
     * Walks the tree depth first and prints each shown TextView that has text, including
     * subclasses such as buttons. A TextView is not a ViewGroup, so it is a leaf here, and hidden
     * or empty ones print nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
