/*
 * Reads, converts and writes one Properties object held in a static field, so all instances share
 * it and every load merges into what earlier loads left. Reading fills it from a file,
 * processProperties copies it into a Map, and the two writeProperties overloads save it either in
 * loadable store format or as a list() dump.
 */
package cn.lantaria.mygpsonline.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class OperateProperties {
    private static Properties prop = new Properties(); 
  
    void readProperties(String fileName) 
    { 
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
  
    /**
     * getProperty returns null for any non-String value and Hashtable rejects null values, so
     * every entry must be a String, as all are after load; for example, a loaded a=1 becomes the
     * map entry "a" to "1".
     */
    Map processProperties()   
    { 
        Map map = new Hashtable(); 
          
        Set keys = prop.keySet(); 
        String key = null; 
          
        for (Object k : keys) {
			key=k+"";
			 map.put(key, prop.getProperty(key)); 
		}
          
        return map; 
    } 
  
    void writeProperties(String fileName) 
    { 
        FileOutputStream fos = null; 
          
        try{ 
            File file = new File(fileName); 
              
            if(file.exists() == false){ 
                file.createNewFile(); 
            } 
              
            fos = new FileOutputStream(file); 
            prop.store(fos, "mygpsonline");  
              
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
  
    void writeProperties(File file) 
    { 
    	PrintStream ps = null; 
        try{ 
            if(file.exists() == false){ 
                file.createNewFile(); 
            } 
            ps = new PrintStream(file);
            // These two entries stay in the shared static prop, so later writeProperties(String)
            // and processProperties calls include them.
            prop.setProperty("what.is.you.name", "wangwu");
            prop.setProperty("your.sex", "男");
            // list() prints a header line and cuts values longer than 40 characters, so this file
            // is a listing, not input for load.
            prop.list(ps); 
        }catch (FileNotFoundException e) { 
            e.printStackTrace(); 
        }catch (IOException e) { 
            e.printStackTrace(); 
        }finally{ 
        	if (ps != null) {
        		ps.close(); 
        	}
                      
        } 
    } 	
}
