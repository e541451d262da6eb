/*
 * Handles attachment HTTP requests, dispatched by the method request parameter. It prepares the
 * upload page, streams an image, downloads, uploads to local storage, registers FTP uploads and
 * deletes attachments. Uploading is done by AttachmentUtil and records are stored through
 * AttachmentService. Attachments that share a relationId form one group. upLoad and
 * delectAttachment finish by calling toUpload, which reloads that group's list into request
 * attributes for the attachmentShowUpload view, while the AJAX and FTP endpoints answer through
 * jsonView.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.Constants;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.utils.DateUtil;
import com.obvario.core.utils.StringUtils;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Attachment;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.AttachmentService;
import com.obvario.srplatform.common.utils.AttachmentUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 附件上传下载相关业务处理
 * 
 */
@Controller 
@Scope("request")
@RequestMapping("/AttachmentController.do")
public class AttachmentController extends AnnotationMultiController<Attachment> {

	@Autowired(required=true)
	@Qualifier("attachmentServiceImpl")
	private AttachmentService attachmentService;
	

	/**
	 * 上传设置，总调用方法
	 */
	@RequestMapping(params = "method=toUpload")
	public  ModelAndView toUpload(HttpServletRequest request) {
		// The relation id comes from the parameter and falls back to the request attribute, which
		// is how upLoad hands over the id of a freshly saved attachment.
		String attachRelaID=request.getParameter("attachRelaID");
		
		if(attachRelaID==null || "".equals(attachRelaID)){
			attachRelaID=(String)request.getAttribute("attachRelaID");
		}
		String fileType=request.getParameter("fileType");
		// A missing fileType defaults to "all". An explicitly empty value stays empty and is not
		// forwarded below.
		if(fileType==null){
			fileType="all";
		}
		String isSingle=request.getParameter("isSingle");
		// The attachment list is loaded only when a relation id is known; otherwise the page shows
		// no existing files.
		if(attachRelaID!=null && !attachRelaID.equals("")){
			request.setAttribute("attachRelaID", attachRelaID);
			request.setAttribute("attachmentList", attachmentService.getAttachmentsByRealID(attachRelaID));
		}
		if(fileType!=null&&!fileType.equals("")){
			request.setAttribute("fileType", fileType);
		}
		if(isSingle!=null&&!isSingle.equals("")){
			request.setAttribute("isSingle", isSingle);
		}
		if(StringUtils.hasLength(request.getParameter("reducedWidth"))){
			request.setAttribute("reducedWidth", request.getParameter("reducedWidth"));
		}
		if(StringUtils.hasLength(request.getParameter("reducedHeight"))){
			request.setAttribute("reducedHeight", request.getParameter("reducedHeight"));
		}
		String maxSize=request.getParameter("maxSize");
		if(maxSize!=null&&!maxSize.equals("")){
			request.setAttribute("maxSize", maxSize);
		}
		return new ModelAndView("attachmentShowUpload");
	}

	/**
	 * 文件显示方法
	 */
	@RequestMapping(params = "method=showImg")
	public ModelAndView showImg(HttpServletRequest request) throws Exception {
		Map<String, Object> model=new HashMap<String, Object>();
		String objId=getStrParam(request, "objId", "");
		
		File file=null;
		// The storage root is resolved from the pKey parameter, which defaults to "uploadUrl".
		String filePath = attachmentService.getAttachmentUrl(getStrParam(request, "pKey", "uploadUrl"));//上传到本机存储路径
		// An id of "undefined" is treated the same as a missing id and shows the placeholder
		// image.
		if(objId==null||"".equals(objId)||"undefined".equals(objId)){
			logger.debug("无法打开图片!");
			file=new File(Constants.ROOTPATH+"view/resource/images/404.gif");
		}else{
			Attachment attachment =  attachmentService.get(objId);
			// A null stored path becomes "", so the file path is then the root plus the file name.
			String attchPath = attachment==null||attachment.getPath()==null?"":attachment.getPath();
			if(attachment!=null){
				String fileNameSuffix = getStrParam(request,"fileNameSuffix","");
				fileNameSuffix = fileNameSuffix.replace("*", "#");
				// 后缀不允许跳出附件目录
				if(fileNameSuffix.contains("..")||fileNameSuffix.contains("/")||fileNameSuffix.contains("\\")){
					fileNameSuffix = "";
				}
				// The suffixed file is tried first, with a fallback to the base file. For example,
				// fileName "abc" with suffix "_s" tries root+path+"abc_s", then root+path+"abc".
				if(fileNameSuffix!=null&&!fileNameSuffix.equals("")){
					// Forward slashes are turned into the platform separator so the same stored
					// path works on any OS.
					file=new File((filePath+attchPath+attachment.getFileName()+fileNameSuffix).replace("/", File.separator));
					if(!file.exists()){
						file=new File((filePath+attchPath+attachment.getFileName()).replace("/", File.separator));
					}
				}else{
					file=new File((filePath+attchPath+attachment.getFileName()).replace("/", File.separator));
				}
				// Any file that still does not exist is replaced by the 404.gif placeholder under
				// Constants.ROOTPATH.
				if(!file.exists()){
					logger.debug("无法打开图片!");
					file=new File(Constants.ROOTPATH+"view/resource/images/404.gif");
				}
			}else{
				file=new File(Constants.ROOTPATH+"view/resource/images/404.gif");
			}
		}
		// The stream is opened here and handed open to imageView under the model key "is"; this
		// method does not close it.
		InputStream is = new FileInputStream(file);
		model.put("is", is);
		return new ModelAndView("imageView", model);
	}

