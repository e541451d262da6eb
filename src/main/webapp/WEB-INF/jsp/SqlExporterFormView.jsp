<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>SQL export</title></head>
<body>
<h3>SQL export</h3>
<%-- domain is an entity name with name, parent and path (Resource, Menu, ...); a module is the name
	of one of its top nodes, and an empty module exports every record. --%>
<form action="<c:url value='/SqlExporterController.do'/>" method="get">
	<input type="hidden" name="method" value="getModules"/>
	<p>Domain: <input type="text" name="domain" value="Resource"/> <input type="submit" value="Show modules"/></p>
</form>
<form action="<c:url value='/SqlExporterController.do'/>" method="get">
	<input type="hidden" name="method" value="getRecords"/>
	<p>Domain: <input type="text" name="domain" value="Resource"/> Module: <input type="text" name="module"/>
	<input type="submit" value="Export as SQL"/></p>
</form>
<form action="<c:url value='/SqlExporterController.do'/>" method="post">
	<input type="hidden" name="method" value="reloadEnum"/>
	<p><input type="submit" value="Reload the enums"/></p>
</form>
</body>
</html>
