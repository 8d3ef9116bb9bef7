package com.v2.client;

/**
 * 定时短信（表 timermsm 的一行）。字段按名称经 getString("字段名") 读取，
 * 所以字段都声明在本类中，且不能为 private。
 */
public class TimerMsm extends BaseClient {

	String id; // 编号
	String clientid; // 联系人ID，多个以","分隔
	String name; // 联系人名字，多个以","分隔
	String num; // 联系人号码，多个以","分隔
	String sendtime; // 发送时间
	String type; // 类型
	String issend; // 是否已发送："0" 未发送，"1" 已发送
	String sign; // 签名
	String nick; // 是否加称呼："1" 加
	String content; // 短信内容
	String savetime; // 保存时间
	String fesname; // 节日名称
	String num12; // 备用

	/** 要发出的一条短信：姓名、内容、号码、发送时间 */
	public TimerMsm(String name, String content, String num, String sendtime) {
		this.name = name;
		this.content = content;
		this.num = num;
		this.sendtime = sendtime;
	}

	public TimerMsm(String clientid, String name, String num, String sendtime, String type, String issend, String sign, String nick, String content, String savetime,
			String fesname, String num12) {
		this.clientid = clientid;
		this.name = name;
		this.num = num;
		this.sendtime = sendtime;
		this.type = type;
		this.issend = issend;
		this.sign = sign;
		this.nick = nick;
		this.content = content;
		this.savetime = savetime;
		this.fesname = fesname;
		this.num12 = num12;
	}

	/** 数据库中的编号（读出时由 DataBaseManager 填入） */
	public void setId(String id) {
		this.id = id;
	}
}
