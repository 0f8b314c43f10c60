/*
 * Sets the two target classes in the constructor, before onCreate runs, so the inherited flow
 * opens the startup-flow login and set-password screens.
 */
package com.dorlevel.start;

/**
 * 获取短信验证码界面（启动流程）：与 CzSmsCodeActivity 相同，登录与设置密码转到启动流程的界面
 */
public class CzStartSmsCodeActivity extends CzSmsCodeActivity {

	public CzStartSmsCodeActivity() {
		loginActivity = CzStartLoginActivity.class;
		setPwdActivity = CzStartRegisterSetPwdActivity.class;
	}
}
