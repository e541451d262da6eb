<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- BackfillController.toGrid: pick a value from the rows of a controller (its list, JSON).
	The controller comes as request parameter ctl, e.g. /UserController.do. --%>
<html>
<head><title>Pick from a list</title></head>
<body>
<h3>Pick from a list</h3>
<form action="<c:url value='${empty param.ctl ? "/UserController.do" : param.ctl}'/>" method="get">
	<input type="hidden" name="method" value="list"/>
	<p>Columns: <input type="text" name="queryColumns" value="<c:out value='${param.queryColumns}'/>" size="30"/>
	page <input type="text" name="page" value="1" size="3"/> rows <input type="text" name="rows" value="10" size="3"/>
	<input type="submit" value="List"/></p>
</form>
</body>
</html>
