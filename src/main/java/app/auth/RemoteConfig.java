/*
 * Parses the server's configuration response, or a cached copy of it, into device, system, notice
 * and upgrade sections, each read from several alternative key names. When parse reads a cache
 * written by toJson, the schema marker and the authentication flags decide whether the vstc auth
 * base and the policy flags are trusted. The vstc capability keys are removed before parseFields
 * runs. applyPolicy then overwrites the payment, login, binding and play flags from a locked
 * server state. copy and copyWithToken produce reduced copies that share the sections and unbind
 * the device. The getters return fresh defaults for missing sections.
 */
package app.auth;

import app.vstc.VstcInfo;

import org.json.JSONObject;

public final class RemoteConfig {
    /**
     * Written by toJson; a cache with any other value has all of its authentication flags read as
     * false.
     */
    private static final int DEVICE_CACHE_SCHEMA = 2;

    public String token;
    public DeviceInfo device;
    public AppConfig system;
    public Notice notice;
    public UpdateInfo upgrade;
    public long serverTime;
    public String vstcAuthBase;
    /**
     * Set only by parseFields from an authenticated response. Through parse it stays false,
     * because the capability keys are removed first.
     */
    public boolean hasVstc;
    public long vstcCapabilityExpiresAt;
    public String vstcCapability;
    public boolean authenticated;
    public String liveUid;
    public long liveUidExpiresAt;
    public boolean playbackPolicyAuthenticated;
    public boolean deviceBindingAuthenticated;

    /**
     * Same as copy but carries the given token. The vstc data, live uid and authenticated flag are
     * not copied, and the device is reduced by toUnbound.
     */
    public static RemoteConfig copyWithToken(RemoteConfig source, String token) {
        RemoteConfig copy = new RemoteConfig();
        copy.token = token;
        copy.device = source.getDevice().toUnbound();
        copy.system = source.getSystem();
        copy.notice = source.getNotice();
        copy.upgrade = source.getUpgrade();
        copy.serverTime = source.serverTime;
        copy.playbackPolicyAuthenticated = source.playbackPolicyAuthenticated;
        copy.deviceBindingAuthenticated = source.deviceBindingAuthenticated;
        return copy;
    }

