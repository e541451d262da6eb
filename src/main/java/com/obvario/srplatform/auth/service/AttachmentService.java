package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.Attachment;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Attachment service on top of the generic Attachment CRUD methods; the URL lookup, the max size
 * and saving a stream are added here, and two of them can throw IOException.
 */
public interface AttachmentService extends BaseGenericService<Attachment> {
	/**
	 * 返回附件的访问地址
	 * 
	 * @param pKey
	 *            pro文件中定义的键值
	 * @throws IOException
	 */
	String getAttachmentUrl(String pKey) throws IOException;

	/**
	 * Unlike getAttachmentUrl, this declares no checked exception.
	 */
	String getAttachmentUrlRelative(String pKey);
	
	

	/**
	 * 根据按业务ID获取附件
	 * 
	 * @param realId
	 * @return
	 */
	public List<Attachment> getAttachmentsByRealID(String realId);

	/**
	 * 保存附件数据
	 * 
	 * @param attach
	 */
	public void saveAttachment(Attachment attach);

	/**
	 * 删除附件的方法 只删除FTPServer上的附件不删除附件表的纪录
	 * 
	 * @param attId
	 */
	public void removeFtpAttachment(String attId);

	/**
	 * 获取附件配置的最大大小
	 * 
	 * @return 单位为Byte
	 */
	public String getDefaultMaxSize();

	/**
	 * 存储文件
	 * @param inputStream
	 * @param path
	 * @param filename
	 * @throws IOException
	 */
	public void saveFileByInputStream(InputStream inputStream,String path, String filename) throws IOException;
}
