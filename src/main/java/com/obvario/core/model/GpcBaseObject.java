/*
 * Base interface of entities: each exposes an objId and a settable creation time.
 */
package com.obvario.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 所有实体的基础接口
 */
public interface GpcBaseObject extends Serializable {

	public String getObjId();

	public Date getCreateTime();

	public void setCreateTime(Date createTime);
}
