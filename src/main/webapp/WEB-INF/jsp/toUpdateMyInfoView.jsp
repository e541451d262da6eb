<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The logged-in user as Spring Security keeps it in the session. --%>
<c:set var="me" value="${sessionScope.SPRING_SECURITY_CONTEXT.authentication.principal}"/>
<html>
<head><title>My information</title></head>
<body>
<h3>My information</h3>
<p>Login name: <c:out value="${me.usName}"/></p>
<p>Email: <c:out value="${me.email}"/></p>
<p>Employee: <c:out value="${me.emp.name}"/></p>
<%-- getCurrentUserInfo shows the stored record and puts it into the session as "user",
	which saveUser binds (UserController has @SessionAttributes(types = User.class)). --%>
<iframe src="<c:url value='/UserController.do?method=getCurrentUserInfo'/>" width="600" height="120"></iframe>
<form action="<c:url value='/UserController.do'/>" method="post">
	<input type="hidden" name="method" value="saveUser"/>
	<p>Email: <input type="text" name="email" value="<c:out value='${me.email}'/>"/></p>
	<p><input type="submit" value="Save"/></p>
</form>
</body>
</html>
