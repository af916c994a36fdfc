/*
 * Checks a ServiceResult, reporting a rejected response by throwing IOException.
 */
package app.auth;

import java.io.IOException;

public interface ResponseWriter {
    void writeTo(ServiceResult response) throws IOException;
}
