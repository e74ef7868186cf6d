/*
 * Loads command definitions and user rows through ToolDao HQL queries and builds "*EXCMD,XML2"
 * command strings that end with the logged-in user's id. addCmdParam builds the XML payload from
 * the CmdParam list returned by PredictCmd.getCp(). jxXml turns a param XML fragment into such a
 * list, and checkCmdPass reads the same list. sendUDPXml sends a finished string to the host and
 * port held in the static fields and waits for one reply.
 */
package cn.lantaria.mygpsonline.pub.manager.impl;

import cn.lantaria.mygpsonline.bean.PredictCmd;
import cn.lantaria.mygpsonline.bean.right_user_mobile_cmd;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.pub.bean.ChaoSuZhiCmd;
import cn.lantaria.mygpsonline.pub.bean.DiDianYaSetCmd;
import cn.lantaria.mygpsonline.pub.bean.DianPingChaiChuCmd;
import cn.lantaria.mygpsonline.pub.bean.ShengDianCmd;
import cn.lantaria.mygpsonline.pub.bean.WeiYiBaoJingCmd;
import cn.lantaria.mygpsonline.pub.bean.ZhenDongAlarmCmd;
import cn.lantaria.mygpsonline.pub.manager.MobileManager;
import cn.lantaria.mygpsonline.util.CmdParam;
import cn.lantaria.mygpsonline.util.GPSUtil;

