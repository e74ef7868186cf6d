/*
 * Loads and saves a properties file through a separate inner Properties object, prop, which is
 * created on first use, rather than through the Properties table this class inherits.
 */
package cn.lantaria.mygpsonline.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class MyGpsOnlineProperties extends Properties {
	private Properties prop;

	public Properties getProp() {
		return prop;
	}

	public void setProp(Properties prop) {
		this.prop = prop;
	}
	
	/**
	 * Repeated calls merge into the same prop, with later files overriding equal keys; a missing
	 * or unreadable file is only printed and leaves prop as it was.
	 */
	public void readProperties(String fileName) 
    { 
		// Turns the space escape found in classpath URL paths back into a real space.
		fileName=fileName.replaceAll("%20", " ");
		
        if(prop==null){
        	prop=new Properties();
        }
        
        FileInputStream is = null; 
          
        try{  
            is = new FileInputStream(fileName); 
            prop.load(is); 
        }catch (FileNotFoundException e) { 
            e.printStackTrace(); 
        }catch (IOException e) { 
            e.printStackTrace(); 
        }finally{ 
            try { 
                if (is != null) {
                    is.close(); 
                }
            } catch (IOException e) { 
                e.printStackTrace(); 
            } 
        } 
    } 
  
    public void writeProperties(String fileName) 
    { 
    	fileName=fileName.replaceAll("%20", " ");
        if(prop==null){
        	prop=new Properties();
        }
        
        FileOutputStream fos = null; 
          
        try{ 
            File file = new File(fileName); 
              
            if(file.exists() == false){ 
                file.createNewFile(); 
            } 
              
            fos = new FileOutputStream(file); 
            // A null comment still writes the timestamp comment line that store always adds.
            prop.store(fos, null);  
              
        }catch (FileNotFoundException e) { 
            e.printStackTrace(); 
        }catch (IOException e) { 
            e.printStackTrace(); 
        }finally{ 
            try { 
                if (fos != null) {
                    fos.close(); 
                }
            } catch (IOException e) { 
                e.printStackTrace();
            }
        } 
    }
    
    public static void main(String[] args) {
		MyGpsOnlineProperties mgop=new  MyGpsOnlineProperties();
		mgop.readProperties(mgop.getClass().getResource("/").getPath()+"../params.properties");
		// Prints null, because get reads the inherited table, which readProperties never fills;
		// the loaded value is only in getProp().
		System.out.println(mgop.get("homeLoadLngLat"));
		System.out.println(mgop.getProp().getProperty("homeLoadLngLat"));
		
		// This goes into the inherited table too, so writeProperties, which saves prop, would not
		// include it.
		mgop.setProperty("homeLoadLngLat", "true");
	}
}
