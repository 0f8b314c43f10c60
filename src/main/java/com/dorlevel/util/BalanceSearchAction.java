/*
 * Queries the account balance and packages, then passes them to the caller's handler through the
 * bundle. On success, parseResponse copies the balance fields into the bundle. It also saves
 * several balance values and expiry flags in AppPrefs, and flattens each package into
 * index-suffixed keys. Any exception turns the reply into a failure with a generic localized
 * reason. isExpiringSoon decides both the balance and the package expiry flags.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import com.uull.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceSearchAction extends BaseResponseHandler{
	
	public BalanceSearchAction(Context c, Hashtable<String, String> h,
			Handler t) 
	{
		super(c, h, t);
	}

	@Override
	public boolean parseResponse(JSONObject json, Context context) 
	{
		// The base handling runs before this class fills the bundle and message.
		super.parseResponse(json, context);
		try {
		    	String result = JsonUtil.getString(json, "result");
		    	if (!result.equals("0")) 
		    	{
		    		// json.getString throws when "reason" is absent. That exception is caught
		    		// below, where the reason is replaced with the generic text.
		    		bundle.putString("reason", json.getString("reason"));
		        	message.what = WHAT_FAILURE;
		    	} else {
					//余额信息
					String basicBalance = JsonUtil.getString(json, "basicbalance");
					bundle.putString("basicbalance",basicBalance);
					//账户余额信息
					String balance = JsonUtil.getString(json, "balance");
					bundle.putString("balance", balance);
					//账户有效期
					String valid_date = JsonUtil.getString(json, "valid_date");
					bundle.putString("valid_date",valid_date);
					//赠送余额
					String giftBalance = JsonUtil.getString(json, "giftbalance");
					bundle.putString("giftbalance",giftBalance);
					String calltime = JsonUtil.getString(json, "calltime");
					bundle.putString("calltime", calltime);
					//vip有效期
					String vip_validtime = JsonUtil.getString(json,"vip_validtime");
					bundle.putString("vip_validtime",vip_validtime);
					//查询余额给出的信息
					String balanceInfo = JsonUtil.getString(json,"balance_info");
					bundle.putString("balance_info", balanceInfo);
					//设置处理余额，要过滤掉有有非法字符的
					Double doubleBasicBalance = 0.0;
					try {
						doubleBasicBalance = Double.parseDouble(basicBalance.trim());
					} catch (NumberFormatException ex) {
						ex.printStackTrace();
					}
					try {
						AppPrefs.putBoolean(context,"JKEY_BALANCE_EXPIRED",isExpiringSoon(valid_date));
					} catch (Exception e) {
						e.printStackTrace();
					}
					AppPrefs.putString(context, "total_balance",balance);
					AppPrefs.putString(context, "BASICBALANCE",basicBalance);
					AppPrefs.putString(context, "GIFTBALANCE",giftBalance);
					//存储VipValidtime信息，如果信息合法，则保存；否则清空；为空时不处理。
					if (vip_validtime != null && !"".equals(vip_validtime)) {
						//如果vip有效期合法
						boolean isDigit = CzUtil.containsDigitTwo(vip_validtime);
						if (isDigit) {
							AppPrefs.putString(context, "VipValidtime",vip_validtime);
						} else {//有非法字符
							AppPrefs.putString(context, "VipValidtime","");
						}
				   }
					// Throws if "packagelist" is missing. The preferences written above stay in
					// place, but the reply is then reported as a failure.
					JSONArray packagelist = json
							.getJSONArray("packagelist");
					int len = packagelist.length();
					// 获取套餐信息
					int i = 0;
					// Each package becomes keys such as "packagename0" and "call_time0", so the
					// receiver reads them back with "packageNumber".
					for (i = 0; i < len; i++)
					{
						JSONObject obj = (JSONObject) packagelist
								.get(i);
						// A null entry ends the loop early. i then counts only the packages copied
						// before it.
						if (obj == null)
						{
							break;
						}
						// 套餐名称
						String packagename = obj.getString("packagename");
						bundle.putString(
								"packagename" + i, packagename);
						// 剩余时间
						String usecalltime = JsonUtil.getString(obj, "call_time");
						bundle.putString(
								"call_time" + i, usecalltime);
						// 剩余流量
						String value = JsonUtil.getString(obj, "save");
						bundle.putString("save" + i, value);
						//使用流量
						String use_time = JsonUtil.getString(obj, "use_time");
						bundle.putString("use_time"+i,use_time);
						//生效时间
						String eff_time = JsonUtil.getString(obj, "eff_time");
						bundle.putString("eff_time"+i,eff_time);
						//爱心流量链接
						String love_url = JsonUtil.getString(obj, "love_url");
						bundle.putString("love_url"+i,love_url);
						//套餐有效时间
						String exp_time = JsonUtil.getString(obj, "exp_time");
						bundle.putString("exp_time"+i,exp_time);
						// Only the last package's "exp_time" decides "JKEY_PACKAGE_EXPIRED". With
						// an empty list the flag is not touched.
						if(i == len-1){
							boolean isExpired = isExpiringSoon(bundle.getString("exp_time"+i));
							AppPrefs.putBoolean(context,"JKEY_PACKAGE_EXPIRED",isExpired);
						}
					}
					//余额不足2元且套餐个数为0时，标记余额不足
					if((doubleBasicBalance < 2&&len==0)){
						AppPrefs.putBoolean(context,"JKEY_BALANCE_INSUFFICIENT",true);
					}else{
						AppPrefs.putBoolean(context,"JKEY_BALANCE_INSUFFICIENT",false);
					}
					// Equals the list length when every entry was copied.
					bundle.putInt("packageNumber", i);
					message.what = WHAT_SUCCESS;
		    	}
			} catch (Exception ex) {
				ex.printStackTrace();
		    	bundle.putString("reason", context.getResources().getString(R.string.login_errer_promt3));
		    	message.what = WHAT_FAILURE;
			}
			message.setData(bundle);
			// Unlike most sibling actions, this one checks handler for null before sending.
			if (handler != null) {
				handler.sendMessage(message);
			}
		return true;
	}

	@Override
	public void initParams(Hashtable<String, String> params) 
	{
		ApiClient.getInstance().request(context, new WalletRequest(context, params, this));
	}

	@Override
	public String getActionFlag() 
	{
		return "action_search_balance";
	}
	/**
	 * 
	 * @param str 判断传入的时间是否即将过期（7天内，含7天）
	 * @return
	 * @throws Exception
	 */
	public boolean isExpiringSoon(String str) throws Exception{
		// Parses the date in the device's default time zone and takes whole days until it.
		// Anything at 7 days or fewer, including past dates, returns true. For example, 7 days 23
		// hours ahead truncates to 7 and gives true, while 8 days ahead gives false. A null or
		// unparseable string is caught and gives false.
		boolean result = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date =null;
		try {
			date = dateFormat.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Integer division truncates toward zero, so a date 23 hours in the past gives 0 days
        // rather than -1.
        long diff =(date.getTime()-curDate.getTime())/(1000 * 60 * 60 * 24);
        int residualTime = (int)diff;
        if(residualTime<=7){//如果距离过期时间内只剩7天的时候，提示快过期
        	result = true;
        }
        return result;

	}
}
