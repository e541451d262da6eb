/*
 * Manages the organization tree: rule checks, subtree and ancestor lookups, reparenting, role
 * assignment, and cascading destruction of organizations with their dependent data. A Hibernate
 * DAO handles entity access, and a JDBC DAO runs the count, role and reparent queries. DAOs from
 * other modules are looked up by bean name through FrameBeanFactory on first use and cached in
 * fields. Each organization's path is a '#'-separated chain of ids, which getTopOrg,
 * findOrgDepartmentPost and destroyOrg read.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.bizplatform.agency.dao.AgencyDao;
import com.obvario.bizplatform.buyer.dao.BuyerDao;
import com.obvario.bizplatform.organization.dao.OrgInfoDao;
import com.obvario.bizplatform.organization.dao.OrgQualityDao;
import com.obvario.bizplatform.organization.dao.QualificationDetailDao;
import com.obvario.bizplatform.suppliers.dao.SupplierDao;
import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.core.utils.HibernateUtils;
import com.obvario.srplatform.auth.dao.EmployeeDao;
import com.obvario.srplatform.auth.dao.OrgRoleDao;
import com.obvario.srplatform.auth.dao.OrganizationDao;
import com.obvario.srplatform.auth.dao.UserDao;
import com.obvario.srplatform.auth.dao.jdbc.OrganizationDaoJDBC;
import com.obvario.srplatform.auth.domain.Company;
import com.obvario.srplatform.auth.domain.Department;
import com.obvario.srplatform.auth.domain.Employee;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.OrganizationRule;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.manager.OrganizationManager;
import com.obvario.srplatform.logs.dao.LoginLogsDao;
import com.obvario.srplatform.logs.dao.OperLogsDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class OrganizationManagerImpl extends BaseManagerImpl<Organization> implements OrganizationManager {
	
	@Autowired(required = false)
	@Qualifier("organizationDaoHibernate")
	private OrganizationDao orgDaoHibernate;
	
	@Autowired(required = false)
	@Qualifier("organizationDaoJDBC")
	private OrganizationDaoJDBC orgDaoJDBC;
	
	/**
	 * These lazily resolved DAOs stay null until their getter fetches the named bean, so code must
	 * go through the getters.
	 */
	private OrgRoleDao orgRoleDao = null;
	private UserDao userDao = null;
	private LoginLogsDao loginLogsDao = null;
	private EmployeeDao employeeDao = null;
	private OperLogsDao operLogsDao = null;
	
	private BuyerDao buyerDao = null;
	private AgencyDao agencyDao = null;
	private SupplierDao supplierDao = null;
	private OrgInfoDao orgInfoDao = null;
	private QualificationDetailDao qualificationDetailDao = null ;
	private OrgQualityDao orgQualityDao = null ;
	
    /**
     * Each getter below follows one pattern: on the first call it fetches the bean by its fixed
     * name, casts it, caches it, and returns the cached instance on later calls.
     */
    public OrgQualityDao getOrgQualityDao() {
    	if(orgQualityDao == null ) {
    		orgQualityDao = (OrgQualityDao)FrameBeanFactory.getBean("orgQualityDaoHibernate");
    	}
        return orgQualityDao;
    }
	
    
    public QualificationDetailDao getQualificationDetailDao() {
    	if(qualificationDetailDao == null  ) {
    		qualificationDetailDao = (QualificationDetailDao) FrameBeanFactory.getBean("qualificationDetailDaoHibernate");
    	}
        return qualificationDetailDao;
    }
    
    
    public OrgInfoDao getOrgInfoDao() {
    	if(orgInfoDao == null  ) {
    		orgInfoDao = (OrgInfoDao) FrameBeanFactory.getBean("orgInfoDaoHibernate");
    	}
        return orgInfoDao;
    }
    
    
    public SupplierDao getSupplierDao() {
    	if(supplierDao == null  ) {
    		supplierDao = (SupplierDao) FrameBeanFactory.getBean("supplierDaoHibernate");
    	}
        return supplierDao;
    }

    public AgencyDao getAgencyDao() {
    	if(agencyDao == null  ) {
    		agencyDao = (AgencyDao) FrameBeanFactory.getBean("agencyDaoHibernate");
    	}
        return agencyDao;
    }

    public BuyerDao getBuyerDao() {
    	if(buyerDao == null  ) {
    		buyerDao = (BuyerDao) FrameBeanFactory.getBean("buyerDaoHibernate");
    	}
        return buyerDao;
    }
	
    public OrgRoleDao getOrgRoleDao() {
    	if(orgRoleDao == null ) {
    		orgRoleDao = (OrgRoleDao)FrameBeanFactory.getBean("orgRoleDaoHibernate");
    	}
        return orgRoleDao;
    }
    
    public UserDao getUserDao() {
    	if(userDao == null ) {
    		userDao = (UserDao)FrameBeanFactory.getBean("userDaoHibernate");
    	}
        return userDao;
    }

    public LoginLogsDao getLoginLogsDao() {
    	if(loginLogsDao == null ) {
    		loginLogsDao = (LoginLogsDao)FrameBeanFactory.getBean("loginLogsDaoHibernate");
    	}
        return loginLogsDao;
    }

    public EmployeeDao getEmployeeDao() {
    	if(employeeDao == null ) {
    		employeeDao = (EmployeeDao)FrameBeanFactory.getBean("employeeDaoHibernate");
    	}
        return employeeDao;
    }

    public OperLogsDao getOperLogsDao() {
    	if(operLogsDao == null ) {
    		operLogsDao = (OperLogsDao)FrameBeanFactory.getBean("operLogsDaoHibernate");
    	}
        return operLogsDao;
    }
    
	
	/**
	 * Evicts Organization entries, then calls getAll only for its side effect of reloading every
	 * organization; the returned list is discarded.
	 */
	public void intOrgnizationCache(){
		orgDaoHibernate.evictBySessionFactory(Organization.class);
		orgDaoHibernate.getAll();
	}

	/**
	 * Delegates to the JDBC query countLeafOrgnizationEmp and returns its list as is.
	 */
	public List<Organization> findChildOrgnization(String orgId) {
		return orgDaoJDBC.countLeafOrgnizationEmp(orgId);
	}

	public List<OrganizationRule> getOrgRules(String type) {
		return orgDaoHibernate.getOrgRules(type);
	}
	
	/**
	 * True when the DAO counts at least one rule from source to target. The Long is unboxed for
	 * the comparison, so a null count would throw.
	 */
	public boolean validateOrgRule(String source, String target) {
		Long num = orgDaoHibernate.getOrgRules(source, target);
		if(num > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Splits the stored path on '#'. For example, "a#b#c" gives {"a","b","c"}, and an empty path
	 * gives one empty string.
	 */
	public String[] findOrgDepartmentPost(String orgId) {
		Organization org = orgDaoHibernate.get(orgId);
		String[] ids = org.getPath().split("#");
		return ids == null ? new String[0] : ids;
	}
	
	public List<Organization> countLeafOrgnizationRole(String orgId) {
		return orgDaoJDBC.countLeafOrgnizationRole(orgId);
	}


	public Long getSubOrgByParentId(String pId) {
		return orgDaoHibernate.getSubOrgByParentId(pId);
	}

	@Override
	public List<Organization> getSubOrgById(String id) {
		return orgDaoHibernate.getSubOrgById(id);
	}

	/**
	 * Climbs parent links from org's parent until one has the given type; org itself is never
	 * tested. If no ancestor matches, the loop ends with null, which is still passed to the
	 * proxy-unwrapping helper.
	 */
	public Organization getLastSuperOrg(Organization org,String type){
		Organization parent = org.getParent();
		while(parent!=null && !parent.getType().equals(type)){
			parent = parent.getParent();
		}
		parent = (Organization)HibernateUtils.getObjectFromHibernateProxy(parent); 
		return parent;
	}

	public List<Organization> getAllSubOrgById(String id) {
		return orgDaoHibernate.getAllSubOrgById(id);
	}

	public void deleteOrg(String[] objId) {
		orgDaoHibernate.deleteOrg(objId);
		
	}

	/**
	 * Walks the path ids in order and stops at the first organization of orgType. For example,
	 * path "c1#d1#d2" with orgType "2" returns d1 reloaded as a Department. Only types "1" and "2"
	 * are reloaded as subclasses; any other matching type breaks out with top still null, and no
	 * match also returns null.
	 */
	@Override
	public Organization getTopOrg(String orgId, String orgType) {
		Organization org = orgDaoHibernate.get(orgId);
		String paths = org.getPath();
		String[] ids = paths.split("#");
		Organization top = null;
		for(int i=0;i<ids.length;i++){
			Organization temp = orgDaoHibernate.get(ids[i]);
			if(temp.getType().equals(orgType)){
				if(orgType.equals("1")){
					top = orgDaoHibernate.get(ids[i],Company.class);
				}
				else if(orgType.equals("2")){
					top = orgDaoHibernate.get(ids[i],Department.class);
				}
				break;
			}
		}
		return top;
	}

	public void changeParent(String orgId, String oldPid, String newPid) {
		orgDaoJDBC.changeParent(orgId, oldPid, newPid);
	}

	public List<Organization> getOrganizationBySpeciaFlag(String flag) {
		return orgDaoHibernate.getOrganizationBySpeciaFlag(flag);
	}


	public List<String> getOrgRoleByOrgId(String orgId) {
		return orgDaoJDBC.getOrgRoleByOrgId(orgId);
	}

	public void saveOrgRole(String orgId, String[] rolIds) {
		orgDaoHibernate.saveOrgRole(orgId,rolIds);
	}

	/**
	 * Null or empty arrays are ignored, and each id is destroyed on its own by the single-id
	 * overload.
	 */
	public void destroyOrg(String[] orgIds) {
		if (orgIds != null && orgIds.length > 0) {
            for (String orgId : orgIds) {
                destroyOrg(orgId);
            }
        }
	}
	
	/**
	 * Ids that load no organization are skipped silently.
	 */
	public void destroyOrg(String orgId) {
		Organization org = orgDaoHibernate.get(orgId);
		if (org != null) {
			//拼接path 查询出OrgPath#，清除每个orgId相关的数据
			List<Organization> organizationList = orgDaoHibernate.getLowerLeverOrg(org.getPath() + "#");
			organizationList.add(org);
			for(Organization delOrg : organizationList) {
				//清除orgRole
				getOrgRoleDao().deleteOrgRoleByOrgId(delOrg.getObjId());
				//清除用户以及对用户的登录和操作日志
		        List<User> users=getUserDao().getUserByOrgId(delOrg.getObjId());
		        // For each organization, the users' logs are removed before their employees and
		        // before the organization row.
		        if(users!=null&&!users.isEmpty()){
		            //删除用户操作日志
		            getOperLogsDao().deleteOperLogsDaoByUsers(users);
		            //删除用户登录日志
		            getLoginLogsDao().deleteLoginLogsByUsers(users);
		            
		            // A set removes each employee only once, even when several users point to the
		            // same employee; the capacity of 1 only sizes the initial table.
		            Set<Employee> employees=new HashSet<Employee>(1);
		            for (User user : users) {
		            	employees.add(user.getEmp());
		            }
		            for (Employee emp : employees) {
						//删除员工
		            	getEmployeeDao().remove(emp);
					}
		        }
		        //清除supplier,agency,buyer相关的数据 ，以及相关的资质数据
		        getBuyerDao().distoryBuyerByOrgId(delOrg.getObjId());
		        getAgencyDao().distoryAgencyByOrgId(delOrg.getObjId());
		        getSupplierDao().distorySupplierByOrgId(delOrg.getObjId());
		        getQualificationDetailDao().distoryQualificationDetai(delOrg.getObjId());
		        getOrgQualityDao().distoryOrgQuality(delOrg.getObjId());
		        getOrgInfoDao().distoryOrgInfoByOrgId(delOrg.getObjId());
		        //清除Org数据
		        orgDaoHibernate.destroyOrg(delOrg);
			}	
		}
	}
}
