/*
 * Turns JPA-annotated entity objects into SQL INSERT statement strings. trans2sql(List) maps each
 * element through the single-object trans2sql. That method takes the table name from @Table and,
 * for each field declared on the object's own class, the column name from @Column or @JoinColumn.
 * getColumnValue renders each value as an SQL literal, and compose2sql joins the two queues into
 * one statement.
 */
package com.obvario.srplatform.common.utils;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.utils.BeanUtils;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.common.utils.unifysql.UnifyDBSqlFactory;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.Table;

public class SqlExporter {
	/**
	 * Shared by all threads, hence the lock around format in getColumnValue.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private static String getColumnValue(Object source, String fieldName, boolean isObj) throws Exception{
		// The getter name is derived from the field name: name becomes getName, which is then
		// invoked through BeanUtils.
		String name = "get"+String.valueOf(fieldName.charAt(0)).toUpperCase()+fieldName.substring(1);
		Object value = BeanUtils.invokePrivateMethod(source, name, new Object[0]);
		// A null value is written as SQL null, for plain and join columns alike.
		if (value == null) return "null";
		if (isObj) {
			// A join column stores the referenced object's id, so a parent with objId 1 becomes
			// '1'. The value must be a GpcBaseObject, or the cast throws ClassCastException.
			return "'"+((GpcBaseObject)value).getObjId()+"'";
		}
		if (value instanceof Date) {
			String datestring;
			synchronized (sdf) { // SimpleDateFormat is not thread-safe
				datestring = sdf.format(value);
			}
			// The database-specific date literal comes from the UnifyDBSqlFactory implementation,
			// built from the yyyy-MM-dd HH:mm:ss text.
			return UnifyDBSqlFactory.getIUnifyDBSqlImpl().valueString2DateTime(datestring);
		}
		if (value instanceof Boolean) {
			return ((Boolean)value).booleanValue() ? "'1'" : "'0'";
		}
		// 转义单引号，避免生成的SQL被值中的引号破坏
		return "'"+String.valueOf(value).replace("'", "''")+"'";
	}
	
	private static String trans2sql(Object source) throws Exception{
		// The class must carry @Table; otherwise table is null and the next line throws
		// NullPointerException.
		Table table = source.getClass().getAnnotation(Table.class);
		String tableName = table.name();
		Queue<String> columns = new LinkedList<String>();
		Queue<String> values = new LinkedList<String>();
		// getDeclaredFields omits inherited fields, so columns declared in a superclass are not
		// exported. Column order follows the order this returns.
		Field[] fields = source.getClass().getDeclaredFields();
		Column column;
		JoinColumn join;
		for (int i = 0 ; i < fields.length; i++) {
			fields[i].setAccessible(true);
			column = fields[i].getAnnotation(Column.class);
			if (column != null) {
				columns.offer(column.name());
				values.offer(getColumnValue(source,fields[i].getName(),false));
			}else {
				join = fields[i].getAnnotation(JoinColumn.class);
				if (join != null) {
					columns.offer(join.name());
					values.offer(getColumnValue(source,fields[i].getName(),true));
				}
			}
		}
		return compose2sql(tableName,columns,values);
	}
	
	private static String compose2sql(String tableName,Queue<String> columns,Queue<String> values){
		StringBuffer sql = new StringBuffer();
		sql.append("insert into ").append(tableName).append(" ");
		sql.append("(");
		String column;
		// Polling drains the queue. A comma follows each name unless it was the last, so [ID,
		// NAME] yields (ID,NAME), and empty queues give ().
		while((column = columns.poll()) != null) {
			if (!columns.isEmpty()) {
				sql.append(column).append(",");	
			}else {
				sql.append(column);
			}
		}
		sql.append(") values (");
		String value;
		while((value = values.poll()) != null) {
			if (!values.isEmpty()) {
				sql.append(value).append(",");
			} else {
				sql.append(value);
			}
		}
		sql.append(");");
		return sql.toString();
	}
	
	public static List<String> trans2sql(List source) throws Exception{
		List<String> result = new ArrayList<String>();
		for (Iterator iter = source.iterator() ; iter.hasNext() ; ) {
			Object object = iter.next();
			// Statements come out in the list's iteration order, one per object.
			result.add(trans2sql(object));
		}
		return result;
	}
	
	public static void main(String[] args) throws Exception{
		List source = new ArrayList();
		Resource r1 = new Resource();
		r1.setObjId("1");
		r1.setName("aaa");
		r1.setParent(null);
		
		Resource r2 = new Resource();
		r2.setObjId("2");
		r2.setName("bbb");
		r2.setParent(r1);
		source.add(r1);
		source.add(r2);
		List sqls = trans2sql(source);
		for (Iterator iter = sqls.iterator() ; iter.hasNext() ; ) {
			Object object = iter.next();
			System.out.println(object);
		}
	}
}
