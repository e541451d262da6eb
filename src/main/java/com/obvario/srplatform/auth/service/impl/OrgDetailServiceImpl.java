/*
 * Registers an OrgDetailService bean whose behavior all comes from BaseGenericServiceImpl typed to
 * OrgDetail, with no methods of its own.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.auth.domain.OrgDetail;
import com.obvario.srplatform.auth.service.OrgDetailService;

import org.springframework.stereotype.Service;

@Service
public class OrgDetailServiceImpl extends BaseGenericServiceImpl<OrgDetail> implements OrgDetailService {

}
