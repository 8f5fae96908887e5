/*
 * Saves a share poster and a list of images to the gallery. Below Android Q it first gets storage
 * permission, then asks an MTOP service to shorten the given url. It renders a Weex share page
 * carrying that short link and the text content into a container laid beneath the activity's
 * views, screenshots it and saves it. Each https image in a comma-separated list is then
 * downloaded and saved on a background scheduler. Failures report which step or which image index
 * failed; success is reported only after all images are processed.
 */
package com.quanoto.android.megability_multi_image_kit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.android.schedule.MegaScheduler;
import com.quanoto.android.abilityidl.ability.AbsSaveAllImageAbility;
import com.quanoto.android.abilityidl.ability.ISaveAllImageEvents;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.ability.SaveAllImageSaveParams;
import com.quanoto.android.abilityidl.ability.SaveAllImagesaveFailure;
import com.quanoto.android.abilityidl.ability.SaveAllImagesaveResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.common.permisson.LivePermissions;
import com.quanoto.android.common.permisson.PermissionResult;
import com.quanoto.android.megability_multi_image_kit.utils.SaveImageUtil;
import com.quanoto.android.megability_multi_image_kit.utils.ScreenShotUtil;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.common.utils.ScreenUtil;
import com.taobao.themis.external.embed.StartParams;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.TMSEmbedSolutionType;
import com.taobao.themis.utils.TMSUrlUtils;

import java.util.Arrays;
import java.util.HashMap;

public class MJSaveAllImageAbility extends AbsSaveAllImageAbility {

    /**
     * Runs the image downloads and saves from downLoadImages off the main thread.
     */
    private MegaScheduler saveImageScheduler = new MegaScheduler("IMAGE-SAVE", 3);


    @Override
    public void saveAllImage(@NonNull IAbilityContext iAbilityContext, @NonNull SaveAllImageSaveParams saveAllImageSaveParams, @NonNull ISaveAllImageEvents iSaveAllImageEvents) {
        Context mContext = iAbilityContext.getAbilityEnv().getContext();
        // Falls back to the top activity because the permission request below casts the context to
        // FragmentActivity and LifecycleOwner.
        if (mContext == null || !(mContext instanceof Activity)) {
            mContext = IntimeRuntime.getTopActivity();
        }
        String url = saveAllImageSaveParams.url;
        String imgContent = saveAllImageSaveParams.imgContent;
        String images = saveAllImageSaveParams.images;

        // From Q the images go through MediaStore, which needs no storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getShortLink(url, imgContent, images, iSaveAllImageEvents);
            return;
        }
        // Below Q the short-link request starts only once the permission is granted. A denial
        // reports its own failure.
        LivePermissions.build(((FragmentActivity) mContext).getSupportFragmentManager())
                .force(true)
                .request(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .observe((LifecycleOwner) mContext, new Observer<PermissionResult>() {
                    @Override
                    public void onChanged(PermissionResult permissionResult) {
                        // A null result counts as a denial.
                        if (permissionResult == null || !permissionResult.isPermissionGranted()) {
                            SaveAllImagesaveFailure saveAllImagesaveFailure = new SaveAllImagesaveFailure();
                            saveAllImagesaveFailure.msg = "没有存储权限";
                            iSaveAllImageEvents.onFailure(saveAllImagesaveFailure);
                        } else {
                            getShortLink(url, imgContent, images, iSaveAllImageEvents);
                        }
                    }
                });
    }


