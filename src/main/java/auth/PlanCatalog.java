package auth;

import java.util.List;

/** The purchasable membership plans and which ways of buying the server has switched on. */
public final class PlanCatalog {
    public final List plans;
    public final boolean salesEnabled;
    public final boolean providerEnabled;
    public final boolean cardRedeemEnabled;

    public PlanCatalog(List plans, boolean salesEnabled, boolean providerEnabled, boolean cardRedeemEnabled) {
        this.plans = plans;
        this.salesEnabled = salesEnabled;
        this.providerEnabled = providerEnabled;
        this.cardRedeemEnabled = cardRedeemEnabled;
    }
}
