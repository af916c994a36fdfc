package app.auth;

import java.io.IOException;

// Membership-call handler (kind 3): the answer must be signed or encrypted before the wrapped check runs.
public final class CallbackWrapper implements ResponseWriter {
    public final ResponseWriter handler;

    public CallbackWrapper(ResponseWriter handler, int kind) {
        this.handler = handler;
    }

    @Override
    public void writeTo(ServiceResult response) throws IOException {
        if (!response.j) throw new IOException("会员服务响应未认证");
        handler.writeTo(response);
    }
}
