/*
 * Builds a GPS report as XML from a list of GpsInfo records and posts it through Apache Axis as
 * the single string argument of a SOAP operation. getXml builds a JDOM tree with two parts: a head
 * block holding the message id, service mark, method name, current time and user, and a datalist
 * holding one data element per record. It then serializes the tree, and an empty result means
 * there was nothing to send. send takes the endpoint, the operation's namespace and name, and the
 * parameter name from its caller. main loads settings first, builds three sample records and
 * targets the configured endpoint with fixed names.
 */
package cn.lantaria.mygpsonline.forwordtype1;

import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.util.system.out;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Holds no state: every member is static, so send and getXml can be called from anywhere without
 * an instance.
 */
public class Client {
	/**
	 * Builds three sample records and posts them once to the endpoint of the settings (soap.url).
	 */
	public static void main(String args[]) throws Exception {
		// Must run before the endpoint is read below, because MyApplicationContextUtil.soapUrl is
		// taken after this call rather than passed in.
		MyApplicationContextUtil.loadSettings();

		// 造假数据
		List li = new ArrayList();
		// Three sample records whose fields are all strings, including coordinates, speed and
		// direction. gps_time uses 14 digits, year down to second, and getXml copies every value
		// into the XML as-is.
		GpsInfo GpsInfo = new GpsInfo();
		GpsInfo.setTruck_num("川A12345");
		GpsInfo.setTran_org_name("示例运输");
		GpsInfo.setLongitude("110.123456");
		GpsInfo.setLatitude("30.123456");
		GpsInfo.setCurr_speed("76");
		GpsInfo.setCurr_pos("河南省洛阳市洛龙区安乐镇");
		GpsInfo.setDirection("15.3");
		GpsInfo.setGps_time("20150722120321");
		
		GpsInfo GpsInfo2 = new GpsInfo();
		GpsInfo2.setTruck_num("川B12345");
		GpsInfo2.setTran_org_name("示例运输");
		GpsInfo2.setLongitude("115.123456");
		GpsInfo2.setLatitude("34.123456");
		GpsInfo2.setCurr_speed("63");
		GpsInfo2.setCurr_pos("四川省雅安市");
		GpsInfo2.setDirection("11.3");
		GpsInfo2.setGps_time("20150722125321");
		
		GpsInfo GpsInfo3 = new GpsInfo();
		GpsInfo3.setTruck_num("渝A54321");
		GpsInfo3.setTran_org_name("示例运输");
		GpsInfo3.setLongitude("117.123456");
		GpsInfo3.setLatitude("36.123456");
		GpsInfo3.setCurr_speed("23");
		GpsInfo3.setCurr_pos("四川省示例市示例区示例路1号");
		GpsInfo3.setDirection("11.3");
		GpsInfo3.setGps_time("20150722125321");
		
		// The order of insertion here is the order of the data elements in the resulting message.
		li.add(GpsInfo);
		li.add(GpsInfo2);
		li.add(GpsInfo3);
		String sampleXml="<?xml version=\"1.0\" encoding=\"UTF-8\"?><dataset><head><msg_id>CYZY_ESB_YX_BusinessOrder20150724150624751</msg_id><state_code></state_code><state_desc></state_desc><ws_mark>CYZY_ESB_YX_BusinessOrder</ws_mark><ws_method>transCarGpsInfoOrder</ws_method><ws_param>xml</ws_param><curr_time>2015-07-24 15:06:24</curr_time><curr_user>esbuser</curr_user></head><datalist><data><truck_num>T004(006)</truck_num><tran_org_name>cs</tran_org_name><longitude>35.55232</longitude><latitude>116.82796</latitude><curr_speed>0.0</curr_speed><curr_pos>山东省 济宁市 兖州市 东桥北路 李明诊所(东桥北路２８)南8米</curr_pos><direction>215</direction><gps_time>18991230000000</gps_time></data><data><truck_num>T005</truck_num><tran_org_name>cs</tran_org_name><longitude>33.974827</longitude><latitude>113.22988</latitude><curr_speed>0.0</curr_speed><curr_pos>河南省 平顶山市 郏县 行政路 郏县公路运输管理所东65米</curr_pos><direction>157</direction><gps_time>18991230000000</gps_time></data><data><truck_num>T006</truck_num><tran_org_name>cs</tran_org_name><longitude>34.042362</longitude><latitude>113.31137</latitude><curr_speed>0.0</curr_speed><curr_pos>河南省 平顶山市 郏县 省道２３１沿线 狮东村东南628米</curr_pos><direction>6</direction><gps_time>18991230000000</gps_time></data><data><truck_num>扫路120_(008)</truck_num><tran_org_name>20140412cs</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>18991230000000</gps_time></data><data><truck_num>扫路120_(008)</truck_num><tran_org_name>testgroup</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>18991230000000</gps_time></data><data><truck_num>扫路120_(008)</truck_num><tran_org_name>zfcs102</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>18991230000000</gps_time></data><data><truck_num>T008(108)</truck_num><tran_org_name>调度系统cs</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>18991230000000</gps_time></data><data><truck_num>T009(001)</truck_num><tran_org_name>调度系统cs</tran_org_name><longitude>22.5711</longitude><latitude>114.11166</latitude><curr_speed>0.0</curr_speed><curr_pos>广东省 深圳市 北站路、洪湖西路交汇处西北616米 田心庆云花园 田心酒店</curr_pos><direction>168</direction><gps_time>18991230000000</gps_time></data><data><truck_num>T010(056)</truck_num><tran_org_name>cs</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>18991230000000</gps_time></data><data><truck_num>陕A5W361(068)</truck_num><tran_org_name>cs</tran_org_name><longitude>31.829033</longitude><latitude>117.43114</latitude><curr_speed>25.0</curr_speed><curr_pos>安徽省 合肥市 肥东县 Ｓ１０５ 中塑装饰公司东南42米</curr_pos><direction>281</direction><gps_time>20141203154810</gps_time></data><data><truck_num>陕A4565(005)</truck_num><tran_org_name>cs</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>19000101000000</gps_time></data><data><truck_num>陕A66681(000)</truck_num><tran_org_name>调度系统cs</tran_org_name><longitude>22.625954</longitude><latitude>114.14698</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>20150408173741</gps_time></data><data><truck_num>星安</truck_num><tran_org_name>ceshi004</tran_org_name><longitude>30.561974</longitude><latitude>114.17106</latitude><curr_speed>0.0</curr_speed><curr_pos>湖北省 武汉市 汉阳区 汉阳大道 喜洋洋双语幼儿园(殷家咀１９８)西221米</curr_pos><direction>0</direction><gps_time>20140626103316</gps_time></data><data><truck_num>雅驯公开版</truck_num><tran_org_name>testgroup</tran_org_name><longitude>35.06548</longitude><latitude>118.34136</latitude><curr_speed>0.0</curr_speed><curr_pos>山东省 临沂市 兰山区 解放路 步森北22米</curr_pos><direction>131</direction><gps_time>20140820154356</gps_time></data><data><truck_num>rtwf</truck_num><tran_org_name>ceshi004</tran_org_name><longitude>36.798103</longitude><latitude>118.28783</latitude><curr_speed>37.064</curr_speed><curr_pos>山东省 淄博市 临淄区 泰山路 山东天鹤塑胶公司(南一路２号)南427米</curr_pos><direction>10</direction><gps_time>20141014152929</gps_time></data><data><truck_num>护卫星</truck_num><tran_org_name>ceshi004</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>20141016172012</gps_time></data><data><truck_num>yx</truck_num><tran_org_name>zfcs102</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>19000101000000</gps_time></data><data><truck_num>gt02</truck_num><tran_org_name>Test4</tran_org_name><longitude>41.296326</longitude><latitude>123.74806</latitude><curr_speed>0.0</curr_speed><curr_pos>辽宁省 本溪市 平山区 滨河立交桥 本钢集团西20米</curr_pos><direction>264</direction><gps_time>20141120104206</gps_time></data><data><truck_num>xa1</truck_num><tran_org_name>调度系统cs</tran_org_name><longitude>35.961452</longitude><latitude>120.21843</latitude><curr_speed>10.0</curr_speed><curr_pos></curr_pos><direction>251</direction><gps_time>20141205102707</gps_time></data><data><truck_num>1106</truck_num><tran_org_name>调度系统cs</tran_org_name><longitude>36.31748</longitude><latitude>120.32108</latitude><curr_speed>0.0</curr_speed><curr_pos>山东省 青岛市 城阳区 青大十一号路 华电瑞通南75米</curr_pos><direction>208</direction><gps_time>20141121085529</gps_time></data><data><truck_num>gt06</truck_num><tran_org_name>ceshi004</tran_org_name><longitude>35.956158</longitude><latitude>120.17907</latitude><curr_speed>1.0</curr_speed><curr_pos>山东省 青岛市 黄岛区 富春江路 中国光大银行ＡＴＭ东北2米</curr_pos><direction>0</direction><gps_time>20141202175243</gps_time></data><data><truck_num>台湾1</truck_num><tran_org_name>Test4</tran_org_name><longitude>25.057001</longitude><latitude>121.47101</latitude><curr_speed>0.0</curr_speed><curr_pos>No. 1  Alley 1  Lane 1  Section 1  Sample Road  Sample District  Sample City  Taiwan 000</curr_pos><direction>196</direction><gps_time>20141203175630</gps_time></data><data><truck_num>台湾2</truck_num><tran_org_name>Test4</tran_org_name><longitude>25.057032</longitude><latitude>121.471</latitude><curr_speed>0.0</curr_speed><curr_pos>No. 2  Alley 1  Lane 1  Section 1  Sample Road  Sample District  Sample City  Taiwan 000</curr_pos><direction>0</direction><gps_time>20141203175607</gps_time></data><data><truck_num>京1GZU3</truck_num><tran_org_name>ceshi004</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>19000101000000</gps_time></data><data><truck_num>银雀</truck_num><tran_org_name>ceshi004</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>19000101000000</gps_time></data><data><truck_num>S</truck_num><tran_org_name>Test4</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>19000101000000</gps_time></data><data><truck_num>雅驯</truck_num><tran_org_name>zfcs102</tran_org_name><longitude>35.064896</longitude><latitude>118.34187</latitude><curr_speed>0.0</curr_speed><curr_pos>山东省 临沂市 兰山区 解放路 金鹰天宇车辆商场南47米</curr_pos><direction>0</direction><gps_time>20141222103844</gps_time></data><data><truck_num>京1GZU8612</truck_num><tran_org_name>cs</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>19000101000000</gps_time></data><data><truck_num>李四</truck_num><tran_org_name>zfcs102</tran_org_name><longitude>0.0</longitude><latitude>0.0</latitude><curr_speed>0.0</curr_speed><curr_pos></curr_pos><direction>0</direction><gps_time>19000101000000</gps_time></data><data><truck_num>谷米</truck_num><tran_org_name>zfcs102</tran_org_name><longitude>34.41133</longitude><latitude>115.64377</latitude><curr_speed>0.0</curr_speed><curr_pos>河南省 商丘市 睢阳区 华夏路 星期８量贩式ＫＴＶ(商丘现代男科医院南１１０米路西)东10米</curr_pos><direction>0</direction><gps_time>20150313135343</gps_time></data><data><truck_num>jt808</truck_num><tran_org_name>zfcs102</tran_org_name><longitude>30.117653</longitude><latitude>109.20501</latitude><curr_speed>67.0</curr_speed><curr_pos>湖北省 恩施土家族苗族自治州 恩施市 恩利</curr_pos><direction>30</direction><gps_time>20150721151829</gps_time></data><data><truck_num>对讲1</truck_num><tran_org_name>Test4</tran_org_name><longitude>34.22312</longitude><latitude>108.88757</latitude><curr_speed>0.0</curr_speed><curr_pos>陕西省 西安市 雁塔区 沣惠南路 成都银行西安分行(沣惠南路与科技三路交汇处西北角唐沣国际广场Ｄ栋)西北8米</curr_pos><direction>259</direction><gps_time>20150723163916</gps_time></data><data><truck_num>对讲2</truck_num><tran_org_name>Test4</tran_org_name><longitude>34.22441</longitude><latitude>108.888176</latitude><curr_speed>0.0</curr_speed><curr_pos>陕西省 西安市 雁塔区 沣惠南路 泰华·金贸国际东北50米</curr_pos><direction>0</direction><gps_time>20150724143046</gps_time></data><data><truck_num>测A12345</truck_num><tran_org_name>testgroup</tran_org_name><longitude>37.41158</longitude><latitude>109.48044</latitude><curr_speed>61.0</curr_speed><curr_pos>陕西省 延安市 子长县 石玉路</curr_pos><direction>19</direction><gps_time>20150701101451</gps_time></data></datalist></dataset>";
		
			
			
		// The marker becomes both ws_mark and the prefix of msg_id, and transCarGpsInfoOrder goes
		// into ws_method.
		String strXml = getXml(li,"CYZY_ESB_ZW_GpsOrder","transCarGpsInfoOrder");
		
		System.out.println("strXml="+strXml);
		// getXml returns "" only for a null or empty list, so this test skips the SOAP call when
		// there is nothing to send. With three records it always passes here.
		if(!"".equals(strXml)) {
			Service service = new Service();
			Call call = (Call) service.createCall();
			
			// Reads the endpoint loaded by loadSettings, so a missing setting shows up only at
			// this point.
			call.setTargetEndpointAddress(MyApplicationContextUtil.soapUrl);
			// The first QName argument is the operation's namespace and the second its local name.
			call.setOperationName(new QName("http://tobacco/ind/cyzy/proxyESB/Service", "transServices"));
			call.addParameter(new QName("reqXml"), XMLType.XSD_STRING,ParameterMode.IN); // 接口的参数
			call.setReturnType(org.apache.axis.Constants.XSD_STRING); // 设置返回类型
			
			// Same call setup as in send, with the namespace and parameter name fixed here instead of
			// passed in.
			call.setEncodingStyle(null);
			// The one-element array matches the single reqXml parameter declared above. The reply
			// is cast to String because the return type was set to xsd:string.
			String result = (String) call.invoke(new Object[] { strXml });
			System.out.println(result);
		}
	}
	
