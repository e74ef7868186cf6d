<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- vehicleAction.driverInfoWin forwards here: request data (DriverInfo), vehicleId, vehicleName --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>司机资料</title></head>
<body>
<p><s:property value="#request.vehicleName"/> (<s:property value="#request.vehicleId"/>)</p>
<p>姓名：<s:property value="#request.data.name"/> <s:property value="#request.data.sex"/></p>
<p>身份证：<s:property value="#request.data.idCard"/></p>
<p>电话：<s:property value="#request.data.telhpone"/></p>
<p>驾驶证：<s:property value="#request.data.driverNum"/></p>
<p>从业资格证：<s:property value="#request.data.driverCode"/></p>
</body>
</html>
