/*
 * Adapts the taopai image interface to the Phenix image loader, either handing requests to a
 * TUrlImageView or running Phenix loads directly into plain ImageViews and RxJava Singles. Option
 * objects are translated into Phenix creators or PhenixOptions by two private helpers. Direct
 * loads always pass through the shared ROTATOR processor. For plain views, the view's tag holds
 * the ticket of its latest request, so each new load first cancels the previous one.
 */
package com.taobao.ntaopai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.quatavio.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.Options;
import com.taobao.taopai.embed.phenix.ThumbnailHandler;
import com.taobao.taopai.reactive.android.PhenixJob;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Objects;

public class TPImgAdapterImpl implements ITPImageAdapter {
    final private Phenix phenix;

    // Rotates the decoded bitmap according to the EXIF orientation of the source file.
    static final BitmapProcessor ROTATOR = new BitmapProcessor() {
        @Override
        public Bitmap process(String uri, BitmapSupplier bitmapSupplier, Bitmap bitmap) {
            // Any failure while reading the angle, or an angle of 0, returns the input bitmap
            // unchanged, so a file without orientation data still loads.
            int rotationAngle;
            try {
                rotationAngle = Utils.readExifInterface(uri);
                if (rotationAngle == 0) {
                    return bitmap;
                }
            } catch (Throwable e) {
                return bitmap;
            }

            try {
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.setRotate(rotationAngle);
                // The filter flag smooths the rotated pixels. If this copy runs out of memory, the
                // unrotated bitmap is returned instead of failing the load.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return bitmap;
            }
        }

        @Override
        public String getId() {
            return "rotate";
        }
    };

    public TPImgAdapterImpl() {
        // The handler is registered on the shared Phenix instance each time an adapter is
        // constructed, not only on this object.
        phenix = Phenix.instance();
        Context appContext = phenix.applicationContext();
        phenix.registerLocalSchemeHandler(new ThumbnailHandler(appContext));
    }

    private PhenixCreator toPhenixCreator(String url, View view, @Nullable ImageOptions options) {
        PhenixCreator creator = Phenix.instance().load(url);
        // ROTATOR is attached before the null check, so even a load without options is rotated.
        creator.bitmapProcessors(ROTATOR);
        if (options == null) {
            return creator;
        }
        if (options.thumbnail) {
            creator.asThumbnail(1, true);
        }
        // A size limit applies only when both bounds are positive; a 200 by 0 limit is skipped.
        if (options.maxWidth > 0 && options.maxHeight > 0) {
            creator.limitSize(view, options.maxWidth, options.maxHeight);
        }
        if (options.placeholderResId != 0) {
            creator.placeholder(options.placeholderResId);
        }
        return creator;
    }

    private PhenixOptions toPhenixOptions(ImageOptions options) {
        if (options == null) {
            return null;
        }
        PhenixOptions phenixOptions = new PhenixOptions();
        // A positive border radius wins over cropCircle, so at most one shape processor is set.
        if (options.borderRadius > 0) {
            phenixOptions.bitmapProcessors(new RoundedCornersBitmapProcessor(options.borderRadius, 0));
        } else if (options.cropCircle) {
            phenixOptions.bitmapProcessors(new CropCircleBitmapProcessor());
        }
        // Called for every non-null options object, so autoScale is always carried over.
        phenixOptions.scaleFromLarge(options.autoScale);
        if (options.thumbnail) {
            phenixOptions.asThumbnail(1, true);
        }
        return phenixOptions;
    }

    @Override
    public Single<BitmapDrawable> getImageBitmap(String url, ImageOptions options) {
        // Nothing loads until the Single is subscribed. The success event from PhenixJob is then
        // mapped to its drawable.
        return Single.create((SingleOnSubscribe<SuccPhenixEvent>) emitter -> {
            // No view is passed here, so any size limit is applied without a target view.
            PhenixCreator creator = toPhenixCreator(url, null, options);
            // Animated sources come back as a single static drawable.
            creator.forceAnimationToBeStatic(true);
            new PhenixJob(emitter).fetch(creator);
        }).map(SuccPhenixEvent::getDrawable);
    }

    @Override
    @NonNull
    public Uri getImageThumbnailUri(@NonNull Context context, long imageID, int kind) {
        return ThumbnailHandler.getImageThumbnailUri(imageID, kind);
    }

