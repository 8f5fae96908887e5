/*
 * Dialog click listener that opens a URL in an external browser. It builds an ACTION_VIEW intent
 * and, if some app can handle it, shows a chooser titled with the select-browser string. Otherwise
 * it shows a short toast asking the user to download a browser. Every click is reported to the
 * analytics auto-track helper at the end.
 */
package app.context;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dradator.shopcore.R;
import com.dradator.shopcore.ui.TabActivity;

/**
 * 与打开浏览器对话框关联
 */
public final class OpenBrowserListener implements DialogInterface.OnClickListener {

  private final TabActivity activity;
  private final String url;
  private final Context context;

  public OpenBrowserListener(TabActivity activity, String url, Context context) {
    this.activity = activity;
    this.url = url;
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    final Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    final Uri content_url = Uri.parse(url);
    intent.setData(content_url);

    // resolveActivity returns null when no installed app handles the URI, and that is the only
    // case that leads to the toast.
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      final ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
      context.startActivity(
          Intent.createChooser(intent, activity.getString(R.string.shop_core_select_browser)));
    } else {
      Toast.makeText(context.getApplicationContext(), R.string.shop_core_download_browser,
          Toast.LENGTH_SHORT).show();
    }
    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
  }
}
