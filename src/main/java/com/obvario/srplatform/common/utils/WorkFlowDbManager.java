/*
 * Reads two string settings, dbRmiUrl and monitorrmiUrl, from the classpath resource /workFlow.xml
 * when an instance is built. It keeps them in fields that callers read and change through the
 * accessors. changeConfig writes the current values as a fresh workFlow document to the file named
 * by Constants.CONFIGPATH plus Constants.CONFIGXMLFILE. getInstance hands out one lazily created
 * shared instance, but the public constructor lets callers build others, and each of those reads
 * the resource again.
 */
package com.obvario.srplatform.common.utils;

import com.obvario.core.Constants;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class WorkFlowDbManager {

    private static Logger logger = Logger.getLogger(SysInfo.class.getName());
    
    public static WorkFlowDbManager instance;

    private String dbRmiUrl;
    
    private String monitorrmiUrl;

    public WorkFlowDbManager() {
        init();
    }

    /**
     * Synchronized so that two threads making the first call together build only one instance.
     */
    public static synchronized WorkFlowDbManager getInstance() {
        if (instance == null)
            instance = new WorkFlowDbManager();
        return instance;
    }

    public void init() {
        SAXBuilder sb = new SAXBuilder();
        // do not resolve external entities while reading the config
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            logger.debug(new StringBuilder().append(Constants.CONFIGPATH).append(Constants.CONFIGXMLFILE).append("::::").toString());
            // Any exception here is caught below, including one for a missing element, since
            // getChild then returns null and getTextTrim throws. The fields are then left null, or
            // only dbRmiUrl is set.
            Document doc = sb.build(this.getClass().getResourceAsStream("/workFlow.xml"));
            Element root = doc.getRootElement();
            dbRmiUrl = root.getChild("dbRmiUrl").getTextTrim();
            monitorrmiUrl = root.getChild("monitorrmiUrl").getTextTrim();
        } catch (Exception e) {
          // Exceptions are printed and logged but not rethrown, so the constructor returns
          // normally and callers must allow for null values.
          e.printStackTrace();
            logger.error(new StringBuilder().append("JDOMException Errors Message is: ").append(e).toString());
        }
    }

    public void changeConfig() {
        Element rootElement = new Element("workFlow");
        Document document = new Document(rootElement);
        // String.valueOf turns a null field into the text "null", so an unset value is written
        // back as that word.
        rootElement.addContent(new Element("dbRmiUrl").addContent(String.valueOf(dbRmiUrl)));
        rootElement.addContent(new Element("monitorrmiUrl").addContent(String.valueOf(monitorrmiUrl)));

        try {
            XMLOutputter xmlo = new XMLOutputter();
            // FileOutputStream without append truncates the file, so the document replaces the
            // whole file and any other elements in it are lost.
            FileOutputStream out = new FileOutputStream(new StringBuilder().append(
                    Constants.CONFIGPATH).append(Constants.CONFIGXMLFILE).toString());
            // The inner finally closes the stream even when output fails. That IOException then
            // reaches the catch below, which only logs it.
            try {
                xmlo.output(document, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            logger.error(e);
        }
    }

    public String getDbRmiUrl() {
        return dbRmiUrl;
    }

    public void setDbRmiUrl(String dbRmiUrl) {
        this.dbRmiUrl = dbRmiUrl;
    }

	public String getMonitorrmiUrl() {
		return monitorrmiUrl;
	}

	public void setMonitorrmiUrl(String monitorrmiUrl) {
		this.monitorrmiUrl = monitorrmiUrl;
	}

   
}
