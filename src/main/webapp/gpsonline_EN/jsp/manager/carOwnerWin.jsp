<%-- same page as gpsonline/jsp/manager/carOwnerWin.jsp --%><jsp:forward page="/gpsonline/jsp/manager/carOwnerWin.jsp"/>
