/*
 * Drives an external instant-messaging web service over HTTP: creating and deleting groups,
 * creating, updating and deleting users, and posting notices. Host, port, paths and action codes
 * come from /immediately.properties, which is loaded once per instance and cached in p. Each group
 * or user operation first calls login. Login fetches a session cookie from the login page into the
 * cookie field, then posts the param.* settings as the login form. Only after that does
 * connectionURL send the operation as a GET query carrying that cookie. Notices skip the login
 * step and send whatever cookie an earlier call on the same instance stored.
 */
package com.obvario.srplatform.common.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * 即时通信工具类
 */
public class ImmediatelyCommunicationUtil {
	
	/**
	 * 已经初始化的对象
	 */
	protected static Map prototype = new HashMap();

	protected String loginMessagePath;	
	protected Properties p;
	/**
	 * Session cookie in name=value form. It is set by readCookie and sent by login and
	 * connectionURL, and is null until the first login on this instance.
	 */
	private String cookie = null;
	
	private String getCookie() {
		return cookie;
	}
	
	/**
	 * 创建群组链接
	 * 
	 * @throws IOException 
	 */
	protected void addGroupURL(String groupName) throws IOException {
		Properties ps = loadProperties();
		// The key must exist: a missing key makes get return null and toString throw
		// NullPointerException, as in each ps.get(...).toString() lookup in this class.
		String oper = ps.get("createGroupKey").toString();		
		getGroup(groupName, oper);
	}
	
	/**
	 * 删除群组链接
	 * 
	 * @param  groupName 删除群组的名称
	 * @throws IOException 
	 */
	protected void deleteGroupURL(String groupName) throws IOException {
		Properties ps = loadProperties();
		String oper = ps.get("deleteGroupKey").toString();
		getGroup(groupName, oper);
	}
	
	/**
	 * 创建用户链接
	 * 
	 * @param  username  用户名
	 * @param  password  密码
	 * @param  email  email
	 * @param  name   用户名称
	 * @param  groupname 群组名称
	 * @throws IOException 
	 */
	protected void addUserURL(String username, String password, String email, String name, String groupname) throws IOException {
		Properties ps = loadProperties();
		String oper = ps.get("createUserKey").toString();	
		// Create and update differ only in the action code read from the properties and passed on
		// to setUser.
		setUser(username, password, email, name, groupname, oper);
	}
	
	/**
	 * 更新用户链接
	 * 
	 * @param  username  用户名
	 * @param  password  密码
	 * @param  email  email
	 * @param  name   用户名称
	 * @param  groupname 群组名称
	 * @throws IOException 
	 */
	protected void updateUserURL(String username, String password, String email, String name, String groupname) throws IOException {
		Properties ps = loadProperties();
		String oper = ps.get("updateUserKey").toString();	
		setUser(username, password, email, name, groupname, oper);
	}
	
	/**
	 * 删除用户链接
	 * 
	 * @param  username  用户名
	 * @throws IOException 
	 */
	protected void deleteUserURL(String username) throws IOException {
		Properties ps = loadProperties();
		String oper = ps.get("deleteUserKey").toString();	
		setUserDelete(username, oper);
	}
	
	/**
	 * 发送通知信息
	 */
	protected void noticeURL(String title, String description, String url, String groupName) throws IOException {
		Properties ps = loadProperties();
		String noticeKey = ps.get("noticeKey").toString();	
		setNotice(title, description, url, groupName, noticeKey);
	}
	
	/** 获得登录路径
	 * 
	 * @return String
	 * @throws IOException
	 */
	protected String getloginMessagePath() throws IOException {
		Properties ps = loadProperties();
		String loginPage = ps.get("loginPage").toString();
		// Example: loginPage login.jsp with param.user=a and param.pwd=b gives
		// /login.jsp?user=a&pwd=b. The result is also kept in the loginMessagePath field.
		loginMessagePath = "/" + loginPage + "?" + getLoginParams();
		return loginMessagePath;
	}
	
