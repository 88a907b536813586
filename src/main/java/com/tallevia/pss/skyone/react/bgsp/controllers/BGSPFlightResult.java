/*
 * Immutable bundle of a protection run's outcome, for use by code in the same package. The
 * constructor takes all seven values at once, and each getter returns its value unchanged, with
 * the map and list being the very references passed in.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import java.util.List;
import java.util.Map;

/**
 * Outcome of executing the protection: result code, moved PNRs per target flight key, the moved
 * passengers' indexes, the counts and the server message.
 */
final class BGSPFlightResult {
	/**
	 * This field is boxed, so it may be null, and comparing two codes with == tests identity
	 * rather than value.
	 */
	private final Integer code;
	private final Map<String, List<String>> protectedPnrs;
	private final List<Integer> protectedIndexes;
	/**
	 * The counts are primitive ints and can never be null.
	 */
	private final int totalCount;
	private final int succeedCount;
	private final int historyCount;
	private final String errorMessage;

	BGSPFlightResult(Integer code, Map<String, List<String>> protectedPnrs, List<Integer> protectedIndexes,
			int totalCount, int succeedCount, int historyCount, String errorMessage) {
		this.code = code;
		this.protectedPnrs = protectedPnrs;
		this.protectedIndexes = protectedIndexes;
		this.totalCount = totalCount;
		this.succeedCount = succeedCount;
		this.historyCount = historyCount;
		this.errorMessage = errorMessage;
	}

	final Integer getCode() {
		return code;
	}

	final Map<String, List<String>> getProtectedPnrs() {
		return protectedPnrs;
	}

	final List<Integer> getProtectedIndexes() {
		return protectedIndexes;
	}

	final int getTotalCount() {
		return totalCount;
	}

	final int getSucceedCount() {
		return succeedCount;
	}

	final int getHistoryCount() {
		return historyCount;
	}

	final String getErrorMessage() {
		return errorMessage;
	}
}
