/*
 * Holds one uploaded File; the bean only stores the reference and neither reads nor deletes the
 * file.
 */
package cn.lantaria.interfacemanager.bean;

import java.io.File;

/**
 * 上传文件表单
 *
 */
public class UploadFileForm {
	
	private File uploadFile;//上传的文件

	public File getUploadFile() {
		return uploadFile;
	}

	public void setUploadFile(File uploadFile) {
		this.uploadFile = uploadFile;
	}

}