	/** 
	 * 获取登录参数
	 * 
	 * @return String
	 * @throws IOException
	 */
	protected String getLoginParams() throws IOException {
		Properties ps = loadProperties();
		String loginMessage = "";
		Enumeration enums = ps.propertyNames();
		while(enums.hasMoreElements()) {
			String key = (String)enums.nextElement();
			// Any key containing param. is taken, and its first six characters (the length of that
			// prefix) are dropped, so param.user=a adds &user=a. Values are appended as stored, in
			// the order the Properties enumeration yields them.
			if(key.indexOf("param.") != -1) {
				String keyvalue = ps.getProperty(key);
				key = key.substring(6);
				loginMessage += "&"+key+"="+keyvalue;
			}
		}
		// Removes the leading & of the first pair. With no param. keys the result stays an empty
		// string.
		if(loginMessage != null && loginMessage.length()>0) {
			loginMessage = loginMessage.substring(1);
		}
		
		return loginMessage;
	}

	/**
	 * 初始化url
	 */
	protected String initMainPath() throws IOException {	
		Properties ps = loadProperties();
		String baseUrl = ps.get("baseUrl").toString();
		String port = ps.get("port").toString();
		return baseUrl + ":" + port + getloginMessagePath();
	}
	
	
	/** 加载访问WebIM系统的配置文件
	 * 
	 * @return Properties
	 * @throws IOException
	 */
	private Properties loadProperties() throws IOException {
		// The file is read only on the first call per instance. Later calls share this cached
		// object, so edits to the file are not seen by an existing instance.
		if(p == null) {
			p = new Properties();
			p.load(this.getClass().getResourceAsStream("/immediately.properties"));
		}
		return p;
	}
	
	/** 获得即时通信服务器的主机名
	 * 
	 * @return String
	 * @throws IOException
	 */
	private String getHostURL() throws IOException {	
		Properties ps = loadProperties();		
		return ps.get("baseUrl").toString() + ":" + ps.get("port").toString();
	}
	
	/** 获得WebIM登录路径
	 * 
	 * @return String
	 * @throws IOException
	 */
	private String getLoginPath() throws IOException {
		Properties ps = loadProperties();		
		return getHostURL() + "/" + ps.get("loginPage").toString();
	}
	
	/**
	 * 创建/删除用户组
	 * 
	 * @param  groupName
	 * @param  oper
	 * @throws IOException 
	 */
	private void getGroup(String groupName, String oper) throws IOException {		
		
		// This is a JVM-wide static default for HttpURLConnection. Turning it off keeps the login
		// response itself, so login can read its Location header instead of receiving a followed
		// page.
		HttpURLConnection.setFollowRedirects(false);
		//第一步，登录
		login();
		
		Properties ps = loadProperties();
		String addGroupAction = ps.get("group").toString();
		String addGroupMethod = "action=" + oper;
		
		groupName = URLEncoder.encode(groupName, "UTF-8");
		
		// The resulting shape is catalogue + group path + ?action=<code>&groupName=<name>, and
		// connectionURL prefixes host and port. The name is URL-encoded as UTF-8 so spaces and
		// non-ASCII text survive the query string.
		String groupUrl = ps.get("catalogue").toString() + addGroupAction + "?" + addGroupMethod + "&groupName=" + groupName;	
		
		connectionURL(groupUrl);			
	}	
	
	/** 连接URL地址
	 * 
	 * @param  url 地址
	 * @return 成功返回"200"，失败返回"0"
	 * @throws IOException
	 */
	private String connectionURL(String url) throws IOException {				
		// url must already hold the path part, as the callers build it from catalogue; host and
		// port are prepended here.
		HttpURLConnection conn = (HttpURLConnection) new URL(getHostURL() + url)
				.openConnection();
		
		conn.setRequestProperty("Cookie", getCookie());
		// getResponseCode sends the request. Any status other than 200, including a redirect that
		// is not followed, prints fail and returns "0".
		int code = conn.getResponseCode();
		conn.disconnect();				
		if (code == 200) {			
			System.out.println("success");
			return String.valueOf(200);		
		} else {				
			System.out.println("fail");
			return "0";
		}
	}
	
	/** 创建/更新用户
	 * 
	 * @param  username  用户名
	 * @param  password  密码
	 * @param  email  email
	 * @param  name   用户名称
	 * @param  groupname 群组名称
	 * @throws IOException 
	 */
	private void setUser(String username, String password, String email,
			String name, String groupname, String oper) throws IOException {
		HttpURLConnection.setFollowRedirects(false);	
		
		//第一步，登录
		login();
		
		Properties ps = loadProperties();
		String addUserAction = ps.get("user").toString();
		String addUserMethod = "action=" + oper;	
		
		username = URLEncoder.encode(username, "UTF-8");
		password = URLEncoder.encode(password, "UTF-8");
		email = URLEncoder.encode(email, "UTF-8");
		name = URLEncoder.encode(name, "UTF-8");
		groupname = URLEncoder.encode(groupname, "UTF-8");
		
		// Each value is URL-encoded as UTF-8 above, so none may be null: URLEncoder.encode throws
		// NullPointerException on null.
		String params = "&username=" + username + "&password=" + password + "&email=" + email+ 
		                       "&name=" + name + "&groupName=" + groupname;
		
		String userUrl = ps.get("catalogue").toString() + addUserAction + "?" + addUserMethod + params;			
		
		connectionURL(userUrl);
		
	}
	
