/*
 * Holds site-wide settings read from an XML file under Constants.ClASSPATH + sys/, named by
 * Constants.CONFIGXMLFILE. Construction calls init, which parses the file with JDOM, copies each
 * child element's trimmed text into a field, and stores the object in the static instance.
 * getInstance creates one object lazily. Setters change only the in-memory values, and
 * changeConfig writes all of them back to the same file.
 */
package com.obvario.srplatform.common.utils;

import com.obvario.core.Constants;
import com.obvario.core.model.GpcBaseObject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * 系统信息，从配置文件中获取配置信息
 * 
 */
public class SysInfo implements GpcBaseObject {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(SysInfo.class.getName());
	/**
	 * Shared object. Besides getInstance, each init whose stream close does not throw stores its
	 * own object here, so any new SysInfo replaces it.
	 */
	public static SysInfo instance;

	/** 站点名称 */
	private String sitename;
	/** 服务器名称 */
	private String servername;
	/** 公司名称 */
	private String compname;
	/** 英文公司名称 */
	private String ecompname;
	/** 公司地址 */
	private String address;
	/** 公司邮箱 */
	private String email;
	/** 公司电话 */
	private String telephone;
	/** 页面固定头的欢迎信息 */
	private String welcome;
	/** 默认的皮肤 */
	private String defaultSkin;
	/** 系统的版本信息 */
	private String version;
	/** 系统的描述信息 */
	private String projectname;
	/** 系统的英文描述信息 */
	private String eprojectname;
	/** 页面默认的样式 */
	private String csstheme;
	/** 页面每页显示的纪录数 */
	private String listnumperpage;
	/** 消息条数 */
	private String numOfMessage;
	/** 上传的附件的大小限制 */
	private Long uploadSize;
	/** 日志记录的数目 */
	private Integer maxLogNumber = -1;
	/** 重置次数 */
	private Integer resetTime = -1;
	/** 同时在线的用户数 */
	private Integer concurrentUserNum;
	
	/** 是否初始化完成 */
	private boolean isInit = false;
	
	/** 用户默认密码 */
	private String defaultPassword;
	
	/** 当前项目采用的计划逻辑 */
	private String useProjectPlan;
	
	/** 是否开启验证码 */
	private boolean openValidateCode;
	/** 系统标识ID */
	private String sysFlag;
	/** 图表数字显示字符串格式化参数 */
	private String chartFormatNumberScale;
	/** 是否允许发送邮件 */
	private boolean ableEmail;
	/** 是否允许发送站内信 */
	private boolean ableMessage;
	/** 是否允许发送手机短信 */
	private boolean ableMobileMessage;

	/**
	 * Constructor
	 */
	public SysInfo() {
		// Each construction rereads the file, since isInit starts false for every new object.
		init();
	}

	/**
	 * 设置静态实例
	 * 
	 * @return SysInfo
	 */
	public static synchronized SysInfo getInstance() {
		// The lock keeps two concurrent first calls from both constructing an object.
		if (null == instance) {
			instance = new SysInfo();
		}
		return instance;
	}

