<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>My information</title></head>
<body>
<h3>My information</h3>
<p>Login name: <span id="usName"></span></p>
<p>Email: <span id="email"></span></p>
<p>Employee: <span id="emp"></span></p>
<%-- getCurrentUserInfo answers the stored record and puts it into the session as "user",
	which saveUser binds (UserController has @SessionAttributes(types = User.class)). --%>
<form action="<c:url value='/UserController.do'/>" method="post">
	<input type="hidden" name="method" value="saveUser"/>
	<p>Email: <input type="text" name="email"/></p>
	<p><input type="submit" value="Save"/></p>
</form>
<script>
var xhr = new XMLHttpRequest();
xhr.open('GET', '<c:url value="/UserController.do?method=getCurrentUserInfo"/>');
xhr.onload = function () {
	var user = JSON.parse(xhr.responseText).user;
	document.getElementById('usName').textContent = user.usName;
	document.getElementById('email').textContent = user.email || '';
	document.getElementById('emp').textContent = user.emp ? user.emp.name : '';
	document.forms[0].email.value = user.email || '';
};
xhr.send();
</script>
</body>
</html>
