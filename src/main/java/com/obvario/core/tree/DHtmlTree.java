/*
 * Carries dhtmlxTree request parameters: the node id whose children are wanted, the action, the
 * flags for full subtrees, the listOpen nodes that limit lower levels, and the name of the listTop
 * item. DHtmlTreeServiceImpl reads them and may overwrite id and treeName.
 */
package com.obvario.core.tree;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * dhtmlxTree 的请求参数.
 * <p>
 * id 为 null、"" 或 "0" 表示顶层; action 为 "listTop" 时节点放在以 treeName 为文本的顶层节点下.
 */
public class DHtmlTree implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String action;

	/**
	 * Any non-empty value expands the whole subtree; the content itself is not read.
	 */
	private String isOpen;

	/**
	 * Only the exact text "true" outputs the whole subtree.
	 */
	private String listTree;

	/** 可用的节点, 每个 Map 含 objId 与 parent */
	private List<Map> listOpen;

	private String treeName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getListTree() {
		return listTree;
	}

	public void setListTree(String listTree) {
		this.listTree = listTree;
	}

	public List<Map> getListOpen() {
		return listOpen;
	}

	public void setListOpen(List<Map> listOpen) {
		this.listOpen = listOpen;
	}

	public String getTreeName() {
		return treeName;
	}

	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}
}
