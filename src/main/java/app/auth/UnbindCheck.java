/*
 * Acts as a response check in modes 0 and 1 and as a player event in mode 2, with the meaning of
 * its two object fields set by the constructor used. Mode 0 confirms a device unbind in the
 * response body, the other modes pass the stored values to checkOrderMatch, and invoke forwards a
 * player state change to a PlayerListener.
 */
package app.auth;

import app.listener.ListenerEvent;
import app.media.PlayerListener;
import app.media.PlayerState;

import java.io.IOException;

import org.json.JSONObject;

public final class UnbindCheck implements ResponseWriter, ListenerEvent {

    public final int mode;
    public final Object deviceUuid;
    public final int userId;
    public final Object logoutId;

    /**
     * Mode 0: unbind confirmation for a device uuid, logout id and user id.
     */
    public UnbindCheck(String deviceUuid, String logoutId, int userId) {
        mode = 0;
        this.deviceUuid = deviceUuid;
        this.logoutId = logoutId;
        this.userId = userId;
    }

    /**
     * Mode 2: the object fields carry two player states for invoke.
     */
    public UnbindCheck(int userId, PlayerState deviceUuid, PlayerState current) {
        mode = 2;
        this.userId = userId;
        this.deviceUuid = deviceUuid;
        this.logoutId = current;
    }

    /**
     * Mode 1: the argument order differs from the mode 0 constructor, with the user id in the
     * middle.
     */
    public UnbindCheck(String deviceUuid, int userId, String logoutId) {
        mode = 1;
        this.deviceUuid = deviceUuid;
        this.userId = userId;
        this.logoutId = logoutId;
    }

    @Override
    public void writeTo(ServiceResult response) throws IOException {
        switch (mode) {
            case 0:
                JSONObject body = (JSONObject) response.k;
                ServiceRegistry.checkResponseCode(body);
                // Every failure in this branch throws the same message, so callers cannot tell
                // which check failed.
                if (body == null || !response.j) {
                    throw new IOException("服务端未确认设备解绑");
                }
                String uuid = (String) deviceUuid;
                String id = (String) logoutId;
                // Missing ids and a non-positive user id are refused before the body is compared.
                if (uuid == null || id == null || userId <= 0) {
                    throw new IOException("服务端未确认设备解绑");
                }
                JSONObject data = body.optJSONObject("data");
                // The fields may sit under data or at the top level; both are accepted.
                if (data == null) data = body;
                // unbound must be true and all three ids must echo what was sent; an absent
                // user_id reads as 0 and fails for user 42.
                if (!data.optBoolean("unbound", false) || !uuid.equals(data.optString("device_uuid")) || !id.equals(data.optString("logout_id")) || userId != data.optInt("user_id")) {
                    throw new IOException("服务端未确认设备解绑");
                }
                break;
            default:
                ServiceRegistry.checkOrderMatch(response, true, "", (String) deviceUuid, userId, (String) logoutId);
                break;
        }
    }

    @Override
    public void invoke(Object t) {
        // The event argument must be a PlayerListener; the two states are passed through
        // unchanged.
        PlayerListener listener = (PlayerListener) t;
        PlayerState first = (PlayerState) deviceUuid;
        PlayerState second = (PlayerState) logoutId;
        listener.onStateChanged(userId, first, second);
    }
}
