/*
 * Acts as a camera-permission gate in front of the cashier scan screen. On first creation it asks
 * the inherited dispatcher for camera access. Once access is held, it forwards its own extras to
 * the scanner. With a requestCode extra it waits for the scanner's result and passes it back to
 * its caller before closing; without one it starts the scanner and closes at once.
 */
package com.quanoto.big_garbage.permisson;

import android.content.Intent;
import android.os.Bundle;

import com.quanoto.big_garbage.R;
import com.taobao.shoppingstreets.mlscan.CashierScanActivity;

//只是为了 获取拍照权限
public class ParkingScanReceiptActivity extends PermissionCameraActivity {

  private static final String TAG = ParkingScanReceiptActivity.class.getSimpleName();
  private static final int INVALID_REQUEST_CODE = -1;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only on first creation, so a recreated activity does not ask for the permission again.
    if (savedInstanceState == null) {
      PermissionCameraActivityPermissionsDispatcher
          .actionNeedCameraPermissionWithCheck(this);
    }
    setContentView(R.layout.garbage_activity_permission);
  }


  @Override
  public void actionNeedCameraPermission() {

    Intent intent = getIntent();
    int requestCode = intent.getIntExtra("requestCode", INVALID_REQUEST_CODE);
    Intent cameraIntent = new Intent(this, CashierScanActivity.class);
    // All extras are copied to the scanner intent, including requestCode itself.
    if (intent.getExtras() != null){
      cameraIntent.putExtras(intent.getExtras());
    }
    // Only the -1 default falls through to the fire-and-finish branch.
    if (requestCode != INVALID_REQUEST_CODE) {
      startActivityForResult(cameraIntent, requestCode);
    } else {
      startActivity(cameraIntent);
      finish();
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Relays the scanner's result code and data unchanged to whoever started this activity.
    setResult(resultCode,data);
    finish();
  }
}
