/*
 * Makes a text field show lowercase ASCII letters as uppercase, while the text itself stays
 * unchanged.
 */
package com.tallevia.pss.skyone.common.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框显示转换：小写字母显示为大写（输入的文本不变）。
 */
public class InputTransformation extends ReplacementTransformationMethod {

	/**
	 * This array is index-aligned with UPPER, so the letter at position i here is shown as the
	 * letter at position i there.
	 */
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();

	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
