/*
 * Holds one page of query results along with the row offset, page size and total count it was cut
 * from; controllers fill it and read it back for JSON output.
 */
package com.obvario.core.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据：起始行（从 0 开始的行偏移）、总行数、每页行数及本页数据。
 */
public class Page<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private int start;

	private long totalSize;

	private int pageSize;

	private List<T> data = new ArrayList<T>();

	public Page() {
	}

	public Page(long start, long totalSize, int pageSize, List<T> data) {
		// The offset arrives as a long but is stored as an int, so it must fit in int range.
		this.start = (int) start;
		this.totalSize = totalSize;
		this.pageSize = pageSize;
		this.data = data;
	}

	public int getStart() {
		return start;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}
