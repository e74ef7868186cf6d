/*
 * Posts multipart uploads to the running application, logged in as admin once for the class, and
 * checks both the JSON answers and the files written on disk. Each test records what was there
 * before, or which file it expects, and deletes what it created in a finally block, so cleanup
 * happens even when an assertion fails. The photo test also inserts a vehicle by SQL and inspects
 * the photo store beside the web root.
 */
package cn.lantaria.mygpsonline.fileUpload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

/** Uploads: a contact list, an image, a terminal's photo (files land in the web root the tests run on; removed after). */
public class FileUploadTest {

	/**
	 * The web root the application serves, relative to the directory the tests run in; uploads
	 * land in its tmp folder.
	 */
	static final File WEBROOT = new File("../../src/main/webapp");

	@BeforeClass
	public static void login() throws Exception {
		WebApp.loginAdmin();
	}

	/** multipart POST: fields name, value, ...; the part "file"/"image" is sent as a file with the given name and bytes */
	static String post(String path, String fileField, String fileName, byte[] content, String... fields) throws Exception {
		// Writes each field as its own part and the file part last, separated by the boundary XyZ,
		// which must not occur in any content.
		HttpURLConnection c = (HttpURLConnection) new URL(WebApp.BASE + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		OutputStream out = c.getOutputStream();
		// fields holds name, value pairs, so its length must be even.
		for (int i = 0; i < fields.length; i += 2)
			out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes("UTF-8"));
		out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		out.write(content);
		out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		out.close();
		// getInputStream throws on an error status, so a failing action fails the test instead of
		// returning text.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int n; (n = in.read()) >= 0;)
			b.write(n);
		return b.toString("UTF-8");
	}

	@Test
	public void contactListUploadsAndComesBackAsRows() throws Exception {
		HSSFWorkbook w = new HSSFWorkbook();
		HSSFSheet s = w.createSheet();
		// Row 0 holds a title, and data rows start at row 3: date in column 0, contact in 4, phone
		// in 5 and address in 6, the layout the answer below maps back.
		s.createRow(0).createCell(0).setCellValue("contacts");
		String[][] rows = { { "2019-01-02", "Li Lei", "No.1 Harbour Rd" }, { "2019-01-03", "Han Meimei", "" } };
		for (int i = 0; i < rows.length; i++) {
			HSSFRow r = s.createRow(3 + i);
			r.createCell(0).setCellValue(rows[i][0]);
			r.createCell(4).setCellValue(rows[i][1]);
			// Phones are numeric cells here; the answer must show them as whole digit strings such
			// as 13912345678.
			r.createCell(5).setCellValue(13912345678.0 + i);
			r.createCell(6).setCellValue(rows[i][2]);
		}
		// a date cell (a number shown as a date) comes back as its date
		HSSFRow r = s.createRow(5);
		r.createCell(0).setCellValue(new SimpleDateFormat("yyyy-MM-dd").parse("2019-01-04"));
		r.getCell(0).setCellStyle(w.createCellStyle());
		// Format 14 is the built-in short date format, so the cell is a number displayed as a
		// date.
		r.getCell(0).getCellStyle().setDataFormat((short) 14);
		r.createCell(4).setCellValue("Lucy");
		r.createCell(5).setCellValue("13912345680");
		r.createCell(6).setCellValue("No.3 Harbour Rd");
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		w.write(xls);
		// Records the tmp folder's files before the upload, so the finally block deletes only new
		// ones; tmp must already exist.
		Set<String> before = new HashSet<String>(Arrays.asList(new File(WEBROOT, "tmp").list()));
		try {
			String a = post("/fileUpload/fileAction_fileUpload.action", "file", "list.xls", xls.toByteArray());
			// The second row, whose address is empty, is left out of the data, so totalcount is 2
			// of the three rows.
			assertEquals("{\"flag\":true,\"msg\":\"\",\"totalcount\":2,\"data\":[{\"address\":\"No.1 Harbour Rd\",\"contacts\":\"Li Lei\","
					+ "\"date\":\"2019-01-02\",\"phone\":\"13912345678\"},{\"address\":\"No.3 Harbour Rd\",\"contacts\":\"Lucy\","
					+ "\"date\":\"2019-01-04\",\"phone\":\"13912345680\"}]}", a);
			// A .csv upload is refused with flag false and a message.
			a = post("/fileUpload/fileAction_fileUpload.action", "file", "list.csv", "a,b".getBytes());
			assertTrue(a, a.contains("\"flag\":false") && a.contains("不允许"));
		} finally {
			for (String f : new File(WEBROOT, "tmp").list())
				if (!before.contains(f))
					new File(WEBROOT, "tmp/" + f).delete();
		}
	}

