package tasks;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.dialog.ErrorToastRunnable;
import com.tornerix.android.tv.ui.dialog.TaskRunnable;

import java.io.IOException;

import app.ui.DispatchHandler;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Completion of a dialog's job: kind 6 = cast transmit request (success closes the dialog, TaskRunnable 10; failures are toasted, ErrorToastRunnable default), kind 7 = the same for CastPickerDialog (TaskRunnable 7, ErrorToastRunnable 0), kind 5 = backup restore of the config menu (owner = menu holder, read by RunnableTask 19). */
public final class CleanupTask implements Callback {
    public final Object owner;
    public final int kind;

    public CleanupTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        int code = response.code();
        response.close();
        if (code >= 400) {
            onFailure(call, new IOException("HTTP " + code));
        } else {
            App.post(new TaskRunnable(this, kind == 7 ? 7 : 10));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        App.post(new ErrorToastRunnable(e, kind == 7 ? 0 : kind));
        App.post(DispatchHandler::dismissProgress);
    }
}
