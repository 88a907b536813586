package com.tallevia.pss.skyone.personalcenter.controllers;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 描述:展示层容器
 */
final class OfficeViewHolder {
	
	/**
	 * office的文本视图
	 */
	TextView officeText;
	
	/**
	 * office选中区域图标视图
	 */
	ImageView selectImage;
}
