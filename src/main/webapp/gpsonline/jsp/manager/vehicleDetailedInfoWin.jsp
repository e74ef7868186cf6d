<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- vehicleAction.vehicleDetailedInfoWin forwards here: request vehicle (VehicleDetailedInfo), vehicleId, vehicleName, dictionary --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>车辆详情</title></head>
<body>
<p><s:property value="#request.vehicleName"/> (<s:property value="#request.vehicleId"/>)</p>
<p>车牌：<s:property value="#request.vehicle.vehcode"/></p>
<p>品牌：<s:property value="#request.vehicle.vehBrand"/> <s:property value="#request.vehicle.vehtype"/></p>
<p>VIN：<s:property value="#request.vehicle.vin"/></p>
<p>单位：<s:property value="#request.vehicle.companyname"/></p>
<p><s:property value="#request.dictionary"/></p>
</body>
</html>
