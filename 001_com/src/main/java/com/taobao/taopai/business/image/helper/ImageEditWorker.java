/*
 * Renders a source bitmap through a compositor with a selected filter and hands the rendered
 * bitmap back through an IImageCapture callback. Public setters, capture and release run their
 * work on the main thread, posting it there when called from elsewhere, so the fields are changed
 * on one thread. setSrcImage builds a compositor sized to the bitmap and binds the bitmap and
 * output extensions; capture then fetches the filter resource from an in-memory cache or
 * MaterialCenter, applies it to a new project and triggers the output capture. init must run
 * before setSrcImage.
 */
package com.taobao.taopai.business.image.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.helper.api.IImageCapture;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.adapter.MaterialBeanAdapter;
import com.taobao.taopai.material.bean.MaterialResource;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailParams;
import com.taobao.taopai.material.request.materialres.IMaterialResListener;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension2;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.thread.UIPoster;

import java.util.HashMap;
import java.util.Map;

public class ImageEditWorker {

    private static final String TAG = "ImageEditWorker";

    private BitmapOutputExtension2 mBitmapOutputExt2;

    /**
     * Strength passed to ProjectCompat.setFilter until setFilterWeight is called.
     */
    private float mFilterWeight = 0.5f;

    /**
     * Filter resources keyed by filter id, filled after each successful material request and
     * emptied on release.
     */
    private Map<Integer, FilterRes1> mFilterResCache = new HashMap<>();

    /**
     * Filter id applied on capture; 0 means no filter, and capture then fails with "filter empty".
     */
    private int mFilterId;

    private String mBizLine;

    private Compositor mImageCompositor;

    private Context mContext;

    private SessionBootstrap mSessionBootstrap;

    private SessionClient mSessionClient;

    private Bitmap mSrcBitmap;

