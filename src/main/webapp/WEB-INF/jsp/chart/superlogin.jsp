<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- chartAction: super administrator login (input of view, and the page after out) --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>mygpsonline</title></head>
<body>
<s:fielderror/>
<form action="${pageContext.request.contextPath}/chart/chartAction_view.action" method="post">
	<input type="text" name="lu.userName"/>
	<input type="password" name="lu.password"/>
	<input type="submit" value="登录"/>
</form>
</body>
</html>
