/*
 * Builds a shareable card from a KaluliEvent passed in the intent: the user's avatar and nick, the
 * calorie amount, city, rank, today's date and one randomly chosen dialog line. Tapping share logs
 * a click event with the mall id. KeepImageAsyncTask then snapshots the card layout to a bitmap on
 * the main thread, writes it as a JPEG on a background thread and, back on the main thread, opens
 * a system chooser that sends that file. A progress dialog stays up from the snapshot until the
 * chooser opens.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.taobao.quatavio.R;
import com.taobao.quatavio.kaluli.KaluliEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Random;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class KaluliShareActivity extends BaseActivity {

    private static final String TAG = "KaluliShareActivity";

    private static final int StartShare = 100001;

    private static final int ShareBitmap = 100002;

    /**
     * Intent extra keys: the caller puts a Serializable KaluliEvent under KALULI_KEY, and MALL_ID
     * is read as a long that defaults to 0.
     */
    public static final String KALULI_KEY = "KALULI_KEY";

    public static final String MALL_ID = "MALL_ID";

    private CircleImageView headView;

    private TextView nameView;

    private TextView kaluliText;

    private TextView kaView;

    private TextView locateView;

    private TextView dataView;

    private TextView dialogText;

    private int[] textId;

    private View contentLayout;

    private View shareView;

    private KaluliEvent currentKaluliEvent;

    private long mallId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaluli_share);

        currentKaluliEvent = (KaluliEvent) getIntent().getSerializableExtra(KALULI_KEY);
        // Precondition: the intent carries extras, and the event carries a non-null kaluliInfo,
        // since both are used below without checks.
        mallId = getIntent().getExtras().getLong(MALL_ID, 0L);

        contentLayout = findViewById(R.id.lt_layout);

        View kaluliRoundView = findViewById(R.id.kaluli_round_bg);
        BitmapDrawable bd = new BitmapDrawable(ImageUtils.getBitmapWithoutOOM(this, R.drawable.bg_kaluli_round));
        kaluliRoundView.setBackgroundDrawable(bd);

        headView = (CircleImageView) findViewById(R.id.ic_head);
        nameView = (TextView) findViewById(R.id.tv_title);
        kaluliText = (TextView) findViewById(R.id.kaluli_text);
        kaView = (TextView) findViewById(R.id.tv_kaluli);
        locateView = (TextView) findViewById(R.id.tv_location);
        dataView = (TextView) findViewById(R.id.tv_data);
        dialogText = (TextView) findViewById(R.id.tv_dialog_text);
        shareView = (View) findViewById(R.id.lt_share);

        headView.setImageUrl(PersonalModel.getInstance().getLogoUrl());
        nameView.setText(Login.getNick());
        kaluliText.setText(getString(R.string.kaluli_share_text, currentKaluliEvent.kaluliAmount,
                currentKaluliEvent.kaluliInfo.cityName, currentKaluliEvent.kaluliInfo.rank));
        // The date shows month and day only, in the device's default time zone, for example
        // 03月07日.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        String date = dateFormat.format(new Date(System.currentTimeMillis()));
        dataView.setText(date);
        kaView.setText(currentKaluliEvent.kaluliAmount + "");
        locateView.setText(currentKaluliEvent.kaluliInfo.cityName);
        textId = new int[] {R.string.kaluli_dialog_text_1, R.string.kaluli_dialog_text_2, R.string.kaluli_dialog_text_3, R.string.kaluli_dialog_text_4};
        // nextInt(4) yields 0 to 3, so on each launch every one of the four dialog strings is
        // equally likely.
        dialogText.setText(getString(textId[new Random().nextInt(textId.length)]));

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(KaluliShareActivity.this, "CalorieShare2", getCommonPropertie());
                // A fresh task is created on each tap because an AsyncTask instance can be
                // executed only once.
                new KeepImageAsyncTask().execute();
            }
        });

        ImageView closeBtn = (ImageView) findViewById(R.id.ic_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any progress dialog still showing when the user returns from the share chooser.
        dismissProgressDialog();
    }

    /**
     * Tracking properties for share clicks; mallId is turned into a string, so a missing extra is
     * reported as "0".
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        return properties;
    }

    class KeepImageAsyncTask extends AsyncTask<Void,Void,Void> {
        private Bitmap bitmap;
        private String filePath;
        KeepImageAsyncTask(){

        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("打开分享中...");
            // The snapshot is taken here on the UI thread because drawing views must happen there;
            // it uses the layout's current width and height.
            bitmap = UIUtils.loadBitmapFromView(contentLayout, contentLayout.getWidth(), contentLayout.getHeight());
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the disk write runs off the main thread; the bitmap field is handed over from
            // onPreExecute.
            storeImage(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            // Recycled once it has been compressed; the bitmap must not be drawn after this point.
            bitmap.recycle();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            Uri uri = Uri.fromFile(new File(filePath));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Image"));

            dismissProgressDialog();
        }


        private void storeImage(Bitmap bitmap) {
            File pictureFile = getOutputMediaFile();
            if (pictureFile == null) {
                Log.d(TAG,
                        "Error creating media file, check storage permissions: " );
                return;
            }
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                // JPEG at quality 90, matching the image/jpeg type set on the share intent.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                Log.d(TAG, "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d(TAG, "Error accessing file: " + e.getMessage());
            }
        }

        private File getOutputMediaFile() {
            // Every share overwrites the same screenshot.jpg at the external storage root, and
            // records its path for onPostExecute.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "screenshot.jpg");
            filePath = file.getPath();
            return file;
        }
    }
}
