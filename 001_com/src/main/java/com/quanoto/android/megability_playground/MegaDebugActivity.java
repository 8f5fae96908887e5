/*
 * A debug screen whose public handlers each test one native ability. Most follow the same steps:
 * build a params object through its createInstanceOrNull factory, fill its fields with fixed
 * sample values, call a fresh createInstance() of the ability, and report the outcome through a
 * Toast, a Logcat line or the listener's interface default methods. No fields hold state, so the
 * handlers can be triggered in any order, and each has the public void (View) shape that Android's
 * android:onClick attribute requires. The pop handlers link to each other only through a shared
 * pop id string. The lifecycle overrides wrap the framework calls in page-trace begin and end
 * markers and launch-trace events.
 */
package com.quanoto.android.megability_playground;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.ActionSheetItemParams;
import com.quanoto.android.abilityidl.ability.ActionSheetShowActionResult;
import com.quanoto.android.abilityidl.ability.ActionSheetShowParams;
import com.quanoto.android.abilityidl.ability.AlertConfirmInfo;
import com.quanoto.android.abilityidl.ability.AlertParams;
import com.quanoto.android.abilityidl.ability.AudioRecorderAudioResult;
import com.quanoto.android.abilityidl.ability.BadgeCommonResult;
import com.quanoto.android.abilityidl.ability.BadgeCountParams;
import com.quanoto.android.abilityidl.ability.BadgeCountResult;
import com.quanoto.android.abilityidl.ability.BadgeInfo;
import com.quanoto.android.abilityidl.ability.H5ContainerEnableParams;
import com.quanoto.android.abilityidl.ability.LocationData;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.ability.PayCompleteResult;
import com.quanoto.android.abilityidl.ability.PayUnionPayParams;
import com.quanoto.android.abilityidl.ability.PhotoCompressResult;
import com.quanoto.android.abilityidl.ability.PhotoParams;
import com.quanoto.android.abilityidl.ability.PhotoRequestImageInfoResult;
import com.quanoto.android.abilityidl.ability.PhotoSaveToAlbumFinishResult;
import com.quanoto.android.abilityidl.ability.PhotoSaveToAlbumParams;
import com.quanoto.android.abilityidl.ability.PhotoSuccessResult;
import com.quanoto.android.abilityidl.ability.PhotoTakeFromScreenParams;
import com.quanoto.android.abilityidl.ability.PhotoTakeFromScreenSuccessResult;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.ability.SharePannelPlatformsFailure;
import com.quanoto.android.abilityidl.ability.SharePannelPlatformsResult;
import com.quanoto.android.abilityidl.ability.StdPopChangeSizeParams;
import com.quanoto.android.abilityidl.ability.StdPopCloseParams;
import com.quanoto.android.abilityidl.ability.StdPopConfig;
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams;
import com.quanoto.android.abilityidl.ability.UserAccountGuider;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.ability.ZFBServiceDeductParams;
import com.quanoto.android.abilityidl.ability.ZFBServiceFailInfo;
import com.quanoto.android.abilityidl.ability.ZFBServiceRealNameInfo;
import com.quanoto.android.abilityidl.ability.ZFBServiceSignInfo;
import com.quanoto.android.abilityidl.abilitynative.IMegaActionSheetShowEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaAlertEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaAudioRecorderRecordEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaBadgeCountChangeEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaBadgeStorageEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaLocationRequestLocationEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaPayEvent;
import com.quanoto.android.abilityidl.abilitynative.IMegaPhotoActionCompleteEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaPhotoCompressEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaPhotoRequestImageInfoEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaPhotoSaveToAlbumFinishEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaPhotoTakeFromScreenCompeletedEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaSharePannelOpenEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaSharePannelPlatformEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaStdPopEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaZFBServiceRealNameEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaZFBServiceSignEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaActionSheet;
import com.quanoto.android.abilityidl.abilitynative.MegaAlert;
import com.quanoto.android.abilityidl.abilitynative.MegaApp;
import com.quanoto.android.abilityidl.abilitynative.MegaAudioContext;
import com.quanoto.android.abilityidl.abilitynative.MegaAudioRecorder;
import com.quanoto.android.abilityidl.abilitynative.MegaBadge;
import com.quanoto.android.abilityidl.abilitynative.MegaH5Container;
import com.quanoto.android.abilityidl.abilitynative.MegaLocation;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.abilityidl.abilitynative.MegaPay;
import com.quanoto.android.abilityidl.abilitynative.MegaPhoto;
import com.quanoto.android.abilityidl.abilitynative.MegaPrivacy;
import com.quanoto.android.abilityidl.abilitynative.MegaSharePannel;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.abilityidl.abilitynative.MegaZFBService;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.megability_playground.oss.OSSDebugActivity;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields. Every sample value is written inline in the handler that uses it, so editing
 * one test leaves the others unchanged, apart from the pop ids that the pop handlers share.
 */