	/**
	 * 下载文件方法
	 * 
	 * @param objId
	 * @param response
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping(params = "method=downLoadFile")
	public void downLoadFile(String objId,HttpServletResponse response,HttpServletRequest request)throws Exception {
		AttachmentUtil.downAttachmentFile(objId, response,request);
	}

	/**
	 * 上传一个附件
	 * 
	 * @param request
	 *            上传参数request
	 * @return view
	 * @throws Exception
	 */
	@RequestMapping(params = "method=upLoad")
	public ModelAndView upLoad(HttpServletRequest request) throws Exception {

		Object uploaded = AttachmentUtil.uploadFile(request, "attachFile");
		// Only an upload result that is a GpcBaseObject is saved and has its relation id passed on
		// to toUpload.
		if(uploaded instanceof GpcBaseObject){
			attachmentService.saveAttachment((Attachment)uploaded);
			request.setAttribute("attachRelaID", ((Attachment)uploaded).getRelationId());
		}
		return toUpload(request);
	}
	
	/**
	 * 上传一个附件，AJAX调用
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=upLoadAjax")
	public ModelAndView upLoadAjax(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// The JSON reply is encoded as GBK.
		response.setCharacterEncoding("GBK"); 
		
		Object uploaded = AttachmentUtil.uploadFile(request, "attachFile");
		if(uploaded instanceof GpcBaseObject){
			attachmentService.saveAttachment((Attachment)uploaded);	
		}
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("relationId", ((Attachment)uploaded).getRelationId());
		model.put("attachmentId", ((Attachment)uploaded).getObjId());
		
		model.put("viewName", StringUtils.string2ASCII(((Attachment)uploaded).getViewName()).toString()); //viewName中文转换阿斯克码返回到前台解析乱码
		model.put("uploadTime",DateUtil.format(((Attachment)uploaded).getUploadTime(),"yyyy-MM-dd HH:mm:ss"));
		return new ModelAndView("jsonView", model);
	}
	
	/**
	 * 上传一个附件到ftp服务器
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=upLoadFtp")
	public ModelAndView upLoadFtp(HttpServletRequest request) throws Exception {
		String viewName=request.getParameter("viewName");
		String originalFileName=request.getParameter("attachFile");//获取原文件名称
		// With no custom viewName, the original name after the last backslash is used. For
		// example, "C:\docs\a.txt" gives "a.txt".
		String filename = viewName!=null&&!viewName.equals("")?viewName:originalFileName.substring(originalFileName.lastIndexOf("\\")+1);//若客户端没有自定义文件名,那么以原文件名作为视图名称
		/* 获取文件后缀名 */
		String postfix = "";
		// The extension is taken from the original name only for a custom viewName. For example,
		// viewName "report" with original "x.pdf" is stored as "report.pdf".
		if(viewName!=null&&!"".equals(viewName)){
			int lastDot = originalFileName.lastIndexOf(".");
			if(lastDot!=-1){
				postfix = originalFileName.substring(lastDot);
			}
		}
		// If the custom name already ends with that extension, it is not doubled: "report.pdf"
		// stays "report.pdf". An empty postfix always matches and stays empty.
		if(filename.endsWith(postfix)){//自定义文件名已带原后缀
			postfix = "";
		}

