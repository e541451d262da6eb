/*
 * Lists the users who are logged in and forcibly logs out the users named in a request. The paged
 * online list is built by the user service. Logout resolves the names against a Set of User kept
 * in the servlet context under userNames. For each matched user it evicts the cached user details,
 * clears the session from the registry and invalidates the HttpSession stored in the servlet
 * context under that session id. It then writes the reduced set back. A request that names the
 * caller's own username is rejected before anyone is logged out.
 */
package com.obvario.srplatform.logs.web.controller;

import com.obvario.core.utils.Page;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.security.concurrent.SessionRegistry;
import org.springframework.security.providers.dao.UserCache;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@RequestMapping("/OnlineUserController.do")
@SessionAttributes(types = User.class)
public class OnlineUserController extends AnnotationMultiController<User> {

	@Autowired(required = true)
	@Qualifier(value = "userServiceImpl")
	private UserService userService;

	@Autowired(required = true)
	@Qualifier(value = "sessionRegistry")
	private SessionRegistry sessionRegistry;

	@Autowired(required = true)
	@Qualifier(value = "userCache")
	private UserCache userCache;

	/**
	 * Replaces the injected cache; offline evicts each logged-out user from this cache.
	 */
	public void setUserCache(UserCache userCache) {
		this.userCache = userCache;
	}

	@RequestMapping(params = { "method=findOnlineUser" })
	public ModelAndView findOnlineUser(HttpServletRequest request) throws Exception {
		Page<User> page = prePage(request);
		Map<String, Object> model = new HashMap<String, Object>();
		Page<User> pageData = userService.findOnlineUser(page, request);
		// These nested property paths go into the jsonView model under includedProperties.
		String[] properties = { "emp", "emp.company" };
		model.put("includedProperties", properties);
		endPage(model, pageData, request);
		return new ModelAndView("jsonView", model);
	}

	// 最初加载listhtml
	public ModelAndView init(HttpServletRequest request) throws Exception {
		// Has no request mapping of its own and returns only the list view, with no model.
		return new ModelAndView("onlineUserListView");
	}

	@RequestMapping(params = { "method=offline" })
	public ModelAndView offline(String[] usNames, HttpServletRequest request) throws Exception {
		// Spring binds usNames from the request; a request without it is refused here.
		if (usNames == null) {
			throw new IllegalArgumentException("usNames must not be null.");
		}

		// All names are checked against the caller before any logout starts. A request such as
		// [alice, me] therefore fails as a whole, and alice stays logged in.
		for (int i = 0; i < usNames.length; i++) {
			String usName = usNames[i];
			if (usName.equals(AuthenticationHelper.getCurrentUser(true).getUsername())) {
				throw new IllegalAccessException(messageSource.getMessage("srplatform.auth.user.offline.logout_self",
						new Object[] { AuthenticationHelper.getCurrentUser(true).getUsername() }));
			}
		}
		// The set is the shared online-user collection in the servlet context, not data kept per
		// request.
		@SuppressWarnings("unchecked")
		Set<User> users = (Set<User>) request.getSession().getServletContext().getAttribute("userNames");

		List<User> offList = new ArrayList<User>();
		// Each name takes the first user with an equal usName; names with no match are skipped
		// without error.
		for (String usName : usNames) {
			for (User user : users) {
				if (usName.equals(user.getUsName())) {
					offList.add(user);
					break;
				}
			}
		}

		for (User user : offList) {
			// The cache entry is removed first, so the next lookup of this user name does not
			// reuse cached details.
			userCache.removeUserFromCache(user.getUsName());
			HttpSession session = (HttpSession) request.getSession().getServletContext().getAttribute(
					user.getSessionId());
			Object principal = new Object();
			// The session id is registered under a placeholder principal and then removed, so the
			// registry holds no entry for it afterwards.
			sessionRegistry.registerNewSession(user.getSessionId(), principal);
			sessionRegistry.removeSessionInformation(user.getSessionId());
			// The HttpSession comes from the servlet context attribute named by the session id,
			// and it is invalidated last.
			session.invalidate();
		}

		users.removeAll(offList);
		// The reduced set is stored back under the same attribute, so later lists no longer
		// contain the logged-out users.
		request.getSession().getServletContext().setAttribute("userNames", users);
		Map<String, Object> model = new HashMap<String, Object>();
		// With one name the message includes it, as in usNames [bob] giving the one-user text for
		// bob; with two or more names a general message is used.
		String message = (usNames.length == 1 ? messageSource.getMessage(
				"srplatform.auth.user.offline.one.success", new Object[] { usNames[0] }) : messageSource
				.getMessage("srplatform.auth.user.offline.more.success"));
		model.put("result", message);
		return new ModelAndView("jsonView", model);
	}
}
