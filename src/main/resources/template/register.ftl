${user.usName!}，您好：

您的帐号已经开通。
用户名：${user.usName!}
初始密码：${user.usrPasswordInit!}

请登录后修改密码。
