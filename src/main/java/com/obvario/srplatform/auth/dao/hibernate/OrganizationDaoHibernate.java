/*
 * Reads and updates the Organization tree, where an organization's path string is a prefix of its
 * descendants' paths, so subtree lookups use HQL prefix matching on path. Queries for active
 * organizations filter on status 1, while deleteOrg sets status "0" instead of removing rows. Also
 * counts OrganizationRule pairs and replaces an organization's OrgRole links.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.OrganizationDao;
import com.obvario.srplatform.auth.domain.OrgRole;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.OrganizationRule;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class OrganizationDaoHibernate extends
		BaseGenericDaoHibernate<Organization> implements OrganizationDao {

	public void changeParent(String orgId, String oldPid, String newPid) {

	}

	@Override
	public List<Organization> getLowerLeverOrg(final String path) {
		return (List<Organization>) getHibernateTemplate().execute(
				new HibernateCallback() {
					@Override
					public Object doInHibernate(Session s) {
						String hql = " from Organization org where org.path like ? ";
						// Appending "%" makes a prefix match: path "001002" finds "001002" itself
						// and "001002005".
						List list = s.createQuery(hql).setString(0,
								path + "%").list();
						// Callers get an empty list rather than null when nothing matches.
						if (list == null || list.isEmpty()) {
							list = new ArrayList(0);
						}
						return list;
					}
				});
	}

	public void destroyOrg(final Organization org) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session s) {
				s.delete(org);
				return null;
			}
		});
	}

	@Override
	public List<Organization> getOrganizationBySpeciaFlag(String flag) {
		String hql = "from Organization t where t.specialFlag = ?";
		return getHibernateTemplate().find(hql, new Object[] { flag });
	}

	@Override
	public List<String> getOrgRoleByOrgId(String orgId) {
		return null;
	}

	@Override
	public void deleteOrg(String oids[]) {
		for (int i = 0; i < oids.length; i++) {
			final String objId = oids[i];
			getHibernateTemplate().execute(new HibernateCallback() {
				// Each id gets its own callback and bulk update, and it is wrapped in "%" on both
				// sides, so it matches anywhere inside a path, not only at the start.
				String queryString = "update Organization set status=? where path like ?";
				Object parameters[] = { "0", "%" + objId + "%" };

				public Object doInHibernate(org.hibernate.Session s) {
					Query query = s.createQuery(queryString);
					if (parameters != null) {
						for (int i = 0; i < parameters.length; i++)
							query.setParameter(i, parameters[i]);

					}
					query.executeUpdate();
					s.flush();
					return null;
				}
			});
		}
	}

	@Override
	public List<Organization> getSubOrgById(String id) {
		String hql;
		// A null id selects the top-level organizations, those with no parent.
		if (id == null) {
			hql = " from Organization where status=1 and parent is null order by sort";
			return getHibernateTemplate().find(hql);
		}
		hql = "from Organization where status=1 and parent.objId = ? order by sort";
		return getHibernateTemplate().find(hql, id);
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public Long getSubOrgByParentId(String id) {
		String hql = "select count(*) from Organization where parent.objId = ? and status = 1";
		List list = getHibernateTemplate().find(hql, new Object[] { id });
		// count(*) returns one row, so the first element holds the Long count.
		return (Long) list.get(0);
	}

	@Override
	public List<Organization> getAllSubOrgById(String id) {
		if (id == null || "".equals(id)) {
			return new ArrayList();
		} else {
			// The organization is loaded first to get its path, so the result includes the
			// organization itself when its status is 1.
			Organization org = (Organization) super.get(id);
			String hql = "from Organization where status=1 and path like ? order by sort";

			return getHibernateTemplate().find(hql, org.getPath() + "%");
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Long getOrgRules(String source, String target) {
		String hql = "select count(*) from OrganizationRule where source = ? and target = ?";
		List list = getHibernateTemplate().find(hql,
				new Object[] { source, target });
		// Zero means no rule links this source to this target.
		return (Long) list.get(0);
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public List<OrganizationRule> getOrgRules(String type) {
		// Only the target property is selected, so the list holds target values rather than whole
		// OrganizationRule entities.
		String hql = "select  target  from  OrganizationRule where source = ?";
		return getHibernateTemplate().find(hql, type);
	}

	@Override
	public List<Organization> countLeafOrgnizationEmp(String orgId) {
		throw new UnsupportedOperationException();
	}

	public List<Organization> countLeafOrgnizationEmp(String orgId, String type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Organization> countLeafOrgnizationRole(String orgId) {
		
		return null;
	}

	@Override
	public void saveOrgRole(String orgId, String rolIds[]) {
		// Existing links are deleted before the check below, so a null or empty rolIds clears all
		// of the organization's roles.
		String deleteHql = "delete from OrgRole o where o.orgId = ?";
		getHibernateTemplate().bulkUpdate(deleteHql, new Object[] { orgId });
		if (rolIds == null || rolIds.length == 0) {
			return;
		}
		List list = new ArrayList();
		for (int i = 0; i < rolIds.length; i++) {
			String roleId = rolIds[i];
			OrgRole or = new OrgRole();
			or.setOrgId(orgId);
			or.setRolId(roleId);
			list.add(or);
		}

		// Builds one new OrgRole per role id and saves them all in one call after the old links
		// are deleted.
		getHibernateTemplate().saveOrUpdateAll(list);
	}
}