    /**
     * Any exception yields an empty config in which every flag is false.
     */
    public static RemoteConfig parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Only a cache carrying marker 2 is trusted. For example, a raw server response
            // without the marker gets responseAuthenticated and both policy flags set to false,
            // and an empty auth base.
            boolean semanticsValid = object.optInt("_hsj_device_cache") == DEVICE_CACHE_SCHEMA;
            boolean responseAuthenticated = semanticsValid
                    && object.optBoolean("_hsj_vstc_response_authenticated", false);
            String vstcAuthBase = responseAuthenticated ? object.optString("_hsj_vstc_auth_base") : "";
            // When the specific flag is absent, it takes the value of the response flag.
            boolean policyAuthenticated = semanticsValid
                    && object.optBoolean("_hsj_playback_policy_authenticated", responseAuthenticated);
            boolean deviceBindingAuthenticated = semanticsValid
                    && object.optBoolean("_hsj_device_binding_authenticated", responseAuthenticated);
            // The markers are stripped so that parseFields never reads them as data.
            object.remove("_hsj_device_cache");
            object.remove("_hsj_vstc_response_authenticated");
            object.remove("_hsj_vstc_auth_base");
            object.remove("_hsj_playback_policy_authenticated");
            object.remove("_hsj_device_binding_authenticated");
            // Capability values are dropped at both levels, so a cached capability is never
            // restored.
            object.remove("vstc_capability");
            object.remove("vstc_capability_expires_at");
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                data.remove("vstc_capability");
                data.remove("vstc_capability_expires_at");
            }
            // parseFields sets both policy flags to responseAuthenticated; the lines below
            // overwrite them with the separately cached values.
            RemoteConfig parsed = parseFields(object, responseAuthenticated);
            parsed.vstcAuthBase = parsed.authenticated && vstcAuthBase != null ? vstcAuthBase : "";
            parsed.playbackPolicyAuthenticated = policyAuthenticated;
            parsed.deviceBindingAuthenticated = deviceBindingAuthenticated;
            return parsed;
        } catch (Exception ignored) {
            return new RemoteConfig();
        }
    }

    /**
     * Searches root first and then preferredRoot, trying the names in order. When nothing matches,
     * it returns root itself, so the caller reads the section's fields flat from that object. For
     * example, with only device_status in the outer object and no data match, the outer
     * device_status object is used.
     */
    public static JSONObject firstObject(JSONObject root, JSONObject preferredRoot, String... names) {
        for (String name : names) {
            JSONObject value = root.optJSONObject(name);
            if (value != null) {
                return value;
            }
        }
        for (String name : names) {
            JSONObject value = preferredRoot.optJSONObject(name);
            if (value != null) {
                return value;
            }
        }
        return root;
    }

    /**
     * Reads each top-level value from data when that object exists, falling back key by key to the
     * root. For example, the token comes from data.token, else root.token, else an empty string. A
     * missing section still parses, because firstObject then returns the source object and the
     * optional lookups fall back to defaults.
     */
    public static RemoteConfig parseFields(JSONObject root, boolean responseAuthenticated) {
        RemoteConfig parsed = new RemoteConfig();
        JSONObject data = root.optJSONObject("data");
        JSONObject source = data == null ? root : data;
        parsed.token = source.optString("token", root.optString("token"));
        parsed.liveUid = source.optString("live_uid", root.optString("live_uid"));
        parsed.liveUidExpiresAt = source.has("live_uid_expires_at")
                ? source.optLong("live_uid_expires_at")
                : root.optLong("live_uid_expires_at");
        // Capability data counts only when the response is authenticated.
        parsed.hasVstc = responseAuthenticated && (source.has("vstc_capability")
                || source.has("vstc_capability_expires_at")
                || root.has("vstc_capability")
                || root.has("vstc_capability_expires_at"));
        if (parsed.hasVstc) {
            parsed.vstcCapability = source.has("vstc_capability")
                    ? source.optString("vstc_capability") : root.optString("vstc_capability");
            parsed.vstcCapabilityExpiresAt = source.has("vstc_capability_expires_at")
                    ? VstcInfo.parseExpiry(source) : VstcInfo.parseExpiry(root);
        }
        parsed.serverTime = source.has("server_time") ? source.optLong("server_time") : root.optLong("server_time");

        JSONObject deviceObject = firstObject(source, root, "device", "device_status");
        DeviceInfo device = new DeviceInfo();
        device.deviceUuid = deviceObject.optString("device_uuid", deviceObject.optString("uuid"));
        device.status = deviceObject.optString("status", deviceObject.optString("device_status"));
        // Enabled and payment default to true, and bound and play to false, when none of their
        // alias keys is present.
        device.enabled = DeviceInfo.readFlag(deviceObject, true, "enabled", "device_enabled", "active", "is_active");
        device.bound = DeviceInfo.readFlag(deviceObject, false, "device_bound", "bound", "is_bound");
        int boundUserId = 0;
        // Takes the first positive id among the aliases; a zero or negative value falls through to
        // the next key.
        for (String key : new String[]{"bound_user_id", "user_id", "account_id"}) {
            int value = deviceObject.optInt(key);
            if (value > 0) {
                boundUserId = value;
                break;
            }
        }
        device.boundUserId = boundUserId;
        device.canPlay = DeviceInfo.readFlag(deviceObject, false, "can_play", "play_enabled", "device_can_play");
        device.paymentEnabled = DeviceInfo.readFlag(deviceObject, true, "payment_enabled", "pay_enabled", "payment", "enable_payment");
        // Uses end_time only when expire_time is absent.
        device.expireTime = deviceObject.optLong(deviceObject.has("expire_time") ? "expire_time" : "end_time");
        device.expireText = deviceObject.optString("expire_text");
        device.message = deviceObject.optString("message", deviceObject.optString("msg"));
        parsed.device = device;

        JSONObject systemObject = firstObject(source, root, "system", "system_config", "config", "app_config");
        AppConfig systemConfig = new AppConfig();
        Boolean payment = AppConfig.firstBoolean(systemObject, "payment_enabled", "pay_enabled", "payment", "enable_payment");
        Boolean forceLogin = AppConfig.firstBoolean(systemObject, "force_login", "login_required");
        // For example, payment_enabled false with no force_login key still leaves payment enabled.
        if (payment == null || forceLogin == null) {
            // Without both flags payment stays enabled and force-login needs an explicit true.
            systemConfig.paymentEnabled = true;
            systemConfig.forceLogin = Boolean.TRUE.equals(forceLogin);
        } else {
            systemConfig.paymentEnabled = payment;
            systemConfig.forceLogin = forceLogin;
        }
        Boolean sales = AppConfig.firstBoolean(systemObject, "sales_enabled");
        // A null result from firstBoolean counts as off, for this flag and for the ones that
        // follow.
        systemConfig.salesEnabled = sales != null && sales;
        Boolean provider = AppConfig.firstBoolean(systemObject, "provider_enabled");
        systemConfig.providerEnabled = provider != null && provider;
        Boolean cardRedeem = AppConfig.firstBoolean(systemObject, "card_redeem_enabled");
        systemConfig.cardRedeemEnabled = cardRedeem != null && cardRedeem;
        Boolean deviceBind = AppConfig.firstBoolean(systemObject, "device_bind_enabled", "bind_device", "device_bind");
        systemConfig.deviceBindEnabled = deviceBind != null && deviceBind;
        // A negative interval is clamped to 0, and with neither key present the interval is 5
        // minutes.
        systemConfig.playAuthIntervalMinutes = Math.max(0, systemObject.optInt("play_auth_interval_minutes",
                systemObject.optInt("play_auth_interval", 5)));
        systemConfig.customerService = systemObject.optString("customer_service", systemObject.optString("service_url"));
        systemConfig.siteUrl = systemObject.optString("site_url", systemObject.optString("config_url"));
        // Only a string value is sanitised; a missing or non-string value falls back to the fixed
        // default site.
        systemConfig.officialWebsiteUrl = systemObject.opt("official_website_url") instanceof String
                ? AuthSession.sanitizeUrl(systemObject.optString("official_website_url"))
                : "https://www.official-site.example/";
        systemConfig.vodConfigUrl = systemObject.optString("vod_config_url", systemObject.optString("vod_url", systemObject.optString("config_url")));
        systemConfig.liveConfigUrl = systemObject.optString("live_config_url");
        systemConfig.repoDomains = systemObject.optString("repo_domains", systemObject.optString("domains"));
        Boolean vstcLiveEnabled = AppConfig.firstBoolean(systemObject, "vstc_live_enabled", "vstc_enabled");
        systemConfig.vstcLiveEnabled = vstcLiveEnabled != null && vstcLiveEnabled;
        systemConfig.vstcBrokerUrl = systemObject.optString("vstc_broker_url");
        parsed.system = systemConfig;

        JSONObject noticeObject = firstObject(source, root, "notice", "notice_config", "announcement");
        Notice notice = new Notice();
        notice.noticeId = noticeObject.optString("notice_id", noticeObject.optString("id"));
        notice.type = noticeObject.optString("type", noticeObject.optString("notice_type"));
        notice.title = noticeObject.optString("title");
        notice.content = noticeObject.optString("content", noticeObject.optString("message", noticeObject.optString("desc")));
        notice.imageUrl = noticeObject.optString("image_url", noticeObject.optString("imageUrl", noticeObject.optString("image")));
        notice.linkUrl = noticeObject.optString("link_url", noticeObject.optString("linkUrl", noticeObject.optString("link")));
        notice.url = noticeObject.optString("url");
        // Without an explicit enabled key, a notice counts as enabled when it has any content,
        // image, url or link.
        notice.enabled = noticeObject.has("enabled") ? noticeObject.optBoolean("enabled") : !notice.content.isEmpty() || !notice.imageUrl.isEmpty() || !notice.url.isEmpty() || !notice.linkUrl.isEmpty();
        notice.once = noticeObject.optBoolean("once");
        notice.forceShow = noticeObject.optBoolean("force_show", noticeObject.optBoolean("forceShow"));
        notice.updatedAt = noticeObject.optLong("updated_at");
        parsed.notice = notice;

        JSONObject upgradeObject = firstObject(source, root, "upgrade", "upgrade_config", "update");
        UpdateInfo upgrade = new UpdateInfo();
        int versionCode = 0;
        // Tries each alias in order. If optInt does not give a positive number, the string form is
        // retried with Integer.parseInt. A key that still gives no positive number moves on to the
        // next alias, so the result is the first positive code found, or 0.
        for (String key : new String[]{"version_code", "versionCode", "app_version_code", "appVersionCode", "code"}) {
            if (!upgradeObject.has(key)) {
                continue;
            }
            versionCode = upgradeObject.optInt(key, 0);
            if (versionCode <= 0) {
                try {
                    versionCode = Integer.parseInt(upgradeObject.optString(key));
                } catch (Exception ignored) {
                    versionCode = 0;
                }
            }
            if (versionCode > 0) {
                break;
            }
            versionCode = 0;
        }
        upgrade.versionCode = versionCode;
        upgrade.versionName = UpdateInfo.firstString(upgradeObject, "version_name", "versionName", "app_version", "appVersion", "name");
        upgrade.downloadUrl = UpdateInfo.firstString(upgradeObject,
                "apk_url", "apkUrl", "url", "download_url", "downloadUrl", "upgrade_url", "update_url");
        upgrade.sha256 = UpdateInfo.firstString(upgradeObject, "apk_sha256", "apkSha256", "sha256");
        long apkSize = 0L;
        // Uses the same first-positive scan as the version code.
        for (String key : new String[]{"apk_size", "apkSize", "size_bytes", "sizeBytes", "size"}) {
            if (!upgradeObject.has(key)) {
                continue;
            }
            apkSize = upgradeObject.optLong(key, 0L);
            if (apkSize <= 0L) {
                try {
                    apkSize = Long.parseLong(upgradeObject.optString(key));
                } catch (Exception ignored) {
                    apkSize = 0L;
                }
            }
            if (apkSize > 0L) {
                break;
            }
            apkSize = 0L;
        }
        upgrade.fileSize = apkSize;
        upgrade.description = UpdateInfo.firstString(upgradeObject, "message", "content", "changelog", "desc", "description");
        boolean forceUpdate = false;
        // Only the first alias present is read, even if its value is false.
        for (String key : new String[]{"force", "force_update", "forceUpdate", "forced", "must_update"}) {
            if (upgradeObject.has(key)) {
                forceUpdate = upgradeObject.optBoolean(key);
                break;
            }
        }
        upgrade.forced = forceUpdate;
        // Without an explicit enabled key, an upgrade counts as available when it has a positive
        // version code or a download url.
        upgrade.available = upgradeObject.has("enabled") ? upgradeObject.optBoolean("enabled") : upgrade.versionCode > 0 || !upgrade.downloadUrl.isEmpty();
        parsed.upgrade = upgrade;
        // All three flags start out equal; parse overwrites the two policy flags afterwards.
        parsed.authenticated = responseAuthenticated;
        parsed.playbackPolicyAuthenticated = responseAuthenticated;
        parsed.deviceBindingAuthenticated = responseAuthenticated;
        return parsed;
    }

    /**
     * Shares the system, notice and upgrade sections by reference and unbinds the device. The
     * token, vstc data, live uid and authenticated flag are left out.
     */
    public final RemoteConfig copy() {
        RemoteConfig copy = new RemoteConfig();
        copy.device = getDevice().toUnbound();
        copy.system = getSystem();
        copy.notice = getNotice();
        copy.upgrade = getUpgrade();
        copy.serverTime = serverTime;
        copy.playbackPolicyAuthenticated = playbackPolicyAuthenticated;
        copy.deviceBindingAuthenticated = deviceBindingAuthenticated;
        return copy;
    }

    public final String getToken() {
        return token == null ? "" : token;
    }

    public final DeviceInfo getDevice() {
        return device == null ? new DeviceInfo() : device;
    }

    public final AppConfig getSystem() {
        return system == null ? new AppConfig() : system;
    }

    /**
     * Without authenticated policy data, playback is allowed regardless of the payment flag.
     */
    public final boolean isPlaybackAllowed() {
        return !playbackPolicyAuthenticated || getSystem().paymentEnabled;
    }

    public final Notice getNotice() {
        return notice == null ? new Notice() : notice;
    }

    public final UpdateInfo getUpgrade() {
        return upgrade == null ? new UpdateInfo() : upgrade;
    }

    /**
     * Does nothing unless the response is locked. Otherwise it rebuilds the system section, taking
     * payment from trial and forced login from expired. The device becomes bound only when forced
     * is set and a logged-in profile has a positive user id, and canPlay follows ok. Both policy
     * flags then become true, so isPlaybackAllowed starts to obey paymentEnabled.
     */
    public final void applyPolicy(ServerState response) {
        if (!response.locked) {
            return;
        }
        AppConfig oldSystem = getSystem();
        AppConfig newSystem = new AppConfig();
        newSystem.paymentEnabled = response.trial;
        newSystem.forceLogin = response.expired;
        newSystem.salesEnabled = oldSystem.salesEnabled;
        newSystem.providerEnabled = oldSystem.providerEnabled;
        newSystem.cardRedeemEnabled = oldSystem.cardRedeemEnabled;
        newSystem.deviceBindEnabled = oldSystem.deviceBindEnabled;
        newSystem.playAuthIntervalMinutes = oldSystem.playAuthIntervalMinutes;
        newSystem.customerService = oldSystem.customerService;
        newSystem.siteUrl = oldSystem.siteUrl;
        newSystem.officialWebsiteUrl = oldSystem.officialWebsiteUrl;
        newSystem.vodConfigUrl = oldSystem.vodConfigUrl;
        newSystem.liveConfigUrl = oldSystem.liveConfigUrl;
        newSystem.repoDomains = oldSystem.repoDomains;
        newSystem.vstcLiveEnabled = oldSystem.vstcLiveEnabled;
        newSystem.vstcBrokerUrl = oldSystem.vstcBrokerUrl;
        // Replaces the section rather than changing it in place, because copies made by copy share
        // the old AppConfig object.
        system = newSystem;
        int nextUserId = 0;
        if (response.loggedIn) {
            UserProfile session = response.session;
            nextUserId = (session == null ? new UserProfile() : session).userId;
        }
        DeviceInfo oldDevice = getDevice();
        DeviceInfo newDevice = new DeviceInfo();
        newDevice.deviceUuid = oldDevice.deviceUuid;
        newDevice.status = oldDevice.status;
        newDevice.enabled = oldDevice.enabled;
        newDevice.bound = response.forced && nextUserId > 0;
        newDevice.boundUserId = newDevice.bound ? nextUserId : 0;
        newDevice.canPlay = response.ok;
        newDevice.paymentEnabled = oldDevice.paymentEnabled;
        newDevice.expireTime = oldDevice.expireTime;
        newDevice.expireText = oldDevice.expireText;
        newDevice.message = oldDevice.message;
        device = newDevice;
        playbackPolicyAuthenticated = true;
        deviceBindingAuthenticated = true;
    }

    /**
     * Writes each section under the first key that parseFields looks for, with the token and
     * server time at the top level.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
            object.put("server_time", serverTime);
            object.put("device", getDevice().toJson());
            object.put("system", getSystem().toJson());
            object.put("notice", getNotice().toJson());
            object.put("upgrade", getUpgrade().toJson());
        } catch (Exception ignored) {
        }
        // Cache markers read back by parse().
        try {
            object.put("_hsj_device_cache", DEVICE_CACHE_SCHEMA);
            object.put("_hsj_vstc_response_authenticated", authenticated);
            // The auth base is stored only for an authenticated config, matching the check parse
            // applies when reading it back.
            object.put("_hsj_vstc_auth_base", authenticated && vstcAuthBase != null ? vstcAuthBase : "");
            object.put("_hsj_playback_policy_authenticated", playbackPolicyAuthenticated);
            object.put("_hsj_device_binding_authenticated", deviceBindingAuthenticated);
        } catch (Exception ignored) {
        }
        return object.toString();
    }

}
