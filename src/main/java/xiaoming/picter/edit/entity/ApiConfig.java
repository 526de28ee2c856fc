/*
 * Holds the server base address and the relative endpoint paths for login, registration, account
 * removal, VIP change and price lookup, password change and keyed config lookup; callers join
 * baseUrl with a path.
 */
package xiaoming.picter.edit.entity;

public class ApiConfig {
    public static final String baseUrl = "https://203.0.113.10/m/";
    public static final String login = "api/dologin";//登陆
    public static final String register = "api/doRegister";//注册
    public static final String delAccount = "api/delAccount";//注销账号
    public static final String modifyVip = "api/updateVip";//修改vip
    public static final String queryVipPriceByKey = "api/queryVipPriceByKey";//获取vip价格
    public static final String modifyPw = "api/updatePsw";//修改密码
    public static final String queryConfigByKey = "api/queryConfigByKey";//按key获取配置
}
