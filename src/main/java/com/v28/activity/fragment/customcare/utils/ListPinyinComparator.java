/*
 * Orders lists of Linkman by the num3 value of each list's first element; that value is encoded as
 * GB2312 and read back as ISO-8859-1, so compareTo compares the encoded bytes one by one as
 * unsigned values.
 */
package com.v28.activity.fragment.customcare.utils;

import client.Linkman;

import java.util.Comparator;
import java.util.List;

public class ListPinyinComparator  implements Comparator<Object>{

    @Override
    public int compare(Object lhs, Object rhs) {
        
        int result = 0 ;
        try {
            String lh = new String(((List<Linkman>)lhs).get(0).getnum3().toString().getBytes("GB2312"),"ISO-8859-1");
            String rh = new String(((List<Linkman>)rhs).get(0).getnum3().toString().getBytes("GB2312"),"ISO-8859-1");
            result = lh.compareTo(rh);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result ;
        
    }

}