	/**
	 * 初始化参数
	 */
	public void init() {
		// Prevents a second load on the same object. The flag is set even when loading failed, so
		// a failed read is not retried on this object.
		if(isInit){
			return;
		}
		SAXBuilder sb = new SAXBuilder();
		// 禁止解析外部实体
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Also stops the parser from loading an external DTD named in a DOCTYPE.
		sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		InputStream in = null;
		try {
			in = new FileInputStream(Constants.ClASSPATH + "sys/"
					+ Constants.CONFIGXMLFILE);
		} catch (Exception e1) {
			// If the file cannot be opened, the error is only printed. in stays null, and the
			// parse below fails inside its own try.
			e1.printStackTrace();
		}

		try {
			logger.info(Constants.CONFIGPATH + Constants.CONFIGXMLFILE
					+ "::::");
			Document doc = sb.build(in);
			Element root = doc.getRootElement();
			// Fields are filled in this order. The first missing element (getChild returns null)
			// or bad number throws, and every field after it keeps its default: null, false, or -1
			// for maxLogNumber and resetTime.
			sitename = root.getChild("sitename").getTextTrim();
			servername = root.getChild("servername").getTextTrim();
			compname = root.getChild("compname").getTextTrim();
			address = root.getChild("address").getTextTrim();
			telephone = root.getChild("telephone").getTextTrim();
			email = root.getChild("email").getTextTrim();
			welcome = root.getChild("welcome").getTextTrim();
			ecompname = root.getChild("ecompname").getTextTrim();
			defaultSkin = root.getChild("defaultSkin").getTextTrim();
			version = root.getChild("version").getTextTrim();
			projectname = root.getChild("projectname").getTextTrim();
			eprojectname = root.getChild("eprojectname").getTextTrim();
			csstheme = root.getChild("csstheme").getTextTrim();
			listnumperpage = root.getChild("listnumperpage").getTextTrim();
			numOfMessage = root.getChild("numOfMessage").getTextTrim();
			// The Long and Integer string constructors need plain decimal text: 1048576 parses,
			// while 1M throws NumberFormatException and ends the load.
			uploadSize = new Long(root.getChild("uploadSize").getTextTrim());
			maxLogNumber = new Integer(root.getChild("maxLogNumber")
					.getTextTrim());
			resetTime = new Integer(root.getChild("resetTime").getTextTrim());
			concurrentUserNum = new Integer(root
					.getChild("concurrentUserNum").getTextTrim());
			defaultPassword = root.getChild("defaultPassword").getTextTrim();
			useProjectPlan = root.getChild("useProjectPlan").getTextTrim();
			// parseBoolean yields true only for true in any letter case; any other text, including
			// empty, gives false.
			openValidateCode = Boolean.parseBoolean(root.getChild("openValidateCode").getTextTrim());
			chartFormatNumberScale = root.getChild("chartFormatNumberScale").getTextTrim();
			sysFlag = root.getChild("sysFlag").getTextTrim();
			ableEmail = Boolean.parseBoolean(root.getChild("ableEmail").getTextTrim());
			ableMessage = Boolean.parseBoolean(root.getChild("ableMessage").getTextTrim());
			ableMobileMessage = Boolean.parseBoolean(root.getChild("ableMobileMessage").getTextTrim());

		} catch (Exception e) {
			e.printStackTrace();
			logger.error("JDOMException Errors Message is: " + e);
		}
		try {
			if (in != null) {
				in.close();
			}
			// Runs even after a failed parse, so a partly filled object can become the shared
			// instance.
			instance = this;
		} catch (IOException e) {
			e.printStackTrace();
		}
		isInit = true;
	}

	/**
	 * 更新配置信息
	 */
	public void changeConfig() {
		// Rebuilds the whole file from the current fields and overwrites the file init reads.
		Element rootElement = new Element("framesite");
		// Element order differs from init's read order, which does not matter because init looks
		// up each child by name. Each value passes through String.valueOf, so a null field is
		// written as the text null and booleans as true or false.
		Document document = new Document(rootElement);

		Element sitenameElement = new Element("sitename")
				.addContent(String.valueOf(sitename));
		rootElement.addContent(sitenameElement);

		Element servernameElement = new Element("servername")
				.addContent(String.valueOf(servername));
		rootElement.addContent(servernameElement);

		Element compnameElement = new Element("compname")
				.addContent(String.valueOf(compname));
		rootElement.addContent(compnameElement);

		Element addressElement = new Element("address")
				.addContent(String.valueOf(address));
		rootElement.addContent(addressElement);

		Element telephoneElement = new Element("telephone")
				.addContent(String.valueOf(telephone));
		rootElement.addContent(telephoneElement);

		Element emailElement = new Element("email")
				.addContent(String.valueOf(email));
		rootElement.addContent(emailElement);

		Element welcomeElement = new Element("welcome")
				.addContent(String.valueOf(welcome));
		rootElement.addContent(welcomeElement);

		Element ecompnameElement = new Element("ecompname")
				.addContent(String.valueOf(ecompname));
		rootElement.addContent(ecompnameElement);

		Element defaultSkinElement = new Element("defaultSkin")
				.addContent(String.valueOf(defaultSkin));
		rootElement.addContent(defaultSkinElement);

		Element versionElement = new Element("version")
				.addContent(String.valueOf(version));
		rootElement.addContent(versionElement);

		Element projectnameElement = new Element("projectname")
				.addContent(String.valueOf(projectname));
		rootElement.addContent(projectnameElement);

		Element eprojectnameElement = new Element("eprojectname")
				.addContent(String.valueOf(eprojectname));
		rootElement.addContent(eprojectnameElement);

		Element cssthemeElement = new Element("csstheme")
				.addContent(String.valueOf(csstheme));
		rootElement.addContent(cssthemeElement);

		Element listnumperpageElement = new Element("listnumperpage")
				.addContent(String.valueOf(listnumperpage));
		rootElement.addContent(listnumperpageElement);

		// numOfMessage
		Element numOfMessageElement = new Element("numOfMessage")
				.addContent(String.valueOf(numOfMessage));
		rootElement.addContent(numOfMessageElement);

		Element uploadSizeElement = new Element("uploadSize")
				.addContent(String.valueOf(uploadSize));
		rootElement.addContent(uploadSizeElement);

		Element maxLogNumberElement = new Element("maxLogNumber")
				.addContent(String.valueOf(maxLogNumber));
		rootElement.addContent(maxLogNumberElement);

		Element resetTimeElement = new Element("resetTime")
				.addContent(String.valueOf(resetTime));
		rootElement.addContent(resetTimeElement);

		Element concurrentUserNumElement = new Element("concurrentUserNum")
				.addContent(String.valueOf(concurrentUserNum));
		rootElement.addContent(concurrentUserNumElement);
		
		Element useProjectPlanElement = new Element("useProjectPlan")
		.addContent(String.valueOf(useProjectPlan));
		rootElement.addContent(useProjectPlanElement);
		
		Element openValidateCodeElement = new Element("openValidateCode")
		.addContent(String.valueOf(openValidateCode));
		rootElement.addContent(openValidateCodeElement);
		
		Element sysFlagElement = new Element("sysFlag")
		.addContent(String.valueOf(sysFlag));
		rootElement.addContent(sysFlagElement);
		rootElement.addContent(new Element("defaultPassword").addContent(String.valueOf(defaultPassword)));
		rootElement.addContent(new Element("chartFormatNumberScale").addContent(String.valueOf(chartFormatNumberScale)));
		rootElement.addContent(new Element("ableEmail").addContent(String.valueOf(ableEmail)));
		rootElement.addContent(new Element("ableMessage").addContent(String.valueOf(ableMessage)));
		rootElement.addContent(new Element("ableMobileMessage").addContent(String.valueOf(ableMobileMessage)));

		try {
			XMLOutputter xmlo = new XMLOutputter();
			FileOutputStream fout = new FileOutputStream(Constants.ClASSPATH + "sys/"
					+ Constants.CONFIGXMLFILE);
			// FileOutputStream truncates the existing file before writing. An IOException here is
			// logged and not rethrown.
			xmlo.output(document, fout);
			fout.flush();
			fout.close();
		} catch (IOException e) {
			logger.error(e);
		}

	}

