/*
 * Builds dhtmlxTree XML for entities that have a parent property. getTree picks the entity's
 * service, queries the children of the requested node (or the top-level nodes), filters them by
 * objId and writes them through DHtmlTreeUtils. When the whole subtree is requested, appendNodes
 * recurses and queries each non-leaf node's children in turn. filters[0] limits the top level, and
 * the objIds in tree.getListOpen() limit every level below it.
 */
package com.obvario.core.service.impl;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryObjectBase;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.service.BaseGenericService;
import com.obvario.core.service.DHtmlTreeService;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.tree.TreeProperty;
import com.obvario.core.utils.ContextUtils;
import com.obvario.core.utils.DHtmlTreeUtils;
import com.obvario.core.utils.HibernateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 树形领域对象的 dhtmlxTree XML: 按 parent 属性取子节点, 有 sort 属性时按 sort 排序.
 */
@Service("dHtmlTreeServiceImpl")
public class DHtmlTreeServiceImpl implements DHtmlTreeService {

	public String getTree(BaseTree prototype, QueryObject query, DHtmlTree tree, List[] filters) throws Exception {
		// The proxy is unwrapped so the real entity class drives the service lookup, the queries
		// and the sort check.
		Class clazz = HibernateUtils.getObjectFromHibernateProxy(prototype).getClass();
		BaseGenericService service = getService(clazz);
		List filter = filters == null || filters.length == 0 ? null : filters[0];
		// 有 filter 时, 下级节点限于 listOpen 中的节点
		Set<Object> openIds = null;
		// With no filter openIds stays null and restrict keeps every node. With a filter but no
		// listOpen it is an empty set, so no lower-level node passes.
		if (filter != null) {
			openIds = new HashSet<Object>();
			if (tree.getListOpen() != null) {
				for (Map map : tree.getListOpen()) {
					openIds.add(map.get("objId"));
				}
			}
		}
		// open expands every parent in the output; all (open, or listTree "true") outputs the
		// whole subtree instead of one level.
		boolean open = tree.getIsOpen() != null && !"".equals(tree.getIsOpen());
		boolean all = open || "true".equals(tree.getListTree());
		String id = tree.getId();
		boolean top = id == null || "".equals(id) || "0".equals(id);

		// The top level is filtered by filters[0] and a child level by openIds. For example, id
		// "5" with a filter present keeps only those children whose objId is in listOpen.
		List nodes = restrict(findChildren(service, clazz, query, top ? null : id),
				top && filter != null ? new HashSet<Object>(filter) : openIds);
		// For listTop the tree id becomes "0", and a missing treeName is taken from the class's
		// TreeProperty title, or "" when there is none.
		if (DHtmlTreeUtils.ACTION_LIST_TOP.equals(tree.getAction())) {
			tree.setId("0");
			if (tree.getTreeName() == null) {
				TreeProperty treeProperty = DHtmlTreeUtils.getTreeProperty(clazz);
				tree.setTreeName(treeProperty == null ? "" : treeProperty.title());
			}
		}
		StringBuffer xml = new StringBuffer();
		// The first node, if there is one, supplies the icon of the listTop item.
		DHtmlTreeUtils.appendTreeStart(xml, tree, nodes.isEmpty() ? null : nodes.get(0));
		appendNodes(xml, service, clazz, nodes, all, open, openIds);
		DHtmlTreeUtils.appendTreeEnd(xml, tree);
		return xml.toString();
	}

	private void appendNodes(StringBuffer xml, BaseGenericService service, Class clazz, List nodes, boolean all,
			boolean open, Set<Object> openIds) {
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			Object node = it.next();
			boolean hasChild = DHtmlTreeUtils.hasChild(node);
			DHtmlTreeUtils.appendItemStart(xml, node, open && hasChild);
			// Each non-leaf node runs its own child query, so a full tree costs one query per
			// non-leaf node.
			if (all && hasChild) {
				String nodeId = String.valueOf(new BeanWrapperImpl(HibernateUtils.getObjectFromHibernateProxy(node))
						.getPropertyValue("objId"));
				// Deeper levels get no caller query, so the caller's extra conditions apply only
				// to the first level.
				appendNodes(xml, service, clazz, restrict(findChildren(service, clazz, null, nodeId), openIds), all,
						open, openIds);
			}
			xml.append("</item>");
		}
	}

	/**
	 * parentId 的子节点, parentId 为 null 时取顶层节点.
	 */
	private List findChildren(BaseGenericService service, Class clazz, QueryObject query, String parentId) {
		if (query == null) {
			query = new QueryObjectBase(clazz);
		}
		// Adds to the caller's QueryParam in place, so the parent condition stays on the
		// QueryObject that was passed in.
		if (parentId == null) {
			query.getQueryParam().and(new QueryParam("parent", "is", null));
		} else {
			query.getQueryParam().and(new QueryParam("parent.objId", "=", parentId));
		}
		// Ordering by sort is added only when no projections were given and the class has a sort
		// property.
		if (query.getQueryProjections() == null && BeanUtils.getPropertyDescriptor(clazz, "sort") != null) {
			QueryProjections projections = new QueryProjections();
			projections.setOrderProperty("sort");
			query.setQueryProjections(projections);
		}
		return service.findByQuery(query);
	}

	/**
	 * ids 不为 null 时只保留 objId 在 ids 中的节点.
	 */
	private List restrict(List nodes, Set<Object> ids) {
		if (ids == null) {
			return nodes;
		}
		List result = new ArrayList();
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			Object node = it.next();
			BeanWrapper wrapper = new BeanWrapperImpl(HibernateUtils.getObjectFromHibernateProxy(node));
			// objIds are compared with equals, so the set must hold values of the same type as the
			// objId property.
			if (ids.contains(wrapper.getPropertyValue("objId"))) {
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * 实体自身的 service, 没有时为通用 service.
	 */
	private BaseGenericService getService(Class clazz) {
		// Uses the bean named by ContextUtils.getServiceKey; otherwise a new prototype
		// baseGenericServiceImpl is built for clazz.
		BaseGenericService service = FrameBeanFactory.findBean(ContextUtils.getServiceKey(clazz),
				BaseGenericService.class);
		return service != null ? service : (BaseGenericService) FrameBeanFactory.getBean("baseGenericServiceImpl",
				new Object[] { clazz });
	}
}
