<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- huowuAction.updateStatus: the shipment was not signed yet; flag = whether the new status was saved --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width"><title>货单</title></head>
<body>
<p>单号：<s:property value="ids"/></p>
<s:if test="flag"><p>货单状态已更新。</p></s:if>
<s:else><p>货单状态更新失败。</p></s:else>
</body>
</html>
