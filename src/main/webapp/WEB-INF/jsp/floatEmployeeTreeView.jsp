<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Choose an employee</title></head>
<body>
<h3>Organizations and employees</h3>
<%-- getOrgEmployeeTree answers the tree XML of the organizations and employees under node id (listTop: with a top node). --%>
<form action="<c:url value='/OrganizationController.do'/>" method="get">
	<input type="hidden" name="method" value="getOrgEmployeeTree"/>
	<p>Node id: <input type="text" name="id" value="0"/>
	action: <input type="text" name="action" value="listTop"/> (empty: the children only)
	<input type="submit" value="Show"/></p>
</form>
</body>
</html>
