<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- LoginController.loginSuccess returns null, so Spring renders the view named after the URL. --%>
<html>
<head><title>Signed in</title></head>
<body>
<p>Signed in. <a href="<c:url value='${empty sessionScope.defaultLoginUrl ? "/" : sessionScope.defaultLoginUrl}'/>">Continue</a></p>
</body>
</html>