public class MegaDebugActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both traces start before super.onCreate, so the traced span covers the framework's own
        // onCreate work, layout inflation and the badge subscription. The matching end marker
        // comes only after all of these.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mega_debug);

        // Subscribes a listener on a new badge instance each time onCreate runs. Every change
        // event it receives logs the count field of the BadgeCountResult under the badge tag.
        MegaBadge.createInstance().unreadMsgCountChange(new IMegaBadgeCountChangeEvents() {
            @Override
            public void onChange(BadgeCountResult data) {
                Log.e("miaojie_badge","unreadCount:"+data.count);
            }
        });
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    public void onStdHideTest(View view) {
        // Uses the same "test_id" that onStdShowTest gives its native pop and that
        // onChangeSizeTest resizes, so these three handlers address one pop. onStdWeb uses
        // "test_id1" instead.
        StdPopCloseParams params = StdPopCloseParams.createInstanceOrNull("test_id");
        // This raw Map, holding a single key/value pair, is attached to the close params as the
        // pop's result.
        Map result = new HashMap();
        result.put("resultKey", "resultValue");
        params.result = result;
        // The anonymous callback has an empty body, which compiles only because every method of
        // IMegaAbilityCallback has a default. The close outcome is therefore handled entirely by
        // those defaults and is never shown on screen.
        MegaStdPop.createInstance().close(params, new IMegaAbilityCallback() {});
    }

    public void onChangeSizeTest(View view) {
        // Sets maxHeight to 0.2 for the pop with id "test_id". Unlike close, changeSize also
        // receives the activity as its first argument.
        StdPopChangeSizeParams params = StdPopChangeSizeParams.createInstanceOrNull();
        params.maxHeight = 0.2;
        params.popId="test_id";
        MegaStdPop.createInstance().changeSize(this, params, new IMegaAbilityCallback() {});
    }

    public void onAlertTest(View view) {
        // The alert gets a title, a body text and the cancel and confirm button labels, all fixed
        // strings.
        AlertParams alertParams = AlertParams.createInstanceOrNull();
        alertParams.title = "弹窗标题";
        alertParams.content = "喵街弹窗内容喵街弹窗内容喵街弹窗内容喵街弹窗内容喵街弹窗内容";
        alertParams.cancelButtonText = "取消";
        alertParams.confirmButtonText = "确认";
        MegaAlert.createInstance().show(this, alertParams, new IMegaAlertEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                // Each of the four overrides calls the interface default first, so that default
                // behaviour still runs. It then shows a Toast naming the callback that fired, such
                // as "onCancel".
                IMegaAlertEvents.super.onError(errorResult);
                Toast.makeText(MegaDebugActivity.this, "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(AlertConfirmInfo alertConfirmInfo) {
                IMegaAlertEvents.super.onCancel(alertConfirmInfo);
                Toast.makeText(MegaDebugActivity.this, "onCancel", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConfirm(AlertConfirmInfo alertConfirmInfo) {
                IMegaAlertEvents.super.onConfirm(alertConfirmInfo);
                Toast.makeText(MegaDebugActivity.this, "onConfirm", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOther(AlertConfirmInfo alertConfirmInfo) {
                IMegaAlertEvents.super.onOther(alertConfirmInfo);
                Toast.makeText(MegaDebugActivity.this, "onOther", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onActionShowTest(View view) {

        // The loop bound i < 11 builds eleven items, with titles "Title0" through "Title10" and
        // subtitles "subtitle0" through "subtitle10", in list order.
        List<ActionSheetItemParams> actionItems = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            ActionSheetItemParams itemParams = ActionSheetItemParams.createInstanceOrNull("Title" + i);
            itemParams.subtitle = "subtitle" + i;
            actionItems.add(itemParams);
        }
        // The sheet receives a fixed header string and the eleven-item list. The activity is
        // passed as the first argument of show.
        ActionSheetShowParams params = ActionSheetShowParams.createInstanceOrNull("测试ActionSheet", actionItems);
        MegaActionSheet.createInstance().show(this, params, new IMegaActionSheetShowEvents() {
            @Override
            public void onAction(ActionSheetShowActionResult data) {
                // Shows the title field of the object held in the result's data field.
                Toast.makeText(MegaDebugActivity.this, data.data.title, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ErrorResult error) {
                // Errors and cancellation only show the callback name. The ErrorResult itself is
                // not inspected.
                Toast.makeText(MegaDebugActivity.this, "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(MegaDebugActivity.this, "onCancel", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onLogout(View view) {
        // Logs out through the RemoteLoginImpl singleton. checkLoginState below reads isLogin()
        // from the same singleton.
        RemoteLoginImpl.getInstance().logout();
    }

    public void checkLoginState(View view) {
        // Picks one of two fixed Toast strings from the boolean returned by isLogin().
        Toast.makeText(this, RemoteLoginImpl.getInstance().isLogin() ? "已登录" : "未登录", Toast.LENGTH_SHORT).show();
    }

    public void onMtopRequest(View v) {
        // The API name and version "1.0" are fixed. Every business field is then stored as a
        // String, including numeric ones such as pageSize "10" and page "1", in a raw Map assigned
        // to params.data.
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.supplierbase.queryoperatebannerbusinessbypage", "1.0");
        Map mtopData = new HashMap();
        String status = "1";
        mtopData.put("status", status);
        String areaCode = "RES_BANNER_MOS_MIAOJIE";
        mtopData.put("areaCode", areaCode);
        String type = "0";
        mtopData.put("type", type);
        String pageSize = "10";
        mtopData.put("pageSize", pageSize);
        String page = "1";
        mtopData.put("page", page);
        params.data = mtopData;
        // All three overrides only forward to the interface defaults, so nothing from the response
        // is logged here. Logging has to be added inside them to inspect the data or the failure.
        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
                IMegaMTOPRequestDataEvents.super.onReceiveData(data);
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                IMegaMTOPRequestDataEvents.super.onFailure(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                IMegaMTOPRequestDataEvents.super.onError(errorResult);
            }
        });
    }

    public void onLoginWhenRequest(View v) {
        // Unlike onMtopRequest, this request sends no data map. It sets needLogin to true and
        // gives the sessionOption string "AUTO_LOGIN_AND_MANUAL_LOGIN".
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.mos.venus.live.square.homepage", "1.0");
        params.needLogin = true;
        params.sessionOption = "AUTO_LOGIN_AND_MANUAL_LOGIN";
        // The callbacks forward to the interface defaults, as in onMtopRequest.
        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
                IMegaMTOPRequestDataEvents.super.onReceiveData(data);
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                IMegaMTOPRequestDataEvents.super.onFailure(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                IMegaMTOPRequestDataEvents.super.onError(errorResult);
            }
        });

    }

    public void onStdWeb(View view) {
        // Opens a web URL pop with the id "test_id1". Because this differs from "test_id", the
        // close and resize handlers above are not aimed at this pop.
        StdPopURLPopParams params = StdPopURLPopParams.createInstanceOrNull("https://www.baidu.com", "test_id1");
        // The config values match onStdWeb's twin, onStdShowTest: fadeInOut animation, "color"
        // background mode, centred gravity, white content background and panning enabled.
        StdPopConfig config = StdPopConfig.createInstanceOrNull();
        config.animation = "fadeInOut";
        config.backgroundMode = "color";
        config.gravity = "center";
        config.contentBackColor = "#ffffff";
        config.panEnable = true;
        // 0.800000011920929 and 0.4000000059604645 are exactly the float values 0.8f and 0.4f
        // widened to double, so the limits are in effect 0.8 and 0.4.
        config.maxWidth = 0.800000011920929;
        config.maxHeight = 0.4000000059604645;

        // Builds a one-entry content map and attaches it to the params together with the config
        // and the bizId "debug_mega_std".
        Map content = new HashMap();
        content.put("testKey", "testValue");


        params.content = content;

        params.popConfig = config;
        params.bizId = "debug_mega_std";
        // showH5 takes the web URL, while onStdShowTest calls showNative. Both close and error
        // callbacks only forward to the defaults.
        MegaStdPop.createInstance().showH5(this, params, new IMegaStdPopEvents() {
            @Override
            public void onClose(Map info) {
                IMegaStdPopEvents.super.onClose(info);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                IMegaStdPopEvents.super.onError(errorResult);
            }
        });
    }

    public void onStdShowTest(View view) {
        // Set up the same way as onStdWeb, except that it uses an app-scheme URL and the id
        // "test_id" shared with onStdHideTest and onChangeSizeTest.
        StdPopURLPopParams params = StdPopURLPopParams.createInstanceOrNull("miaojie://mega/debug", "test_id");
        StdPopConfig config = StdPopConfig.createInstanceOrNull();
        config.animation = "fadeInOut";
        config.backgroundMode = "color";
        config.gravity = "center";
        config.contentBackColor = "#ffffff";
        config.panEnable = true;
        config.maxWidth = 0.800000011920929;
        config.maxHeight = 0.4000000059604645;

        Map content = new HashMap();
        content.put("testKey", "testValue");


        params.content = content;

        params.popConfig = config;
        params.bizId = "debug_mega_std";
        // Shows the pop natively rather than as H5. The onClose map and any error pass only to the
        // interface defaults.
        MegaStdPop.createInstance().showNative(this, params, new IMegaStdPopEvents() {
            @Override
            public void onClose(Map info) {
                IMegaStdPopEvents.super.onClose(info);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                IMegaStdPopEvents.super.onError(errorResult);
            }
        });
    }

    public void OSSTest(View view) {
        // An explicit intent with no extras that opens the OSS debug screen on top of this one.
        Intent intent = new Intent(this, OSSDebugActivity.class);
        startActivity(intent);
    }

    public void selectPhoto(View view) {
        // A library pick of up to three items of type "all". needUpload and needThumbBase64 are
        // given as the string "true", while nameAppendTimeStamp is a boolean, following the
        // declared field types of PhotoParams.
        PhotoParams photoParams = PhotoParams.createInstanceOrNull();
        photoParams.maxSelection = 3;
        photoParams.type = "all";
        photoParams.needUpload = "true";
        photoParams.nameAppendTimeStamp = true;
        photoParams.needThumbBase64 = "true";
        // On success, fastjson serializes the mediaFiles list into one log line. On error, only
        // the error message is logged.
        MegaPhoto.createInstance().takeFromPhotoLibrary(photoParams, new IMegaPhotoActionCompleteEvents() {
            @Override
            public void onSuccess(PhotoSuccessResult data) {
                Log.v("miaojie_photo", JSON.toJSONString(data.mediaFiles));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.v("miaojie_photo", errorResult.getMsg());
            }
        });
    }

    public void takeCamera(View view) {
        // A still capture with the front camera. No maxSelection is set, and the upload, thumbnail
        // and timestamp flags match selectPhoto.
        PhotoParams photoParams = PhotoParams.createInstanceOrNull();
        photoParams.type = "photo";
        photoParams.needUpload = "true";
        photoParams.nameAppendTimeStamp = true;
        photoParams.needThumbBase64 = "true";
        photoParams.captureType = "front";
        // Uses the same result handling as selectPhoto: the media list as JSON on success, the
        // message on error.
        MegaPhoto.createInstance().takeFromCamera(photoParams, new IMegaPhotoActionCompleteEvents() {
            @Override
            public void onSuccess(PhotoSuccessResult data) {
                Log.v("miaojie_photo", JSON.toJSONString(data.mediaFiles));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.v("miaojie_photo", errorResult.getMsg());
            }
        });
    }

    public void takeVideo(View view) {
        PhotoParams photoParams = PhotoParams.createInstanceOrNull();
        // A video capture with the back camera, photoRatio "1111", a 30 maximum and a 10 minimum
        // duration. No thumbnail or timestamp flags are set.
        photoParams.type = "video";
        photoParams.needUpload = "true";
        photoParams.photoRatio = "1111";
        photoParams.captureType = "back";
        photoParams.videoMaxDuration = 30;
        photoParams.videoMinDuration = 10;
        MegaPhoto.createInstance().takeFromCamera(photoParams, new IMegaPhotoActionCompleteEvents() {
            @Override
            public void onSuccess(PhotoSuccessResult data) {
                Log.v("miaojie_photo", JSON.toJSONString(data.mediaFiles));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.v("miaojie_photo", errorResult.getMsg());
            }
        });
    }

    public void photoVideo(View view) {
        PhotoParams photoParams = PhotoParams.createInstanceOrNull();
        // Identical to takeVideo except that type is "all", which lets this call test mixed
        // capture with the same video limits.
        photoParams.type = "all";
        photoParams.needUpload = "true";
        photoParams.photoRatio = "1111";
        photoParams.captureType = "back";
        photoParams.videoMaxDuration = 30;
        photoParams.videoMinDuration = 10;
        MegaPhoto.createInstance().takeFromCamera(photoParams, new IMegaPhotoActionCompleteEvents() {
            @Override
            public void onSuccess(PhotoSuccessResult data) {
                Log.v("miaojie_photo", JSON.toJSONString(data.mediaFiles));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.v("miaojie_photo", errorResult.getMsg());
            }
        });
    }

    public void takeScreen(View view) {
        // Asks for the screen capture to be saved to the album as well. Success logs only the
        // localPath returned.
        PhotoTakeFromScreenParams photoParams = PhotoTakeFromScreenParams.createInstanceOrNull();
        photoParams.saveToAlbum = true;
        MegaPhoto.createInstance().takeFromScreen(photoParams, new IMegaPhotoTakeFromScreenCompeletedEvents() {
            @Override
            public void onSuccess(PhotoTakeFromScreenSuccessResult data) {
                Log.v("miaojie_photo", data.localPath);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.v("miaojie_photo", errorResult.getMsg());
            }
        });
    }

    public void compressImage(View view) {
        // Double-brace initialisation: an anonymous ArrayList subclass whose instance initialiser
        // adds one fixed device path. The file must exist at that path for the call to return
        // anything useful.
        ArrayList<String> list = new ArrayList<String>() {
            {
                add("/storage/emulated/0/DCIM/Camera/test.jpg");
            }
        };
        // Passes the list and the number 20 to compressImage. The result's uris are serialized
        // with fastjson, and errors log their message.
        MegaPhoto.createInstance().compressImage(list, 20, new IMegaPhotoCompressEvents() {
            @Override
            public void onCompressResult(PhotoCompressResult data) {
                Log.v("miaojie_photo", JSON.toJSONString(data.uris));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.v("miaojie_photo", errorResult.getMsg());
            }
        });
    }

    public void requestImageInfo(View view) {
        // Queries the same fixed path as compressImage. The whole result object is serialized into
        // one log line.
        MegaPhoto.createInstance().requestImageInfo("/storage/emulated/0/DCIM/Camera/test.jpg", new IMegaPhotoRequestImageInfoEvents() {
            @Override
            public void onImageInfoResult(PhotoRequestImageInfoResult data) {
                Log.v("miaojie_photo", JSON.toJSONString(data));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.v("miaojie_photo", errorResult.getMsg());
            }
        });
    }

    public void saveToAlbum(View view) {
        // Two remote image URLs become the sources list of the save params.
        List<String> list = new ArrayList<>();
        list.add("https://img-blog.csdnimg.cn/7f5a0bf62c674a81b592906975558c14.png");
        list.add("https://img-blog.csdn.net/20161104113644103");

        PhotoSaveToAlbumParams params = PhotoSaveToAlbumParams.createInstanceOrNull();
        params.sources = list;
        MegaPhoto.createInstance().saveToAlbum(params, new IMegaPhotoSaveToAlbumFinishEvents() {
            @Override
            public void onFinish(PhotoSaveToAlbumFinishResult data) {
                // Both callbacks move onto the UI thread through runOnUiThread before logging. The
                // anonymous Runnables read the data and errorResult parameters, which Java allows
                // because those parameters are effectively final.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty failSrcs list logs a fixed completion message. If any source
                        // failed, the whole result, including the failed sources, is logged as
                        // JSON instead.
                        if (data.failSrcs.size() == 0) {
                            Log.v("miaojie_photo", "下载完成");
                        } else {
                            Log.v("miaojie_photo", JSON.toJSONString(data));
                        }
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("miaojie_photo", errorResult.getMsg());
                    }
                });
            }
        });
    }


    public void shareDialog(View view) {
        // The panel gets a title, a URL, content text, a description and a picture URL. options is
        // a single underscore-separated string passed as it is, not parsed here.
        String url = "https://www.shop.example";
        SharePannelOpenParams params = SharePannelOpenParams.createInstanceOrNull("喵街APP", url);
        params.content = "发现好物";
        params.description = "喵街618";
        params.pic = "https://gw.alicdn.com/tfs/TB1eA2riEz1gK0jSZLeXXb9kVXa-467-161.png";
        params.options = "5_8_10_6_9";
        // Each of the five callbacks, including unknown, logs the string it receives under the
        // share tag. onError logs the error message instead.
        MegaSharePannel.createInstance().open(params, new IMegaSharePannelOpenEvents() {
            @Override
            public void onSuccess(String data) {
                Log.v("miaojie_share", data);
            }

            @Override
            public void onFail(String data) {
                Log.v("miaojie_share", data);
            }

            @Override
            public void onCancel(String data) {
                Log.v("miaojie_share", data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.v("miaojie_share", errorResult.getMsg());
            }

            @Override
            public void unknown(String res) {
                Log.v("miaojie_share", res);
            }
        });
    }

    public void getUserInfo(View view) {
        // A synchronous call: getUser() returns a wrapper whose getData() is serialized at once,
        // with no listener involved.
        UserAccountUser data = MegaUser.createInstance().getUser().getData();
        Log.v("miaojie_user", JSON.toJSONString(data));
    }

    public void getUserGuider(View view) {
        // The guider data is null-checked. Either its notIntimeGuider field or a fixed fallback
        // message is logged.
        UserAccountGuider data = MegaUser.createInstance().getGuider().getData();
        if (data != null) {
            Log.v("miaojie_user", "notIntimeGuider:" + data.notIntimeGuider);
        }else{
            Log.v("miaojie_user", "notIntimeGuider 为空");
        }
    }

    public void getAppVersion(View view) {
        // Reads the version synchronously and logs it with a "version:" prefix.
        String data = MegaApp.createInstance().getVersion().getData();
        Log.v("miaojie_app", "version:" + data);
    }

    public void isAppInForeground(View view) {
        // Posts the check to the main looper with a 5000 ms delay, so isForeground() runs five
        // seconds after the tap. Sending the app to the background within that window shows the
        // other state in the log.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.v("miaojie_app", "isAppInForeground:" + MegaApp.createInstance().isForeground().getData());
            }
        }, 5000);
    }

    /**
     * 支付
     *
     * @param view
     */
    public void payTest(View view) {
        // payData is plain text in JSON form with a single "tn" field, not a map. The result
        // passed to onComplete is serialized whole with fastjson.
        PayUnionPayParams payParams = PayUnionPayParams.createInstanceOrNull();
        payParams.payData = "{\"tn\":\"826168251924984573470\"}";
        MegaPay.createInstance().unionPay(payParams, new IMegaPayEvent() {
            @Override
            public void onComplete(PayCompleteResult data) {
                Log.v("miaojie_pay", JSON.toJSONString(data));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.v("miaojie_pay", errorResult.getMsg());
            }
        });
    }

    /**
     * 用户privacy
     *
     * @param view
     */
    public void userPrivacy(View view) {
        // Opens the user-information privacy page. There is no callback, so nothing is reported
        // back here.
        MegaPrivacy.createInstance().showPrivacyUserInfoListPage();
    }

    /**
     * 第三方privacy
     *
     * @param view
     */
    public void thirdPrivacy(View view) {
        // Opens the third-party sharing privacy page. It has no callback, the same as userPrivacy.
        MegaPrivacy.createInstance().showPrivacyThirdSharedPage();
    }


    public void pageExposureQT(View view) {
    }

    public void componentExposureQT(View view) {
    }

    public void customQT(View view) {
    }

    public void uploadQTPageAppear(View view) {
    }

    public void uploadQTPageDisAppear(View view) {
    }

    public void uploadQTClick(View view) {
    }

    public void getMessageUnReadCount(View view) {
    }

    public void setUnreadMsgCount(View view) {
        // Sets the unread count to the fixed value 100. No listener is passed, so this handler
        // reports nothing itself.
        BadgeCountParams params = BadgeCountParams.createInstanceOrNull();
        params.count = 100;
        MegaBadge.createInstance().setUnreadMsgCount(params);
    }

    public void setCartCount(View view) {
        // Sets the cart count to 3 in the same way, again with no listener.
        BadgeCountParams params = BadgeCountParams.createInstanceOrNull();
        params.count = 3;
        MegaBadge.createInstance().setCartCount(params);
    }

    public void setAllBadgeInfo(View view) {
        // Sets both counts in one call, 88 unread and 66 in the cart. If they are stored,
        // getAllBadgeInfo then logs "cartCount:66.   unreadMsgCount:88". The success callback only
        // forwards to its default.
        BadgeInfo badgeInfo = BadgeInfo.createInstanceOrNull();
        badgeInfo.unreadMsgCount = 88;
        badgeInfo.cartCount = 66;
        MegaBadge.createInstance().setAllBadgeInfo(badgeInfo, new IMegaBadgeStorageEvents() {
            @Override
            public void onSuccess(BadgeCommonResult data) {
                IMegaBadgeStorageEvents.super.onSuccess(data);
            }
        });
    }

    public void getAllBadgeInfo(View view) {
        // Logs the two counts only when getData() is not null. A null result leaves no log line at
        // all.
        BadgeInfo data = MegaBadge.createInstance().getAllBadgeInfo().getData();
        if (data != null) {
            Log.e("miaojie_badge", "cartCount:" + data.cartCount + ".   unreadMsgCount:" + data.unreadMsgCount);
        }
    }

    public void AudioPrepare(View view) {
        // The "==========" tag marks the prepare call in Logcat. prepare receives a remote media
        // URL and an onError override with an empty body, so failures are silent.
        Log.e("==========", "AudioPrepare");
        MegaAudioContext.createInstance().prepare("https://highlight-video.cdn.bcebos.com/video/6s/a1fe4c7a-fa34-11ef-a331-e43d1a470060.mp4", new IMegaAbilityCallback() {
            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
    }

    public void AudioStart(View view) {
        // A new context instance is asked to play. Its onError is empty, as it is in AudioPrepare.
        MegaAudioContext.createInstance().play(new IMegaAbilityCallback() {
            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
    }

    public void requestLocation(View view) {
        // Passes the fixed string "LocationTest" as the first argument. Both the success and the
        // error callback forward to the defaults.
        MegaLocation.createInstance().request("LocationTest", new IMegaLocationRequestLocationEvents() {
            @Override
            public void onSuccess(LocationData data) {
                IMegaLocationRequestLocationEvents.super.onSuccess(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                IMegaLocationRequestLocationEvents.super.onError(errorResult);
            }
        });
    }

    public void realNameAuth(View view) {
        // Takes no params. Success and failure pass only to the interface defaults.
        MegaZFBService.createInstance().aliRealNameAuth(new IMegaZFBServiceRealNameEvents() {
            @Override
            public void onSuccess(ZFBServiceRealNameInfo data) {
                IMegaZFBServiceRealNameEvents.super.onSuccess(data);
            }

            @Override
            public void onFail(ZFBServiceFailInfo data) {
                IMegaZFBServiceRealNameEvents.super.onFail(data);
            }
        });
    }

    public void callDeduct(View view) {
        // signParams is a fixed sample string. The sign events listener only forwards to its
        // defaults.
        ZFBServiceDeductParams params = ZFBServiceDeductParams.createInstanceOrNull();
        params.signParams = "131edasda";
        MegaZFBService.createInstance().callDeduct(params, new IMegaZFBServiceSignEvents() {
            @Override
            public void onSuccess(ZFBServiceSignInfo data) {
                IMegaZFBServiceSignEvents.super.onSuccess(data);
            }

            @Override
            public void onFail(ZFBServiceFailInfo data) {
                IMegaZFBServiceSignEvents.super.onFail(data);
            }
        });
    }


    public void getSharePlatform(View view) {
        // Queries the available share platforms. Both outcomes forward to the defaults.
        MegaSharePannel.createInstance().getPlatforms(new IMegaSharePannelPlatformEvents() {
            @Override
            public void onSuccess(SharePannelPlatformsResult data) {
                IMegaSharePannelPlatformEvents.super.onSuccess(data);
            }

            @Override
            public void onFailure(SharePannelPlatformsFailure data) {
                IMegaSharePannelPlatformEvents.super.onFailure(data);
            }
        });
    }

    public void getLocationCache(View view) {
        // Reads the location cache synchronously and shows the serialized data in a short Toast.
        Toast.makeText(this, JSON.toJSONString(MegaLocation.createInstance().getCache().getData()), Toast.LENGTH_SHORT).show();
    }

    public void enableRefresh(View view) {
        // Sets enable to false, so this handler always disables the refresh feature rather than
        // toggling it.
        H5ContainerEnableParams params = H5ContainerEnableParams.createInstanceOrNull();
        params.enable = false;
        MegaH5Container.createInstance().enableRefresh(params);
    }

    public void audioRecorderStart(View view) {
        // Passes 10000 together with a listener covering six events. Start, pause, resume and
        // cancel log their names, and onSuccess logs duration, localPath and ossUrl as separate
        // lines.
        MegaAudioRecorder.createInstance().start(10000, new IMegaAudioRecorderRecordEvents() {
            @Override
            public void onStart() {
                Log.v("miaojie_recorder", "onStart");
            }

            @Override
            public void onPause() {
                Log.v("miaojie_recorder", "onPause");
            }

            @Override
            public void onResume() {
                Log.v("miaojie_recorder", "onResume");
            }

            @Override
            public void onSuccess(AudioRecorderAudioResult data) {
                Log.v("miaojie_recorder", String.valueOf(data.duration));
                Log.v("miaojie_recorder", data.localPath);
                Log.v("miaojie_recorder", data.ossUrl);
            }

            @Override
            public void onError(ErrorResult error) {
                // The whole ErrorResult is serialized, rather than only its message as other
                // handlers do.
                Log.v("miaojie_recorder", JSON.toJSONString(error));
            }

            @Override
            public void onCancel() {
                Log.v("miaojie_recorder", "onCancel");
            }
        });
    }

    @Override
    protected void onStart() {
        // Follows the same bracketing as onCreate: the launch event and the page-begin marker come
        // before super.onStart, and the page-end marker after it.
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onRestart() {
        // Records only the launch event. No page markers are placed around onRestart.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // The page span wraps super.onResume. The launch event fires only after the span ends, and
        // it passes false where every other launch trace in this class passes true.
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);

    }

    @Override
    protected void onPause() {
        // The page-begin and page-end markers bracket super.onPause. No launch event is recorded
        // here.
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onStop() {
        // The launch event is recorded before super.onStop, with no page markers.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