	/** 删除用户
	 * 
	 * @param  username  用户名
	 * @throws IOException 
	 */
	private void setUserDelete(String username, String oper) throws IOException {
		HttpURLConnection.setFollowRedirects(false);	
		
		//第一步，登录
		login();
		
		Properties ps = loadProperties();
		String addUserAction = ps.get("user").toString();
		String addUserMethod = "action=" + oper;		
		username = URLEncoder.encode(username, "UTF-8");
		String params = "&username=" + username;
		String userUrl = ps.get("catalogue").toString() + addUserAction + "?" + addUserMethod + params;			
		connectionURL(userUrl);
	}
	
	/** 发送通知信息
	 * 
	 * @param  title  标题
	 * @param  description 描述
	 * @param  url  连接地址
	 * @param  groupName 群组名称
	 * @throws IOException 
	 */
	private void setNotice(String title, String description, String url, String groupName, String noticeKey) throws IOException {			
		
		// There is no login and no redirect setting here. The request carries the cookie an
		// earlier login on this instance stored, or none.
		Properties ps = loadProperties();
		String noticeAction = ps.get("notice").toString();		
		title = URLEncoder.encode(title, "UTF-8");
		description = URLEncoder.encode(description, "UTF-8");
		url = URLEncoder.encode(url, "UTF-8");
		groupName = URLEncoder.encode(groupName, "UTF-8");
		String params = "gtitle=" + title + "&gdesc=" + description
				+ "&gurl=" + url + "&groupName=" + groupName;
		String noticeUrl = ps.get("catalogue").toString() + noticeAction + "?" + params;						
		connectionURL(noticeUrl);
	}
	
	/** 读取cookie，获得WebIM的登录信息
	 * 
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	private void readCookie() throws MalformedURLException, IOException {
		String loginPath = getLoginPath();
		HttpURLConnection conn = (HttpURLConnection)new URL(loginPath).openConnection();
		conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10");
		// getHeaderField sends the GET to the login page. Example: JSESSIONID=abc; Path=/ is cut
		// at the first semicolon to JSESSIONID=abc, which is all a Cookie request header needs.
		cookie = conn.getHeaderField("Set-Cookie");	
		if (cookie == null) {
			throw new IOException("can not retrive cookie");
		}
		StringTokenizer st = new StringTokenizer(cookie, ";");
		cookie = st.nextToken();
		conn.disconnect();
	}
	
	/**
	 * 登录WebIM系统
	 * 
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	private void login() throws MalformedURLException, IOException {
		// A fresh cookie is fetched on every login, so each operation runs in a new session.
		readCookie();
		String loginPath = getLoginPath();
		HttpURLConnection conn = (HttpURLConnection)new URL(loginPath).openConnection();
		conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10");
		conn.setRequestMethod("POST");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setRequestProperty("Cookie", getCookie());		
		String content = getLoginParams();		
		// The body is the same param.* string that getLoginParams builds, encoded in the platform
		// default charset. The response is read when the Location header is requested below.
		conn.getOutputStream().write(content.getBytes());
		conn.getOutputStream().flush();
	
		String locStr = conn.getHeaderField("Location");
		
		// A redirect Location is taken as a successful login. Without one, the operation stops
		// here with an exception and its own request is never sent.
		if (locStr == null) {
			throw new MalformedURLException("login failure");
		}	
		conn.disconnect();		
	}
	
	public static void main(String[] args) throws IOException {
		// Demo run against the configured server: creates a group, then a user assigned to a
		// group.
		ImmediatelyCommunicationUtil icu = new ImmediatelyCommunicationUtil();
		//创建群组
		icu.addGroupURL("中国人民银行");
		//创建用户
		icu.addUserURL("test1999", "123456", "test@mail.example", "爱爱爱", "javatestkingboy1");	
	}
}
