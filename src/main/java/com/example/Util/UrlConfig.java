/*
 * Holds fixed server endpoint strings as public static final constants, with no logic. Two
 * families appear: paths ending in .do under the www host, and paths under the phone host, most of
 * them below /phone/. They often cover the same operation, as login_url and login_url1 do. Values
 * ending in '?' take a query string appended by the caller, and those ending in '/' take a
 * trailing path segment. Several constants hold identical strings, so changing one leaves its twin
 * unchanged.
 */
package com.example.Util;

/**
 * Every member is a compile-time constant, so classes that read one get the string inlined when
 * they are compiled and must be recompiled after a value here changes.
 */
public class UrlConfig {

	/**
	 * Its phone-host counterpart, lunBoAndMainInfor_url1, ends in '?' so the query parameters
	 * follow it directly.
	 */
	public static final String lunBoAndMainInfor_url = "http://www.shopapp.example/product/img.do";
	/**
	 * Base path for buyer operations on the www host with no trailing slash, so any appended path
	 * must start with '/'.
	 */
	public static final String songxianke_user = "http://www.shopapp.example/buyer";
	/**
	 * Root of the www host without a trailing slash; the other www constants repeat this prefix
	 * literally rather than being built from it.
	 */
	public static final String songxianke = "http://www.shopapp.example";
	/**
	 * songxianke1 and songxianke2 are the same string, the phone-host root without a trailing
	 * slash.
	 */
	public static final String songxianke1 = "http://phone.shopapp.example";
	public static final String songxianke2 = "http://phone.shopapp.example";
	
	/**
	 * Base path for merchant operations on the www host; merchant_url1 is the phone-host endpoint
	 * and ends in '?'.
	 */
	public static final String merchant_url = "http://www.shopapp.example/merchant";
	/**
	 * allFruitUrl2 is the www .do list endpoint, while allFruitUrl below ends in '?' so its query
	 * string is appended straight after it.
	 */
	public static final String allFruitUrl2 = "http://www.shopapp.example/product/productList.do";
	public static final String allFruitUrl = "http://phone.shopapp.example/phone/product/findProductList?";
	/**
	 * allDistenst_url, further down, is another .do path under the same merchant prefix.
	 */
	public static final String allMerchant_url = "http://www.shopapp.example/merchant/merchantList.do";
	/**
	 * login_url1 and login_url name the same operation on the two hosts; the phone-host one has no
	 * .do suffix and no trailing '?' or '/'.
	 */
	public static final String login_url1 = "http://phone.shopapp.example/phone/buyer/login";
	public static final String login_url = "http://www.shopapp.example/buyer/login.do";
	/**
	 * Sends the code through the www host; the phone-host code requests, registercode and
	 * upDataGetCode, end in '/' so a segment is appended.
	 */
	public static final String sendYanZhengCode_url = "http://www.shopapp.example/buyer/sendVerificationCode.do";
	/**
	 * register_url1 and register_url form the same phone-host and www .do pair as the login
	 * constants.
	 */
	public static final String register_url1 = "http://phone.shopapp.example/phone/buyer/registerBuyer";
	public static final String register_url = "http://www.shopapp.example/buyer/register.do";
	public static final String allDistenst_url = "http://www.shopapp.example/merchant/regionMerchant.do";
	/**
	 * groups ends in neither '?' nor '/', unlike most phone-host entries.
	 */
	public static final String groups="http://phone.shopapp.example/phone/order/groups";
	/**
	 * userIsCunZai_url and userNameIsHadUrl hold the same string and so reach the same
	 * findBuyer.do path.
	 */
	public static final String userIsCunZai_url = "http://www.shopapp.example/buyer/findBuyer.do";
	public static final String userNameIsHadUrl = "http://www.shopapp.example/buyer/findBuyer.do";

	/** 拼团*/
	public static final String toStartGroup_url = "http://www.shopapp.example/order/toStartGroup.do";
	
