<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>CAS users</title></head>
<body>
<h3>CAS users</h3>
<p><a href="<c:url value='/CasUserController.do?method=list'/>">List</a></p>
<form action="<c:url value='/CasUserController.do'/>" method="post">
	<input type="hidden" name="method" value="save"/>
	<p>Id: <input type="text" name="objId"/></p>
	<p>SSO user name: <input type="text" name="ssoUserName"/></p>
	<p>Password: <input type="password" name="password"/></p>
	<p>System: <select name="sysId"><c:forEach var="s" items="${sysList}"><option value="<c:out value='${s.objId}'/>"><c:out value="${s.sysRemark}"/> (<c:out value="${s.sysName}"/>)</option></c:forEach></select></p>
	<p><input type="submit" value="Save"/></p>
</form>
<form action="<c:url value='/CasUserController.do'/>" method="post">
	<input type="hidden" name="method" value="delete"/>
	<p>Id: <input type="text" name="id"/> <input type="submit" value="Delete"/></p>
</form>
</body>
</html>