	/**
	 * Posts the records to an endpoint chosen by the caller. wsqname and wsqfun form the
	 * operation's qualified name, wsqparam names the single string parameter, and biaoshi becomes
	 * the message marker inside the XML. A null list returns at once, and an empty list makes
	 * getXml return "", so no call is made. Any exception from building or invoking is printed and
	 * swallowed, so the caller gets no signal of failure and no reply value.
	 */
	public static void send(List<GpsInfo> GpsInfoList,String wsurl,String wsqname,String wsqfun,String wsqparam,String biaoshi){
		if(GpsInfoList==null) {
			return ;
		}
		try {
		 
			// ws_method in the XML is always transCarGpsInfoOrder here, whatever operation name
			// wsqfun selects for the SOAP call itself.
			String strXml = getXml(GpsInfoList,biaoshi, "transCarGpsInfoOrder");
			out.println("strXml="+strXml);
			if(!"".equals(strXml)) {
				Service service = new Service();
				Call call = (Call) service.createCall();
				
				call.setTargetEndpointAddress(wsurl);
				// wsqname is the namespace and wsqfun the local operation name, matching the fixed
				// pair used in main.
				call.setOperationName(new QName(wsqname, wsqfun));
				// The parameter name must match what the remote operation expects, because the XML
				// is passed positionally as the only argument.
				call.addParameter(new QName(wsqparam), XMLType.XSD_STRING,ParameterMode.IN); // 接口的参数
				call.setReturnType(org.apache.axis.Constants.XSD_STRING); // 设置返回类型
				call.setEncodingStyle(null);
				// As in main, the XML string is the only element of the argument array, and the
				// reply is read as a String.
				String result = (String) call.invoke(new Object[] { strXml });
				out.println(result);
			}
		} catch(Exception ex) {
			// Failures stop here, and nothing is rethrown to the caller.
			ex.printStackTrace();
		}
	}
	
	
	
