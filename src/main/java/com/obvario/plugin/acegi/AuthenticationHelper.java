/*
 * Static helpers that read a named bean property from each resource or domain object, either to
 * build granted authorities or to join the values into a comma-separated string. They also test an
 * authority string against an array, and read the current user from SecurityContextHolder.
 * hasPermission(Object) combines these: it compares the first path of the controller class's
 * @RequestMapping with the current user's authorities.
 */
package com.obvario.plugin.acegi;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.common.exceptions.SessionExpireException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.security.Authentication;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.GrantedAuthorityImpl;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.util.ClassUtils;
import org.springframework.web.bind.annotation.RequestMapping;

public final class AuthenticationHelper {
	// ~ Methods ========================================================================================================

	/**
	 * Converts a List<Resource> to an array of GrantedAuthoritys.
	 * @param resourceList the resources that represent the authorities.
	 * @param propertyName the resource property used as the authority value.
	 * @return an array of <code>GrantedAuthorityImpl</code>s
	 */
	public static GrantedAuthority[] convertToGrantedAuthority(List<Resource> resourceList,String propertyName) {
		List<GrantedAuthorityImpl> authoritiesList = new ArrayList<GrantedAuthorityImpl>();

		try {
			if (resourceList != null) {
				for (Resource resource : resourceList) {
					// BeanUtils returns the property as a String, and null becomes an empty
					// authority. Any reflection failure is wrapped in IllegalArgumentException. A
					// null list gives an empty array.
					String authority = BeanUtils.getProperty(resource, propertyName);
					authoritiesList.add(new GrantedAuthorityImpl(authority != null ? authority : ""));
			   }
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}

		return authoritiesList.toArray(new GrantedAuthority[authoritiesList.size()]);
	}

	public static String convertToString(Collection<? extends GpcBaseObject> list, String propertyName) {
		StringBuilder sb = new StringBuilder();
		try {
			if (list != null) {
				for (GpcBaseObject baseObject : list) {
					String authority = BeanUtils.getProperty(baseObject, propertyName);
					sb.append(authority).append(",");
			   }
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		// The trailing comma is cut only when there is more than one element. So ["a","b"] gives
		// "a,b", ["a"] gives "a,", and a null or empty list gives "".
		if(list != null && list.size()>1)
			return sb.substring(0, sb.lastIndexOf(","));
		else
			return sb.toString();
	}

	public static String convertToString(Object[] authorities) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < authorities.length; i++) {
			// Each element must be a GrantedAuthorityImpl. {a,b} gives "a,b", but an empty array
			// makes lastIndexOf return -1, and substring then throws
			// StringIndexOutOfBoundsException.
			GrantedAuthority ga = (GrantedAuthorityImpl) authorities[i];
			sb.append(ga.getAuthority() + ",");
		}
		return sb.substring(0, sb.lastIndexOf(","));
	}

	public static boolean hasPermission(String authority,
			GrantedAuthority[] authoritys) {
		for (int i = 0; i < authoritys.length; i++) {
			GrantedAuthority ga = authoritys[i];
			// This is an exact, case-sensitive comparison, and authority must not be null.
			if (authority.equals(ga.getAuthority()))
				return true;
		}
		return false;
	}

	/**
	 * 当前用户是否拥有该controller的URL资源(类上@RequestMapping的路径)
	 */
	public static boolean hasPermission(Object controller) {
		// getUserClass unwraps proxy subclasses so the annotation on the real controller class is
		// found. Only value()[0] is checked, so an empty path array throws
		// ArrayIndexOutOfBoundsException.
		RequestMapping mapping = AnnotationUtils.findAnnotation(ClassUtils.getUserClass(controller), RequestMapping.class);
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		return mapping != null && authentication != null
				&& hasPermission(mapping.value()[0], authentication.getAuthorities());
	}

	/**
	 * 无参数时,返回当前用户,为null表示未登录
	 * 有参数时,返回当前用户,为null抛SessionExpireException
	 */
	public static User getCurrentUser(Object... objects) {
		// There are three outcomes: a UserDetails principal is returned as User; a missing or
		// non-UserDetails principal gives null with no arguments; with any argument, it throws
		// SessionExpireException instead.
		if (SecurityContextHolder.getContext().getAuthentication() != null) {
			if (SecurityContextHolder.getContext().getAuthentication()
					.getPrincipal() instanceof UserDetails) {
				return (User) SecurityContextHolder.getContext()
						.getAuthentication().getPrincipal();
			}else if(objects.length>0){
				throw new SessionExpireException();
			}
		}else if(objects.length>0){
			throw new SessionExpireException();
		}
		return null;
	}

}
