/*
 * Callable that always yields false, giving a ready-made unconfirmed result.
 */
package app.broker;

import java.util.concurrent.Callable;

public final class FalseCallable implements Callable<Boolean> {

    @Override
    public final Boolean call() {
        return Boolean.FALSE;
    }
}
