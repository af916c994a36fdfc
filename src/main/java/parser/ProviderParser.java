// Parses a spider spec "<url>;md5;<md5>"; a spec without both parts gives null.
package parser;

import provider.ProviderSpec;

public final class ProviderParser {
    public static ProviderSpec parse(String spec) {
        String[] parts = spec.trim().split(";md5;");
        if (parts.length != 2 || parts[0].trim().isEmpty() || parts[1].trim().isEmpty()) return null;
        return new ProviderSpec(parts[0].trim(), parts[1].trim().toLowerCase(java.util.Locale.ROOT));
    }
}
