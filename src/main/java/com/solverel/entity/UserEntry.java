/*
 * Plain mutable user record in which every field is a string except the boolean is_new. Each
 * accessor reads or writes its field directly, with no defaults, checks or conversion, so a getter
 * returns null for any string field never set. toString joins every field except is_new and email
 * into one line, including the stored password, payPwd and access_token values as they are.
 */
package com.solverel.entity;

/**
 * 用户对象
 */
public class UserEntry {
    /**
     * 手机
     */
    private String phone;
    /**
     * A primitive boolean, so it reads false until setIs_new is called and, unlike the string
     * fields, has no null state.
     */
    private boolean is_new;
    /**
     * 用户名
     */
    private String name;
    /**
     * 登录密码
     */
    private String password;
    /**
     * 支付密码
     */
    private String payPwd;
    /**
     * 身份证号
     */
    private String shenfenzheng;
    /**
     * 创建时间
     */
    private String create_time;
    /**
     * 用户最后登录时间
     */
    private String houlogin_time;
    /**
     * Kept as a string like the other values; toString prints it first even though it is declared
     * after the timestamp fields.
     */
    private String id;
    /**
     * Kept as text; nothing in this class parses, rounds or validates it, so any format rule
     * belongs to the code that fills or reads it.
     */
    private String money;
    /**
     * Stored and returned as given; this class imposes no set of allowed values on is_don or
     * don_time.
     */
    private String is_don;
    private String don_time;
    /**
     * 邀请码
     */
    private String yq_code;
    /**
     * 邀请人的code码
     */
    private String yqr_code;
    /**
     * comefrom and comefrom_yx are independent fields with separate accessors; setting one leaves
     * the other untouched.
     */
    private String comefrom;
    private String comefrom_yx;
    /**
     * 卡类型
     */
    private String bank_type;
    /**
     * 绑定的银行卡号
     */
    private String bank_card;
    private String id_device;
    /**
     * 用户等级
     */
    private String level_user;
    /**
     * vip 用户
     */
    private String level_vip;
    /**
     * source_from, openid, access_token and bank_card_time have plain accessors and appear in that
     * order at the end of toString.
     */
    private String source_from;
    private String openid;
    private String access_token;
    private String bank_card_time;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Declared after the first accessors; it is the one string field left out of toString, so an
     * email set here never appears in that output.
     */
    private String email;

    /**
     * Uses the JavaBeans is-prefix for a boolean getter, so bean-based tools see a property named
     * is_new.
     */
    public boolean isIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getShenfenzheng() {
        return shenfenzheng;
    }

    public void setShenfenzheng(String shenfenzheng) {
        this.shenfenzheng = shenfenzheng;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getHoulogin_time() {
        return houlogin_time;
    }

    public void setHoulogin_time(String houlogin_time) {
        this.houlogin_time = houlogin_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getIs_don() {
        return is_don;
    }

    public void setIs_don(String is_don) {
        this.is_don = is_don;
    }

    public String getDon_time() {
        return don_time;
    }

    public void setDon_time(String don_time) {
        this.don_time = don_time;
    }

    public String getYq_code() {
        return yq_code;
    }

    public void setYq_code(String yq_code) {
        this.yq_code = yq_code;
    }

    public String getYqr_code() {
        return yqr_code;
    }

    public void setYqr_code(String yqr_code) {
        this.yqr_code = yqr_code;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getComefrom_yx() {
        return comefrom_yx;
    }

    public void setComefrom_yx(String comefrom_yx) {
        this.comefrom_yx = comefrom_yx;
    }

    public String getBank_type() {
        return bank_type;
    }

    public void setBank_type(String bank_type) {
        this.bank_type = bank_type;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public String getId_device() {
        return id_device;
    }

    public void setId_device(String id_device) {
        this.id_device = id_device;
    }

    public String getLevel_user() {
        return level_user;
    }

    public void setLevel_user(String level_user) {
        this.level_user = level_user;
    }

    public String getLevel_vip() {
        return level_vip;
    }

    public void setLevel_vip(String level_vip) {
        this.level_vip = level_vip;
    }

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getBank_card_time() {
        return bank_card_time;
    }

    public void setBank_card_time(String bank_card_time) {
        this.bank_card_time = bank_card_time;
    }

    @Override
    public String toString() {
        // Each string is wrapped in single quotes, and a null field prints as 'null' inside them,
        // so an unset field and the literal text null look the same. For example, after only
        // setPhone("123") the output begins UserEntry{id='null', phone='123', name='null'.
        return "UserEntry{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", payPwd='" + payPwd + '\'' +
                ", shenfenzheng='" + shenfenzheng + '\'' +
                ", create_time='" + create_time + '\'' +
                ", houlogin_time='" + houlogin_time + '\'' +
                ", money='" + money + '\'' +
                ", is_don='" + is_don + '\'' +
                ", don_time='" + don_time + '\'' +
                ", yq_code='" + yq_code + '\'' +
                ", yqr_code='" + yqr_code + '\'' +
                ", comefrom='" + comefrom + '\'' +
                ", comefrom_yx='" + comefrom_yx + '\'' +
                ", bank_type='" + bank_type + '\'' +
                ", bank_card='" + bank_card + '\'' +
                ", id_device='" + id_device + '\'' +
                ", level_user='" + level_user + '\'' +
                ", level_vip='" + level_vip + '\'' +
                ", source_from='" + source_from + '\'' +
                ", openid='" + openid + '\'' +
                ", access_token='" + access_token + '\'' +
                ", bank_card_time='" + bank_card_time + '\'' +
                '}';
    }
}
