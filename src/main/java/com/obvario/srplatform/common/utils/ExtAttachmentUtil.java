/*
 * Downloads and uploads attachment files, recording enough on each Attachment to find its file
 * again. Downloading builds the absolute location from the record's own path, with ${rootPath}
 * expanded, plus its stored file name, so no request parameter is needed to locate it. Uploading
 * checks the size limit in KB and saves the bytes under a UUID name. Images are resized to one
 * requested size when dimensions are given. The returned record carries the relative directory,
 * the business identifiers from the request and an unused flag.
 */
package com.obvario.srplatform.common.utils;

import com.obvario.core.Constants;
import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.context.FrameMessageResource;
import com.obvario.core.utils.StringUtils;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Attachment;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.AttachmentService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * 
 * @desc 附件工具类用来完成上传下载附件的工具类。
 */
public class ExtAttachmentUtil {
	/**
	 * 
	 * @desc 下载附件文件
	 * @param attachPK
	 * @param response
	 * @param request
	 * @throws Exception
	 */
	public static void downAttachmentFile(String attachPK, HttpServletResponse response,HttpServletRequest request) throws Exception {
		AttachmentService attachmentService = (AttachmentService) FrameBeanFactory.getBean("attachmentServiceImpl");
		Attachment attachment = attachmentService.get(attachPK);
 
		// The record's path must be non-null here; ${rootPath} is replaced by Constants.ROOTPATH
		// and a separator is added before the stored file name.
		String filePath = (attachment.getPath().replace("${rootPath}",Constants.ROOTPATH))
				+ File.separator + attachment.getFileName();

		filePath = filePath.replace("/", File.separator);

		// The resulting path is used directly, with no upload-directory prefix from the request.
		File file = new File(filePath);
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file is reported as a plain Exception with the localized "file not exist"
			// message.
			throw new Exception(((FrameMessageResource)(FrameBeanFactory.getBean("frameMessageResource"))).getMessage("srplatform.auth.attachment.file_is_not_exit"));
		}
		byte[] content = new byte[(int) file.length()];
		int readLen = in.read(content);
		in.close();
		
		response.setContentType("application/octet-stream");
		// The display name is sent as GBK bytes for User-Agents containing "MSIE" after the first
		// character, otherwise as UTF-8. Those bytes are re-read as ISO-8859-1 so they reach the
		// header unchanged.
		response.setHeader("Content-Disposition","attachment;filename="+new String(attachment.getViewName().getBytes((String.valueOf(request.getHeader("User-Agent")).toUpperCase()
								.indexOf("MSIE") > 0 ? "gbk" : "utf-8")),
								"ISO8859-1"));
		