	/**
	 * Serializes a list of GpsInfo records into the dataset XML string, or returns "" when the
	 * list is null or empty. The list is raw, and each element is cast to GpsInfo, so any other
	 * element type throws ClassCastException before any output is produced. The head children are
	 * written in a fixed order: msg_id, empty state_code and state_desc, ws_mark from biaoshi,
	 * ws_method from wsqfun, ws_param "xml", curr_time and curr_user "esbuser".
	 */
	@SuppressWarnings("rawtypes") 
	public static String getXml(List gil,String biaoshi,String wsqfun) {
		String strXml = "";
		GpsInfo gi = null;
		if(gil!=null&&gil.size()>0) {
			
			//以下构造时间
			Calendar c = Calendar.getInstance();    
			// Formats the time to the second, for example "2015-07-24 15:06:24", and stores it in
			// curr_time.
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" ); 
			String curr_time = f.format(c.getTime()).toString(); 
			
			// The head is attached to the root before the datalist, which keeps head first in the
			// serialized output.
			Document document = new Document(new Element("dataset"));
			
			Element elementHead = new Element("head");
			document.getRootElement().addContent(elementHead);
			//以下构造时间
			Calendar c3 = Calendar.getInstance();    
			// msg_id is the marker followed by a 17-digit timestamp down to the millisecond. For
			// example, marker "CYZY_ESB_ZW_GpsOrder" at 15:06:24.751 on 2015-07-24 gives
			// "CYZY_ESB_ZW_GpsOrder20150724150624751". This clock reading is separate from the one
			// used for curr_time, so the two values come from two reads.
			SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMddHHmmssSSS" ); 
			String timestamp = f3.format(c3.getTime());
			Element etemp01 = new Element("msg_id");
			etemp01.addContent(biaoshi+timestamp);
			elementHead.addContent(etemp01);
			
			// state_code and state_desc are written with empty text, so the tags appear in the
			// message with no value.
			Element etemp02 = new Element("state_code");
			etemp02.addContent("");
			elementHead.addContent(etemp02);
			
			Element etemp03 = new Element("state_desc");
			etemp03.addContent("");
			elementHead.addContent(etemp03);
			
			// The same biaoshi value used as the msg_id prefix is repeated here on its own.
			Element etemp04 = new Element("ws_mark");
			etemp04.addContent(biaoshi);
			elementHead.addContent(etemp04);
			
			Element etemp05 = new Element("ws_method");
			etemp05.addContent(wsqfun);
			elementHead.addContent(etemp05);
			
			// ws_param is the constant "xml", independent of the parameter name that send uses for
			// the SOAP call.
			Element etemp06 = new Element("ws_param");
			etemp06.addContent("xml");
			elementHead.addContent(etemp06);
			
			Element etemp07 = new Element("curr_time");
			etemp07.addContent(curr_time);
			elementHead.addContent(etemp07);
			
			// curr_user is the constant "esbuser" for every message.
			Element etemp08 = new Element("curr_user");
			etemp08.addContent("esbuser");
			elementHead.addContent(etemp08);


			// All records go under this one datalist, which is added after the head is complete.
			Element elementDataList = new Element("datalist");
			document.getRootElement().addContent(elementDataList);
			
			// Adds one data element per record, in list order. Each data element has eight
			// children in a fixed order, from truck_num through gps_time, and every child's text
			// is the getter's string unchanged.
			for(int i=0; i< gil.size(); i++) {
				
				// The cast happens per element, so a bad element partway through aborts the whole
				// build and nothing is returned.
				gi = (GpsInfo) gil.get(i);
				Element elementData0 = new Element("data");
				elementDataList.addContent(elementData0);
				
				// The element names below are the field names the receiving side reads, so
				// renaming one changes the message format.
				Element elementData01 = new Element("truck_num");
				elementData01.addContent(gi.getTruck_num());
				elementData0.addContent(elementData01);
				
				
				Element elementData02= new Element("tran_org_name");
				elementData02.addContent(gi.getTran_org_name());
				elementData0.addContent(elementData02);
				
				Element elementData03= new Element("longitude");
				elementData03.addContent(gi.getLongitude());
				elementData0.addContent(elementData03);
				
				Element elementData04= new Element("latitude");
				elementData04.addContent(gi.getLatitude());
				elementData0.addContent(elementData04);
				
				Element elementData05= new Element("curr_speed");
				elementData05.addContent(gi.getCurr_speed());
				elementData0.addContent(elementData05);
				
				Element elementData06= new Element("curr_pos");
				elementData06.addContent(gi.getCurr_pos());
				elementData0.addContent(elementData06);
				
				Element elementData07= new Element("direction");
				elementData07.addContent(gi.getDirection());
				elementData0.addContent(elementData07);
				
				Element elementData08= new Element("gps_time");
				elementData08.addContent(gi.getGps_time());
				elementData0.addContent(elementData08);
			}
			Format format = Format.getPrettyFormat();
			format.setEncoding("gbk");
			// Serializes the whole document, including the XML declaration, into one string using
			// the outputter's default settings.
			XMLOutputter outp = new XMLOutputter();
			strXml = outp.outputString(document);
			return strXml;
		}
		
		// Reached only for a null or empty list. Both callers compare the result to "" to decide
		// whether to call the service.
		return "";
	}

	
	
}
