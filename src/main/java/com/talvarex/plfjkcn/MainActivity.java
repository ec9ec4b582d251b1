/*
 * Connects the game engine's host activity to the PaySdk singleton. The lifecycle callbacks it
 * overrides, activity results, new intents and permission results are all forwarded to the SDK.
 * Engine-facing methods such as login, pay and submitExtraData split '#'-delimited strings into
 * HashMap parameters for SDK calls. Initialisation starts in onCreate through sdkInit, and its
 * callback object reports back: init success sets sdkIsInitialized and calls the Lua function
 * sdkBackInit, and login success stores the user id and calls sdkBackLogin. login and pay reach
 * the SDK only once that flag is set; until then they restart initialisation instead.
 */
package com.talvarex.plfjkcn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;

import com.game.core.GameActivity;
import com.game.core.GameHelper;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

import app.pay.PaySdk;

import sdkcallback.ExitCallback;

public class MainActivity extends GameActivity {

	/**
	 * Set to this in onCreate. sdkInit, pay, onBackPressed, sdkexit and submitExtraData post work
	 * through it, so calling any of them before onCreate would dereference null.
	 */
	public MainActivity activity;
	/**
	 * Reset to null in onCreate and filled with the ck value by onLoginSuccess; isSwitchAccount
	 * reads it.
	 */
	public String userId;
	private String[] user_data;
	String userinfo = "";
	private boolean isLogin;
	/**
	 * Set to true only in onInitSuccess and never cleared here. login and pay read it to choose
	 * between calling the SDK and running sdkInit again.
	 */
	private boolean sdkIsInitialized;

	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Finishes the activity and then kills its own process, so nothing after this call runs;
	 * exceptions are printed and swallowed.
	 */
	private void exitGame() {
		try {
			finish();
			Process.killProcess(Process.myPid());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean checkConfig(String str) {
		System.out.println("GameSdkActivity checkConfig :" + str);
		// Exactly two keys answer true and every other string answers false. A null str also gives
		// false, because equals is called on the constants.
		if ("CHECKDATAISGAME".equals(str)) {
			return true;
		} else if ("IS_PLATFORM_LOGIN".equals(str)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's ACTION_DOWN opens the exit dialog. Every event, this one included,
		// is still passed to super afterwards.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
			System.out.println("点击返回??");
			onBackPressed();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void exit() {
		exitGame();
	}

	@Override
	public int getGame_pkg() {
		return 107;
	}

	@Override
	public boolean isSwitchAccount() {
		System.out.println("TEST GameSdkActivity isSwitchAccountisSwitchAccount");
		boolean isSwitch = true;
		// For example, before any login userId is null and the result is false; after
		// onLoginSuccess with a non-empty ck the result is true.
		if (userId == null || userId.equals("")) {
			isSwitch = false;

		}
		return isSwitch; // 是否注销功能接口 如果有则返回true 如果无则返回false
	}

	@Override
	public void login() {
		// Without a finished init, this call starts sdkInit again and returns without logging in,
		// so the caller has to request login again after sdkBackInit arrives.
		if (!sdkIsInitialized) {
			Log.e(TAG, "初始化未成功，请勿调用登录");
			sdkInit();
			return;
		}
		System.out.println("sdk登陆");
		PaySdk.getInstance().login(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs first, then the SDK receives the same request code, result code and data.
		PaySdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		try {
			// The SDK exit dialog replaces the default back behaviour; super.onBackPressed is not
			// called, so the activity does not close here.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PaySdk.getInstance().showExitDialog(activity);
				}
			});
		} catch (Exception e) {
			System.out.println("GameSdkActivity sdkexit 报错3");
			e.printStackTrace();
			System.out.println("GameSdkActivity sdkexit 报错4");

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The SDK's onCreate runs before super.onCreate. activity is assigned before sdkInit
		// because sdkInit posts through that field.
		PaySdk.getInstance().onCreate(this);
		super.onCreate(savedInstanceState);
		userId = null;
		activity = this;
		sdkInit();
	}

	@Override
	protected void onDestroy() {
		PaySdk.getInstance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PaySdk.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onPause() {
		PaySdk.getInstance().onPause(this);
		// Music is paused before super.onPause, and onResume resumes it before super.onResume,
		// alongside the matching SDK calls.
		Cocos2dxHelper.pauseBackgroundMusic();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PaySdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestart() {
		PaySdk.getInstance().onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		PaySdk.getInstance().onResume(this);
		Cocos2dxHelper.resumeBackgroundMusic();
		super.onResume();
	}

	@Override
	protected void onStart() {
		PaySdk.getInstance().onStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		PaySdk.getInstance().onStop(this);
		super.onStop();
	}

	@Override
	public void openCenter() {
		System.out.println("TEST GameSdkActivity openCenter");

		PaySdk.getInstance().openAccountManager(this);

	}

	// 客服中心
	@Override
	public void openKefu(String ext) {
		System.out.println("TEST GameSdkActivity openKefu");

		// ext = serverCode + "#" + roleId;
		String[] arry = ext.split("#");
		// ext is expected as serverCode#roleId. With no '#', arry[1] throws
		// ArrayIndexOutOfBoundsException, and any fields after the second are ignored.
		HashMap<String, String> params = new HashMap<>();
		params.put("serverCode", arry[0]);
		params.put("roleId", arry[1]);

		PaySdk.getInstance().openCustomerService(this, params);

	}

	@Override
	public void openShequ() {
		System.out.println("TEST GameSdkActivity openShequ");
		PaySdk.getInstance().openCommunity(this);

	}

	@Override
	public void pay(final String param) {
		System.out.println("GameSdkActivity pay");
		System.out.println(param);
		try {
			// The try covers only posting the Runnable. Exceptions thrown later inside run, such
			// as an out-of-range index, are not caught by it.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// If init has not succeeded, this purchase request is dropped and sdkInit runs
					// again; the payment is not retried.
					if (sdkIsInitialized) {
						// param = itemCode#totalPrice#itemName#price#number#payType#serverCode#serverName#roleId#roleName#roleLvl#vip#extraStr#cbUrl#externalTid
						String[] pms = param.split("#");
						// param needs at least fifteen '#' fields, and field 12 must split on the
						// literal '$$' into at least five parts, or an index throws. String.split
						// drops trailing empty strings, so an empty cbUrl also counts as missing.
						String[] extras = pms[12].split("\\$\\$");
						// For example, server code 12 and role id 900 give "12_900_" followed by
						// the current millis. Two calls in the same millisecond for the same role
						// produce the same id.
						String orderId = pms[6] + "_" + pms[8] + "_" + System.currentTimeMillis();
						String param = extras[4];
						String price = pms[3];
						String callbackUrl = pms[14];
						String itemName = pms[2];
						String extraStr = pms[12];
						String itemCode = pms[0];
						String serverCode = pms[6];
						String serverName = pms[7];
						String roleId = pms[8];
						String roleName = pms[9];
						String roleLvl = pms[10];
						String vipLevel = pms[11];
						HashMap<String, String> params = new HashMap<>();
						params.put("orderID", orderId);//CP订单号
						params.put("itemCode", itemCode);//道具编号
						params.put("price", price);//商品金额
						// goodsId repeats itemCode and both description fields repeat itemName.
						// buyNum is fixed at "1" whatever the number field holds.
						params.put("goodsId", itemCode);//商品编号
						params.put("goodsDesc", itemName);//商品描述
						params.put("goodsName", itemName);//商品名称
						params.put("buyNum", "1");//购买商品数量
						params.put("vipLevel", vipLevel);//用户vip等级
						params.put("roleLevel", roleLvl);//用户等级
						params.put("partyName", "");//用户所属帮派名称
						params.put("roleId", roleId);//用户角色id
						params.put("roleName", roleName);//用户角色名称
						// The server code gets the same fixed prefix that submitExtraData puts on
						// its serverCode.
						params.put("serverId", "ldhkden" + serverCode);//区服号
						params.put("serverName", serverName); //区服名称
						params.put("gameName", "pokemon");//应用名称
						params.put("param", extraStr);//额外参数
						params.put("sign", "");//签名
						// MainActivity.this is needed because inside the Runnable a plain this
						// would be the Runnable.
						PaySdk.getInstance().pay(MainActivity.this, params);
					} else {
						sdkInit();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sdkInit() {
		Log.e(TAG, "sdkInit，sdkInitsdkInitsdkInitsdkInitsdkInit");
		// Each call registers a new callback object with the SDK. onCreate calls this, and login
		// or pay call it again whenever init has not succeeded.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PaySdk.getInstance().init(MainActivity.this, "LDHKDEN", "LDHKDENANDROID", new ExitCallback() {
					@Override
					public void onInitSuccess() {
						// Lua receives sdkBackInit with 1 and an empty string, and the flag that
						// lets login and pay through is set right after.
						GameHelper.callLuaFunction("sdkBackInit", 1, "");
						sdkIsInitialized = true;
					}

					@Override
					public void onInitFailed() {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
							}
						});
					}

					@Override
					public void onPaySuccess() {
					}

					@Override
					public void onPayFailed() {
					}

					@Override
					public void onPayCancel() {
					}

					@Override
					public void onLoginSuccess(String sitecode, String passport, String t, String ck) {
						// ck becomes userId, which isSwitchAccount tests. The login is reported to
						// the SDK before the Lua callback runs.
						MainActivity.this.userId = ck;
						PaySdk.getInstance().reportLogin(sitecode, passport, t, ck);
						// The values are joined with '#', and passport fills the 2nd, 5th and 6th
						// slots. For example, "s#p#t#c#p#p". A '#' inside any value shifts the
						// fields the Lua side reads.
						GameHelper.callLuaFunction("sdkBackLogin", 1, sitecode + "#" + passport + "#" + t + "#" + ck + "#" + passport + "#" + passport);
					}

					@Override
					public void onLoginFailed(String s) {
					}

					@Override
					public void onLoginCancel() {
					}

					@Override
					public void doExitGame() {
						// Ends the VM directly instead of finishing the activity the way exitGame
						// does.
						System.exit(0);
					}

				});
			}
		});

	}

