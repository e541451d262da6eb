/*
 * Applies the company service's save hooks to Department records. The submitted parent is replaced
 * by the stored Organization, and after the save the parent is marked as having children and the
 * department's level and path are derived from it.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.auth.domain.Department;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.service.DepartmentService;

import org.springframework.stereotype.Service;

/**
 * 部门服务接口实现类
 */
@Service
public class DepartmentServiceImpl extends BaseGenericServiceImpl<Department> implements DepartmentService {

	/**
	 * 在保存之前重新加载并设置上级组织
	 * 
	 * @param modelObj
	 */
	protected void onBeforeSave(Department modelObj) {
		Organization parent = modelObj.getParent(); // 注意这个可能是从页面传过来的
		if (parent != null && parent.getObjId() != null) {
			// 不用强制进行转换,此处是通过父类的hibernate模板加载
			// 加载出来的实体是一个Organization
			parent = get(parent.getObjId(), parent.getClass());
			modelObj.setParent(parent);
		} else {
			modelObj.setParent(null);
		}
		if (modelObj.getObjId() == null && parent != null) {
			parent.getObjId();
		}
	}

	/**
	 * 在保存之后的处理，包括isLeaf的修改，isLeaf表示这个组织数是否有下级，有下级为false;如果没有下级，为true
	 * 
	 * @param dep
	 */
	protected void onAfterSave(Department dep) {
		Organization parent = dep.getParent(); // 注意这个可能是从页面传过来的
		if (parent != null && parent.getObjId() != null) {
			if (parent.getIsLeaf()) {
				parent.setIsLeaf(false);
				save(parent, parent.getClass());
			}
			// 补充层级和路径
			if (dep.getLevel() == null || dep.getPath() == null) {
				// Example: parent level 1, path "c1" and department id "d4" give level 2 and path
				// "c1#d4". Unlike companies, a department without a parent keeps level and path
				// unset.
				dep.setLevel(new Short((short) (parent.getLevel().shortValue() + 1)));
				dep.setPath(parent.getPath() + "#" + dep.getObjId());
				save(dep, dep.getClass());
			}
		}
	}

}
