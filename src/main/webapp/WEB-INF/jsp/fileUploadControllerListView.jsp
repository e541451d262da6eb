<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>File upload</title></head>
<body>
<h3>File upload</h3>
<%-- The form posts into the frame below, so that this page reads the progress from uploadMonitor meanwhile. --%>
<form action="<c:url value='/FileUploadController.do?method=upload'/>" method="post" enctype="multipart/form-data"
	target="answer" onsubmit="watch()">
	<p><input type="file" name="file" multiple="multiple"/> <input type="submit" value="Upload"/></p>
</form>
<p>Progress: <span id="progress"></span></p>
<iframe name="answer" width="600" height="60" onload="answered()"></iframe>
<script>
var timer;
function poll() {
	var xhr = new XMLHttpRequest();
	xhr.open('GET', '<c:url value="/FileUploadController.do?method=uploadMonitor"/>');
	xhr.onload = function () {
		var info = JSON.parse(xhr.responseText).uploadInfo;
		document.getElementById('progress').textContent = info.bytesRead + ' of ' + info.totalSize + ' bytes, file '
				+ (info.fileIndex + 1) + ', ' + info.status;
	};
	xhr.send();
}
function watch() {
	timer = setInterval(poll, 500);
}
function answered() {
	if (timer) {
		clearInterval(timer);
		poll();
	}
}
</script>
</body>
</html>
