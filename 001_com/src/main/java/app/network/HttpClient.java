/*
 * Builds and holds the Retrofit ApiService used for requests and wires its calls into RxJava
 * chains. The constructor prepares an OkHttp builder with the platform trust manager, timeouts and
 * TLS specs, plus an empty Retrofit builder. The fluent setters register URLs with
 * RetrofitUrlManager, the cache directory, adapters, converters and interceptors. rebuildService
 * must run after them to create apiService, and the request methods fail on a null apiService
 * before it does. JSON replies pass through ResponseParser; downloads go through the observers and
 * mappers in this package.
 */
package app.network;

import app.console.ImagePreviewAdapter;
import app.diskcache.DiskCacheHelper;

import api.request.SignedRequestBuilder;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.http.base.ApiService;
import com.dradator.shopcore.manager.AccountLoginSubscriber;
import com.dradator.shopcore.utils.DownloadListener;
import com.dradator.shopcore.model.AccountModel;
import com.dradator.shopcore.model.BaseResponse;
import com.dradator.shopcore.utils.CommonCallBack;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class HttpClient {

    /**
     * Null until rebuildService runs; each later call to rebuildService replaces it.
     */
    public ApiService apiService;
    /**
     * Both builders are changed in place by the setters and are only read when rebuildService
     * builds the client and the Retrofit instance.
     */
    public Retrofit.Builder retrofitBuilder;
    public OkHttpClient.Builder clientBuilder;

    /***
     * 构造方法
     */
    public HttpClient() {
        initClient();
    }


    public final void initClient() {
        X509TrustManager trustManager;
        SSLSocketFactory sslSocketFactory;
        try {
            // Initialising with a null KeyStore makes the factory use the platform's default
            // trusted certificates.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp's sslSocketFactory overload takes the trust manager alongside the factory, so
            // exactly one X509TrustManager is required; any other result aborts construction.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();

            // A client is built only to get a builder that already carries this socket factory and
            // hostname verifier.
            OkHttpClient sOkHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .hostnameVerifier(new TrustAllHostnameVerifier())
                    .build();
            clientBuilder = sOkHttpClient.newBuilder();
        } catch (Exception e) {
            // Setup failures are rethrown unchecked, so the constructor throws rather than leaving
            // clientBuilder null.
            throw new RuntimeException(e);
        }

        //超时时间 单位：毫秒
        clientBuilder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(60000, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(60000, TimeUnit.MILLISECONDS);

        ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                .allEnabledCipherSuites()
                .build();
        ConnectionSpec cs2 = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .build();
        // cs, which allows TLS 1.2, 1.1 and 1.0 with all enabled cipher suites, is listed before
        // the COMPATIBLE_TLS spec cs2.
        clientBuilder.connectionSpecs(Arrays.asList(cs, cs2));

        retrofitBuilder = new Retrofit.Builder();
    }

    /***
     * 注册 "static" 域名
     */
    public final HttpClient setStaticHeader(String resourceUrl) {
        RetrofitUrlManager urlManager = RetrofitUrlManager.Holder.INSTANCE;
        // domainUrls belongs to the shared RetrofitUrlManager singleton, so it is locked while the
        // entry is written.
        synchronized (urlManager.domainUrls) {
            urlManager.domainUrls.put("static", RetrofitUrlManager.parseUrl(resourceUrl));
            return this;
        }
    }

    /***
     * 设置Api的域名
     * @param baseUrl baseUrl
     */
    public final HttpClient setBaseUrl(String baseUrl) {
        // The base URL goes both to Retrofit and, under globalDomainName, into the URL manager's
        // map.
        retrofitBuilder.baseUrl(baseUrl);

        RetrofitUrlManager urlManager = RetrofitUrlManager.Holder.INSTANCE;
        synchronized (urlManager.domainUrls) {
            urlManager.domainUrls.put("globalDomainName", RetrofitUrlManager.parseUrl(baseUrl));
            return this;
        }
    }

    /***
     * 设置缓存路径目录
     */
    public final HttpClient setCacheDir(Context context) {
        File cacheDir = new File(context.getExternalCacheDir(), "responses");
        // The DiskCacheHelper singleton set up here is the cache that CacheFileSubscriber and
        // CacheWriteMapper read and write.
        DiskCacheHelper.Holder.INSTANCE.init(cacheDir);
        return this;
    }

    /***
     * 增加返回值为Oservable<T>的支持
     */
    public final HttpClient addCallAdapterFactory(RxJava3CallAdapterFactory rxJava3CallAdapterFactory) {
        retrofitBuilder.addCallAdapterFactory(rxJava3CallAdapterFactory);
        return this;
    }


    /***
     * 动态添加app拦截器
     */
    public final HttpClient addInterceptor(SignedRequestBuilder builder) {
        clientBuilder.addInterceptor(builder);
        return this;
    }


    /***
     * 添加converter
     */
    public final HttpClient addConverterFactory(FastJsonConverterFactory fastJsonConverterFactory) {
        retrofitBuilder.addConverterFactory(fastJsonConverterFactory);
        return this;
    }

    public final HttpClient applyConfig() {
        // The URL manager returns the builder to use from now on, so it replaces clientBuilder.
        // The change only takes effect when rebuildService next runs.
        clientBuilder = RetrofitUrlManager.Holder.INSTANCE.addInterceptor(clientBuilder);
        return this;
    }

    public final ApiService getApiService() {
        return apiService;
    }

    public final void rebuildService() {
        // The client is built from clientBuilder at this point, so settings added afterwards need
        // another rebuildService.
        retrofitBuilder.client(clientBuilder.build());
        Retrofit retrofit = retrofitBuilder.build();
        //获取Service接口实现
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * post请求
     */
    public final void cloudLogin(FormBody fb, String actionName, AccountLoginSubscriber callback) {
        // ResponseParser turns the raw string into the callback's type or a mapped error before
        // the scheduler transformer from SchedulerTransformers.create() is applied and the
        // callback subscribes.
        Observable<Object> observable = apiService.postBody("api/usercenter/cloudapilogin", fb)
                //先纠正返回的数据，主要看status是否为正确值
                .compose(new ResponseParser(this, callback.getTypeReference()));
        callback.getTypeReference();
        observable
                .compose(SchedulerTransformers.create())
                .subscribe(callback);
    }

    //get请求
    public final void get(String actionName, HashMap parameters, ResponseCallback callback) {
        // A null map is replaced with an empty one, so apiService.get always receives a map.
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        apiService.get(actionName, parameters)
                //先纠正返回的数据，主要看status是否为正确值
                .compose(new ResponseParser(this, callback.getTypeReference()))
                .compose(SchedulerTransformers.create())
                .subscribe(callback);
    }


    /**
     * 把一个BaseResponse对象，转换成一个Observable并返回
     *
     * @param baseResponse
     */
    public static Observable toObservable(BaseResponse baseResponse) {
        // The same response object is emitted once to each subscriber, followed by completion.
        return Observable.create(new ResponseSubscriber(baseResponse));
    }

    /**
     * 根据返回的原始Json字符串，对比出Json逻辑是否正常
     */
    public static BaseResponse parseResponse(String json) throws JSONException {
        // Returns null for a null or empty string. Otherwise only status and msg are read, and
        // Status wins over status when both exist because it is set second:
        // {"status":1,"Status":0} gives status 0. Malformed JSON or a non-numeric status throws
        // JSONException.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        BaseResponse baseResponse = new BaseResponse();
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("status")) {
            baseResponse.setStatus(jsonObject.getInt("status"));
        }
        if (jsonObject.has("Status")) {
            baseResponse.setStatus(jsonObject.getInt("Status"));
        }

        if (jsonObject.has("msg")) {
            baseResponse.setMsg(jsonObject.getString("msg"));
        }
        return baseResponse;
    }

    /***
     * 对文件下载的支持
     * @param fileUrl
     */
    public final void downloadFile(String fileUrl, final String fileName, final DownloadListener downloadListener) {
        // No observeOn is applied, so DownloadObserver's callbacks are not switched to the main
        // thread.
        apiService.download(fileUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new DownloadObserver(fileName, downloadListener));
    }

    public final void downloadPreview(String url, final ImagePreviewAdapter.PreviewImageObserver previewImageObserver) {
        final Observable<File> cacheFileObservable = Observable.create(new CacheFileSubscriber(url));
        final Observable<File> downloadAndCacheObservable = apiService.download(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new CacheWriteMapper(url));
        // concat subscribes to the cache source first, and the download only starts if the cache
        // completes empty. firstElement keeps the first file from whichever source emits, so a
        // cache hit never starts the download. On a miss, the body is written to the cache under
        // the url key and that file is delivered.
        Observable.concat(cacheFileObservable, downloadAndCacheObservable)
                .firstElement()
                .toObservable()
                .compose(SchedulerTransformers.create())
                .subscribe(previewImageObserver);
    }

    /**
     * 下载图片
     */
    public final void downloadBitmap(String url, final CommonCallBack callBack) {
        // The body is decoded on the io scheduler and the bitmap is delivered on the main thread.
        // A decode failure reaches BitmapCallbackObserver.onError, which calls cancel.
        apiService.download(url)
                .subscribeOn(Schedulers.io())
                .map(new BitmapDecoder())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BitmapCallbackObserver(callBack));
    }
}
