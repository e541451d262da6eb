/*
 * Service interface for DictionaryType records, with only what BaseManager provides.
 */
package com.obvario.srplatform.baseData.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.baseData.domain.DictionaryType;

public interface DictionaryTypeManager extends BaseManager<DictionaryType>  {

}