    private void getShortLink(String url, String imgContent, String images, ISaveAllImageEvents callback) {
        // Asks the short-link service to shorten url; the short link is read from the response
        // map's "data" key.
        MTOPRequestParams createShortLink = MTOPRequestParams.createInstanceOrNull("mtop.taobao.mos.short.create", "1.0");
        HashMap<String, Object> shortLinkParams = new HashMap<>();
        shortLinkParams.put("url", url);
        createShortLink.data = shortLinkParams;
        MegaMTOP.createInstance().requestData(createShortLink, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult error) {
                SaveAllImagesaveFailure saveAllImagesaveFailure = new SaveAllImagesaveFailure();
                saveAllImagesaveFailure.msg = error.getMsg();
                callback.onFailure(saveAllImagesaveFailure);
            }

            @Override
            public void onFailure(MTOPReceiveDataResult errorResult) {
                SaveAllImagesaveFailure saveAllImagesaveFailure = new SaveAllImagesaveFailure();
                // The failure message is the string form of the whole response data map.
                saveAllImagesaveFailure.msg = errorResult.data.toString();
                callback.onFailure(saveAllImagesaveFailure);
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
                // String.valueOf turns a present but null value into the text "null", which is
                // still passed on as the short link.
                if (data != null && data.data.containsKey("data")) {
                    String shortLink = String.valueOf(data.data.get("data"));
                    createWeexView(shortLink, imgContent, images, callback);
                } else {
                    SaveAllImagesaveFailure saveAllImagesaveFailure = new SaveAllImagesaveFailure();
                    saveAllImagesaveFailure.msg = "海报生成失败";
                    callback.onFailure(saveAllImagesaveFailure);
                }
            }
        });
    }

    private void createWeexView(String shortLink, String imgContent, String images, ISaveAllImageEvents iSaveAllImageEvents) {
        Activity activity = IntimeRuntime.getTopActivity();
        Handler handler = new Handler(Looper.getMainLooper());
        //准备需要渲染的容器布局
        FrameLayout weexRootView = new FrameLayout(activity);
        weexRootView.setLayoutParams(getWeexRootLP(activity));
        weexRootView.setVisibility(View.VISIBLE);


        ViewGroup activityRootView = (ViewGroup) activity.getWindow()
                .getDecorView();
        // Index 0 puts the container behind the decor view's existing children, so the page gets a
        // real size and renders while the app's content stays on top.
        activityRootView.addView(weexRootView, 0); // 添加到最底层

        // imgContent and shortLink are URI-encoded because they are free values inside this query.
        // renderMode comes last, so no trailing '&' is left.
        String url = new StringBuilder()
                .append("/app/kapi/bara-shopping-guide/share?")
                .append("wh_weex=true&")
                .append("weex_mode=dom&")
                .append("wx_navbar_hidden=true&")
                .append("arg_show_back_btn=false&")
                .append("wx_navbar_transparent=true&")
                .append("imgContent=" + Uri.encode(imgContent) + "&")
                .append("shortLink=" + Uri.encode(shortLink) + "&")
                .append("renderMode=texture")
                .toString();
        // The relative path gets the host for the current environment.
        url = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + url;

        // The query built above always carries wh_weex=true, so WEEX is chosen here; the web
        // branch applies only if that flag changes.
        boolean isWeex = TextUtils.equals(TMSUrlUtils.getUrlParamByKey(url, "wh_weex"), "true");
        TMSEmbedSolutionType type = isWeex
                ? TMSEmbedSolutionType.WEEX
                : TMSEmbedSolutionType.WEB_SINGLE_PAGE;
        TMSEmbed card = new TMSEmbed(activity, type);
        card.registerRenderListener(new TMSEmbed.IRenderListener() {
            @Override
            public void onRenderSuccess() {
                //处理画布渲染完成逻辑,所有的画布上的子控件都已经初始化完毕
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = ScreenShotUtil.findTargetViewBitmap(weexRootView);
                        if (bitmap != null) {
                            // The poster save result is not checked, and the image downloads start
                            // anyway. The final success or failure comes from downLoadImages.
                            SaveImageUtil.INSTANCE.saveImage(activity, bitmap);
                            downLoadImages(images, iSaveAllImageEvents);
                            if (card != null) {
                                card.destroy();
                            }
                        } else {
                            SaveAllImagesaveFailure saveAllImagesaveFailure = new SaveAllImagesaveFailure();
                            saveAllImagesaveFailure.msg = "海报生成失败";
                            iSaveAllImageEvents.onFailure(saveAllImagesaveFailure);
                            card.destroy();
                        }
                        // The container is removed in both branches once the capture attempt is
                        // done.
                        activityRootView.removeView(weexRootView);
                    }
                }, 5000);
            }

            @Override
            public void onRenderFailed(String weexContainerType, String errCode) {
                //处理画布渲染失败逻辑
                activityRootView.removeView(weexRootView);
                card.destroy();
                SaveAllImagesaveFailure saveAllImagesaveFailure = new SaveAllImagesaveFailure();
                saveAllImagesaveFailure.msg = "海报生成失败";
                iSaveAllImageEvents.onFailure(saveAllImagesaveFailure);
            }
        });
        StartParams params = new StartParams();
        // The listener is registered before render, and the card's root view is attached to the
        // container only after render is called.
        params.setUrl(url);
        card.init(params);
        card.render();
        weexRootView.addView(card.getRootView());
    }

    private void downLoadImages(String images, ISaveAllImageEvents iSaveAllImageEvents) {
        saveImageScheduler.submit(new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(images)) {
                    String[] array = images.split(",");
                    for (int i = 0; i < array.length; i++) {
                        String imageUrl = array[i];

                        if (!TextUtils.isEmpty(imageUrl)) {
                            if (URLUtil.isHttpsUrl(imageUrl)) {
                                Bitmap bitmap = SaveImageUtil.INSTANCE.getBitmapFromUrl(imageUrl);
                                if (bitmap != null) {
                                    // The top activity is fetched again for each image instead of
                                    // reusing the one from the poster step.
                                    Activity activity = IntimeRuntime.getTopActivity();
                                    boolean result = SaveImageUtil.INSTANCE.saveImage(activity, bitmap);
                                    if (!result) {
                                        stringBuilder.append("第" + i + "张图保存失败;");
                                    }
                                } else {
                                    stringBuilder.append("第" + i + "张图下载失败;");
                                }
                            } else {
                                stringBuilder.append("第" + i + "张图下载链接错误;");
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(stringBuilder.toString())) {
                    SaveAllImagesaveResult saveAllImagesaveResult = new SaveAllImagesaveResult();
                    saveAllImagesaveResult.codeResult = "SUCCESS";
                    iSaveAllImageEvents.onSuccess(saveAllImagesaveResult);
                } else {
                    SaveAllImagesaveFailure saveAllImagesaveFailure = new SaveAllImagesaveFailure();
                    saveAllImagesaveFailure.msg = stringBuilder.toString();
                    iSaveAllImageEvents.onFailure(saveAllImagesaveFailure);
                }
            }
        });
    }


    private FrameLayout.LayoutParams getWeexRootLP(Activity activity) {
        // The space reserved at the bottom is 85 dp plus 20 dp, and 18 dp is removed on each side
        // of the width.
        float extraBottom = ScreenUtil.dip2px(activity, 85) + ScreenUtil.dip2px(activity, 20);
        float initHeight = ScreenUtil.getScreenSize(activity).heightPixels - extraBottom;
        float layoutWidth = ScreenUtil.getScreenSize(activity).widthPixels - ScreenUtil.dip2px(activity, 18) - ScreenUtil.dip2px(activity, 18);
        float layoutHeight;

        // 海报宽高比固定为 1:1.59
        if (initHeight / layoutWidth >= 1.59) {
            layoutHeight = (int) (1.59 * layoutWidth);
        } else {
            layoutWidth = (int) (initHeight / 1.59);
            layoutHeight = (int) initHeight;
        }


        //初始化用于渲染的容器布局
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = (int) layoutWidth;
        layoutParams.height = (int) layoutHeight;
        layoutParams = new FrameLayout.LayoutParams(layoutParams);
        layoutParams.gravity = Gravity.CENTER;
        // The horizontal margins each take half the leftover width, e.g. (1080 − 972) / 2 = 54 px,
        // which centers the poster horizontally together with the center gravity.
        layoutParams.setMargins((int) (ScreenUtil.getScreenSize(activity).widthPixels - layoutWidth) / 2, 0, (int) (ScreenUtil.getScreenSize(activity).widthPixels - layoutWidth) / 2, 0);
        return layoutParams;
    }

}
