/*
 * Reads an .xls workbook with POI HSSF and turns rows into ExcelBean objects. Each row gives a
 * date from column 0, contacts from column 4, phone from column 5 and address from column 6. Every
 * sheet is scanned from row index 3 to its last row. A row is dropped when any of those cells is
 * missing or the address is blank. main is a manual runner that prints the parsed rows.
 */
package cn.lantaria.mygpsonline.fileUpload.action;

import cn.lantaria.mygpsonline.bean.ExcelBean;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/** 
 * 读取Excel
 */
public class XlsMain {
	public static void main(String[] args) throws IOException {
		XlsMain xlsMain=new XlsMain();
		ExcelBean bean = null;
		// Reads a fixed local file path.
		List<ExcelBean> list = xlsMain.readXls("F:\\apache-tomcat-6.0.29\\webapps\\mygpsonline\\tmp\\20150720154744.xls"); 
		for(int i=0;i<list.size();i++){
			bean=list.get(i);
			System.out.println(bean.getContacts()+"    "+bean.getPhone()+"    "+bean.getAddress());
		}
	}

	public List<ExcelBean> readXls(String url) throws IOException {
		System.out.println(url);
		InputStream is = new FileInputStream(url);
		HSSFWorkbook hssfWorkbook = new HSSFWorkbook(is);
		ExcelBean bean = null;
		List<ExcelBean> list = new ArrayList<ExcelBean>();
		for (int numSheet = 0; numSheet < hssfWorkbook.getNumberOfSheets(); numSheet++) {
			HSSFSheet hssfSheet = hssfWorkbook.getSheetAt(numSheet);
			if (hssfSheet == null) {
				continue;
			}
			// Indices 0 to 2 are skipped, and getLastRowNum is inclusive.
			for (int rowNum = 3; rowNum <= hssfSheet.getLastRowNum(); ++rowNum) {
				HSSFRow hssfRow = hssfSheet.getRow(rowNum);
				if (hssfRow == null) {
					continue;
				}
				bean = new ExcelBean();
				HSSFCell cell0 = hssfRow.getCell((short) 0);
				// Each missing cell skips the whole row, even after earlier fields were set.
				if (cell0 == null) {
					continue;
				}else{
					bean.setDate(getCell(cell0));
				}
				
				HSSFCell cell1 = hssfRow.getCell((short) 4);
				if (cell1 == null) {
					continue;
				}else{
					System.out.println(getValue(cell1).trim());
					bean.setContacts(getValue(cell1).trim());
				}
				HSSFCell cell2 = hssfRow.getCell((short) 5);
				if (cell2 == null) {
					continue;
				}else{
					System.out.println(getValue(cell2).trim());
					bean.setPhone(getValue(cell2).trim());
				}
				HSSFCell cell3 = hssfRow.getCell((short) 6);
				if (cell3 == null) {
					continue;
				}else{
					bean.setAddress(getValue(cell3).trim());
				}
				// The address is already trimmed, so all-space addresses are also dropped.
				if (!"".equals(bean.getAddress())) {
					list.add(bean);
				}
			}
		}
		return list;
	}
	
	private String getValue(HSSFCell hssfCell) {
		if (hssfCell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
			return String.valueOf(hssfCell.getBooleanCellValue());
		} else if (hssfCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
			// The "#" pattern drops fractions with half-even rounding, so 13800.0 becomes "13800"
			// and 2.5 becomes "2".
			DecimalFormat df = new DecimalFormat("#");
			return String.valueOf(df.format(hssfCell.getNumericCellValue()));
		} else {
			// Every other cell type is read as a string.
			return String.valueOf(hssfCell.getStringCellValue());
		}
	}
	
	/**
	 * Unlike getValue, this returns an empty string for a null cell. A non-date number keeps
	 * Double's form, so 42 reads as "42.0", and a formula cell returns its formula text rather
	 * than its result.
	 */
	public String getCell(HSSFCell cell){
		DecimalFormat df = new DecimalFormat("#");
		if(cell==null)
		{
			return "";
		}
		else
		{
			switch (cell.getCellType())
			{
				case HSSFCell.CELL_TYPE_STRING :
					System.out.println(cell.getStringCellValue());
					return cell.getStringCellValue();
				case HSSFCell.CELL_TYPE_BOOLEAN:
						return String.valueOf(cell.getBooleanCellValue());
				case HSSFCell.CELL_TYPE_NUMERIC:
						//日期格式的单元格按日期读
						if (HSSFDateUtil.isCellDateFormatted(cell))
							return new SimpleDateFormat("yyyy-MM-dd").format(cell.getDateCellValue());
						// The df pattern declared above is not applied here.
						return String.valueOf(cell.getNumericCellValue());
				case HSSFCell.CELL_TYPE_FORMULA:
						return cell.getCellFormula();
				case HSSFCell.CELL_TYPE_BLANK:
						return "";
				 case HSSFCell.CELL_TYPE_ERROR:
				 		// Returns the raw error code as a number string.
				 		return String.valueOf(cell.getErrorCellValue());
				default:
					return "";
			}
		}
	}

}
