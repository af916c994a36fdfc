/*
 * Shows the message of a stored IOException as a toast when run; kind 0 and every other kind reach
 * the same call.
 */
package com.tornerix.android.tv.ui.dialog;

import java.io.IOException;

import app.ui.DispatchHandler;

public final class ErrorToastRunnable implements Runnable {
    /**
     * Set once in the constructor and read only when run executes.
     */
    public final IOException error;
    public final int kind;
    public ErrorToastRunnable(IOException error, int kind) { this.kind = kind; this.error = error;}
    @Override
    public final void run() {switch(kind){case 0:{
                DispatchHandler.showToast(error.getMessage());break;
            }default:{
                DispatchHandler.showToast(error.getMessage());}
        }
    }
}
