<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Role</title></head>
<body>
<h3>Role</h3>
<p>Id: <c:out value="${role.objId}"/></p>
<p>Chinese name: <c:out value="${role.chName}"/></p>
<p>English name: <c:out value="${role.enName}"/></p>
<p>Type: <c:out value="${role.type}"/></p>
<p>Status: <c:out value="${role.status}"/></p>
<p>Memo: <c:out value="${role.memo}"/></p>
<p>Resources:</p>
<c:set var="readOnly" value="${true}"/>
<%@ include file="resources.jspf" %>
</body>
</html>
