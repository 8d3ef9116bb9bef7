/*
 * Reads and writes the scheduled SMS task table in SQLite. Most methods follow the same pattern:
 * write a start entry through RiZhiZhaiYaoDao, get a handle from the ShuJuKuLianJie helper
 * (rebuilding the helper from the saved context if it is null), run one query or change, write a
 * completion or error entry, and close the handle and helper in a finally block. Query methods
 * fill one shared list through bianLiYouBiao, or through an inline copy of it in bianLiShuJu, and
 * most return that same list, so each later query clears and refills a list an earlier caller may
 * still hold. Deleting one task also clears its send-queue rows through FaSongDuiLieDao, and
 * inserting or deleting a '生日' task updates the contact's record through BirthdayDao.
 */
package com.v28.db.duanxinduilie;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.v28.bean.BirthdayBean;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.RiZhiZhaiYao;
import com.v28.db.shengri.BirthdayDao;

import common.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * 短信发送任务数据表dao
 * 
 */
public class DuanXinFaSongRenWuDao {
	/**
	 * Shared result list. bianLiYouBiao and bianLiShuJu clear and refill it, and most query
	 * methods return this same object rather than a copy, so a result a caller still holds changes
	 * on the next query through this dao.
	 */
	private List<DuanXinFaSongRenWu> dengLuRiZhiLieBiao = new ArrayList<DuanXinFaSongRenWu>();// 查询结果列表
	/**
	 * Assigned by the reading methods and by chaRuShuJu and shanChuSuoYouJiLu; finally blocks
	 * close it when it is not null.
	 */
	private SQLiteDatabase shuJuKuLianJieDuiXiang = null;// 数据库连接对象
	/**
	 * Hands out database handles. Most methods rebuild it from the context when it is null and
	 * close it at the end of the call.
	 */
	private ShuJuKuLianJie shuJuKuLianJie = null;// 数据库连接类
	/**
	 * Concatenated into every SQL string and passed to update, insert and delete.
	 */
	private String biaoMing = "DuanXinFaSongRenWu";// 数据库表名
	/**
	 * Most methods write a start entry here and then a completion or error entry, by inserting the
	 * same RiZhiZhaiYao object again after changing its text or type.
	 */
	private RiZhiZhaiYaoDao riZhiBiaoDao = null;// 日志dao
	/**
	 * Send-queue dao. genJuZiDuanIDShanChu removes one task's queue rows through it, and
	 * shanChuSuoYouJiLu empties the queue.
	 */
	private FaSongDuiLieDao duiLieDao;
	/**
	 * Kept so a null helper can be rebuilt inside any method.
	 */
	private Context context;

	/**
	 * dao初始化函数
	 */
	public DuanXinFaSongRenWuDao(Context context) {
		super();
		// Each dependent dao is built from the same context passed in here.
		this.shuJuKuLianJie = new ShuJuKuLianJie(context);
		this.riZhiBiaoDao = new RiZhiZhaiYaoDao(context);
		this.duiLieDao = new FaSongDuiLieDao(context);
		this.birthdayDao =new BirthdayDao(context);
		this.context = context;
	}

	/**
	 * Birthday records whose care flag chaRuShuJu sets to "true" for a new '生日' task and
	 * genJuZiDuanIDShanChu sets to "false" when such a task is deleted.
	 */
	private BirthdayDao birthdayDao = null;;
	/**
	 * Column names. bianLiYouBiao and bianLiShuJu read positions 0 to 22 in the same order as
	 * these fields, and genJuXiaBiaoBianLi maps its indexes in this order too, so the table's
	 * column order must match.
	 */
	private String ID = "ID";
	private String SuoShuYongHuID = "SuoShuYongHuID";
	private String ZhiDingTongDaoBianMa = "ZhiDingTongDaoBianMa";
	private String ZhiDingTongDaoMingCheng = "ZhiDingTongDaoMingCheng";
	private String RenWuLeiXing = "RenWuLeiXing";
	private String RenWuBianMa = "RenWuBianMa";
	private String RenWuBiaoTi = "RenWuBiaoTi";
	private String MuBiaoLianXiRen = "MuBiaoLianXiRen";
	private String MuBiaoShouJiHaoMa = "MuBiaoShouJiHaoMa";
	private String DuanXinNeiRong = "DuanXinNeiRong";
	private String ZhiDingFaSongRiQi = "ZhiDingFaSongRiQi";
	private String ZhiDingFaSongShiJian = "ZhiDingFaSongShiJian";
	/**
	 * Flag columns such as this one, ShiFouWanCheng and ShiFoShanChu hold the text "true" or
	 * "false". Writers store String.valueOf of a boolean, and readers use Boolean.parseBoolean,
	 * which treats anything other than "true" as false.
	 */
	private String ShiFouXunHuanRenWu = "ShiFouXunHuanRenWu";
	private String XunHuanRiLiXingZhi = "XunHuanRiLiXingZhi";
	private String XunHuanZhouQi = "XunHuanZhouQi";
	private String XunHuanZhiDingYueFen = "XunHuanZhiDingYueFen";
	private String XunHuanZhiDingRi = "XunHuanZhiDingRi";
	private String XunHuanZhiDingZhouJi = "XunHuanZhiDingRi";
	private String RenWuShengXiaoRiQi = "RenWuShengXiaoRiQi";
	private String RenWuShiXiaoRiQi = "RenWuShiXiaoRiQi";
	private String ZhiXingQingKuang = "ZhiXingQingKuang";
	private String ShiFouWanCheng = "ShiFouWanCheng";// 是否完成
	private String ZhiXingRiQi = "ZhiXingRiQi";// 执行日期
	private String GongLiRiQi = "GongLiRiQi";// 公历日期
	/**
	 * Soft-delete flag. Every query here keeps only rows where it is 'false', and
	 * shanChuSuoYouJiLu sets it to 'true' on every row.
	 */
	private String ShiFoShanChu = "ShiFoShanChu";// 是否删除
	private String DuanXinQianMing = "DuanXinQianMing";// 短信签名
	/**
	 * The huoQu methods, bianLiSuoYouShuJu and bianLiShuJu keep only rows where this is '1'.
	 * genJuZiDuanBianLi and findBirthdayData do not filter on it.
	 */
	private String FuKuanQiKuang = "FuKuanQiKuang";// 付款期况
	private String MuBiaoChengShi = "MuBiaoChengShi";// 目标城市

