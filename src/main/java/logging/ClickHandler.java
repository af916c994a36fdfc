// Site dialog search button: filters the site list by the search text.
package logging;

import android.view.View;
import app.holder.DispatchHolder;

public final class ClickHandler implements View.OnClickListener {
    private final DispatchHolder holder;

    public ClickHandler(DispatchHolder holder, int kind) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.filterSites();
    }
}
