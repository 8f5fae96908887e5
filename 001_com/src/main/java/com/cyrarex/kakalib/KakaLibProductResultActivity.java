/*
 * Reads a TBBarcodeResult from the launching intent and, if one is present, sets up the title
 * bar's back button, an image binder, and a fragment showing the product; without one the activity
 * finishes at once. The fragment gets the shared image binder and a click listener that logs a
 * tracking event and opens a search by the product's keyword in another app. Each resume relabels
 * the extra button as open or download, depending on whether a package named by a string resource
 * is installed, and wires it to the matching action. The binder is destroyed in onDestroy.
 */
package com.cyrarex.kakalib;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;
import android.widget.Button;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.KakaLibTitleBarHelper;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.cyrarex.kakalib.views.Product4TaobaoDialogFragment;
import com.taobao.quatavio.R;
import com.taobao.verify.Verifier;

/**
 * Shows the product found for a scanned barcode.
 **/

public class KakaLibProductResultActivity extends BaseFragmentActivity {
	public static final String KEY_OF_PRODUCT = "KEY_OF_PRODUCT";
	protected static final String TAG = "KakaLibProductResultActivity";

	private ImagePoolBinder mImageBinder;

	public KakaLibProductResultActivity() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public ImagePoolBinder getmImageBinder() {
		return mImageBinder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class reports the page create under this name.
		setPageName("huoyansdk_barcode_tb");
		super.onCreate(savedInstanceState);
		setContentView(KakaLibResourceUtil.getLayoutIdByName(this,
                "kakalib_product_result_activity",
                2130903066));

		TBBarcodeResult product = (TBBarcodeResult) this.getIntent()
				.getSerializableExtra(KEY_OF_PRODUCT);

		if (product != null) {
            initHeaders();
            // Created before the fragment is built so the fragment receives a non-null binder; it
            // stays null when the product is missing.
            mImageBinder = new ImagePoolBinder(getClass().getName(),
                    getApplication(), 1, 0);
            showProductMessageFragment(product);
            checkHuoyanPRMsg();
		} else {
			finish();
		}

	}

    private void initHeaders() {
        Button leftButton = (Button) findViewById(KakaLibTitleBarHelper.getLeftButtonId(this));
        leftButton.setOnClickListener(
                new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        leftButton.setText(KakaLibResourceUtil.getStringIdByName(this, "kakalib_activity_name_product"));

    }
	/**
	 * Reading the install state on every resume lets the label and action follow an install made
	 * while the activity was in the background.
	 */
	@Override
	public void onResume() {
		Button btnHuoyan = (Button) findViewById(KakaLibResourceUtil.getIdByName(this,"buttonDownloadHuoyan",R.style.aliwx_chatting_detail_record_button_style));
		// Captured as final, so the click listener acts on the state seen at this resume, not the
		// state at click time.
		final boolean isHuoyanInstalled = KaKaLibUtils
				.isAppInstalled(this, getString(KakaLibResourceUtil.getStringIdByName(this, "kakalib_kaka_package_name",R.integer.brand_top_right_icon_size)));
		if (isHuoyanInstalled) {
			btnHuoyan.setText(KakaLibResourceUtil.getStringIdByName(this,"kakalib_huoyan_ad_open",2131165203));
		} else {
			btnHuoyan.setText(KakaLibResourceUtil.getStringIdByName(this, "kakalib_huoyan_ad_download",2131165204));
		}
		btnHuoyan.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					String.valueOf(Verifier.class);
				}
			}

			@Override
			public void onClick(View v) {
				KakaLibLog.Logd(TAG, "huoyan button clicked");
				if (isHuoyanInstalled) {
					KaKaLibUtils.openApp(KakaLibProductResultActivity.this,
							getString(KakaLibResourceUtil.getStringIdByName(KakaLibProductResultActivity.this, "kakalib_kaka_package_name",R.integer.brand_top_right_icon_size)));
				} else {
					UserTrackHelper.getUserTrackWrapper().onButtonClick(
							"huoyansdk_barcode_tb_down");
					KaKaLibUtils
							.openHuoyanDownloadPage(KakaLibProductResultActivity.this);
				}

			}
		});
		// The base class records the resume only after the button is set up.
		super.onResume();
	}

	private void checkHuoyanPRMsg() {
	}

	@Override
	public void onDestroy() {
		KakaLibLog.Logi(TAG, "------onDestroy");
		super.onDestroy();
		// Guarded because the binder is null when onCreate finished early for a missing product.
		if (getmImageBinder() != null)
			getmImageBinder().destroy();
	}

	private void showProductMessageFragment(final TBBarcodeResult aProductInfo) {
		if (aProductInfo != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			Product4TaobaoDialogFragment mHuoyanProductMessageListFragment = Product4TaobaoDialogFragment
					.newInstance(aProductInfo);
			mHuoyanProductMessageListFragment.setImageBinder(getmImageBinder());
			mHuoyanProductMessageListFragment
					.setOnClickListener(new View.OnClickListener() {
						{
							if (Boolean.FALSE) {
								String.valueOf(Verifier.class);
							}
						}

						@Override
						public void onClick(View v) {
							// The tracking event is sent before the search is attempted, so it is
							// logged even when no activity handles the search.
							UserTrackHelper.getUserTrackWrapper()
									.onButtonClick("huoyansdk_barcode_tb_search");
							try {
								KakaLibCallTaoBaoClientUtil
										.goTaobaoClientSearchListActivity(
												KakaLibProductResultActivity.this,
												aProductInfo.getKeyword());

							} catch (ActivityNotFoundException e) {
								// Only a missing target activity is caught; the click then just
								// prints the stack trace.
								e.printStackTrace();
							}
						}
					});

			// Tagged with KEY_OF_PRODUCT and placed in the container view resolved by name.
			fragmentTransaction.add(KakaLibResourceUtil.getIdByName(this,"containerOfProductMsg",com.taobao.login4android.R.style.blue_text_22px), mHuoyanProductMessageListFragment,
					KEY_OF_PRODUCT);
			fragmentTransaction.commit();
		}

	}
}
