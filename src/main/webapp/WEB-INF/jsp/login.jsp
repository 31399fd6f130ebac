<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.norrolix.common.i18n.Messages" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><%= Messages.getString("manager.login.title") %></title></head>
<body>
<h1><%= Messages.getString("manager.login.title") %></h1>
<p style="color: red">${error}</p>
<form method="post" action="authenticate.do">
    <p><%= Messages.getString("manager.login.host") %> <input name="host" value="localhost"></p>
    <p><%= Messages.getString("manager.login.port") %> <input name="port" value="5236"></p>
    <p><%= Messages.getString("manager.login.userName") %> <input name="userName"></p>
    <p><%= Messages.getString("manager.login.password") %> <input name="password" type="password"></p>
    <p><input type="submit" value="<%= Messages.getString("manager.login.submit") %>"></p>
</form>
</body>
</html>
