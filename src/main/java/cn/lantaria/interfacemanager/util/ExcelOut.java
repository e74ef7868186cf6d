/*
 * Writes an .xls workbook straight into the current Struts2 HTTP response as a download. It also
 * supplies jxl cell formats and a compass-direction helper. createExls puts the title in row 0,
 * the params text in row 1, the column headers in row 2, and one data row per list entry from row
 * 3. The set*Style methods build the formats it applies, and each returns null if jxl throws.
 */
package cn.lantaria.interfacemanager.util;

import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.struts2.ServletActionContext;

public class ExcelOut {
	/**
	 * list holds one inner list per data row, title gives the header labels, and vhcCode prefixes
	 * the download name. Every exception, including response I/O, is only printed, so the caller
	 * gets no failure signal.
	 */
	public static void createExls(String exlName, String[] title, List<List> list, String params, String vhcCode) {

		try {
			DateFormat dff = new SimpleDateFormat("yyyyMMddHHmmss");
			Date d = new Date();
			HttpServletResponse response = ServletActionContext.getResponse();
			response.setCharacterEncoding("UTF-8");
			// The name is vhcCode, a dash and the time as yyyyMMddHHmmss, so "A1" gives
			// "A1-yyyyMMddHHmmss.xls". Its default-charset bytes are reread as ISO-8859-1 so they
			// pass byte for byte into the header.
			response.setHeader("Content-Disposition", "attachment;fileName=" + new String((vhcCode + "-" + dff.format(d)).getBytes(), "ISO-8859-1") + ".xls");
			response.setContentType("application/vnd.ms-excel;charset=ISO-8859-1");
			OutputStream out = response.getOutputStream();
			out = response.getOutputStream();
			WritableWorkbook book = Workbook.createWorkbook(out);
			WritableSheet sheet = book.createSheet(exlName, 0);
			WritableCellFormat titlecf = setTitleStyle();
			WritableCellFormat excelname = setExcelNameStyle();
			WritableCellFormat createdate = setBottomStyle();
			// 标头信息
			Label label = null;
			label = new Label(0, 0, exlName, excelname);
			sheet.addCell(label);
			// 查询条件信息
			if (list != null && list.size() > 0) {
				// The title spans as many columns as the first data row has values: a 10-value row
				// merges columns 0 to 9.
				sheet.mergeCells(0, 0, (list.get(0).size() - 1), 0);
				sheet.setRowView(0, 400);
				label = new Label(0, 1, params, createdate);
				sheet.addCell(label);
				sheet.mergeCells(0, 1, (list.get(0).size() - 1), 0);
				for (int i = 0; i < title.length; i++) {
					label = new Label(i, 2, title[i], titlecf);
					sheet.addCell(label);
				}
			} else {
				// With no rows, the title cell at (0,0) is replaced by the no-data message in
				// title style, and no headers are written.
				label = new Label(0, 0, "没有数据!", titlecf);
				sheet.addCell(label);
			}
			sheet.setRowView(1, 400);
			sheet.setRowView(2, 400);
			WritableCellFormat cf = setBodyStyle();
			for (int i = 0; list != null && i < list.size(); i++) {
				sheet.setRowView(i + 3, 350);
				for (int j = 0; j < list.get(i).size(); j++) {
					// Only rows of exactly 10 values are written. A row of any other length stays
					// empty on the sheet.
					if (list.get(i).size() == 10) {
						label = new Label(j, i + 3, list.get(i).get(j).toString(), cf);
						sheet.addCell(label);
						// Fixed widths for the 10-column layout: column 0 is 8, column 1 is 20,
						// columns 2-3 are 18, 4-7 are 10, 8 is 50, and 9 is 70.
						if (j == 0) {
							sheet.setColumnView(j, 8);
						} else if (j == 1) {
							sheet.setColumnView(j, 20);
						} else if (j == 2 || j == 3) {
							sheet.setColumnView(j, 18);
						} else if (j == 4 || j == 5 || j == 6 || j == 7) {
							sheet.setColumnView(j, 10);
						} else if (j == 8) {
							sheet.setColumnView(j, 50);
						} else {
							sheet.setColumnView(j, 70);
						}
					}
				}
			}
			// The sheet content is emitted by write(). close() then finishes the workbook, and the
			// response stream is closed last.
			book.write();
			book.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 方向角度转换成汉字描述信息
	 */
	public static String getdirect(String dir) {
		try {
			// A null or non-numeric dir makes valueOf throw, and the catch returns "北" (north). In
			// 0-360, each cardinal point covers ±5 degrees around 0/360, 90, 180 and 270, and the
			// diagonals fill the gaps. For example, "90" gives 东, "100" gives 东南, and "357" gives
			// 北.
			int d = Integer.valueOf((dir == null ? "" : dir));
			if (d >= 0 && d <= 5 || d >= 355 && d <= 360) {
				return "北";
			} else if (d > 5 && d < 85) {
				return "东北";
			} else if (d >= 85 && d <= 95) {
				return "东";
			} else if (d > 95 && d < 175) {
				return "东南";
			} else if (d >= 175 && d <= 185) {
				return "南";
			} else if (d > 185 && d < 265) {
				return "西南";
			} else if (d >= 265 && d <= 275) {
				return "西";
			} else if (d > 275 && d < 355) {
				return "西北";
			} else {
				return "";
			}
		} catch (Exception e) {
			return "北";
		}
	}
	
	/**
	 * 标题格式
	 */
	public static WritableCellFormat setTitleStyle() {
		try {
			WritableFont titlefont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
			WritableCellFormat title = new WritableCellFormat(titlefont);
			title.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 线框
			title.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直居中
			title.setAlignment(Alignment.CENTRE);// 水平居中
			title.setBackground(Colour.ICE_BLUE);// 颜色
			title.setWrap(true);// 自动换行
			return title;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 名字格式
	 */
	public static WritableCellFormat setExcelNameStyle() {
		try {
			WritableFont font = new WritableFont(WritableFont.createFont("宋体"), 10, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
			WritableCellFormat name = new WritableCellFormat(font);
			name.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 线框
			name.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直居中
			name.setAlignment(Alignment.CENTRE);// 水平居中
			name.setBackground(Colour.WHITE);// 颜色
			return name;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 操作人、日期格式
	 */
	public static WritableCellFormat setBottomStyle() {
		try {
			WritableFont font = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
			WritableCellFormat person = new WritableCellFormat(font);
			person.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 线框
			person.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直居中
			person.setAlignment(Alignment.LEFT);// 左对齐
			person.setBackground(Colour.ICE_BLUE);// 颜色
			return person;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 内容格式
	 */
	public static WritableCellFormat setBodyStyle() {
		try {
			WritableFont font = new WritableFont(WritableFont.ARIAL, 8, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
			WritableCellFormat title = new WritableCellFormat(font);
			title.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 线框
			title.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直居中
			title.setAlignment(Alignment.CENTRE);// 水平居中
			title.setBackground(Colour.WHITE);// 颜色
			return title;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 日期格式
	 */
	public static WritableCellFormat setDateStyle() {
		try {
			WritableCellFormat date = new WritableCellFormat();
			date.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 线框
			date.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直居中
			date.setAlignment(Alignment.CENTRE);// 水平居中
			date.setBackground(Colour.WHITE);// 颜色

			return date;
		} catch (Exception e) {
			return null;
		}
	}
}