	/**
	 * 修改提交状态函数
	 */
	public void xiuGaiTiJiaoZhuangTai(int ID, String RenWuLeiXing) {

		// Marks one task as completed and stores a status text naming its type. The log object is
		// created before the try so the catch can reuse it for the error entry.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", String.valueOf(ID), "修改短信发送任务提交状态开始",
				false, Config.YUNXINGRIZHI);
		try {
			riZhiBiaoDao.insert(riZhiZhaiYao);
			// This local shadows the column-name field of the same name, and its text becomes the
			// bound ZhiXingQingKuang value.
			String ZhiXingQingKuang = "短信类型:" + RenWuLeiXing + "，时间已到，提交运营商。";
			System.out.println(ZhiXingQingKuang);
			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读写对象
			SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
			// 将该ID的任务更新为完成
			String sql = "update " + biaoMing
					+ " set ShiFouWanCheng='true',ZhiXingQingKuang=? " + "where ID=?";
			// Both values are bound, so the type text needs no escaping. An ID that matches no row
			// changes nothing and is still logged as complete.
			shuJuKuLianJieDuiXiang.execSQL(sql, new String[] { ZhiXingQingKuang, String.valueOf(ID) });

			riZhiZhaiYao.setRiZhiNeiRong("修改短信发送任务提交状态完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("修改短信发送任务提交状态异常.....");

			// The same entry is inserted again, this time with the error log type.
			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("修改短信发送任务提交状态开始异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}
	}

	/**
	 * 查询个人所有数据函数
	 */
	public List<DuanXinFaSongRenWu> huoQuGeRenShuJu(String RenWuLeiXing, String MuBiaoLianXiRen) {
		// Returns paid, non-deleted tasks of one type whose contact list contains the given
		// contact. Unlike most queries here it collects them into a new list, so later queries do
		// not alter this result.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "查询个人所有的" + RenWuLeiXing + "数据开始",
				false, Config.YUNXINGRIZHI);
		Cursor youBiao = null;
		List<DuanXinFaSongRenWu> reWuLieBiao = new ArrayList<DuanXinFaSongRenWu>();
		try {
			riZhiBiaoDao.insert(riZhiZhaiYao);

			// 获取该类型未删除且已付款的所有任务
			String sql = "select * from " + biaoMing
					+ " where RenWuLeiXing=? and FuKuanQiKuang='1'  and ShiFoShanChu='false' ORDER BY GongLiRiQi desc,ZhiDingFaSongShiJian desc";
			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读写对象
			SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
			youBiao = shuJuKuLianJieDuiXiang.rawQuery(sql, new String[] { RenWuLeiXing });

			System.out.println("youBiao=" + youBiao.getCount() + "结束.......");

			// Fills the shared list with every row of the type. The contact filter below then
			// copies the wanted rows out of it.
			bianLiYouBiao(youBiao);

			System.out.println("dengLuRiZhiLieBiao=" + dengLuRiZhiLieBiao.size() + "结束....");

			for (DuanXinFaSongRenWu duiXiang : dengLuRiZhiLieBiao) {
				
				System.out.println("duiXiang.getMuBiaoLianXiRen()=" + duiXiang.getMuBiaoLianXiRen() + "结束");
				System.out.println("muBiaoLianXiRen=" + MuBiaoLianXiRen + "结束");
				
				// The stored contacts are a comma-separated id list, and a row is kept when the
				// trimmed argument is one of them: "3" keeps "3" and "3,23", not "13". A row with
				// a null contact throws; the catch then returns only the rows collected so far.
				if (Arrays.asList(duiXiang.getMuBiaoLianXiRen().trim().split(",")).contains(MuBiaoLianXiRen.trim())) {
					reWuLieBiao.add(duiXiang);
				}
			}
			System.out.println("reWuLieBiao=" + reWuLieBiao.size() + "结束........");
			
			riZhiZhaiYao.setRiZhiNeiRong("获取短信任务中" + RenWuLeiXing + "数据完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception e) {
			e.printStackTrace();

			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("获取短信任务中" + RenWuLeiXing + "数据异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);

			System.out.println("获取短信任务中" + RenWuLeiXing + "数据异常.....");

		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (youBiao != null) {
				youBiao.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}

		// If the query itself failed, this list is empty.
		return reWuLieBiao;
	}

	/**
	 * list列表
	 */
	public List<DuanXinFaSongRenWu> huoQuJieRiShuJu(String RenWuLeiXing, String TongDaoMingCheng) {
		// Returns paid, non-deleted tasks of one type whose RenWuBiaoTi equals the second
		// argument, ordered by GongLiRiQi descending and then by ZhiDingFaSongShiJian descending.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "获取短信任务中" + RenWuLeiXing + "数据开始",
				false, Config.YUNXINGRIZHI);
		Cursor youBiao = null;

		try {
			riZhiBiaoDao.insert(riZhiZhaiYao);

			// 获取未删除节日的所有祝福
			String sql = "select * from " + biaoMing
					+ " where RenWuLeiXing=? and RenWuBiaoTi=? and FuKuanQiKuang='1'  and ShiFoShanChu='false' ORDER BY GongLiRiQi desc,ZhiDingFaSongShiJian desc";
			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读写对象
			SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
			// TongDaoMingCheng is bound to the RenWuBiaoTi placeholder.
			youBiao = shuJuKuLianJieDuiXiang.rawQuery(sql, new String[] { RenWuLeiXing, TongDaoMingCheng });

			bianLiYouBiao(youBiao);

			riZhiZhaiYao.setRiZhiNeiRong("获取短信任务中" + RenWuLeiXing + "数据完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception e) {
			e.printStackTrace();

			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("获取短信任务中" + RenWuLeiXing + "数据异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);

			System.out.println("获取短信任务中" + RenWuLeiXing + "数据异常.....");
			dengLuRiZhiLieBiao.clear();

		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
			if (youBiao != null) {
				youBiao.close();
			}
		}

		// The shared list is returned; a failed query leaves it empty.
		return dengLuRiZhiLieBiao;
	}

	/**
	 * 修改执行时间函数
	 * @param FaSongShiJian 发送时间
	 * @param RenWuLeiXing 短信类型
	 */
	public void xiuGaiZhiXingShiJian(int ID, String FaSongShiJian, String RenWuLeiXing) {
		// Stores the given send time in ZhiXingRiQi and a status text for one task. ShiFouWanCheng
		// and ShiFouXunHuanRenWu are left unchanged, unlike xiuGaiZhiXingShiJianDanCi, which sets
		// both.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", String.valueOf(ID), "修改提交时间开始", false,
				Config.YUNXINGRIZHI);
		try {
			riZhiBiaoDao.insert(riZhiZhaiYao);
			String ZhiXingQingKuang = RenWuLeiXing + "，时间已到，写入发送队列。";
			System.out.println(ZhiXingQingKuang);

			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读写对象
			SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
			// 更新该ID任务的执行日期和执行情况
			String sql = "update " + biaoMing + " set ZhiXingRiQi=?,ZhiXingQingKuang=? " + "where ID=?";
			shuJuKuLianJieDuiXiang.execSQL(sql, new String[] { FaSongShiJian, ZhiXingQingKuang, String.valueOf(ID) });

			riZhiZhaiYao.setRiZhiNeiRong("修改提交时间完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception e) {
			e.printStackTrace();

			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("修改提交时间异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);

			System.out.println("修改提交时间异常.....");

		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}
	}

	/**
	 *  根据字段更新函数
	 * @param ZiDuan 
	 * @param ZiDuanZhi 字段值 
	 * 
	 * @param ID 
	 *            字段ID
	 */
	public void genJuZiDuanXiuGai(int ID, String ZiDuan, String ZiDuanZhi) {

		// Sets one column of one task to a text value. The column name is pasted into the SQL,
		// while the value and the ID are bound.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", String.valueOf(ID), "根据字段修改开始", false,
				Config.YUNXINGRIZHI);
		try {
			riZhiBiaoDao.insert(riZhiZhaiYao);
			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读写对象
			SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
			// 生成sql语句
			String sql = "update " + biaoMing + " set " + ZiDuan + "=? where ID=?";
			// ZiDuan must be an exact column of the table; an unknown name makes execSQL throw,
			// which is caught and logged, and no row changes. For example, ZiDuan "ShiFouWanCheng"
			// with ZiDuanZhi "true" runs "update DuanXinFaSongRenWu set ShiFouWanCheng=? where
			// ID=?".
			shuJuKuLianJieDuiXiang.execSQL(sql, new String[] { ZiDuanZhi, String.valueOf(ID) });

			riZhiZhaiYao.setRiZhiNeiRong("根据字段修改完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("根据字段修改异常.....");

			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("根据字段修改异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);

		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}
	}

	/**
	 *  修改完成状态函数
	 * @param ID 短信序号ID
	 */
	public void xiuGaiWanChengZhuanTai(int ID) {
		// Sets ShiFouWanCheng back to 'false' for one task, the reverse of xiuGaiTiJiaoZhuangTai,
		// and leaves every other column as it is.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", String.valueOf(ID), "修改短信任务完成状态开始",
				false, Config.YUNXINGRIZHI);
		try {
			riZhiBiaoDao.insert(riZhiZhaiYao);
			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读写对象
			SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
			// 将该ID任务的完成状态重置为未完成
			String sql = "update " + biaoMing + " set ShiFouWanCheng='false' where ID=?";
			shuJuKuLianJieDuiXiang.execSQL(sql, new String[] { String.valueOf(ID) });

			riZhiZhaiYao.setRiZhiNeiRong("修改短信任务完成状态完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("修改短信任务完成状态异常.....");
			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("修改短信任务完成状态异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);

		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}
	}

	/**
	 * 修改执行时间函数
	 * @param FaSongShiJian 发送时间
	 * @param RenWuLeiXing 短信类型
	 */
	public void xiuGaiZhiXingShiJianDanCi(int ID, String FaSongShiJian, String RenWuLeiXing) {
		// Same update as xiuGaiZhiXingShiJian, but the same statement also sets ShiFouXunHuanRenWu
		// to 'false' and ShiFouWanCheng to 'true'.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", String.valueOf(ID), "修改提交时间开始(今年--单次)",
				false, Config.YUNXINGRIZHI);
		try {
			riZhiBiaoDao.insert(riZhiZhaiYao);
			String ZhiXingQingKuang = RenWuLeiXing + "，时间已到，写入发送队列。";
			System.out.println(ZhiXingQingKuang);

			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读写对象
			SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
			// 更新执行情况，并将该ID任务设为非循环且已完成
			String sql = "update " + biaoMing
					+ " set ZhiXingRiQi=?,ZhiXingQingKuang=?,ShiFouXunHuanRenWu='false',ShiFouWanCheng='true' where ID=?";
			shuJuKuLianJieDuiXiang.execSQL(sql, new String[] { FaSongShiJian, ZhiXingQingKuang, String.valueOf(ID) });

			riZhiZhaiYao.setRiZhiNeiRong("修改提交时间(今年--单次)完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception e) {
			e.printStackTrace();

			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("修改提交时间(今年--单次)异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);

			System.out.println("修改提交时间(今年--单次)异常.....");

		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}
	}

	/**
	* 函数名：genJuZiDuanIDXiuGai(根据ID修改记录)
	* @param ID 任务ID
	* @param duanXin 需要修改的对象
	* @return true修改成功，false修改异常
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean genJuZiDuanIDXiuGai(int ID, DuanXinFaSongRenWu duanXin) {
		boolean jieGuo = false;

		// Overwrites every column except ID of the row with the given ID, using the fields of
		// duanXin. Returns true when update did not throw.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", String.valueOf(ID), "根据字段ID修改短信发送任务开始", false,
				Config.YUNXINGRIZHI);

		try {
			System.out.println("根据字段ID修改短信发送任务...");
			riZhiBiaoDao.insert(riZhiZhaiYao);

			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读写对象
			SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();

			// 按ID列更新
			String whereClause = this.ID + "=?";
			String[] whereArgs = { String.valueOf(ID) };
			
			ContentValues contentValuesDuiXiang = new ContentValues();

			// 获取系统时间
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String chaRuShiJian = sDateFormat.format(new java.util.Date());

			contentValuesDuiXiang.put(SuoShuYongHuID, duanXin.getSuoShuYongHuID());
			contentValuesDuiXiang.put(ZhiDingTongDaoBianMa, duanXin.getZhiDingTongDaoBianMa());
			contentValuesDuiXiang.put(ZhiDingTongDaoMingCheng, duanXin.getZhiDingTongDaoMingCheng());
			contentValuesDuiXiang.put(RenWuLeiXing, duanXin.getRenWuLeiXing());
			contentValuesDuiXiang.put(RenWuBianMa, duanXin.getRenWuBianMa());
			contentValuesDuiXiang.put(RenWuBiaoTi, duanXin.getRenWuBiaoTi());
			contentValuesDuiXiang.put(MuBiaoShouJiHaoMa, duanXin.getMuBiaoShouJiHaoMa());
			contentValuesDuiXiang.put(MuBiaoLianXiRen, duanXin.getMuBiaoLianXiRen());
			contentValuesDuiXiang.put(DuanXinNeiRong, duanXin.getDuanXinNeiRong());
			contentValuesDuiXiang.put(ZhiDingFaSongRiQi, duanXin.getZhiDingFaSongRiQi());
			contentValuesDuiXiang.put(ZhiDingFaSongShiJian, duanXin.getZhiDingFaSongShiJian());
			// Booleans are written as the text "true" or "false" to match the string comparisons
			// in the queries.
			contentValuesDuiXiang.put(ShiFouXunHuanRenWu, String.valueOf(duanXin.isShiFouXunHuanRenWu()));
			contentValuesDuiXiang.put(XunHuanRiLiXingZhi, duanXin.getXunHuanRiLiXingZhi());
			contentValuesDuiXiang.put(XunHuanZhouQi, duanXin.getXunHuanZhouQi());
			contentValuesDuiXiang.put(XunHuanZhiDingYueFen, duanXin.getXunHuanZhiDingYueFen());
			contentValuesDuiXiang.put(XunHuanZhiDingRi, duanXin.getXunHuanZhiDingRi());
			contentValuesDuiXiang.put(XunHuanZhiDingZhouJi, duanXin.getXunHuanZhiDingZhouJi());
			contentValuesDuiXiang.put(RenWuShengXiaoRiQi, chaRuShiJian);
			contentValuesDuiXiang.put(RenWuShiXiaoRiQi, duanXin.getRenWuShiXiaoRiQi());
			contentValuesDuiXiang.put(ZhiXingQingKuang, duanXin.getZhiXingQingKuang());
			contentValuesDuiXiang.put(ShiFouWanCheng, String.valueOf(duanXin.isShiFouWanCheng()));
			contentValuesDuiXiang.put(ZhiXingRiQi, duanXin.getZhiXingRiQi());
			contentValuesDuiXiang.put(GongLiRiQi, duanXin.getGongLiRiQi());
			contentValuesDuiXiang.put(ShiFoShanChu, String.valueOf(duanXin.isShiFoShanChu()));
			contentValuesDuiXiang.put(DuanXinQianMing, duanXin.getDuanXinQianMing());
			contentValuesDuiXiang.put(FuKuanQiKuang, duanXin.getFuKuanQiKuang());
			contentValuesDuiXiang.put(MuBiaoChengShi, duanXin.getMuBiaoChengShi());

			// The count of changed rows is ignored, so an ID that matches no row still returns
			// true.
			shuJuKuLianJieDuiXiang.update(biaoMing, contentValuesDuiXiang, whereClause, whereArgs);
			
			jieGuo = true;

			riZhiZhaiYao.setRiZhiNeiRong("根据字段ID修改短信发送任务完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("根据字段ID修改短信发送任务异常.....");

			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("根据字段ID修改短信发送任务异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}
		return jieGuo;
	}

	/**
	 * 根据字段遍历下标函数
	 * @param XiaBiao 当前下标
	 * @param ZiDuanZhi 需要查询的字段值
	 * @return list遍历后的列表
	 */
	public List<DuanXinFaSongRenWu> genJuXiaBiaoBianLi(int XiaBiao, String ZiDuanZhi) {
		// Maps a column position to its name and delegates to genJuZiDuanBianLi. Index 0 also puts
		// the value into the log entry's ID slot.
		String ZiDuan = "";
		String ID = "";
		if (XiaBiao == 0) {
			ID = ZiDuanZhi;
		}

		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", ID, "根据字段下标遍历短信发送任务开始", false,
				Config.YUNXINGRIZHI);
		try {
			System.out.println("根据字段下标遍历短信发送任务...");
			riZhiBiaoDao.insert(riZhiZhaiYao);

			// 根据下标确定要查询的字段名
			switch (XiaBiao) {
			case 0:
				ZiDuan = this.ID;
				break;
			case 1:
				ZiDuan = SuoShuYongHuID;
				break;
			case 2:
				ZiDuan = ZhiDingTongDaoBianMa;
				break;
			case 3:
				ZiDuan = ZhiDingTongDaoMingCheng;
				break;
			case 4:
				ZiDuan = RenWuLeiXing;
				break;
			case 5:
				ZiDuan = RenWuBianMa;
				break;
			case 6:
				ZiDuan = RenWuBiaoTi;
				break;
			case 7:
				ZiDuan = MuBiaoLianXiRen;
				break;
			case 8:
				ZiDuan = MuBiaoShouJiHaoMa;
				break;
			case 9:
				ZiDuan = DuanXinNeiRong;
				break;
			case 10:
				ZiDuan = ZhiDingFaSongRiQi;
				break;
			case 11:
				ZiDuan = ZhiDingFaSongShiJian;
				break;
			case 12:
				ZiDuan = ShiFouXunHuanRenWu;
				break;
			case 13:
				ZiDuan = XunHuanRiLiXingZhi;
				break;
			case 14:
				ZiDuan = XunHuanZhouQi;
				break;
			case 15:
				ZiDuan = XunHuanZhiDingYueFen;
				break;
			case 16:
				ZiDuan = XunHuanZhiDingRi;
				break;
			case 17:
				ZiDuan = XunHuanZhiDingZhouJi;
				break;
			case 18:
				ZiDuan = RenWuShengXiaoRiQi;
				break;
			case 19:
				ZiDuan = RenWuShiXiaoRiQi;
				break;
			case 20:
				ZiDuan = ZhiXingQingKuang;
				break;
			case 21:
				ZiDuan = ShiFouWanCheng;// 是否完成
				break;
			case 22:
				ZiDuan = ZhiXingRiQi;// 执行日期
				break;
			case 23:
				ZiDuan = GongLiRiQi;// 公历日期
				break;
			case 24:
				ZiDuan = ShiFoShanChu;// 是否删除
				break;
			case 25:
				ZiDuan = DuanXinQianMing;// 短信签名
				break;
			case 26:
				ZiDuan = FuKuanQiKuang;// 付款期况
				break;
			case 27:
				ZiDuan = MuBiaoChengShi;// 目标城市
				break;

			default:
				break;
			}

			riZhiZhaiYao.setRiZhiNeiRong("根据字段下标遍历短信发送任务完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("根据字段下标遍历短信发送任务异常.....");

			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("根据字段下标遍历短信发送任务异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		}
		// Called after the try, so the lookup runs even when writing the log entries failed.
		return genJuZiDuanBianLi(ZiDuan, ZiDuanZhi);
	}

	/**
	 * 
	* 函数名：genJuZiDuanBianLi(根据字段遍历)
	* @param ZiDuan 字段名称
	* @param ZiDuanZhi 字段值
	* @return
	 */
	public List<DuanXinFaSongRenWu> genJuZiDuanBianLi(String ZiDuan, String ZiDuanZhi) {
		// Fills the shared list with non-deleted rows whose named column equals ZiDuanZhi, with no
		// FuKuanQiKuang filter. ZiDuan must not be null, because equals is called on it before the
		// try and the exception would reach the caller.
		String ID = "";
		if (ZiDuan.equals("ID")) ID = ZiDuanZhi;

		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", ID, "根据字段遍历短信发送任务开始", false,
				Config.YUNXINGRIZHI);
		Cursor youBiao = null;
		try {

			System.out.println("根据字段遍历短信发送任务...");
			riZhiBiaoDao.insert(riZhiZhaiYao);
			// A null value returns null before any query and leaves the shared list as the
			// previous call left it. The finally block still runs.
			if (ZiDuanZhi != null) {
				// 连接数据库如果失败，重新连接数据库
				if (shuJuKuLianJie == null) {
					shuJuKuLianJie = new ShuJuKuLianJie(context);
				}
				;
				// 得到一个数据库读对象
				shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();
				// 定义查询语句
				String sql = "select * from " + biaoMing + " where " + ZiDuan + " = ? and ShiFoShanChu='false'";
				// 查询数据库
				youBiao = shuJuKuLianJieDuiXiang.rawQuery(sql, new String[] { ZiDuanZhi });
				bianLiYouBiao(youBiao);

				riZhiZhaiYao.setRiZhiNeiRong("根据字段遍历短信发送任务完成");
				riZhiBiaoDao.insert(riZhiZhaiYao);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("根据字段遍历短信发送任务异常.....");
			dengLuRiZhiLieBiao.clear();

			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("根据字段遍历短信发送任务异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (youBiao != null) {
				youBiao.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}
		System.out.println("短信任务长度:" + dengLuRiZhiLieBiao.size() + "结束");
		return dengLuRiZhiLieBiao;
	}

	/**
	 * 
	* 函数名：findBirthdayData(通过用户ID 查找生日提醒短信)
	* @return
	 */
	public List<DuanXinFaSongRenWu> findBirthdayData(String mubiaoLianXiRen) {
		// Fills the shared list with non-deleted '生日' tasks whose MuBiaoLianXiRen equals the
		// argument exactly, and writes no log entries. A stored "3,23" does not match "3" here,
		// unlike the split match in huoQuGeRenShuJu.
		Cursor youBiao = null;
		try {

			System.out.println("根据字段遍历短信发送任务...");
			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读对象
			shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();
			// 定义查询语句
			String sql = "select * from " + biaoMing
					+ " where MuBiaoLianXiRen=? and RenWuLeiXing='生日' and ShiFoShanChu='false'";
			// 查询数据库
			youBiao = shuJuKuLianJieDuiXiang.rawQuery(sql, new String[] { mubiaoLianXiRen });
			bianLiYouBiao(youBiao);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("根据字段遍历短信发送任务异常.....");
			dengLuRiZhiLieBiao.clear();
		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (youBiao != null) {
				youBiao.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}
		System.out.println("短信任务长度:" + dengLuRiZhiLieBiao.size() + "结束");
		return dengLuRiZhiLieBiao;
	}

	/**
	 * 
	* 函数名：bianLiSuoYouShuJu(遍历所有短信发送任务)
	* @return
	 */
	public List<DuanXinFaSongRenWu> bianLiSuoYouShuJu() {
		// Fills the shared list with every paid, non-deleted task, ordered by GongLiRiQi
		// descending and then by ZhiDingFaSongShiJian descending. A failed query leaves the list
		// empty.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "遍历所有短信发送任务开始", false,
				Config.YUNXINGRIZHI);
		Cursor youBiao = null;
		try {
			riZhiBiaoDao.insert(riZhiZhaiYao);
			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读对象
			shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();
			// 定义查询语句
			String sql = "select * from " + biaoMing
					+ " where ShiFoShanChu='false' and FuKuanQiKuang='1' ORDER BY GongLiRiQi desc,ZhiDingFaSongShiJian desc";
			// 查询数据库
			youBiao = shuJuKuLianJieDuiXiang.rawQuery(sql, null);
			// 遍历所有短信发送任务
			bianLiYouBiao(youBiao);

			riZhiZhaiYao.setRiZhiNeiRong("遍历所有短信发送任务结束");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("遍历所有短信发送任务异常.....");
			dengLuRiZhiLieBiao.clear();

			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("遍历所有短信发送任务异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);

		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (youBiao != null) {
				youBiao.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}
		return dengLuRiZhiLieBiao;
	}

	/**
	 * 遍历指定数量的短信发送任务函数
	 * @param count 需要获取的数量
	 * 
	 * @return
	 */
	public List<DuanXinFaSongRenWu> bianLiShuJu(int count) {
		// Produces the same ordered rows as bianLiSuoYouShuJu, but inline and capped at count. A
		// row counts only if it has both a RenWuLeiXing and a MuBiaoLianXiRen.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "遍历指定数量的短信任务开始", false,
				Config.YUNXINGRIZHI);
		Cursor youBiao = null;
		try {
			riZhiBiaoDao.insert(riZhiZhaiYao);

			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读对象
			shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();
			// 定义查询语句
			String sql = "select * from " + biaoMing
					+ " where ShiFoShanChu='false' and FuKuanQiKuang='1' ORDER BY GongLiRiQi desc,ZhiDingFaSongShiJian desc";
			// 查询数据库
			youBiao = shuJuKuLianJieDuiXiang.rawQuery(sql, null);

			DuanXinFaSongRenWu duanXin_Temp;
			// qishi counts the rows added; the loop ends when it equals count or the cursor runs
			// out. With count 0 nothing is read, and a negative count never matches, so every
			// qualifying row is returned.
			int qishi = 0;

			// The field is set at declaration and never reassigned, so this condition always holds
			// and the list is always cleared.
			if (dengLuRiZhiLieBiao != null || dengLuRiZhiLieBiao.size() > 0) {
				dengLuRiZhiLieBiao.clear();
			}
			// 只计入有效记录，达到指定数量后停止
			while (youBiao.moveToNext() && qishi != count) {

				try {
					duanXin_Temp = new DuanXinFaSongRenWu();
					duanXin_Temp.setID(youBiao.getString(0));
					duanXin_Temp.setSuoShuYongHuID(youBiao.getString(1));
					duanXin_Temp.setZhiDingTongDaoBianMa(youBiao.getString(2));
					duanXin_Temp.setZhiDingTongDaoMingCheng(youBiao.getString(3));
					duanXin_Temp.setRenWuLeiXing(youBiao.getString(4));
					if (youBiao.getString(4) != null && !youBiao.getString(4).equals("")) {
						duanXin_Temp.setRenWuBianMa(youBiao.getString(5));
						duanXin_Temp.setRenWuBiaoTi(youBiao.getString(6));
						// Rows with a null or empty contact are passed over without counting. For
						// example, count 3 over five rows, where the second row has no contact,
						// returns rows 1, 3 and 4.
						if (youBiao.getString(7) != null && !youBiao.getString(7).equals("")) {

							duanXin_Temp.setMuBiaoLianXiRen(youBiao.getString(7));
							duanXin_Temp.setMuBiaoShouJiHaoMa(youBiao.getString(8));
							duanXin_Temp.setDuanXinNeiRong(youBiao.getString(9));
							duanXin_Temp.setZhiDingFaSongRiQi(youBiao.getString(10));
							duanXin_Temp.setZhiDingFaSongShiJian(youBiao.getString(11));
							duanXin_Temp.setShiFouXunHuanRenWu(Boolean.parseBoolean(youBiao.getString(12)));
							duanXin_Temp.setXunHuanRiLiXingZhi(youBiao.getString(13));
							duanXin_Temp.setXunHuanZhouQi(youBiao.getString(14));
							duanXin_Temp.setXunHuanZhiDingYueFen(youBiao.getString(15));
							// The day comes from ZhiDingFaSongRiQi at position 10, not from
							// position 16. A yyyy-MM-dd value yields the part after the second
							// dash and a value with no dash is kept whole; a value with exactly
							// one dash splits into two parts, so index 2 throws and the inner
							// catch skips that row.
							duanXin_Temp.setXunHuanZhiDingRi(youBiao.getString(10).split("-").length > 1 ? youBiao
									.getString(10).split("-")[2] : youBiao.getString(10));
							duanXin_Temp.setXunHuanZhiDingZhouJi(youBiao.getString(17));
							duanXin_Temp.setRenWuShengXiaoRiQi(youBiao.getString(18));
							duanXin_Temp.setRenWuShiXiaoRiQi(youBiao.getString(19));
							duanXin_Temp.setZhiXingQingKuang(youBiao.getString(20));
							duanXin_Temp.setShiFouWanCheng(Boolean.parseBoolean(youBiao.getString(21)));
							duanXin_Temp.setZhiXingRiQi(youBiao.getString(22));

							// Replaces the value read from position 17 with the column found by
							// the name held in XunHuanZhiDingZhouJi.
							duanXin_Temp
									.setXunHuanZhiDingZhouJi(youBiao.getString(youBiao
											.getColumnIndex(XunHuanZhiDingZhouJi)));// 周期
							duanXin_Temp.setGongLiRiQi(youBiao.getString(youBiao.getColumnIndex(GongLiRiQi)));// 公历日期
							duanXin_Temp.setDuanXinQianMing(youBiao.getString(youBiao
									.getColumnIndex(DuanXinQianMing)));// 短信签名
							duanXin_Temp.setFuKuanQiKuang(youBiao.getString(youBiao
									.getColumnIndex(FuKuanQiKuang)));// 付款期况

							// A null city is stored on the object as an empty string.
							duanXin_Temp.setMuBiaoChengShi(youBiao.getString(youBiao
									.getColumnIndex(MuBiaoChengShi)) == null ? ""
									: youBiao.getString(youBiao.getColumnIndex(MuBiaoChengShi)));// 目标城市

							// 将任务对象存入结果列表
							dengLuRiZhiLieBiao.add(duanXin_Temp);
							qishi++;
						}
					}
				} catch (Exception e) {
					// A row that throws is logged and skipped without advancing qishi, so the loop
					// keeps looking for count good rows.
					e.printStackTrace();
					riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
					riZhiZhaiYao.setRiZhiNeiRong("遍历指定数量的短信任务遍历游标while循环内异常");
					riZhiBiaoDao.insert(riZhiZhaiYao);

					System.out.println("遍历指定数量的短信任务遍历游标while循环内异常....");
				}
			}
			riZhiZhaiYao.setRiZhiNeiRong("遍历指定数量的短信任务结束");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("遍历指定数量的短信任务异常.....");

			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("遍历所有短信发送任务异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);

		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (youBiao != null) {
				youBiao.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}

		return dengLuRiZhiLieBiao;
	}

	/**
	 * 遍历函数
	 * @param youBiao 查询的数据库游标
	 * 
	 */
	public void bianLiYouBiao(Cursor youBiao) {
		// Clears the shared list and appends one task per cursor row, reading positions 0 to 22 by
		// index and the later columns by name. The cursor is not closed here; callers close it. It
		// must still be before its first row, or the rows already passed are missed.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "遍历游标开始", false,
				Config.YUNXINGRIZHI);
		try {
			riZhiBiaoDao.insert(riZhiZhaiYao);
			DuanXinFaSongRenWu duanXin_Temp;
			if (dengLuRiZhiLieBiao != null || dengLuRiZhiLieBiao.size() > 0) {
				dengLuRiZhiLieBiao.clear();
			}
			while (youBiao.moveToNext()) {

				try {
					duanXin_Temp = new DuanXinFaSongRenWu();
					duanXin_Temp.setID(youBiao.getString(0));
					duanXin_Temp.setSuoShuYongHuID(youBiao.getString(1));
					duanXin_Temp.setZhiDingTongDaoBianMa(youBiao.getString(2));
					duanXin_Temp.setZhiDingTongDaoMingCheng(youBiao.getString(3));
					duanXin_Temp.setRenWuLeiXing(youBiao.getString(4));
					// Rows with a null or empty RenWuLeiXing are left out of the list. Unlike
					// bianLiShuJu, rows with an empty contact are kept.
					if (youBiao.getString(4) != null && !youBiao.getString(4).equals("")) {
						duanXin_Temp.setRenWuBianMa(youBiao.getString(5));
						duanXin_Temp.setRenWuBiaoTi(youBiao.getString(6));
						duanXin_Temp.setMuBiaoLianXiRen(youBiao.getString(7));
						duanXin_Temp.setMuBiaoShouJiHaoMa(youBiao.getString(8));
						duanXin_Temp.setDuanXinNeiRong(youBiao.getString(9));
						duanXin_Temp.setZhiDingFaSongRiQi(youBiao.getString(10));
						duanXin_Temp.setZhiDingFaSongShiJian(youBiao.getString(11));
						duanXin_Temp.setShiFouXunHuanRenWu(Boolean.parseBoolean(youBiao.getString(12)));
						duanXin_Temp.setXunHuanRiLiXingZhi(youBiao.getString(13));
						duanXin_Temp.setXunHuanZhouQi(youBiao.getString(14));
						duanXin_Temp.setXunHuanZhiDingYueFen(youBiao.getString(15));
						// Same day derivation as in bianLiShuJu: the part after the second dash of
						// ZhiDingFaSongRiQi, or the whole value when there is no dash.
						duanXin_Temp.setXunHuanZhiDingRi(youBiao.getString(10).split("-").length > 1 ? youBiao
								.getString(10).split("-")[2] : youBiao.getString(10));
						duanXin_Temp.setXunHuanZhiDingZhouJi(youBiao.getString(17));
						duanXin_Temp.setRenWuShengXiaoRiQi(youBiao.getString(18));
						duanXin_Temp.setRenWuShiXiaoRiQi(youBiao.getString(19));
						duanXin_Temp.setZhiXingQingKuang(youBiao.getString(20));
						duanXin_Temp.setShiFouWanCheng(Boolean.parseBoolean(youBiao.getString(21)));
						duanXin_Temp.setZhiXingRiQi(youBiao.getString(22));

						// Replaces the position-17 value with the column found by the name in
						// XunHuanZhiDingZhouJi.
						duanXin_Temp.setXunHuanZhiDingZhouJi(youBiao.getString(youBiao
								.getColumnIndex(XunHuanZhiDingZhouJi)));// 周期
						duanXin_Temp.setGongLiRiQi(youBiao.getString(youBiao.getColumnIndex(GongLiRiQi)));// 公历日期
						duanXin_Temp.setDuanXinQianMing(youBiao.getString(youBiao
								.getColumnIndex(DuanXinQianMing)));// 短信签名
						duanXin_Temp.setFuKuanQiKuang(youBiao.getString(youBiao
								.getColumnIndex(FuKuanQiKuang)));// 付款期况

						duanXin_Temp.setMuBiaoChengShi(youBiao.getString(youBiao
								.getColumnIndex(MuBiaoChengShi)) == null ? ""
								: youBiao.getString(youBiao.getColumnIndex(MuBiaoChengShi)));// 目标城市

						// 将任务对象存入结果列表
						dengLuRiZhiLieBiao.add(duanXin_Temp);
					}
				} catch (Exception e) {
					// A failing row is logged and skipped, so the rows after it are still read.
					e.printStackTrace();
					riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
					riZhiZhaiYao.setRiZhiNeiRong("遍历游标while循环内异常");
					riZhiBiaoDao.insert(riZhiZhaiYao);

					System.out.println("遍历游标while循环内异常....");
				}

			}

			riZhiZhaiYao.setRiZhiNeiRong("遍历游标完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception e) {
			// Reached when the cursor itself fails, as with a null cursor, in which case the list
			// stays empty after the clear above.
			e.printStackTrace();
			System.out.println("遍历游标异常.....");

			riZhiZhaiYao.setRiZhiNeiRong("遍历游标异常");
			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiBiaoDao.insert(riZhiZhaiYao);
		}
	}

	/**
	 * 
	 * 函数名：shanChuDuanXin(删除短信函数)
	 * 
	 * @param ID
	 * @return
	 */
	public boolean shanChuDuanXin(String ID) {
		// Removes the row outright, with no log entry, no queue cleanup and no birthday update.
		// The helper is not rebuilt, so a null helper throws, the exception is caught and false is
		// returned; otherwise the result is true whenever delete did not throw.
		boolean jieGuo = false;
		// 查询数据库
		try {
			// 初始化数据库连接对象
			SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
			// 删除短信记录
			shuJuKuLianJieDuiXiang.delete(biaoMing, "ID=?", new String[] { String.valueOf(ID) });
			jieGuo = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jieGuo;
	}

	/**
	* 根据函数
	* 函数名：genJuZiDuanIDShanChu(根据字段删除记录)
	* @param ID 任务ID
	* @return true删除成功，false删除异常
	 */
	public boolean genJuZiDuanIDShanChu(int ID) {
		boolean jieGuo = false;

		// Deletes one task row outright, removes its send-queue rows, and, for a '生日' task, sets
		// the care flag of the contact's birthday record to "false".
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", ID + "", "根据短信发送任务ID删除记录开始", false,
				Config.YUNXINGRIZHI);

		try {
			System.out.println("根据短信发送任务ID删除记录...");
			// The task is loaded before the delete, because afterwards its row no longer exists.
			// This call closes the helper in its own finally block before the write handle below
			// is requested.
			List<DuanXinFaSongRenWu> duanXinlist = genJuZiDuanBianLi(this.ID, ID + "");
			riZhiBiaoDao.insert(riZhiZhaiYao);
			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读写对象
			SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();

			shuJuKuLianJieDuiXiang.delete(biaoMing, "ID=?", new String[] { String.valueOf(ID) });

			// 删除队列中数据
			duiLieDao.genJuIDShanChu(ID, "LaiYuanRenWu_ID");
			// Set once both deletes have returned, so a failure in the birthday step below is
			// logged but the method still returns true.
			jieGuo = true;

			riZhiZhaiYao.setRiZhiNeiRong("根据短信发送任务ID删除记录完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
			//根据用户ID 将节日短信数据库中的关怀修改
			if (duanXinlist != null && duanXinlist.size() != 0) {
				if (duanXinlist.get(0).getRenWuLeiXing().equals("生日")) {
					List<BirthdayBean> birthdayBeanList = birthdayDao.selectByUserId(duanXinlist.get(0).getMuBiaoLianXiRen());
					if (birthdayBeanList != null && birthdayBeanList.size() != 0) {
						// The first element always matches its own contact, so the update runs
						// once, with "false" and an empty task ID.
						for (DuanXinFaSongRenWu duanXinFaSongRenWu : duanXinlist) {
							if (duanXinFaSongRenWu.getMuBiaoLianXiRen().equals(duanXinlist.get(0).getMuBiaoLianXiRen())) {
								birthdayDao.updateGuanHuaiByUserId(duanXinlist.get(0).getMuBiaoLianXiRen(),
										"false", "");
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("根据短信发送任务ID删除记录异常......");

			riZhiZhaiYao.setRiZhiNeiRong("根据短信发送任务ID删除记录异常");
			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiBiaoDao.insert(riZhiZhaiYao);

		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}
		return jieGuo;
	}

	/**
	 * 删除所有记录
	 * 
	 * @return
	 */
	public boolean shanChuSuoYouJiLu() {
		// Marks every task row as deleted rather than removing it, then empties the send queue.
		// The rows stay in the table, but every query here skips them.
		boolean jieGuo = false;

		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "短信发送任务删除所有记录开始", false,
				Config.YUNXINGRIZHI);

		try {
			System.out.println("短信发送任务删除所有记录...");
			riZhiBiaoDao.insert(riZhiZhaiYao);
			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读写对象
			shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();

			// 将所有记录标记为已删除
			String sql = "update " + biaoMing + " set ShiFoShanChu='true'";
			shuJuKuLianJieDuiXiang.execSQL(sql);

			// 删除队列中数据
			duiLieDao.shanChuSuoYou();

			jieGuo = true;

			riZhiZhaiYao.setRiZhiNeiRong("短信发送任务删除所有记录完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("短信发送任务删除所有异常......");

			riZhiZhaiYao.setRiZhiNeiRong("短信发送任务删除所有记录异常");
			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiBiaoDao.insert(riZhiZhaiYao);

		} finally {
			// 执行完毕，释放数据库连接
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}

			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}
		return jieGuo;
	}

	/**
	 * 
	* 函数名：chaRuShuJu(今年(农历/公历)插入数据库)
	* @param duanXinFaSongRenWuDuiXiang
	* @return
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean chaRuShuJu(DuanXinFaSongRenWu duanXinFaSongRenWuDuiXiang) {
		// Inserts one task, setting RenWuShengXiaoRiQi to today's date and RenWuShiXiaoRiQi to the
		// given expiry or a default. For a '生日' task it then links the contact's birthday record
		// to the new row's ID.
		boolean jieGuo = false;
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "短信任务插入记录开始", false,
				Config.YUNXINGRIZHI);
		// The title is read before the try, so a null argument throws to the caller.
		System.out.println("任务标题:" + duanXinFaSongRenWuDuiXiang.getRenWuBiaoTi() + "结束");
		try {
			riZhiBiaoDao.insert(riZhiZhaiYao);

			// 连接数据库如果失败，重新连接数据库
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			;
			// 得到一个数据库读写对象
			shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();

			// 获取到ContentValues
			ContentValues contentValuesDuiXiang = new ContentValues();

			// This pattern uses a 12-hour clock, unlike genJuZiDuanIDXiuGai, but only the date
			// part of the result is stored or parsed.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String chaRuShiJian = sDateFormat.format(new java.util.Date());

			// 未指定失效日期时，使用当前年份+100年的12月31日
			String currDate = "";
			if (duanXinFaSongRenWuDuiXiang.getRenWuShiXiaoRiQi() != null
					&& !duanXinFaSongRenWuDuiXiang.getRenWuShiXiaoRiQi().equals("")) {
				currDate = duanXinFaSongRenWuDuiXiang.getRenWuShiXiaoRiQi();
			} else {
				// The year is the text before the first dash of the date part. With a current year
				// Y, the default expiry becomes (Y+100)-12-31.
				int year = Integer.parseInt(chaRuShiJian.split(" ")[0].split("-")[0]) + 100;
				currDate = year + "-12-31";
			}

			contentValuesDuiXiang.put(SuoShuYongHuID, duanXinFaSongRenWuDuiXiang.getSuoShuYongHuID());
			contentValuesDuiXiang.put(ZhiDingTongDaoBianMa, duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoBianMa());
			contentValuesDuiXiang.put(ZhiDingTongDaoMingCheng, duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoMingCheng());
			contentValuesDuiXiang.put(RenWuLeiXing, duanXinFaSongRenWuDuiXiang.getRenWuLeiXing());
			contentValuesDuiXiang.put(RenWuBianMa, duanXinFaSongRenWuDuiXiang.getRenWuBianMa());
			contentValuesDuiXiang.put(RenWuBiaoTi, duanXinFaSongRenWuDuiXiang.getRenWuBiaoTi());
			contentValuesDuiXiang.put(MuBiaoLianXiRen, duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen());
			contentValuesDuiXiang.put(MuBiaoShouJiHaoMa, duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa());
			contentValuesDuiXiang.put(DuanXinNeiRong, duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong());
			contentValuesDuiXiang.put(ZhiDingFaSongRiQi, duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi());
			contentValuesDuiXiang.put(ZhiDingFaSongShiJian, duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());
			contentValuesDuiXiang.put(ShiFouXunHuanRenWu, String.valueOf(duanXinFaSongRenWuDuiXiang.isShiFouXunHuanRenWu()));
			contentValuesDuiXiang.put(XunHuanRiLiXingZhi, duanXinFaSongRenWuDuiXiang.getXunHuanRiLiXingZhi());
			contentValuesDuiXiang.put(XunHuanZhouQi, duanXinFaSongRenWuDuiXiang.getXunHuanZhouQi());
			contentValuesDuiXiang.put(XunHuanZhiDingYueFen, duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingYueFen());
			contentValuesDuiXiang.put(XunHuanZhiDingRi, duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingRi());
			contentValuesDuiXiang.put(XunHuanZhiDingZhouJi, duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingZhouJi());
			// Only the yyyy-MM-dd part of the timestamp is stored.
			contentValuesDuiXiang.put(RenWuShengXiaoRiQi, chaRuShiJian.split(" ")[0]);
			contentValuesDuiXiang.put(RenWuShiXiaoRiQi, currDate);
			contentValuesDuiXiang.put(ZhiXingQingKuang, duanXinFaSongRenWuDuiXiang.getZhiXingQingKuang());
			contentValuesDuiXiang.put(ShiFouWanCheng, String.valueOf(duanXinFaSongRenWuDuiXiang.isShiFouWanCheng()));
			contentValuesDuiXiang.put(ZhiXingRiQi, duanXinFaSongRenWuDuiXiang.getZhiXingRiQi());
			contentValuesDuiXiang.put(GongLiRiQi, duanXinFaSongRenWuDuiXiang.getGongLiRiQi());
			contentValuesDuiXiang.put(ShiFoShanChu, String.valueOf(duanXinFaSongRenWuDuiXiang.isShiFoShanChu()));
			contentValuesDuiXiang.put(DuanXinQianMing, duanXinFaSongRenWuDuiXiang.getDuanXinQianMing());
			contentValuesDuiXiang.put(FuKuanQiKuang, duanXinFaSongRenWuDuiXiang.getFuKuanQiKuang());
			contentValuesDuiXiang.put(MuBiaoChengShi, duanXinFaSongRenWuDuiXiang.getMuBiaoChengShi());

			// 插入数据
			long xinRenWuID = shuJuKuLianJieDuiXiang.insert(biaoMing, null, contentValuesDuiXiang);

			// Set before the birthday step. A null RenWuLeiXing, which throws at the equals below,
			// is logged as an error, yet the method still returns true.
			jieGuo = true;
			riZhiZhaiYao.setRiZhiNeiRong("短信任务插入记录完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);

			//根据用户ID 将节日短信数据库中的关怀修改
			if (duanXinFaSongRenWuDuiXiang.getRenWuLeiXing().equals("生日")) {
				List<BirthdayBean> birthdayBeanList = birthdayDao.selectByUserId(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen());
				if (birthdayBeanList != null && birthdayBeanList.size() != 0) {
					// This checks the contact among all non-deleted birthday tasks and links the
					// birthday record to the ID returned by the insert above.
					List<DuanXinFaSongRenWu> list = genJuZiDuanBianLi(RenWuLeiXing, "生日");
					for (DuanXinFaSongRenWu duanXinFaSongRenWu : list) {
						// A listed task with a null contact throws here, leaving the birthday
						// record unchanged and the result true.
						if (duanXinFaSongRenWu.getMuBiaoLianXiRen().equals(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen())) {
							birthdayDao.updateGuanHuaiByUserId(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen(),
									"true",String.valueOf(xinRenWuID));
							break;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("短信任务插入记录异常.........");

			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("短信任务插入记录异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);

		} finally {
			// 回收资源
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (shuJuKuLianJie != null) {
				shuJuKuLianJie.close();
			}
		}
		return jieGuo;
	}

}
