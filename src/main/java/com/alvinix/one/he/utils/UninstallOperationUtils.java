/*
 * Records when each package name was added and answers whether the five-minute wait (300000 ms)
 * since then has passed. The map is static but created in the private constructor, so it exists
 * only after getInstance has run. Expired entries are pruned only during add.
 */
package com.alvinix.one.he.utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UninstallOperationUtils {
    private static final String TAG = "UninstallOperationUtils";
    private static final long WAITING_TIME = 300000L;
    private static Map<String, Date> map;
    private static UninstallOperationUtils instance;

    private UninstallOperationUtils() {
        map = new HashMap<>();
    }

    public static UninstallOperationUtils getInstance() {
        if (instance == null) {
            instance = new UninstallOperationUtils();
        }
        return instance;
    }

    private void updateMap() {
        Date nowDate = new Date();
        long currentMillisecondsTime = nowDate.getTime();
        Iterator<Map.Entry<String, Date>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Date> entry = iterator.next();
            Date packageDate = entry.getValue();
            long packageMillisecondsTime = packageDate.getTime();
            // The comparison is strict, so an entry exactly 300000 ms old is kept until a later
            // add.
            if (packageMillisecondsTime + WAITING_TIME < currentMillisecondsTime) {
                iterator.remove();
            }
        }
    }

    public void add(String packageName) {
        // Adding a package again replaces its time, which restarts the wait.
        map.put(packageName, new Date());
        updateMap();
    }

    /**
     * An unknown or pruned package reports true. Example: a package added at time t reports false
     * at t + 299999 ms and also at t + 300000 ms, and true from t + 300001 ms.
     */
    public boolean isTimeConsumed(String packageName) {
        Date dateEntry = map.get(packageName);
        if (dateEntry == null) {
            return true;
        } else {
            long currentMillisecondsTime = new Date().getTime();
            return dateEntry.getTime() + WAITING_TIME < currentMillisecondsTime;
        }
    }
}