	@Override
	public void sdkexit() {
		// Same as onBackPressed: the SDK exit dialog is shown on the UI thread and exceptions are
		// only printed.
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PaySdk.getInstance().showExitDialog(activity);
				}
			});
		} catch (Exception e) {
			System.out.println("GameSdkActivity sdkexit 报错3");
			e.printStackTrace();
			System.out.println("GameSdkActivity sdkexit 报错4");

		}
	}

	@Override
	public void submitExtraData(final String param) {
		System.out.println("GameSdkActivity submitExtraData");
		System.out.println(param);
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The first field is a numeric type code. Integer.valueOf throws
					// NumberFormatException on a non-number, inside run, where the outer catch
					// cannot reach it.
					String[] pms = param.split("#");
					// Types 313 and 314 send a fixed event with every role field empty and return
					// before any other field is read, so for them param needs only the type.
					if (Integer.valueOf(pms[0]) == 313) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("serverCode", "");//区服号
						params.put("serverName", "");//区服名称
						params.put("create_role_time", "");//角色创建时间
						params.put("roleLevel", "");//角色等级
						params.put("roleId", "");//角色id
						params.put("roleName", "");//角色名称
						params.put("levelUpRoleTime", "");//角色升级时间
						params.put("isReg", "4");//是否第一次注册，1-是，0-否,2-第一次创建角色，3-开始游戏,4-其他操作
						params.put("event", "ip_cdn0");//cdn点
						params.put("price", "");//金额
						PaySdk.getInstance().reportRoleEvent(params);
						return;
					} else if (Integer.valueOf(pms[0]) == 314) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("serverCode", "");//区服号
						params.put("serverName", "");//区服名称
						params.put("create_role_time", "");//角色创建时间
						params.put("roleLevel", "");//角色等级
						params.put("roleId", "");//角色id
						params.put("roleName", "");//角色名称
						params.put("levelUpRoleTime", "");//角色升级时间
						params.put("isReg", "4");//是否第一次注册，1-是，0-否,2-第一次创建角色，3-开始游戏,4-其他操作
						params.put("event", "ip_cdn100");//cdn点
						params.put("price", "");//金额
						PaySdk.getInstance().reportRoleEvent(params);
						return;
					}

					// type#areaId#areaName#roleId#roleName#createtime#level#vipLv#power#reserved#factionId#factionName#roletitle#stateCode#userId
					String roleId = pms[3];
					// All other types need at least fourteen '#' fields, because stateCode reads
					// index 13.
					String roleName = pms[4];
					String roleLv = pms[6];
					String areaId = pms[1];
					String areaName = pms[2];
					String power = pms[8];
					String stateCode = pms[13];
					String create_role_time = pms[5];
					String levelUpRoleTime = "";
					String isReg = "";
					String price = "";
					String event = "";
					// Each type code maps to an isReg value and an optional event name. An
					// unlisted code leaves both empty but the report is still sent.
					if (Integer.valueOf(pms[0]) == 3) {
						isReg = "3";  //开始游戏
					} else if (Integer.valueOf(pms[0]) == 2) {
						isReg = "1";  //新注册
					} else if (Integer.valueOf(pms[0]) == 4) {  //角色升级
						isReg = "0";
						// For a level-up, the time sent is the device's current millis, not a
						// value taken from param.
						levelUpRoleTime = String.valueOf(System.currentTimeMillis());
					} else if (Integer.valueOf(pms[0]) == 205) {  //创建角色
						isReg = "2";
						event = "";
					} else if (Integer.valueOf(pms[0]) == 206) {  //首次下单
						isReg = "4";
						event = "ip_firstpay";
					} else if (Integer.valueOf(pms[0]) == 301) {  //次留
						isReg = "4";
						event = "ip_1retention";
					} else if (Integer.valueOf(pms[0]) == 302) {  //3留
						isReg = "4";
						event = "ip_3retention";
					} else if (Integer.valueOf(pms[0]) == 303) {  //7留
						isReg = "4";
						event = "ip_7retention";
					} else if (Integer.valueOf(pms[0]) == 304) {  //15留
						isReg = "4";
						event = "ip_15retention";
					} else if (Integer.valueOf(pms[0]) == 305) {  //30留
						isReg = "4";
						event = "ip_30retention";
					} else if (Integer.valueOf(pms[0]) == 306) {  //节点5分钟
						isReg = "4";
						event = "ip_5min";
					} else if (Integer.valueOf(pms[0]) == 307) {  //节点8分钟
						isReg = "4";
						event = "ip_8min";
					} else if (Integer.valueOf(pms[0]) == 308) {  //节点10分钟
						isReg = "4";
						event = "ip_10min";
					} else if (Integer.valueOf(pms[0]) == 309) {  //节点20分钟
						isReg = "4";
						event = "ip_20min";
					} else if (Integer.valueOf(pms[0]) == 310) {  //节点30分钟
						isReg = "4";
						event = "ip_30min";
					} else if (Integer.valueOf(pms[0]) == 311) {  //节点60分钟
						isReg = "4";
						event = "ip_60min";
					} else if (Integer.valueOf(pms[0]) == 312) {  //节点120分钟
						isReg = "4";
						event = "ip_120min";
					} else if (Integer.valueOf(pms[0]) == 315) {  //创建群
						isReg = "4";
						event = "create_group";
					} else if (Integer.valueOf(pms[0]) == 316) {  //加入群
						isReg = "4";
						event = "join_group";
					}
					HashMap<String, String> params = new HashMap<>();
					// For example, param "4#7#S7#900#Ann#..." sends serverCode as the prefix
					// followed by 7, isReg "0", and the current millis as levelUpRoleTime.
					params.put("serverCode", "ldhkden" + areaId);//区服号
					params.put("serverName", areaName);//区服名称
					params.put("create_role_time", create_role_time);//角色创建时间
					params.put("roleLevel", roleLv);//角色等级
					params.put("roleId", roleId);//角色id
					params.put("roleName", roleName);//角色名称
					params.put("levelUpRoleTime", levelUpRoleTime);//角色升级时间
					params.put("isReg", isReg);//是否第一次注册，1-是，0-否,2-第一次创建角色，3-开始游戏,4-其他操作
					params.put("event", event);//事件点
					params.put("price", price);//金额

					PaySdk.getInstance().reportRoleEvent(params);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void switchAccount() {
		try {
			// Runs on the calling thread, unlike pay and sdkexit, which post to the UI thread;
			// exceptions are printed and swallowed.
			PaySdk.getInstance().switchAccount(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
