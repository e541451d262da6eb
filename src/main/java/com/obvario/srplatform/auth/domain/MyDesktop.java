package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

/**
 * Holds no state: getObjId and getCreateTime always return null, and setCreateTime ignores its
 * argument.
 */
public class MyDesktop implements GpcBaseObject{

	private static final long serialVersionUID = 1L;
	

	/* （非 Javadoc）
	 * @see com.obvario.core.model.GpcBaseObject#getObjId()
	 */
	public String getObjId() {
		return null;
	}

	/* （非 Javadoc）
	 * @see com.obvario.core.model.GpcBaseObject#getCreateTime()
	 */
	public Date getCreateTime() {
		return null;
	}

	/* （非 Javadoc）
	 * @see com.obvario.core.model.GpcBaseObject#setCreateTime(java.util.Date)
	 */
	public void setCreateTime(Date createTime) {
		
	}

}
