/*
 * Static helpers shared by the web layer. They turn comma-separated id lists into chunked SQL
 * in-clauses, and read a comma-separated track file into date-filtered, de-duplicated MnGpsData
 * points. They also build and check MD5 keys tied to the running server id, and keep the logged-in
 * user in the HTTP session and in the process-wide userMap. Methods that read ServletActionContext
 * need a current Struts request; without one they catch the NullPointerException and return an
 * empty string or null.
 */
package cn.lantaria.mygpsonline.util;

import cn.lantaria.mygpsonline.bean.Vehicle;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.system.out;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

/**
 * 工具类
 *
 */
@SuppressWarnings({"rawtypes", "unchecked", "serial", "unused"})
public class GPSUtil {

	// Base for the day-number dates in track files. Month 11 is December, so this holds 1899-12-30
	// 23:59:59, and set() leaves the millisecond field as getInstance() filled it. trafileToOjbect
	// adds (d-1) days to this base, so d=1.0 maps to this instant and d=2.5 to 1.5 days later.
	public static Calendar calendar1900=Calendar.getInstance();
	public static FileOperate fo=new FileOperate();
	static{
		//因在Excle里Tage的日期是从1899-12-31号开始的，故设为一个静态的计算开始日期
		calendar1900.set(1899, 11, 30, 23, 59, 59);
	}
	//演示用户类型
	public static final int YANSHI_USERTYPE=10;
	//演示用户车辆数
	public static int YANSHI_USERTYPE_VHCCOUNT=200;
	//演示用户车辆串
	public static String YANSHI_USERTYPE_VHCSTR="******";

	// Users keyed by user id, filled by setLoginUser(loginUser) and read by getUserMapByUserId;
	// the wrapper synchronizes each single get or put across request threads.
	public static Map<Integer,loginUser> userMap=Collections.synchronizedMap(new HashMap<Integer,loginUser>());
	
	//sql in(,,,,) 限制
	public static int splitIdsCt=5000;
	/**
	 * 根据多个设备来生成  sql in 语句
	 * @param ids
	 * @return
	 */
	public static String idsInStr(String ids,String c){
		// Chains splitIds, inStrIds and inSQL with "or"; for example, ids "5,6" and c "vid" give "
		// ( vid  in(0,5,6) ) ", and more than splitIdsCt ids give one in() per chunk joined by or.
		return GPSUtil.inSQL(GPSUtil.inStrIds(GPSUtil.splitIds(ids)),c,"or");
	}
	//HTTP_X_FORWARDED_FOR
	public static String ORIG_CLIENT_IP="ORIG_CLIENT_IP",X_Forwarded_For="X-Forwarded-For";

	//客户端连接密钥
	public static String KEY_PUB="YOUR_KEY_PUB";
	public static Md5 md5=new Md5();

	//获取用户IP
	public static String getIp(){
		try {
			// Order of preference: the ORIG_CLIENT_IP header, then X-Forwarded-For returned as the
			// raw header value, then the socket's remote address.
			if ((ServletActionContext.getRequest().getHeader(ORIG_CLIENT_IP) == null) && 
					(ServletActionContext.getRequest().getHeader(X_Forwarded_For) == null)) return ServletActionContext.getRequest().getRemoteAddr();
		else {
			if (ServletActionContext.getRequest().getHeader(ORIG_CLIENT_IP) != null) {
				System.out.println(ORIG_CLIENT_IP + ":" + ServletActionContext.getRequest().getHeader(ORIG_CLIENT_IP));
				return ServletActionContext.getRequest().getHeader(ORIG_CLIENT_IP);
			}
			if (ServletActionContext.getRequest().getHeader(X_Forwarded_For) != null) {
				System.out.println(ORIG_CLIENT_IP + ":" + ServletActionContext.getRequest().getHeader(X_Forwarded_For));
				return ServletActionContext.getRequest().getHeader(X_Forwarded_For);
			}
				return ServletActionContext.getRequest().getRemoteAddr();
			}
		} catch (NullPointerException e) {
			// Reached when no request is bound to the current thread.
			return "";
		}
	}
	//web请求方法
	public static String getWebMethod(){
		try {
			return ServletActionContext.getRequest().getMethod();
		} catch (Exception e) {
			// Any failure, including having no current request, yields null rather than an
			// exception.
			return null;
		}
	}

