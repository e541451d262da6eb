/*
 * Plain holder that pairs a Role with a list of its Resources and a checked flag; OrgRoleVo
 * subclasses it without changes.
 */
package com.obvario.srplatform.auth.vo;

import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;

import java.util.List;

/**
 * 角色及其资源, checked 表示已授予
 */
public class AuthUserRoleVo {

	private Role role;

	private List<Resource> resourceList;

	/**
	 * Primitive, so it reads false until set.
	 */
	private boolean checked;

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public List<Resource> getResourceList() {
		return resourceList;
	}

	public void setResourceList(List<Resource> resourceList) {
		this.resourceList = resourceList;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
