package com.solverel.utility;

import com.solverel.entity.Etalon;
import com.solverel.entity.PhysicalStoreInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortListUtils {

    /** Bar specifications by weight (title, in grams), lightest first. */
    public static List<Etalon> sortStrMethod(List<Etalon> list) {
        Collections.sort(list, new Comparator<Etalon>() {
            @Override
            public int compare(Etalon a, Etalon b) {
                return Double.compare(Double.parseDouble(a.getTitle()), Double.parseDouble(b.getTitle()));
            }
        });
        return list;
    }

    /** Shops grouped by region, as the region headers of the shop lists need. */
    public static List<PhysicalStoreInfo> sortStringMethod(List<PhysicalStoreInfo> list) {
        Collections.sort(list, new Comparator<PhysicalStoreInfo>() {
            @Override
            public int compare(PhysicalStoreInfo a, PhysicalStoreInfo b) {
                return a.getRegion().compareTo(b.getRegion());
            }
        });
        return list;
    }
}
