/*
 * Serves the logged-in user's menus as JSON through the "jsonView" view. loadAllMenu returns the
 * user with the whole menu list attached. loadMenu fetches the same list, keeps it in the session
 * under "menuListCache" and returns only its top-level entries. loadChildMenu then filters that
 * cached list by parent id, so it depends on loadMenu having run earlier in the same session. Both
 * loaders take the system flag from the session attribute "sysFlag" and fall back to SysInfo when
 * it is absent.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.UserService;
import com.obvario.srplatform.common.utils.SysInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value="/UserMenuController.do")
public class UserMenuController extends AnnotationMultiController<User> {

	@Qualifier("userServiceImpl")
	@Autowired(required = false)
	private UserService userService;

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	@Override
	protected String[] getExcludes() {
		return new String[] { "roles" };
	}

	@RequestMapping(params = { "method=loadAllMenu" })
	public ModelAndView loadAllMenu(HttpServletRequest request,
			HttpSession session) throws Exception {
		// A flag stored in the session takes precedence over the one held by SysInfo.
		String sysFlag = (String) session.getAttribute("sysFlag");
		if (sysFlag == null) {
			sysFlag = SysInfo.getInstance().getSysFlag();
		}
		User user = AuthenticationHelper.getCurrentUser(true);
		String objId = user.getObjId();
		List<Menu> menuList = this.userService.findIndexMenuInfo(objId, sysFlag);
		Map<String,Object> model = new HashMap<String,Object>();
		if ((user.getEmp() != null) && (user.getEmp().getCompany() != null)) {
			// Clears the town on the employee's company before the user object goes into the
			// model; this is skipped when the user has no employee or the employee has no company.
			user.getEmp().getCompany().setTown(null);
		}
		// Turns the granted authorities into a string held on the user, so that the JSON carries
		// them in that form.
		user.setAuth(AuthenticationHelper.convertToString(user.getAuthorities()));
		user.setMenus(menuList);
		model.put("user", user);
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = { "method=loadMenu" })
	public ModelAndView loadMenu(HttpServletRequest request,
			HttpSession session) throws Exception {
		String sysFlag = (String) session.getAttribute("sysFlag");
		if (sysFlag == null) {
			sysFlag = SysInfo.getInstance().getSysFlag();
		}
		List<Menu> menuList = this.userService.findIndexMenuInfo(
				AuthenticationHelper.getCurrentUser(true).getObjId(), sysFlag);
		// Stored for later loadChildMenu calls, which read this list instead of querying the
		// service again.
		request.getSession().setAttribute("menuListCache", menuList);
		List<Menu> topMenus = new ArrayList<Menu>();
		Iterator<Menu> iterator = menuList.iterator();
		while (iterator.hasNext()) {
			Menu menu = iterator.next();
			// An entry counts as top-level when it has no parent, or its parent has no objId.
			if (((menu.getParent() == null) || (menu.getParent().getObjId() == null))) {
				topMenus.add(menu);
			}
		}
		Map<String,Object> model = new HashMap<String,Object>();
		User user = AuthenticationHelper.getCurrentUser(true);
		if ((user.getEmp() != null) && (user.getEmp().getCompany() != null)) {
			user.getEmp().getCompany().setTown(null);
		}
		user.setAuth(AuthenticationHelper.convertToString(user.getAuthorities()));
		model.put("topMenus", topMenus);
		model.put("user", user);
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = { "method=loadChildMenu" })
	public ModelAndView loadChildMenu(String id, HttpServletRequest request)
			throws Exception {
		List<Menu> menuList = (List<Menu>) request.getSession().getAttribute(
				"menuListCache");
		List<Menu> childMenus = new ArrayList<Menu>();
		Iterator<Menu> iterator = menuList.iterator();
		while (iterator.hasNext()) {
			Menu menu = iterator.next();
			// Entries without a parent are skipped before getParent() is dereferenced. A top-level
			// entry whose parent has a null objId never matches, because id.equals(null) is false.
			// For example, id "A" collects every cached menu whose parent objId is "A".
			if(menu.getParent() == null)
				continue;
			if (id.equals(menu.getParent().getObjId())) {
				childMenus.add(menu);
			}
		}
		Map<String,Object> model = new HashMap<String,Object>();
		model.put("childMenus", childMenus);
		return new ModelAndView("jsonView", model);
	}

}
