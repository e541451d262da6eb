<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Change password</title></head>
<body>
<h3>Change password</h3>
<form action="<c:url value='/UserController.do'/>" method="post" onsubmit="if(this.newPsw.value!=this.newPsw2.value){alert('The new passwords differ.');return false;}return true;">
	<input type="hidden" name="method" value="updateMyPsw"/>
	<p>Old password: <input type="password" name="oldPsw"/></p>
	<p>New password: <input type="password" name="newPsw"/></p>
	<p>New password again: <input type="password" id="newPsw2"/></p>
	<p><input type="submit" value="Change password"/></p>
</form>
</body>
</html>
