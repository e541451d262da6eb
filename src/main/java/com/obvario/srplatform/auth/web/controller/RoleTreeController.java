/*
 * Writes role hierarchies as XML tree documents straight to the response.
 * getBaseObjectListByProperty wraps its output in a tree element, placing a root item with id -1
 * around it for opened or top-level requests. Inside, it writes either the fully expanded
 * hierarchy from getOpenTreeXml or one level from getChildXml. Roles are matched on parent.objId,
 * and an empty or null id selects roles that have no parent. getRoleByUser lists roles flat, and
 * only for users of the manager type.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.Restrictions;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.RoleService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class RoleTreeController extends AnnotationMultiController<Role> {

	@Autowired(required = false)
	private RoleService roleService;

	public void getBaseObjectListByProperty(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String isOpen = request.getParameter("isOpen");
		String id = request.getParameter("id");
		String action = request.getParameter("action");
		StringBuffer xmlBuffer = new StringBuffer("");
		xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?>");
		xmlBuffer.append(new StringBuilder("<tree id='").append(id).append(
				"'>"));

		// A non-empty isOpen returns the whole tree, and action=listTop returns the root with the
		// top-level roles. Any other request returns only the children of the given id, for
		// expanding one node. The tree id echoes the request id.
		if (StringUtils.isNotEmpty(isOpen)) {
			xmlBuffer
					.append("<item text=\"角色\" id=\"-1\" open=\"1\" im0=\"resHome.gif\" im1=\"resHome.gif\" im2=\"resHome.gif\">");
			xmlBuffer.append(getOpenTreeXml(""));
			xmlBuffer.append("</item>");
		} else if ("listTop".equals(action)) {
			xmlBuffer
					.append("<item text=\"角色\" id=\"-1\" open=\"1\" im0=\"resHome.gif\" im1=\"resHome.gif\" im2=\"resHome.gif\">");
			xmlBuffer.append(getChildXml(""));
			xmlBuffer.append("</item>");
		} else {
			xmlBuffer.append(getChildXml(id));
		}
		xmlBuffer.append("</tree>");
		// The content type with charset is set before getWriter, so the writer encodes as UTF-8.
		response.setContentType("text/xml;charset=UTF-8");
		response.getWriter().print(xmlBuffer);
	}

	/**
	 * Depth-first: runs one child query per role. A role with children is written open and
	 * recursed into, and a leaf is written empty. Each item is closed after its nested items.
	 */
	public StringBuffer getOpenTreeXml(String id) {
		Query query = new Query(this.persistClass);
		if (id != null && !id.equals("")) {
			query.addExpression(Restrictions.eq("parent.objId", id));

		} else {
			query.addExpression(Restrictions.isNull("parent.objId", id));
		}
		List<Role> list = roleService.findByQuery(query);
		StringBuffer xmlBuffer = new StringBuffer("");
		for (int i = 0; i < list.size(); i++) {
			Role role = list.get(i);
			Query queryHashChild = new Query(this.persistClass);
			queryHashChild.addExpression(Restrictions.eq("parent.objId", role
					.getObjId()));

			List<Role> listChild = roleService.findByQuery(queryHashChild);
			if (listChild != null && listChild.size() > 0) {
				xmlBuffer
						.append(new StringBuilder("<item text=\"").append(
								role.getChName()).append("\" id=\"").append(
								role.getObjId())
								.append(
										"\"  open=\"1\" im0=\"res.gif\" im1=\"csh_vista\\book_titel.gif\" im2=\"csh_vista\\book_titel.gif\">"));
				xmlBuffer.append(getOpenTreeXml(role.getObjId()));
			} else {
				xmlBuffer
						.append(new StringBuilder("<item text=\"").append(
								role.getChName()).append("\" id=\"").append(
								role.getObjId())
								.append(
										"\"  im0=\"res.gif\" im1=\"csh_vista\\book_titel.gif\" im2=\"csh_vista\\book_titel.gif\">"));
			}
			xmlBuffer.append("</item>");
		}
		return xmlBuffer;
	}

	/**
	 * Returns one level only. child is "1" when the role has children and "0" otherwise, which
	 * tells the client whether the node can be expanded.
	 */
	public StringBuffer getChildXml(String id) throws Exception {
		Query query = new Query(this.persistClass);
		if (id != null && !id.equals("")) {
			query.addExpression(Restrictions.eq("parent.objId", id));

		} else {
			query.addExpression(Restrictions.isNull("parent.objId", id));
		}
		List<Role> list = roleService.findByQuery(query);
		StringBuffer xmlBuffer = new StringBuffer("");
		for (int i = 0; i < list.size(); i++) {
			Role role = list.get(i);
			Query queryHashChild = new Query(this.persistClass);
			queryHashChild.addExpression(Restrictions.eq("parent.objId", role
					.getObjId()));

			List<Role> listChild = roleService.findByQuery(queryHashChild);
			if (listChild != null && listChild.size() > 0) {
				xmlBuffer
						.append(new StringBuilder("<item text=\"").append(
								role.getChName()).append("\" id=\"").append(
								role.getObjId())
								.append(
										"\" child=\"1\" im0=\"res.gif\" im1=\"csh_vista\\book_titel.gif\" im2=\"csh_vista\\book_titel.gif\">"));
			} else {
				xmlBuffer
						.append(new StringBuilder("<item text=\"").append(
								role.getChName()).append("\" id=\"").append(
								role.getObjId())
								.append(
										"\" child=\"0\" im0=\"res.gif\" im1=\"csh_vista\\book_titel.gif\" im2=\"csh_vista\\book_titel.gif\">"));
			}
			xmlBuffer.append("</item>");
		}
		return xmlBuffer;
	}

	public void getRoleByUser(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The optional type parameter filters roles by type. When it is absent, all roles are
		// listed.
		String type = request.getParameter("type");
		StringBuffer xmlBuffer = new StringBuffer("");
		xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?>");
		xmlBuffer.append("<tree id='0'>");
		xmlBuffer
				.append("<item text=\"角色\" id=\"-1\" open=\"1\" im0=\"resHome.gif\" im1=\"resHome.gif\" im2=\"resHome.gif\">");
		User user = AuthenticationHelper.getCurrentUser(true);
		// Only manager users get role items. Everyone else receives the root item alone. Items use
		// the English name and all carry child="1".
		if (user != null
				&& User.USER_TYPE_MANAGER
						.equals(user.getUsrIsAdmin())) {
			Query query = new Query(this.persistClass);
			if(type!=null){
				query.addExpression(Restrictions.eq("type", type));
			}
			List<Role> list = roleService.findByQuery(query);
			for(Role role : list){
				xmlBuffer
				.append(new StringBuilder("<item text=\"").append(
						role.getEnName()).append("\" id=\"").append(
						role.getObjId())
						.append("\" child=\"1\" im0=\"res.gif\" im1=\"csh_vista\\book_titel.gif\" im2=\"csh_vista\\book_titel.gif\"></item>"));
			}
		}
		// Closes the root item and the tree whether or not any roles were written.
		xmlBuffer.append("</item></tree>");
		response.setContentType("text/xml;charset=UTF-8");
		response.getWriter().print(xmlBuffer);
	}
}
