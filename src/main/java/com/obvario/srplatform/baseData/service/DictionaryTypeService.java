package com.obvario.srplatform.baseData.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.baseData.domain.DictionaryType;

/**
 * 数据字典类型服务接口。
 */
public interface DictionaryTypeService extends BaseGenericService<DictionaryType> {

}
