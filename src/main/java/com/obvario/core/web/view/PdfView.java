/*
 * Builds a one-page PDF download by hand from the lines that WordView.modelLines yields. The lines
 * become a text content stream, and five numbered objects are written after the header while their
 * byte offsets are recorded. Those offsets then form the cross-reference table and the trailer.
 * The whole file is buffered in memory, so Content-Length is known before anything is sent.
 */
package com.obvario.core.web.view;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

/**
 * 把模型键 dataList 的列表输出为一页的 PDF 文件, 每行数据一行(Helvetica 字体, 非 Latin-1 字符输出为 '?'); 没有数据时输出空白页.
 */
public class PdfView extends AbstractView {

	public static final String FILE_NAME = "export.pdf";

	public PdfView() {
		setContentType("application/pdf");
	}

	@Override
	protected boolean generatesDownloadContent() {
		return true;
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Text starts at x=50, y=800 in 12 pt with 14 pt leading, and each T* steps down one
		// leading, so the third line sits at y=772.
		StringBuffer content = new StringBuffer("BT /F1 12 Tf 50 800 Td 14 TL\n");
		for (String line : WordView.modelLines(model)) {
			content.append('(');
			for (int i = 0; i < line.length(); i++) {
				char c = line.charAt(i);
				if (c == '(' || c == ')' || c == '\\') {
					content.append('\\');
				}
				// Characters above 255 become '?', so every char is one ISO-8859-1 byte; this
				// keeps content.length() equal to the stream's byte length written as /Length.
				content.append(c > 255 ? '?' : c);
			}
			content.append(") Tj T*\n");
		}
		content.append("ET");

		// Objects are numbered by list position starting at 1, so the 2 0 R, 3 0 R, 4 0 R and 5 0
		// R references depend on this add order.
		List<String> objects = new ArrayList<String>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
		objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>");
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
		objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		write(pdf, "%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < objects.size(); i++) {
			offsets.add(pdf.size());
			write(pdf, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
		}
		int xref = pdf.size();
		// Every xref entry, including the free entry for object 0, is exactly 20 bytes; /Size
		// counts that entry too, which gives 6 here.
		write(pdf, "xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (Integer offset : offsets) {
			write(pdf, String.format("%010d 00000 n \n", offset));
		}
		write(pdf, "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");

		response.setContentType(getContentType());
		response.setHeader("Content-Disposition", "attachment; filename=" + FILE_NAME);
		response.setContentLength(pdf.size());
		OutputStream out = response.getOutputStream();
		pdf.writeTo(out);
		out.flush();
	}

	private static void write(ByteArrayOutputStream out, String s) throws Exception {
		out.write(s.getBytes("ISO-8859-1"));
	}
}