	/**
	 * 生成[c]in(ids) and [c]in(ids) s串
	 * @param strA
	 * @param c
	 * @param sql_and_or
	 * @return
	 */
	public static String inSQL(String[] strA,String c,String sql_and_or){
		// A null array gives "", and so does an empty array, because re stays empty and is not
		// wrapped in parentheses.
		if(strA==null)return "";
		String re="";
		for(int i=0;i<strA.length;i++){
			if(i==0){
				re+=" "+c+" "+strA[i];
			}else{
				re+=" "+sql_and_or+" "+c+" "+strA[i];
			}
		}
		if(!re.equals("")){
			re=" ("+re+") ";
		}
		return re;
	}
	/**
	 * 生成 in() s串
	 * @param strA
	 * @return
	 */
	public static String[] inStrIds(String[] strA){
		if(strA==null)return null;
		String[] re=new String[strA.length];
		for(int i=0;i<strA.length;i++){
			re[i]=" in("+strA[i]+") ";
		}
		return re;
	}
	/**
	 * 分割ids
	 * @param ids
	 * @return
	 */
	public static String[] splitIds(String ids){
		// Returned when ids has no comma: it becomes the trimmed id if it is an integer, otherwise
		// it stays "0", which also covers null.
		String[] re={"0"};
		if(ids!=null && ids.indexOf(',')>=0){
			String[] ids_array=ids.split(",");
			int ct=ids_array.length;
			System.out.println(ct);
			
			// Chunk count is the ceiling of ct/splitIdsCt: 10000 ids give 2 chunks, 10001 give 3.
			// Both branches fill chunks the same way.
			if(ct%splitIdsCt!=0){//不整除
				String[] strA=new String[ct/splitIdsCt+1];
				for(int i=0;i<ct/splitIdsCt+1;i++){
					// Each chunk starts with "0", so it stays a valid in() list even when every
					// entry in it fails isId; "1, 2,x" becomes "0,1,2".
					String s = "0";
					for(int j=i*splitIdsCt;j<splitIdsCt*(i+1) && j<ct;j++){
						if(isId(ids_array[j])){
							s+=","+ids_array[j].trim();
						}
					}
					strA[i]=s;
				}
				
				return strA;
			}else{//整除
				String[] strA=new String[ct/splitIdsCt];
				for(int i=0;i<ct/splitIdsCt;i++){
					String s="0";
					for(int j=i*splitIdsCt;j<splitIdsCt*(i+1) && j<ct;j++){
						if(isId(ids_array[j])){
							s+=","+ids_array[j].trim();
						}
					}
					strA[i]=s;
				}
				return strA;
			}
			
		}else{
			if(isId(ids)){
				re[0]=ids.trim();
			}
			return re;
		}
	}
	
	private static boolean isId(String s){
		// Accepts an optionally negative run of digits after trimming, so only integers reach the
		// SQL text.
		return s!=null && s.trim().matches("-?\\d+");
	}
	
	// Manual check: pins the server id, then prints whether Jiemi accepts a fixed user and key,
	// and prints the key Jiami builds for that user.
	public static void main(String[] args) {
		MyApplicationContextUtil.serverId=11000;
		boolean b=Jiemi(2315573, 11000, "359e82f17ea642854fb0dff21e7160ed");
		System.out.println(b);
		System.out.println(Jiami(2315573, 11000));
	}
	
	/**
	 * 读取数据文件
	 * @param fileName 文件名
	 * @param c 
	 * @return
	 */
	public static List trafileToOjbect(String fileName,String c){
		return trafileToOjbect(fileName, c, null, null, null);
	}
	
