/*
 * Transforms a stream of raw JSON strings into responses of the caller's type, or into errors.
 * Each string is first reduced to status and msg and converted to the target type so that type's
 * isSuccess can be asked. Only on success is the full string parsed and emitted; a failed status
 * becomes a ServerException that carries the raw JSON. All errors, upstream ones included, then
 * pass through ApiErrorMapper.
 */
package app.network;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.http.base.ServerException;
import com.dradator.shopcore.model.BaseResponse;
import com.dradator.shopcore.utils.GsonUtil;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.functions.Function;

public final class ResponseParser implements ObservableTransformer<String, Object> {
    public final HttpClient client;
    public final TypeReference typeReference;

    public ResponseParser(HttpClient client, TypeReference typeReference) {
        this.client = client;
        this.typeReference = typeReference;
    }


    @Override
    public final ObservableSource<Object> apply(Observable<String> upstream) {
        return upstream.flatMap(new Function<String, ObservableSource<Object>>() {
            @Override
            public final ObservableSource<Object> apply(@NonNull String json) throws Throwable {
                try {
                    BaseResponse parser = HttpClient.parseResponse(json);
                    // Round-tripping the minimal BaseResponse through GsonUtil gives an instance
                    // of the target type, so that type's isSuccess decides the outcome before the
                    // full body is parsed.
                    String toJson = GsonUtil.toJson(parser);
                    final Object baseResponse = GsonUtil.fromJson(toJson, typeReference.getType());
                    BaseResponse response = (BaseResponse) baseResponse;
                    if (response.isSuccess()) {
                        // The full string is parsed only on success, and the cast requires the
                        // target type to be a BaseResponse subtype.
                        final Object fromJson = GsonUtil.fromJson(json, typeReference.getType());
                        BaseResponse cast = (BaseResponse) fromJson;
                        return HttpClient.toObservable(cast);
                    } else {
                        return Observable.error(new ServerException(response.getStatus(), response.getMsg(), json));
                    }
                } catch (Exception e) {   // 捕获解析异常
                    // Parse and cast failures are returned as error streams, which ApiErrorMapper
                    // then maps like any other error.
                    return Observable.error(e);
                }
            }
        }).onErrorResumeNext(new ApiErrorMapper<Object>());
    }
}
