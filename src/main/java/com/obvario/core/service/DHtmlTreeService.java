package com.obvario.core.service;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.DHtmlTree;

import java.util.List;

/**
 * 树形领域对象(有 parent 属性)的 dhtmlxTree XML.
 */
public interface DHtmlTreeService {

	/**
	 * 取 tree.getId() 的子节点(id 为 null、"" 或 "0" 时取顶层节点)的 XML.
	 * 
	 * @param prototype
	 *            领域对象实例, 决定节点的类
	 * @param query
	 *            附加的查询条件, 可为 null
	 * @param tree
	 *            树参数; isOpen 非空时输出全部下级节点并展开, listTree 为 "true" 时输出全部下级节点
	 * @param filters
	 *            filters[0] 为可见的顶层节点 id 列表, 为 null 时不限制; 不为 null 时下级节点限于 tree.getListOpen() 中的节点
	 * @return XML
	 * @throws Exception
	 */
	public String getTree(BaseTree prototype, QueryObject query, DHtmlTree tree, List[] filters) throws Exception;
}