		String pKey=request.getParameter("pKey")==null?"ftpUrl":request.getParameter("pKey");
		String ftpUrl=messageSource.getMessage(pKey);
		//只能选择配置的FTP地址
		if(!ftpUrl.toLowerCase().startsWith("ftp://")){
			throw new IllegalArgumentException("pKey is not an FTP address: "+pKey);
		}
		
		String saveName = UUID.randomUUID().toString();//文件保存名统一使用UUID
		
		/*** 写入数据库 ***/
		Attachment attachment = new Attachment();
		User user =AuthenticationHelper.getCurrentUser(true);
		if(user!=null){//写入用户
			attachment.setCreator(user);
		}
		if((request.getParameter("attachRelaID")!=null && !request.getParameter("attachRelaID").equals(""))){
			attachment.setRelationId(request.getParameter("attachRelaID"));
		}else{//无关联ID创建
			// A new group id is a random UUID with hyphens replaced by underscores.
			attachment.setRelationId(UUID.randomUUID().toString().replace('-', '_'));	
		}
		
		attachment.setPath(ftpUrl);//根据上传文件所指路径写入指定的路径数据到数据库
		
		attachment.setViewName(filename+postfix);//显示名存放filename+postfix
		attachment.setUploadTime(new Date());//登记顺序
		attachment.setFileName(saveName);//文件名存放UUID
		attachment.setIsUsed(false);//表示没有上传到ftp上
		// The record is saved before any file is on the FTP server. The reply gives the caller the
		// URL, save name, temp path and configured login needed for the transfer.
		attachmentService.saveAttachment(attachment);
		
		/*** 返回路径和保存名 ***/
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("objId", attachment.getObjId());
		model.put("relationId", attachment.getRelationId());
		model.put("ftpUrl", attachment.getPath());
		model.put("viewName", attachment.getViewName());
		model.put("saveName",attachment.getFileName());
		model.put("ftpFileTempPath", messageSource.getMessage("ftpFileTempPath"));
		model.put("ftpUserName", messageSource.getMessage("ftpUserName"));
		model.put("ftpPassword", messageSource.getMessage("ftpPassword"));
		return new ModelAndView("jsonView", model); 
	}
	
	/**
	 * 根据id获取FTP服务器地址
	 * @param objId
	 * @return
	 */
	@RequestMapping(params = "method=downLoadFtp")
	public ModelAndView downLoadFtp(String objId) {
		// Returns the same FTP details as upLoadFtp, but for an already registered attachment.
		Attachment attachment=attachmentService.get(objId);
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("ftpUrl", attachment.getPath());
		model.put("viewName", attachment.getViewName());
		model.put("saveName",attachment.getFileName());
		model.put("ftpFileTempPath", messageSource.getMessage("ftpFileTempPath"));
		model.put("ftpUserName", messageSource.getMessage("ftpUserName"));
		model.put("ftpPassword", messageSource.getMessage("ftpPassword"));
		return new ModelAndView("jsonView", model); 
	}
	
	
	/**
	 * 删除一个文件
	 * 
	 * @param objId
	 *            文件id
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=delectAttachment")
	public ModelAndView delectAttachment(String objId,HttpServletRequest request) throws Exception {
		
		// The inherited remove deletes the record, then the upload page is rebuilt from the same
		// request.
		remove(new String[]{objId},request);
		return toUpload(request);
	}
	
	/**
	 * AJAX图片删除一个文件
	 */
	@RequestMapping(params = "method=delectAjax")
	public ModelAndView delectAjax(String objId,HttpServletRequest request) throws Exception {
		
		// The JSON or view result of the inherited remove is returned unchanged to the AJAX
		// caller.
		return remove(new String[]{objId},request);
		
	}
	
	/**
	 * FTP服务器删除文件
	 * @param objId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=delectFtp")
	public ModelAndView delectFtp(String objId,HttpServletRequest request) throws Exception {
		// FTP removal is delegated to the service, and an empty jsonView confirms it.
		attachmentService.removeFtpAttachment(objId);
		return new ModelAndView("jsonView");
	}

	/**
	 * 
	 * @param request
	 * @return
	 * 图片上传
	 */
	@RequestMapping(params = "method=toUploadAjaxImg")
	public ModelAndView toUploadAjaxImg(HttpServletRequest request) {
		return new ModelAndView("uploadAjaxImgView");
	}
	
	/**
	 * 
	 * @param request
	 * @return
	 * 文件上传
	 */
	@RequestMapping(params = "method=toUploadAjaxFile")
	public ModelAndView toUploadAjaxFile(HttpServletRequest request) {
		return new ModelAndView("uploadAjaxFileView");
	}
	

}
