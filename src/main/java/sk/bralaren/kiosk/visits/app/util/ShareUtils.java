/*
 * Stores the app's InternalSettings as one Gson-encoded JSON string under a single key of a
 * private preferences file. Each read decodes a fresh object, or builds localhost defaults while
 * nothing is stored. A change therefore reaches later readers only after setInternalSettings
 * writes the whole object back. getInstance creates a new wrapper on every call, and all wrappers
 * read the same file.
 */
package sk.bralaren.kiosk.visits.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import sk.bralaren.kiosk.visits.api.internal.InternalSettings;
import sk.bralaren.kiosk.visits.api.internal.IsPrinter;
import sk.bralaren.kiosk.visits.api.internal.IsServer;

/**
 * Keeps the InternalSettings as JSON in SharedPreferences. Until something is stored, the
 * settings point at this machine.
 */
public class ShareUtils {

    private static final String PREFERENCES_NAME = "kiosk_visits";
    private static final String KEY_INTERNAL_SETTINGS = "internal_settings";

    private static final String DEFAULT_HOSTNAME = "http://localhost:8080";
    private static final String DEFAULT_MAIN_URI = "/visits";
    private static final String DEFAULT_PRINTER_ADDRESS = "localhost";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private ShareUtils(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static ShareUtils getInstance(Context context) {
        return new ShareUtils(context);
    }

    /**
     * Each call returns a new object, so a caller may change it and store it back.
     */
    public InternalSettings getInternalSettings() {
        // Null means nothing has been saved yet; the defaults built below are not written, so they
        // are rebuilt on each read until a save.
        String json = preferences.getString(KEY_INTERNAL_SETTINGS, null);
        if (json != null) {
            return gson.fromJson(json, InternalSettings.class);
        }
        return InternalSettings.builder()
                .server(IsServer.builder()
                        .hostnameMap(activeEntry(DEFAULT_HOSTNAME))
                        .mainUriMap(activeEntry(DEFAULT_MAIN_URI))
                        .apiKey("")
                        .build())
                .printer(IsPrinter.builder()
                        .printerRpiIpMap(activeEntry(DEFAULT_PRINTER_ADDRESS))
                        .printerIpMap(activeEntry(DEFAULT_PRINTER_ADDRESS))
                        .build())
                .build();
    }

    public void setInternalSettings(InternalSettings internalSettings) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getInternalSettings right after already sees this JSON.
        preferences.edit().putString(KEY_INTERNAL_SETTINGS, gson.toJson(internalSettings)).apply();
    }

    /**
     * The settings dialogs list the entries in insertion order.
     */
    private static Map<String, Boolean> activeEntry(String key) {
        // The single key is marked true, which makes it the active entry of that map.
        Map<String, Boolean> map = new LinkedHashMap<>();
        map.put(key, true);
        return map;
    }
}
