/*
 * Orders passenger list entries by one of four keys chosen with setSortMode: English name, booking
 * code, cabin code or level. compare first pushes null entries to the end, then hands off to one
 * method per key. The code, cabin and level methods fall back to name order on a tie. Cabin order
 * uses the list given to setCabinOrder when that list is non-empty, and plain string order
 * otherwise. The mode and the cabin list are mutable fields read on each call, so set them before
 * a sort starts and leave them alone during it.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.text.TextUtils;

import com.tallevia.pss.skyone.react.bgsp.model.BGSPPassengerListItemData;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 乘客汇总列表项目排序对比器
 */
public final class PassengerComparator implements Serializable, Comparator {

    /**
     * 英文名排序
     */
    static final int SORT_BY_ENGLISH_NAME = 0;
    
    /**
     * 编码排序
     */
    static final int SORT_BY_CONFIRMATION_NUMBER = 1;
    
    /**
     * 舱位排序
     */
    static final int SORT_BY_CLASS_OF_SERVICE = 2;
    
    /**
     * 等级排序
     */
    static final int SORT_BY_LEVEL = 3;
    
    /**
     * 舱位代码排序次序列表
     */
    private transient List<String> cabinOrder;
    
    /**
     * 排序方式标志
     */
    private transient int sortMode = SORT_BY_ENGLISH_NAME;
    
    /**
     * 设置排序方式
     * @param mode 排序标志
     */
    public final void setSortMode(final int mode) {
        // Any value other than the four constants is accepted, and compare then falls back to name
        // order.
        this.sortMode = mode;
    }
    
    /**
     * 设置舱位代码排序基准
     * @param cabinOrder 舱位代码列表
     */
    public final void setCabinOrder(final List<String> cabinOrder) {
        // The cabin list is copied into a list owned by this comparator, so a null argument leaves
        // an empty list, which compareByCabinCode treats the same as having no list.
        if (this.cabinOrder == null) {
            this.cabinOrder = new ArrayList<String>();
        } else {
            this.cabinOrder.clear();
        }
        if (cabinOrder != null) {
            this.cabinOrder.addAll(cabinOrder);
        }
    }
    
