/*
 * Shows the barcode scan result dialogs: a notice when no code was decoded, and a dialog with the
 * decoded text. Both go through the base helper under one shared tag, so showing either one
 * replaces whichever of them is open.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.KakaLibQrTextDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;

public class KakaLibBarCodeDialogHelper extends KakaLibBaseDialogHelper{
	
	private final static String DIALOG_ID_BARCODE = "DIALOG_ID_BARCODE";

	public KakaLibBarCodeDialogHelper(KakaLibScanController scanMainController) {
		super(scanMainController);
	}

	public void showNoQRCodeFoundDialog(FragmentActivity context) {
		KakaLibTextDialogFragment dialogFragment = KakaLibTextDialogFragment.newInstance(context.getString(KakaLibResourceUtil.getStringIdByName(context, "kakalib_no_qr_obtain", 2131165212)));
		
		dialogFragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getScanController() !=null){
					// Tapping the notice resumes preview and asks the controller for one new
					// frame, so decoding starts again.
					getScanController().restartPreviewModeAndRequestOneFrame();
				}
			}
		});
		
		showDialogFragment(context, dialogFragment,DIALOG_ID_BARCODE);
	}

	public void showQRText(FragmentActivity context, DecodeResult result){
		// Reads result.strCode before any check, so result must not be null.
		showDialogFragment(context, KakaLibQrTextDialogFragment.newInstance(result.strCode),DIALOG_ID_BARCODE);
	}
}
