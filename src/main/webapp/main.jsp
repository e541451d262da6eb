<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Main</title>
</head>
<body>
<p>User: <span id="user"></span> | <a href="<%= request.getContextPath() %>/j_spring_security_logout">Log out</a></p>
<ul id="menus"></ul>
<pre id="answer"></pre>

<script>
var contextPath = '<%= request.getContextPath() %>';

function load(url, callback) {
	var xhr = new XMLHttpRequest();
	xhr.open('GET', contextPath + url);
	xhr.onload = function () {
		var answer;
		try { answer = JSON.parse(xhr.responseText); } catch (e) {
			document.getElementById('answer').textContent = xhr.responseText;
			return;
		}
		callback(answer);
	};
	xhr.send();
}

function menuItem(menu) {
	var li = document.createElement('li');
	var url = menu.resource && menu.resource.url;
	if (url) {
		var a = document.createElement('a');
		a.href = url.charAt(0) == '/' ? contextPath + url : url;
		a.textContent = menu.name;
		li.appendChild(a);
	} else {
		li.appendChild(document.createTextNode(menu.name));
	}
	return li;
}

load('/UserMenuController.do?method=loadMenu', function (answer) {
	document.getElementById('user').textContent = answer.user ? answer.user.usName : '';
	var list = document.getElementById('menus');
	(answer.topMenus || []).forEach(function (top) {
		var li = menuItem(top);
		var children = document.createElement('ul');
		li.appendChild(children);
		list.appendChild(li);
		load('/UserMenuController.do?method=loadChildMenu&id=' + encodeURIComponent(top.objId), function (child) {
			(child.childMenus || []).forEach(function (menu) {
				children.appendChild(menuItem(menu));
			});
		});
	});
});
</script>
</body>
</html>
