package app.config;

import java.util.ArrayList;
import java.util.List;

/** Parse settings of the loaded site config: the parse items and the site keys excluded from parsing. */
public final class SiteConfig {
    public final List items = new ArrayList();
    public List excluded;

    public List getItems() {
        return items;
    }
}
