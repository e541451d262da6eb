<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>New role</title></head>
<body>
<h3>New role</h3>
<%-- An empty organization id is not sent: a role without an organization is a default role. --%>
<form action="<c:url value='/RoleController.do'/>" method="post" onsubmit="if(!this['org.objId'].value)this['org.objId'].disabled=true;return true;">
	<input type="hidden" name="method" value="saveRole"/>
	<input type="hidden" name="showType" value="<c:out value='${showType}'/>"/>
	<p>Chinese name: <input type="text" name="chName"/></p>
	<p>English name: <input type="text" name="enName"/></p>
	<p>Type: <input type="text" name="type"/></p>
	<p>Status: <input type="text" name="status"/></p>
	<p>Memo: <input type="text" name="memo"/></p>
	<p>Organization id: <input type="text" name="org.objId"/></p>
	<c:if test="${showType != 'tree'}"><%@ include file="resources.jspf" %></c:if>
	<p><input type="submit" value="Save"/></p>
</form>
</body>
</html>
