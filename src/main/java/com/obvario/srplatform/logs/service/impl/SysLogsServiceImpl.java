/*
 * Lists the files in a log directory as a page of SysLogs, newest first, with each file's name and
 * formatted last-modified time. Files are sorted oldest to newest, then read backwards from the
 * offset.
 */
package com.obvario.srplatform.logs.service.impl;

import com.obvario.core.utils.Page;
import com.obvario.srplatform.logs.domain.SysLogs;
import com.obvario.srplatform.logs.service.SysLogsService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysLogsServiceImpl implements SysLogsService {
	

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public Page<SysLogs> findSysLogs(String browseLogPath,int start, int pageSize) {
		 File folder = new File(browseLogPath);
		 File[] files = folder.listFiles();
		 if (files == null) { // 目录不存在
			 files = new File[0];
		 }
		 // 按修改时间排序, 最新的在最后
		 Arrays.sort(files, new Comparator<File>() {
			 public int compare(File a, File b) {
				 return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
			 }
		 });
		 List<SysLogs> list = new ArrayList<SysLogs> ();
		 // 从最后一个文件开始倒序分页
		 int startDesc = files.length - 1 - start;
		 // end is exclusive and never below -1: with startDesc 9 and pageSize 4 the loop reads 9
		 // down to 6; with startDesc 2 it reads 2 down to 0.
		 int end = startDesc - pageSize < -1 ? -1 :  startDesc - pageSize; 
		 for ( int i = startDesc ; i > end ; i -- ){
			 File file = files[i];
			 list.add(new SysLogs(file.getName(), file.getName(), dateFormat.format(new Date(file.lastModified()))));
		 }
		return new Page<SysLogs>(start, files.length, pageSize, list);
	}

}
