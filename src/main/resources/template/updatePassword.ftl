${user.usName!}，您好：

您的密码已经重置。
新密码：${user.usrPasswordInit!}

请登录后修改密码。
