<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- vehicleAction.carOwnerWin forwards here: request carOwner (CarOwner), vhcId --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>车主资料</title></head>
<body>
<p>车辆：<s:property value="#request.vhcId"/></p>
<p>姓名：<s:property value="#request.carOwner.name"/> <s:property value="#request.carOwner.sex"/></p>
<p>身份证：<s:property value="#request.carOwner.idCard"/></p>
<p>电话：<s:property value="#request.carOwner.phone"/> <s:property value="#request.carOwner.mobile"/></p>
<p>邮箱：<s:property value="#request.carOwner.email"/></p>
</body>
</html>
