// Stand-in for the platform's server, the older app's own endpoints (api.md section 8): login
// (user_01), the register code check and register (user_07, user_08), the password reset
// (user_41), the phone change (user_30, user_35), the password change (user_31), the frozen funds
// (lockCase) and the version check (checkVersion). Unlike the current ones, these take the login
// passwords plain. The older app's other requests reach the current areas' routes.
package standin;

import java.util.Collections;

import static standin.Reply.fmt;
import static standin.Reply.obj;

class LegacyApi {

    private final StandInServer s;
    private final State st;

    LegacyApi(StandInServer s) {
        this.s = s;
        this.st = s.state();
        s.on("Index/user_01", this::login);
        s.on("Index/user_07", c -> UserApi.checkCode(c, c.get("user_mobile")));
        s.on("Index/user_08", this::register);
        s.on("Index/user_41", this::resetPassword);
        s.on("Index/user_30", this::checkPhone);
        s.on("Index/user_35", this::changePhone);
        s.on("Index/user_31", this::changePassword);
        s.on("Index/lockCase", this::frozen);
        s.on("Index/checkVersion", this::checkVersion);
    }

    private Reply id(Call c, State.User u) {
        return c.list(Reply.arr(Collections.singletonList(obj("id", u.id))));
    }

    /** user_01: email is the phone, userpwd the plain password. */
    private Reply login(Call c) {
        State.User u = st.userByPhone(c.get("email"));
        if (u == null || !State.pe(c.get("userpwd")).equalsIgnoreCase(u.pwd)) {
            throw new Refused("手机号或密码错误");
        }
        UserApi.logIn(c, u);
        return c.list(Reply.arr(Collections.singletonList(obj("id", u.id, "user_name", u.mobile, "login_pwd", u.pwd,
                "real_name", u.realName, "state", u.canlogin, "moblie", u.mobile, "sex", "", "age", "", "idcard", u.idcard,
                "idcard_true", u.idcard.isEmpty() ? "0" : "1", "mico", UserApi.avatarUrl(s, u), "sys_source", "",
                "friend_id", u.friendId, "creat_time", u.regDate, "canlogin", u.canlogin, "cashing", u.cashing,
                "marryed", "", "type", "0", "paypwd", u.payPwd.isEmpty() ? "0" : "1", "shoushi", ""))));
    }

    /** user_08: registers mobile with its register code and the plain user_pwd, and logs in. */
    private Reply register(Call c) {
        String phone = c.get("mobile").isEmpty() ? c.get("user_name") : c.get("mobile");
        if (st.userByPhone(phone) != null) {
            throw new Refused("该手机号码已被使用过,请更换其他手机号码");
        }
        State.Sms sms = st.findSms(phone, "1", c.get("verify"));
        if (sms == null) {
            throw new Refused("验证码错误或已过期");
        }
        String pe = State.pe(c.get("user_pwd"));
        sms.used = true;
        State.User u = st.register(phone, pe, "");
        UserApi.logIn(c, u);
        return id(c, u);
    }

    /** user_41: after user_07 passed a reg-2 code for phone. */
    private Reply resetPassword(Call c) {
        State.User u = st.userByPhone(c.get("phone"));
        if (u == null) {
            throw new Refused("该手机号未注册");
        }
        if (!st.verifiedRecently(u.mobile, "2")) {
            throw new Refused("请先验证手机号");
        }
        u.pwd = State.pe(c.get("newpwd"));
        u.mid = null;
        return id(c, u);
    }

    /** user_30: the login password (mypwd), or a code sent to the phone (user_mobile, verify). */
    private Reply checkPhone(Call c) {
        if (!c.get("mypwd").isEmpty()) {
            if (!State.pe(c.get("mypwd")).equalsIgnoreCase(c.user().pwd)) {
                throw new Refused("登录密码错误");
            }
            return Reply.ok("验证成功");
        }
        return UserApi.checkCode(c, c.get("user_mobile"));
    }

    /** user_35: verify is the code sent to the new phone; the old phone passed a check before. */
    private Reply changePhone(Call c) {
        State.User u = c.user();
        String newPhone = c.get("newphone");
        if (!c.get("oldphone").equals(u.mobile)) {
            throw new Refused("原手机号不正确");
        }
        if (!newPhone.matches("1\\d{10}") || st.userByPhone(newPhone) != null) {
            throw new Refused("新手机号不正确或已注册");
        }
        State.Sms sms = st.findSms(newPhone, null, c.get("verify"));
        if (sms == null) {
            throw new Refused("验证码错误或已过期");
        }
        sms.used = true;
        u.mobile = newPhone;
        u.mid = null;
        st.message(u, "手机号已更换", "您的登录手机号已更换为" + State.mask(newPhone) + "。");
        return Reply.ok("手机号修改成功，请重新登录");
    }

    /** user_31: act=change with the plain old and new passwords; the session ends. */
    private Reply changePassword(Call c) {
        State.User u = c.user();
        if (!State.pe(c.get("oldpwd")).equalsIgnoreCase(u.pwd)) {
            throw new Refused("原密码错误");
        }
        String pe = State.pe(c.get("newpwd"));
        if (pe.equalsIgnoreCase(u.pwd)) {
            throw new Refused("新密码不能与原密码相同");
        }
        u.pwd = pe;
        u.mid = null;
        st.message(u, "登录密码已修改", "您的登录密码已于" + State.time(st.now()) + "修改。");
        return Reply.ok("密码修改成功，请重新登录");
    }

    /** lockCase/user_id/{uid}: the frozen funds (withdrawals on their way), in MSG. */
    private Reply frozen(Call c) {
        State.User u = st.users.get(c.get("user_id"));
        if (u == null) {
            throw new Refused("用户不存在");
        }
        return Reply.ok(fmt(st.frozen(u)));
    }

    /** checkVersion/{versionName}: plain JSON with the current version and its download. */
    private Reply checkVersion(Call c) {
        return Reply.json(obj("data", Reply.arr(Collections.singletonList(obj(
                "version", State.str(st.catalogue.getAsJsonObject("app"), "currentVersion"),
                "dowloadurl", s.root() + "/apk/" + State.str(st.catalogue.getAsJsonObject("app"), "apk"),
                "updates_notes", State.str(st.catalogue.getAsJsonObject("app"), "tips"))))));
    }
}
