<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" isErrorPage="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Error</title>
</head>
<body>
<h1>Error</h1>
<%-- the exception's own message, not that of the ServletExceptions the dispatcher and the container wrap it in --%>
<% Throwable e = exception;
while (e instanceof ServletException && e.getCause() != null) e = e.getCause(); %>
<p><c:out value="<%= e.getMessage() %>" /></p>
</body>
</html>
