/*
 * JUnit test that parses three XML files through the XPath helper and fills a User from them: key
 * and sessionId from the success file, then code and menu tree nodes from the menu file. The
 * exception file is only checked for an /exception root and its msg text. Nothing is asserted, so
 * the test passes unless parsing throws.
 */
package com.obvario.plugin.acegi;

import com.obvario.core.utils.XpathJDomParseUtil;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.junit.Test;

/**
 * 测试类
 * 
 */
public class XpathParseUtilTest {
	@Test
	public void parseLoginXml() throws JDOMException, IOException {

		// Paths use backslash separators.
		Element rootExceptionElement = XpathJDomParseUtil.builderRootElement("test\\com\\obvario\\plugin\\acegi\\loginException.xml");
		List exceptionList = XpathJDomParseUtil.selectNodes(rootExceptionElement, "/exception");
		// 取出异常信息
		if (exceptionList.size() > 0) {
			// The message text is read but not used.
			String msg = ((Element) XpathJDomParseUtil.selectNodes(rootExceptionElement, "/exception/msg").get(0)).getText();
		}

		Element rootSuccessElement = XpathJDomParseUtil.builderRootElement("test\\com\\obvario\\plugin\\acegi\\loginSuccess.xml");
		// The union expression returns the root's key and sessionId children in one list; the name
		// check routes each to its setter.
		List elementList = XpathJDomParseUtil.selectNodes(rootSuccessElement, "/*/key | /*/sessionId");
		// 遍历xml文件定义的节点key、sessionId
		User user = new User();
		for (int i = 0; i < elementList.size(); i++) {
			Element element = (Element) elementList.get(i);
			if (element.getName().equals("key")) {
				user.setObjId(element.getValue());
			} else if (element.getName().equals("sessionId")) {
				user.setSessionId(element.getValue());
			}
		}
		Element rootMenuElement = XpathJDomParseUtil.builderRootElement("test\\com\\gpcsoft\\plugin\\acegi\\loginMenu.xml");
		// 可使用|分隔路径查找多节点
		List userList = XpathJDomParseUtil.selectNodes(rootMenuElement, "/*/code | /*/name");
		for (int i = 0; i < userList.size(); i++) {
			Element element = (Element) userList.get(i);
			if (element.getName().equals("code")) {
				user.setUsName(element.getValue());
			} else if (element.getName().equals("name")) {
				// The name value is read and discarded.
				element.getValue();
			}
		}
		List treeList = XpathJDomParseUtil.selectNodes(rootMenuElement, "/*/treeNode");
		// 遍历菜单节点
		List<Menu> menuList = new ArrayList<Menu>();
		for (int i = 0; i < treeList.size(); i++) {
			Element element = (Element) treeList.get(i);
			Menu menu = new Menu();
			// Each treeNode's id, name, code and href attributes fill a Menu and its Resource;
			// JDOM returns null for an absent attribute.
			menu.setObjId(element.getAttributeValue("id"));
			menu.setName(element.getAttributeValue("name"));
			Resource resource = new Resource();
			resource.setObjId(element.getAttributeValue("code"));
			resource.setUrl(element.getAttributeValue("href"));
			menu.setResource(resource);
			menuList.add(menu);
			// The same growing list is passed on every pass.
			user.setMenus(menuList);
		}
		List rightList = XpathJDomParseUtil.selectNodes(rootMenuElement, "/*/rights");
		// 遍历权限节点
		String[] rights;
		for (int i = 0; i < rightList.size(); i++) {
			Element element = (Element) rightList.get(i);
			if (element.getName().equals("code")) {
				rights = element.getValue().split(",");
			}
		}
	}
}