	@Test
	public void imageUploadIsStoredUnderItsElementId() throws Exception {
		File stored = new File(WEBROOT, "tmp/uptest-logo.png");
		try {
			// The stored file is named from elementIds plus .png, not from the uploaded name
			// logo.jpg; its length of 3 matches the bytes sent.
			String a = post("/fileUpload/fileAction_imageUpload.action", "file", "logo.jpg", new byte[] { 1, 2, 3 }, "elementIds", "uptest-logo");
			assertTrue(a, a.contains("\"flag\":true"));
			assertEquals(3, stored.length());
			// A .gif is refused, and nothing is stored under the second element id.
			a = post("/fileUpload/fileAction_imageUpload.action", "file", "logo.gif", new byte[] { 1 }, "elementIds", "uptest-logo2");
			assertTrue(a, a.contains("\"flag\":false") && !new File(WEBROOT, "tmp/uptest-logo2.png").exists());
		} finally {
			stored.delete();
		}
	}

	@Test
	public void terminalPhotoIsStoredAndListedByVhcImg() throws Exception {
		ToolDao dao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
		dao.doSql("insert into Vehicle ([车牌号码], [GPRS号码]) values ('PHO903', '13990000903')");
		// The new vehicle's id is read with getnewSQLCount, which returns the single value the
		// query selects.
		int vhcId = dao.getnewSQLCount("select id from Vehicle where [车牌号码]='PHO903'");
		File photos = new File(WEBROOT, "../Interface");
		// The Interface folder beside the web root is removed afterwards only if this test created
		// it.
		boolean made = !photos.exists();
		try {
			// imei 990000903 is the vehicle's GPRS number without its leading 13. An imei of
			// zeros, tried below, matches no vehicle and is refused.
			String a = post("/fileUpload/upImgAction_upload.action", "image", "p.jpg", new byte[] { 9, 9 }, "imei", "990000903", "mobile", "-");
			assertEquals("{\"data\":null,\"flag\":true}", a);
			a = WebApp.call("/fileUpload/upImgAction_vhcImg.action?vhcId=" + vhcId);
			// The data row holds an id, a time, 0, the vehicle id and a relative path: an
			// eight-digit day folder, then the vehicle id, a d, 17 digits and .jpg.
			assertTrue(a, a.matches("\\{\"data\":\\[\\d+,\"[-0-9T:]+\",0," + vhcId + ",\"\\d{8}\\\\/" + vhcId + "d\\d{17}\\.jpg\",.*\"flag\":true}"));
			// Splitting on quotes puts the path at index 5, since index 3 is the time and index 4
			// the numbers between; the JSON-escaped slashes are turned back.
			String path = a.split("\"")[5].replace("\\/", "/");
			// The stored photo under vhcphoto holds the two bytes sent.
			assertEquals(2, new File(photos, "vhcphoto/" + path).length());
			a = post("/fileUpload/upImgAction_upload.action", "image", "p.jpg", new byte[] { 9 }, "imei", "000000000", "mobile", "-");
			assertEquals("{\"data\":null,\"flag\":false}", a);
			// a photo that can't be stored (a file where the day's folder goes) is no success
			File day = new File(photos, "vhcphoto/" + path.split("/")[0]), aside = new File(day.getPath() + "-aside");
			assertTrue(day.renameTo(aside) && day.createNewFile());
			a = post("/fileUpload/upImgAction_upload.action", "image", "p.jpg", new byte[] { 9 }, "imei", "990000903", "mobile", "-");
			assertEquals("{\"data\":null,\"flag\":false}", a);
			// Removes the plain file and puts the real day folder back.
			assertTrue(day.delete() && aside.renameTo(day));
		} finally {
			if (made)
				FileUtils.deleteDirectory(photos);
		}
	}
}
