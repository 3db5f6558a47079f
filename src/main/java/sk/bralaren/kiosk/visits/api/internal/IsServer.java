package sk.bralaren.kiosk.visits.api.internal;

import java.util.Map;

import lombok.Builder;
import lombok.Data;

/**
 * Uses the same scheme as IsPrinter: each map links a candidate to whether it is in use, and the
 * setters keep exactly one true.
 */
@Data
@Builder
public class IsServer {
    Map<String, Boolean> hostnameMap;
    Map<String, Boolean> mainUriMap;
    String apiKey;

    public String getActiveHostname() {
        String activeHostname = null;
        if (hostnameMap != null) {
            for (Map.Entry<String, Boolean> entry : hostnameMap.entrySet()) {
                String key = entry.getKey();
                Boolean value = entry.getValue();
                // When more than one value is true, the last one iterated is returned.
                if (value) {activeHostname = key;}
            }
        }
        /*
         * If there is no hostname active, update the first one in the list to true (active)
         * And use recursion to check for active hostname again. Without entries, there is none.
         */
        if (activeHostname == null && hostnameMap != null && !hostnameMap.isEmpty()) {
            // This makes the first entry active as a side effect of reading. The repeated call
            // then returns it, so the recursion goes one level deep.
            Map.Entry<String, Boolean> entry = hostnameMap.entrySet().iterator().next();
            entry.setValue(true);
            activeHostname = getActiveHostname();
        }
        return activeHostname;
    }

    public void setNewHostname(String newHostname) {
        if(!hostnameMap.containsKey(newHostname)) {
            hostnameMap.put(newHostname, true);
        }
        // The key is inserted before iterating, so this loop only rewrites values and ends with
        // newHostname as the only true entry.
        for (Map.Entry<String, Boolean> entry : hostnameMap.entrySet()) {
            String key = entry.getKey();
            if (key.equals(newHostname)) {
                hostnameMap.put(key, true);
            } else {
                hostnameMap.put(key, false);
            }
        }
    }

    /**
     * Same rules as getActiveHostname, applied to mainUriMap.
     */
    public String getActiveMainUri() {
        String activeMainUri = null;
        if (mainUriMap != null) {
            for (Map.Entry<String, Boolean> entry : mainUriMap.entrySet()) {
                String key =  entry.getKey();
                Boolean value = entry.getValue();
                if (value) {activeMainUri = key;}
            }
        }
        /*
         * If there is no main server URI active, update the first one in the list to true (active)
         * And use recursion to check for active main server URI again. Without entries, there is none.
         */
        if (activeMainUri == null && mainUriMap != null && !mainUriMap.isEmpty()) {
            Map.Entry<String, Boolean> entry = mainUriMap.entrySet().iterator().next();
            entry.setValue(true);
            activeMainUri = getActiveMainUri();
        }
        return activeMainUri;
    }

    public void setNewMainUri(String newMainUri) {
        if(!mainUriMap.containsKey(newMainUri)) {
            mainUriMap.put(newMainUri, true);
        }
        // Same as setNewHostname: exactly one URI stays true.
        for (Map.Entry<String, Boolean> entry : mainUriMap.entrySet()) {
            String key = entry.getKey();
            if (key.equals(newMainUri)) {
                mainUriMap.put(key, true);
            } else {
                mainUriMap.put(key, false);
            }
        }
    }
}
