// Replacement for RxHttp (not served): OkHttp form POST parsed by Gson; relative urls against -Dapi.baseUrl or ApiConfig.baseUrl.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import xiaoming.picter.edit.entity.ApiConfig;

public class RxHttp {
    private static final OkHttpClient client = new OkHttpClient();
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(String url) {
        this.url = url;
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(url);
    }

    /**
     * Takes only String values, where RxHttp's add accepts any Object.
     */
    public RxHttp add(String key, String value) {
        form.add(key, value);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.<T>create(emitter -> {
            HttpUrl base = HttpUrl.get(System.getProperty("api.baseUrl", ApiConfig.baseUrl));
            Call call = client.newCall(new Request.Builder().url(base.resolve(url)).post(form.build()).build());
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                // A failed status gives a plain IOException here, where RxHttp raises its
                // HttpStatusCodeException.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                emitter.onNext(new Gson().fromJson(response.body().string(), type));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }
}
