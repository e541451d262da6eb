/*
 * Data access for Template records, with only what BaseGenericDao provides.
 */
package com.obvario.srplatform.baseData.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.baseData.domain.Template;

public interface TemplateDao extends BaseGenericDao<Template> {

}
