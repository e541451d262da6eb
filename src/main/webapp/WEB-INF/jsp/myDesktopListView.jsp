<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>My desktop</title></head>
<body>
<h3>My desktop</h3>
<%-- The logged-in user's gadgets as getUserGadgets answers them, each in its column and row. --%>
<table id="desktop" border="1"></table>
<script>
var xhr = new XMLHttpRequest();
xhr.open('GET', '<c:url value="/UserDeskTopGadgetController.do"><c:param name="method" value="getUserGadgets"/><c:param name="userId" value="${sessionScope.SPRING_SECURITY_CONTEXT.authentication.principal.objId}"/></c:url>');
xhr.onload = function () {
	var table = document.getElementById('desktop');
	JSON.parse(xhr.responseText).list.forEach(function (item) {
		while (table.rows.length <= item.rowIndex) {
			table.insertRow(-1);
		}
		var row = table.rows[item.rowIndex];
		while (row.cells.length <= item.columnIndex) {
			row.insertCell(-1);
		}
		var a = document.createElement('a');
		a.href = '<%= request.getContextPath() %>' + item.gadget.resource.url;
		a.textContent = item.gadget.name;
		row.cells[item.columnIndex].appendChild(a);
	});
};
xhr.send();
</script>
</body>
</html>
