/*
 * Shows the dialogs of a product lookup started from a scanned code: a loading dialog while a
 * request runs, then a product, missing-price, server error, network error, express, update or
 * URL-status dialog. Every dialog uses the single REQUEST_PRODUCT tag, and the base helper removes
 * any fragment under that tag before showing a new one, so each result dialog replaces the loading
 * dialog or any earlier result. The loading and URL dialogs also cancel their request through the
 * request manager when cancelled. The URL dialog is kept in a field so later status results can be
 * pushed into it.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import android.app.Application;
import androidx.fragment.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.express.ExpressResult;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.cyrarex.kakalib.views.ExpressDialogFragment;
import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.cyrarex.kakalib.views.KakaLibProductDialogFragment;
import com.cyrarex.kakalib.views.KakaLibProductNotInServerErrorDialogFragment;
import com.cyrarex.kakalib.views.KakaLibQRUrlDialogFragment;
import com.cyrarex.kakalib.views.KakaLibServerErrorDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;
import com.cyrarex.kakalib.views.UgcWillUpdateDialog;

import java.util.ArrayList;

public class KakaLibBarCodeProductDialogHelper extends KakaLibBarCodeDialogHelper{

	/**
	 * One tag for every dialog here makes them mutually exclusive and lets dismissRequestDialog
	 * close whichever of them is showing.
	 */
	private final static String REQUEST_PRODUCT = "REQUEST_PRODUCT";

	/**
	 * Holds the URL dialog most recently shown; updateStatusUrlResult writes into it, and nothing
	 * here sets it back to null when that dialog closes.
	 */
	private KakaLibQRUrlDialogFragment qrUrlMsgDialogFragment;

	public KakaLibBarCodeProductDialogHelper(KakaLibScanController scanMainController) {
		super(scanMainController);
	}

	public void showNetWorkErrorDialog(FragmentActivity context) {
		KakaLibTextDialogFragment dialogFragment = KakaLibTextDialogFragment.newInstance(context.getString(KakaLibResourceUtil.getStringIdByName(context, "kakalib_network_error", 2131165211)));

		dialogFragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restartPreviewModeAndRequestOneFrame();
			}
		});

		showDialogFragment(context, dialogFragment, REQUEST_PRODUCT);
	}

	public void showExpressDialog(FragmentActivity context, String results, ArrayList<ExpressResult> result, int status){

		ExpressDialogFragment expressDialogFragment = ExpressDialogFragment.newInstance(results,result,status);
		expressDialogFragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restartPreviewModeAndRequestOneFrame();
			}
		});

		showDialogFragment(context,expressDialogFragment,REQUEST_PRODUCT);
	}

	public void showRequestDialog(final FragmentActivity context,final ApiID apiID){

		KakaLibLoadingDialogFragment dialogFragment = KakaLibLoadingDialogFragment.newInstance();

		dialogFragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Abandons the pending request identified by apiID, then resumes preview and
				// requests one frame, the same steps as onCancel below.
				ApiRequestMgr.getInstance().cancelConnect(apiID);
				//返回前一个状态
				restartPreviewModeAndRequestOneFrame();					
			}
		});

		// Replaces the default callback: onDismiss is empty here, whereas the default one restarts
		// preview on dismiss.
		showDialogFragment(context, dialogFragment, REQUEST_PRODUCT, new IKaDialogCallback(){

			@Override
			public void onCancel() {
				ApiRequestMgr.getInstance().cancelConnect(apiID);
				//返回前一个状态
				restartPreviewModeAndRequestOneFrame();
			}

			@Override
			public void onDismiss() {
				
			}
			
		});
	}

	/**
	 * dismiss dialog that discribed as requesting server data.
	 * @param context
	 */
	public void dismissRequestDialog(FragmentActivity context){
		// Removes whatever fragment holds the REQUEST_PRODUCT tag, not only the loading dialog;
		// nothing happens if none is found.
		dismissDialog(context, REQUEST_PRODUCT);
	}

	public void showQRUrlDialog(FragmentActivity context,final ApiID apiID,String url){
		// Stored before showing so updateStatusUrlResult can reach this dialog when a status
		// result arrives later.
		qrUrlMsgDialogFragment = KakaLibQRUrlDialogFragment.newInstance(url);

		showDialogFragment(context, qrUrlMsgDialogFragment, REQUEST_PRODUCT, new IKaDialogCallback(){

			@Override
			public void onDismiss() {
				restartPreviewMode();
			}

			@Override
			public void onCancel() {
				// apiID may be null, in which case only the preview is restarted.
				if(apiID != null){
					ApiRequestMgr.getInstance().cancelConnect(apiID);
				}
				//返回前一个状态
				restartPreviewModeAndRequestOneFrame();
			}
			
		});
	}

	public void updateStatusUrlResult(FragmentActivity context, final DBarcodeInfoResult dBarcodeSafeResult){
		// Does nothing until a URL dialog has been shown; the update is posted to the UI thread so
		// the view change runs there whatever thread calls this.
		if(qrUrlMsgDialogFragment != null){

			context.runOnUiThread(new Runnable() {
				public void run() {
					qrUrlMsgDialogFragment.updateStatusUrlResult(dBarcodeSafeResult);
				}
			});
		}
	}

	public void showProductMsgDialog(FragmentActivity context,ProductInfo result,String barCode){
		// Image binder handed to the dialog; the cast requires the application context to be an
		// android.app.Application.
		final ImagePoolBinder imageBinder = new ImagePoolBinder(getClass().getName(), (Application) context.getApplicationContext(),1,0);
		imageBinder.showProgress(true);

		KakaLibProductDialogFragment dialogFragment = KakaLibProductDialogFragment.newInstance(result, barCode);
		dialogFragment.setImageBinder(imageBinder);
		
		dialogFragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap only records a tracking event; closing the dialog is left to the default
				// callbacks, which restart preview.
				UserTrackHelper.getUserTrackWrapper().onButtonClick("huoyansdk_main","huoyansdk_barcode_nobarcode_search");
			}
		});
		
		showDialogFragment(context, dialogFragment, REQUEST_PRODUCT);
		
	}

	public void showRequestProductMsgError(FragmentActivity context,String barCode, String errorMsg){
		KakaLibServerErrorDialogFragment dialogFragment = KakaLibServerErrorDialogFragment.newInstance(barCode, errorMsg);
		showDialogFragment(context,dialogFragment,REQUEST_PRODUCT);
	}

	public void showHasNoPriceDialog(final FragmentActivity context,final String results,final String errorMsg){
		KakaLibProductNotInServerErrorDialogFragment dialogFragment = KakaLibProductNotInServerErrorDialogFragment.newInstance(results, errorMsg);
		dialogFragment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserTrackHelper.getUserTrackWrapper().onButtonClick("huoyansdk_main","huoyansdk_barcode_nosearch_search");

				// Records the tap, then tries the external search with the scanned text; scanning
				// resumes here only when that call returns false.
				if(!KakaLibCallTaoBaoClientUtil.goTaobaoClientSearchListActivity(context, results)) {
					restartPreviewModeAndRequestOneFrame();
				}
			}
		});
		showDialogFragment(context,dialogFragment,REQUEST_PRODUCT);
	}

	public void showWillUpdateDialog(FragmentActivity context, String barcode) {
		UgcWillUpdateDialog dialog = UgcWillUpdateDialog.newInstance(barcode);
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restartPreviewModeAndRequestOneFrame();
			}
		});

		showDialogFragment(context,dialog,REQUEST_PRODUCT);
	}

}
