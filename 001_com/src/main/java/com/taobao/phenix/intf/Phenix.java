package com.taobao.phenix.intf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The image loader. {@code Phenix.instance().load(url)} gives a {@link PhenixCreator}; its fetch or
 * into(view) reads the image off the main thread and decodes it with the platform
 * (BitmapFactory), then calls the listeners (and fills the view) on the main thread:
 * <ul>
 * <li>local sources: a file path, {@code file://}, {@code asset://} or
 * {@code file:///android_asset/}, {@code res://id} (any drawable resource, drawn into a bitmap),
 * {@code android.resource://}, {@code content://}, {@code data:image/...;base64,};</li>
 * <li>{@code http(s)://} and {@code //} URLs: the body is fetched with OkHttp and decoded the same
 * way; without a network the failure listener is called ({@link FailPhenixEvent#NETWORK_FAILED}).</li>
 * </ul>
 * Decoded images are kept in a memory cache by URL (and processors) until {@link #clearCache()}.
 */
public class Phenix {
    private static final Phenix INSTANCE = new Phenix();

    private Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());
    private OkHttpClient http;
    private final LruCache<String, ReleasableBitmapDrawable> memCache =
            new LruCache<String, ReleasableBitmapDrawable>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, ReleasableBitmapDrawable value) {
                    Bitmap b = value.getBitmap();
                    return b == null ? 1 : b.getByteCount();
                }
            };

    public static Phenix instance() {
        return INSTANCE;
    }

    /** Sets the context that local sources (assets, resources, content) are read with. */
    public Phenix with(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    /** Ends the set-up: nothing more to do. */
    public void build() {
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }

    public PhenixCreator load(String module, String url) {
        return new PhenixCreator(this, url);
    }

    /** Forgets the decoded images of a URL. */
    public void clearCache(String url) {
        if (url == null) {
            return;
        }
        for (String key : memCache.snapshot().keySet()) {
            if (key.startsWith(url)) {
                memCache.remove(key);
            }
        }
    }

    /** The builder of the byte pool that decoders share. */
    public BytesPoolBuilder bytesPoolBuilder() {
        return new BytesPoolBuilder();
    }

    /** Forgets every decoded image. */
    public void clearCache() {
        memCache.evictAll();
    }

    /** Sizes of the memory cache. */
    public static class Builder {
        /** The size the memory cache starts with, in bytes. */
        public static final int MEM_CACHE_FIXED_SIZE = 8 * 1024 * 1024;
        /** The most the memory cache may grow to, in bytes. */
        public static final int MEM_CACHE_LIMIT_SIZE = 32 * 1024 * 1024;
    }

    /**
     * The memory cache size to use: the limit, but no more than a sixth of what the app's heap
     * class allows.
     */
    public static int getMaxAvailableSize(Context context, int limit) {
        int heapMb = 0;
        if (context != null) {
            android.app.ActivityManager am =
                    (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                heapMb = am.getMemoryClass();
            }
        }
        if (heapMb <= 0) {
            return limit;
        }
        long available = heapMb * 1024L * 1024L / 6;
        return (int) Math.min(limit, available);
    }

    /** Builds a {@link BytesPool}. */
    public static class BytesPoolBuilder {
        public BytesPool build() {
            return new BytesPool();
        }
    }

    /**
     * Gives byte buffers to decoders and caches: a buffer put back is handed out again to a later
     * request of at most its length (a few buffers are kept, up to {@link #MAX_BUF_SIZE} bytes each).
     */
    public static class BytesPool {
        /** The size of the largest buffer, the one {@link #getMaxBuf()} gives. */
        public static final int MAX_BUF_SIZE = 64 * 1024;
        private static final int MAX_KEPT = 8;
        private final java.util.LinkedList<byte[]> kept = new java.util.LinkedList<byte[]>();

        /** A buffer of at least the given length. */
        public synchronized byte[] getBuf(int length) {
            for (java.util.Iterator<byte[]> it = kept.iterator(); it.hasNext(); ) {
                byte[] buf = it.next();
                if (buf.length >= length) {
                    it.remove();
                    return buf;
                }
            }
            return new byte[length];
        }

        /** A buffer of {@link #MAX_BUF_SIZE} bytes. */
        public byte[] getMaxBuf() {
            return getBuf(MAX_BUF_SIZE);
        }

        /** Gives a buffer back for reuse. */
        public synchronized void putBuf(byte[] buf) {
            if (buf == null || buf.length > MAX_BUF_SIZE || kept.size() >= MAX_KEPT) {
                return;
            }
            for (byte[] k : kept) {
                if (k == buf) {
                    return;
                }
            }
            kept.add(buf);
        }
    }

    private final BytesPool byteArrayPool = new BytesPool();
    private volatile IImageFlowRecorder imageFlowRecorder;
    private volatile com.taobao.phenix.bitmaps.BitmapPool bitmapPool;
    private volatile boolean preloadWithLowImage = true;
    private volatile boolean scaleWithLargeImage = false;

    /** The byte buffers shared by the decoders and the disk cache. */
    public BytesPool getByteArrayPool() {
        return byteArrayPool;
    }

    /** The recorder of each image's loading steps, or null when none is set. */
    public IImageFlowRecorder getImageFlowRecorder() {
        return imageFlowRecorder;
    }

    public Phenix setImageFlowRecorder(IImageFlowRecorder recorder) {
        imageFlowRecorder = recorder;
        return this;
    }

    /** The pool of bitmaps decoders may reuse, or null when none is set. */
    public com.taobao.phenix.bitmaps.BitmapPool getBitmapPool() {
        return bitmapPool;
    }

    public Phenix setBitmapPool(com.taobao.phenix.bitmaps.BitmapPool pool) {
        bitmapPool = pool;
        return this;
    }

    /** Whether a cached smaller image may stand in while a larger one loads (on by default). */
    public boolean isPreloadWithLowImage() {
        return preloadWithLowImage;
    }

    public Phenix preloadWithLowImage(boolean enable) {
        preloadWithLowImage = enable;
        return this;
    }

    /** Whether a cached larger image may be scaled down for a smaller request (off by default). */
    public boolean isScaleWithLargeImage() {
        return scaleWithLargeImage;
    }

    public Phenix scaleWithLargeImage(boolean enable) {
        scaleWithLargeImage = enable;
        return this;
    }

    /** Keeps a drawable loaded elsewhere in the memory cache under the key. */
    void saveMemCache(String key, android.graphics.drawable.BitmapDrawable drawable) {
        if (key == null || drawable == null || drawable.getBitmap() == null) {
            return;
        }
        memCache.put(key, drawable instanceof ReleasableBitmapDrawable ? (ReleasableBitmapDrawable) drawable
                : new ReleasableBitmapDrawable(resources(), drawable.getBitmap()));
    }

    // ---- loading ----

    PhenixTicket submit(final PhenixCreator creator, final ImageView target) {
        final PhenixTicket ticket = new PhenixTicket(creator.url());
        final String key = creator.cacheKey();
        ReleasableBitmapDrawable cached = key == null ? null : memCache.get(key);
        if (cached != null && Looper.myLooper() == Looper.getMainLooper()) {
            deliverSuccess(creator, target, ticket, cached, true);
            return ticket;
        }
        if (target != null && creator.placeholderDrawable(context) != null) {
            target.setImageDrawable(creator.placeholderDrawable(context));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final FailPhenixEvent fail = new FailPhenixEvent(ticket);
                ReleasableBitmapDrawable drawable = null;
                try {
                    drawable = key == null ? null : memCache.get(key);
                    if (drawable == null) {
                        Bitmap bitmap = decode(creator, fail);
                        if (bitmap != null) {
                            bitmap = creator.process(bitmap);
                            drawable = new ReleasableBitmapDrawable(resources(), bitmap);
                            if (key != null) {
                                memCache.put(key, drawable);
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    fail.setResultCode(FailPhenixEvent.DECODE_FAILED);
                    fail.setHttpMessage(e.toString());
                }
                final ReleasableBitmapDrawable result = drawable;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            deliverSuccess(creator, target, ticket, result, false);
                        } else {
                            deliverFailure(creator, target, ticket, fail);
                        }
                    }
                });
            }
        });
        return ticket;
    }

    private void deliverSuccess(PhenixCreator creator, ImageView target, PhenixTicket ticket,
                                ReleasableBitmapDrawable drawable, boolean immediate) {
        if (ticket.isCancelled()) {
            return;
        }
        ticket.setDone();
        boolean handled = false;
        if (creator.getSuccessListener() != null) {
            SuccPhenixEvent event = new SuccPhenixEvent(ticket);
            event.setDrawable(drawable);
            event.setImmediate(immediate);
            handled = creator.getSuccessListener().onHappen(event);
        }
        if (target != null && !handled) {
            target.setImageDrawable(drawable);
        }
    }

    private void deliverFailure(PhenixCreator creator, ImageView target, PhenixTicket ticket, FailPhenixEvent event) {
        if (ticket.isCancelled()) {
            return;
        }
        ticket.setDone();
        boolean handled = false;
        if (creator.getFailureListener() != null) {
            handled = creator.getFailureListener().onHappen(event);
        }
        if (target != null && !handled && creator.errorDrawable(context) != null) {
            target.setImageDrawable(creator.errorDrawable(context));
        }
    }

    private Resources resources() {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    private Bitmap decode(PhenixCreator creator, FailPhenixEvent fail) {
        String url = creator.url();
        if (url == null || url.isEmpty()) {
            fail.setResultCode(FailPhenixEvent.NOT_FOUND);
            return null;
        }
        if (url.startsWith("res://")) {
            return decodeResource(url, fail);
        }
        byte[] bytes;
        try {
            bytes = read(url, fail);
        } catch (IOException | RuntimeException e) {
            if (fail.getResultCode() == 0) {
                fail.setResultCode(FailPhenixEvent.NOT_FOUND);
            }
            fail.setHttpMessage(e.toString());
            return null;
        }
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int[] limit = creator.limit();
        if (limit != null && limit[0] > 0 && limit[1] > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= limit[0] && opts.outHeight / (sample * 2) >= limit[1]) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        if (bitmap == null) {
            fail.setResultCode(FailPhenixEvent.DECODE_FAILED);
        }
        return bitmap;
    }

    private byte[] read(String url, FailPhenixEvent fail) throws IOException {
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return fetch(url, fail);
        }
        if (url.startsWith("data:")) {
            int comma = url.indexOf(',');
            return Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
        }
        InputStream in;
        if (url.startsWith("asset://") || url.startsWith("file:///android_asset/")) {
            String path = url.startsWith("asset://") ? url.substring(8) : url.substring(22);
            in = requireContext().getAssets().open(path);
        } else if (url.startsWith("android.resource://") || url.startsWith("content://")) {
            in = requireContext().getContentResolver().openInputStream(Uri.parse(url));
        } else {
            in = new FileInputStream(new File(url.startsWith("file://") ? Uri.parse(url).getPath() : url));
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    /** A drawable resource drawn into a bitmap (bitmap resources give their bitmap). */
    private Bitmap decodeResource(String url, FailPhenixEvent fail) {
        Drawable d = null;
        try {
            d = context == null ? null : ContextCompat.getDrawable(context, Integer.parseInt(url.substring(6)));
        } catch (RuntimeException e) {
            fail.setHttpMessage(e.toString());
        }
        if (d == null) {
            fail.setResultCode(FailPhenixEvent.NOT_FOUND);
            return null;
        }
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bitmap));
        return bitmap;
    }

    private byte[] fetch(String url, FailPhenixEvent fail) throws IOException {
        OkHttpClient client;
        synchronized (this) {
            if (http == null) {
                http = new OkHttpClient();
            }
            client = http;
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                fail.setResultCode(FailPhenixEvent.NETWORK_FAILED);
                fail.setHttpCode(response.code());
                fail.setHttpMessage(response.message());
                return null;
            }
            return response.body().bytes();
        } catch (IOException e) {
            fail.setResultCode(FailPhenixEvent.NETWORK_FAILED);
            throw e;
        }
    }

    private Context requireContext() throws IOException {
        if (context == null) {
            throw new IOException("Phenix has no context (call Phenix.instance().with(context))");
        }
        return context;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String processorsId(BitmapProcessor[] processors) {
        if (processors == null || processors.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (BitmapProcessor p : processors) {
            sb.append('#').append(p.getId());
        }
        return sb.toString();
    }
    public android.content.Context applicationContext() { return null; }
    public void registerLocalSchemeHandler(Object a0) {}
}
