/*
 * Extends the single-series chart builder so that one chart can plot several value columns from
 * the same rows, with each column as its own dataset. The parent's buildXml writes the graph
 * element and adds the extra attributes from getMoreNodeProperties. It then calls buildItemXml,
 * which here writes all datasets first and the categories block second. buildDataSetXml fills
 * strCategories as it goes and buildCategoriesXml reads it, so the two must run in that order on
 * the same instance, and one instance should not build two charts at the same time. seriesName and
 * dataPosition must be set before building.
 */
package com.obvario.srplatform.common.utils.xml;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.util.StringUtils;

public class MultiSeriesXmlBuilder extends SingleSeriesXmlBuilder {
	//-----------------------------------------------------
	protected String hovercapbg = "DEDEBE";// 提示框的背景色
	protected String hovercapborder = "889E6D";// 提示框的边框色
	protected String rotateNames = "0";// 名称角度
	protected String numdivlines = "9";// 分割线的数量
	
	protected String divLineColor = "CCCCCC";// 分割线的颜色
	protected String divLineAlpha = "80";// 分割线的透明度
	protected String showAlternateHGridColor = "1";// 显示交替的网格颜色，跟下面属性相匹配
	protected String AlternateHGridAlpha = "30";// 交替颜色的透明度
	protected String AlternateHGridColor = "CCCCCC";// 交替颜色
	
	protected String subcaption = "";// 副标题
	protected String categories_font = "Arial";// 名称的字体
	protected String categories_fontSize = "12";// 名称的字体大小
	protected String categories_fontColor = "000000";// 名称字体颜色
	
	//-----------------------------------------------------
	protected String[] seriesName;// 各图列名称
	/**
	 * Zero-based positions in each row's insertion order, one per series: dataPosition[i] supplies
	 * the values for seriesName[i], so it needs at least as many entries as seriesName.
	 */
	protected int[] dataPosition; // 位置的列
	/**
	 * When this is null, each dataset takes its colour from the parent's palette at the same
	 * series index.
	 */
	protected String[] columnColor;// 各图例颜色
	
	/**
	 * These four fields hide the parent's fields of the same name, and the getters below are
	 * overridden, so the parent's buildXml reads these copies rather than its own.
	 */
	protected String canvasBorderColor = "";// 图期区的边框颜色
	protected String canvasBgColor = "";// 图期区的背景颜色
	protected String bgColor = "";// 整体的背景颜色
	protected String borderColor = "";// 整体边框颜色
	
	/**
	 * Holds the category elements built by the last buildDataSetXml call. It is state shared
	 * between that method and buildCategoriesXml.
	 */
	private String strCategories = new String();
	private String divLineIsDashed = "";// 分隔线是否虚线展示 1:虚线，0：实线
	
	/**
	 * Optional per-series arrays. When one is null its attribute is written empty; otherwise it
	 * needs an entry for every series.
	 */
	private String[] lineThickness;
	private String[] parentYAxis;//轴线指向
	
	
	
