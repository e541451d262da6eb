<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Upload a file</title></head>
<body>
<h3>Upload a file</h3>
<%-- upLoadAjax answers {relationId, attachmentId, viewName, uploadTime}; delectAjax removes by objId. --%>
<form action="<c:url value='/AttachmentController.do?method=upLoadAjax'/>" method="post" enctype="multipart/form-data">
	<p>File: <input type="file" name="attachFile"/></p>
	<p>Relation id (optional): <input type="text" name="attachRelaID" value="<c:out value='${param.attachRelaID}'/>"/></p>
	<p>Name to show (optional): <input type="text" name="viewName"/></p>
	<p><input type="submit" value="Upload"/></p>
</form>
<form action="<c:url value='/AttachmentController.do'/>" method="post">
	<input type="hidden" name="method" value="delectAjax"/>
	<p>Attachment id: <input type="text" name="objId"/> <input type="submit" value="Delete"/></p>
</form>
</body>
</html>
