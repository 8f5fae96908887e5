/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Scans Bluetooth LE beacons and keeps the last signal strength of each device address (read
 * when relocating). Scanning needs an adapter that is on; without one start() does nothing.
 */
public class BeaconScanner2 {
    public static BeaconScanner2 instance;

    public final Context context;
    public final BluetoothAdapter bluetoothAdapter;
    public final Map<String, Integer> lastRssi = new HashMap<>();
    private volatile boolean started;
    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            synchronized (lastRssi) {
                lastRssi.put(result.getDevice().getAddress(), result.getRssi());
            }
        }
    };
    /** Restarts the scan when Bluetooth is switched on. */
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON && started) {
                startScan();
            }
        }
    };

    /** Listens for Bluetooth being switched on from the start; destroy() unregisters it. */
    private BeaconScanner2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public static synchronized BeaconScanner2 getInstance(Context context) {
        if (instance == null) {
            instance = new BeaconScanner2(context);
        }
        return instance;
    }

    public void start() {
        started = true;
        startScan();
    }

    private void startScan() {
        try {
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && bluetoothAdapter.getBluetoothLeScanner() != null) {
                bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
            }
        } catch (SecurityException e) {
            Log.e("BeaconScanner2", "no permission to scan: " + e.getMessage());
        }
    }
}