	/**
	 * @return Returns the 公司名称
	 */
	public String getCompname() {
		return compname;
	}

	/**
	 * @param compname The 公司名称 to set.
	 */
	public void setCompname(String compname) {
		// Setters like this change only the in-memory value. changeConfig must be called to keep
		// the value in the file, and a new SysInfo rereads the file.
		this.compname = compname;
	}

	/**
	 * @return Returns the 系统的描述信息
	 */
	public String getProjectname() {
		return projectname;
	}

	/**
	 * @param projectname The 系统的描述信息 to set.
	 */
	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	/**
	 * @return Returns the 站点名称
	 */
	public String getSitename() {
		return sitename;
	}

	/**
	 * @param sitename The 站点名称 to set.
	 */
	public void setSitename(String sitename) {
		this.sitename = sitename;
	}

	/**
	 * @return Returns the 服务器名称
	 */
	public String getServername() {
		return servername;
	}

	/**
	 * @param servername The 服务器名称 to set.
	 */
	public void setServername(String servername) {
		this.servername = servername;
	}

	/**
	 * @return Returns the 系统的版本信息
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version The 系统的版本信息 to set.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return Returns the 英文公司名称
	 */
	public String getEcompname() {
		return ecompname;
	}

	/**
	 * @param ecompname The 英文公司名称 to set.
	 */
	public void setEcompname(String ecompname) {
		this.ecompname = ecompname;
	}

	/**
	 * @return Returns the 系统的英文描述信息
	 */
	public String getEprojectname() {
		return eprojectname;
	}

	/**
	 * @param eprojectname The 系统的英文描述信息 to set.
	 */
	public void setEprojectname(String eprojectname) {
		this.eprojectname = eprojectname;
	}

	/**
	 * @return Returns the 页面默认的样式
	 */
	public String getCsstheme() {
		return csstheme;
	}

	/**
	 * @param csstheme The 页面默认的样式 to set.
	 */
	public void setCsstheme(String csstheme) {
		this.csstheme = csstheme;
	}

	/**
	 * @return Returns the 页面每页显示的纪录数
	 */
	public String getListnumperpage() {
		return listnumperpage;
	}

	/**
	 * @param listnumperpage The 页面每页显示的纪录数 to set.
	 */
	public void setListnumperpage(String listnumperpage) {
		this.listnumperpage = listnumperpage;
	}

	/**
	 * @return Returns the 消息条数
	 */
	public String getNumOfMessage() {
		return numOfMessage;
	}

