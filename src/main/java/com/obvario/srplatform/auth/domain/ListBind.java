/*
 * Holds an id plus an untyped set and list, both created empty, and has no mapping annotations.
 * Its creation-time methods are stubs.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListBind implements GpcBaseObject{

	private String objId;
	/**
	 * Starts as an empty HashSet, so getSets returns null only after setSets(null). The setter
	 * keeps the given set itself rather than copying it.
	 */
	private Set sets=new HashSet();
	private List lists=new ArrayList();
	
	
	public Set getSets() {
		return sets;
	}
	public void setSets(Set sets) {
		this.sets = sets;
	}
	public String getObjId() {
		return objId;
	}
	public void setObjId(String objId) {
		this.objId = objId;
	}
	public List getLists() {
		return lists;
	}
	public void setLists(List lists) {
		this.lists = lists;
	}
	/* （非 Javadoc）
	 * @see com.obvario.core.model.GpcBaseObject#getCreateTime()
	 */
	public Date getCreateTime() {
		// Always returns null, and setCreateTime ignores its argument, so no creation time is
		// kept.
		return null;
	}
	/* （非 Javadoc）
	 * @see com.obvario.core.model.GpcBaseObject#setCreateTime(java.util.Date)
	 */
	public void setCreateTime(Date createTime) {
		
	}
	
}
