<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- loginAction.login_custtom: vehicle logged in by its plate (flag, msg, data = [loginUser]) --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>mygpsonline</title></head>
<body>
<s:if test="flag">
	<p><s:property value="data[0].userName"/></p>
	<p>id: <s:property value="data[0].id"/>, serverid: <s:property value="data[0].serverId"/>, key: <s:property value="data[0].key"/></p>
	<p><a href="${pageContext.request.contextPath}/">mygpsonline</a></p>
</s:if>
<s:else>
	<p><s:property value="msg"/></p>
</s:else>
</body>
</html>
