// Stand-in for a media3 audio renderer event target (obfuscated name): c.i.r is the player's analytics collector.
package R0;

public class E_2 {
    public final Owner c = new Owner();

    public static class Owner {
        public final Player i = new Player();
    }

    public static class Player {
        public final analytics.AnalyticsHub r = new analytics.AnalyticsHub();
    }
}
