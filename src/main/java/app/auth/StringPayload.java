/*
 * Wraps one string as a Guava Supplier and as a response check that passes it to
 * ServiceRegistry.checkOrderMatch with the other fields empty.
 */
package app.auth;

import com.google.common.base.Supplier;

import java.io.IOException;

public final class StringPayload implements ResponseWriter, Supplier {

    public final String value;

    public StringPayload(String value) {
        this.value = value;
    }

    @Override
    public void writeTo(ServiceResult response) throws IOException {
        ServiceRegistry.checkOrderMatch(response, false, value, "", 0, "");
    }

    @Override
    public Object get() {
        return value;
    }
}
