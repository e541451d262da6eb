/*
 * An eXtremeComponents HtmlView that swaps the standard table toolbar for CustomToolbar's layout
 * and leaves the rest of the HTML rendering as it is.
 */
package com.obvario.srplatform.common.utils;

import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.view.HtmlView;
import org.extremecomponents.util.HtmlBuilder;

/**
 * @描述 [CustomToolbarView:使用自定义工具栏的表格视图]
 */

public class CustomToolbarView extends HtmlView {

  protected void toolbar(HtmlBuilder html, TableModel model) {
    new CustomToolbar(html, model).layout();
  }

}
