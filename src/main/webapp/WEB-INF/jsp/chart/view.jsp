<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- chartAction.view: logged in as super administrator (session "superlogin"); the counts come from ollist as JSON --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>mygpsonline</title></head>
<body>
<p><s:property value="#session.superlogin.userName"/>
	<a href="${pageContext.request.contextPath}/chart/chartAction_out.action">退出</a></p>
<form action="${pageContext.request.contextPath}/chart/chartAction_ollist.action" method="get">
	<input type="text" name="rf.st" placeholder="yyyy-MM-dd"/>
	<input type="text" name="rf.ed" placeholder="yyyy-MM-dd"/>
	<input type="submit" value="在线统计"/>
</form>
</body>
</html>
