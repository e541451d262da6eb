<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>CAS systems</title></head>
<body>
<h3>CAS systems</h3>
<p><a href="<c:url value='/CasSystemController.do?method=list'/>">List</a></p>
<form action="<c:url value='/CasSystemController.do'/>" method="post">
	<input type="hidden" name="method" value="save"/>
	<p>Id (empty: a new one): <input type="text" name="objId"/></p>
	<p>URL: <input type="text" name="url"/></p>
	<p>Name: <input type="text" name="name"/></p>
	<p><input type="submit" value="Save"/></p>
</form>
<form action="<c:url value='/CasSystemController.do'/>" method="post">
	<input type="hidden" name="method" value="delete"/>
	<p>Id: <input type="text" name="id"/> <input type="submit" value="Delete"/></p>
</form>
</body>
</html>