    /* （非 Javadoc）
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(final Object from, final Object to) {
        final BGSPPassengerListItemData fromItem = (BGSPPassengerListItemData) from;
        final BGSPPassengerListItemData toItem = (BGSPPassengerListItemData) to;
        
        // Null entries sort last: a null on the left returns 1, a null on the right returns -1,
        // and two nulls tie.
        if (fromItem == null) {
            if (toItem == null) {
                return 0;
            } else {
                return 1;
            }
        }
        
        if (toItem == null) {
            return -1;
        }
        
        switch (sortMode) {
        case SORT_BY_ENGLISH_NAME:
            return compareByName(fromItem, toItem);
            
        case SORT_BY_CONFIRMATION_NUMBER:
            return compareByConfirmation(fromItem, toItem);
            
        case SORT_BY_CLASS_OF_SERVICE:
            return compareByCabinCode(fromItem, toItem);
        
        case SORT_BY_LEVEL:
            return compareByLevel(fromItem, toItem);
        
        default:
            return compareByName(fromItem, toItem);
        }
    }
    
    /**
     * 以乘客的英文名/姓氏进行对比
     * @param fromItem 起始乘客
     * @param toItem 对比乘客
     * @return 对比结果，详见：{@link Comparator#compare(Object, Object)}
     */
    private static int compareByName(final BGSPPassengerListItemData fromItem,
            final BGSPPassengerListItemData toItem) {
        final PassInfo4M fromPass = fromItem.getPassInfo4M();
        final PassInfo4M toPass = toItem.getPassInfo4M();
        
        // The same null-last rule applies to the passenger info and then to the name, so null or
        // empty names go after real ones.
        if (fromPass == null) {
            if (toPass == null) {
                return 0;
            } else {
                return 1;
            }
        }
        
        if (toPass == null) {
            return -1;
        }
        
        final String fromName = fromPass.getPassengerENGName();
        final String toName = toPass.getPassengerENGName();
        if (fromName == null || fromName.isEmpty()) {
            if (toName == null || toName.isEmpty()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (toName == null || toName.isEmpty()) {
                return -1;
            } else {
                // String.compareTo works by character code and is case-sensitive, so "Zhang" sorts
                // before "chen".
                return fromName.compareTo(toName);
            }
        }
    }
    
    /**
     * 以乘客的预约编码进行对比；若相同，则以英文名对比
     * @param fromItem 起始乘客
     * @param toItem 对比乘客
     * @return 对比结果，详见：{@link Comparator#compare(Object, Object)}
     */
    private static int compareByConfirmation(final BGSPPassengerListItemData fromItem,
            final BGSPPassengerListItemData toItem) {
        final PnrInSeg4M fromPnr = fromItem.getPnrInSeg4M();
        final PnrInSeg4M toPnr = toItem.getPnrInSeg4M();
        
        if (fromPnr == null) {
            if (toPnr == null) {
                return 0;
            } else {
                return 1;
            }
        }
        
        if (toPnr == null) {
            return -1;
        }
        
        final String fromCode = fromPnr.getPnrNumber();
        final String toCode = toPnr.getPnrNumber();
        // Missing codes go last. Equal non-empty codes fall through to name order, but two missing
        // codes tie without checking names.
        if (fromCode == null || fromCode.isEmpty()) {
            if (toCode == null || toCode.isEmpty()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (toCode == null || toCode.isEmpty()) {
                return -1;
            } else {
                final int result = fromCode.compareTo(toCode);
                if (result == 0) {
                    return compareByName(fromItem, toItem);
                }
                return result;
            }
        }
    }
    
    /**
     * 以乘客的舱位代码(icsCabin)进行对比；若相同，则以英文名对比
     * @param fromItem 起始乘客
     * @param toItem 对比乘客
     * @return 对比结果，详见：{@link Comparator#compare(Object, Object)}
     */
    private int compareByCabinCode(final BGSPPassengerListItemData fromItem,
            final BGSPPassengerListItemData toItem) {
        final PassInfo4M fromPass = fromItem.getPassInfo4M();
        final PassInfo4M toPass = toItem.getPassInfo4M();
        
        if (fromPass == null) {
            if (toPass == null) {
                return 0;
            } else {
                return 1;
            }
        }
        
        if (toPass == null) {
            return -1;
        }
        
        final String fromCls = fromPass.getIcsCabin();
        final String toCls = toPass.getIcsCabin();
        if (fromCls == null || fromCls.isEmpty()) {
            if (toCls == null || toCls.isEmpty()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (toCls == null || toCls.isEmpty()) {
                return -1;
            } else {
                int result;
                // With no cabin list the codes compare as strings. Otherwise they compare by
                // position in the joined list: ["FA", "CJ", "Y"] gives F=0, A=1, C=2, J=3 and Y=4,
                // so J against Y yields 3 - 4 = -1.
                if (cabinOrder == null || cabinOrder.isEmpty()) {
                    result = fromCls.compareTo(toCls);
                } else {
                    // A code not in the list gets -1, which places it before every listed code.
                    result = indexInCabinOrder(fromCls) - indexInCabinOrder(toCls);
                }
                if (result == 0) {
                    return compareByName(fromItem, toItem);
                }
                return result;
            }
        }
    }
    
    /**
     * 以乘客的等级进行对比（等级高者在前）；若相同，则以英文名对比
     * @param fromItem 起始乘客
     * @param toItem 对比乘客
     * @return 对比结果，详见：{@link Comparator#compare(Object, Object)}
     */
    private static int compareByLevel(final BGSPPassengerListItemData fromItem,
            final BGSPPassengerListItemData toItem) {
        final PassInfo4M fromPass = fromItem.getPassInfo4M();
        final PassInfo4M toPass = toItem.getPassInfo4M();
        
        if (fromPass == null) {
            if (toPass == null) {
                return 0;
            } else {
                return 1;
            }
        }
        
        if (toPass == null) {
            return -1;
        }
        
        final String fromLevel = fromPass.getLevel();
        final String toLevel = toPass.getLevel();
        if (fromLevel == null || fromLevel.isEmpty()) {
            if (toLevel == null || toLevel.isEmpty()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (toLevel == null || toLevel.isEmpty()) {
                return -1;
            } else {
                // 逆序比较
                final int result = toLevel.compareTo(fromLevel);
                if (result == 0) {
                    return compareByName(fromItem, toItem);
                }
                return result;
            }
        }
    }
    
    /**
     * 指定的舱位代码在参考舱位代码列表（各项依次连接）中的位置
     * @param cls 舱位代码
     * @return 顺序号（0开始，负数为未找到）
     */
    private int indexInCabinOrder(final String cls) {
        // Each entry is searched with indexOf for the whole code, and the lengths of the earlier
        // entries are added so the result is a position in the joined list; for example, ["FA",
        // "CJ"] with "J" gives 1 + 2 = 3.
        int result = -1;
        if (TextUtils.isEmpty(cls)) {
            return result;
        }
        
        int offset = 0;
        for (String seg : cabinOrder) {
            result = seg.indexOf(cls);
            if (result >= 0) {
                // found of the same class.
                break;
            }
            offset += seg.length();
        }
        // The offset is added only on a match, so a code that is not found stays at -1.
        if (result >= 0) {
            // correct the sequence
            result += offset;
        }
        return result;
    }
}
