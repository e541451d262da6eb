/*
 * Renders the right-hand cell of an eXtremeComponents table toolbar as a nested table of text
 * links. Pagination links, a separator and the rows-per-page list come first; export links follow,
 * one cell each.
 */
package com.obvario.srplatform.common.utils;

import java.util.Iterator;

import org.extremecomponents.table.bean.Export;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.view.DefaultToolbar;
import org.extremecomponents.table.view.html.BuilderUtils;
import org.extremecomponents.table.view.html.ToolbarBuilder;
import org.extremecomponents.util.HtmlBuilder;

/**
 * 自定义工具栏: 翻页、每页行数和导出都以文字链接显示, 不需要工具栏图片
 */
public class CustomToolbar extends DefaultToolbar {

	public CustomToolbar(HtmlBuilder html, TableModel model) {
		super(html, model);
	}

	protected void columnRight(HtmlBuilder html, TableModel model) {
		boolean showPagination = BuilderUtils.showPagination(model);
		boolean showExports = BuilderUtils.showExports(model);
		ToolbarBuilder toolbarBuilder = new ToolbarBuilder(html, model);

		html.td(2).align("right").close();
		html.table(2).border("0").cellPadding("0").cellSpacing("1").styleClass("toolbarTable").close();
		html.tr(3).close();

		// With both enabled the cells run: first, previous, next, last, separator, rows list,
		// separator, then one cell per export.
		if (showPagination) {
			html.td(4).close();
			toolbarBuilder.firstPageItemAsText();
			html.tdEnd();
			html.td(4).close();
			toolbarBuilder.prevPageItemAsText();
			html.tdEnd();
			html.td(4).close();
			toolbarBuilder.nextPageItemAsText();
			html.tdEnd();
			html.td(4).close();
			toolbarBuilder.lastPageItemAsText();
			html.tdEnd();
			html.td(4).close();
			toolbarBuilder.separator();
			html.tdEnd();
			html.td(4).close();
			toolbarBuilder.rowsDisplayedDroplist();
			html.tdEnd();
			// This separator appears only when pagination and exports are both shown, so neither
			// group ends with a stray divider.
			if (showExports) {
				html.td(4).close();
				toolbarBuilder.separator();
				html.tdEnd();
			}
		}

		if (showExports) {
			for (Iterator iter = model.getExportHandler().getExports().iterator(); iter.hasNext();) {
				html.td(4).close();
				toolbarBuilder.exportItemAsText((Export) iter.next());
				html.tdEnd();
			}
		}

		// Closes in reverse order of opening: row, inner table, then the outer cell opened at the
		// start.
		html.trEnd(3);
		html.tableEnd(2);
		html.newline();
		html.tabs(2);
		html.tdEnd();
	}
}
