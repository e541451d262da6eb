<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Resources to grant</title></head>
<body>
<h3>Resources to grant</h3>
<c:set var="readOnly" value="${true}"/>
<%@ include file="resources.jspf" %>
<form action="<c:url value='/RoleController.do'/>" method="get">
	<input type="hidden" name="method" value="getResourceByRoleTop"/>
	<p>Role id: <input type="text" name="roleId"/> Resource id: <input type="text" name="id" value="0"/>
	<input type="submit" value="Show the role's resources"/></p>
</form>
</body>
</html>