	/**
	 * @param numOfMessage The 消息条数 to set.
	 */
	public void setNumOfMessage(String numOfMessage) {
		this.numOfMessage = numOfMessage;
	}

	/**
	 * @return Returns the 同时在线的用户数
	 */
	public Integer getConcurrentUserNum() {
		return concurrentUserNum;
	}

	/**
	 * @param concurrentUserNum The 同时在线的用户数 to set.
	 */
	public void setConcurrentUserNum(Integer concurrentUserNum) {
		this.concurrentUserNum = concurrentUserNum;
	}

	/**
	 * @return Returns the 日志记录的数目
	 */
	public Integer getMaxLogNumber() {
		return maxLogNumber;
	}

	/**
	 * @param maxLogNumber The 日志记录的数目 to set.
	 */
	public void setMaxLogNumber(Integer maxLogNumber) {
		this.maxLogNumber = maxLogNumber;
	}

	/**
	 * @return Returns the 重置次数
	 */
	public Integer getResetTime() {
		return resetTime;
	}

	/**
	 * @param resetTime The 重置次数 to set.
	 */
	public void setResetTime(Integer resetTime) {
		this.resetTime = resetTime;
	}

	/**
	 * 获取上传的附件的大小限制
	 * 
	 * @return
	 */
	public Long getUploadSize() {
		// Null if loading stopped before the uploadSize element was read.
		return uploadSize;
	}

	/**
	 * 设置上传的附件的大小限制
	 * 
	 * @param uploadSize
	 */
	public void setUploadSize(Long uploadSize) {
		this.uploadSize = uploadSize;
	}

	/**
	 * 公司地址
	 * 
	 * @return String
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 设置公司地址
	 * 
	 * @param address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 公司邮箱
	 * 
	 * @return String
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * 设置公司邮箱
	 * 
	 * @param email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 公司电话
	 * 
	 * @return String
	 */
	public String getTelephone() {
		return telephone;
	}

	/**
	 * 设置公司电话
	 * 
	 * @param telephone
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * 获取页面固定头的欢迎信息
	 * 
	 * @return String
	 */
	public String getWelcome() {
		return welcome;
	}

	/**
	 * 设置页面固定头的欢迎信息
	 * 
	 * @param welcome
	 */
	public void setWelcome(String welcome) {
		this.welcome = welcome;
	}

	/**
	 * 获取默认的皮肤
	 * 
	 * @return String
	 */
	public String getDefaultSkin() {
		return defaultSkin;
	}

	/**
	 * 设置默认的皮肤
	 * 
	 * @param defaultSkin
	 */
	public void setDefaultSkin(String defaultSkin) {
		this.defaultSkin = defaultSkin;
	}

	public String getDefaultPassword() {
		return defaultPassword;
	}

	public void setDefaultPassword(String defaultPassword) {
		this.defaultPassword = defaultPassword;
	}

	/**
	 * These GpcBaseObject members carry no data here: SysInfo has no id or creation time, so the
	 * getters return null and the setter does nothing.
	 */
	public String getObjId() {
		return null;
	}

	public Date getCreateTime() {
		return null;
	}

	public void setCreateTime(Date createTime) {

	}

	public String getUseProjectPlan() {
		return useProjectPlan;
	}

	public void setUseProjectPlan(String useProjectPlan) {
		this.useProjectPlan = useProjectPlan;
	}
	
	public boolean isOpenValidateCode() {
		return openValidateCode;
	}

	public void setOpenValidateCode(boolean openValidateCode) {
		this.openValidateCode = openValidateCode;
	}

	public String getSysFlag() {
		return sysFlag;
	}

	public void setSysFlag(String sysFlag) {
		this.sysFlag = sysFlag;
	}

	public String getChartFormatNumberScale() {
		return chartFormatNumberScale;
	}

	public void setChartFormatNumberScale(String chartFormatNumberScale) {
		this.chartFormatNumberScale = chartFormatNumberScale;
	}

	public boolean isAbleEmail() {
		// Read from the ableEmail, ableMessage and ableMobileMessage elements; each stays false if
		// loading stopped before reaching it.
		return ableEmail;
	}

	public void setAbleEmail(boolean ableEmail) {
		this.ableEmail = ableEmail;
	}

	public boolean isAbleMessage() {
		return ableMessage;
	}

	public void setAbleMessage(boolean ableMessage) {
		this.ableMessage = ableMessage;
	}

	public boolean isAbleMobileMessage() {
		return ableMobileMessage;
	}

	public void setAbleMobileMessage(boolean ableMobileMessage) {
		this.ableMobileMessage = ableMobileMessage;
	}
	
}
