/*
 * Streams a model-supplied InputStream to the response and sets the content type from the stream's
 * leading bytes.
 */
package com.obvario.core.web.view;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.FileCopyUtils;
import org.springframework.web.servlet.view.AbstractView;

/**
 * 把模型键 {@link #INPUT_STREAM} 的 InputStream 作为图片输出, 输出后关闭该流. 图片类型由内容判断, 判断不出时为 application/octet-stream.
 */
public class ImageView extends AbstractView {

	public static final String INPUT_STREAM = "is";

	public ImageView() {
		setContentType("application/octet-stream");
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// guessContentTypeFromStream needs mark and reset to peek at the header and rewind, so the
		// buffered wrapper lets the copy still send the whole stream.
		InputStream is = new BufferedInputStream((InputStream) model.get(INPUT_STREAM));
		String contentType = URLConnection.guessContentTypeFromStream(is);
		// Content that cannot be recognized keeps the application/octet-stream type set in the
		// constructor.
		response.setContentType(contentType == null ? getContentType() : contentType);
		OutputStream out = response.getOutputStream();
		// copy closes both streams
		FileCopyUtils.copy(is, out);
	}
}
