/*
 * Holds only public static int arrays of attribute identifiers and has no methods. The numeric
 * part of each array's name gives its element count.
 */
package com.tallevia.pss.skyone;

/**
 * 
 * 用于持有res/values/attrs.xml中的属性类
 *	
 */
public final class StyleableAttrs {
	
	/**
	 * 用于标识单个属性的数组.
	 */
	public static final int[] attrsSingle = {2130771983};
	
	/**
	 * 用于标识android官方框架内部属性的数组.
	 */
	public static final int[] attrsFramework = {16843130};
	
	/**
	 * Seven entries. Each identifier's position is its array index, so reordering entries changes
	 * the index at which it is found.
	 */
	public static final int[] attrsSeven = {
		2130771984,
		2130771985, 
		2130771986, 
		2130771987,
		2130771988, 
		2130771989, 
		2130771990
	};
	
	public static final int[] attrsSixteen = {
		2130771991,
		2130771992, 
		2130771993, 
		2130771994, 
		2130771995, 
		2130771996, 
		2130771997, 
		2130771998, 
		2130771999, 
		2130772000, 
		2130772001, 
		2130772002, 
		2130772003,
		2130772004, 
		2130772005, 
		2130772006
	};
	
	public static final int[] attrsNine = {
		2130772007,
		2130772008, 
		2130772009, 
		2130772010, 
		2130772011, 
		2130772012, 
		2130772013, 
		2130772014, 
		2130772015
	};
	
	/**
	 * Fifteen entries; the two values written on one line are still separate elements.
	 */
	public static final int[] attrsFifteen = {
		2130771968,
		2130771969, 2130771970, 
		2130771971, 
		2130771972,
		2130771973, 
		2130771974, 
		2130771975, 
		2130771976, 
		2130771977, 
		2130771978, 
		2130771979, 
		2130771980, 
		2130771981, 
		2130771982
	};
}
