<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Online users</title></head>
<body>
<h3>Online users</h3>
<form action="<c:url value='/OnlineUserController.do'/>" method="get">
	<input type="hidden" name="method" value="findOnlineUser"/>
	<p>Login name contains: <input type="text" name="usName"/>
	page <input type="text" name="page" value="1" size="3"/> rows <input type="text" name="rows" value="10" size="3"/>
	<input type="submit" value="List"/></p>
</form>
<form action="<c:url value='/OnlineUserController.do'/>" method="post" onsubmit="return splitIds(this, 'usNames')">
	<input type="hidden" name="method" value="offline"/>
	<p>Login names to sign off (comma separated): <input type="text" name="usNames" size="40"/> <input type="submit" value="Sign off"/></p>
</form>
<%@ include file="ids.jspf" %>
</body>
</html>
