package com.dradator.shopcore.http.base;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * GET 请求
     *
     * @param url     请求地址
     * @param options 请求参数
     * @return {@link Observable<String >} 数据流
     */
    @GET
    Observable<String> get(@Url String url,
                                 @QueryMap() Map<String, String> options);


    /**
     * GET 请求 自定义 domain
     *
     * @param domain  自定义 domain 名
     * @param url     请求地址
     * @param options 请求参数
     * @return {@link Observable<String >} 数据流
     */
    @GET
    Observable<String> get(
            @Header("Domain-Name") String domain,
            @Url String url,
            @QueryMap() Map<String, String> options);

    /**
     * 文件下载
     *
     * @param url 请求地址
     * @return {@link Observable < ResponseBody >} 数据流
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * 文件下载
     *
     * @param domain 自定义 domain 名
     * @param url 请求地址
     * @return 数据流
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(
            @Header("Domain-Name") String domain,
            @Url String url
    );

    /**
     * Body 请求
     *
     * @param url      请求地址
     * @param bodyBody 请求 RequestBody 参数
     * @return {@link Observable<String >} 数据流
     */
    @POST
    Observable<String> postBody(@Url String url,
                                @Body RequestBody bodyBody);

    /**
     * Body 请求 自定义 domain
     *
     * @param domain   自定domain 名
     * @param url      请求地址
     * @param bodyBody 请求 RequestBody 参数
     * @return {@link Observable<String >} 数据流
     */
    @POST
    Observable<String> postBody(
            @Header("Domain-Name") String domain,
            @Url String url,
            @Body RequestBody bodyBody);

    /**
     * XML 请求 自定义 domain
     *
     * @param domain   自定domain 名
     * @param url      请求地址
     * @param bodyBody 请求 RequestBody 参数
     * @return {@link Observable<ResponseBody>} 数据流
     */
    @MultiConverters.Xml
    @POST
    Observable<ResponseBody> postXml(
            @Header("Domain-Name") String domain,
            @Url String url,
            @Body RequestBody bodyBody);

    /**
     * DELETE 请求
     *
     * @param url     请求地址
     * @param options 请求参数
     * @return {@link Observable<ResponseBody>}
     */
    @DELETE("{url}")
    Observable<ResponseBody> delete(@Path(value = "url", encoded = true) String url,
                                    @QueryMap Map<String, String> options);

    /**
     * PUT 请求
     *
     * @param url     请求地址
     * @param options 请求参数
     * @return {@link Observable<ResponseBody>}
     */
    @PUT("{url}")
    Observable<ResponseBody> put(@Path(value = "url", encoded = true) String url,
                                 @QueryMap Map<String, String> options);

    /**
     * Multipart 请求
     *
     * @param url      请求地址
     * @param partList 请求体 MultipartBody.Part 参数
     * @return {@link Observable<String >} 数据流
     */
    @Multipart
    @POST
    Observable<String> postBodyFile(
            @Url String url,
            @Part() List<MultipartBody.Part> partList);

    /**
     * Multipart 请求 自定义 domain
     *
     * @param domain   自定domain 名
     * @param url      请求地址
     * @param partList 请求体 MultipartBody.Part 参数
     * @return {@link Observable<String >} 数据流
     */
    @Multipart
    @POST
    Observable<String> postBodyFile(
            @Header("Domain-Name") String domain,
            @Url String url,
            @Part() List<MultipartBody.Part> partList);
}
