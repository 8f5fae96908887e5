/*
 * Callback for an image save: it shows a short success or failure toast and then dismisses the
 * save dialog, so the dialog closes in both cases.
 */
package app.context;

import android.content.Context;
import android.widget.Toast;

import com.dradator.shopcore.R;
import com.dradator.shopcore.ui.SavePicDialog;
import com.dradator.shopcore.utils.ImageUtil;

/**
 * 保存图片的结果回调
 */
public final class SaveResultCallback implements ImageUtil.SaveCallback
{

  private final Context context;
  private final SavePicDialog dialog;

  public SaveResultCallback(Context context, SavePicDialog dialog) {
    this.context = context;
    this.dialog = dialog;
  }

  @Override public void saveResult(boolean success) {
    Toast.makeText(context, success ? R.string.shop_core_save_suc : R.string.shop_core_save_fail, Toast.LENGTH_SHORT).show();
    dialog.dismiss();
  }
}
