<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Organization roles</title></head>
<body>
<h3>Roles of the organization</h3>
<form action="<c:url value='/OrganizationController.do'/>" method="post">
	<input type="hidden" name="method" value="auth"/>
	<input type="hidden" name="orgId" value="<c:out value='${param.orgId}'/>"/>
	<table border="1">
		<tr><th></th><th>Role</th><th>Resources</th></tr>
		<c:forEach var="vo" items="${list}">
		<tr>
			<td><input type="checkbox" name="rolIds" value="<c:out value='${vo.role.objId}'/>"<c:if test="${vo.checked}"> checked="checked"</c:if>/></td>
			<td><c:out value="${vo.role.chName}"/> (<c:out value="${vo.role.enName}"/>)</td>
			<td><c:forEach var="r" items="${vo.resourceList}" varStatus="s"><c:if test="${!s.first}">, </c:if><c:out value="${r.name}"/></c:forEach></td>
		</tr>
		</c:forEach>
	</table>
	<p><input type="submit" value="Save"/></p>
</form>
</body>
</html>
