/*
 * Holds the parameters of one table operation in the shape of SQL-style query arguments: table
 * name, distinct flag, columns, where clause with its arguments, group by, having, order by and
 * limit. Every shorter constructor delegates to the nine-argument one, passing false for distinct
 * and null for each part it does not take. All fields are final except whereArgs, which
 * setWhereArgs can replace after construction.
 */
package com.tallevia.mr.db.model;

/**
 * 一次表操作（查询、更新、删除）的参数：表名、列、条件、分组、排序和数量限制。
 */
public final class Table {

	private final String tableName;
	private final boolean distinct;
	private final String[] columns;
	private final String whereClause;
	/**
	 * Not final: setWhereArgs swaps in new argument values while the where clause stays the same.
	 */
	private String[] whereArgs;
	private final String groupBy;
	private final String having;
	private final String orderBy;
	private final String limit;

	public Table(final String tableName) {
		this(tableName, false, null, null, null, null, null, null, null);
	}

	public Table(final String tableName, final String whereClause, final String[] whereArgs) {
		this(tableName, false, null, whereClause, whereArgs, null, null, null, null);
	}

	public Table(final String tableName, final String whereClause, final String[] whereArgs, final String orderBy) {
		this(tableName, false, null, whereClause, whereArgs, null, null, orderBy, null);
	}

	public Table(final String tableName, final String[] columns, final String orderBy) {
		this(tableName, false, columns, null, null, null, null, orderBy, null);
	}

	public Table(final String tableName, final String[] columns, final String whereClause, final String[] whereArgs,
			final String orderBy, final String limit) {
		this(tableName, false, columns, whereClause, whereArgs, null, null, orderBy, limit);
	}

	/**
	 * The arrays are stored as passed, without copying, so later changes to the caller's columns
	 * or whereArgs array show through the getters.
	 */
	public Table(final String tableName, final boolean distinct, final String[] columns, final String whereClause,
			final String[] whereArgs, final String groupBy, final String having, final String orderBy, final String limit) {
		this.tableName = tableName;
		this.distinct = distinct;
		this.columns = columns;
		this.whereClause = whereClause;
		this.whereArgs = whereArgs;
		this.groupBy = groupBy;
		this.having = having;
		this.orderBy = orderBy;
		this.limit = limit;
	}

	public String getTableName() {
		return tableName;
	}

	public boolean isDistinct() {
		return distinct;
	}

	/**
	 * Returns the stored array itself, which is null when the constructor used took no columns.
	 */
	public String[] getColumns() {
		return columns;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}

	public void setWhereArgs(final String[] whereArgs) {
		this.whereArgs = whereArgs;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public String getHaving() {
		return having;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public String getLimit() {
		return limit;
	}
}