	/**
	 * 覆盖父类，设定本类自己的节点属性
	 */
	public String getMoreNodeProperties() {
		// Each attribute begins with a space so the result can follow the parent's last attribute
		// directly. yAxisMaxValue is the inherited field, read through the overriding getter.
		StringBuffer strXml = new StringBuffer();
		strXml.append(" hovercapbg='" + getHovercapbg() + "'");
		strXml.append(" hovercapborder='" + getHovercapborder() + "'");
		strXml.append(" rotateNames='" + getRotateNames() + "'");
		strXml.append(" yAxisMaxValue='" + getYAxisMaxValue() + "'");
		strXml.append(" numvdivlines='" + getNumdivlines() + "'");
		strXml.append(" divLineColor='" + getDivLineColor() + "'");
		strXml.append(" divLineAlpha='" + getDivLineAlpha() + "'");
		strXml.append(" divLineIsDashed='" + getDivLineIsDashed() + "'");
		strXml.append(" showAlternateHGridColor='" + getShowAlternateHGridColor() + "'");
		strXml.append(" AlternateHGridAlpha='" + getAlternateHGridAlpha() + "'");
		strXml.append(" AlternateHGridColor='" + getAlternateHGridColor() + "'");
		strXml.append(" subcaption='" + getSubcaption() + "'");
		// canvasBgAlpha and the four colours are written by the parent's buildXml through the
		// getters below.
		return strXml.toString();
	}
	
	
	/**
	 * 覆盖父类，根据数据，设定本类子节点的构造
	 */
	protected String buildItemXml(List<ListOrderedMap> list) {
		StringBuffer strXml = new StringBuffer();
		try {
			// Datasets are built before the categories because building them refills
			// strCategories, which buildCategoriesXml then reads.
			strXml.append(buildDataSetXml(list));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		strXml.append(buildCategoriesXml());

		return strXml.toString();
	}

	/**
	 * 获取X轴名称的XML节点
	 * 
	 * @return
	 */
	protected String buildCategoriesXml() {
		StringBuffer strXml = new StringBuffer();
		strXml.append(" <categories font='" + getCategories_font() + "'");
		strXml.append(" fontSize='" + getCategories_fontSize() + "' ");
		strXml.append(" fontColor='" + getCategories_fontColor() + "'  >\n");

		// Until buildDataSetXml has run, this holds whatever was last set (empty at first), so
		// calling this method alone gives an empty or stale categories element.
		strXml.append(strCategories);

		strXml.append(" </categories> \n");
		return strXml.toString();
	}

	/**
	 * 获取坐标值的XML节点
	 * 
	 * @param list
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	protected String buildDataSetXml(List<ListOrderedMap> list) throws UnsupportedEncodingException {
		StringBuffer strXml = new StringBuffer();
		// Each build starts with no categories.
		strCategories = "";
		
		// One buffer per series lets each row append to every series in a single pass over the
		// list. Example: two rows with series {"Plan","Actual"} and dataPosition {2,3} give two
		// categories and two set elements in each of the two datasets.
		StringBuffer[] strData = new StringBuffer[seriesName.length];
		for (int i = 0; i < seriesName.length; i++) {
			strData[i] = new StringBuffer();
		}

		for (Iterator<ListOrderedMap> it = list.iterator(); it.hasNext();) {
			ListOrderedMap rowData = it.next();

			// One category per row, taken from the name column, keeps the category at position n
			// aligned with the n-th set element of every dataset.
			strCategories += "<category name='"
					+ xmlAttr(rowData.getValue(getNamePosition())) + "'" + "/>\n";

			for (int i = 0; i < seriesName.length; i++) {
				strData[i].append(" <set value='"
						+ xmlAttr(rowData.getValue(dataPosition[i])) + "'");
				 // When a callback name has text, each point gets a link calling it with the row's
				 // code, the row's name and the series index. Each argument is JavaScript-escaped,
				 // then the whole URL is XML-escaped inside a double-quoted attribute. Example:
				 // show, code 7, name A, series 1 give javascript:show('7','A','1'); before the
				 // quotes become entities.
				 if(StringUtils.hasText(getJsFunctionName())){
		            strData[i].append(" link=\"" + StringEscapeUtils.escapeXml("javascript:"+getJsFunctionName()+"('"+StringEscapeUtils.escapeJavaScript(String.valueOf(rowData.getValue(getCodePosition())))+"','"+StringEscapeUtils.escapeJavaScript(String.valueOf(rowData.getValue(getNamePosition())))+"','"+i+"');") + "\"");
				 }
				strData[i].append(" /> \n ");

			}
		}

		// Colours fall back to the palette by index without wrapping, so with columnColor null
		// there must be no more series than palette entries.
		for (int i = 0; i < seriesName.length; i++) {
			strXml
					.append(" <dataset seriesname='" + seriesName[i]
							+ "' color='"
							+ (columnColor != null ? columnColor[i] : color[i])
							+ "' lineThickness='"
							+ (lineThickness != null ? lineThickness[i] : "")
							+ "' parentYAxis='"
							+ (parentYAxis != null ? parentYAxis[i] : "")
							+ "'>\n ");
			strXml.append(strData[i]);
			strXml.append(" </dataset> \n");
		}

		return strXml.toString();

	}

	/**
	 * String.valueOf turns null into the text null before escaping; for example, A&B becomes
	 * A&amp;B.
	 */
	private static String xmlAttr(Object value) {
		return StringEscapeUtils.escapeXml(String.valueOf(value));
	}
	
	public String getAlternateHGridAlpha() {
		return AlternateHGridAlpha;
	}

	public void setAlternateHGridAlpha(String alternateHGridAlpha) {
		AlternateHGridAlpha = alternateHGridAlpha;
	}

	public String getAlternateHGridColor() {
		return AlternateHGridColor;
	}

	public void setAlternateHGridColor(String alternateHGridColor) {
		AlternateHGridColor = alternateHGridColor;
	}

	public String getCategories_font() {
		return categories_font;
	}

	public void setCategories_font(String categories_font) {
		this.categories_font = categories_font;
	}

	public String getCategories_fontColor() {
		return categories_fontColor;
	}

	public void setCategories_fontColor(String categories_fontColor) {
		this.categories_fontColor = categories_fontColor;
	}

	public String getCategories_fontSize() {
		return categories_fontSize;
	}

	public void setCategories_fontSize(String categories_fontSize) {
		this.categories_fontSize = categories_fontSize;
	}

	public String getDivLineAlpha() {
		return divLineAlpha;
	}

	public void setDivLineAlpha(String divLineAlpha) {
		this.divLineAlpha = divLineAlpha;
	}

	public String getDivLineColor() {
		return divLineColor;
	}

	public void setDivLineColor(String divLineColor) {
		this.divLineColor = divLineColor;
	}

	public String getHovercapbg() {
		return hovercapbg;
	}

	public void setHovercapbg(String hovercapbg) {
		this.hovercapbg = hovercapbg;
	}

	public String getHovercapborder() {
		return hovercapborder;
	}

	public void setHovercapborder(String hovercapborder) {
		this.hovercapborder = hovercapborder;
	}

	public String getNumdivlines() {
		return numdivlines;
	}

	public void setNumdivlines(String numdivlines) {
		this.numdivlines = numdivlines;
	}

	public String getRotateNames() {
		return rotateNames;
	}

	public void setRotateNames(String rotateNames) {
		this.rotateNames = rotateNames;
	}

	public String getShowAlternateHGridColor() {
		return showAlternateHGridColor;
	}

	public void setShowAlternateHGridColor(String showAlternateHGridColor) {
		this.showAlternateHGridColor = showAlternateHGridColor;
	}

	public String getSubcaption() {
		return subcaption;
	}

	public void setSubcaption(String subcaption) {
		this.subcaption = subcaption;
	}

	/**
	 * Same body as the parent getter; it reads the inherited yAxisMaxValue field.
	 */
	public String getYAxisMaxValue() {
		return yAxisMaxValue;
	}

	public void setYAxisMaxValue(String axisMaxValue) {
		yAxisMaxValue = axisMaxValue;
	}

	public String[] getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String[] seriesName) {
		this.seriesName = seriesName;
	}

