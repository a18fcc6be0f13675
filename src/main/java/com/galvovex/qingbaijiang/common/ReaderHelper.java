/*
 * Turns the "articles" entry of a parsed answer into a list of string maps, one per JSON article
 * object, with every value as text.
 */
package com.galvovex.qingbaijiang.common;

import com.galvovex.qingbaijiang.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReaderHelper {
    /**
     * The rows of map's "articles" (a JSON array of article objects), from index start on, each
     * as its fields in text.
     */
    public static ArrayList<HashMap<String, String>> getColumnArticalsList(Map<String, Object> map, int start) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        try {
            // String.valueOf accepts the entry either as text or as a JSONArray, whose toString is
            // its JSON. A missing entry becomes "null", which fails to parse and leaves the list
            // empty.
            JSONArray articles = new JSONArray(String.valueOf(map.get("articles")));
            // Rows before start are skipped. With 5 articles and start 2, rows 2 to 4 come back; a
            // start past the end gives an empty list.
            for (int i = start; i < articles.length(); i++) {
                JSONObject article = articles.getJSONObject(i);
                HashMap<String, String> row = new HashMap<>();
                for (Iterator<String> keys = article.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.put(key, article.optString(key));
                }
                list.add(row);
            }
        } catch (JSONException e) {
            // A parse failure ends the loop but keeps the rows already added. So a bad article in
            // the middle of the array cuts the list short rather than emptying it.
            LogUtil.debug("ReaderHelper", "articles not readable: " + e);
        }
        return list;
    }
}
