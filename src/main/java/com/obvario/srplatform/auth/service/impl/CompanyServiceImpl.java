/*
 * Keeps a company's place in the organization tree consistent when it is saved. onBeforeSave swaps
 * the parent sent in by the caller for the entity loaded by its id, or clears the parent.
 * onAfterSave then marks that parent as non-leaf and fills in missing level and path values from
 * the parent's values. uniqueHandler turns the manager's match count into a yes/no answer.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.auth.domain.Company;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.manager.CompanyManager;
import com.obvario.srplatform.auth.service.CompanyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 公司服务接口实现类
 */
@Service
public class CompanyServiceImpl extends BaseGenericServiceImpl<Company> implements CompanyService {

	@Autowired(required = false)
	private CompanyManager comManagerImpl;

	/**
	 * 在保存之前重新加载并设置上级组织
	 * 
	 * @param modelObj
	 */
	protected void onBeforeSave(Company modelObj) {
		Organization parent = modelObj.getParent(); // 注意这个可能是从页面传过来的
		if (parent != null && parent.getObjId() != null) {
			// 不用强制进行转换,此处是通过父类的hibernate模板加载
			// 加载出来的实体是一个Organization
			parent = get(parent.getObjId(), parent.getClass());
			modelObj.setParent(parent);
		} else {
			// A parent without an objId counts as no parent, and the company is saved as a root.
			modelObj.setParent(null);
		}
		if (modelObj.getObjId() == null && parent != null) {
			parent.getObjId();
		}
	}

	/**
	 * 在保存之后的处理，包括isLeaf的修改，isLeaf表示这个组织数是否有下级，有下级为false;如果没有下级，为true
	 * 
	 * @param modelObj
	 */
	protected void onAfterSave(Company modelObj) {
		Organization parent = modelObj.getParent(); // 注意这个可能是从页面传过来的
		if (parent != null && parent.getObjId() != null) {
			// The parent is saved again only when its leaf flag actually changes.
			if (parent.getIsLeaf()) {
				parent.setIsLeaf(false);
				save(parent, parent.getClass());
			}
			// 补充层级和路径
			if (modelObj.getLevel() == null || modelObj.getPath() == null) {
				// Example: a parent with level 2 and path "a#b", and a company with id "c", give
				// level 3 and path "a#b#c".
				modelObj.setLevel(new Short((short) (parent.getLevel().shortValue() + 1)));
				modelObj.setPath(parent.getPath() + "#" + modelObj.getObjId());
				save(modelObj, modelObj.getClass());
			}
		} else {
			if (modelObj.getLevel() == null || modelObj.getPath() == null) {
				// A root company gets level 1, and its path is just its own objId.
				modelObj.setLevel(new Short((short) 1));
				modelObj.setPath(modelObj.getObjId());
				save(modelObj, modelObj.getClass());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obvario.srplatform.auth.service.CompanyService#uniqueHandler (java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean uniqueHandler(final String objId, final String property, final String value) {
		long count = comManagerImpl.findSameEntity(objId, property, value);
		// Returns true only when the manager reports zero matches; any positive count means the
		// value is already taken.
		if (count == 0) {
			return true;
		}
		return false;
	}

}