	public static List trafileToOjbect(String fileName,String c,Date bedate,Date endate,Integer intermin){
		return trafileToOjbect(fileName, c, bedate, endate, intermin, null,"1","1");
	}
	/**
	 * 读取数据文件
	 * @param fileName 文件名
	 * @param c 
	 * @param bedate
	 * @param endate
	 * @param intermin 为0时按接收时间筛选并排序，否则按GPS时间筛选
	 * @return
	 */
	public static List trafileToOjbect(String fileName,String c,Date bedate,Date endate,Integer intermin,Integer datatype,String LbsIsShow,String bfIsShow){
		// b turns on date filtering only when both bounds are given; a reversed pair is swapped
		// first.
		boolean b=false;
		if(bedate!=null && endate!=null){
			if(endate.getTime()-bedate.getTime()<0){
				//开始日期大于结束日期时交换
				Date temp=endate;
				endate=bedate;
				bedate=temp;
			}
			b =true;
		}
		if(intermin==null){
			intermin=0;
		}
		List<MnGpsData> list=new ArrayList<MnGpsData>();
		int maxId=0;
		
		int door_flag=-1,rotate_flag=-1;
		int jiaoban=-1,tingche=-1;
		int jqy=-1,cqy=-1;
		float veo=0.0f;

		try {
			String txt=fo.readTxt(fileName,c);
			if(txt==null || txt.trim().equals("")){
				return list;
			}
			String[] arr =txt.split("\n");
			MnGpsData mgd;
			String[] data;
			 maxId=arr.length;
			for(int i=0;i<arr.length;i++){
				// Any exception on a line, such as a short line or a bad number, drops only that
				// line and the loop moves on.
				try {
					data=arr[i].split(",");
					
					// With datatype null or 0, repeated status events are suppressed. Door,
					// rotation and mixer states are skipped while the state stays unchanged, and
					// area enter/exit events are skipped while they repeat at low speed.
					if(datatype==null || (datatype-0)==0){
						//按数据划分显示
						String str=data[20];
						if(str==null)str="";
						veo=Float.parseFloat(data[5]);
							out.println("测试:"+str);
							if(i<maxId){
								int istate=-1;
								if(str.indexOf("加油")<0 && str.indexOf("漏油")<0){
									// tingche holds the stopped flag set by the last line that
									// reached the speed check below, and it starts at -1. So these
									// duplicate checks run only after a point with speed under
									// 0.5.
									if(str.indexOf("进区域")<0 && str.indexOf("出区域")<0 && veo<0.5f && tingche==0){//停车判断
										//门开启
										if(str.indexOf("门开启")>=0 || str.indexOf("门关闭")>=0){
											if(str.indexOf("门开启")>=0){
												istate=0;
											}else if(str.indexOf("门关闭")>=0){
												istate=1;
											}
											// istate is 0 for 门开启 and 1 for 门关闭; a line repeating
											// the last recorded door state is skipped.
											if(door_flag==-1 || istate!=door_flag){
												door_flag=istate;
											}else{
												continue;
											}
										}
										// Lbs and 补发 lines are hidden unless their show flag is
										// exactly "1"; a null flag throws and drops the line.
										if((!LbsIsShow.equals("1") && str.indexOf("Lbs")>=0) || (!bfIsShow.equals("1") && str.indexOf("补发")>=0)){
											//如果为Lbs消息 或 补发消息,且 当前设置为不显示这些消息时,则不显示 
											continue;
										}
										istate=-1;
										if(str.indexOf("停转")>=0 || str.indexOf("正转")>=0 || str.indexOf("反转")>=0){//正反转(搅拌车专用)
											if(str.indexOf("停转")>=0){
												istate=0;
											}else if(str.indexOf("正转")>=0){
												istate=1;
											}else if(str.indexOf("反转")>=0){
												istate=2;
											}
											if(rotate_flag==-1 || istate!=rotate_flag){
												rotate_flag=istate;
											}else{
												continue;
											}
										}
										istate=-1;
										if(str.indexOf("搅拌")>0 || str.indexOf("卸料")<0){//搅拌车(取消立即卸货消息)	
											if(str.indexOf("搅拌")>=0){
												istate=1;
											}else if(str.indexOf("卸料")>=0){
												istate=2;
											}else{
												istate=0;
											}
											
											if(jiaoban==-1 || istate!=jiaoban){
												jiaoban=istate;
											}else{
												continue;
											}
										}
										cqy=-1;jqy=-1;
									}else{
										if(str.indexOf("进区域")>=0 && veo < 0.5f){
											// jqy 0 means an area entry was already kept, so
											// another slow entry is skipped; keeping one resets
											// the exit state cqy to -1.
											if((jqy-0)==0){continue;}
											else if((-1-jqy)==0){cqy=-1;jqy=0;}
										}
										if(str.indexOf("出区域")>=0 && veo < 0.5f){
											if((cqy-0)==0){continue;}
											else if((-1-cqy)==0){jqy=-1;cqy=0;}
										}
									}
									
									if(veo<0.5f){
										tingche=0;
									}else{
										tingche=1;
									}
								}else{//加油
									// A fuel event clears both area states, so the next enter or
									// exit is kept.
									cqy=-1;
									jqy=-1;
								}
								
							}
					}
					mgd=new MnGpsData();
					//data 各个字段说明：X,Y,Xz,Yz,V,TI,DI,A,T,T,sat,aml,dis,temp,oil,totaldistance,account,keyflag,ex_input0,ex_input1,state,posinfo,photo
					mgd.setLng(Float.parseFloat(data[1]));//X=经度
					mgd.setLat(Float.parseFloat(data[2]));//Y=纬度
					mgd.setLng_xz(Float.parseFloat(data[3]));
					mgd.setLat_xz(Float.parseFloat(data[4]));
					mgd.setVeo(Float.parseFloat(data[5]));
					//TI,			
					mgd.setDir(Short.parseShort(data[7]));
					
					// Fields 8 and 9 are day numbers. They become milliseconds as (d-1)*86400000
					// and are added to calendar1900: d=2.0 is one day after the base.
					mgd.setRecvt(new Date(new Double((Double.parseDouble(data[8])-1)*24*3600*1000).longValue()+calendar1900.getTimeInMillis()));
					mgd.setGpst(new Date(new Double((Double.parseDouble(data[9])-1)*24*3600*1000).longValue()+calendar1900.getTimeInMillis()));
					
					
					// With a date range and intermin 0, the receive time must fall within the
					// range inclusive. With a range and any other intermin, the GPS time is
					// tested. With no range, every point passes.
					if((b && intermin==0)?(mgd.getRecvt().getTime()-bedate.getTime())>=0 && (mgd.getRecvt().getTime()-endate.getTime())<=0:(!b || (mgd.getGpst().getTime()-bedate.getTime())>=0 && (mgd.getGpst().getTime()-endate.getTime())<=0)){
						mgd.setAv(data[10]);//10 SWIFT 定位精度
						mgd.setDis(Float.parseFloat(data[12]));//12
						mgd.setTemp(Float.parseFloat(data[13]));
						mgd.setOil(Float.parseFloat(data[14]));//14
						mgd.setTotaldistance(Float.parseFloat(data[15]));
						mgd.setState(data[20]);//状态
						mgd.setPosinfo(data[21]);//位置
						mgd.setPhoto(data[22]);
						mgd.setTemp1(data[23]);
						mgd.setTemp2(data[24]);
						mgd.setTemp3(data[25]);
						mgd.setTemp4(data[26]);
						// Fields 27 (lng) and 28 (lat) are read only when the line has more than
						// 28 fields; otherwise both are set to 0.
						if(data.length>28){
							mgd.setLat_bi(Float.parseFloat(data[28]));
							mgd.setLng_bi(Float.parseFloat(data[27]));
						}else{
							mgd.setLat_bi(0.0f);
							mgd.setLng_bi(0.0f);
						}
						
						// Points whose latitude or longitude lies within 0.1 of zero are dropped.
						if( (Math.abs(mgd.getLat())-0.1f)<0f ||  (Math.abs(mgd.getLng())-0.1f)<0f ){
							//坐标接近0时忽略
						}else{
							list.add(mgd);
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Only receive-time mode sorts, using ComparatorList; other modes keep the file's line
		// order.
		if(intermin==0){//排序
			ComparatorList comparator = new ComparatorList();
			Collections.sort(list, comparator);
		}
		return list;
	}


	public static String Jiami(Integer userid,Integer serverId){
		// Subtracting forces an int comparison of the unboxed values instead of an Integer
		// reference comparison. A server id other than the running one gives "".
		if(userid!=null && serverId!=null && (MyApplicationContextUtil.serverId-serverId)==0){
			return md5.md5String(userid+KEY_PUB+serverId);
		}else{
			return "";
		}
		
	}
	
	public static boolean Jiemi(Integer userid,Integer serverId,String key){
		System.out.println ( userid+","+serverId+","+MyApplicationContextUtil.serverId );
		// Recomputes md5(userid + KEY_PUB + serverId) exactly as Jiami does and compares it with
		// key, ignoring case; a null argument or a foreign server id gives false.
		if(userid!=null && serverId!=null && (MyApplicationContextUtil.serverId-serverId)==0 && key!=null ){
			return md5.md5String(userid+KEY_PUB+serverId).equalsIgnoreCase(key);
		}
		
		System.out.println ("--------------------------KEY_PUB-------------------------------"+MyApplicationContextUtil.serverId);
		return false;
	}

	
	 
	
	//////////////////session 或 内存 Id = Map 方案///////////////////////
	/**
	 *  根据会话获取登录用户
	 */
	public static loginUser getLoginUser(){
		loginUser u=null;
		try{
			// Returns null when no request is bound; the cast assumes the "user" attribute holds a
			// loginUser.
			u=(loginUser)ServletActionContext.getRequest().getSession().getAttribute("user");
		}catch(NullPointerException e){
		}
		return u;
	}
	
	/**
	 * 设置当前Web浏览器访问用户
	 * @param user
	 */
	public static void setLoginUser(loginUser user){
		try{
			ServletActionContext.getRequest().getSession().setAttribute("user", user);
			// The session is written before the map, so a null user still lands in the session
			// before getId() throws and the exception is printed.
			userMap.put(user.getId(), user);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	
	// Writes only the session; userMap is left unchanged.
	public static void setLoginUser(loginUser loginUser,HttpSession session){
		if(session!=null) session.setAttribute("user", loginUser);
	}
	
	//设置当前登录用户的演示车ID
	public static void setYanshi_vids(String vids){
		try{
			ServletActionContext.getRequest().getSession().setAttribute("vids", vids);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	/**
	 * 根据用户ID，获取用户对像
	 */
	public static loginUser getUserMapByUserId(Integer userid){
		if(userid==null) return null;
			 
			loginUser lu=userMap.get(userid);
			
			// On a cache miss the user table is tried first, then the vehicle table with the same
			// id. The result is returned without being added to userMap, so every miss queries
			// again.
			if(lu==null){//若不存在
				try {
					ToolDao toolDao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
					if(toolDao!=null){
						lu=(loginUser)toolDao.get(loginUser.class,userid);
						//需要转换,因表字段不一样,所以只能自已设置获取相应的字段值（几个关键字）：
						if(lu==null){
							//FOR: 设备
							Vehicle vehicle=(Vehicle)toolDao.get(Vehicle.class,userid);
							// Builds a loginUser from the vehicle with the type value -100.
							if(vehicle!=null)lu=new loginUser(vehicle.getId(), vehicle.getVhcCode(), vehicle.getLoginpass(), -100, vehicle.getServerId(), vehicle.getOverduetime());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		return lu;
	}
	
	//////////////////session 或 内存 Id = Map 方案///////////////////////

	/**
	 * 获取用户开始在线时间用于计算查询历史轨迹权限
	 * @return
	 */
	public static Date getOnlineTime(){
		// getLoginUser is called twice, so both calls read the session of the current request.
		if(GPSUtil.getLoginUser()==null) return null;
		return GPSUtil.getLoginUser().getOnlineTime();
	}
	/**
	 * 获取最近消息日期，用于计算最近消息权限
	 * @return
	 */
	public static Date getMsgTime(){
		if(GPSUtil.getLoginUser()==null) return null;
		return GPSUtil.getLoginUser().getMsgTime();
	}


}
