/*
 * All fields are public strings with no defaults, so any unset field is null; CzDrainageDialog
 * also fills name, adType, target and url from a system message.
 */
package com.dorlevel.item;

/**
 * 广告配置项（AdManager.parseAdItems 解析得到）
 */
public class CzAdConfigItem {
	public String name;
	// 图片地址
	public String img;
	public String url;
	public String target;
	// in / wap / web
	public String adType;
	public String flag;
	public String startTime;
	public String endTime;
	// 广告文字说明
	public String des;
	public String stamp;
	// 广告位置：left / right / pop
	public String position;
}
