/*
 * Holds the four clause strings of a SELECT and joins them in toString. WHERE and ORDER BY are
 * added only when non-null. IDbSearcher.search takes an instance of this class.
 */
package org.norvaza.common.db;

/** Describes an SQL SELECT query made up of its SELECT, FROM, WHERE and
 * ORDER BY clauses.
 * @see IDbSearcher
 */

public class SelectQuery {

	String selectClause;
	String fromClause;
	String whereClause;
	String orderByClause;
	
	/**
	 * Copies the four clause references. Strings are immutable, so later setter calls on either
	 * object leave the other unchanged.
	 */
	public SelectQuery(SelectQuery query) {
		setSelectClause(query.getSelectClause());
		setFromClause(query.getFromClause());
		setWhereClause(query.getWhereClause());
		setOrderByClause(query.getOrderByClause());
	}
	
	public SelectQuery(String selectClause, String fromClause, String whereClause, 
				String orderByClause) {
		setSelectClause(selectClause);
			setFromClause(fromClause);
			setWhereClause(whereClause);
			setOrderByClause(orderByClause);
		}
	
	public SelectQuery(String selectClause, String fromClause, String whereClause) {
		this(selectClause, fromClause, whereClause, null);
	}
	
	
	public SelectQuery(String selectClause, String fromClause) {
		this(selectClause, fromClause, null, null);
	}
	
	public void setSelectClause(String selectClause) {
		this.selectClause = selectClause;
	}
	
	public String getSelectClause() {
		return selectClause;
	}
	
	public void setFromClause(String fromClause) {
		this.fromClause = fromClause;
	}
	
	public String getFromClause() {
		return fromClause;
	}
	
	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}
	
	public String getWhereClause() {
		return whereClause;
	}
	
	public void setOrderByClause(String orderBy) {
		orderByClause = orderBy;
	}
	
	public String getOrderByClause() {
		return orderByClause;
	}
	
	/**
	 * Example: ("id,name", "t", "id=7", "name") gives SELECT id,name FROM t WHERE id=7 ORDER BY
	 * name. SELECT and FROM are always emitted, even when their clause is null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append(selectClause);
		sb.append(" FROM ");
		sb.append(fromClause);
		
		if (whereClause != null) {
			sb.append(" WHERE ");
			sb.append(whereClause);
		}
		
		if (orderByClause != null) {
			sb.append(" ORDER BY ");
			sb.append(orderByClause);
		}
		
		return sb.toString();
			
	}
}
