/*
 * Template service with no members of its own; every operation it offers is inherited from
 * BaseGenericServiceImpl.
 */
package com.obvario.srplatform.baseData.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.baseData.domain.Template;
import com.obvario.srplatform.baseData.service.TemplateService;

public class TemplateServiceImpl extends BaseGenericServiceImpl<Template> implements TemplateService {

}
