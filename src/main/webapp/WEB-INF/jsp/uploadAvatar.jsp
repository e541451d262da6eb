<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Avatar</title></head>
<body>
<h3>Avatar</h3>
<%-- UserController.saveAvatar reads the file avatarFile; without a file it takes defaultAvatar,
	a path inside the webapp's default avatar folder (the entries of maleList / femalelList). --%>
<form action="<c:url value='/UserController.do?method=saveAvatar'/>" method="post" enctype="multipart/form-data">
	<p>Upload an image: <input type="file" name="avatarFile"/></p>
	<p>Or choose one:</p>
	<c:forEach var="p" items="${maleList}">
		<label><input type="radio" name="defaultAvatar" value="<c:out value='${p}'/>"/><img src="<c:url value='/${p}'/>" alt="" height="48"/></label>
	</c:forEach>
	<br/>
	<c:forEach var="p" items="${femalelList}">
		<label><input type="radio" name="defaultAvatar" value="<c:out value='${p}'/>"/><img src="<c:url value='/${p}'/>" alt="" height="48"/></label>
	</c:forEach>
	<p><input type="submit" value="Save"/></p>
</form>
</body>
</html>
