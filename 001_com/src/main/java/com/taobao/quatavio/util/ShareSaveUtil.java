/*
 * Saves images to local storage, optionally with a QR code stamped near the bottom-right corner.
 * addSaveMenu first requests storage permission and, once it is granted, overlays a
 * ShareSaveAllPicFragment on the activity content. saveImagesToLocal builds one Observable per
 * image URL through saveBitmapByUrl, which loads the image, composes it with its own copy of the
 * QR bitmap via createGoodsImage and writes the file. The Observables are then merged, and
 * successes and failures are tallied in a ResultSource that reaches the listener on the main
 * thread.
 */
package com.taobao.quatavio.util;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.taobao.quatavio.fragment.ShareSaveAllPicFragment;
import com.taobao.quatavio.model.MiaoCodeParams;
import com.taobao.quatavio.permission.LivePermissions;
import com.taobao.quatavio.permission.PermissionResult;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.PhenixUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareSaveUtil {

  public static void addSaveMenu(final FragmentActivity activity, final String shareContent,
                                 final List<String> mImages, final String shareText,
                                 final MiaoCodeParams mMiaoCodeParams,
                                 final ShareSaveAllPicFragment.SaveStateListener saveStateListener) {
    // The observer is bound to the activity's lifecycle and adds the page only when the result
    // reports granted; a denial or a null result does nothing.
    LivePermissions.build(activity.getSupportFragmentManager())
        .force(true)
        .request(Arrays.asList(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE))
        .observe(activity, new Observer<PermissionResult>() {
          @Override
          public void onChanged(@Nullable PermissionResult permissionResult) {
            if (permissionResult != null && permissionResult.isPermissionGranted()) {
              addSharePage(shareContent, mImages, shareText, mMiaoCodeParams, activity,
                           saveStateListener);
            }
          }
        });
  }


  private static void addSharePage(String shareContent, List<String> mImages, String shareText,
                                  MiaoCodeParams mMiaoCodeParams,
                                  FragmentActivity activity,
                                  ShareSaveAllPicFragment.SaveStateListener saveStateListener) {
    ShareSaveAllPicFragment shareSaveAllPicFragment =
        ShareSaveAllPicFragment.newInstance(shareContent, mImages, shareText, mMiaoCodeParams);
    shareSaveAllPicFragment.setSaveStateListener(saveStateListener);
    FragmentTransaction transaction =
        activity.getSupportFragmentManager().beginTransaction();
    // The page sits on top of android.R.id.content; commitAllowingStateLoss lets the commit
    // proceed even after the activity state has been saved.
    transaction.add(android.R.id.content, shareSaveAllPicFragment,
                  ShareSaveTag);
    transaction.commitAllowingStateLoss();
  }

  /**
   * 批量保存 多个地址图片
   *
   * @param pics 图片地址数组
   */
  public static Subscription saveImagesToLocal(final Context context,
                                               final List<String> pics,
                                               final Bitmap qrBitmap,
                                               final SaveResultListener listener) {
    // Null or empty input returns null instead of a Subscription, so callers must check before
    // unsubscribing.
    if (pics == null || pics.isEmpty()) {
      return null;
    }
    List<Observable<Bitmap>> obs = new ArrayList<>();
    int index = 0;
    for (String picUrl : pics) {
      index++;
      Bitmap qr = null;
      if (qrBitmap != null) {
        // Each image gets its own mutable ARGB_8888 copy of the QR bitmap, so concurrently running
        // sources never share one.
        qr = qrBitmap.copy(Bitmap.Config.ARGB_8888, true);
      }

      Observable<Bitmap> ob = saveBitmapByUrl(context, picUrl, getName(picUrl, index), qr);

      obs.add(ob);
    }
    final int total = obs.size();
    final ResultSource resultSource = new ResultSource();
    resultSource.size = total;
    // Work is subscribed on the io scheduler and observed on the main thread, so the resultSource
    // counters are only changed on the main thread.
    return Observable.merge(obs)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Action1<Bitmap>() {
              @Override
              public void call(Bitmap bitmap) {
                // A null emission means the image did not load and counts as a failure; a non-null
                // one means the file was already written.
                if (bitmap != null) {
                  MJLogUtil.tlogD(ShareSaveTag, "开始保存图片 当前线程是 isMainThread = " + isMainThread());
                  resultSource.succesCount++;

                } else {
                  resultSource.faileCount++;
                  MJLogUtil.tlogD(ShareSaveTag, "图片保存出现异常 当前线程是 isMainThread = " + isMainThread());
                }
              }
            },
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                resultSource.faileCount++;
                MJLogUtil.tlogD(ShareSaveTag, "图片保存出现异常 当前线程是 isMainThread = " + isMainThread());
              }
            },
            new Action0() {
              @Override
              public void call() {
                MJLogUtil.tlogD(ShareSaveTag, "图片全部保存完成 当前线程是 isMainThread = " + isMainThread());
                if (listener != null) {
                  listener.onResult(resultSource);
                }
              }
            });
  }

  private static String getName(String imageUrl, int sum) {
    // Index followed by the current time in milliseconds; for index 3 the name is "3" plus that
    // millisecond count.
    return (sum + "" + System.currentTimeMillis()).trim();
  }

  public static Bitmap createQRCodeBitmap(Context context, String path) {
    // Square QR code 200dp per side, converted to pixels with ScreenUtil.dpToPx.
    Bitmap qrImgBitmap = QRCodeUtil
        .buildQRCodeWithLogo(context, path,
                             ScreenUtil.dpToPx(200), ScreenUtil.dpToPx(200));
    return qrImgBitmap;
  }

  public static Observable<Bitmap> saveBitmapByUrl(final Context context, final String imageUrl,
                                                   final String fileName,
                                                   final Bitmap codeBitmap) {
    return Observable.create(new Observable.OnSubscribe<Bitmap>() {
      @Override
      public void call(final Subscriber<? super Bitmap> subscriber) {
        subscriber.onStart();
        // The decoded image is processed on AliThreadPool rather than on the loader's callback;
        // each source then emits one value and completes.
        PhenixUtils.getBitmap(imageUrl, new PhenixUtils.IPhenixUtilsListener() {
          @Override
          public void onSuccess(final Bitmap bitmap) {
            AliThreadPool.runNow(new Runnable() {
              @Override
              public void run() {
                MJLogUtil
                    .tlogD(ShareSaveTag, "当前线程是 isMainThread = " + isMainThread() + "  filename = " + fileName);
                if (bitmap != null) {
                  // The QR is rescaled to a square sized by QRCodeUtil.getCodeSize from the image
                  // width, the same size createGoodsImage uses to place it.
                  Bitmap qrImgBitmap = ShareBitmapUtil.scaleBitmap(codeBitmap,
                                                                   QRCodeUtil
                                                                       .getCodeSize(
                                                                           bitmap.getWidth()),
                                                                   QRCodeUtil
                                                                       .getCodeSize(
                                                                           bitmap.getWidth()));

                  Bitmap temp = bitmap;
                  if (codeBitmap != null) {
                    temp = createGoodsImage(bitmap, qrImgBitmap);
                  }
                  ShareBitmapUtil.saveBitmap(context, temp, fileName);
                  // Emits the loaded bitmap, not the composed one; the saved file holds the
                  // composed image whenever a code bitmap was given.
                  subscriber.onNext(bitmap);
                } else {
                  subscriber.onNext(null);
                }
                subscriber.onCompleted();
              }
            });
          }
        });
      }
    });

  }

  public static Bitmap createGoodsImage(Bitmap src, Bitmap qrImgBitmap) {
    if (src == null) {
      return null;
    }
    int srcWidth = src.getWidth();
    int srcHeight = src.getHeight();
    // Draws onto a new bitmap of the same size, leaving src unchanged.
    Bitmap processedBitmap = Bitmap.createBitmap(srcWidth,
                                                 srcHeight,
                                                 Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(processedBitmap);
    //画入底图
    canvas.drawBitmap(src, 0, 0, null);

    //画入二维码
    synchronized (ShareSaveUtil.class) {
      // The QR's top-left corner is inset from the bottom-right by padding plus code size, both
      // taken from the width: if they were 40 and 200 for width 1000, x = 760; drawing is
      // serialized on the class lock.
      canvas.drawBitmap(qrImgBitmap,
                        srcWidth - QRCodeUtil.getCodePaddingWithPic(srcWidth) - QRCodeUtil
                            .getCodeSize(srcWidth),
                        srcHeight - QRCodeUtil.getCodePaddingWithPic(srcWidth) - QRCodeUtil
                            .getCodeSize(srcWidth), null);
    }
    canvas.save();
    canvas.restore();

    return processedBitmap;
  }

  /**
   * Tally of one saveImagesToLocal run: size is the number of URLs, and both counts change only in
   * the main-thread subscriber callbacks.
   */
  public static class ResultSource {
    int size;
    int succesCount;
    int faileCount;

    public boolean isAllFaile() {
      // True once failures reach the image count, e.g. 3 failures out of 3.
      return faileCount >= size;
    }

    public int getFaileCount() {
      return faileCount;
    }

    public int getSize() {
      return size;
    }

    public int getSuccesCount() {
      return succesCount;
    }
  }

  public interface SaveResultListener {
    void onResult(ResultSource resultSource);
  }


  public static boolean isMainThread() {
    // A thread without a looper gets null here and so reports false.
    return Looper.getMainLooper() == Looper.myLooper();
  }


  private static final String ShareSaveTag = "ShareSaveTag";
}
