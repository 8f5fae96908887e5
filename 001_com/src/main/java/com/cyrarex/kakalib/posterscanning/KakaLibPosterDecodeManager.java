/*
 * Turns a captured JPEG poster frame into a scanning result model and opens the result screen for
 * it. decodePoster saves the image and extracts a feature string through the scanning engine on a
 * background task. It then posts that string as a form-encoded request to a remote API and parses
 * the JSON reply into a KakaLibScanningModel with its action list. Two flags shared between the UI
 * thread and the task coordinate the flow: inScaning blocks a second scan while one runs, and
 * hasStop records that the user cancelled the loading dialog. The outcome is the result activity,
 * a not-matched dialog, or the callback's posterScanFailed.
 */
package com.cyrarex.kakalib.posterscanning;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.fragment.app.FragmentActivity;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.TaoApiRequest;

import com.cyrarex.kaka.posterscanning.KakaPosterScanningEngine;
import com.cyrarex.kakalib.api.KakaLibMTopParserHelper;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecInterface;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecManager;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.cyrarex.kakalib.views.KakaLibPosterNotMatchDialogFragment;
import com.taobao.verify.Verifier;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KakaLibPosterDecodeManager {

    /**
     * Listener supplied by the hosting screen; in this class only posterScanFailed is invoked,
     * after a user cancel or when the not-matched dialog is dismissed.
     */
    public static interface KakaLibPosterCallback {
        Class<?>               _inject_field__ = (Boolean.TRUE.booleanValue()) ? String.class : Verifier.class;
        void posterScanResultPageHasStart();
        void posterScanFailed();
    }

    public final static int KAKALIB_ACTIVITY_RESULT_CODE = 0x0013;

    public final static String POSTER_INFO_TAOBAO_API = "mtop.etao.kaka.poster.search";

    /**
     * Host activity used for the files directory, for the fragment manager behind both dialogs and
     * for starting the result activity; each dialog helper returns early if it is null.
     */
    private FragmentActivity context;
    private KakaLibPosterCallback                    mCallback;
    /**
     * Name of the file in the app's internal files directory that holds the last scanned JPEG;
     * each scan deletes and rewrites it.
     */
    public static final String PosterBgName = "postBg.jpg";
    private KakaLibLoadingDialogFragment mProgressDialog;
    /**
     * Set when the user cancels the loading dialog. The background task checks it before and after
     * feature extraction, and onPostExecute uses it to report failure instead of a result.
     * decodePoster resets it to false at the start of each scan.
     */
    private boolean hasStop;
    /**
     * True from decodePoster until onPostExecute or the not-matched path clears it, so one manager
     * runs at most one scan at a time.
     */
    private boolean inScaning;
    /**
     * Shared by all instances and created on first use by getAsyncTaskExecInterface.
     */
    private static AsyncTaskExecInterface taskExec;

    public KakaLibPosterDecodeManager(final FragmentActivity activity, final KakaLibPosterCallback kakaLibPosterCallback){
        this.context = activity;
        this.mCallback = kakaLibPosterCallback;

    }

    private static AsyncTaskExecInterface getAsyncTaskExecInterface() {
        if (taskExec == null) {
            taskExec = new AsyncTaskExecManager().build();
        }

        return taskExec;
    }

    /**
     * A null task is ignored; otherwise the task runs on the shared executor with no parameters.
     */
    private void decode(DefaultDecodeTask<?> task) {
        if (task != null) {
            getAsyncTaskExecInterface().execute(task, new Void[]{});
        }
    }

    /**
     * Inner, non-static class so its callbacks read and reset the enclosing manager's flags and
     * dialogs. Subclasses only supply decode, which runs on the worker thread and returns the
     * feature string, or null for no result.
     */
    abstract class DefaultDecodeTask<T> extends AsyncTask<Void, Exception, KakaLibScanningModel> {
        private static final String TAG = "DefaultDecodeTask";

        public abstract Object decode();

        @Override
        protected KakaLibScanningModel doInBackground(Void... param) {
            KakaLibScanningModel ret = null;
            try {
                if (hasStop)
                    return ret;
                // The result is cast to String below; any other type throws there, and the catch
                // logs it and leaves the result null.
                Object data = decode();
                if (hasStop) {
                    return ret;
                }
                if (null != data) {
                    if (isCancelled()) {
                        return ret;
                    }
                    // The network request is synchronous, which works here because doInBackground
                    // runs off the UI thread.
                    ret = syncGetPostMessage(KakaLibPosterDecodeManager.this.context, (String) data);
                }
            } catch (Exception e) {
                // Any failure in extraction or the request ends as a null result, which
                // onPostExecute treats as not matched unless the user has already cancelled.
                KakaLibLog.Loge(TAG, "decode()error" + e.getLocalizedMessage());
            }

            return ret;
        }

        @Override
        protected void onProgressUpdate(Exception... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(KakaLibScanningModel result) {
            super.onPostExecute(result);
            // A cancel wins over any result: even a successful model is dropped and the host is
            // told the scan failed.
            if(hasStop){
                if (mCallback != null)
                    mCallback.posterScanFailed();
                dismissLoadingDialog();
                inScaning = false;
            }else{
                if (result == null) {
                    // showPosterNotMatchDialog itself clears inScaning and dismisses the loading
                    // dialog.
                    showPosterNotMatchDialog();
                } else {
                    dismissLoadingDialog();
                    inScaning = false;
                    Intent i = new Intent(context, KakaLibPosterScanningResActivity.class);
                    // The model travels as an Intent extra, so KakaLibScanningModel must be a type
                    // putExtra accepts, Serializable or Parcelable.
                    i.putExtra("kakaPosterScanningModel", result);
                    context.startActivity(i);
                }
            }
        }
    }

    /**
     * Returns false and does nothing while a scan is in progress. Otherwise it marks the scan as
     * running, shows the cancellable loading dialog and queues the task, returning true before any
     * work is done. w and h go straight to the engine with the JPEG bytes.
     */
    public boolean decodePoster(final byte[] jpgstream, final int w, final int h) {
        if(inScaning)
            return false;
        inScaning = true;
        hasStop = false;
        showLoadingDialog();
        decode(new DefaultDecodeTask<String>() {

            @Override
            public Object decode() {
                File posterFile = new File(context.getFilesDir().getPath(), PosterBgName);
                if (posterFile.exists() && posterFile.isFile())
                    posterFile.delete();  //删除上次搜索的图片
                // The image is only kept on disk; the feature string computed from the bytes, not
                // the image, is what gets sent to the server.
                KaKaLibUtils.saveFile(jpgstream, posterFile);
                return KakaPosterScanningEngine.getPosterFeature(jpgstream, w, h);
            }
        });
        return true;
    }

    private void showLoadingDialog() {
        if (context == null) {
            return;
        }
        mProgressDialog = KakaLibLoadingDialogFragment.newInstance();
        // Cancelling only sets hasStop; the running task is not interrupted and notices the flag
        // only at its next check.
        mProgressDialog.setKaCallback(new IKaDialogCallback() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onCancel() {
                hasStop = true;
            }
        });
        // dismissLoadingDialog uses the same tag to find the fragment again when the field is
        // null.
        mProgressDialog.show(context.getSupportFragmentManager(), "loadding");
    }

    private void dismissLoadingDialog() {
        if (context == null) {
            return;
        }
        if (mProgressDialog == null) {
            // Falls back to looking the dialog up by tag, for when mProgressDialog is null but the
            // fragment is still attached.
            mProgressDialog = (KakaLibLoadingDialogFragment) context.getSupportFragmentManager().findFragmentByTag("loadding");
        }
        if (mProgressDialog != null)
            mProgressDialog.dismissAllowingStateLoss();
    }

    private void showPosterNotMatchDialog() {
        // Cleared first so a new scan can begin while this dialog is still open.
        inScaning = false;
        dismissLoadingDialog();
        if (context == null) {
            return;
        }
        KakaLibPosterNotMatchDialogFragment dialog = KakaLibPosterNotMatchDialogFragment.newInstance();
        dialog.setKaCallback(new IKaDialogCallback() {
            @Override
            public void onDismiss() {
                // The host hears of the failure only once the user closes the not-matched dialog,
                // not when it appears.
                if (mCallback != null)
                    mCallback.posterScanFailed();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(context.getSupportFragmentManager(), "PosterNotMath");
    }

    private static final String mtopApi = "https://api.m.taobao.com/rest/api3.do";

    /**
     * Builds the request for POSTER_INFO_TAOBAO_API version 1.0 with the feature string as the
     * "content" parameter, makes its query string the POST body and sends it synchronously.
     * Returns null when the body is null or at most one byte long, otherwise whatever
     * parsePosterApiResult makes of the reply.
     */
    public static KakaLibScanningModel syncGetPostMessage(Context cxt, String posterStr) {
        TaoApiRequest apiRequest = KakaLibMTopParserHelper
                .getCommonApiRequest(cxt, POSTER_INFO_TAOBAO_API, "1.0");

        apiRequest.addDataParam("content", posterStr);
        ApiProperty apiProperty = new ApiProperty();

        // create post mode, only support post now..
        KakaLibScanningModel result = null;

        byte [] post = generatePostByte(apiRequest, KakaLibMTopParserHelper.MTOP_API3BASE);

        if (post != null && post.length > 1) {
            apiProperty.setPost(true);
            apiProperty.setPostData(post);

            HashMap<String, String> headerMap = new HashMap<String, String>();
            // The body is a query string, so it is declared as form-urlencoded UTF-8, the same
            // charset generatePostByte encodes with.
            headerMap.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            apiProperty.setConnectionHeader(headerMap);


            KakaLibLog.Logd("_p", "sync req start...");
            ApiResult apiResult = ApiRequestMgr.getInstance().syncConnect(mtopApi, apiProperty);



            result = parsePosterApiResult(apiResult);

        }

        return result;
    }

    /**
     * Keeps the text after the first "?" of the generated URL, so "base?api=x&v=1.0" yields the
     * bytes of "api=x&v=1.0". With no "?", indexOf gives -1, the substring starts at 0 and the
     * whole URL is used. Returns null if UTF-8 encoding fails.
     */
    public static byte[] generatePostByte(TaoApiRequest request, String apiBase) {
        byte[] retData = null;
        String requestUrl = request.generalRequestUrl(apiBase);
        try {
            retData = requestUrl.substring(requestUrl.indexOf("?") + 1).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return retData;
    }

    /**
     * Returns a model only when the reply is non-empty, the parsed response reports success with
     * data, and data holds a non-null "card"; a missing required key or any other exception while
     * parsing discards the whole model and returns null.
     */
    public static KakaLibScanningModel parsePosterApiResult(ApiResult r) {
        KakaLibScanningModel resultModel = null;

        String resultStr;
        if (r != null && r.bytedata != null && r.bytedata.length >= 1) {
            try {
                resultStr = new String(r.bytedata, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                KakaLibLog.Logd("cm_", "err: " + e.toString());
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                resultStr = null;
            }

            KakaLibLog.Logd("_p", "poster req resp str: " + resultStr);
            final ApiResponse apiResponse = new ApiResponse().parseResult(resultStr);

            if (apiResponse.success && apiResponse.data != null) {
                KakaLibScanningModel tmpResultModel = null;

                try {

                    if (!apiResponse.data.isNull("card")) {
                        KakaLibLog.Logd("_p", "starting to parse poster scanning json");

                        final JSONObject obj = apiResponse.data.getJSONObject("card");

                        // parse start from here...

                        if (null == tmpResultModel) {
                            tmpResultModel = new KakaLibScanningModel();
                        }

                        tmpResultModel.shouldUnzipFromJson = false;
                        // The whole data object is stored as text beside the parsed fields, with
                        // shouldUnzipFromJson set false.
                        tmpResultModel.json = apiResponse.data.toString();

                        tmpResultModel.cardNumber = obj.getInt("cardNo");
                        // "content" carries JSON encoded as a string, so it is read as a string
                        // and parsed a second time.
                        final JSONObject contentObj = new JSONObject(obj.getString("content"));

                        tmpResultModel.imgId = contentObj.getString("imgId");
                        tmpResultModel.title = contentObj.getString("title");

                        // actionList is optional; when it is absent or null, the model's
                        // actionList is not assigned here.
                        if (!contentObj.isNull("actionList")) {
                            tmpResultModel.actionList = new ArrayList<KakaLibScanningActionModel>();

                            final JSONArray actionListJSON = contentObj.getJSONArray("actionList");

                            for (short i = 0; i < actionListJSON.length(); i++) {
                                if (!actionListJSON.isNull(i)) {
                                    final JSONObject tmpO = actionListJSON.getJSONObject(i);
                                    final KakaLibScanningActionModel actionModel = new KakaLibScanningActionModel();

                                    // These five keys are required; getInt and getLong throw when
                                    // one is missing, which discards the whole model, not just
                                    // this action.
                                    actionModel.cycle = tmpO.getInt("cycle");
                                    actionModel.time = tmpO.getLong("time");
                                    actionModel.delay = tmpO.getLong("delay");
                                    actionModel.x = tmpO.getInt("x");
                                    actionModel.y = tmpO.getInt("y");

                                    // Null picture entries are skipped, so picUriList can be
                                    // shorter than the JSON array.
                                    if (!tmpO.isNull("pics")) {
                                        final JSONArray picJSONArray = tmpO.getJSONArray("pics");
                                        actionModel.picUriList = new ArrayList<String>();

                                        for (short j = 0; j < picJSONArray.length(); j++) {
                                            if (!picJSONArray.isNull(j)) {
                                                actionModel.picUriList.add(picJSONArray.getString(j));
                                                KakaLibLog.Logd("_p", String.format("action pic uri: %1$s", picJSONArray.getString(j)));
                                            }
                                        }

                                    }

                                    actionModel.actionStr = tmpO.getString("action");
                                    // Splits at the first colon: "open:page/1" gives type "open"
                                    // and content "page/1". Strings of length 0 or 1 leave both
                                    // null. Longer strings must contain a colon, since indexOf
                                    // returns -1 otherwise and substring throws, which the catch
                                    // turns into a null result.
                                    if (actionModel.actionStr != null && actionModel.actionStr.length() > 1) {
                                        int colonPos = actionModel.actionStr.indexOf(":");
                                        actionModel.actionType = actionModel.actionStr.substring(0, colonPos);
                                        actionModel.actionContent = actionModel.actionStr.substring(colonPos + 1, actionModel.actionStr.length());
                                        KakaLibLog.Logd("_p", String.format("actiont type: %1$s content: %2$s", actionModel.actionType, actionModel.actionContent));
                                    } else {
                                        actionModel.actionContent = null;
                                        actionModel.actionType = null;
                                    }
                                    // titleColor is assigned only when the key is present and
                                    // non-null; otherwise it keeps its default.
                                    if(!tmpO.isNull("titColor")){
                                        actionModel.titleColor = tmpO.getInt("titColor");
                                    }

                                    tmpResultModel.actionList.add(actionModel);
                                }
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    tmpResultModel = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    tmpResultModel = null;
                }

                if (tmpResultModel != null) {

                    resultModel = tmpResultModel;

                }

            }
        }

        return resultModel;
    }
}
