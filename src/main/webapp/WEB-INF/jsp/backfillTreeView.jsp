<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- BackfillController.toTree/init: pick a value from the tree of a controller (its getTree, dhtmlxTree XML).
	The controller comes as request parameter ctl, e.g. /MenuController.do. --%>
<html>
<head><title>Pick from a tree</title></head>
<body>
<h3>Pick from a tree</h3>
<form action="<c:url value='${empty param.ctl ? "/MenuController.do" : param.ctl}'/>" method="get">
	<input type="hidden" name="method" value="getTree"/>
	<p>Node id: <input type="text" name="id" value="0"/>
	action: <input type="text" name="action" value="listTop"/> (empty: the children only)
	<input type="submit" value="Show"/></p>
</form>
</body>
</html>
