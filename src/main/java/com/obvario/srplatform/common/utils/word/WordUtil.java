/*
 * Writes caller-supplied HTML or document content either straight to an HTTP response or into the
 * attachment folder that AttachmentService resolves from a category key. Each saved file is
 * recorded as an Attachment whose creator is the current user. saveHtmltoWord writes the content
 * to a temp file and then calls htmlToWord, which drives Word over COM to open that file and save
 * it under a new path. htmlToExecl does the same through Excel. In the save methods, an
 * IOException is turned into a JSON-like failure string returned in place of an Attachment.
 */
package com.obvario.srplatform.common.utils.word;

import com.obvario.core.utils.ContextUtils;
import com.obvario.core.utils.locator.ServiceLocator;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Attachment;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.AttachmentService;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

/**
 * Word 相关，导出
 */

public class WordUtil {
    
	/**
	 * @deprecated use saveHtmltoWord
	 */
    @Deprecated
	public static void outWord(HttpServletResponse response,String content,String filename)throws Exception{
    	// The filename is encoded as GBK bytes and reread as ISO8859-1, so those raw bytes pass
    	// unchanged into the header, with ".doc" appended.
    	response.setContentType("application/msword");  
        // 设置下载文件的名称  
        response.setHeader("Content-Disposition", "attachment;filename="  
                + new String(filename.getBytes("gbk"), "ISO8859-1")+".doc"); 
	    // getBytes() with no argument uses the platform default charset.
	    response.getOutputStream().write(content.getBytes());
	}

	/**
	 * 将word 保存
	 * @param response
	 * @param content
	 * @param filename
	 * @param pKey 资源文件分类名称
	 * @throws Exception
	 * @deprecated use saveHtmltoWord
	 */
    @Deprecated
	public static Object saveWord(HttpServletResponse response,String content,String filename,String pKey)throws Exception {
		try {
			AttachmentService attachmentService=(AttachmentService)new ServiceLocator().locate(ContextUtils.getServiceKey(Attachment.class));
			String saveName=UUID.randomUUID().toString().replace('-', '_');
			// The stored file name is a random UUID with dashes replaced by underscores, so
			// repeated saves never clash; filename is kept only as the display name.
			FileOutputStream fs = new FileOutputStream(attachmentService.getAttachmentUrl(pKey)+saveName);
			fs.write(content.getBytes());
			fs.close();
		
			Attachment attachment=new Attachment();	
			User user= AuthenticationHelper.getCurrentUser(true);
			User nUser=new User();
			// Only the id and name are copied into a fresh User, so the attachment refers to the
			// creator without carrying the rest of the session user.
			nUser.setObjId(user.getObjId());
			nUser.setUsName(user.getUsName());
			attachment.setCreator(nUser);
			// The relation id is a second, independent UUID and is not tied to saveName.
			attachment.setRelationId(UUID.randomUUID().toString().replace('-', '_'));
			attachment.setFileSize((long)content.getBytes().length);
			attachment.setFileType("application/msword");
			attachment.setPath(pKey);
			attachment.setViewName(filename);
			attachment.setUploadTime(new Date());
			attachment.setFileName(saveName);
			attachmentService.save(attachment);
			return attachment;
		} catch (IOException e) {
			// Callers must check the result type, since an Attachment is returned on success and a
			// String on failure.
			return "{'success':'false','Msg':'word 生成失败'}";
		}
	}
	
