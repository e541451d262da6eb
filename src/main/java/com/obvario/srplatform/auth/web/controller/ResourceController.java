/*
 * Request-scoped controller for Resource entities that delegates to ResourceService and
 * RoleService. Most handlers put a service result under "result" and render "jsonView". The two
 * tree handlers put a string under "string" and render "stringView". getResourceTree builds its
 * tree settings from request parameters through createDHtmlTree and adds the current user's
 * resources from RoleService. For a non-admin user it also passes a filter holding only their root
 * resources.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryWebUtils;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.ResourceService;
import com.obvario.srplatform.auth.service.RoleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@RequestMapping("/ResourceController.do")
@SessionAttributes(types = Resource.class)
public class ResourceController extends AnnotationMultiController<Resource> {

	@Autowired
	private ResourceService resourceService;

	/**
	 * Optional injection, so this is null when no bean named roleServiceImpl exists;
	 * getResourceTree calls it without a check, so it needs the bean.
	 */
	@Autowired(required = false)
	@Qualifier("roleServiceImpl")
	private RoleService roleService;

	@RequestMapping(params = "method=saveResource")
	public ModelAndView saveResource(Resource resource, String menuDefault) {
		boolean flag = this.resourceService.saveResource(resource, menuDefault);
		Map model = new HashMap();
		model.put("result", flag);
		// Key is the persisted class's short name with a lowercase first letter, so a class
		// Resource gives "resource".
		model.put(ClassUtils.getShortNameAsProperty(this.getPersistClass()),
				resource);
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=getResInfo")
	public ModelAndView getResInfo(String resId) {
		Map res = this.resourceService.getResourceInfoById(resId);
		Map model = new HashMap();
		model.put("result", res);
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=getParentResInfo")
	public ModelAndView getParentResInfo(String resParentId) {
		Map res = this.resourceService.getParentResInfo(resParentId);
		Map model = new HashMap();
		model.put("result", res);
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=deleteResource")
	public ModelAndView deleteResource(String resId) throws Exception {
		boolean flag = resourceService.removeResource(resId);
		Map model = new HashMap();
		model.put("result", flag);
		return new ModelAndView("jsonView", model);
	}

	@SuppressWarnings("unchecked")
	@RequestMapping(params = "method=getAllChild")
	public ModelAndView getAllChild(String parentIds) throws Exception {
		// Throws NullPointerException if parentIds is absent; "1,2" becomes ["1","2"].
		String[] parentId = parentIds.split(",");
		List<String> list = resourceService.getAllChild(parentId);

		Map model = new HashMap();
		model.put("result", list);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * Missing parameters default to id "0", action "", isOpen "" and listTree "false", so the tree
	 * starts at root id "0" unless told otherwise.
	 */
	protected DHtmlTree createDHtmlTree(HttpServletRequest request)
			throws Exception {
		String id = request.getParameter("id") == null ? "0" : request
				.getParameter("id");
		String action = request.getParameter("action") == null ? "" : request
				.getParameter("action");
		String isOpen = String.valueOf(request.getParameter("isOpen") == null ? ""
				: request.getParameter("isOpen"));
		String listTree = String
				.valueOf(request.getParameter("listTree") == null ? "false"
						: request.getParameter("listTree"));
		DHtmlTree dHtmlTree = new DHtmlTree();
		dHtmlTree.setId(id);
		dHtmlTree.setIsOpen(isOpen);
		dHtmlTree.setAction(action);
		dHtmlTree.setListTree(listTree);
		return dHtmlTree;
	}

	@RequestMapping(params = "method=getResourceTree")
	public ModelAndView getResourceTree(HttpServletRequest request,
			String roleId) throws Exception {
		Object object = createCommand();
		// createCommand must return a BaseTree, otherwise Assert throws IllegalArgumentException
		// with this message.
		Assert
				.isTrue(object instanceof BaseTree, "当前领域模型对象未实现BaseTree");

		QueryObject query = QueryWebUtils.getQuery(request, this
				.getPersistClass());
		Map<String, String> model = new HashMap<String, String>();
		User user = AuthenticationHelper.getCurrentUser(true);

		DHtmlTree dHtmlTree = createDHtmlTree(request);
		// The same list both marks nodes through setListOpen and feeds the root filter below.
		List<Map> listOpen = roleService.getResourceByCurrectUser();
		dHtmlTree.setListOpen(listOpen);

		// non-admin users only get the root resources available to them
		List filter = null;
		// Filter stays null for admins. For others it collects objId of entries whose "parent" is
		// null, so {objId:1,parent:null} and {objId:2,parent:1} give [1].
		if (!user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)) {
			filter = new ArrayList();
			Iterator iterator = listOpen.iterator();
			while (iterator.hasNext()) {
				Map map = (Map) iterator.next();
				if (map.get("parent") == null)
					filter.add(map.get("objId"));
			}
		}

		// The filter goes in as a one-element array, and for admins that element is null.
		String xmlTree = this.dHtmlTreeService.getTree(
				(BaseTree) object, query, dHtmlTree, new List[] { filter })
				.toString();
		model.put("string", xmlTree);
		return new ModelAndView("stringView", model);

	}

	@RequestMapping(params = "method=getAuthResourceTree")
	public ModelAndView getAuthResourceTree(HttpServletRequest request,
			DHtmlTree dHtmlTree) throws Exception {
		// The tree name is fixed here and overrides any name bound from the request.
		dHtmlTree.setTreeName("资源树");
		Map<String, String> model = new HashMap<String, String>();
		model.put("string", this.resourceService
				.getAuthResourceTree(dHtmlTree));
		return new ModelAndView("stringView", model);
	}

	/**
	 * Replaces the base controller's excluded property paths with only "parent.parent".
	 */
	protected String[] getExcludes() {
		return new String[] { "parent.parent" };
	}

}
