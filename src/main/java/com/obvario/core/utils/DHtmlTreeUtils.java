/*
 * Writes dhtmlxTree XML into a StringBuffer in a fixed order: appendTreeStart, then
 * appendItemStart plus a closing item tag for each node, then appendTreeEnd. Callers close each
 * item themselves, which lets DHtmlTreeServiceImpl nest children before the close. getTree runs
 * the same steps for flat lists, and every attribute value passes through escape.
 */
package com.obvario.core.utils;

import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.tree.TreeProperty;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 生成 dhtmlxTree 的 XML.
 * <p>
 * 格式: &lt;tree id='..'&gt;&lt;item text=".." id=".." child="0|1" im0=".." im1=".." im2=".."&gt;..&lt;/item&gt;&lt;/tree&gt;.
 * 节点文本、图标和类型标记取自节点类上的 {@link TreeProperty}; child 取自节点的 isLeaf 属性, 没有该属性的节点为叶子.
 */
public class DHtmlTreeUtils {

	/** action 为此值时, 节点放在以 treeName 为文本的顶层节点下 */
	public static final String ACTION_LIST_TOP = "listTop";

	/** 顶层节点的 id */
	public static final String TOP_ITEM_ID = "-1";

	/**
	 * 生成树的 XML.
	 * 
	 * @param tree
	 *            树参数
	 * @param nodeLists
	 *            节点列表的列表, 按顺序输出(如先子机构后员工)
	 * @param reserved
	 *            保留, 调用方均传 null
	 * @param reserved2
	 *            保留, 调用方均传 null
	 * @return XML
	 */
	public static String getTree(DHtmlTree tree, List nodeLists, Object reserved, Object reserved2) {
		StringBuffer xml = new StringBuffer();
		appendTreeStart(xml, tree, getFirstNode(nodeLists));
		// Null entries in nodeLists are skipped. Items are written flat and never open, with no
		// children nested.
		if (nodeLists != null) {
			for (Iterator lists = nodeLists.iterator(); lists.hasNext();) {
				Object nodes = lists.next();
				if (nodes == null) {
					continue;
				}
				for (Iterator it = ((Collection) nodes).iterator(); it.hasNext();) {
					appendItemStart(xml, it.next(), false);
					xml.append("</item>");
				}
			}
		}
		appendTreeEnd(xml, tree);
		return xml.toString();
	}

	/**
	 * 取类(含父类, TreeProperty 为 @Inherited)上的 TreeProperty, 没有时返回 null.
	 */
	public static TreeProperty getTreeProperty(Class clazz) {
		// Reads only the class-level annotation. @Inherited passes it down from superclasses but
		// not from interfaces.
		return (TreeProperty) clazz.getAnnotation(TreeProperty.class);
	}

	/**
	 * 输出 &lt;tree&gt; 开始标记; action 为 listTop 时再输出顶层节点的开始标记.
	 * 
	 * @param firstNode
	 *            第一个节点, 顶层节点的图标取自它的 TreeProperty, 可为 null
	 */
	public static void appendTreeStart(StringBuffer xml, DHtmlTree tree, Object firstNode) {
		// A null or empty id is written as "0".
		String id = tree.getId() == null || "".equals(tree.getId()) ? "0" : tree.getId();
		xml.append("<?xml version='1.0' encoding='utf-8'?>");
		xml.append("<tree id=\"").append(escape(id)).append("\">");
		if (ACTION_LIST_TOP.equals(tree.getAction())) {
			// The listTop item has id "-1" and is always open. It stays unclosed until
			// appendTreeEnd.
			xml.append("<item text=\"").append(escape(tree.getTreeName())).append("\" id=\"").append(TOP_ITEM_ID)
					.append("\" open=\"1\"");
			TreeProperty treeProperty = firstNode == null ? null : getTreeProperty(HibernateUtils
					.getObjectFromHibernateProxy(firstNode).getClass());
			if (treeProperty != null) {
				appendIcons(xml, treeProperty.topIcon());
			}
			xml.append(">");
		}
	}

