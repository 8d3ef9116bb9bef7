/*
 * Reads and writes login log rows in the DengLuRiZhi table through ShuJuKuLianJie. All queries
 * fill one shared list through bianLiYouBiao and return that same list, so each query replaces the
 * contents a caller got from the previous one. genJuXiaBiaoBianLi turns a column index into a
 * column name and delegates to genJuZiDuanBianLi. The database handle is kept in a field and
 * closed in each method's finally block, and failures are printed rather than thrown, so callers
 * see empty lists or false.
 */
package com.v28.db.duanxinduilie;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.v28.bean.DengLuRiZhi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * <p>
 * Title: DengLuRiZhiDao.java
 * </p>
 * <p>
 * Description: 登陆日志对应的数据库操作实现类.
 */
public class DengLuRiZhiDao {
	/**
	 * 定义存放查询数据列表的成员变量
	 */
	private List<DengLuRiZhi> dengLuRiZhiLieBiao = new ArrayList<DengLuRiZhi>();
	/**
	 * Replaced on every call and closed in each finally block; it is not meant to stay open across
	 * calls.
	 */
	private SQLiteDatabase shuJuKuLianJieDuiXiang = null;
	private ShuJuKuLianJie shuJuKuLianJie = null;
	private Context context = null;

	/**
	 * These names double as the column order that bianLiYouBiao reads by index 0 to 7.
	 */
	private String biaoMing = "DengLuRiZhi";
	private String ID = "ID";
	private String YongHuBianHao = "YongHuBianHao";
	private String FaShengShiJian = "FaShengShiJian";
	private String FangWenIP = "FangWenIP";
	private String FangWenZhongDuan = "FangWenZhongDuan";
	private String YanZhengFangShi = "YanZhengFangShi";
	private String BeiZhu = "BeiZhu";
	private String Disable = "Disable";

	/**
	 * 登陆日志数据库操作类的构造方法
	 * 
	 * @param context
	 *            该类的操作上下文环境
	 */
	public DengLuRiZhiDao(Context context) {
		shuJuKuLianJie = new ShuJuKuLianJie(context);
		this.context = context;
	}

	/**
	 * 根据字段下标和字段值获得匹配的所有数据记录
	 * 
	 * @param xiaBiao
	 * @param ziDuanZhi
	 * @return 
	 */
	public List<DengLuRiZhi> genJuXiaBiaoBianLi(int xiaBiao, String ziDuanZhi) {
		String ziDuan = "";
		try {
			System.out.println("根据字段下标遍历登陆日志...");
			// Indices 0 to 7 follow the field order above; any other index leaves ziDuan empty,
			// the query then fails inside genJuZiDuanBianLi, and an empty list comes back.
			switch (xiaBiao) {
			case 0:
				ziDuan = ID;
				break;
			case 1:
				ziDuan = YongHuBianHao;
				break;
			case 2:
				ziDuan = FaShengShiJian;
				break;
			case 3:
				ziDuan = FangWenIP;
				break;
			case 4:
				ziDuan = FangWenZhongDuan;
				break;
			case 5:
				ziDuan = YanZhengFangShi;
				break;
			case 6:
				ziDuan = BeiZhu;
				break;
			case 7:
				ziDuan = Disable;
				break;
			}
		} catch (Exception yiChang) {
			yiChang.printStackTrace();
			System.out.println("根据字段下标遍历登陆日志异常.....");
		} finally {
			// Closes any handle still held in the field from an earlier call before the next query
			// opens a new one.
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
		}

		return genJuZiDuanBianLi(ziDuan, ziDuanZhi);
	}

	/**
	 * 根据字段和字段值获得匹配的所有数据记录
	 * 
	 * @param ziDuan
	 * @param ziDuanZhi
	 * @return 
	 */
	public List<DengLuRiZhi> genJuZiDuanBianLi(String ziDuan, String ziDuanZhi) {
		Cursor youBiao = null;
		try {
			System.out.println("根据字段遍历登陆日志...");

			// 创建或打开数据库对象
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();
			// Only the value is bound as a parameter; the column name is joined into the SQL text,
			// so it must be one of the column names above.
			String sql = "select * from " + biaoMing + " where " + ziDuan
					+ " = ?";
			// 查询获得游标
			youBiao = shuJuKuLianJieDuiXiang.rawQuery(sql,
					new String[] { ziDuanZhi });
			bianLiYouBiao(youBiao); // 遍历登陆日志游标
			// Closing here and again in finally is harmless, since the handle is just closed a
			// second time.
			shuJuKuLianJieDuiXiang.close(); // 关闭登陆日志存储数据库
		} catch (Exception yiChang) {
			yiChang.printStackTrace();
			System.out.println("根据字段遍历登陆日志异常.....");
			dengLuRiZhiLieBiao.clear();
		} finally {
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (youBiao != null) {
				youBiao.close();
			}
		}
		// After an exception, the shared list is cleared, so no rows from an earlier query are
		// returned.
		return dengLuRiZhiLieBiao;
	}

