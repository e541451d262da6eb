/*
 * Data access for organization-role links. It reads the Role list of one organization, which
 * declares a checked Exception, and deletes all links by organization id.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.OrgRole;
import com.obvario.srplatform.auth.domain.Role;

import java.util.List;

public interface OrgRoleDao extends BaseGenericDao<OrgRole> {

	List<Role> getRoleByOrg(String orgId) throws Exception;

	void deleteOrgRoleByOrgId(String orgId);

}
