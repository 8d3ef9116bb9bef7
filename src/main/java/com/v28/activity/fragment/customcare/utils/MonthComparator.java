/*
 * Orders Linkman items by month, parsed as the second dash-separated part of num4.
 */
package com.v28.activity.fragment.customcare.utils;

import client.Linkman;

import java.util.Comparator;

public class MonthComparator  implements Comparator<Object>{

    @Override
    public int compare(Object lhs, Object rhs) {
        int result = 0;
        try {
          int lh = Integer.parseInt(((Linkman) lhs).getnum4().split("-")[1]);
          int rh = Integer.parseInt(((Linkman) rhs).getnum4().split("-")[1]);
            result = rh - lh;
            // result - result*2 negates rh - lh, so months 3 and 5 give -2 and month 3 sorts
            // first; any parse or cast failure leaves 0.
            return result - result*2;
        } catch (Exception e) {
        }
        return result;
    }

}
