package sk.bralaren.kiosk.visits.api.internal;

import java.util.Map;

import lombok.Builder;
import lombok.Data;

/**
 * Each map links an address to whether it is the active one; the setters leave exactly one entry
 * true.
 */
@Data
@Builder
public class IsPrinter {
    Map<String, Boolean> printerRpiIpMap;
    Map<String, Boolean> printerIpMap;

    public String getActivePrinterRpiIp() {
        String activePrinterAddress = null;
        if (printerRpiIpMap != null) {
            for (Map.Entry<String, Boolean> entry : printerRpiIpMap.entrySet()) {
                String key = entry.getKey();
                Boolean value = entry.getValue();
                // If several entries are true, the last one in the map's iteration order wins.
                if (value) {activePrinterAddress = key;}
            }
        }
        /*
         * If there is no printer ip active, update the first one in the list to true (active)
         * And use recursion to check for active printer again. Without entries, there is none.
         */
        if (activePrinterAddress == null && printerRpiIpMap != null && !printerRpiIpMap.isEmpty()) {
            // The getter marks the first entry in iteration order as active, so reading it changes
            // the map. The recursive call then finds that entry, so it recurses only once.
            Map.Entry<String, Boolean> entry = printerRpiIpMap.entrySet().iterator().next();
            entry.setValue(true);
            activePrinterAddress = getActivePrinterRpiIp();
        }
        return activePrinterAddress;
    }

    public void setNewPrinterRpiIp(String newPrinterRpiIp) {
        if (!printerRpiIpMap.containsKey(newPrinterRpiIp)) {
            // Set newPrinterRpiIp if not found in current map. It will be set to active later, so put it to true first
            printerRpiIpMap.put(newPrinterRpiIp, true);
        }
        // The new key is added before this loop, so the loop only replaces values of existing
        // keys. Afterwards only the new address is true.
        for (Map.Entry<String, Boolean> entry : printerRpiIpMap.entrySet()) {
            String key = entry.getKey();
            if (key.equals(newPrinterRpiIp)) {
                printerRpiIpMap.put(key, true);
            } else {
                printerRpiIpMap.put(key, false);
            }
        }
    }

    /**
     * Same rules as getActivePrinterRpiIp, applied to printerIpMap, including activating the first
     * entry when none is true.
     */
    public String getActivePrinterIp() {
        String activePrinterAddress = null;
        if (printerIpMap != null) {
            for (Map.Entry<String, Boolean> entry : printerIpMap.entrySet()) {
                String key = entry.getKey();
                Boolean value = entry.getValue();
                if (value) {activePrinterAddress = key;}
            }
        }
        /*
         * If there is no printer ip active, update the first one in the list to true (active)
         * And use recursion to check for active printer again. Without entries, there is none.
         */
        if (activePrinterAddress == null && printerIpMap != null && !printerIpMap.isEmpty()) {
            Map.Entry<String, Boolean> entry = printerIpMap.entrySet().iterator().next();
            entry.setValue(true);
            activePrinterAddress = getActivePrinterIp();
        }
        return activePrinterAddress;
    }

    public void setNewPrinterIp(String newPrinterIp) {
        if (!printerIpMap.containsKey(newPrinterIp)) {
            // Set newPrinterIp if not found in current map. It will be set to active later, so put it to true first
            printerIpMap.put(newPrinterIp, true);
        }
        // Only existing keys are overwritten here, leaving newPrinterIp as the single true entry.
        for (Map.Entry<String, Boolean> entry : printerIpMap.entrySet()) {
            String key = entry.getKey();
            if (key.equals(newPrinterIp)) {
                printerIpMap.put(key, true);
            } else {
                printerIpMap.put(key, false);
            }
        }
    }
}
