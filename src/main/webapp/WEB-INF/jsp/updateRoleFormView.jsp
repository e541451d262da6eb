<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Edit role</title></head>
<body>
<h3>Edit role</h3>
<%-- saveRole binds onto the role this page's handler left in the session. --%>
<form action="<c:url value='/RoleController.do'/>" method="post">
	<input type="hidden" name="method" value="saveRole"/>
	<input type="hidden" name="showType" value="<c:out value='${showType}'/>"/>
	<p>Chinese name: <input type="text" name="chName" value="<c:out value='${role.chName}'/>"/></p>
	<p>English name: <input type="text" name="enName" value="<c:out value='${role.enName}'/>"/></p>
	<p>Type: <input type="text" name="type" value="<c:out value='${role.type}'/>"/></p>
	<p>Status: <input type="text" name="status" value="<c:out value='${role.status}'/>"/></p>
	<p>Memo: <input type="text" name="memo" value="<c:out value='${role.memo}'/>"/></p>
	<c:if test="${showType != 'tree'}"><%@ include file="resources.jspf" %></c:if>
	<p><input type="submit" value="Save"/></p>
</form>
</body>
</html>
