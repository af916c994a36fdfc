/*
 * Decides whether a failed plan or card request carries a code from a fixed set, with one code set
 * for plans and another for cards.
 */
package app.auth;

import java.util.Arrays;
import java.util.HashSet;

public abstract class ErrorCodes {

    public static final HashSet<String> planErrorCodes = new HashSet<>(Arrays.asList(
            "PLAN_INVALID",
            "PLAN_VERSION_INVALID",
            "PAYMENT_MODE_FREE",
            "SALES_UNAVAILABLE",
            "PAYMENT_PROVIDER_UNAVAILABLE",
            "PLAN_UNAVAILABLE",
            "PLAN_VERSION_STALE",
            "ACCOUNT_PERMANENT",
            "ACTIVE_ORDER_EXISTS",
            "CLIENT_REQUEST_ID_INVALID")    );
    /**
     * PAYMENT_MODE_FREE, ACCOUNT_PERMANENT and CLIENT_REQUEST_ID_INVALID appear in both sets, so
     * they match for either type.
     */
    public static final HashSet<String> cardErrorCodes = new HashSet<>(Arrays.asList(
            "PAYMENT_MODE_FREE",
            "CARD_REDEEM_UNAVAILABLE",
            "ACCOUNT_PERMANENT",
            "CARD_INVALID",
            "CARD_UNAVAILABLE",
            "CARD_ALREADY_REDEEMED",
            "CLIENT_REQUEST_ID_INVALID")    );

    // Type 1 checks the plan codes, any other non-zero type the card codes.
    public static boolean isBlockedError(int type, ApiException error) {
        // An error counts only when retryable is set and the code is non-empty, and errorCode must
        // not be null because isEmpty is called on it. Example: type 2 with a retryable
        // CARD_INVALID gives true, while type 1 with the same error gives false.
        if (type == 0 || !error.retryable || error.errorCode.isEmpty()) {
            return false;
        }
        HashSet<String> codes = type == 1 ? planErrorCodes : cardErrorCodes;
        return codes.contains(error.errorCode);
    }

}
