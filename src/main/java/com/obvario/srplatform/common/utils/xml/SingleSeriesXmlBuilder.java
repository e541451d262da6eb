/*
 * Turns a list of result rows into chart XML text with one set element per row, and serves as the
 * base for builders that chart several series. buildXml acts as a template: it writes the graph
 * element's attributes from the fields, appends whatever getMoreNodeProperties returns, adds the
 * child elements from buildItemXml, and prefixes a UTF-8 byte order mark and an XML declaration.
 * Subclasses change the output by overriding those two hooks or the attribute getters, since
 * buildXml reads every value through a getter. Rows are ListOrderedMap instances read by position;
 * the code, name and value positions default to 0, 1 and 2.
 */
package com.obvario.srplatform.common.utils.xml;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * 单一数据系列，通常用于单维度数据的展示
 */
public class SingleSeriesXmlBuilder {
	/**
	 * The palette used for per-row colours when isSameColor is false, and by multi-series datasets
	 * that have no colours of their own, so replacing it through setColor changes both.
	 */
	protected String[] color = { "8BBA00", "F6BD0F", "AFD8F8", "FF8E46",
			"008E8E", "D64646", "8E468E", "588526", "B3AA00", "008ED6",
			"9D080D", "A186BE" };// 图例颜色

	protected String labelDisplay = "Rotate";// X轴标签的显示方式
	protected String slantLabels = "1";// X轴标签的方向,1是倾斜
	protected String caption = "";// 标题名称
	protected String xAxisName = "";// x轴名
	protected String yAxisName = "";// y轴名
	
	protected String chartLeftMargin = "0";
	protected String chartRightMargin = "0";
	protected String chartTopMargin = "0";
	protected String chartBottomMargin = "0";
	protected String captionPadding = "3";
	protected String decimalPrecision = "0"; // 数据小数精度
	protected String formatNumberScale = "0"; // 数字格式化方式

	protected String baseFont = "Arial"; // 全局基本字体
	protected String baseFontSize = "12"; // 全局基本字体大小
	protected String showNames = "1";
	protected String showValues = "0"; // 是否显示各柱的值

	protected String jsFunctionName; // 提供点击此节点时的可回调函数
	protected String yAxisMaxValue = "1";// y轴的最大值
	
	/**
	 * True by default, so every set uses defaultSingleColor unless setSameColor(false) is called.
	 */
	private boolean isSameColor = true;// 各种图颜色是否一致
	
	private String defaultSingleColor = "AFD8F8";// 单一颜色的时候，那么颜色
	
	/**
	 * Positions index the row map in insertion order, starting at zero. Each row needs more
	 * entries than the largest position used.
	 */
	private int valuePosition = 2;// 数据在结果集中的位置
	protected int namePosition = 1; // 说明在结果集中的位置
	protected int codePosition = 0;// 代码在结果集中的位置

	protected String canvasBorderColor = "";// 图期区的边框颜色
	protected String canvasBgColor = "";// 图期区的背景颜色
	protected String bgColor = "";// 整体的背景颜色
	protected String borderColor = "";// 整体边框颜色
	/**
	 * Unlike the four colours above, both alpha values are always written, even at their defaults
	 * of 0 and empty.
	 */
	protected int canvasBgAlpha = 0;  //背景透明度
	protected String bgAlpha = "";  // 整体透明度
	
