// Stand-in for a library listener holder whose callback a consumer invokes.
package holder;

import kotlin.jvm.functions.Function0;

public class ServerState {
    public Function0 callback;
}
