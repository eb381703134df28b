package com.ralreza.prototype.net;

import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.data.proto.ResponseProto;
import com.ralreza.prototype.data.proto.UserProto;
import com.ralreza.prototype.network.Cancelable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's client: POSTs a protobuf body to {@code <base URL>/<path>} off the main thread; the server replies
 * with a {@link ResponseProto.Response} envelope. The logged-in user's id goes along in the "uid" header.
 */
public class NetModel {

    private static final MediaType PROTOBUF = MediaType.get("application/x-protobuf");

    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS).build();
    private final String baseUrl;
    private final ConfigStore configStore;

    public NetModel(String baseUrl, ConfigStore configStore) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.configStore = configStore;
    }

    public Cancelable request(final String path, byte[] body, final NetCallback cb) {
        Request.Builder builder = new Request.Builder().url(baseUrl + path)
                .post(RequestBody.create(PROTOBUF, body == null ? new byte[0] : body));
        UserProto.User user = configStore.getUser();
        if (user != null) {
            builder.header("uid", String.valueOf(user.getUid()));
        }
        final Call call = client.newCall(builder.build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (cb != null && !c.isCanceled()) cb.onFailure(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    ResponseProto.Response envelope = ResponseProto.Response.parseFrom(r.body().bytes());
                    if (cb != null && !c.isCanceled()) {
                        cb.onSuccess(envelope.getCode(), envelope.getMsg(), envelope.getData().toByteArray(), path);
                    }
                } catch (Exception e) {
                    if (cb != null && !c.isCanceled()) cb.onFailure(e);
                }
            }
        });
        return call::cancel;
    }
}
