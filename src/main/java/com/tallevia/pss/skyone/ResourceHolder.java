/*
 * A final class with no members, so it holds no state or behavior.
 */
package com.tallevia.pss.skyone;

public final class ResourceHolder {
	
}
