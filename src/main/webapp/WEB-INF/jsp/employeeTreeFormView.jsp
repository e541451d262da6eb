<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>New employee</title></head>
<body>
<h3>New employee</h3>
<form action="<c:url value='/OrganizationController.do'/>" method="get">
	<input type="hidden" name="method" value="getOrgEmployeeTree"/>
	<input type="hidden" name="action" value="listTop"/>
	<p>Organizations and employees under node <input type="text" name="id" value="0"/> <input type="submit" value="Show"/></p>
</form>
<%-- method=get puts a new employee into the session, where saveEmployee binds it
	(EmployeeController has @SessionAttributes(types = Employee.class)). --%>
<iframe src="<c:url value='/EmployeeController.do?method=get'/>" width="600" height="80"></iframe>
<form action="<c:url value='/EmployeeController.do'/>" method="post">
	<input type="hidden" name="method" value="saveEmployee"/>
	<p>Name: <input type="text" name="name"/></p>
	<p>Email: <input type="text" name="email"/></p>
	<p>Organization id (company, department or post): <input type="text" name="orgId"/></p>
	<p>Login name of a user to create with it (optional): <input type="text" name="empUsName"/></p>
	<p><input type="submit" value="Save"/></p>
</form>
</body>
</html>
