package util;

import com.example.search.model.HotWordInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.model.NewsSource;

/**
 * Reads the hot-word and hot-site answers of the search server. Each is a JSON array of objects,
 * or an object holding that array under "data". Entries that are not objects are skipped; text
 * that is not JSON gives an empty list.
 */
public final class ItemParser {

    private ItemParser() {
    }

    /** Objects with word, displayName, url, category, source, iconUrl, rank, trend and hint. */
    public static List parseHotWords(String text) {
        List<HotWordInfo> words = new ArrayList<>();
        JSONArray array = toArray(text);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            HotWordInfo info = new HotWordInfo();
            info.setWord(item.optString("word", null));
            info.setDisplayName(item.optString("displayName", null));
            info.setUrl(item.optString("url", null));
            info.setCategory(item.optString("category", null));
            info.setSource(item.optString("source", null));
            info.setIconUrl(item.optString("iconUrl", null));
            info.setRank(item.optString("rank", null));
            info.setTrend(item.optString("trend", null));
            info.setHint(item.optString("hint", null));
            words.add(info);
        }
        return words;
    }

    /** Objects with name, iconUrl and url. */
    public static List parseSites(String text) {
        List<NewsSource> sites = new ArrayList<>();
        JSONArray array = toArray(text);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            sites.add(new NewsSource(item.optString("name", ""), item.optString("iconUrl", null),
                    item.optString("url", null)));
        }
        return sites;
    }

    private static JSONArray toArray(String text) {
        if (text == null) {
            return new JSONArray();
        }
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed);
            }
            if (trimmed.startsWith("{")) {
                JSONArray data = new JSONObject(trimmed).optJSONArray("data");
                return data != null ? data : new JSONArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }
}
