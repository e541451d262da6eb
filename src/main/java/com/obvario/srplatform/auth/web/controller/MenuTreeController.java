/*
 * Writes an XML tree of menus straight to the response, with one item element per menu. The id
 * parameter names the tree and the parent whose children are listed. The action "listTop" wraps
 * the output in a root item with id -1 and starts from menus that have no parent. If isOpen is
 * non-empty, getOpenTreeXml recurses through every descendant and marks branches open. Otherwise
 * getChildXml lists only one level and sets child="1" on the items that have children.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.Restrictions;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.service.MenuService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class MenuTreeController extends AnnotationMultiController<Menu> {

	@Autowired(required = false)
	private MenuService menuService;

	public void getBaseObjectListByProperty(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String isOpen = request.getParameter("isOpen");
		String id = request.getParameter("id");
		String action = request.getParameter("action");
		StringBuffer xmlBuffer = new StringBuffer("");
		xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?>");
		// The requested id goes into the tree element unchanged, even for "listTop".
		xmlBuffer.append("<tree id='" + id + "'>");
		// Any non-empty isOpen value, whatever its text, selects the fully expanded tree.
		if(StringUtils.isNotEmpty(isOpen)){
			if("listTop".equals(action)){
				xmlBuffer
				.append("<item text=\"菜单树\" id=\"-1\" open=\"1\" im0=\"resHome.gif\" im1=\"resHome.gif\" im2=\"resHome.gif\">");
				xmlBuffer.append(getOpenTreeXml(""));
				xmlBuffer.append("</item>");
			}else{
				xmlBuffer.append(getOpenTreeXml(id));		
			}
		}else{
			if("listTop".equals(action)){
				xmlBuffer
				.append("<item text=\"菜单树\" id=\"-1\" open=\"1\" im0=\"resHome.gif\" im1=\"resHome.gif\" im2=\"resHome.gif\">");
				xmlBuffer.append(getChildXml(""));
				xmlBuffer.append("</item>");
			}else{
				xmlBuffer.append(getChildXml(id));		
			}			
		}
		xmlBuffer.append("</tree>");		
		// The content type and charset are set before getWriter, so the writer encodes the
		// document as UTF-8.
		response.setContentType("text/xml;charset=UTF-8");
		response.getWriter().print(xmlBuffer);
	}

	/**
	 * An empty or null id selects menus with a null parent, and a non-empty id selects the menus
	 * whose parent.objId equals it. The result has item elements only, with no tree wrapper.
	 */
	public StringBuffer getOpenTreeXml(String id) throws Exception {
		Query query = new Query(persistClass);
		if (id != null && !id.equals("")) {
			query.addExpression(Restrictions.eq("parent.objId",id));
		} else {
			query.addExpression(Restrictions.isNull("parent.objId",id));
		}
		List<Menu> list = menuService.findByQuery(query);
		StringBuffer xmlBuffer = new StringBuffer("");
		for (int i = 0; i < list.size(); i++) {
			Menu menu = list.get(i);
			// Each listed menu costs one more query to find whether it has children, so a level
			// with N menus runs N+1 queries.
			Query queryHashChild = new Query(persistClass);
			queryHashChild.addExpression(Restrictions.eq("parent.objId",menu.getObjId()));
			List<Menu> listChild = menuService.findByQuery(queryHashChild);
			if (listChild != null && listChild.size() > 0) {
				xmlBuffer
						.append("<item text=\""
								+ menu.getName()
								+ "\" id=\""
								+ menu.getObjId()
								+ "\" child=\"1\" open=\"1\" im0=\"res.gif\" im1=\"csh_vista\\book_titel.gif\" im2=\"csh_vista\\book_titel.gif\">");
				// The recursion nests the children's items inside this item before it is closed,
				// and it ends at menus that have no children.
				xmlBuffer.append(getOpenTreeXml(menu.getObjId()));
			} else {
				xmlBuffer.append("<item text=\"" + menu.getName() + "\" id=\""
						+ menu.getObjId() + "\" child=\"0\" "
						+ "im0=\"res.gif\" im1=\"csh_vista\\book_titel.gif\" im2=\"csh_vista\\book_titel.gif\">");
			}
			// Closes the item in both branches, so every item element is balanced.
			xmlBuffer.append("</item>");
		}
		return xmlBuffer;
	}

	/**
	 * Runs the same queries as getOpenTreeXml but does not recurse and sets no open attribute, so
	 * it returns exactly one level.
	 */
	public StringBuffer getChildXml(String id) throws Exception {
		Query query = new Query(persistClass);
		if (id != null && !id.equals("")) {
			query.addExpression(Restrictions.eq("parent.objId",id));
		} else {
			query.addExpression(Restrictions.isNull("parent.objId",id));
		}
		List<Menu> list = menuService.findByQuery(query);
		StringBuffer xmlBuffer = new StringBuffer("");
		for (int i = 0; i < list.size(); i++) {
			Menu menu = list.get(i);
			Query queryHashChild = new Query(persistClass);
			queryHashChild.addExpression(Restrictions.eq("parent.objId",menu.getObjId()));
			List<Menu> listChild = menuService.findByQuery(queryHashChild);
			// Items with children are only flagged with child="1", and their children are not
			// written.
			if (listChild != null && listChild.size() > 0) {
				xmlBuffer
						.append("<item text=\""
								+ menu.getName()
								+ "\" id=\""
								+ menu.getObjId()
								+ "\" child=\"1\" im0=\"res.gif\" im1=\"csh_vista\\book_titel.gif\" im2=\"csh_vista\\book_titel.gif\">");

			} else {
				xmlBuffer.append("<item text=\"" + menu.getName() + "\" id=\""
						+ menu.getObjId() + "\" child=\"0\" "
						+ "im0=\"res.gif\" im1=\"csh_vista\\book_titel.gif\" im2=\"csh_vista\\book_titel.gif\">");
			}
			xmlBuffer.append("</item>");
		}
		return xmlBuffer;
	}

}
