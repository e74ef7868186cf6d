<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- huowuAction.updateStatus: the shipment is already signed for --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width"><title>货单</title></head>
<body>
<p>单号：<s:property value="ids"/></p>
<p>该货单已经被签收。</p>
</body>
</html>
