<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>User roles</title></head>
<body>
<h3>User roles</h3>
<form action="<c:url value='/UserController.do'/>" method="get">
	<input type="hidden" name="method" value="getUserAuthRoles"/>
	<p>User id: <input type="text" name="userId" value="<c:out value='${param.userId}'/>"/>
	<input type="submit" value="Show the user's roles"/></p>
</form>
<form action="<c:url value='/UserController.do'/>" method="post" onsubmit="return splitIds(this, 'roleIds')">
	<input type="hidden" name="method" value="userAuthRole"/>
	<p>User id: <input type="text" name="userId" value="<c:out value='${param.userId}'/>"/></p>
	<p>Role ids (comma separated): <input type="text" name="roleIds" size="60"/></p>
	<p><input type="submit" value="Grant"/></p>
</form>
<%@ include file="ids.jspf" %>
</body>
</html>
