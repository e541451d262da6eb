/*
 * Uploads files through the attachment and upload endpoints, then checks the stored file itself.
 * Its path is the folder from the "uploadUrl" attachment setting plus the stored file name, and
 * the test checks that the file is served and then gone after its attachment is deleted. One
 * administrator Browser from Slips.admin() serves all tests.
 */
package com.obvario.srplatform.slips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvario.srplatform.auth.service.AttachmentService;
import com.obvario.test.Browser;
import com.obvario.test.TestServer;
import com.obvario.test.TestUsers;

/**
 * Uploaded files land in the upload folder setting, are shown from there and deleted with their attachment.
 */
public class FileSlipsTest {

	private static Browser browser;

	@BeforeClass
	public static void login() throws Exception {
		browser = Slips.admin();
	}

	@AfterClass
	public static void logout() throws Exception {
		browser.logout();
	}

	/**
	 * Builds the file path by appending the file name directly to the "uploadUrl" folder read from
	 * the attachment service.
	 */
	private static File uploaded(String fileName) throws Exception {
		return new File(TestServer.<AttachmentService> bean("attachmentServiceImpl").getAttachmentUrl("uploadUrl") + fileName);
	}

	@Test
	public void uploadedImageIsShownAndItsFileDeletedWithIt() throws Exception {
		// A few bytes with a GIF header, enough for a byte-for-byte comparison of what showImg
		// returns.
		byte[] image = "GIF89a-slip".getBytes("UTF-8");
		String answer = browser.upload("/AttachmentController.do?method=upLoadAjax", "attachFile", "a.gif", image);
		// Extracts attachmentId from the JSON answer. The stored file name is then read from its
		// row.
		String id = answer.replaceAll(".*\"attachmentId\":\"([^\"]+)\".*", "$1");
		File file = uploaded(TestUsers.jdbc().queryForObject("SELECT ATT_FILE_NAME FROM AUTH_ATTACHMENT WHERE ATT_ID = ?", String.class, id));
		browser.get("/AttachmentController.do?method=showImg&objId=" + id);
		assertArrayEquals(image, browser.bytes());
		browser.get("/AttachmentController.do?method=delectAjax&objId=" + id);
		// Deleting the attachment also removes its file from disk.
		assertFalse(file.exists());
	}

	@Test
	public void anUploadWithoutAFileIsRefused() throws Exception {
		// An empty file name with zero bytes must give a 500 with the message for an empty file.
		String answer = browser.upload("/FileUploadController.do?method=upload", "file", "", new byte[0]);
		assertEquals(500, browser.status());
		assertTrue(answer, answer.contains(TestUsers.message("srplatform.auth.attachment.file_can_not_empty")));
	}

	@Test
	public void uploadWithProgressSavesIntoTheUploadFolder() throws Exception {
		// A unique name. The lookup by ATT_FILE_NAME below shows that the file is stored under
		// that same name.
		String name = Slips.unique("slip-") + ".txt";
		browser.upload("/FileUploadController.do?method=upload", "file", name, "progress".getBytes("UTF-8"));
		assertEquals(200, browser.status());
		File file = uploaded(name);
		assertTrue(file.exists());
		String id = TestUsers.jdbc().queryForObject("SELECT ATT_ID FROM AUTH_ATTACHMENT WHERE ATT_FILE_NAME = ?", String.class, name);
		browser.get("/AttachmentController.do?method=delectAjax&objId=" + id);
		assertFalse(file.exists());
	}
}
