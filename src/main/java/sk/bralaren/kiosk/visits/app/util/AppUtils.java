package sk.bralaren.kiosk.visits.app.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class AppUtils {

    /**
     * Turns the JSON that WebView.evaluateJavascript hands back into plain text: "\"reader\""
     * gives reader, null or an undefined result gives an empty text.
     */
    public static String clearJSvalue(String value) {
        if (value == null) {
            return "";
        }
        JsonElement element = new JsonParser().parse(value);
        if (element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
