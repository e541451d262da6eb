/*
 * Handles attachment uploads and related bookkeeping, and every endpoint answers through the JSON
 * view. upload parses the multipart request through a factory that carries an upload listener. It
 * writes each non-empty file into the configured upload directory, saves one Attachment record per
 * file, and puts the last record's id into the session as "attachmentId". uploadMonitor reads that
 * id together with the session's "uploadInfo" object to report status, and removeMonitor clears
 * both attributes. Other endpoints hand out ids, set a relation id on chosen attachments, and list
 * the attachments for a relation id.
 */
package com.obvario.srplatform.common.assist.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.Attachment;
import com.obvario.srplatform.auth.service.AttachmentService;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 文件上传的Controller
 */
@Controller
@Scope("request")
@RequestMapping("/FileUploadController.do")
public class FileUploadController extends AnnotationMultiController {

	@Qualifier("attachmentServiceImpl")
	@Autowired(required = true)
	private AttachmentService attachmentService;

	@RequestMapping(params = "method=upload")
	public ModelAndView upload(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The listener is built for this request and passed into the factory, so parsing goes
		// through the monitored item factory.
		UploadListener listener = new UploadListener(request, -1);
		// Holds the most recently saved attachment. It stays null when no file part is stored,
		// which triggers the error after the loop.
		Attachment attachment = null;
		
		// FileItem represents each file in the client
		DiskFileItemFactory factory = new MonitoredDiskFileItemFactory(listener);

		ServletFileUpload upload = new ServletFileUpload(factory);

		// 得到所有的文件:
		List fileItems = upload.parseRequest(request);
		// The count includes ordinary form fields as well as file parts.
		logger.debug("文件数量:" + fileItems.size());
		// 依次处理每个上传的文件
		Iterator iter = fileItems.iterator();
		while (iter.hasNext()) {
			FileItem item = (FileItem) iter.next();
			// 忽略其他不是文件域的所有表单信息
			if (!item.isFormField()) {
				String name = item.getName();//获取客户机中的文件路径名
				long size = item.getSize();
				// A file input sent empty, with no name and zero bytes, is skipped. A part that
				// has a name but zero size is still written and recorded.
				if((name==null||name.equals("")) && size==0) {
					continue;
				}
				// 由于IE等浏览器，保存的文件名可能包含了全路径名，所以需要截取最后一部分文件名。
				String fileName = name == null ? null
						: name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
				// The cut name above keeps only what follows the last / or \. For "C:\docs\a.txt"
				// the indexes are -1 and 7, so the name becomes "a.txt".
				try {
					// The target path is plain string concatenation, so the configured "uploadUrl"
					// value must end with a path separator.
					item.write(new File(attachmentService.getAttachmentUrl("uploadUrl") + fileName));
					logger.info(name + "&nbsp;&nbsp;" + size + "<br>");
					attachment = new Attachment();
					attachment.setFileName(fileName);
					// Only the file name is set on the record before saving.
					attachmentService.save(attachment);
					
				} catch (Exception e) {
					// The exception is rethrown, so one failing file aborts the request. Files
					// already written and saved in earlier iterations remain.
					e.printStackTrace();
					throw e;
				}
			}
		}// end while
		// No stored file means the request is rejected with the localized "file can not be empty"
		// message.
		if (attachment == null) {
			throw new IllegalArgumentException(messageSource.getMessage("srplatform.auth.attachment.file_can_not_empty"));
		}
		
		Map<String,String> model = new HashMap<String,String>();
		// Only the id of the last saved attachment reaches the session, and the JSON model itself
		// stays empty.
		request.getSession().setAttribute("attachmentId", attachment.getObjId());
		return new ModelAndView("jsonView",model);
	}

	/**
	 * 返回会话中的上传信息，并附上当前的attachmentId
	 */
	@RequestMapping(params = "method=uploadMonitor")
	public ModelAndView uploadMonitor(HttpServletRequest request)
			throws Exception {
		request.getSession().setAttribute("currentFileId",
				request.getParameter("currentFileId"));

		UploadInfo uploadInfo = null;

		// If the session holds no UploadInfo, a new empty one is returned instead.
		if (request.getSession().getAttribute("uploadInfo") != null) {
			uploadInfo = (UploadInfo) request.getSession().getAttribute(
					"uploadInfo");
		} else {
			uploadInfo = new UploadInfo();
		}
		// This may be null when no upload has set "attachmentId" in this session.
		uploadInfo.setAttachmentId((String) request.getSession().getAttribute(
				"attachmentId"));
		Map<String, UploadInfo> model = new HashMap<String, UploadInfo>();
		model.put("uploadInfo", uploadInfo);
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=removeMonitor")
	public ModelAndView removeMonitor(HttpServletRequest request)
			throws Exception {
		
		Map<String, String> model = new HashMap<String, String>();
		// Clearing both attributes means a later monitor call returns a fresh UploadInfo with no
		// attachment id.
		request.getSession().setAttribute("attachmentId", null);
		request.getSession().setAttribute("uploadInfo", null);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 若mulFirstId不含"-"则生成一个新的AttachmentId，否则原样返回mulFirstId。
	 */
	@RequestMapping(params = "method=makeAttachmentId")
	public ModelAndView makeAttachmentId(String mulFirstId) throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		// An id already containing "-", such as a UUID, is returned as given. A value like "12" is
		// replaced by a new random UUID.
		model.put("result", (mulFirstId.indexOf("-") == -1 ? UUID.randomUUID()
				.toString() : mulFirstId));
		return new ModelAndView("jsonView", model);
	}
	

	@RequestMapping(params = "method=saveDomain")
	public ModelAndView saveDomain(HttpServletRequest request,String attachment)
			throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		logger.info("attachment="+request.getParameter("houseMaps"));
		// The result is always a new random UUID, and the "houseMaps" parameter is only logged.
		model.put("result", (UUID.randomUUID()
				.toString()));
		
		return new ModelAndView("jsonView", model);		
	}


	/**
	 * 绑定附件(前一张，多张)
	 * 
	 * @param mulId
	 * @param bindId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=bindMulAttachment")
	public ModelAndView bindMulAttachment(String mulId, String[] bindId)
			throws Exception {

		Map<String, String> model = new HashMap<String, String>();
		// Each id is loaded, given mulId as its relation id and saved one by one. If a later item
		// fails, the earlier saves are already done.
		for (String id : bindId) {
			Attachment attachment = attachmentService.get(id);
			
			attachment.setRelationId(mulId);
			attachmentService.save(attachment);
			logger.info("bindId=" + id);
			logger.info("mulId=" + mulId);
		}		

		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=getAttachmentsByRealID")
	public ModelAndView getAttachmentsByRealID(String mulId) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		// These are the attachments the service finds for mulId, the value that bindMulAttachment
		// stores as the relation id.
		List<Attachment> attachmentList = attachmentService.getAttachmentsByRealID(mulId);
		model.put("result", attachmentList);		
		return new ModelAndView("jsonView", model);
	}
	
}