	public int[] getDataPosition() {
		return dataPosition;
	}

	public void setDataPosition(int[] dataPosition) {
		this.dataPosition = dataPosition;
	}

	public String[] getColumnColor() {
		return columnColor;
	}

	public void setColumnColor(String[] columnColor) {
		this.columnColor = columnColor;
	}

	public String getCanvasBorderColor() {
		return canvasBorderColor;
	}

	public void setCanvasBorderColor(String canvasBorderColor) {
		this.canvasBorderColor = canvasBorderColor;
	}

	public String getCanvasBgColor() {
		return canvasBgColor;
	}

	public void setCanvasBgColor(String canvasBgColor) {
		this.canvasBgColor = canvasBgColor;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public int getCanvasBgAlpha() {
		return canvasBgAlpha;
	}

	public void setCanvasBgAlpha(int canvasBgAlpha) {
		this.canvasBgAlpha = canvasBgAlpha;
	}


	public String getDivLineIsDashed() {
		return divLineIsDashed;
	}


	public void setDivLineIsDashed(String divLineIsDashed) {
		this.divLineIsDashed = divLineIsDashed;
	}


	/**
	 * Exposes the categories from the last build. A value set through the setter is replaced by
	 * the next buildDataSetXml call.
	 */
	public String getStrCategories() {
		return strCategories;
	}


	public void setStrCategories(String strCategories) {
		this.strCategories = strCategories;
	}


	public String[] getLineThickness() {
		return lineThickness;
	}


	public void setLineThickness(String[] lineThickness) {
		this.lineThickness = lineThickness;
	}


	public String[] getParentYAxis() {
		return parentYAxis;
	}


	public void setParentYAxis(String[] parentYAxis) {
		this.parentYAxis = parentYAxis;
	}

}
