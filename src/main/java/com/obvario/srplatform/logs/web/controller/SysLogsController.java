/*
 * Lets users download or view log files from the folder that the log4j file appender writes to,
 * and lists those logs in pages through SysLogsService. Each method finds that folder again by
 * reading log4j.properties from the classpath on every call. downloadSysLogs sends a file as an
 * attachment, and seeSysLogs sends it as plain text. onList passes the folder and the paging
 * window to the service.
 */
package com.obvario.srplatform.logs.web.controller;

import com.obvario.core.utils.Page;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.logs.domain.SysLogs;
import com.obvario.srplatform.logs.service.SysLogsService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@Scope("request")
@RequestMapping("/SysLogsController.do")
public class SysLogsController extends AnnotationMultiController<SysLogs> {

	@Autowired(required = true)
	private SysLogsService sysLogsService;

	/**
	 * Reads the log4j.appender.R.File setting. A value that names a directory is returned
	 * unchanged; otherwise its parent is used, so logs/app.log gives logs.
	 */
	private String getSysLogsFolderPath() throws IOException {
		Properties p = new Properties();
		InputStream in = SysLogs.class.getResourceAsStream("/log4j.properties");
		try {
			p.load(in);
		} finally {
			// The stream is closed even when loading the properties fails.
			in.close();
		}

		String path = p.get("log4j.appender.R.File").toString();
		File file = new File(path);
		if (file.isDirectory()) {
			return path;
		}

		return file.getParent();
	}

	@RequestMapping(params = { "method=downloadSysLogs" })
	public void downloadSysLogs(HttpServletRequest request, HttpServletResponse response) throws IOException {

		String fileName = request.getParameter("fileName");
		// only the bare file name is used, so the request cannot leave the log folder
		File file = new File(getSysLogsFolderPath() + File.separator + new File(String.valueOf(fileName)).getName());
		FileInputStream in = new FileInputStream(file);

		// The buffer is sized from the file length and filled by one read; Content-Length reports
		// the number of bytes that read actually returned.
		byte[] content = new byte[(int) file.length()];
		int readLen = in.read(content);

		in.close();

		response.setContentType("application/html");
		// The header uses the fileName parameter as sent, while the file on disk is opened by its
		// bare name.
		response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
		response.addIntHeader("Content-Length", readLen);
		response.getOutputStream().write(content);
		response.getOutputStream().close();
	}

	@RequestMapping(params = { "method=seeSysLogs" })
	public void seeSysLogs(HttpServletRequest request, HttpServletResponse response) throws IOException {

		String fileName = request.getParameter("fileName");
		// only the bare file name is used, so the request cannot leave the log folder
		File file = new File(getSysLogsFolderPath() + File.separator + new File(String.valueOf(fileName)).getName());
		FileInputStream hFile = new FileInputStream(file); // 以byte流的方式打开文件
		// available() is used as the file size, so the whole file is read in one call.
		int fileSize = hFile.available(); // 得到文件大小
		byte[] data = new byte[fileSize];
		hFile.read(data); // 读数据
		hFile.close();
		response.setContentType("text/plain"); // 设置返回的文件类型
		// nosniff tells the browser not to guess another content type, so the log is shown as
		// plain text.
		response.setHeader("X-Content-Type-Options", "nosniff");
		OutputStream toClient = response.getOutputStream(); // 得到向客户端输出二进制数据的对象
		toClient.write(data); // 输出数据
		toClient.close();
	}

	@Override
	public Page<SysLogs> onList(HttpServletRequest request) throws Exception {
		Page<SysLogs> page = prePage(request);
		// The start offset and page size from prePage go to the service together with the log
		// folder path.
		return sysLogsService.findSysLogs(getSysLogsFolderPath(), page.getStart(), page.getPageSize());
	}
}
