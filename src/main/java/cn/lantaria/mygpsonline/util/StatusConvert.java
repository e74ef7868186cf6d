/*
 * Translates Chinese device status and error text into English by fixed substring and regex
 * replacement; both methods are static and keep no state between calls. convertExtoBs handles a
 * single message phrase. convertTus runs a long ordered chain in which each step rewrites the
 * output of the step before it. Longer phrases generally sit above shorter ones they contain, and
 * lookarounds hold a few phrases back for rules further down. A tidy pass then joins comma
 * separators around "Alarm" and parentheses, and a final trim drops one trailing comma or
 * comma-space.
 */
package cn.lantaria.mygpsonline.util;

public class StatusConvert {
	/**
	 * Returns the text with one fixed phrase swapped for an English sentence wherever it occurs;
	 * any other text comes back as is, and null gives null.
	 */
	public static String convertExtoBs(String msg) {
		if (msg == null) {
			return null;
		}
		// The indexOf guard only skips the call when the phrase is absent; String.replace would
		// return the same content anyway in that case.
		if (msg.indexOf("请删除客户绑定的监控员") > -1) {
			msg = msg.replace("请删除客户绑定的监控员", "Pls. delete the relative client first.");
		}
		return msg;
	}

	/**
	 * Translates device status text by running fixed substring replacements in this exact order,
	 * each on the result of the one before. Text with no matching rule passes through unchanged,
	 * and null returns null. Each rule only sees text the earlier rules left untouched. So a
	 * longer phrase has to be replaced before any rule for a shorter piece of it, or that rule has
	 * to skip it (a lookaround in its pattern), or it gets split into pieces. Rules that append
	 * ", " leave separators for the tidy step and the trim at the end.
	 */
	public static String convertTus(String status) {
		if (status == null) {
			return null;
		}
		if (status.indexOf("升级程序") > -1) {
			status = status.replace("升级程序", "upgrade firmware ");
		}
		if (status.indexOf("设置控制输出") > -1) {
			status = status.replace("设置控制输出", "Set output control");
		}
		if (status.indexOf("获取报警设置") > -1) {
			status = status.replace("获取报警设置", "get alarm setting");
		}
		// This phrase holds both 报警 and 围栏, so it has to run before their own rules further down,
		// or it would come out split into two translated pieces.
		if (status.indexOf("设置报警和电子围栏") > -1) {
			status = status.replace("设置报警和电子围栏", "set Alarm");
		}
		if (status.indexOf("获取来电应答") > -1) {
			status = status.replace("获取来电应答", "Get incoming calls");
		}
		if (status.indexOf("读取来电应答短信回复地图链接") > -1) {
			status = status.replace("读取来电应答短信回复地图链接", "answer call by SMS map link ");
		}
		if (status.indexOf("读取来电应答接听所有来电") > -1) {
			status = status.replace("读取来电应答接听所有来电", "answer all call ");
		}
		if (status.indexOf("设置授权码") > -1) {
			status = status.replace("设置授权码", "set authorized number ");
		}
		if (status.indexOf("读取设备授权码") > -1) {
			status = status.replace("读取设备授权码", "read authorized number ");
		}
		if (status.indexOf("设置来电应答") > -1) {
			status = status.replace("设置来电应答", "set call answer way ");
		}
		if (status.indexOf("服务器设置") > -1) {
			status = status.replace("服务器设置", "server setting ");
		}
		if (status.indexOf("当前设置为") > -1) {
			status = status.replace("当前设置为", "current setting is ");
		}
		if (status.indexOf("连续回报") > -1) {
			status = status.replace("连续回报", "continuous report ");
		}
		if (status.indexOf("运行上报") > -1) {
			status = status.replace("运行上报", "run report ");
		}
		if (status.indexOf("硬件版本号") > -1) {
			status = status.replace("硬件版本号", "device version ");
		}
		if (status.indexOf("获取图片") > -1) {
			status = status.replace("获取图片", "get pic ");
		}
		if (status.indexOf("摄像头ID") > -1) {
			status = status.replace("摄像头ID", "camera ID ");
		}
		if (status.indexOf("设备行为指令") > -1) {
			status = status.replace("设备行为指令", "device behavior cmd ");
		}
		if (status.indexOf("修改密码") > -1) {
			status = status.replace("修改密码", "change password ");
		}
		if (status.indexOf("已触发") > -1) {// Triggered
			status = status.replace("已触发", "triggered");
		}
		if (status.indexOf("低压") > -1) {
			status = status.replace("低压", "Low Voltage");
		}
		if (status.indexOf("断油状态") > -1) {
			status = status.replace("断油状态", "Fuel-Cut, ");
		}
		if (status.indexOf("已上锁") > -1) {
			status = status.replace("已上锁", "Locked");
		}
		if (status.indexOf("高温") > -1) {
			status = status.replace("高温", "high temperature ");
		}
		if (status.indexOf("高温") > -1) {
			status = status.replace("高温", "high temperature ");
		}
		if (status.indexOf("读卡") > -1) {
			status = status.replace("读卡", "read");
		}
		// Must stay above the 时 rule further down, like 超时 does, or "实时" would become "实 hour "
		// instead of "Real-time ".
		if (status.indexOf("实时") > -1) {
			status = status.replace("实时", "Real-time ");
		}
		// A status of just "ACC点火" becomes "ACC ON, " here and "ACC ON" after the final trim.
		if (status.indexOf("ACC点火") > -1) {
			status = status.replace("ACC点火", "ACC ON, ");
		}
		if (status.indexOf("ACC熄火") > -1) {
			status = status.replace("ACC熄火", "ACC Off, ");
		}
		if (status.indexOf("无状态信息") > -1) {
			status = status.replace("无状态信息", "Null status ");
		}
		if (status.indexOf("未定位") > -1) {
			status = status.replace("未定位", "Unposition, ");
		}
		// The combined phrase runs before the separate 不在线, 停车 and 超时 rules. "不在线 停车超时" becomes
		// "Offline, Over Time Parking, ", whereas split handling would give "Offline, Parking
		// Overtime, ".
		if (status.indexOf("不在线 停车超时") > -1) {
			status = status.replace("不在线 停车超时", "Offline, Over Time Parking, ");
		}
		if (status.indexOf("不在线") > -1) {
			status = status.replace("不在线", "Offline, ");
		}
		if (status.indexOf("翻斗复位") > -1) {
			status = status.replace("翻斗复位", "Skip reset, ");
		}
		if (status.indexOf("翻斗升起") > -1) {
			status = status.replace("翻斗升起", "Skip to rise, ");
		}
		if (status.indexOf("电瓶拆除报警") > -1) {
			status = status.replace("电瓶拆除报警", "Main Power Cut Off Warning, ");
		}
		if (status.indexOf("省电模式上报") > -1) {
			status = status.replace("省电模式上报", "Power saving mode, ");
		}
		if (status.indexOf("进入静止状态") > -1) {
			status = status.replace("进入静止状态", "Going to stoping status, ");
		}
		if (status.indexOf("传送字幕成功") > -1) {
			status = status.replace("传送字幕成功", "Word send succeed, ");
		}
		if (status.indexOf("紧急报警") > -1) {
			status = status.replace("紧急报警", "SOS Worning, ");
		}
		if (status.indexOf("终端主电源掉电") > -1) {
			status = status.replace("终端主电源掉电", "Main power lost, ");
		}
		if (status.indexOf("天线短路") > -1) {
			status = status.replace("天线短路", "Antenna short, ");
		}
		// The lookahead leaves 停车 alone when 点火 follows, so "停车点火" survives for its own rule
		// further down and becomes "Stop ignition, ". "停车超时" becomes "Parking " here and "Parking
		// Overtime, " after the next rule.
		if (status.indexOf("停车") > -1) {
			status = status.replaceAll("停车(?!点火)", "Parking ");
		}
		if (status.indexOf("超时") > -1) {
			status = status.replace("超时", "Overtime, ");
		}
		if (status.indexOf("内置") > -1) {
			status = status.replace("内置", "inbuilt ");
		}
		if (status.indexOf("正在充电") > -1) {
			status = status.replace("正在充电", "Recharging, ");
		}
		if (status.indexOf("外接电源连接正常") > -1) {
			status = status.replace("外接电源连接正常", "External power connected, ");
		}
		// Placed before both the 基站 and 数据 rules, so "基站数据" becomes "LBS " rather than "base
		// station data ".
		if (status.indexOf("基站数据") > -1) {
			status = status.replace("基站数据", "LBS ");
		}
		if (status.indexOf("基站") > -1) {
			status = status.replace("基站", "base station ");
		}
		if (status.indexOf("补发数据") > -1) {
			status = status.replace("补发数据", "Memory Data, ");
		}
		if (status.indexOf("数据") > -1) {
			status = status.replace("数据", "data ");
		}
		if (status.indexOf("卫星") > -1) {
			status = status.replace("卫星", "Satellite ");
		}
		// Runs before the general 定位 rule. "无效定位" becomes "GPS invalid, ", which the final trim
		// reduces to "GPS invalid".
		if (status.indexOf("无效定位") > -1) {
			status = status.replace("无效定位", "GPS invalid, ");
		}
		// The lookbehind skips 定位 inside 无特定位置, so that phrase reaches its later rule whole and
		// becomes "No special location ".
		if (status.indexOf("定位") > -1) {
			status = status.replaceAll("(?<!无特)定位", "location ");
		}
		if (status.indexOf("震动报警") > -1) {
			status = status.replace("震动报警", "Vibration Alarm, ");
		}
		if (status.indexOf("疲劳驾驶") > -1) {
			status = status.replace("疲劳驾驶", "Fatigue driving, ");
		}
		if (status.indexOf("急刹车") > -1) {
			status = status.replace("急刹车", "Harsh brake, ");
		}
		if (status.indexOf("急启动") > -1) {
			status = status.replace("急启动", "Harsh start, ");
		}
		if (status.indexOf("左急转弯") > -1) {
			status = status.replace("左急转弯", "Harsh turn left, ");
		}
		if (status.indexOf("右急转弯") > -1) {
			status = status.replace("右急转弯", "Harsh turn right, ");
		}
		if (status.indexOf("掉线") > -1) {
			status = status.replace("掉线", "Offline, ");
		}
		if (status.indexOf("电量") > -1) {
			status = status.replace("电量", "Battery level ");
		}
		if (status.indexOf("车辆加油") > -1) {
			status = status.replace("车辆加油", "Fuel Increased, ");
		}
		// A one-character rule replaces that character everywhere still untranslated, including
		// inside longer phrases, except the two area phrases it skips (their rules are further
		// down). Any other phrase containing it must be placed above this line.
		if (status.indexOf("出") > -1) {
			status = status.replaceAll("出(?!区域|简单区域)", "Exit ");
		}
		if (status.indexOf("围栏") > -1) {
			status = status.replace("围栏", "Geo-fence, ");
		}
		if (status.indexOf("工作模式") > -1) {
			status = status.replace("工作模式", "work mode ");
		}
		// The lookahead keeps 车门关闭 intact for its later rule, which produces "Door Close ".
		if (status.indexOf("车门") > -1) {
			status = status.replaceAll("车门(?!关闭)", "door ");
		}
		if (status.indexOf("已解锁") > -1) {
			status = status.replace("已解锁", "Unlocked, ");
		}
		if (status.indexOf("断电状态") > -1) {
			status = status.replace("断电状态", "Power-Cut, ");
		}
		if (status.indexOf("主电开") > -1) {
			status = status.replace("主电开", "Acc on, ");
		}
		if (status.indexOf("主电关") > -1) {
			status = status.replace("主电关", "Acc off, ");
		}
		if (status.indexOf("前门开") > -1) {
			status = status.replace("前门开", "Front door open, ");
		}
		if (status.indexOf("原地设防") > -1) {
			status = status.replace("原地设防", "In-situ defense, ");
		}
		// Each lookbehind prefix names a phrase that has its own rule further down. Those
		// occurrences are left as Chinese here, and the second 报警 rule near the end picks up
		// whatever they leave behind.
		if (status.indexOf("报警") > -1) {
			status = status.replaceAll("(?<!防劫|天线开路|低温|出简单区域)报警", "Alarm, ");
		}
		if (status.indexOf("偏离") > -1) {
			status = status.replace("偏离", "Deviation, ");
		}
		if (status.indexOf("公里") > -1) {
			status = status.replace("公里", " km ");
		}
		// replaceAll takes a regular expression. These single characters carry no regex meaning,
		// so the result is the same as replace, except that the hour rule skips the one in the
		// ignition-time phrase further down. Any new pattern containing regex symbols would need
		// quoting.
		if (status.indexOf("日") > -1) {
			status = status.replaceAll("日", " day ");
		}
		if (status.indexOf("分") > -1) {
			status = status.replaceAll("分", " minute ");
		}
		if (status.indexOf("时") > -1) {
			status = status.replaceAll("(?<!点火工作)时", " hour ");
		}
		if (status.indexOf("停车点火") > -1) {
			status = status.replace("停车点火", "Stop ignition, ");
		}
		if (status.indexOf("油量信号异常") > -1) {
			status = status.replace("油量信号异常", "Amount of oil abnormal signal, ");
		}
		if (status.indexOf("漏油") > -1) {
			status = status.replace("漏油", "Oil leak, ");
		}
		if (status.indexOf("约") > -1) {
			status = status.replace("约", "About ");
		}
		// Phrases containing 升, such as 升级程序 and 翻斗升起, are translated above and must stay there.
		// "约5升" becomes "About 5升" and then "About 5L ".
		if (status.indexOf("升") > -1) {
			status = status.replace("升", "L ");
		}

		// Pulls "Alarm" onto the word before it. "围栏报警" becomes "Geo-fence, Alarm, " through the
		// two rules above, then "Geo-fence Alarm , " here, and "Geo-fence Alarm " after the final
		// trim.
		if (status.indexOf(", Alarm") > -1) {
			status = status.replace(", Alarm", " Alarm ");
		}
		if (status.indexOf(", Warning") > -1) {
			status = status.replace(", Warning", " Warning ");
		}
		// Has to run before the general ", (" rule below. "围栏报警(1)" reaches this point as
		// "Geo-fence Alarm , (1)" and becomes "Geo-fence Alarm (1)". The general rule alone would
		// leave two spaces before the parenthesis.
		if (status.indexOf("Alarm , (") > -1) {
			status = status.replace("Alarm , (", "Alarm (");
		}

		// "围栏(1)" becomes "Geo-fence, (1)" at the geo-fence rule and "Geo-fence (1)" here.
		if (status.indexOf(", (") > -1) {
			status = status.replace(", (", " (");
		}
		if (status.indexOf("超速") > -1) {
			status = status.replace("超速", "Speeding ");
		}

		if (status.indexOf("ACC 开") > -1) {
			status = status.replace("ACC 开", "ACC ON ");
		}
		if (status.indexOf("备份") > -1) {
			status = status.replace("备份", "Back-up ");
		}
		if (status.indexOf("无特定位置") > -1) {
			status = status.replace("无特定位置", "No special location ");
		}
		if (status.indexOf("车机命令发送失败") > -1) {
			status = status.replace("车机命令发送失败", "Command sending fail ");
		}
		if (status.indexOf("拍照命令成功") > -1) {
			status = status.replace("拍照命令成功", "Photo command success ");
		}
		if (status.indexOf("行驶反转") > -1) {
			status = status.replace("行驶反转", "Driving reverse ");
		}
		if (status.indexOf("摄像头故障") > -1) {
			status = status.replace("摄像头故障", "Camera is failure ");
		}
		if (status.indexOf("命令确认") > -1) {
			status = status.replace("命令确认", "command confirm ");
		}
		// The two longer 车机 phrases are translated above this rule and have to stay above it.
		if (status.indexOf("车机") > -1) {
			status = status.replace("车机", "Device ");
		}
		if (status.indexOf("满载") > -1) {
			status = status.replace("满载", "Full loaded ");
		}
		if (status.indexOf("空车") > -1) {
			status = status.replace("空车", "Empty ");
		}
		if (status.indexOf("在区域") > -1) {
			status = status.replace("在区域", "in Area ");
		}
		// 出区域 reaches this rule only because the lookahead in the one-character 出 rule skips it.
		if (status.indexOf("出区域") > -1) {
			status = status.replace("出区域", "Out Area ");
		}
		if (status.indexOf("空载") > -1) {
			status = status.replace("空载", "empty ");
		}
		if (status.indexOf("载客") > -1) {
			status = status.replace("载客", "Loaded ");
		}
		if (status.indexOf("补发数据") > -1) {
			status = status.replace("补发数据", "Retroactive Data ");
		}
		if (status.indexOf("多边形") > -1) {
			status = status.replace("多边形", "Polygon ");
		}
		if (status.indexOf("卸车") > -1) {
			status = status.replace("卸车", "Unlonding ");
		}
		// This phrase survives the earlier 报警 rule through its lookbehind, so it still matches
		// here and becomes "SOS Warning ". The antenna phrase below relies on the same lookbehind.
		if (status.indexOf("防劫报警") > -1) {
			status = status.replace("防劫报警", "SOS Warning ");
		}
		if (status.indexOf("断油电") > -1) {
			status = status.replace("断油电", "cut fule ");
		}
		if (status.indexOf("恢复油电") > -1) {
			status = status.replace("恢复油电", "recover fule ");
		}
		if (status.indexOf("天线开路报警") > -1) {
			status = status.replace("天线开路报警", "Anttnna Open Circuit ");
		}
		if (status.indexOf("停车停转") > -1) {
			status = status.replace("停车停转", "Stop Turning ");
		}
		if (status.indexOf("发动机运转") > -1) {
			status = status.replace("发动机运转", "Motor Working ");
		}
		if (status.indexOf("发动机停转") > -1) {
			status = status.replace("发动机停转", "Motor Stop ");
		}
		// Stays after the 发动机停转 rule, so that phrase becomes "Motor Stop " rather than "发动机Stop
		// Turning ".
		if (status.indexOf("停转") > -1) {
			status = status.replace("停转", "Stop Turning ");
		}
		if (status.indexOf("搅拌") > -1) {
			status = status.replace("搅拌", "Rabbling ");
		}
		if (status.indexOf("卸料") > -1) {
			status = status.replace("卸料", "Unloading ");
		}
		if (status.indexOf("无效") > -1) {
			status = status.replace("无效", "Invalid ");
		}
		if (status.indexOf("区域设防") > -1) {
			status = status.replace("区域设防", "Area Arming ");
		}
		if (status.indexOf("高温报警(软)") > -1) {
			status = status.replace("高温报警(软)", "High Temperature Warning (Soft) ");
		}
		if (status.indexOf("超速报警") > -1) {
			status = status.replace("超速报警", "Over Speed Warning ");
		}
		if (status.indexOf("超时报警") > -1) {
			status = status.replace("超时报警", "Overtime Warning ");
		}
		if (status.indexOf("超速报警(软)") > -1) {
			status = status.replace("超速报警(软)", "Over Speed Warning (Soft) ");
		}
		// Matches only because the earlier 报警 lookbehind skips 低温. It must run before the 软 rule
		// and the second 报警 rule, which would each take part of it.
		if (status.indexOf("低温报警(软)") > -1) {
			status = status.replace("低温报警(软)", "Low Temperature Warning (Soft) ");
		}
		if (status.indexOf("监听状态") > -1) {
			status = status.replace("监听状态", "Voice Monitoring ");
		}
		if (status.indexOf("停车超时报警") > -1) {
			status = status.replace("停车超时报警", "Over Time Parking Warning ");
		}
		if (status.indexOf("疲劳驾驶") > -1) {
			status = status.replace("疲劳驾驶", "Over Drive ");
		}
		if (status.indexOf("行驶停转") > -1) {
			status = status.replace("行驶停转", "Driving Stop Turning ");
		}
		if (status.indexOf("旋转方向") > -1) {
			status = status.replace("旋转方向", "Direction of rotation ");
		}
		// This phrase survives both the 出 lookahead and the 报警 lookbehind, so it is still whole
		// here.
		if (status.indexOf("出简单区域报警") > -1) {
			status = status.replace("出简单区域报警", "Out of Easy Area Warning ");
		}
		if (status.indexOf("原地设防报警") > -1) {
			status = status.replace("原地设防报警", "Arming, SOS");
		}
		if (status.indexOf("原地设防") > -1) {
			status = status.replace("原地设防", "Arming ");
		}
		if (status.indexOf("后门开启") > -1) {
			status = status.replace("后门开启", "Back Door Open ");
		}
		if (status.indexOf("车门关闭") > -1) {
			status = status.replace("车门关闭", "Door Close ");
		}
		// Placed after every "(软)" phrase rule above, so those phrases are not split.
		if (status.indexOf("软") > -1) {
			status = status.replace("软", "Soft ");
		}
		// Only 报警 occurrences held back by the earlier lookbehind reach this rule, minus the ones
		// a phrase rule has since consumed; they become "Warning " rather than "Alarm, ".
		if (status.indexOf("报警") > -1) {
			status = status.replace("报警", "Warning ");
		}
		if (status.indexOf("停车") > -1) {
			status = status.replace("停车", "Stopping ");
		}
		if (status.indexOf("超时") > -1) {
			status = status.replace("超时", "Overtime ");
		}
		if (status.indexOf("偏离") > -1) {
			status = status.replace("偏离", "Deflect ");
		}
		if (status.indexOf("温度") > -1) {
			status = status.replace("温度", "Temp ");
		}
		if (status.indexOf("电池") > -1) {
			status = status.replace("电池", "Battery ");
		}
		if (status.indexOf("车辆") > -1) {
			status = status.replace("车辆", "Vehicle ");
		}
		if (status.indexOf("反转") > -1) {
			status = status.replace("反转", "Reversion ");
		}
		if (status.indexOf("正转") > -1) {
			status = status.replace("正转", "Forward ");
		}
		if (status.indexOf("不转") > -1) {
			status = status.replace("不转", "Stop Turning ");
		}
		if (status.indexOf("电量") > -1) {
			status = status.replace("电量", "Electric quantity ");
		}
		if (status.indexOf("信号强") > -1) {
			status = status.replace("信号强", "Signal strength ");
		}
		if (status.indexOf("非法开门") > -1) {
			status = status.replace("非法开门", "Illegal to open the door ");
		}
		if (status.indexOf("停止") > -1) {
			status = status.replace("停止", "stop ");
		}
		// The lookbehind in the 时 rule leaves this phrase whole. No earlier rule touches 点火 here,
		// because the ACC and 停车 phrases need their prefix.
		if (status.indexOf("点火工作时间") > -1) {
			status = status.replace("点火工作时间", "ignition time ");
		}
		if (status.indexOf("行驶") > -1) {
			status = status.replace("行驶", "driving ");
		}
		if (status.indexOf("外电电压") > -1) {
			status = status.replace("外电电压", "electric voltage ");
		}
		if (status.indexOf("速度") > -1) {
			status = status.replace("速度", "speed ");
		}
		if (status.indexOf("设定范围外") > -1) {
			status = status.replace("设定范围外", "outside of set the range ");
		}
		if (status.indexOf("内部备用") > -1) {
			status = status.replace("内部备用", "internal spare ");
		}
		if (status.indexOf("低电") > -1) {
			status = status.replace("低电", "low electricity ");
		}
		if (status.indexOf("事件") > -1) {
			status = status.replace("事件", "event ");
		}
		if (status.indexOf("电压") > -1) {
			status = status.replace("电压", "voltage ");
		}
		if (status.indexOf("静止") > -1) {
			status = status.replace("静止", "static ");
		}
		if (status.indexOf("外部供电连接") > -1) {
			status = status.replace("外部供电连接", "external power supply connection ");
		}

		// Drops a single trailing comma, for example "A," becomes "A". The length guards keep
		// substring from getting a negative start on empty or one-character text.
		if (status.length() > 0) {
			if (status.substring(status.length() - 1, status.length()).equals(",")) {
				status = status.substring(0, status.length() - 1);
			}
		}
		// Removes the ", " that many rules append, so "Offline, " becomes "Offline". Only one
		// separator is cut. A trailing space from rules ending in " " stays, as in "Parking ".
		if (status.length() > 1) {
			if (status.substring(status.length() - 2, status.length()).equals(", ")) {
				status = status.substring(0, status.length() - 2);
			}
		}
		return status;
	}
}
