<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>CAS user mappings</title></head>
<body>
<h3>CAS user mappings</h3>
<p><a href="<c:url value='/CasMappingController.do?method=list'/>">List</a></p>
<form action="<c:url value='/CasMappingController.do'/>" method="post">
	<input type="hidden" name="method" value="save"/>
	<p>SSO user: <input type="text" name="ssoUserId"/></p>
	<p>Local user id: <input type="text" name="localUserId"/></p>
	<p>System: <select name="sysId"><c:forEach var="s" items="${sysList}"><option value="<c:out value='${s.objId}'/>"><c:out value="${s.sysRemark}"/> (<c:out value="${s.sysName}"/>)</option></c:forEach></select></p>
	<p><input type="submit" value="Save"/></p>
</form>
<form action="<c:url value='/CasMappingController.do'/>" method="post">
	<input type="hidden" name="method" value="delete"/>
	<p>SSO user: <input type="text" name="userName"/></p>
	<p>System: <select name="sysId"><c:forEach var="s" items="${sysList}"><option value="<c:out value='${s.objId}'/>"><c:out value="${s.sysRemark}"/> (<c:out value="${s.sysName}"/>)</option></c:forEach></select></p>
	<p><input type="submit" value="Delete"/></p>
</form>
</body>
</html>
