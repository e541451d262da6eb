<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Employees</title></head>
<body>
<h3>Employees</h3>
<form action="<c:url value='/EmployeeController.do'/>" method="get">
	<input type="hidden" name="method" value="list"/>
	<p>Organization id (optional): <input type="text" name="orgId"/>
	columns <input type="text" name="queryColumns" value="objId,name,email" size="30"/>
	page <input type="text" name="page" value="1" size="3"/> rows <input type="text" name="rows" value="10" size="3"/>
	<input type="submit" value="List"/></p>
</form>
<form action="<c:url value='/EmployeeController.do'/>" method="post" onsubmit="return splitIds(this, 'objId')">
	<input type="hidden" name="method" value="delEmpByIds"/>
	<p>Employee ids (comma separated): <input type="text" name="objId" size="40"/> <input type="submit" value="Delete"/></p>
</form>
<p><a href="<c:url value='/EmployeeController.do?method=toTreeFormPage'/>">New employee</a></p>
<%@ include file="ids.jspf" %>
</body>
</html>
