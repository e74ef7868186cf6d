/*
 * Exports four kinds of vehicle reports as Excel downloads through Struts2 actions. For each
 * report, a validateXxx method checks the submitted ReportsForm, then the matching action asks
 * ReportsManager for the workbook stream and builds a download name. The stream and the name are
 * kept in fields whose getters are marked not to be JSON-serialized, while flag, msg and data stay
 * visible to JSON output. Users whose type is 10 get a file named only after the report title.
 * Other users get the title prefixed with the code of the first selected vehicle, when
 * PositionLastData.map holds it.
 */
package cn.lantaria.mygpsonline.reports.action;

import cn.lantaria.mygpsonline.bean.Vehicle;
import cn.lantaria.mygpsonline.listener.PositionLastData;
import cn.lantaria.mygpsonline.reports.manager.ReportsManager;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.ReportsForm;

import com.opensymphony.xwork2.ActionSupport;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.annotation.Resource;

import org.apache.struts2.json.annotations.JSON;

public class ReportsExportAction extends ActionSupport
{
	/**
	 * Both fields are set by the export actions and read back through their getters. fileName
	 * stays unset if encoding the name throws.
	 */
	private InputStream excelStream; //接收excel文件
	private String fileName;    //接收excel文件名称

	@JSON(serialize=false)
	public InputStream getExcelStream()
	{
		return excelStream;
	}
	public void setExcelStream(InputStream excelStream)
	{
		this.excelStream = excelStream;
	}
	@JSON(serialize=false)
	public String getFileName()
	{
		return fileName;
	}
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	private ReportsForm rf;
	@JSON(serialize=false)
	public ReportsForm getRf() {
		return rf;
	}
	public void setRf(ReportsForm rf) {
		this.rf = rf;
	}
	private boolean flag=false;
	
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List getData() {
		return data;
	}
	public void setData(List data) {
		this.data = data;
	}


	/**
	 * Set only when a validation check fails, so JSON output can show why. It starts empty for
	 * each action instance.
	 */
	private String msg="";
	private List data;
 
	@Resource
	private ReportsManager reportsManager;

	
	//-----------------表达验证----------------------------------
	public void validateLicheng()
	{
		// By Struts2 naming convention, this runs before licheng, and any field error added here
		// keeps licheng from running. Clearing first drops errors left from earlier checks. The
		// checks stop at the first gap, in this order: form, start date, end date, then device
		// selection.
		clearFieldErrors();
		if(rf==null)
		{
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");
		}else if(rf.getSt()==null)
		{
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");			
		}else if(rf.getEd()==null)
		{
			msg="结束日期不能为空!";
			addFieldError("reports", "结束日期不能为空!");			
		}else if(rf.idsstr()==null){
			msg="请选择设备!";
			addFieldError("reports", "请选择设备!");
		}
	}	
	
	//-----------------里程统计----------------------------------
	public String licheng()
	{
		// The stream is produced before the name is chosen, so it is already set even if naming
		// throws.
		excelStream=reportsManager.exportLicheng(rf, GPSUtil.getLoginUser());
		try
		{
			//判断用户权限
	    	switch (GPSUtil.getLoginUser().getUserType() - 10) 
			{
				// Subtracting 10 makes user type 10 the only case 0. For example, type 10 gets the
				// generic name, while type 11 or 3 falls to default.
				case 0:
					// getBytes uses the platform default charset, and the bytes are reread as
					// ISO-8859-1, one character per byte. The header string therefore carries the
					// raw encoded bytes of the localized title, with ".xls" appended.
					fileName = new String(getText("mygpsonline.export.lich").getBytes() , "ISO8859-1").toString()+".xls";
				    break;
				default:
					// Only the first selected id is looked up, so rf.getIds() needs at least one
					// element. With several devices, the file is named after the first one.
					Object obj=PositionLastData.map.get(rf.getIds().get(0));
					if(obj!=null)//判断当前选择的对象是否存在
					{
						Vehicle vehicle=(Vehicle)obj;
						String fName=new String((vehicle.getVhcCode()+"_"+getText("mygpsonline.export.lich")).getBytes() , "ISO8859-1").toString();
						fileName = fName+".xls";						
					}else
					{
						// Used when the selected id has no entry in PositionLastData.map.
						fileName = new String(getText("mygpsonline.export.lich").getBytes() , "ISO8859-1").toString()+".xls";
					}
					break;
		    }  
		    
		} catch (UnsupportedEncodingException e) 
		{
			// The exception is only printed, so fileName keeps its previous value and the excel
			// result is still returned.
			e.printStackTrace();
		}	
		return "excel";
	}
	