import java.io.IOException;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class MobileManagerImpl implements MobileManager{
	public static Integer sendCmdport = 7878;
	public static String ip = "192.168.1.107";
	public String getIp() {
		return ip;
	}
	/**
	 * Assigns the static field through the instance, so the new host applies to every instance and
	 * to every later send.
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}
	public Integer getSendCmdport() {
		return sendCmdport;
	}
	public void setSendCmdport(Integer sendCmdport) {
		this.sendCmdport = sendCmdport;
	}
	@Resource
	private ToolDao toolDao;

	@Override
	public List cmd() {
		// Leaves out rows whose mobileId or mask is 0 and sorts by mask, the value XmlCmd writes
		// as the command id.
		String hql = "from PredictCmd where mobileId!=0 and mask != 0  order by mask";
		return toolDao.find(hql);
	}

	public String ttsSend(String terCode,String content,String pass){
		String cmdXml = "";
		
		// Terminal code and content must both be non-null and non-empty, otherwise the empty
		// string is returned; pass is concatenated unchecked, so a null pass appears as the text
		// "null".
		if (terCode != null && content != null && !content.equals("") && !terCode.equals("")) {
			cmdXml = "*EXCMD,XML2,"+terCode+",<cmd><id>7020</id><param type=\"select\">2</param><param>"+content+"</param><param>"+pass+"</param></cmd>,"+GPSUtil.getLoginUser().getId();
		}
		return cmdXml;
	}
	
	@Override
	public List cmdBymidcid(Integer mid, Integer cid) {
		String hql = "from PredictCmd where mobileId="+mid+" and mask="+cid+" order by mask";
		return toolDao.find(hql);
	}
	
	@Override

	public right_user_mobile_cmd rumcByUserid(Integer userid,Integer mobileId,Integer cmdid){
		List list = toolDao.find("from right_user_mobile_cmd where userid="+userid+" and mobileid="+mobileId+" and cmdid="+cmdid);

		// Only the first matching row is used; a null or empty result gives null.
		if(list!=null&&!list.isEmpty()){
			return (right_user_mobile_cmd)list.get(0);
		}
		return null;
	}
	
	@Override
	public String XmlCmd(PredictCmd pc,String gpsId,List<String> ls){
		// The definition's params string is reset to empty before building; a null definition
		// gives null.
		if(pc!=null){
			pc.setParams("");
		}
		if(pc==null){
			return null;
		}
		// Example: mask 12 and gpsId " A1 " give "*EXCMD,XML2,A1,<cmd><id>12</id>...</cmd>,"
		// followed by the user id; gpsId is trimmed, so it must not be null.
		return "*EXCMD,XML2,"+gpsId.trim()+",<cmd><id>"+pc.getMask().intValue()+"</id>"+addCmdParam(pc,ls)+"</cmd>,"+GPSUtil.getLoginUser().getId();
	}

	public static void main(String[] args){
		right_user_mobile_cmd rumc = new right_user_mobile_cmd();
		rumc.setCmdpass("000000");
		String password="123456";
		if((rumc.getCmdpass()!=null&&password!=null&&rumc.getCmdpass().trim().equals(password.trim()))||((rumc.getCmdpass()==null||rumc.getCmdpass().trim().equals("000000")||rumc.getCmdpass().trim().equals(""))&&(password==null||rumc.getCmdpass().trim().equals("")))){
			System.out.println("000000000000000000000000000000000000000");
		}else{
			System.out.println("111111111111111111111111111111111111111");
		}
	}
	
	public static String addCmdParam(PredictCmd pc,List<String> ls){
		// With no input values the payload is one empty param, whatever the command type;
		// otherwise the helpers below are tried in order and the first that claims the command
		// builds the whole payload.
		if(ls==null||ls.size()==0){
			return "<param ></param>";
		}
		
		//位移报警
		if(WeiYiBaoJingCmd.isWeiYiBaoJingCmd(pc)){
			return WeiYiBaoJingCmd.addWeiYiBaoJingCmdParam(ls);
		}
		//超速值
		if(ChaoSuZhiCmd.isChaoSuZhiCmd(pc)){
			return ChaoSuZhiCmd.addChaoSuZhiCmdParam(ls);
		}
		//电平拆除

		if(DianPingChaiChuCmd.isDianPingChaiChuCmd(pc)){
			return DianPingChaiChuCmd.addDianPingChaiChuCmdParam(ls);
		}
		//低电压设置
		if(DiDianYaSetCmd.isDiDianYaSetCmd(pc)){
			return DiDianYaSetCmd.addDiDianYaSetCmdParam(ls);
		}
		//震动报警设置
		if(ZhenDongAlarmCmd.isZhenDongAlarmCmd(pc)){
			return ZhenDongAlarmCmd.addZhenDongAlarmCmdParam(ls);
		}
		//省电
		if(ShengDianCmd.isShengDianCmd(pc)){
			return ShengDianCmd.addShengDianCmdParam(ls);
		}
		//联星监控
		if(ShengDianCmd.isLxJiankongCmd(pc)){
			return ShengDianCmd.addLxJiankongCmdParam(ls);
		}
		
		//通常的情况
		if(ls==null||pc==null||pc.getCp()==null||pc.getCp().isEmpty()){
			return "";
		}
		String xml = "";
		List<CmdParam> param = pc.getCp();
		String des = "";
		if(param.size()>0){
			// Definition param i pairs with input i. For a select param the input is an index into
			// the param's comma-separated value list, and the chosen label goes into the
			// description; other non-empty inputs go in as typed. Example: params [select
			// "off,on", plain] with inputs ["1","30"] give <param type="select">1</param><param
			// >30</param><param></param><description>on,30</description>.
			for(int i=0;i<param.size();i++){
				if(ls.size()>i){
					if(param.get(i).getType().equals("select")){
						// A non-numeric or out-of-range index is ignored, so its label is left out
						// of the description, but the raw input is still written as the param.
						try{
						if(des.equals("")){
							des += param.get(i).getValue().split(",")[Integer.valueOf(ls.get(i))];
						}else{
							des += ","+param.get(i).getValue().split(",")[Integer.valueOf(ls.get(i))];   
						}
						}catch(Exception e){

						}
					}else if(!ls.get(i).equals("")){
						if(des.equals("")){
							des += ls.get(i);   
						}else{
							des += ","+ls.get(i);   
						}
					}
					xml += "<param "+addTypeAttribute(param.get(i).getType())+">"+ls.get(i)+"</param>";
				}else{
					xml += "<param "+addTypeAttribute(param.get(i).getType())+"></param>";
				}
			}
			// An empty trailing param follows unless a password-type param already ends the list.
			if(!param.get(param.size()-1).getType().trim().toLowerCase().equals("password".toLowerCase())){
				xml += "<param></param>";
			}
		}else{
			xml += "<param></param>";
		}
		xml += "<description>"+des+"</description>";
		return xml;
	}

	private static String addTypeAttribute(String type){
		if(type!=null&&"select".equals(type)){
			return "type=\"select\"";
		}
		return "";
	}

	public static boolean checkCmdPass(PredictCmd pc,List<String> ls,right_user_mobile_cmd rumc){
		// With no input list or no param definitions, nothing is checked and the command is
		// allowed.
		if(ls==null||pc == null||pc.getCp()==null||pc.getCp().isEmpty()){
			return true;
		}
		List<CmdParam> param = pc.getCp();
		String password = null;
		// The supplied password is the input at the position of a password-type param; if there
		// are several, the last one wins, and a short input list can leave it null.
		for(int i=0;i<param.size();i++){
			if(ls.size()>i&&param.get(i).getType().trim().equals("password")){
				password = ls.get(i).trim();
			}
		}
		if(rumc==null){
			return false;
		}
		// Passes when the supplied password equals the stored one. It also passes when the stored
		// password is null, blank or the literal here, and the supplied one is null, blank or
		// equals the command's own pass. Example: stored null, command pass "abc", input "abc"
		// gives true; stored "x1", input "abc" gives false.
		if((rumc.getCmdpass()!=null&&password!=null&&rumc.getCmdpass().trim().equals(password.trim()))||((rumc.getCmdpass()==null||rumc.getCmdpass().trim().equals("000000")||rumc.getCmdpass().trim().equals(""))&&(password==null||password.trim().equals("")||(pc.getPass()!=null&& !pc.getPass().trim().equals("")&&password.trim().equals(pc.getPass().trim()))))){
			return true;
		}else{
			return false;
		}
	}

	public static List jxXml(String xml,String root) {  
		List<CmdParam> list = new LinkedList<CmdParam>();
		// Wrapping in one root lets a fragment of several sibling param elements parse as a single
		// document.
		xml = "<params>"+xml+"</params>";
		Document doc = null;
		try {// 将字符串转为XML（禁止DOCTYPE，防止外部实体）
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = reader.read(new StringReader(xml));  // 获取根节点  
			Element rootElt = doc.getRootElement();   

			Iterator iter = rootElt.elementIterator("param");// 获取根节点下的具体param                   

			while (iter.hasNext()) {  
				CmdParam cp = new CmdParam();
				Element recordEle = (Element) iter.next();  

				String text = recordEle.getText();
				String size = recordEle.attributeValue("size");
				String type = recordEle.attributeValue("type");
				String value = recordEle.attributeValue("value");
				cp.setText(text);
				cp.setSize(size);
				cp.setType(type);
				// value is only set when the attribute exists.
				if(value!=null){
					cp.setValue(value);
				}
				list.add(cp);
			}     
			return list;
		} catch (DocumentException e) {    
			// On a parse failure the wrapped XML is printed and the params collected so far are
			// returned, possibly none.
			System.out.println(xml);
		} catch (Exception e) {    
			System.out.println(xml);
		}
		return list;
	}
	
	public String sendUDPXml(String xml){  
		String data = "";
		DatagramSocket ds = null;   
		try {   
			ds = new DatagramSocket();
			// Receive waits at most 3000 ms; a timeout or any other IO error is swallowed and the
			// empty string is returned.
			ds.setSoTimeout(3000);
		} catch (SocketException e) {   
			System.out.println("Cannot open port!");   
		}   
		byte[] buf = xml.getBytes();   
		InetAddress destination = null;   
		try {   
			destination = InetAddress.getByName(ip);   
		} catch (UnknownHostException e) {   
			System.out.println("Cannot open findhost!");
		}   
		DatagramPacket dp = new DatagramPacket(buf,buf.length,destination,sendCmdport);   
		try {   
			ds.send(dp);   
			// The reply is read into the same packet, whose buffer holds the request bytes, so at
			// most that many reply bytes are kept.
			ds.receive(dp);
			data = new String(dp.getData(), 0, dp.getLength()); 
		} catch (IOException e) {
		}  
		ds.close();
		return  data;
	}
}
