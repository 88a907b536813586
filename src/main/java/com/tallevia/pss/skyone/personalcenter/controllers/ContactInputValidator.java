/*
 * Validates the optional contact field of the feedback form. An empty value, or one that passes
 * the shared contact check, is accepted. Anything else writes the contact hint into the tips view
 * and returns that hint as the error text. clearError restores the contact box's normal
 * background.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.InputValidator;

/**
 * 描述:输入验证器
 */
final class ContactInputValidator implements com.tallevia.pss.skyone.common.views.InputValidator {
	
	/**
	 * 提示view
	 */
	private final TextView tipsView;
	
	/**
	 * 所属Fragment
	 */
	final FeedbackFragment fragment;
	
	/**
	 * 属性:String.xml文件
	 */
	private final Resources resources;

	ContactInputValidator(FeedbackFragment fragment, TextView inputTipsView, Resources resources) {
		super();
		this.fragment = fragment;
		this.tipsView = inputTipsView;
		this.resources = resources;
	}

	@Override
	public final void clearError() {
		fragment.contactEdit.setBackgroundResource(R.drawable.personal_center_home_listview_round_corner_background);
	}

	@Override
	public final String validate(String inputString) {
		// A null return means the input is valid. For example, an empty string skips the format
		// check and stays null.
		String record = null;

		// 是否为合法的联系方式
		if (!TextUtils.isEmpty(inputString)
				&& !InputValidator.isValidContact(inputString)) {
			tipsView.setText(R.string.feed_back_contact_tips);
			String tips = resources.getString(R.string.feed_back_contact_tips);
			record = tips;
		}
		return record;
	}
}
