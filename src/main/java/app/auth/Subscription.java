/*
 * A subscription plan priced in cents; getPriceLabel formats the price for display and
 * isPurchasable checks the plan against fixed rules.
 */
package app.auth;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class Subscription {

    public final String name;
    public final String description;
    public final int durationDays;
    public final long priceCents;
    public final String currency;
    public final int maxPurchases;
    public final boolean enabled;

    public Subscription(String name, String description, int durationDays, long priceCents,
                        String currency, int maxPurchases, boolean enabled) {
        this.name = name == null ? "" : name;
        this.description = description == null ? "" : description;
        this.durationDays = durationDays;
        this.priceCents = priceCents;
        this.currency = currency == null ? "" : currency;
        this.maxPurchases = maxPurchases;
        this.enabled = enabled;
    }

    public String getPriceLabel() {
        // Scale 2 turns cents into units and trailing zeros are dropped: 1990 gives 19.9, and 3000
        // gives 3E+1, which toPlainString prints as 30.
        BigDecimal amount = BigDecimal.valueOf(priceCents, 2).stripTrailingZeros();
        // Zero is reset to scale 0 so it always prints as 0.
        if (amount.signum() == 0) amount = new BigDecimal(BigInteger.ZERO, 0);
        // CNY in any case gets a ¥ prefix; other currencies get the code after a space, so 3000
        // USD shows as 30 USD.
        String number = currency.equalsIgnoreCase("CNY") ? "¥" + amount.toPlainString()
                : (amount.toPlainString() + " " + currency);
        return number;
    }

    public boolean isPurchasable() {
        // A 60-day plan fails even when everything else is valid.
        return enabled && !name.isEmpty() && priceCents > 0
                && maxPurchases > 0
                && (durationDays == 30 || durationDays == 90
                || durationDays == 180 || durationDays == 365);
    }
}