	/** 
	 * 分享成功后的URL
	 */
	public static final String shareurl="http://phone.shopapp.example/order/groups23Page/";

	
	/*获取分销信息*/
	public static final String getxiankebi = "http://phone.shopapp.example/phone/buyer/xkValues/";
	//修改密码
	public static final String changepassword = "http://phone.shopapp.example/phone/buyer/setpwd/";
	//在线支付  
	public static final String payfor = "http://phone.shopapp.example/phone/shop/card?";
	//提交订单
	public static final String submitorder = "http://phone.shopapp.example/phone/order/submitOrder?";
	//获取积分和优惠券
	public static final String getjifenandquan = "http://phone.shopapp.example/phone/buyer/center/";
	//获取消费记录
	public static final String xiaofei = "http://phone.shopapp.example/phone/shop/logs/";
	/**
	 *  获取订单数量
	 */
	public static final String intotimes = "http://phone.shopapp.example/phone/order/findorderCount?";
	/**
	 * exchange sits directly under the phone-host root without the /phone/ segment, as
	 * creditloglist, creditlist, shareurl and the message constants also do.
	 */
	public static final String exchange = "http://phone.shopapp.example/credit/exchange?";
	/**
	 * 获取商户信息的url
	 */
	public static final String getMerchat = "http://phone.shopapp.example/phone/merchant/findMerchantDetil?";
	/**
	 * 注册时 获取验证码
	 */
	public static final String registercode = "http://phone.shopapp.example/phone/buyer/register/sendRegisterCodeBtn/";
	/**
	 * 设置密码
	 */
	public static final String setpass = "http://phone.shopapp.example/phone/buyer/setpwd/";
	/**
	 * 获取商户电话的URL
	 */
	public static final String getphone = "http://phone.shopapp.example/phone/merchant/findMerchantDetil?";
	/**
	 * 更改用户资料时，更改接口
	 */
	public static final String upDateurl1 = "http://phone.shopapp.example/phone/buyer/updateBuyer";
	/**
	 *获取用户的订单列表 
	 */
	public static final String userOrderList_url = "http://www.shopapp.example/order/orderList.do";
	/**
	 *创建订单 
	 */
	public static final String createOrder_url = "http://www.shopapp.example/order/createOrder.do";
	/*** 软件升级 */
	public static final String upDateVersion_url1 = "http://phone.shopapp.example/phone/versions/a/";
	/*** 软件升级 */
	public static final String upDateVersion_url = "http://www.shopapp.example/systemVersion/findSystemVersion.do";
	/*** 主页的接口*/
	public static final String new_shouye = "http://phone.shopapp.example/phone/product/homePageInfo";

	/**
	 * 获取好友订单列表
	 */
	public static final String url_hadmai = "http://www.shopapp.example/group/findSuosOrder.do";
	
	
	/**
	 * 获取优惠券
	 */
	public static final String youHuiUrl = "http://www.shopapp.example/buyerdiscountCoupon/buyerdiscountCouponList.do";

	/**
	 * 获取优惠券
	 */
	public static final String youhuijuan = "http://phone.shopapp.example/phone/coupon/findcoupons/";
	
	/**
	 * 删除优惠券
	 */
	public static final String deleteYouhuiUrl = "http://www.shopapp.example/buyerdiscountCoupon/delDiscountCoupon.do";
	/**
	 * 代金券图片
	 */
	public static final String youhuiQueImg = "http://www.shopapp.example/daijinjuan/fill_fittening.png";
	
	
	/**
	 *获取后台有拼单还没买的商品
	 */
	public static final String HadPeopleKtUrl = "http://www.shopapp.example/group/suoCount.do";
	
	/**
	 *获取app下载地址
	 */
	public static final String downLoadApp_url = "http://www.shopapp.example/downloadApp.html";
	
	/**
	 *获取商品种类
	 */
	public static final String allTypeFruit_url = "http://www.shopapp.example/product/productTypeList.do";
	
	
	/**
	 *应用图标地址
	 */
	public static final String songxiankeIcon_url = "http://www.shopapp.example/img/App_Logo_Icon.png";
	
	/**
	 *后台图片地址
	 */
	public static final String shoppingImage_url = "http://www.shopapp.example/shopAdmin";
	
	/*** 更新用户资料 */
	public static final String upDateUrl = "http://www.shopapp.example/buyer/updateBuyer.do";
	/*** 修改用户密码 */
	public static final String upDateUserPwd = "http://www.shopapp.example/buyer/updateBuyerPwd.do";
	
