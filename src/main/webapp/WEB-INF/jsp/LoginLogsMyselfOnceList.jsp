<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Login history</title></head>
<body>
<h3>Login history</h3>
<form action="<c:url value='/LoginLogsController.do'/>" method="get">
	<input type="hidden" name="method" value="listMyselfOnce"/>
	<p>From <input type="text" name="startTime" size="10"/> to <input type="text" name="endTime" size="10"/> (yyyy-MM-dd, optional)</p>
	<p>
	page <input type="text" name="page" value="1" size="3"/> rows <input type="text" name="rows" value="10" size="3"/>
	<input type="submit" value="List"/></p>
</form>
</body>
</html>
