/*
 * Holds a replaceable map from service-level names to sets of company and car-class keys, and
 * answers whether two keys share a level. CarClassKey compares by content, so the set lookups
 * match equal keys rather than identical objects.
 */
package com.sellarel.jlimomapprototype.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CarClassUtils {
    /**
     * Starts empty, so compareByServiceLevel returns false until a map is installed.
     */
    private static Map<String, Set<CarClassKey>> serviceLevelCarClassMap = new HashMap<>();

    /**
     * Replaces the whole map with the given reference; it is not merged with or copied from the
     * previous one.
     */
    public static synchronized void setServiceLevelCarClassMap(Map<String, Set<CarClassKey>> serviceLevelCarClassMap) {
        CarClassUtils.serviceLevelCarClassMap = serviceLevelCarClassMap;
    }

    // Returns true if both car classes belong to the same service level
    public static boolean compareByServiceLevel(
            CarClassKey cc1, CarClassKey cc2) {
        // Scans every level and returns at the first whose set holds both keys. A key listed under
        // several levels matches if any one of them also holds the other key. compare(k, k) is
        // true only if k appears in some set.
        for (String serviceLevel : serviceLevelCarClassMap.keySet()) {
            if (serviceLevelCarClassMap.get(serviceLevel).contains(cc1) && serviceLevelCarClassMap.get(serviceLevel).contains(cc2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Immutable pair; either field may be null.
     */
    public static class CarClassKey {
        private final String compId;
        private final String carClassId;

        public CarClassKey(String compId, String carClassId) {
            this.compId = compId;
            this.carClassId = carClassId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CarClassKey that = (CarClassKey) o;

            // Null-safe field comparison, so two null compIds count as equal.
            if (compId != null ? !compId.equals(that.compId) : that.compId != null) return false;
            return carClassId != null ? carClassId.equals(that.carClassId) : that.carClassId == null;

        }

        @Override
        public int hashCode() {
            // Combines both fields with the usual multiplier of 31, with a null field contributing
            // 0, so keys that are equal under equals get equal hashes. Two null fields give 0.
            int result = compId != null ? compId.hashCode() : 0;
            result = 31 * result + (carClassId != null ? carClassId.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Prints null fields as "null", for example "[null,x]".
            return "[" + compId + "," + carClassId + "]";
        }
    }
}
