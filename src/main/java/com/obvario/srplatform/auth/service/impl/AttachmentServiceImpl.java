/*
 * Writes an incoming stream to a file inside a given directory, reads upload directories and the
 * size limit from messageSource, queries attachment records by relation id, and deletes the stored
 * file before a record is removed. saveFileByInputStream always resolves its target through
 * resolveInside, which refuses names that escape the directory. onBeforeRemove builds the file
 * path from the "uploadUrl" directory plus the record's file name. removeFtpAttachment detaches a
 * record but keeps both the record and its file.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.Constants;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryObjectBase;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.utils.FileUtil;
import com.obvario.srplatform.auth.domain.Attachment;
import com.obvario.srplatform.auth.manager.AttachmentManager;
import com.obvario.srplatform.auth.service.AttachmentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AttachmentServiceImpl extends BaseGenericServiceImpl<Attachment> implements AttachmentService {

	/**
	 * Injection is optional; record lookups and saves go through it, while getAttachmentsByRealID
	 * uses the inherited findByQuery instead.
	 */
	@Autowired(required = false)
	private AttachmentManager attachmentManagerImpl;

	/**
	 * 把InputStream流写成文件
	 *
	 * @param inputStream
	 * @param path 文件路径，需以分隔符结尾
	 * @param filename
	 * @throws IOException
	 */
	public void saveFileByInputStream(InputStream inputStream, String path, String filename) throws IOException {

		// The name is checked before any stream is opened, so a rejected name leaves nothing on
		// disk.
		File target = resolveInside(path, filename);
		// FileOutputStream truncates an existing file of the same name and fails if the parent
		// directory does not exist.
		FileOutputStream fs = new FileOutputStream(target);
		int bytesum = 0;
		int byteread = 0;
		// Data is copied in chunks of up to 1 MiB, and each chunk is flushed as soon as it is
		// written.
		byte[] buffer = new byte[1024 * 1024];
		try {
			while ((byteread = inputStream.read(buffer)) != -1) {
				bytesum += byteread;
				fs.write(buffer, 0, byteread);
				fs.flush();
			}
		} finally {
			// Both streams are closed here, including the caller's input stream, so the caller
			// must not read from it afterwards.
			fs.close();
			inputStream.close();
		}
	}

	/**
	 * Canonicalizes the directory and the joined path, then rejects any result outside the
	 * directory; for example, path "/data/up/" with filename "../x" gives "/data/x" and throws
	 * IOException.
	 */
	private File resolveInside(String path, String filename) throws IOException {
		String basePath = new File(path).getCanonicalPath();
		// The trailing separator keeps a sibling such as "/data/upload2" from passing the prefix
		// check against base "/data/up".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		// The raw path and filename are joined directly, which is why path must end with a
		// separator.
		File target = new File(path + filename).getCanonicalFile();
		if (!target.getPath().startsWith(basePath)) {
			throw new IOException("File name is outside the target directory: " + filename);
		}
		return target;
	}

	/**
	 * 根据pro文件中定义的键值，读取文件目录
	 *
	 * @param pKey
	 * @return
	 */
	public String getAttachmentUrl(String pKey) throws IOException {
		String url = messageSource.getMessage(pKey);
		// The "${rootPath}" placeholder becomes Constants.ROOTPATH, and forward slashes become the
		// platform separator.
		url = url.replace("${rootPath}", Constants.ROOTPATH).replace("/", File.separator);
		FileUtil.mkdirs(url);
		return url;
	}

	public String getDefaultMaxSize() {
		return messageSource.getMessage("defaultHttpUploadMaxSize");
	}

	/**
	 * 根据pro文件中定义的键值，读取文件目录，不考虑根路径
	 *
	 * @param pKey
	 * @return
	 */
	public String getAttachmentUrlRelative(String pKey) {
		// Returns the configured value unchanged, with no placeholder substitution, slash
		// conversion or directory handling.
		return messageSource.getMessage(pKey);
	}

	@Transactional(readOnly = true, isolation = Isolation.READ_COMMITTED)
	public List<Attachment> getAttachmentsByRealID(String realID) {
		QueryObject<Attachment> query = new QueryObjectBase();
		query.setEntityClass(Attachment.class);
		// Matches only records whose relationId equals realID exactly, inside a read-only
		// READ_COMMITTED transaction.
		query.getQueryParam().and(new QueryParam("relationId", "=", realID));
		return findByQuery(query);
	}

	@Transactional
	public void saveAttachment(Attachment o) {
		attachmentManagerImpl.saveAttachment(o);
	}

	/**
	 * Runs before an attachment record is removed. It deletes the stored file in the upload folder
	 * if that file exists.
	 */
	protected void onBeforeRemove(String id) {
		Attachment atta = attachmentManagerImpl.get(id);
		// 删除物理文件
		File file;
		try {
			// getAttachmentUrl's checked IOException is rethrown as IllegalStateException, so the
			// hook does not have to declare it.
			file = new File(getAttachmentUrl("uploadUrl") + atta.getFileName());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// A file that is already gone does not block removal of the record.
		if (file.exists()) {
			file.delete();
		}
	}

	public void removeFtpAttachment(String objId) {
		Attachment a = attachmentManagerImpl.get(objId);
		// Clearing relationId takes the record out of getAttachmentsByRealID results, and isUsed
		// is set to false; the stored file is not touched.
		a.setRelationId(null);
		a.setIsUsed(false);
		attachmentManagerImpl.save(a);
	}
}
