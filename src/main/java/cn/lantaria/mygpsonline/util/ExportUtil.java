/*
 * Builds single-sheet Excel workbooks with Apache POI: createTableHeader writes titles into row 0,
 * and createTableRow writes one row per Object[] beneath it with a leading sequence number and,
 * for the LICHENG or XINGSHI type, a closing total row. The three exportExcel overloads run the
 * same steps and differ only in where the workbook goes: a file path, a returned byte array, or a
 * caller's stream. Only the byte-array form passes a type, so only it can add totals. getCellStyle
 * gives every cell a centered style.
 */
package cn.lantaria.mygpsonline.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportUtil {
	/**
	 * 里程统计中插入合计行
	 */
	public static String LICHENG = "LICHENG";
	/**
	 * 行驶统计中插入合计行
	 */
	public static String XINGSHI = "XINGSHI";

	/**
	 * 创建EXCEL Table的表头
	 * 
	 * @param sheet
	 *            工作表单
	 * @param tableHeader
	 *            表头内容
	 * @param cellStyle
	 *            单元格样式
	 */
	public static void createTableHeader(HSSFSheet sheet,
			String[] tableHeader, HSSFCellStyle cellStyle) {

		// 获取表头的行
		HSSFRow row = sheet.createRow((short) 0);
		// 在行中的每一个单元格里填入列标题
		for (int i = 0; i < tableHeader.length; i++) {

			// Title i goes straight into column i, so the first title sits over the
			// sequence-number column that createTableRow fills.
			HSSFCell cell = row.createCell((short) i);
			cell.setCellStyle(cellStyle);
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
			cell.setCellValue(new HSSFRichTextString(tableHeader[i]));
		}
	}

	/**
	 * 创建表内容
	 * 
	 * @param sheet
	 *            工作表单
	 * @param tableHeader
	 *            表头内容
	 * @param list
	 *            数据集
	 * @param cellStyle
	 *            单元格样式
	 */
	public static void createTableRow(HSSFSheet sheet,
			String[] tableHeader, List<Object[]> list,
			HSSFCellStyle cellStyle,String type) {
		HSSFRow row;
		HSSFCell cell;
		for (int i = 0; i < list.size(); i++) {

			// Data starts at row 1 because row 0 is the header, so list entry i lands in row i+1.
			row = sheet.createRow((short) i + 1);

			// 每循环一次为一行创建单元格
			for (int j = 0; j <= list.get(i).length; j++) {
				cell = row.createCell((short) j);
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				cell.setCellStyle(cellStyle);
				if (j == 0) {
					cell.setCellValue(new HSSFRichTextString(Integer
							.toString(i + 1)));
				} else {
					// Null elements become empty cells; all others are written as their trimmed
					// toString text.
					if (list.get(i)[j-1]!=null) {

						cell.setCellValue(new HSSFRichTextString(list.get(i)[j-1].toString().trim()));

					} else{
						cell.setCellValue(new HSSFRichTextString(""));

					}
				}
				sheet.autoSizeColumn((short) (i + 1));
			}
		}
		
		//跟据条件决定是否添加统计行
		if(type!=null && type.length()!=0){
			//里程统计生成合计行
			if(type.equals(LICHENG)){
				// The total row goes directly below the data, at list.size()+1; with two data rows
				// it is row 3.
				row = sheet.createRow((short) (list.size()+1));
				cell = row.createCell ((short) 0);
				cell.setCellType (HSSFCell. CELL_TYPE_STRING );
				cell.setCellStyle (cellStyle);
				cell.setCellValue(new HSSFRichTextString(InternationalizationUtil.getText("mygpsonline.export.hj")));
				cell = row.createCell ((short) 3);
				cell.setCellType (HSSFCell. CELL_TYPE_STRING );
				cell.setCellStyle (cellStyle);
				double count=0;
				for(int i=0;i<list.size();i++){
					// Element 2 must be a non-null Double; it is the value shown in column 3, so
					// the sum lands under its own column, e.g. 1.5 and 2.0 give "3.5".
					count+=(Double)list.get(i)[2];
				}
				cell.setCellValue(new HSSFRichTextString(Double.toString(count)));
			}
			//行驶统计生成合计行
			if(type.equals(XINGSHI)){
				row = sheet.createRow((short) (list.size()+1));
				cell = row.createCell ((short) 0);
				cell.setCellType (HSSFCell. CELL_TYPE_STRING );
				cell.setCellStyle (cellStyle);
				cell.setCellValue(new HSSFRichTextString(InternationalizationUtil.getText("mygpsonline.export.hj")));
				cell = row.createCell ((short) 4);
				cell.setCellType (HSSFCell. CELL_TYPE_STRING );
				cell.setCellStyle (cellStyle);
				double count=0;
				for(int i=0;i<list.size();i++){
					// Same pattern one column over: element 3, displayed in column 4, is summed
					// into column 4.
					count+=(Double)list.get(i)[3];
				}
				cell.setCellValue(new HSSFRichTextString(Double.toString(count)));
			}
		}
		
	}

	/**
	 * 导出EXCEL
	 * 
	 * @param outputFile
	 * @param tableHeader
	 * @param list
	 */
	public static void exportExcel(String outputFile, String[] tableHeader,
			List<Object[]> list) {

		// 创建新的EXCEL文件
		HSSFWorkbook workbook = new HSSFWorkbook();
		// 创建工作表单
		HSSFSheet sheet = workbook.createSheet();
		// 创建表头
		createTableHeader(sheet, tableHeader, getCellStyle(workbook));
		// 创建表内容
		createTableRow(sheet, tableHeader, list, getCellStyle(workbook),null);
		// 设置序号列为自动匹配
		sheet.autoSizeColumn((short) 0);
		// Column 0 holds the sequence number and column 1 the first value.
		sheet.autoSizeColumn((short) 1);

		System.out.println("文件正在生成......");

		try {
			FileOutputStream fOut = new FileOutputStream(outputFile);
			workbook.write(fOut);
			fOut.flush();
			// 操作结束,关闭文件
			fOut.close();
		} catch (Exception e) {
			System.out.println("已运行CreateXLS();" + e);
		}
		System.out.println("文件已生成......");
	}

	/**
	 * 导出EXCEL
	 * 
	 * @param tableHeader
	 *            EXCEL表头
	 * @param list
	 *            数据集
	 * @return 返回字节数组，可将次数据输出到Response响应中
	 */
	public static byte[] exportExcel(String[] tableHeader,
			List<Object[]> list,String type) {

		// 创建新的EXCEL文件
		HSSFWorkbook workbook = new HSSFWorkbook();
		// 创建工作表单
		HSSFSheet sheet = workbook.createSheet();
		// 创建表头
		createTableHeader(sheet, tableHeader, getCellStyle(workbook));
		// 创建表内容
		createTableRow(sheet, tableHeader, list, getCellStyle(workbook),type);
		// 设置序号列为自动匹配
		sheet.autoSizeColumn((short) 0);
		sheet.autoSizeColumn((short) 1);

		// 将数据写入输出流，并返回
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			workbook.write(bout);
			// The workbook is built entirely in memory; null is returned if writing fails.
			return bout.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 导出EXCEL
	 * 
	 * @param tableHeader
	 *            EXCEL表头
	 * @param list
	 *            数据集
	 * @param outputStream
	 *            输出流
	 */
	public static void exportExcel(String[] tableHeader,
			List<Object[]> list, OutputStream outputStream) {

		// 创建新的EXCEL文件
		HSSFWorkbook workbook = new HSSFWorkbook();
		// 创建工作表单
		HSSFSheet sheet = workbook.createSheet();
		// 创建表头
		createTableHeader(sheet, tableHeader, getCellStyle(workbook));
		// 创建表内容
		createTableRow(sheet, tableHeader, list, getCellStyle(workbook),null);
		// 设置序号列为自动匹配
		sheet.autoSizeColumn((short) 0);
		sheet.autoSizeColumn((short) 1);

		// 将数据写入输出流
		try {
			// The stream is neither flushed nor closed here, so the caller keeps ownership of it.
			workbook.write(outputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call adds a new font and style to the workbook, so every export adds two, one for the
	 * header and one for the data cells.
	 */
	private static HSSFCellStyle getCellStyle(HSSFWorkbook workbook) {
		
		HSSFFont font = workbook.createFont();
		font.setFontName(" 黑体 ");
		HSSFCellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setFont(font);
		// 左右居中
		cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		// 上下居中
		cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		return cellStyle;
	}

	/**
	 * Writes three one-value rows under two titles to a fixed file path; each value lands in
	 * column 1 beside its sequence number.
	 */
	public static void main(String[] args) {

		String[] tableHeader = { "asdfafsdfasfdsa", "asdfafsdfasfdsa" };
		String outputFile = "c:/test.xls";
		List list = new ArrayList();
		list.add(new Object[] { "one" });
		list.add(new Object[] { "two" });
		list.add(new Object[] { "three" });
		ExportUtil.exportExcel(outputFile, tableHeader, list);

	}

}
