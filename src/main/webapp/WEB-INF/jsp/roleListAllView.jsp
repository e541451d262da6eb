<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Organization roles</title></head>
<body>
<h3>Organization roles</h3>
<form action="<c:url value='/RoleController.do'/>" method="get">
	<input type="hidden" name="method" value="list"/>
	<p>Organization id (optional): <input type="text" name="orgId"/></p>
	<p>Columns: <input type="text" name="queryColumns" value="objId,chName,enName,type,status" size="40"/>
	page <input type="text" name="page" value="1" size="3"/> rows <input type="text" name="rows" value="10" size="3"/>
	<input type="submit" value="List"/></p>
</form>
<p><a href="<c:url value='/RoleController.do?method=toCreateRoleFormView'/>">New role</a></p>
<form action="<c:url value='/RoleController.do'/>" method="get">
	<p>Role id: <input type="text" name="objId"/>
	<button type="submit" name="method" value="toShowDetail">Show</button>
	<button type="submit" name="method" value="toUpdateRoleFormView">Edit</button></p>
</form>
<form action="<c:url value='/RoleController.do'/>" method="post">
	<input type="hidden" name="method" value="deleteRole"/>
	<p>Role id: <input type="text" name="roleId"/> <input type="submit" value="Delete"/></p>
</form>
</body>
</html>
