/*
 * Helpers for the passenger screens that read a resource array mapping compartment codes to class
 * grades, pick an index letter for a search character, and build a styled string of class names
 * with seat counts. Each method is static and keeps no state; only getCompartmentClassMap reads
 * app resources, through the application held by ActivityStackManager.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.react.bgsp.model.Classes4M;
import com.tallevia.pss.skyone.react.bgsp.model.ROResponse4M;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PassengerClassUtils {

	/**
	 * 获取舱位代码和等级对应关系Map
	 */
	public static Map<String, List<String>> getCompartmentClassMap(){
		String[] compartments = ActivityStackManager.getApplication().getResources()
				.getStringArray(R.array.passenger_compartment_to_class);
		Map<String, List<String>> compartmentClassMap = new HashMap<String, List<String>>();
		for (String compartment : compartments) {
			if (compartment != null) {
				// Each entry must split on ';' into exactly two parts, a code and then
				// slash-separated grades; for example "y;a/b" becomes key "Y" with ["A", "B"].
				// Other entries are skipped, and a later entry with the same code replaces an
				// earlier one.
				String[] eachCompartment = compartment.split(";");
				if (eachCompartment.length == 2) {
					String compartmentCode = eachCompartment[0];
					String[] classGrade = eachCompartment[1].split("/");
					List<String> removeDuplicateClassGrade = new ArrayList<String>();
					for (String grade : classGrade) {
						removeDuplicateClassGrade.add(grade.toUpperCase());
					}

					if (removeDuplicateClassGrade.size() != 0) {
						compartmentClassMap.put(compartmentCode.toUpperCase(), removeDuplicateClassGrade);
					}
				}
			}
		}

		return compartmentClassMap;
	}

	/**
	 * 乘机人姓名首字母匹配
	 */
	public static String findInitial(List<String> passengerNames, String c) {
		String initial = "#";
		if (passengerNames != null) {
			for (String name : passengerNames) {
				// Returns the first letter of the first name that contains c upper-cased, so for
				// ["ZHANG", "LI"] and "h" the result is "Z"; with no match or a null list it stays
				// "#".
				if (name != null && name.contains(c.toUpperCase())) {
					initial = name.substring(0, 1);
					break;
				}
			}
		}
		return initial;
	}

	/**
	 * 构建舱位显示字符，可用座位数不大于0的以红色显示
	 */
	public static SpannableString buildClassSpannable(ROResponse4M classes){
		String className;
		int opn;
		int normalBeginPos;
		int endPos;
		// Maps the start of each run of seat-count digits to its end, for the runs to paint red;
		// for example F with 2 and Y with 0 give "F2Y0" and one entry from 3 to 4.
		Map<Integer, Integer> classMap = new HashMap<Integer, Integer>();
		StringBuffer classSb = new StringBuffer();
		if (classes != null) {
			int count = classes.getClasses().size();
			for (int i = 0; i < count; i++) {
				Classes4M classItem = classes.getClasses().get(i);
				className = classItem.getName();
				classSb.append(className);
				normalBeginPos = classSb.length();
				opn = classItem.getOpn();
				classSb.append(opn);
				endPos = classSb.length();
				if (opn <= 0) {
					classMap.put(normalBeginPos, endPos);
				}
			}
		}
		SpannableString sp = new SpannableString(classSb.toString());
		for (Map.Entry<Integer, Integer> entry : classMap.entrySet()) {
			sp.setSpan(new ForegroundColorSpan(Color.RED), entry.getKey(),
					entry.getValue(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}
}
