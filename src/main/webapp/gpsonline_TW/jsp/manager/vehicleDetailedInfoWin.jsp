<%-- same page as gpsonline/jsp/manager/vehicleDetailedInfoWin.jsp --%><jsp:forward page="/gpsonline/jsp/manager/vehicleDetailedInfoWin.jsp"/>
