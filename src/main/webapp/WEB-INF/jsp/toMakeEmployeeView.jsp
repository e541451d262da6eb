<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>User and employee</title></head>
<body>
<h3>Link a user to an employee</h3>
<%-- An empty employee field sends no employeeId: the user is unlinked. --%>
<form action="<c:url value='/UserController.do'/>" method="post" onsubmit="this.employeeId.disabled = !this.employeeId.value.trim()">
	<input type="hidden" name="method" value="bindEmployeeByUser"/>
	<p>User id: <input type="text" name="userId" value="<c:out value='${param.userId}'/>"/></p>
	<p>Employee id: <input type="text" name="employeeId"/></p>
	<p><input type="submit" value="Link"/></p>
</form>
<%-- Without employeeId the user is unlinked. --%>
<form action="<c:url value='/UserController.do'/>" method="post">
	<input type="hidden" name="method" value="bindEmployeeByUser"/>
	<p>User id: <input type="text" name="userId" value="<c:out value='${param.userId}'/>"/>
	<input type="submit" value="Unlink"/></p>
</form>
</body>
</html>