	/**
	 * 输出顶层节点(如有)与 &lt;tree&gt; 的结束标记.
	 */
	public static void appendTreeEnd(StringBuffer xml, DHtmlTree tree) {
		// This must see the same action as appendTreeStart did, or the listTop item's start and
		// end tags do not match.
		if (ACTION_LIST_TOP.equals(tree.getAction())) {
			xml.append("</item>");
		}
		xml.append("</tree>");
	}

	/**
	 * 输出一个节点的开始标记(不含 &lt;/item&gt;).
	 * 
	 * @param open
	 *            是否展开
	 */
	public static void appendItemStart(StringBuffer xml, Object node, boolean open) {
		Object bean = HibernateUtils.getObjectFromHibernateProxy(node);
		TreeProperty treeProperty = getTreeProperty(bean.getClass());
		BeanWrapper wrapper = new BeanWrapperImpl(bean);
		// Without a TreeProperty the text comes from name; a missing or null property gives "".
		String textProperty = treeProperty == null ? "name" : treeProperty.text();
		xml.append("<item text=\"").append(escape(getString(wrapper, textProperty))).append("\" id=\"").append(
				escape(getString(wrapper, "objId"))).append("\" child=\"").append(hasChild(node) ? "1" : "0")
				.append("\"");
		if (open) {
			xml.append(" open=\"1\"");
		}
		if (treeProperty != null) {
			String icon = null;
			// An icon read through nodeIconExtend replaces nodeIcon only when its value is
			// non-empty.
			if (!"".equals(treeProperty.nodeIconExtend())) {
				icon = getString(wrapper, treeProperty.nodeIconExtend());
			}
			appendIcons(xml, icon == null || "".equals(icon) ? treeProperty.nodeIcon() : icon);
		}
		xml.append(">");
		// The tip userdata is written inside the item, right after its start tag.
		if (treeProperty != null && !"".equals(treeProperty.tip())) {
			xml.append("<userdata name=\"tip\">").append(escape(treeProperty.tip())).append("</userdata>");
		}
	}

	/**
	 * 节点是否有子节点: isLeaf 为 false 或 null 时有, 没有 isLeaf 属性时没有.
	 */
	public static boolean hasChild(Object node) {
		BeanWrapper wrapper = new BeanWrapperImpl(HibernateUtils.getObjectFromHibernateProxy(node));
		if (!wrapper.isReadableProperty("isLeaf")) {
			return false;
		}
		Object isLeaf = wrapper.getPropertyValue("isLeaf");
		// Compared as text: 1, "1", true and "true" mean leaf. null becomes "null" and counts as
		// having children.
		return !("1".equals(String.valueOf(isLeaf)) || "true".equals(String.valueOf(isLeaf)));
	}

	private static void appendIcons(StringBuffer xml, String icon) {
		if (icon != null && !"".equals(icon)) {
			String i = escape(icon);
			// The same icon goes into all three image attributes.
			xml.append(" im0=\"").append(i).append("\" im1=\"").append(i).append("\" im2=\"").append(i).append("\"");
		}
	}

	private static Object getFirstNode(List nodeLists) {
		if (nodeLists != null) {
			for (Iterator lists = nodeLists.iterator(); lists.hasNext();) {
				// Returns the first element of the first non-empty list; it only supplies the top
				// icon.
				Collection nodes = (Collection) lists.next();
				if (nodes != null && !nodes.isEmpty()) {
					return nodes.iterator().next();
				}
			}
		}
		return null;
	}

	private static String getString(BeanWrapper wrapper, String property) {
		// Unreadable properties and null values both become "".
		if (!wrapper.isReadableProperty(property)) {
			return "";
		}
		Object value = wrapper.getPropertyValue(property);
		return value == null ? "" : value.toString();
	}

	/**
	 * XML 属性值转义.
	 */
	public static String escape(String s) {
		// A null string yields "", so the text null is never written.
		if (s == null) {
			return "";
		}
		// A single pass over the characters, so "a<b" becomes "a&lt;b", and an "&amp;" already in
		// the input becomes "&amp;amp;".
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
