/*
 * Orders strings by where their first character falls in a caller-given sequence of initials, and
 * falls back to plain string order when no sequence is given. The constructor keeps the caller's
 * list reference, so later edits to that list change how compare ranks. compare rebuilds the
 * initials string from the list on every call.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * 自定义排序/字段对比算法（以字符串的首字母作为排序关键）
 * 
 * <p>目标： 按照指定的字母顺序进行对比</p>
 */
public final class InitialOrderComparator implements Serializable, Comparator {

    /**
     * 首指定顺序的字符串List列表
     */
    private transient List<String> order;
    
    /**
     * 构造函数，以指定的List作为字母的对比顺序
     * @param order 指定顺序
     */
    public InitialOrderComparator(final List<String> order) {
        super();
        this.order = order;
    }
    
    /**
     * 按照"{@link #order}"指定的字母顺序进行对比。双方首字母都未包含进顺序列表时，即认定为相同
     * <pre>
     * 1. 只要Object不为String，抛类型转换错误
     * 2. 若顺序为空，则按照字符串的自然顺序（default）进行比较： 
     *      1> 若lhs\rhs只有一个为空，则为空的一方大于非空的一方；
     *      2> 若都为空则相等；
     *      3> 若都非空，则按照字符串的自然顺序比较；
     * 3. 从指定字符串列表中抽取首字符，并从中查找lhs\rhs的首字符，按查找到的位置比较，位置一致则认为相同； 
     * 4. 若lhs\rhs之一在指定顺序的列中未找到，则分两种情况：
     *      1> 双方都未找到，则认为相同；
     *      2> 其中一方未找到，则未找到者一方大于已找到者；
     *  </pre>
     *  
     *  @param lhs 左侧元素
     *  @param rhs 右侧元素
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(final Object lhs, final Object rhs) {
        final String from = (String) lhs;
        final String to = (String) rhs;
        // With no order list, null or empty strings sort after non-empty ones; for example,
        // compare("", "A") returns 1.
        if (order == null || order.isEmpty()) {
            if (from == null || from.isEmpty()) {
                if (to == null || to.isEmpty()) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                if (to == null || to.isEmpty()) {
                    return -1;
                } else {
                    return from.compareTo(to);
                }
            }
        }
        
        // Only the first character of each non-empty entry counts, so the order ["Apple", "",
        // "Cherry"] gives the initials "AC".
        final StringBuilder initials = new StringBuilder();
        for (String first : order) {
            if (first == null || first.isEmpty()) {
                continue;
            }
            initials.append(first.charAt(0));
        }

        // indexOf returns the first match, so a repeated initial ranks at its earliest position.
        // With initials "ABC", comparing "Bob" with "Ann" gives 1 - 0 = 1, which puts "Bob" after
        // "Ann".
        final int pos1 = initials.toString().indexOf(from.charAt(0));
        final int pos2 = initials.toString().indexOf(to.charAt(0));
        // Strings whose initial is not in the sequence sort after every string whose initial is
        // found, and they tie with each other.
        if (pos1 < 0) {
            if (pos2 < 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (pos2 < 0) {
                return -1;
            } else {
                return pos1 - pos2;
            }
        }
    }
    
    
}
