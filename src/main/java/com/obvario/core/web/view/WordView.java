/*
 * Turns a model's data rows into an RTF document served as a Word download, one paragraph per
 * line. It also supplies modelLines, the row-to-text step that PdfView reuses.
 */
package com.obvario.core.web.view;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.view.AbstractView;

/**
 * 把模型键 dataList 的列表输出为 Word 文件(RTF 格式), 每行数据一段; 没有数据时输出空文档.
 */
public class WordView extends AbstractView {

	public static final String FILE_NAME = "export.doc";

	public WordView() {
		setContentType("application/msword");
	}

	@Override
	protected boolean generatesDownloadContent() {
		return true;
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		StringBuffer rtf = new StringBuffer("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\n");
		for (String line : modelLines(model)) {
			for (int i = 0; i < line.length(); i++) {
				char c = line.charAt(i);
				if (c == '\\' || c == '{' || c == '}') {
					rtf.append('\\').append(c);
				} else if (c > 127) {
					rtf.append("\\u").append((int) (short) c).append('?');
				} else {
					rtf.append(c);
				}
			}
			rtf.append("\\par\n");
		}
		rtf.append("}");
		response.setContentType(getContentType());
		response.setHeader("Content-Disposition", "attachment; filename=" + FILE_NAME);
		OutputStream out = response.getOutputStream();
		out.write(rtf.toString().getBytes("US-ASCII"));
		out.flush();
	}

	/**
	 * 模型键 dataList 的文本行, 每行数据一行: Object[] (请求参数 queryColumns 的各列) 以 ", " 连接, 其他行为其文本.
	 */
	static List<String> modelLines(Map<String, Object> model) {
		List<String> lines = new ArrayList<String>();
		// A null model or a missing key yields an empty list. Any other value must be a List. An
		// empty Object[] row gives an empty line, and a null row gives the text null.
		if (model != null && model.get(ExcelView.DATA_LIST) != null) {
			for (Object row : (List) model.get(ExcelView.DATA_LIST)) {
				lines.add(row instanceof Object[] ? StringUtils.arrayToDelimitedString((Object[]) row, ", ") : String.valueOf(row));
			}
		}
		return lines;
	}
}
