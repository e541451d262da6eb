/*
 * Loads users for three kinds of login through HQL on User, fetching the employee eagerly: login
 * name plus password, CAS login name mapped to a local name by a web service, and CA serial
 * usrCaSn. Each path takes the first matching row. It then calls getAuthoritiesByUser, which gets
 * the user's resources from resourceManager and turns each resource's "url" into an authority; a
 * user with none is rejected with NonAuthenticationException. Only the password path compares the
 * password and checks company and department status.
 */
package com.obvario.plugin.acegi;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.plugin.acegi.webService.CxfWebServiceUtil;
import com.obvario.plugin.acegi.webService.ITakingLocalSystemUser;
import com.obvario.plugin.acegi.webService.SsoIdEncoder;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.manager.ResourceManager;
import com.obvario.srplatform.common.exceptions.CaNotBindException;
import com.obvario.srplatform.common.exceptions.NonAuthenticationException;
import com.obvario.srplatform.common.exceptions.UserPassWordErrorException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.security.AccessDeniedException;
import org.springframework.security.DisabledException;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UsernameNotFoundException;

public class AuthenticationServiceHibernate extends
		BaseGenericDaoHibernate<GpcBaseObject> implements AuthenticationService,
		FrameUserDetailsService {
	private AcegiCacheManager acegiCacheManager;

	@Autowired(required = false)
	@Qualifier("resourceManagerImpl")
	private ResourceManager resourceManager;

	public UserDetails loadUserByUsername(String logname, String password)
			throws UsernameNotFoundException, DataAccessException,
			UserPassWordErrorException {
		// The catch blocks only log and rethrow. Other failures, such as DisabledException or
		// NonAuthenticationException, propagate without this debug line.
		User user = new User();
		try {
			logger.debug("开始查找用户!");
			user = (User) getUsersByUsernameQuery(logname, password);
			logger.debug("查找用户完毕!");
		} catch (UsernameNotFoundException e) {
			logger.debug("UsernameNotFoundException!");
			throw e;
		} catch (UserPassWordErrorException e) {
			logger.debug("UserPassWordErrorException!");
			throw e;
		}

		return user;
	}

	private UserDetails getUsersByUsernameQuery(String logname, String password)
			throws UsernameNotFoundException, UserPassWordErrorException {
		String hql = "from User u left join fetch u.emp where u.usName=?";
		// The login name is bound to the positional parameter. If several users share the name,
		// users.get(0) below picks the first.
		List<User> users = getHibernateTemplate().find(hql, logname);
		if (users == null || users.isEmpty()) {
			logger.debug(new StringBuilder().append(logname).append("").toString());
			throw new UsernameNotFoundException(new StringBuilder()
					.append(logname).append("").toString());
		} else {
			logger.debug(new StringBuilder().append(logname).append("").toString());
			User user = users.get(0);
			// This is a direct string comparison with the stored password, and no encoding is
			// applied here.
			if (!password.equals(user.getPassword())) {
				throw new UserPassWordErrorException("");
			}
			//判断所属公司,部门是否可用
			if(user.getEmp() != null && user.getEmp().getCompany()!=null){
				// A company with status "0" disables login. The department is checked only when
				// the company is present and not "0", and only if the department exists.
				if(user.getEmp().getCompany().getStatus().equals("0")){
					throw new DisabledException("");
				}else if(user.getEmp().getDepartment() !=null && user.getEmp().getDepartment().getStatus().equals("0")){
					throw new DisabledException("");
				}
			}
			logger.debug(new StringBuilder().append(logname).append("").toString());
			GrantedAuthority[] auth = getAuthoritiesByUser(user);
			user.setAuthorities(auth);
			return user;
		}
	}

	private GrantedAuthority[] getAuthoritiesByUser(User user)
			throws DataAccessException, UsernameNotFoundException,
			AccessDeniedException {
		logger.debug(new StringBuilder().append(user.getUsName()).append("")
				.toString());

		// Authorities are the resources' url values, which
		// AuthenticationHelper.hasPermission(Object) compares with @RequestMapping paths.
		List<Resource> resources = resourceManager.getResourceByUser(user
				.getObjId());
		GrantedAuthority[] grantedAuthoritys = AuthenticationHelper
				.convertToGrantedAuthority(resources, "url");
		// convertToGrantedAuthority never returns null, so only an empty result reaches this
		// rejection.
		if (grantedAuthoritys == null || grantedAuthoritys.length == 0) {
			logger
					.error(new StringBuilder().append(user.getUsName())
							.append("还没有任何权限!").toString());
			throw new NonAuthenticationException("用户没有授权");
		}
		// The array here is non-empty, so convertToString(Object[]) has a comma to trim.
		logger.info(new StringBuilder().append(user.getUsName()).append("")
				.append(AuthenticationHelper.convertToString(grantedAuthoritys))
				.append("]").toString());
		return grantedAuthoritys;
	}

	public AcegiCacheManager getAcegiCacheManager() {
		return acegiCacheManager;
	}

	public void setAcegiCacheManager(AcegiCacheManager acegiCacheManager) {
		this.acegiCacheManager = acegiCacheManager;
	}

	public UserDetails loadUserByUsername(String loginNameFromCAS)
			throws UsernameNotFoundException, DataAccessException {

		User user = new User();
		try {
			logger.debug("开始查找用户!");
			// The CXF client is built from the configuration key "TakingLocalSystemUserUrl". The
			// CAS name is encrypted and sent to the service, and the local username it returns
			// replaces loginNameFromCAS before the query.
			ITakingLocalSystemUser takingLocalSystemUser = (ITakingLocalSystemUser) CxfWebServiceUtil.getCxfObject(ITakingLocalSystemUser.class, "TakingLocalSystemUserUrl");
			String encUsername = SsoIdEncoder.encrypt(loginNameFromCAS, "");
			loginNameFromCAS = takingLocalSystemUser.getLocalUserList(encUsername, CxfWebServiceUtil.getLabel(""), "");
			user = (User) getUsersByUsernameQuery(loginNameFromCAS);
			logger.debug("查找用户完毕!");
		} catch (UsernameNotFoundException e) {
			logger.debug("UsernameNotFoundException!");
			throw e;
		}
		return user;
	}

	private UserDetails getUsersByUsernameQuery(String logname)
			throws UsernameNotFoundException {
		// The company is also fetched eagerly here, but this path does no password or status
		// checks.
		String hql = "from User u left join fetch u.emp left join fetch u.emp.company where u.usName=?";
		List<User> users = getHibernateTemplate().find(hql, logname);
		if (users == null || users.isEmpty()) {
			logger.debug(new StringBuilder().append(logname).append("").toString());
			throw new UsernameNotFoundException(new StringBuilder()
					.append(logname).append("").toString());
		} else {
			logger.debug(new StringBuilder().append(logname).append("").toString());
			User user = users.get(0);
			logger.debug(new StringBuilder().append(logname).append("").toString());
			GrantedAuthority[] auth = getAuthoritiesByUser(user);
			user.setAuthorities(auth);
			return user;
		}
	}

	/**
	 * 通过CA认证签名值获得用户信息(CA Sign value:usrCaSn)
	 * @param usrCaSn
	 * @throws CaNotBindException
	 */
	public UserDetails loadUserByUsrCaSn(String usrCaSn)
			throws CaNotBindException {

		// The user is matched on usrCaSn instead of the name. No match throws
		// UsernameNotFoundException, not the declared CaNotBindException.
		String hql = "from User u left join fetch u.emp left join fetch u.emp.company where u.usrCaSn=?";
		List<User> users = getHibernateTemplate().find(hql, usrCaSn);
		if (users == null || users.isEmpty()) {
			logger.debug(new StringBuilder().append(usrCaSn).append("").toString());
			throw new UsernameNotFoundException(new StringBuilder()
					.append(usrCaSn).append("").toString());
		} else {
			logger.debug(new StringBuilder().append(usrCaSn).append("").toString());
			User user = users.get(0);
			logger.debug(new StringBuilder().append(usrCaSn).append("").toString());
			GrantedAuthority[] auth = getAuthoritiesByUser(user);
			user.setAuthorities(auth);
			return user;
		}
	}

}
