package com.obvario.srplatform.baseData.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.baseData.domain.Template;

/**
 * 模板服务接口。
 */
public interface TemplateService  extends BaseGenericService<Template>{

}
