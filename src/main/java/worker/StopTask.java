package worker;

import app.broker.BrokerClient;
import app.broker.BrokerRequest;
import app.broker.PendingStop;
import app.broker.SessionMetadata;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/** Sends a built stop request to the broker; true when the broker confirms "stopped". */
public final class StopTask implements Callable<Boolean> {
    public final PendingStop request;

    public StopTask(PendingStop request, int kind) {
        this.request = request;
    }

    @Override
    public Boolean call() throws Exception {
        JSONObject response = BrokerClient.execute((BrokerRequest) request.task);
        BrokerClient.checkResponse(response, (SessionMetadata) request.meta);
        return response.optBoolean("stopped");
    }
}
