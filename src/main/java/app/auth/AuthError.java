/*
 * A numeric authorization error code with its message. fromResponse turns a server state into one
 * of a few codes by its upper-cased error code: a successful state gives 1 and an unknown or
 * missing code gives 10.
 */
package app.auth;

import java.util.Locale;

public final class AuthError {

    public static final int UNKNOWN = 10;

    public final int code;
    public final String message;

    // mode selects how code and message are normalised
    public AuthError(int code, String message, int mode) {
        // Mode 1 only swaps a null message for empty; mode 2 stores both as given, null included;
        // any other mode also turns code 0 into UNKNOWN.
        switch (mode) {
            case 1:
                this.code = code;
                this.message = message == null ? "" : message;
                return;
            case 2:
                this.code = code;
                this.message = message;
                return;
            default:
                this.code = code == 0 ? UNKNOWN : code;
                this.message = message == null ? "" : message;
                return;
        }
    }

    public static AuthError fromResponse(ServerState response) {
        if (response != null && response.ok) {
            return new AuthError(1, "", 0);
        }
        // Upper-cased with Locale.US so matching does not depend on the device locale; "
        // device_unbound " becomes DEVICE_UNBOUND and maps to 3. A null response gives an empty
        // code and so code 10.
        String errorCode = response == null ? "" : (response.errorCode == null ? "" : response.errorCode).trim().toUpperCase(Locale.US);
        // A null response or an empty server message falls back to a fixed default text.
        String errorMessage = response != null && !(response.errorMessage == null ? "" : response.errorMessage).isEmpty() ? response.errorMessage : "播放授权失败";
        // Five device-related codes all map to 3, and VOD_UNAVAILABLE and VSTC_DISABLED both map
        // to 8.
        switch (errorCode) {
            case "LOGIN_REQUIRED":
                return new AuthError(2, errorMessage, 0);
            case "DEVICE_REQUIRED":
                return new AuthError(3, errorMessage, 0);
            case "DEVICE_TOKEN_REQUIRED":
                return new AuthError(3, errorMessage, 0);
            case "DEVICE_TOKEN_INVALID":
                return new AuthError(3, errorMessage, 0);
            case "DEVICE_UNKNOWN":
                return new AuthError(3, errorMessage, 0);
            case "DEVICE_UNBOUND":
                return new AuthError(3, errorMessage, 0);
            case "VIP_REQUIRED":
                return new AuthError(4, errorMessage, 0);
            case "VOD_UNAVAILABLE":
                return new AuthError(8, errorMessage, 0);
            case "VSTC_DISABLED":
                return new AuthError(8, errorMessage, 0);
            case "AUTHORIZATION_UNAVAILABLE":
            default:
                return new AuthError(10, errorMessage, 0);
        }
    }

    /**
     * Codes 2 to 5 count, so a login-required error (2) and a VIP error (4) from fromResponse are
     * also reported as device errors.
     */
    public boolean isDeviceError() {
        return code == 2 || code == 3 || code == 4 || code == 5;
    }
}