	/**
	 * 遍历、获取所有的登陆日志信息
	 * 
	 * @return 
	 */
	public List<DengLuRiZhi> bianLiSuoYouShuJu() {
		// Returns every row in table order; on any exception the shared list is emptied, so an
		// empty list means either no rows or a failed read.
		Cursor youBiao = null;

		try {
			// 创建、打开数据库对象
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();

			// 获得所有数据游标
			youBiao = shuJuKuLianJieDuiXiang.rawQuery("select * from "
					+ biaoMing, null);
			bianLiYouBiao(youBiao); // 遍历登陆日志游标
		} catch (Exception yiChang) {
			yiChang.printStackTrace();
			System.out.println("遍历所有登陆日志异常.....");
			dengLuRiZhiLieBiao.clear();
		} finally {
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
			if (youBiao != null) {
				youBiao.close();
			}
		}
		return dengLuRiZhiLieBiao;
	}

	/**
	 * 遍历游标
	 * 
	 * @param youBiao
	 */
	public void bianLiYouBiao(Cursor youBiao) {
		try {
			System.out.println("遍历游标.....");

			// Because the list field is never null, the first test always holds and the list is
			// cleared before every fill.
			if (dengLuRiZhiLieBiao != null || dengLuRiZhiLieBiao.size() > 0) {
				dengLuRiZhiLieBiao.clear();
			}

			while (youBiao.moveToNext()) {
				// Each row has its own try, so a row that fails to read is skipped and the
				// following rows are still added.
				try {
					// 将所有信息放入list中
					DengLuRiZhi dengLuRiZhiDuiXiang = new DengLuRiZhi();
					dengLuRiZhiDuiXiang.setID(youBiao.getString(0));
					dengLuRiZhiDuiXiang.setYongHuBianHao(youBiao.getString(1));
					dengLuRiZhiDuiXiang.setFaShengShiJian(youBiao.getString(2));
					dengLuRiZhiDuiXiang.setFangWenIP(youBiao.getString(3));
					dengLuRiZhiDuiXiang
							.setFangWenZhongDuan(youBiao.getString(4));
					dengLuRiZhiDuiXiang
							.setYanZhengFangShi(youBiao.getString(5));
					dengLuRiZhiDuiXiang.setBeiZhu(youBiao.getString(6));
				// Disable is stored as text by chaRuShuJu via String.valueOf; parseBoolean turns
				// "true" in any case into true and anything else, including null, into false.
				dengLuRiZhiDuiXiang.setDisable(Boolean.parseBoolean(youBiao.getString(7)));
					dengLuRiZhiLieBiao.add(dengLuRiZhiDuiXiang);
				} catch (Exception yiChang) {
					yiChang.printStackTrace();
					System.out.println("遍历游标while循环内异常....");
				}
			}
		} catch (Exception yiChang) {
			yiChang.printStackTrace();
			System.out.println("遍历游标异常.....");
		}
	}

	/**
	 * 删除所有记录
	 * 
	 * @return
	 */
	public boolean shanChuSuoYouJiLu() {
		// jieGuo is true whenever delete returns without throwing, even if the table was already
		// empty.
		boolean jieGuo = false;
		try {
			System.out.println("登陆日志删除所有记录...");
			// 创建、打开数据库对象
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();

			// 删除数据
			shuJuKuLianJieDuiXiang.delete(biaoMing, null, null);
			jieGuo = true;
		} catch (Exception yiChang) {
			yiChang.printStackTrace();
			System.out.println("登陆日志删除所有记录异常......");
		} finally {
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
		}
		return jieGuo;
	}

	/**
	 * 插入一条记录
	 * 
	 * @param dengLuRiZhiDuiXiang
	 *            登陆日志对象
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean chaRuShuJu(DengLuRiZhi dengLuRiZhiDuiXiang) {
		boolean jieGuo = false;
		try {
			System.out.println("登陆日志插入记录...");
			// 创建、打开数据库对象
			if (shuJuKuLianJie == null) {
				shuJuKuLianJie = new ShuJuKuLianJie(context);
			}
			shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
			// 构建写入数据对象
			ContentValues contentValuesDuiXiang = new ContentValues();
			// 自动根据系统时间生成插入时间，不从外部接受插入时间
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String chaRuShiJian = sDateFormat.format(new Date());

			// 填充各字段
			contentValuesDuiXiang.put(YongHuBianHao,
					dengLuRiZhiDuiXiang.getYongHuBianHao());
			contentValuesDuiXiang.put(FaShengShiJian, chaRuShiJian);
			contentValuesDuiXiang
					.put(FangWenIP, dengLuRiZhiDuiXiang.getFangWenIP());
			contentValuesDuiXiang.put(FangWenZhongDuan,
					dengLuRiZhiDuiXiang.getFangWenZhongDuan());
			contentValuesDuiXiang.put(YanZhengFangShi,
					dengLuRiZhiDuiXiang.getYanZhengFangShi());
			contentValuesDuiXiang
					.put(BeiZhu, dengLuRiZhiDuiXiang.getBeiZhu());
			contentValuesDuiXiang.put(Disable,
					String.valueOf(dengLuRiZhiDuiXiang.isDisable()));

			// 执行插入
			shuJuKuLianJieDuiXiang.insert(biaoMing, null, contentValuesDuiXiang);
			// jieGuo becomes true once insert returns without throwing; the row id that insert
			// returns is not examined.
			jieGuo = true;
		} catch (Exception yiChang) {
			yiChang.printStackTrace();
			System.out.println("登陆日志插入记录异常.........");
		} finally {
			if (shuJuKuLianJieDuiXiang != null) {
				shuJuKuLianJieDuiXiang.close();
			}
		}
		return jieGuo;
	}

}
