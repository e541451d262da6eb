<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Attachments</title></head>
<body>
<h3>Attachments</h3>
<%-- AttachmentController.toUpload leaves attachRelaID, attachmentList, fileType, isSingle, reducedWidth,
	reducedHeight and maxSize in request attributes; the forms send them back so the page keeps them. --%>
<table border="1">
	<tr><th>File</th><th>Size</th><th>Uploaded</th><th></th></tr>
	<c:forEach var="a" items="${attachmentList}">
	<tr>
		<td><a href="<c:url value='/AttachmentController.do'><c:param name='method' value='downLoadFile'/><c:param name='objId' value='${a.objId}'/></c:url>"><c:out value="${a.viewName}"/></a></td>
		<td><c:out value="${a.fileSize}"/></td>
		<td><c:out value="${a.uploadTime}"/></td>
		<td><a href="<c:url value='/AttachmentController.do'><c:param name='method' value='delectAttachment'/><c:param name='objId' value='${a.objId}'/><c:param name='attachRelaID' value='${attachRelaID}'/><c:param name='fileType' value='${fileType}'/><c:param name='isSingle' value='${isSingle}'/><c:param name='maxSize' value='${maxSize}'/></c:url>">Delete</a></td>
	</tr>
	</c:forEach>
</table>
<c:if test="${isSingle != 'true' || empty attachmentList}">
<form action="<c:url value='/AttachmentController.do?method=upLoad'/>" method="post" enctype="multipart/form-data">
	<input type="hidden" name="attachRelaID" value="<c:out value='${attachRelaID}'/>"/>
	<input type="hidden" name="fileType" value="<c:out value='${fileType}'/>"/>
	<input type="hidden" name="isSingle" value="<c:out value='${isSingle}'/>"/>
	<input type="hidden" name="maxSize" value="<c:out value='${maxSize}'/>"/>
	<input type="hidden" name="reducedWidth" value="<c:out value='${reducedWidth}'/>"/>
	<input type="hidden" name="reducedHeight" value="<c:out value='${reducedHeight}'/>"/>
	<p>File: <input type="file" name="attachFile"/></p>
	<p>Name to show (optional): <input type="text" name="viewName"/></p>
	<p><input type="submit" value="Upload"/></p>
</form>
</c:if>
</body>
</html>
