<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="true" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Login</title>
</head>
<body>
<h1>Login</h1>
<form id="loginForm" method="post" action="<%= request.getContextPath() %>/j_spring_security_check">
	<p><label>User name <input type="text" name="j_username"></label></p>
	<p><label>Password <input type="password" name="j_password"></label></p>
	<p><button type="submit">Log in</button></p>
</form>
<pre id="answer"></pre>

<h2>CA certificate</h2>
<form method="post" action="<%= request.getContextPath() %>/j_spring_ca_security_check">
	<p><label>Certificate number <input type="text" name="usrCaSn"></label></p>
	<p><button type="submit">Log in with certificate</button></p>
</form>

<h2>Single sign-on</h2>
<p><a href="<%= request.getContextPath() %>/j_spring_cas_security_check">Log in through the SSO centre</a></p>

<script>
var contextPath = '<%= request.getContextPath() %>';
document.getElementById('loginForm').onsubmit = function () {
	var form = this;
	var xhr = new XMLHttpRequest();
	xhr.open('POST', form.action);
	xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	xhr.onload = function () {
		document.getElementById('answer').textContent = xhr.responseText;
		var answer;
		try { answer = JSON.parse(xhr.responseText); } catch (e) { return; }
		if (answer.success && answer.result) {
			location.href = answer.result.charAt(0) == '/' ? contextPath + answer.result : answer.result;
		}
	};
	xhr.send('j_username=' + encodeURIComponent(form.j_username.value)
			+ '&j_password=' + encodeURIComponent(form.j_password.value));
	return false;
};
</script>
</body>
</html>
