/*
 * Unpacks a zip file entry by entry into a target directory, copying each file through one 8 KB
 * buffer and creating parent directories as needed. At the first entry whose resolved path falls
 * outside the directory, it stops with an IOException and leaves earlier entries written.
 */
package cn.lantaria.mygpsonline.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 压缩包解压
 */
public class ZipManager {

	/**
	 * 把 zip 文件解压到目录 destDir（覆盖同名文件）；条目路径不得跳出 destDir
	 */
	public void releaseZipToFile(String zipPath, String destDir) throws IOException {
		File dest = new File(destDir.replaceAll("%20", " ")).getCanonicalFile();
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath.replaceAll("%20", " ")));
		try {
			byte[] buf = new byte[8192];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File f = new File(dest, entry.getName()).getCanonicalFile();
				// Canonical paths plus a trailing separator reject ../ names, and also a sibling
				// such as destX beside dest.
				if (!f.getPath().startsWith(dest.getPath() + File.separator)) {
					throw new IOException("zip entry outside target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					f.mkdirs();
				} else {
					if (!f.getParentFile().exists()) {
						f.getParentFile().mkdirs();
					}
					OutputStream os = new FileOutputStream(f);
					try {
						int n;
						while ((n = zis.read(buf)) != -1) {
							os.write(buf, 0, n);
						}
					} finally {
						os.close();
					}
				}
				zis.closeEntry();
			}
		} finally {
			zis.close();
		}
	}
}
