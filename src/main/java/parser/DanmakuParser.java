/*
 * Downloads the URL with a blocking call and collects, in document order, the raw text of each <d>
 * element, found by a regular expression rather than an XML parser.
 */
package parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import http.Http;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import okhttp3.Response;

/** Danmaku from a URL: the texts of the <d> entries of its XML. */
public final class DanmakuParser extends BaseDanmakuParser {
    public final String url;

    public DanmakuParser(String url) {
        this.url = url;
    }

    @Override
    public List<String> parse() {
        List<String> items = new ArrayList<>();
        // The response is closed after reading; a failed request or body read returns the list
        // empty.
        try (Response response = Http.newCall(url).execute()) {
            Matcher matcher = Pattern.compile("<d[^>]*>([^<]*)</d>").matcher(response.body().string());
            while (matcher.find()) items.add(matcher.group(1));
        } catch (Exception ignored) {
        }
        return items;
    }
}
