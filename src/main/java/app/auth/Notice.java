/*
 * Holds a server notice and writes it as JSON with snake_case keys, empty strings for null text
 * and text as the default type.
 */
package app.auth;

import org.json.JSONObject;

public final class Notice {
    public boolean enabled;
    public String noticeId;
    public String type;
    public String title;
    public String content;
    public String imageUrl;
    public String linkUrl;
    public String url;
    public boolean once;
    public boolean forceShow;
    public long updatedAt;

    public String type() {
        // A null or empty type reads as text, which is also what toJson writes.
        return type == null || type.isEmpty() ? "text" : type;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("notice_id", noticeId == null ? "" : noticeId);
            object.put("type", type());
            object.put("title", title == null ? "" : title);
            object.put("content", content == null ? "" : content);
            object.put("image_url", imageUrl == null ? "" : imageUrl);
            object.put("link_url", linkUrl == null ? "" : linkUrl);
            object.put("url", url == null ? "" : url);
            object.put("enabled", enabled);
            object.put("once", once);
            object.put("force_show", forceShow);
            // Written as the raw number, with no conversion.
            object.put("updated_at", updatedAt);
        } catch (Exception ignored) {
        }
        return object;
    }
}