	/**
	 * 直接写入到客户端
	 * @param response
	 * @param content
	 * @param filename
	 * @throws Exception
	 * @deprecated use saveHtmltoWord
	 */
    @Deprecated
	public static void outHtml(HttpServletResponse response,String content,String filename)throws Exception{
    	response.setContentType("text/html");  
        response.setHeader("Content-Disposition", "attachment;filename=" +  filename+".html"); 
        response.setCharacterEncoding("utf-8");
	    // The body is encoded as UTF-8 to match the declared character encoding.
	    response.getOutputStream().write(content.getBytes("utf-8"));
	}
	
	
	/**
	 * 将Html 形式内容 转化为word
	 * @param response
	 * @param content
	 * @param filename
	 * @param pKey 存放文件夹名称
	 * @return
	 * @throws Exception
	 */
	public static Object saveHtmltoWord(HttpServletResponse response,String content,String filename,String pKey)throws Exception {
		try {
			AttachmentService attachmentService=(AttachmentService)new ServiceLocator().locate(ContextUtils.getServiceKey(Attachment.class));
			String saveName=UUID.randomUUID().toString().replace('-', '_');
			// Each call writes its own temp file, named after saveName, in the pKey folder.
			FileOutputStream fs = new FileOutputStream(attachmentService.getAttachmentUrl(pKey)+saveName+"temp");
			fs.write(content.getBytes());
			fs.close();
			// The target path is saveName followed by a dot, while the Attachment stores saveName
			// without it.
			htmlToWord(attachmentService.getAttachmentUrl(pKey)+saveName+"temp",attachmentService.getAttachmentUrl(pKey)+saveName+".");
			Attachment attachment=new Attachment();	
			User user= AuthenticationHelper.getCurrentUser(true);
			User nUser=new User();
			nUser.setObjId(user.getObjId());
			nUser.setUsName(user.getUsName());
			attachment.setCreator(nUser);
			attachment.setRelationId(UUID.randomUUID().toString().replace('-', '_'));
			// The recorded size is the length of the HTML content written to the temp file, not of
			// the converted document.
			attachment.setFileSize((long)content.getBytes().length);
			attachment.setFileType("application/msword");
			attachment.setPath(pKey);
			// Unlike saveWord, ".doc" is added to the display name here.
			attachment.setViewName(filename+".doc");
			attachment.setUploadTime(new Date());
			attachment.setFileName(saveName);
			// The record is saved even if htmlToWord failed, because that method catches its own
			// exceptions.
			attachmentService.save(attachment);
			return attachment;
		} catch (IOException e) {
			return "{'success':'false','Msg':'word 生成失败'}";
		}
	}	
	/**
	 * 
	 * 导出Excel
	 * html : 为Excel 形式的 Html代码
	 * excel  : 生成的Excel 路径
	 *  
	 */
	public static void htmlToExecl(String html, String excel) {
	     // Starts a hidden Excel instance; the open call passes the two boolean flags in the same
	     // order as htmlToWord does.
	     ActiveXComponent app = new ActiveXComponent("excel.Application");   
	     app.setProperty("Visible", new Variant(false)); 
	     Dispatch docs = app.getProperty("Workbooks").toDispatch(); 
	      Dispatch doc = Dispatch.invoke( //调用workbooks的open方法打开文件 
	       docs,    //调用此dispatch 
	       "Open",   //调用open方法 
	       Dispatch.Method,  //调用类型为方法 
	       new Object[] { //调用方法的参数 
	        html,   //要转换的文件 
	        new Variant(false) ,//false 
	        new Variant(true) //true 
	       } 
	       , new int[1] //存放参数的数组.现在作为变证使用. 
	      ).toDispatch();  
	      Dispatch.invoke(doc, "SaveAs", Dispatch.Method,   
	    		   new Object[] {    
	    			   excel,    
	    			  new Variant(1)},    
	    			  new int[1]);    
	    		  // Closes the workbook without saving again, then quits Excel and releases the
	    		  // COM thread; these run only if the earlier calls did not throw.
	    		  Dispatch.call(doc, "Close", new Variant(false));
	      app.invoke("Quit", new Variant[] {});   
	      ComThread.Release(); 
	}
	
	/**
	 * html : Work 型文档对应的HTML 路径
	 * docFile : 保存生成的doc文件路径
	 */
	 public static void htmlToWord(String html,String docFile){    
		 
		  // The Word instance is created outside the try, so a failure here propagates to the
		  // caller and the finally block does not run.
		  ActiveXComponent app = new ActiveXComponent("Word.Application");  
		  try {  
		   /**   
		    * 设置word是否可见 false : 不可见 true : 可见   
		    */   
		   app.setProperty("Visible", new Variant(false));   
		   /**   
		    * 获得Word中所有打开的文档和workbooks属性 返回documents   
		    */   
		   Dispatch docs = app.getProperty("Documents").toDispatch();   
		   /**   
		    * 打开文档 invoke参数 1：表示执行的Open方法   
		    */   
		   Dispatch doc = Dispatch.invoke(docs, "Open", 1, new Object[] { html,   
		     new Variant(false), new Variant(true) }, new int[1])   
		     .toDispatch();   
		    /**   
		    * SaveAs用于声明Word的保存路径 ActiveDocument返回活动文档   
		    */   
		    Dispatch.invoke(doc, "SaveAs", 1, new Object[] { docFile, new Variant(1)}, new int[1]);   
		   Variant f = new Variant(false);   
		   Dispatch.call(doc, "Close", f);   
		  } catch (Exception e) {   
		   e.printStackTrace();    
		   // Errors are printed and swallowed, so callers cannot tell whether the document was
		   // produced.
		   return;   
		  } finally {   
		   // Runs on both success and failure once Word has started, so the hidden instance is
		   // shut down and the COM thread released.
		   app.invoke("Quit", new Variant[] {});   
		   ComThread.Release(); 
		  } 
	 }
	 
	 public static void main(String[] arg){
		 // Runs one conversion with fixed local paths.
		 htmlToWord("c:\\temp","c:\\7b533448_70f7_41df_9c0e_408ba2dcb124." );
	 }
}
