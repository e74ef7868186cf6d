<%-- same page as gpsonline/jsp/manager/driverUpdateWin.jsp --%><jsp:forward page="/gpsonline/jsp/manager/driverUpdateWin.jsp"/>
