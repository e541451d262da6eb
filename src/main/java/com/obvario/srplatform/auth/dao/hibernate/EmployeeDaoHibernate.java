/*
 * Lists the employees attached directly to one organization node, choosing the query by that
 * node's type, and removes employees by id.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.EmployeeDao;
import com.obvario.srplatform.auth.domain.Employee;
import com.obvario.srplatform.auth.domain.Organization;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class EmployeeDaoHibernate extends BaseGenericDaoHibernate<Employee>
		implements EmployeeDao {

	@SuppressWarnings("unchecked")
	public List findCurrentOrgnizationEmployee(String orgId) {
		if (orgId == null || orgId.equals("")) {

			return this
					.getHibernateCacheTemplate()
					.find("from Employee e where e.company.objId=?",
							new Object[1]);

		} else {
			Organization org = (Organization) this.get(orgId, Organization.class);
			// Type "1" lists employees of that company with no department and no post. Type "2"
			// lists those of that department with no post. Any other type lists those of that
			// post. Each list is ordered by sort.
			if (org.getType().equals("1")) {

				return this
						.getHibernateCacheTemplate()
						.find("from Employee e where e.company.objId=? and e.department is null and e.post is null order by e.sort",
								new Object[] { orgId });

			} else if (org.getType().equals("2")) {

				return this
						.getHibernateCacheTemplate()
						.find("from Employee e where e.department.objId=? and e.post is null order by e.sort",
								new Object[] { orgId });

			} else {
				return this
						.getHibernateCacheTemplate()
						.find("from Employee e where e.post.objId=? order by e.sort",
								new Object[] { orgId });

			}
		}
	}

	@Override
	public void delEmpByIds(String[] ids) {
		for (int i = 0; i < ids.length; i++) {

			// Ids are removed one at a time through the base class remove, in array order.
			super.remove(ids[i], Employee.class);

		}

	}
}
