package app.auth;

import java.io.IOException;

public interface ResponseWriter {
    void writeTo(com.bumptech.glide.manager.s_2 response) throws IOException;
}
