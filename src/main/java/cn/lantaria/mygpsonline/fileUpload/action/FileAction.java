/*
 * A Struts2 action that receives uploaded files. The uploaded file and the request values reach it
 * through its setters before fileUpload or imageUpload runs. Each of those methods copies the
 * uploaded temp file into the web application's /tmp directory. It then writes a hand-built JSON
 * reply straight to the response and returns the result name "json". fileUpload also parses the
 * saved spreadsheet with XlsMain and returns its rows as data.
 */
package cn.lantaria.mygpsonline.fileUpload.action;

import cn.lantaria.mygpsonline.bean.ExcelBean;

import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.json.annotations.JSON;

public class FileAction extends ActionSupport{
	private File file;
	private String fileFileName;
	private String fileFileContentType;
	private String elementIds ; 

	/**
	 * serialize=false keeps this property out of the Struts JSON plugin's output. The same holds
	 * for the other annotated getters.
	 */
	@JSON(serialize=false)
	public String getElementIds() {
		return elementIds;
	}
	public void setElementIds(String elementIds) {
		this.elementIds = elementIds;
	}

	@JSON(serialize=false)
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	@JSON(serialize=false)
	public String getFileFileName() {
		return fileFileName;
	}

	public void setFileFileName(String fileFileName) {
		this.fileFileName = fileFileName;
	}

	@JSON(serialize=false)
	public String getFileFileContentType() {
		return fileFileContentType;
	}

	public void setFileFileContentType(String fileFileContentType) {
		this.fileFileContentType = fileFileContentType;
	}

	public String fileUpload() throws Exception {
		   HttpServletResponse response = ServletActionContext.getResponse();
		   
		   response.setContentType("text/json; charset=UTF-8");
		   // getRealPath maps the /tmp web path to a filesystem directory under the application
		   // root.
		   String path = ServletActionContext.getRequest().getRealPath("/tmp");
		   String ds="";
		   try{
			   File f =  this.getFile();
				 // The early exit writes its own reply and returns, so the write at the end of the
				 // method does not run a second time.
				 if(this.getFileFileName()==null){
					 ds = Json(false,"尚未选择文件",0,"");
					    response.getWriter().write(ds);
					   return "json";
				 }
				//检查源文件的扩展名
				String ext = this.getFileFileName().endsWith(".xls")?"":"不是xls文件";
				
				// ext=="" compares references. It matches here because ext is either the literal
				// "" or the other literal, and equal string literals are the same interned object.
				if(ext==""){
				
				// The name has one-second precision, so uploads within the same second write to
				// the same path.
				String date=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				   FileInputStream inputStream = new FileInputStream(f);
				   FileOutputStream outputStream = new FileOutputStream(path +"/"+date+".xls")	;
				   System.out.println(path+"/"+date+".xls");
				    // Copies in 1024-byte chunks until read returns -1 at end of file.
				    byte[] buf = new byte[1024];   
				    int length =0;   
				    while((length = inputStream.read(buf)) != -1){   
				        outputStream.write(buf, 0, length);   
				    }   
				    inputStream.close();   
				     outputStream.flush();	
				     outputStream.close();
				     
				     // A parse failure is reported as an upload failure. On success, totalcount is
				     // the row count and data is the rows serialized as a JSON array.
				     try{
				    	 XlsMain xlsMain = new XlsMain();
				    	 List<ExcelBean> list = xlsMain.readXls(path +"/"+date+".xls");					     
					     JSONArray js =  new JSONArray();
					     ds =Json(true,"",list.size(),JSONArray.fromObject(list).toString());
				     }catch (Exception e) {
				    	 ds = Json(false,"对不起,文件上传失败了!!!!",0,"");  
					}
				}else{//不是xls文件		
					ds = Json(false,"对不起,你上传的文件格式不允许!!!",0,"");
				}

		  }catch (Exception e) {
			   e.printStackTrace();
			   ds = Json(false,"对不起,文件上传失败了!!!!",0,"");  
			}
		  response.getWriter().write(ds); 
		  return "json";
	}

	public String imageUpload() throws Exception {
		   HttpServletResponse response = ServletActionContext.getResponse();
		   response.setContentType("text/json; charset=UTF-8");
		   String path = ServletActionContext.getRequest().getRealPath("/tmp");
		   String ds="";
		   try{
			   File f =  this.getFile();
				 // Both a file name and elementIds are required, because elementIds becomes the
				 // stored file name.
				 if(this.getFileFileName()==null||this.getElementIds()==null){
					 ds = Json(false,"尚未选择文件",0,"");
					 response.getWriter().write(ds);
					 return "json";
				 }
				//检查源文件的扩展名
				String ext = (this.getFileFileName().endsWith(".png") 
									|| this.getFileFileName().endsWith(".jpg")
									||this.getFileFileName().endsWith(".bmp"))?"":"不是图片文件";
				
				if(ext==""){
				   //文件名只取自elementIds，不得离开tmp目录
				   if(!new File(path, this.getElementIds()+".png").getCanonicalFile().getParentFile().equals(new File(path).getCanonicalFile())){
					   throw new IOException("elementIds is not a file name: "+this.getElementIds());
				   }
				   FileInputStream inputStream = new FileInputStream(f);
				   // An existing file with the same elementIds is overwritten.
				   FileOutputStream outputStream = new FileOutputStream(path+"/"+this.getElementIds()+".png")	;
				   System.out.println(path+"/"+this.getElementIds()+".png");
				    byte[] buf = new byte[1024];   
				    int length =0;   
				    while((length = inputStream.read(buf)) != -1){   
				        outputStream.write(buf, 0, length);   
				    }   
				    inputStream.close();
				    outputStream.close();
				     outputStream.flush();	
				     ds = Json(true,"文件上传成功",0,"");
				}else{//不是图片文件		
					ds = Json(false,"对不起,你上传的文件格式不允许!!!",0,"");
				}
		  }catch (Exception e) {
			   e.printStackTrace();
			   ds = Json(false,"对不起,文件上传失败了!!!!",0,"");  
			}
		  response.getWriter().write(ds); 
		  return "json";
	}

	
	/**
	 * flag 标记
	 * msg 提示消息
	 * totalcount 总个数
	 * json json数据
	 */
	public String Json(Boolean flag,String msg,Integer totalcount,String json){
		String Json="";
		// The json!="" test is a reference comparison, and callers pass the literal "" for no
		// data. Json(false,"x",0,"") gives {"flag":false,"msg":"x","totalcount":0,"data":[]}. Any
		// other json text is inserted unchanged as data.
		if(json!=""){
			 Json = "{\"flag\":"+flag+",\"msg\":\""+msg+"\",\"totalcount\":"+totalcount+",\"data\":"+json+"}";
		} else{
			 Json = "{\"flag\":"+flag+",\"msg\":\""+msg+"\",\"totalcount\":"+totalcount+",\"data\":["+json+"]}";
		}
		return Json ;
	}
	
}
