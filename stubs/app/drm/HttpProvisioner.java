// Stand-in for media3 HttpMediaDrmCallback: POSTs provisioning and key requests to their server and returns the answer.
package app.drm;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallbackException;

import java.io.IOException;
import java.util.UUID;

import androidx.media3.datasource.DataSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpProvisioner implements Provisioner {
    private final OkHttpClient http = new OkHttpClient();

    @Override
    public Object executeProvisionRequest(ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        // Posts the data as the body; media3 sends it to the default url as a signedRequest
        // parameter.
        return post(request.url, request.data);
    }

    @Override
    public Object executeKeyRequest(UUID scheme, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        // Ignores the scheme and adds no license url fallback or request headers.
        return post(request.url, request.data);
    }

    private byte[] post(String url, byte[] data) throws MediaDrmCallbackException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(data, MediaType.get("application/octet-stream"))).build();
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            return response.body().bytes();
        } catch (IOException e) {
            throw new MediaDrmCallbackException(new DataSpec(), e);
        }
    }
}
