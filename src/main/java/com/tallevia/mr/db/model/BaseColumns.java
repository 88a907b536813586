/*
 * Column-name constants for the row id and the row count.
 */
package com.tallevia.mr.db.model;

public interface BaseColumns {

	String _ID = "_id";

	String _COUNT = "_count";

}
