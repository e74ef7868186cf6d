/*
 * Mutable account bean holding id, userName, password, userType, serverId, an overduetime date and
 * an isenable flag, along with a vhcset, a key string and three timestamps. Its main logic,
 * getVids, turns vehicle ids into a comma-separated string that is "0" when none are available.
 * For accounts whose userType equals GPSUtil.YANSHI_USERTYPE, the ids come from the current Struts
 * session attribute "vids"; for all others they are built from vhcset.
 */
package cn.lantaria.mygpsonline.bean;

import cn.lantaria.mygpsonline.util.GPSUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.apache.struts2.ServletActionContext;

public class loginUser {
    
    private Integer id;
    private String userName;
    
    private String password;
    
    private Integer userType;
    private Integer serverId;
    
    private Date overduetime;
    
    
    
    
    
    public String getVids() {
		// The subtraction unboxes userType, so the null check on it must come first, or a null
		// userType would throw NullPointerException.
		if(userType!=null&&userType - GPSUtil.YANSHI_USERTYPE ==0){
			try {
				// The cast assumes the session attribute is stored as a String; if it is missing,
				// or the lookup throws NullPointerException, the method returns "0".
				String vids = (String) ServletActionContext.getRequest().getSession().getAttribute("vids");
				if(vids==null){
					return "0";
				}
				return vids;
			} catch (NullPointerException e) {
				e.printStackTrace();
				return "0";
			}
		}else{
			if(this.vhcset==null||this.vhcset.isEmpty()){
				return "0";
			}else{
				// Starting from "0" keeps the result non-empty. For example, a vhcset holding 5
				// and 7 gives "0,5,7" in the set's iteration order, with each element written via
				// toString().
				String ids = "0";
				Iterator it = vhcset.iterator();
				while(it.hasNext()){
					ids = ids + ","+ it.next().toString(); 
				}
				return ids;
			}
		}
		
	}


	private String key = "";
    /**
     * Raw Set; getVids relies only on the toString() of its elements.
     */
    private Set vhcset;
    private Date onlineTime;
	public Date getMsgTime() {
		return msgTime;
	}


	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}


	private Date msgTime;
    
    public Date getOnlineTime() {
		return onlineTime;
	}


	public void setOnlineTime(Date onlineTime) {
		this.onlineTime = onlineTime;
	}


	public Set getVhcset() {
		return vhcset;
	}


	public void setVhcset(Set vhcset) {
		this.vhcset = vhcset;
	}


	public String getKey() {
		return key;
	}


	public void setKey(String key) {
		this.key = key;
	}


	public Date getOverduetime() {
    	return overduetime;
    }


	public void setOverduetime(Date overduetime) {
    	this.overduetime = overduetime;
    }


	private Integer isenable;
    
    
    
    public Integer getIsenable() {
    	return isenable;
    }


	public void setIsenable(Integer isenable) {
    	this.isenable = isenable;
    }


	/**
	 * None of the constructors set vhcset, onlineTime, msgTime or noticeTime, and key starts as
	 * the empty string from its initializer.
	 */
	public loginUser(Integer id, String userName, String password,
			Integer userType, Integer serverId, Date overduetime) {
		super();
		this.id = id;
		this.userName = userName;
		this.userType = userType;
		this.serverId = serverId;
		this.overduetime = overduetime;
		this.password = password;
	}


	public loginUser(Integer id, String userName, String password,
			Integer userType, Integer serverId, Date overduetime, 
			Integer isenable) {
		super();
		this.id = id;
		this.userName = userName;
		this.userType = userType;
		this.serverId = serverId;
		this.overduetime = overduetime;
		this.password = password;
		this.isenable = isenable;
	}
    
    public loginUser(){
       super();
    }


	public Integer getServerId() {
		return serverId;
	}


	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}


	public Integer getId() {
        return id;
    }
    
    public loginUser(Integer id, String userName, String password, Integer userType) {
	    super();
	    this.id = id;
	    this.userName = userName;
	    this.userType = userType;
	    this.password = password;
    }


	public void setId(Integer id) {
        this.id = id;
    }
    
    public String getUserName() {
    	// Null is passed through; otherwise surrounding whitespace is trimmed on read, while the
    	// field keeps whatever setUserName stored.
    	if(userName==null){
    		return userName;
    	}
        return userName.trim();
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    public Integer getUserType() {
        return userType;
    }
    
    public void setUserType(Integer userType) {
        this.userType = userType;
    }
    
    public String getPassword() {
        return password;
    }
    
    public void setPassword(String password) {
        this.password = password;
    }
    
	private Date noticeTime;

	public Date getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(Date noticeTime) {
		this.noticeTime = noticeTime;
	}
    
    
}
