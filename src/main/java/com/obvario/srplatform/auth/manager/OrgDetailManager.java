package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.OrgDetail;

/**
 * 组织详细信息表的Manager接口
 * 
 */
public interface OrgDetailManager extends BaseManager<OrgDetail> {

}
