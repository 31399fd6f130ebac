<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据库管理</title></head>
<body>
<h1>数据库管理</h1>
<p>已登录。</p>
<p><a href="logout.do">退出</a></p>
</body>
</html>
