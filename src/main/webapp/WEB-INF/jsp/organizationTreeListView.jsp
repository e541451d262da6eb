<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Organizations</title></head>
<body>
<h3>Organizations</h3>
<%-- getOwnerOrgTree answers the tree XML of the children of node id (listTop: with a top node). --%>
<form action="<c:url value='/OrganizationController.do'/>" method="get">
	<input type="hidden" name="method" value="getOwnerOrgTree"/>
	<p>Node id: <input type="text" name="id" value="0"/>
	action: <input type="text" name="action" value="listTop"/> (empty: the children only)
	<input type="submit" value="Show"/></p>
</form>
<form action="<c:url value='/OrganizationController.do'/>" method="get">
	<input type="hidden" name="method" value="toAuth"/>
	<p>Organization id: <input type="text" name="orgId"/> <input type="submit" value="Roles"/></p>
</form>
<form action="<c:url value='/OrganizationController.do'/>" method="post">
	<input type="hidden" name="method" value="changeParent"/>
	<p>Move organization <input type="text" name="orgId"/> from parent <input type="text" name="oldPid"/>
	to parent <input type="text" name="newPid"/> <input type="submit" value="Move"/></p>
</form>
<form action="<c:url value='/OrganizationController.do'/>" method="post" onsubmit="return splitIds(this, 'ids')">
	<input type="hidden" name="method" value="deleteOrg"/>
	<p>Deactivate organizations (ids, comma separated): <input type="text" name="ids"/> <input type="submit" value="Deactivate"/></p>
</form>
<form action="<c:url value='/OrganizationController.do'/>" method="post">
	<input type="hidden" name="method" value="removeDestroyOrg"/>
	<p>Delete organization with everything under it: <input type="text" name="orgId"/> <input type="submit" value="Delete"/></p>
</form>
<%@ include file="ids.jspf" %>
</body>
</html>