		// The length header uses the byte count actually read into the buffer.
		response.addIntHeader("Content-Length", readLen);
		try {
			response.getOutputStream().write(content);
		} catch (Exception e) {

		}
		response.getOutputStream().close();
	}

	/**
	 * 
	 * @desc 上传文件到服务器。
	 * @param request
	 *            请求
	 * @param fileInputName
	 *            <input type="file" name="fff"/> 别名
	 * @return Attachment
	 * @throws Exception
	 *             参数:request容错验证，是否为空
	 */
	public static Attachment uploadFile(HttpServletRequest request, String fileInputName) throws Exception {
		Assert.notNull(fileInputName);
		// Non-multipart requests are rejected with the same message as an absent file part.
		if (!(request instanceof MultipartHttpServletRequest)) {
			throw new IllegalArgumentException(((FrameMessageResource) FrameBeanFactory.getBean("frameMessageResource")).getMessage("srplatform.auth.attachment.file_can_not_empty"));
		}
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		CommonsMultipartFile file = (CommonsMultipartFile) multipartRequest.getFile(fileInputName);
		if (file == null) {
			throw new IllegalArgumentException(((FrameMessageResource) FrameBeanFactory.getBean("frameMessageResource")).getMessage("srplatform.auth.attachment.file_can_not_empty"));
		}
		String maxSizeStr = request.getParameter("maxSize");
		String defaultMaxSize = ((AttachmentService) FrameBeanFactory.getBean("attachmentServiceImpl")).getDefaultMaxSize();
		// 如果没有指定最大值或指定值超过缺省值, 使用缺省值
		if (maxSizeStr == null || "".equals(maxSizeStr) || "undefined".equals(maxSizeStr)
				|| (StringUtils.hasLength(defaultMaxSize) && Long.valueOf(maxSizeStr) > Long.valueOf(defaultMaxSize))) {
			maxSizeStr = defaultMaxSize;
		}
		if (maxSizeStr != null && !maxSizeStr.equals("")&& !maxSizeStr.equals("undefined")) {
			long maxSize = Long.valueOf(maxSizeStr);
			// The limit counts KB, so 200 means 204800 bytes.
			if (file.getSize() > maxSize * 1024)
				throw new IllegalArgumentException(((FrameMessageResource) FrameBeanFactory.getBean("frameMessageResource")).getMessage("srplatform.auth.attachment.file_is_too_large") + maxSize + " KB");
		}
		String viewName = request.getParameter("viewName");
		String filename = (viewName != null && !viewName.equals("")) ? viewName : file.getOriginalFilename();
		// 判断新老文件名的后缀是否相同，如果不同，自动将新文件名拼上老文件名的后缀
		String postfix = "";
		// Example: original "photo.jpg" renamed to "cover" is shown as "cover.jpg"; "cover.jpg"
		// keeps no extra postfix.
		if (!filename.equals(file.getOriginalFilename())) {
			int lastDot = file.getOriginalFilename().lastIndexOf(".");
			if (lastDot != -1) {
				postfix = file.getOriginalFilename().substring(lastDot);
			}
		}
		if (filename.endsWith(postfix)) { // 新文件名已带原后缀
			postfix = "";
		}
		// Empty files are rejected with the "file can not be empty" message.
		if (file.getSize() > 0) {
			try {
				AttachmentService attachmentService = (AttachmentService) FrameBeanFactory.getBean("attachmentServiceImpl");
				// Without pKey the "defaultUrl" directory is used; the same key also determines
				// the relative path recorded below.
				String pKey = request.getParameter("pKey") == null ? "defaultUrl": request.getParameter("pKey");
				String saveName = UUID.randomUUID().toString();
				String uploadPath = attachmentService.getAttachmentUrl(pKey);
				File distFile = new File((uploadPath + saveName).replace("/",File.separator));
				if (!distFile.getParentFile().exists()) {
					distFile.getParentFile().mkdirs();
				}
				// Only image types with non-empty reducedWidth and reducedHeight are resized. A
				// literal "null" value reaches parseInt and ends as the "image can not read"
				// error.
				if (file.getContentType() != null&& file.getContentType().contains("image/")
						&& StringUtils.hasLength(request.getParameter("reducedWidth"))
						&& StringUtils.hasLength(request.getParameter("reducedHeight"))) {
				 
					File tempFile = ((DiskFileItem) file.getFileItem()).getStoreLocation();
					// When the upload was kept in memory and has no store file, it is first
					// written to "<saveName>.tmp" so the resizer has a file to read.
					if (!tempFile.exists()) {
						attachmentService.saveFileByInputStream(file.getInputStream(),uploadPath, saveName + ".tmp");
						tempFile = new File(uploadPath + saveName + ".tmp");
					}
					try {
						ImageScale.resizeFix(tempFile, distFile, Integer.parseInt(request.getParameter("reducedWidth")),Integer.parseInt(request.getParameter("reducedHeight")));
					} catch (Exception ce) {
						throw new IllegalArgumentException(((FrameMessageResource) FrameBeanFactory.getBean("frameMessageResource")).getMessage("srplatform.auth.attachment.img_can_not_read"));
					}
					// 删除临时上传文件
					if (tempFile.exists()) {
						tempFile.delete();
					}
				} else {
					// Other uploads are copied unchanged under the UUID name.
					attachmentService.saveFileByInputStream(file.getInputStream(),attachmentService.getAttachmentUrl(pKey), saveName);
				}

				Attachment attachment = new Attachment();
				User user = AuthenticationHelper.getCurrentUser();
				if (user != null) {
					attachment.setCreator(user);
				}
				if (request.getParameter("attachRelaID") != null	&& !request.getParameter("attachRelaID").equals("")) {
					attachment.setRelationId(request.getParameter("attachRelaID"));
				} else {
					attachment.setRelationId(UUID.randomUUID().toString().replace('-', '_'));
				}
				attachment.setFileSize(file.getSize());
				attachment.setFileType(file.getContentType());
				// downAttachmentFile locates the bytes from getPath plus getFileName, so these two
				// fields together must point at the saved file.
				attachment.setPath(attachmentService.getAttachmentUrlRelative(pKey));
				attachment.setViewName(filename + postfix);
				attachment.setUploadTime(new Date());
				attachment.setFileName(saveName);
				// New attachments start marked as not used.
				attachment.setIsUsed(false);
				// Business fields are copied straight from the request and stay null when absent.
				attachment.setItemId( request.getParameter("itemId"));
				attachment.setAttBizId(request.getParameter("attBizId"));
				attachment.setAttBizType(request.getParameter("attBizType"));
				return attachment;
			} catch (IOException e) {
				// IOException while saving becomes the localized "upload failed" message.
				throw new IllegalArgumentException(((FrameMessageResource) FrameBeanFactory.getBean("frameMessageResource")).getMessage("srplatform.auth.attachment.upload_failer"));
			}
		} else {
			throw new IllegalArgumentException(((FrameMessageResource) FrameBeanFactory.getBean("frameMessageResource")).getMessage("srplatform.auth.attachment.file_can_not_empty"));
		}

	}

}