	/** 修改密码 */
	public static final String upDataUserPwd = "http://phone.shopapp.example/phone/buyer/updatePassword/";
	/** 接收验证码 */
	public static final String upDataGetCode = "http://phone.shopapp.example/phone/buyer/update/sendCodeBtn/";
	
	
	
	/** 新的fruittype的接口 */
	public static final String allTypeFruit_url1 = "http://phone.shopapp.example/phone/product/findProductType?";
	/** 首页的轮播图片和主题图片*/
	public static final String lunBoAndMainInfor_url1 =  "http://phone.shopapp.example/phone/product/figure?";
	/** 获取商家的接口*/
	public static final String merchant_url1 =  "http://phone.shopapp.example/phone/merchant/findMerchant?";
	
	/** 查询默认地址*/
	public static final String defaulAdress = "http://phone.shopapp.example/phone/buyer/defaultAddress?";
	/** 查询默认地址信息*/
	public static final String getadress = "http://phone.shopapp.example/phone/buyer/defaultAddressInfo?";
	/** 查询该用户的地址列表*/
	public static final String findAdress = "http://phone.shopapp.example/phone/buyer/findAddressList?";
	/** 保存一个地址*/
	public static final String saveAdress = "http://phone.shopapp.example/phone/buyer/saveAddress?";
	/** 删除收货地址*/
	public static final String deleteAddress = "http://phone.shopapp.example/phone/buyer/delPostAddress?";
	/** 添加收货地址*/
	public static final String addpostadd = "http://phone.shopapp.example/phone/buyer/addPostAddress?";
	/** 商品的详情页接口*/
	public static final String productdetail = "http://phone.shopapp.example/phone/product/productDetails/";
	//添加购物车
	public static final String addcar = "http://phone.shopapp.example/phone/cart/addCart/";
	//选择城市
	public static final String changecity = "http://phone.shopapp.example/phone/address/hotAddress";
	//获取类别数据
	public static final String gettype = "http://phone.shopapp.example/phone/product/typeListS";
	//获取拼团详情
	public static final String getxiangqing = "http://phone.shopapp.example/phone/order/priGroupInfo?";
	//获取积分记录
	public static final String creditloglist = "http://phone.shopapp.example/creditLog/list?";
	//获取积分
	public static final String creditlist = "http://phone.shopapp.example/credit/list";
	//重置交易密码的验证码
	public static final String passyanword = "http://phone.shopapp.example/phone/buyer/resetPayPwdCode/";
	//购物车接口
	public static final String getCarFruit = "http://phone.shopapp.example/phone/cart/findCartList/";
	//删除购物车的某个商品
	public static final String deleteCarFruit = "http://phone.shopapp.example/phone/cart/delCart/";
	/**提交多个订单*/
	public static final String nopay = "http://phone.shopapp.example/phone/order/submitOrders?";
	//删除订单
	public static final String deleteorder = "http://phone.shopapp.example/phone/order/del/";
	//立即购买
	public static final String buyok = "http://phone.shopapp.example/phone/promotion/order/";
	//获取消息
	public static final String getmessage = "http://phone.shopapp.example/message/findMessage?";
	//获取消息数量
	public static final String getmessagecont = "http://phone.shopapp.example/message/countMessage?";
	//设置已读
	public static final String setread = "http://phone.shopapp.example/message/getMessage/";
	//开团订单
	public static final String findorderlist = "http://phone.shopapp.example/phone/order/findorderList?";
	/**
	 * Ends with '/', so an appended identifier becomes the last path segment; findorderlist above
	 * instead expects a query string after its '?'.
	 */
	public static final String findtuanshuling = "http://phone.shopapp.example/phone/order/groupProductOrder/";
	//抢优惠券
	public static final String qiangyouhuiquan = "http://phone.shopapp.example/phone/promotion/promotionCouponRob/";
	//秒杀列表
	public static final String miaosha = "http://phone.shopapp.example/phone/promotion/skillPro?";
	//秒杀购买
	public static final String miaoshaorder = "http://phone.shopapp.example/phone/promotion/payorder/";
	//水果分类的接口
	public static final String fruitCategory = "http://phone.shopapp.example/phone/product/fruitCategory?";
	//获取卡信息
	public static final String getpayinfo = "http://phone.shopapp.example/phone/shop/getCard";
}