	/**
	 * 构造图形的XML数据格式
	 * @param list
	 * @return
	 */
	public String buildXml(List<ListOrderedMap> list) {
		StringBuffer strXml = new StringBuffer("");
		strXml.append(" <graph captionPadding='" +getCaptionPadding() + "' chartLeftMargin='" + getChartLeftMargin() + "' chartRightMargin='" + getChartRightMargin() + "'  chartTopMargin='" + getChartTopMargin() + "'  chartBottomMargin='" + getChartBottomMargin() + "' caption='");
		strXml.append(getCaption() + "' ");

		strXml.append(" labelDisplay='");
		strXml.append(getLabelDisplay() + "'");

		strXml.append(" slantLabels='");
		strXml.append(getSlantLabels() + "'");
		
		strXml.append(" xAxisName='");
		strXml.append(getXAxisName() + "'");
		
		strXml.append(" yAxisName='");
		strXml.append(getYAxisName() + "'");

		strXml.append(" decimalPrecision='");
		strXml.append(getDecimalPrecision() + "'");

		strXml.append(" formatNumberScale='");
		strXml.append(getFormatNumberScale() + "'");

		strXml.append(" baseFont='");
		strXml.append(getBaseFont() + "'");

		strXml.append(" baseFontSize='");
		strXml.append(getBaseFontSize() + "'");

		strXml.append(" showNames='");
		strXml.append(getShowNames() + "'");
		
		strXml.append(" showValues='");
		strXml.append(getShowValues() + "'");
		
		// Each of the four colours is written only when it is not the empty string, so at the
		// default the attribute is left out entirely. A null value passes this test and is
		// concatenated as the text null.
		if (!"".equals(getCanvasBgColor())) {
			strXml.append(" canvasBgColor='");
			strXml.append(getCanvasBgColor() + "'");			
		}
		
		if (!"".equals(getCanvasBorderColor())) {
			strXml.append(" canvasBorderColor='");
			strXml.append(getCanvasBorderColor() + "'");			
		}
		
		if (!"".equals(getBgColor())) {
			strXml.append(" bgColor='");
			strXml.append(getBgColor() + "'");			
		}
		
		if (!"".equals(getBorderColor())) {
			strXml.append(" borderColor='");
			strXml.append(getBorderColor() + "'");			
		}
		strXml.append(" canvasBgAlpha='");
		strXml.append(getCanvasBgAlpha() + "'");
		
		strXml.append(" bgAlpha='");
		strXml.append(getBgAlpha() + "'");
		


		// Hook for subclasses: the base returns an empty string, so an override must start its
		// text with a space to separate it from showValues and the other attributes before it.
		strXml.append(getMoreNodeProperties()); // 对每个节点的更详细的定义，在子类中完成
		strXml.append(" > ");
		
		// The child elements come from the overridable buildItemXml, so a subclass replaces the
		// whole body while keeping this wrapper and the prefix.
		strXml.append(buildItemXml(list));
		strXml.append(" </graph> ");

		// 加个UTF-8的BOM，与xml声明中的encoding配合使用
		
		byte[] utf8Bom={(byte) 0xef,(byte) 0xbb,(byte) 0xbf};  //UTF-8 BOM
		String utf8BomStr="";
		try {
			// Decodes the three bytes into the single byte order mark character. Java requires
			// every platform to support UTF-8; if decoding ever failed, the prefix would stay
			// empty and the declaration would open the output.
			utf8BomStr = new String(utf8Bom, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The result is a String that starts with the mark character, so it becomes the bytes EF
		// BB BF only if the caller encodes the output as UTF-8.
		return utf8BomStr+"<?xml version='1.0' encoding='UTF-8'?>" + strXml.toString();
	}
	
	
	
	/**
	 * 对数据的构造，单例数据需要独自实现
	 * @param list
	 * @return
	 */
	protected String buildItemXml(List<ListOrderedMap> list){
		StringBuffer strXml = new StringBuffer();
		
		// An empty list gives an empty string, leaving the graph element with no children. The row
		// index i is also the palette index when colours vary by row: with the 12-entry default
		// palette, i = 12 wraps to color[0] and i = 13 to color[1].
		for (int i = 0 ; i < list.size() ; i++ ) {
			ListOrderedMap rowData = list.get(i);
			strXml.append(" <set name='" + xmlAttr(rowData.getValue(getNamePosition()))
					+ "' ");
			// A null value becomes an empty value and a BigDecimal is reformatted; any other type
			// is written through String.valueOf as it is.
			Object value = rowData.getValue(getValuePosition());
			if (value == null) {
				value = "";
			}else if (value instanceof BigDecimal){//精度小数保留小数点后4位
				
				// The pattern keeps up to four decimals with no grouping and no minimum integer
				// digits, using DecimalFormat's default half-even rounding and the default
				// locale's symbols: 12.345678 gives 12.3457, 3.50 gives 3.5 and 0.5 gives .5.
				NumberFormat formatter = new DecimalFormat("#####.####");
				double d = ((BigDecimal)value).doubleValue();
				value = formatter.format(d);
			}
			strXml.append(" value='" + xmlAttr(value) + "' ");
			// With isSameColor true (the default), every set gets defaultSingleColor. Otherwise
			// colours come from the palette by row index.
			if (isSameColor()) {
				strXml.append(" color='" + getDefaultSingleColor() + "' ");
			}else {
				// 颜色不够时循环使用
				strXml.append(" color='" + color[i % color.length] + "'");
			}
			strXml.append(" /> ");
		}
		return strXml.toString();
	}

	/**
	 * Used for both name and value attributes: null becomes the text null, and characters such as
	 * & and quotes become entities.
	 */
	private static String xmlAttr(Object value) {
		return StringEscapeUtils.escapeXml(String.valueOf(value));
	}
	
	/**
	 * 设置节点更详细的属性定义
	 * 
	 * @return
	 */
	protected String getMoreNodeProperties() {
		// The base adds no attributes; MultiSeriesXmlBuilder overrides this method to add its
		// grid, hover and subcaption settings.
		return "";
	}
	
	
	
	
	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDecimalPrecision() {
		return decimalPrecision;
	}

	public void setDecimalPrecision(String decimalPrecision) {
		this.decimalPrecision = decimalPrecision;
	}

	public String getFormatNumberScale() {
		return formatNumberScale;
	}

	public void setFormatNumberScale(String formatNumberScale) {
		this.formatNumberScale = formatNumberScale;
	}

	public String getXAxisName() {
		return xAxisName;
	}

	public void setXAxisName(String axisName) {
		xAxisName = axisName;
	}
	
	public String getYAxisName() {
		return yAxisName;
	}
	
	public void setYAxisName(String axisName) {
		yAxisName = axisName;
	}

	public int getNamePosition() {
		return namePosition;
	}

	public void setNamePosition(int namePosition) {
		this.namePosition = namePosition;
	}

	public int getValuePosition() {
		return valuePosition;
	}

	public void setValuePosition(int valuePosition) {
		this.valuePosition = valuePosition;
	}

	public String getDefaultSingleColor() {
		return defaultSingleColor;
	}

	public void setDefaultSingleColor(String defaultSingleColor) {
		this.defaultSingleColor = defaultSingleColor;
	}

	public String getBaseFont() {
		return baseFont;
	}

	public void setBaseFont(String baseFont) {
		this.baseFont = baseFont;
	}

	public String getBaseFontSize() {
		return baseFontSize;
	}

	public void setBaseFontSize(String baseFontSize) {
		this.baseFontSize = baseFontSize;
	}

	public String getShowNames() {
		return showNames;
	}

	public void setShowNames(String showNames) {
		this.showNames = showNames;
	}

	public String getShowValues() {
		return showValues;
	}

	public void setShowValues(String showValues) {
		this.showValues = showValues;
	}

	public boolean isSameColor() {
		return isSameColor;
	}

	public void setSameColor(boolean isSameColor) {
		this.isSameColor = isSameColor;
	}

	public String getJsFunctionName() {
		return jsFunctionName;
	}

	public void setJsFunctionName(String jsFunctionName) {
		this.jsFunctionName = jsFunctionName;
	}

	public int getCodePosition() {
		return codePosition;
	}

	public void setCodePosition(int codePosition) {
		this.codePosition = codePosition;
	}

	public String getSlantLabels() {
		return slantLabels;
	}

	public void setSlantLabels(String slantLabels) {
		this.slantLabels = slantLabels;
	}

	public String getLabelDisplay() {
		return labelDisplay;
	}

	public void setLabelDisplay(String labelDisplay) {
		this.labelDisplay = labelDisplay;
	}

	public String[] getColor() {
		return color;
	}

	public void setColor(String[] color) {
		this.color = color;
	}

	/**
	 * buildXml itself never writes this value; it appears only when a subclass includes it in
	 * getMoreNodeProperties.
	 */
	public String getYAxisMaxValue() {
		return yAxisMaxValue;
	}

	public void setYAxisMaxValue(String axisMaxValue) {
		yAxisMaxValue = axisMaxValue;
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

	/**
	 * Written into the canvasBgAlpha attribute as decimal digits, so the default 0 gives
	 * canvasBgAlpha='0'.
	 */
	public int getCanvasBgAlpha() {
		return canvasBgAlpha;
	}

	public void setCanvasBgAlpha(int canvasBgAlpha) {
		this.canvasBgAlpha = canvasBgAlpha;
	}



	public String getBorderColor() {
		return borderColor;
	}



	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}



	/**
	 * Margins and caption padding are strings placed directly into attributes, so callers pass
	 * numeric text such as 10.
	 */
	public String getChartLeftMargin() {
		return chartLeftMargin;
	}



	public void setChartLeftMargin(String chartLeftMargin) {
		this.chartLeftMargin = chartLeftMargin;
	}



	public String getChartRightMargin() {
		return chartRightMargin;
	}



	public void setChartRightMargin(String chartRightMargin) {
		this.chartRightMargin = chartRightMargin;
	}



	public String getChartTopMargin() {
		return chartTopMargin;
	}



	public void setChartTopMargin(String chartTopMargin) {
		this.chartTopMargin = chartTopMargin;
	}



	public String getChartBottomMargin() {
		return chartBottomMargin;
	}



	public void setChartBottomMargin(String chartBottomMargin) {
		this.chartBottomMargin = chartBottomMargin;
	}



	public String getCaptionPadding() {
		return captionPadding;
	}



	public void setCaptionPadding(String captionPadding) {
		this.captionPadding = captionPadding;
	}



	public String getBgAlpha() {
		return bgAlpha;
	}



	/**
	 * The default empty string still produces bgAlpha='' in the output, because buildXml writes
	 * this attribute unconditionally.
	 */
	public void setBgAlpha(String bgAlpha) {
		this.bgAlpha = bgAlpha;
	}



	
}