    @Override
    @NonNull
    public Uri getVideoThumbnailUri(@NonNull Context context, long videoId, int kind) {
        return ThumbnailHandler.getVideoThumbnailUri(videoId, kind);
    }

    @Override
    public void setImage(String path, ImageView imageView) {
        if (imageView instanceof TUrlImageView) {
            TUrlImageView tUrlImageView = (TUrlImageView) imageView;
            // Objects.equals also handles a null URL on either side. An unchanged path therefore
            // does not restart the load.
            if (!Objects.equals(tUrlImageView.getImageUrl(), path)) {
                tUrlImageView.setImageUrl(path);
            }
            return;
        }
        // Plain views get a default placeholder and share the ticket handling of the Options
        // overload.
        Options options = new Options();
        options.placeholderResId = R.drawable.taopai_ic_ww_default_pic_left;
        setImage(path, imageView, options);
    }

    @Override
    public void setImageOptions(ImageView imageView, ImageOptions options) {
        // Views that are not TUrlImageView are ignored, since PhenixOptions can only be set on
        // that type.
        if (imageView instanceof TUrlImageView) {
            TUrlImageView tUrlImageView = (TUrlImageView) imageView;
            PhenixOptions phenixOptions = toPhenixOptions(options);
            tUrlImageView.setPhenixOptions(phenixOptions);
        }
    }

    @Override
    public void setImagePath(ImageView imageView, String path) {
        setImage(SchemeInfo.wrapFile(path), imageView);
    }

    @Override
    public void setImageResource(ImageView imageView, int resId) {
        setImage(SchemeInfo.wrapRes(resId), imageView);
    }

    @Override
    public void setImage(String path, final ImageView imageView, Options options) {
        // Cancelling the previous ticket stops an older, slower request from finishing after this
        // one and replacing its image.
        if (imageView.getTag() instanceof PhenixTicket) {
            PhenixTicket ticket = (PhenixTicket) imageView.getTag();
            ticket.cancel();
        }

        PhenixCreator loader = phenix.load(path);
        int width = 0;
        int height = 0;
        if (options != null) {
            if (options.placeholderResId != 0) {
                loader.placeholder(options.placeholderResId);
            }
            if (options.decodeImageSize != null) {
                width = options.decodeImageSize.width;
                height = options.decodeImageSize.height;
            }
        }

        PhenixTicket ticket;
        // The sized call is used when either dimension is non-zero. For example, a decode size of
        // 0 by 300 calls into(imageView, 0, 300).
        if (width == 0 && height == 0) {
            ticket = loader.into(imageView);
        } else {
            ticket = loader.into(imageView, width, height);
        }
        // The ticket is stored in the view tag so the next call can cancel it, which replaces any
        // other tag on the view.
        imageView.setTag(ticket);
    }

    @Override
    public void setImage(ImageView imageView, String path, @Nullable ImageOptions options) {
        if (imageView instanceof TUrlImageView) {
            TUrlImageView tUrlImageView = (TUrlImageView) imageView;
            if (options != null) {
                // The same resource is used for both the error image and the placeholder image.
                tUrlImageView.setErrorImageResId(options.placeholderResId);
                tUrlImageView.setPlaceHoldImageResId(options.placeholderResId);
                if (options.maxWidth != 0 && options.maxHeight != 0) {
                    tUrlImageView.setMaxHeight(options.maxHeight);
                    tUrlImageView.setMaxWidth(options.maxWidth);
                }
            }
            // With null options, null PhenixOptions are passed, so the view loads without shape
            // processors.
            tUrlImageView.setImageUrl(path, toPhenixOptions(options));
            return;
        }
        Object tag = imageView.getTag();
        if (tag instanceof PhenixTicket) {
            ((PhenixTicket) tag).cancel();
        }

        PhenixCreator creator = toPhenixCreator(path, imageView, options);

        PhenixTicket ticket;
        int width = options != null ? options.maxWidth : 0;
        int height = options != null ? options.maxHeight : 0;
        // Only 0 by 0 falls back to the unsized call. A 200 by 0 limit reaches into(imageView,
        // 200, 0), even though toPhenixCreator skipped limitSize for it.
        if (options == null || (options.maxWidth == 0 && options.maxHeight == 0)) {
            ticket = creator.into(imageView);
        } else {
            ticket = creator.into(imageView, options.maxWidth, options.maxHeight);
        }
        imageView.setTag(ticket);
    }
}