    /**
     * Returns without any callback when no source image is set. The capture size equals the source
     * size, so a 1080x1440 bitmap is captured at 1080x1440, and the result is posted to the main
     * thread before reaching the caller.
     */
    private void doCapture(IImageCapture imageCapture) {
        if (mSrcBitmap == null) {
            return;
        }

        mBitmapOutputExt2.setCaptureCallback(bitmap -> {
            UIPoster.post(() -> {
                imageCapture.onImageCapture(bitmap);
            });
        });
        mBitmapOutputExt2.setDesiredPicSize(mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
        mBitmapOutputExt2.capture();
    }

    /**
     * Capture runs only after the filter has been applied; on any failure the error text is shown
     * as a toast and the caller's callback is never invoked.
     */
    private void doFilterCapture(IImageCapture imageCapture) {
        IFilterResCallBack filterResCallBack = new IFilterResCallBack() {
            @Override
            public void onFilterFileSuc(FilterRes1 filterRes) {
                doCapture(imageCapture);
            }

            @Override
            public void onFilterFileFail(String error) {
                ToastUtil.toastShow(mContext, error);
            }
        };

        handleFilter(filterResCallBack);
    }

    /**
     * The bitmap given to setSrcImage is recycled here, so the caller must not use it after
     * release.
     */
    private void doRelease() {
        if (mSrcBitmap != null) {
            mSrcBitmap.recycle();
            mSrcBitmap = null;
        }
        if (mImageCompositor != null) {
            mImageCompositor.onPause();
            mImageCompositor.close();
            mImageCompositor = null;
        }
        mFilterResCache.clear();
    }

    private void doSetSrcImage(Bitmap srcImage) {
        // The same instance again does nothing, so the compositor is only rebuilt for a new
        // bitmap; updateImageCompositor must run first because initBitmapExtension reads
        // extensions from the new compositor.
        if (srcImage == null || mSrcBitmap == srcImage) {
            return;
        }

        mSrcBitmap = srcImage;
        updateImageCompositor();
        initBitmapExtension();
    }

    /**
     * Cache hits answer synchronously; misses go to a material request that answers later through
     * its listener.
     */
    private void getFilterRes(int filterId, IFilterResCallBack callBack) {
        if (mFilterResCache.containsKey(filterId)) {
            callBack.onFilterFileSuc(mFilterResCache.get(filterId));
        } else {
            requesetCacheOrNet(filterId, callBack);
        }
    }

    private void handleFilter(IFilterResCallBack filterResCallBack) {
        // A new project is created on each capture and receives only the filter and its weight.
        final Project project = mSessionBootstrap.createProject();
        if (mFilterId != 0) {
            getFilterRes(mFilterId, new IFilterResCallBack() {
                @Override
                public void onFilterFileSuc(FilterRes1 filterRes) {
                    // A null resource is reported as "res invalid" instead of being applied.
                    if (filterRes != null) {
                        ProjectCompat.setFilter(project, filterRes, mFilterWeight);

                        if (mImageCompositor != null) {
                            mImageCompositor.getComposition().notifyContentChanged(project, 1);
                        }
                        filterResCallBack.onFilterFileSuc(filterRes);
                    } else {
                        filterResCallBack.onFilterFileFail("res invalid");
                    }
                }

                @Override
                public void onFilterFileFail(String error) {
                    filterResCallBack.onFilterFileFail(error);
                }
            });
        } else {
            filterResCallBack.onFilterFileFail("filter empty");
        }
    }

    private void initBitmapExtension() {
        try {
            // An IllegalArgumentException anywhere in this block is only printed, and an early
            // return or exception leaves mBitmapOutputExt2 as it was.
            mImageCompositor.setVideoFrame(mSrcBitmap.getWidth(), mSrcBitmap.getHeight());

            BitmapExtension bitmapExtension = mImageCompositor.getExtension(
                    BitmapExtension.class);
            if (bitmapExtension == null) {
                Log.e(TAG, "bitmap extension null");
                return;
            }
            bitmapExtension.setBitmap(mSrcBitmap);

            mBitmapOutputExt2 = mImageCompositor
                    .getExtension(BitmapOutputExtension2.class);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void requesetCacheOrNet(int filterId, IFilterResCallBack callBack) {
        MaterialDetailParams filterRequestParams = new MaterialDetailParams(mBizLine, filterId);
        new MaterialCenter().getMaterialRes(filterRequestParams, new IMaterialResListener() {
            @Override
            public void onProgress(int state) {
            }

            @Override
            public void onFail(String code, String message) {
                callBack.onFilterFileFail(message);
            }

            @Override
            public void onSuccess(MaterialResource materialResource) {
                // The converted resource gets index and position 0 and the requested filter id
                // before being passed on.
                FilterRes1 filterRes = MaterialBeanAdapter.convertFilter(materialResource);
                filterRes.filterIndex = 0;
                filterRes.position = 0;
                filterRes.id = filterId;

                callBack.onFilterFileSuc(filterRes);

                // Cached after the callback has run, so a later capture with this id skips the
                // request.
                mFilterResCache.put(filterId, filterRes);
            }
        });
    }

    private void updateImageCompositor() {
        // Any previous compositor is paused and closed before a new one, sized to the source
        // bitmap, is created and resumed.
        if (mImageCompositor != null) {
            mImageCompositor.onPause();
            mImageCompositor.close();
        }
        mImageCompositor = mSessionBootstrap.createImageExporter(mSessionClient,
                mSrcBitmap.getWidth(), mSrcBitmap.getHeight());

        mImageCompositor.setInvalidate();
        mImageCompositor.onResume();
    }

    public void capture(IImageCapture imageCapture) {
        // Off the main thread the whole filter-and-capture path is posted there, so the caller's
        // callback also arrives on the main thread.
        if (UIPoster.isMainThread()) {
            doFilterCapture(imageCapture);
        } else {
            UIPoster.post(() -> {
                doFilterCapture(imageCapture);
            });
        }
    }

    /**
     * Leaves mBizLine unset, and the material request for a filter uses mBizLine.
     */
    public void init(Context context, SessionBootstrap sessionBootstrap,
            SessionClient sessionClient) {
        mContext = context;
        mSessionBootstrap = sessionBootstrap;
        mSessionClient = sessionClient;
    }

    public void init(Context context, String bizLine, SessionBootstrap sessionBootstrap,
            SessionClient sessionClient) {
        mContext = context;
        mBizLine = bizLine;
        mSessionBootstrap = sessionBootstrap;
        mSessionClient = sessionClient;
    }

    public void release() {
        if (UIPoster.isMainThread()) {
            doRelease();
        } else {
            UIPoster.post(() -> {
                doRelease();
            });
        }
    }

    /**
     * Off the main thread the change is posted, so it takes effect after work already queued
     * rather than at once.
     */
    public void resetFilter() {
        if (UIPoster.isMainThread()) {
            mFilterId = 0;
        } else {
            UIPoster.post(() -> {
                mFilterId = 0;
            });
        }
    }

    public void setFilter(int filterId) {
        if (UIPoster.isMainThread()) {
            mFilterId = filterId;
        } else {
            UIPoster.post(() -> {
                mFilterId = filterId;
            });
        }
    }

    public void setFilterWeight(float weight) {
        if (UIPoster.isMainThread()) {
            mFilterWeight = weight;
        } else {
            UIPoster.post(() -> {
                mFilterWeight = weight;
            });
        }
    }

    public void setSrcImage(Bitmap srcImage) {
        if (UIPoster.isMainThread()) {
            doSetSrcImage(srcImage);
        } else {
            UIPoster.post(() -> {
                doSetSrcImage(srcImage);
            });
        }
    }

    /**
     * handleFilter wraps the caller's instance so the filter is applied to the project before
     * success is forwarded.
     */
    private interface IFilterResCallBack {

        public void onFilterFileSuc(FilterRes1 filterRes);

        public void onFilterFileFail(String error);
    }

}
