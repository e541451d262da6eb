/*
 * Service interface for Dictionary entries; it lists entries by enum name or group name and offers
 * intDictionaryCache on top of BaseManager.
 */
package com.obvario.srplatform.baseData.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.baseData.domain.Dictionary;

import java.util.List;

public interface DictionaryManager extends BaseManager<Dictionary> {
	public List<Dictionary> getListByEnum(String enumName);

	public List<Dictionary> getListByGroupName(String groupName);

	public void intDictionaryCache();
}