	//-----------------行驶统计----------------------------------
	public void validateXingshi()
	{
		// Same checks and order as validateLicheng; this one guards xingshi.
		clearFieldErrors();
		if(rf==null)
		{
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");
		}else if(rf.getSt()==null)
		{
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");			
		}else if(rf.getEd()==null)
		{
			msg="结束日期不能为空!";
			addFieldError("reports", "结束日期不能为空!");			
		}else if(rf.idsstr()==null){
			msg="请选择设备!";
			addFieldError("reports", "请选择设备!");
		}
	}	
	public String xingshi()
	{
		// Same stream-then-name steps as licheng, using the mygpsonline.export.xs title key.
		excelStream=reportsManager.exportXingshi(rf, GPSUtil.getLoginUser());
		try
		{
			//判断用户权限
	    	switch (GPSUtil.getLoginUser().getUserType() - 10) 
			{
				case 0:
					fileName = new String(getText("mygpsonline.export.xs").getBytes() , "ISO8859-1").toString()+".xls";
				    break;
				default:
					Object obj=PositionLastData.map.get(rf.getIds().get(0));
					if(obj!=null)//判断当前选择的对象是否存在
					{
						Vehicle vehicle=(Vehicle)obj;
						String fName=new String((vehicle.getVhcCode()+"_"+getText("mygpsonline.export.xs")).getBytes() , "ISO8859-1").toString();
						fileName = fName+".xls";						
					}else
					{
						fileName = new String(getText("mygpsonline.export.xs").getBytes() , "ISO8859-1").toString()+".xls";
					}
					break;
		    }
		} catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return "excel";
	}
	
	//-----------------超速统计----------------------------------
	public void validateChaosu()
	{
		// Same checks and order as validateLicheng; this one guards chaosu.
		clearFieldErrors();
		if(rf==null)
		{
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");
		}else if(rf.getSt()==null)
		{
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");			
		}else if(rf.getEd()==null)
		{
			msg="结束日期不能为空!";
			addFieldError("reports", "结束日期不能为空!");			
		}else if(rf.idsstr()==null){
			msg="请选择设备!";
			addFieldError("reports", "请选择设备!");
		}
	}	
	public String chaosu()
	{
		// Same stream-then-name steps as licheng, using the mygpsonline.export.cs title key.
		excelStream=reportsManager.exportChaosu(rf, GPSUtil.getLoginUser());
		try
		{
			//判断用户权限
	    	switch (GPSUtil.getLoginUser().getUserType() - 10) 
			{
				case 0:
					fileName = new String(getText("mygpsonline.export.cs").getBytes() , "ISO8859-1").toString()+".xls";
				    break;
				default:
					Object obj=PositionLastData.map.get(rf.getIds().get(0));
					if(obj!=null)//判断当前选择的对象是否存在
					{
						Vehicle vehicle=(Vehicle)obj;
						String fName=new String((vehicle.getVhcCode()+"_"+getText("mygpsonline.export.cs")).getBytes() , "ISO8859-1").toString();
						fileName = fName+".xls";						
					}else
					{
						fileName = new String(getText("mygpsonline.export.cs").getBytes() , "ISO8859-1").toString()+".xls";
					}
					break;
		    }
		} catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return "excel";
	}	
	
	//-----------------报警统计----------------------------------
	public void validateBaojing()
	{
		// Same checks and order as validateLicheng; this one guards baojing.
		clearFieldErrors();
		if(rf==null)
		{
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");
		}else if(rf.getSt()==null)
		{
			msg="起始日期不能为空!";
			addFieldError("reports", "起始日期不能为空!");			
		}else if(rf.getEd()==null)
		{
			msg="结束日期不能为空!";
			addFieldError("reports", "结束日期不能为空!");			
		}else if(rf.idsstr()==null){
			msg="请选择设备!";
			addFieldError("reports", "请选择设备!");
		}
	}	
	public String baojing()
	{
		// Same stream-then-name steps as licheng, using the mygpsonline.export.bj title key.
		excelStream=reportsManager.exportBaojing(rf, GPSUtil.getLoginUser());
		try
		{
			//判断用户权限
	    	switch (GPSUtil.getLoginUser().getUserType() - 10) 
			{
				case 0:
					fileName = new String(getText("mygpsonline.export.bj").getBytes() , "ISO8859-1").toString()+".xls";
				    break;
				default:
					Object obj=PositionLastData.map.get(rf.getIds().get(0));
					if(obj!=null)//判断当前选择的对象是否存在
					{
						Vehicle vehicle=(Vehicle)obj;
						String fName=new String((vehicle.getVhcCode()+"_"+getText("mygpsonline.export.bj")).getBytes() , "ISO8859-1").toString();
						fileName = fName+".xls";						
					}else
					{
						fileName = new String(getText("mygpsonline.export.bj").getBytes() , "ISO8859-1").toString()+".xls";
					}
					break;
		    }
		} catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return "excel";
	}		
	
	
	
}
