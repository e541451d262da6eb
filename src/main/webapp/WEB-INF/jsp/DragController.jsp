<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- DragController.drag returns nothing, so Spring renders the view named after the URL. --%>
<html>
<head><title>Moved</title></head>
<body>
<p>The node has been moved.</p>
</body>
</html>
