// Stand-in for the platform's server, user area: SMS codes, register, login, passwords, phone
// change, user info, avatar, real-name check, logout, pay password (E06-E21).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import static standin.Reply.obj;

class UserApi {

    private final StandInServer s;
    private final State st;

    UserApi(StandInServer s) {
        this.s = s;
        this.st = s.state();
        s.on("Index/user_06", this::sendCode);
        s.on("User/checkverify2", this::checkCode);
        s.on("User/register", this::register);
        s.on("User/login", this::login);
        s.on("User/resetpwd", this::resetPassword);
        s.on("User/changepwd", this::changePassword);
        s.on("User/checkpwd", this::checkPassword);
        s.on("User/changemobile", this::changeMobile);
        s.on("Index/user_03", this::userInfo);
        s.on("Index/user_36", this::avatar);
        s.on("Index/user_10", this::realName);
        s.on("Index/user_39", this::logout);
        s.on("Index/user_33", this::checkPayPassword);
        s.on("Index/user_32", this::setPayPassword);
        s.on("Index/user_34", this::changePayPassword);
        s.on("Index/user_40", this::resetPayPassword);
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("请输入正确的手机号");
        }
        return phone;
    }

    private static String payPassword(String pwd) {
        if (!pwd.matches("\\d{6}")) {
            throw new Refused("支付密码须为6位数字");
        }
        return pwd;
    }

    /** E06: reg 1 a new phone, 2 forgotten password, 0 the phone already bound. */
    private Reply sendCode(Call c) {
        String phone = phone(c.get("user_mobile")), reg = c.get("reg");
        boolean known = st.userByPhone(phone) != null;
        if ("1".equals(reg) && known) {
            throw new Refused("该手机号已注册");
        }
        if (!"1".equals(reg) && !known) {
            throw new Refused("该手机号未注册");
        }
        st.sendSms(phone, reg);
        return Reply.ok("验证码已发送至" + State.mask(phone));
    }

    /** E07: checks a code without using it up (the next step sends it again). */
    private Reply checkCode(Call c) {
        return checkCode(c, c.get("mobile"));
    }

    /** Checks verify, a code of any purpose sent to phone, without using it up. */
    static Reply checkCode(Call c, String phone) {
        State.Sms sms = c.state.findSms(phone, null, c.get("verify"));
        if (sms == null) {
            throw new Refused("验证码错误或已过期");
        }
        sms.verified = c.state.now();
        return Reply.ok("验证成功");
    }

    /** E08 */
    private Reply register(Call c) {
        String phone = phone(c.get("mobile").isEmpty() ? c.get("user_name") : c.get("mobile"));
        if (st.userByPhone(phone) != null) {
            throw new Refused("该手机号已注册");
        }
        State.Sms sms = st.findSms(phone, "1", c.get("verify"));
        if (sms == null) {
            throw new Refused("验证码错误或已过期");
        }
        if (c.get("user_pwd").isEmpty()) {
            throw new Refused("请设置登录密码");
        }
        sms.used = true;
        State.User u = st.register(phone, c.get("user_pwd"), "");
        return c.list(Reply.arr(Collections.singletonList(obj("id", u.id, "user_name", u.mobile, "moblie", u.mobile))));
    }

    /** E09: userpwd is the plain password (URL-encoded by the client); binds the user to the Mid. */
    private Reply login(Call c) {
        State.User u = st.userByPhone(c.get("phone"));
        if (u == null) {
            throw new Refused("该手机号未注册");
        }
        String pwd = c.get("userpwd");
        if (pwd.matches(".*%[0-9a-fA-F]{2}.*")) {
            pwd = Call.percentDecode(pwd);
        }
        if (!State.pe(pwd).equalsIgnoreCase(u.pwd)) {
            throw new Refused("手机号或密码错误");
        }
        logIn(c, u);
        return c.list(Reply.arr(Collections.singletonList(obj("id", u.id, "user_name", u.mobile, "moblie", u.mobile,
                "real_name", u.realName, "idcard", u.idcard, "idcard_true", u.idcard.isEmpty() ? "0" : "1", "type", "0",
                "canlogin", u.canlogin, "cashing", u.cashing, "friend_id", u.friendId, "creat_time", u.regDate,
                "paypwd", u.payPwd.isEmpty() ? "0" : "1"))));
    }

    /** Binds u to this call's Mid (and off the Mid it had). */
    static void logIn(Call c, State.User u) {
        if (c.session == null) {
            throw new Refused("会话无效，请重试");
        }
        if (u.mid != null && c.state.sessions.containsKey(u.mid)) {
            c.state.sessions.get(u.mid).userId = null;
        }
        u.mid = c.mid;
        c.session.userId = u.id;
    }

    /** E10 */
    private Reply resetPassword(Call c) {
        State.User u = st.userByPhone(c.get("phone"));
        if (u == null) {
            throw new Refused("该手机号未注册");
        }
        State.Sms sms = st.findSms(u.mobile, "2", c.get("verify"));
        if (sms == null) {
            throw new Refused("验证码错误或已过期");
        }
        if (c.get("newpwd").isEmpty()) {
            throw new Refused("请设置新密码");
        }
        sms.used = true;
        u.pwd = c.get("newpwd");
        u.mid = null;
        return Reply.ok("密码重置成功，请重新登录");
    }

    /** E11: both passwords as digests; the session ends. */
    private Reply changePassword(Call c) {
        State.User u = c.user();
        if (!c.get("oldpwd").equalsIgnoreCase(u.pwd)) {
            throw new Refused("原密码错误");
        }
        if (c.get("newpwd").isEmpty() || c.get("newpwd").equalsIgnoreCase(u.pwd)) {
            throw new Refused("新密码不能为空或与原密码相同");
        }
        u.pwd = c.get("newpwd");
        u.mid = null;
        st.message(u, "登录密码已修改", "您的登录密码已于" + State.time(st.now()) + "修改。");
        return Reply.ok("密码修改成功，请重新登录");
    }

    /** E12: the login password (mypwd) or an SMS code to the bound phone. */
    private Reply checkPassword(Call c) {
        if (!c.get("mypwd").isEmpty()) {
            if (!c.get("mypwd").equalsIgnoreCase(c.user().pwd)) {
                throw new Refused("登录密码错误");
            }
            return Reply.ok("验证成功");
        }
        State.Sms sms = st.findSms(c.get("user_mobile"), "0", c.get("verify"));
        if (sms == null) {
            throw new Refused("验证码错误或已过期");
        }
        sms.verified = st.now();
        return Reply.ok("验证成功");
    }

    /** E13: oldverify for the bound phone (or a recent check of it), newverify for the new one. */
    private Reply changeMobile(Call c) {
        State.User u = c.user();
        String oldPhone = c.get("oldphone"), newPhone = phone(c.get("newphone"));
        if (!oldPhone.equals(u.mobile)) {
            throw new Refused("原手机号不正确");
        }
        if (st.userByPhone(newPhone) != null) {
            throw new Refused("新手机号已注册");
        }
        State.Sms oldSms = st.findSms(oldPhone, "0", c.get("oldverify")), newSms = st.findSms(newPhone, "1", c.get("newverify"));
        if (oldSms == null && !st.verifiedRecently(oldPhone, "0")) {
            throw new Refused("原手机验证码错误或已过期");
        }
        if (newSms == null) {
            throw new Refused("新手机验证码错误或已过期");
        }
        if (oldSms != null) {
            oldSms.used = true;
        }
        newSms.used = true;
        u.mobile = newPhone;
        u.mid = null;
        st.message(u, "手机号已更换", "您的登录手机号已更换为" + State.mask(newPhone) + "。");
        return Reply.ok("手机号修改成功，请重新登录");
    }

    static String avatarUrl(StandInServer s, State.User u) {
        return u.avatar == null ? "" : s.root() + "/avatar/" + u.id + "_" + u.avatarVersion + ".jpg";
    }

    /** E14 */
    private Reply userInfo(Call c) {
        State.User u = c.user();
        return c.list(Reply.arr(Collections.singletonList(obj("id", u.id, "real_name", u.realName, "moblie", u.mobile,
                "idcard", u.idcard, "micon", avatarUrl(s, u), "cashing", u.cashing, "bankcardnum", u.card == null ? "0" : "1",
                "idcard_true", u.idcard.isEmpty() ? "0" : "1", "canlogin", u.canlogin, "invite_set", u.friendId.isEmpty() ? "0" : "1",
                "friend_id", u.friendId, "haspaypwd", u.payPwd.isEmpty() ? "0" : "1",
                "redpack_set", st.usable(u, "DQ").isEmpty() ? "0" : "1"))));
    }

    /** E15: myico is a Base64 JPEG. */
    private Reply avatar(Call c) {
        State.User u = c.user();
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(c.get("myico"));
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        if (img.length == 0) {
            throw new Refused("头像上传失败，请重新选择图片");
        }
        u.avatar = img;
        u.avatarVersion++;
        return Reply.ok("头像已更新");
    }

    /** The client sends the UTF-8 bytes of a Chinese name as ISO-8859-1 chars. */
    static String latin1ToUtf8(String s) {
        boolean high = false;
        for (char ch : s.toCharArray()) {
            if (ch > 0xff) {
                return s;
            }
            high |= ch >= 0x80;
        }
        return high ? new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : s;
    }

    /** An 18-character resident ID with a valid check character. */
    static boolean idCardOk(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** E16 */
    private Reply realName(Call c) {
        State.User u = c.user();
        String name = latin1ToUtf8(c.get("relname")), id = c.get("icard").toUpperCase();
        if (!u.idcard.isEmpty()) {
            throw new Refused("您已完成实名认证");
        }
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            throw new Refused("请输入正确的真实姓名");
        }
        if (!idCardOk(id)) {
            throw new Refused("身份证号码不正确");
        }
        for (State.User other : st.users.values()) {
            if (id.equals(other.idcard)) {
                throw new Refused("该身份证号已被其他账户认证");
            }
        }
        u.realName = name;
        u.idcard = id;
        st.message(u, "实名认证成功", "您已完成实名认证：" + name + "。");
        return Reply.ok("实名认证成功");
    }

    /** E17: ends the Mid's login; the client expects an empty body. */
    private Reply logout(Call c) {
        if (c.session != null && c.session.userId != null) {
            State.User u = st.users.get(c.session.userId);
            if (u != null && c.mid.equals(u.mid)) {
                u.mid = null;
            }
            c.session.userId = null;
        }
        return Reply.empty();
    }

    /** E18 */
    private Reply checkPayPassword(Call c) {
        State.User u = c.user();
        if (u.payPwd.isEmpty()) {
            throw new Refused("您还未设置支付密码");
        }
        if (!u.payPwd.equals(c.get("oldpwd"))) {
            throw new Refused("支付密码错误");
        }
        return Reply.ok("支付密码正确");
    }

    /** E19 */
    private Reply setPayPassword(Call c) {
        State.User u = c.user();
        if (!u.payPwd.isEmpty()) {
            throw new Refused("支付密码已设置");
        }
        if (!c.get("phone").isEmpty() && !c.get("phone").equals(u.mobile)) {
            throw new Refused("手机号与账户不符");
        }
        u.payPwd = payPassword(c.get("paypwd"));
        return Reply.ok("支付密码设置成功");
    }

    /** E20 */
    private Reply changePayPassword(Call c) {
        State.User u = c.user();
        if (u.payPwd.isEmpty() || !u.payPwd.equals(c.get("oldpwd"))) {
            throw new Refused("原支付密码错误");
        }
        u.payPwd = payPassword(c.get("newpwd"));
        return Reply.ok("支付密码修改成功");
    }

    /** E21: after the phone passed an E07 check of a reg-2 code. */
    private Reply resetPayPassword(Call c) {
        State.User u = c.user();
        if (!c.get("phone").equals(u.mobile)) {
            throw new Refused("手机号与账户不符");
        }
        if (!st.verifiedRecently(u.mobile, "2")) {
            throw new Refused("请先验证手机号");
        }
        u.payPwd = payPassword(c.get("newpwd"));
        return Reply.ok("支付密码重置成功");
    }
}
